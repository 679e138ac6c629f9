package backend;

/**
 * The endpoints of the back end that the app's accounts screens call.
 */
class Accounts {
	static void register() {
	}
}

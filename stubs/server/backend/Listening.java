package backend;

/**
 * The endpoints of the back end that the app's listening screens call.
 */
class Listening {
	static void register() {
	}
}

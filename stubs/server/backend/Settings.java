package backend;

/**
 * The endpoints of the back end that the app's settings screens call.
 */
class Settings {
	static void register() {
	}
}

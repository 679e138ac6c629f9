package backend;

/**
 * The endpoints of the back end that the app's collection screens call.
 */
class Favorites {
	static void register() {
	}
}

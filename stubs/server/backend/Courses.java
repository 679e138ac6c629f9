package backend;

/**
 * The endpoints of the back end that the app's courses screens call.
 */
class Courses {
	static void register() {
	}
}

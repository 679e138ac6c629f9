package backend;

/**
 * The endpoints of the back end that the app's corpus screens call.
 */
class Corpus {
	static void register() {
	}
}

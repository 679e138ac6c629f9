package backend;

/**
 * The endpoints of the back end that the app's settings screens call: the offline dictionary
 * download of setting/OffLineWordActivity (made at build time by stubs/data/make-settings.sh).
 */
class Settings {
	static void register() {
		StubServer.route("/toefldatabase/dictionary.zip", r -> StubServer.data("dictionary.zip"));
	}
}

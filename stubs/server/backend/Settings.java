package backend;

/**
 * The endpoints of the back end that the app's settings screens call: the offline dictionary
 * download of setting/OffLineWordActivity, and the pronunciation of the words it names, which the
 * word cards play from /toefl/dict/<first five characters of the file name>/<file name> (both made
 * at build time by stubs/data/make-settings.sh).
 */
class Settings {
	static void register() {
		StubServer.route("/toefldatabase/dictionary.zip", r -> StubServer.data("dictionary.zip"));
		StubServer.prefix("/toefl/dict/", r -> {
			String[] path = r.path.split("/");
			return path.length == 5 && path[3].length() == 5 && path[4].startsWith(path[3])
					? StubServer.data("dict/" + path[4]) : null;
		});
	}
}

package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the back end that the app's listening screens call: the section zips (made at
 * build time by stubs/data/make-listening.sh), the practice answers (practicelogupload /
 * practicelogdownload) and the dictation passes (syncdrillinglog), kept per user in memory. A
 * download gives the records that reached the server after the client's syncTime.
 */
class Listening {
	/** Per uid: the records as uploaded, each with "received" (epoch seconds) added. */
	static final Map<String, List<JSONObject>> practice = new HashMap<>();
	static final Map<String, List<JSONObject>> dictation = new HashMap<>();
	/** qid of a section part -> [qid, section id, source, exam, seq, title, article id]. */
	private static Map<String, String[]> parts;

	static void register() {
		StubServer.prefix("/ielts/zipv3/", r -> StubServer.data("listening/" + r.path.substring(r.path.lastIndexOf('/') + 1)));
		StubServer.route("/iphone/practicelogupload", r -> {
			JSONArray list = new JSONArray(r.get("resultlist"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject one = list.getJSONObject(i);
				store(practice, r.get("uid"), one, "exam_unique", "qid");
			}
			return new JSONObject().put("status", 1);
		});
		StubServer.route("/iphone/practicelogdownload", r -> {
			JSONArray result = new JSONArray();
			for (JSONObject one : since(practice, r)) {
				String[] part = part(one.optString("init_question"));
				result.put(new JSONObject(one.toString()).put("section_id", part == null ? "0" : part[1]));
			}
			return new JSONObject().put("status", 1).put("result", result);
		});
		StubServer.route("/iphone/syncdrillinglog", r -> {
			JSONArray list = new JSONArray(r.get("result_list"));
			for (int i = 0; i < list.length(); i++) {
				store(dictation, r.get("uid"), list.getJSONObject(i), "exam_unique", "lyric_id");
			}
			JSONArray result = new JSONArray();
			for (JSONObject one : since(dictation, r)) {
				String[] part = part(one.optString("qid"));
				result.put(new JSONObject(one.toString())
						.put("title", part == null ? "" : "剑" + part[2].substring(1) + " - Test" + part[3].substring(4) + " Section " + part[4])
						.put("subTitle", part == null ? "" : part[5]));
			}
			// The app reads "result" as a string holding the array.
			return new JSONObject().put("status", 1).put("result", result.toString());
		});
	}

	/** Adds a record of a user, replacing the one with the same values of the key fields. */
	private static synchronized void store(Map<String, List<JSONObject>> store, String uid, JSONObject one, String... keys) throws Exception {
		List<JSONObject> list = store.computeIfAbsent(uid, k -> new ArrayList<>());
		list.removeIf(old -> {
			for (String key : keys) {
				if (!old.optString(key).equals(one.optString(key))) {
					return false;
				}
			}
			return true;
		});
		list.add(one.put("received", System.currentTimeMillis() / 1000));
	}

	/** A user's records that arrived after the request's syncTime (all of them for -1 or 0). */
	private static synchronized List<JSONObject> since(Map<String, List<JSONObject>> store, StubServer.Request r) {
		List<JSONObject> out = new ArrayList<>();
		long syncTime = Long.parseLong(r.get("syncTime").isEmpty() ? "0" : r.get("syncTime"));
		for (JSONObject one : store.getOrDefault(r.get("uid"), new ArrayList<>())) {
			if (one.optLong("received") >= syncTime) {
				out.add(one);
			}
		}
		return out;
	}

	/** The section part of a qid, from the parts.tsv that make-listening.sh writes. */
	static synchronized String[] part(String qid) throws Exception {
		if (parts == null) {
			parts = new HashMap<>();
			File file = StubServer.data("listening/parts.tsv");
			for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")) {
				String[] f = line.split("\t");
				parts.put(f[0], f);
			}
		}
		return parts.get(qid);
	}
}

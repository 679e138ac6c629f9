package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The endpoints of the back end that the app's collection screens call: the collected sentences
 * (ajaxfavoritelog), the notes (appnote) and the collected corpus words (ajaxappopfavwords), kept
 * per user in memory, and the sentence packages the collection list downloads (/ielts/zipv2/ is a
 * section zip, /ielts/zip/<qid>.zip the sentence clips of one part). An upload replaces the user's
 * record of the same sentence or word unless that one was modified later; a sync answers the
 * records that reached the server since the client's syncTime, with the sentence texts and
 * section titles of the listening data (stubs/data/make-listening.sh).
 */
class Favorites {
	/** Per uid, per key (jid, sentence id, word type and word): the record, with "received" in seconds. */
	static final Map<String, Map<String, JSONObject>> favorites = new HashMap<>();
	static final Map<String, Map<String, JSONObject>> notes = new HashMap<>();
	static final Map<String, Map<String, JSONObject>> words = new HashMap<>();
	/** lyric id -> [lyric id, qid, section id, English, Chinese]. */
	private static Map<String, String[]> sentences;

	static void register() {
		StubServer.route("/iphone/ajaxfavoritelog", r -> {
			JSONArray list = new JSONArray(r.get("result_list").isEmpty() ? "[]" : r.get("result_list"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject one = list.getJSONObject(i);
				JSONObject old = store(favorites, r.get("uid"), one.getString("jid"), one);
				one.put("createTime", old != null ? old.optString("createTime") : String.valueOf(now()));
			}
			JSONArray result = new JSONArray();
			for (JSONObject one : since(favorites, r)) {
				String[] s = sentence(one.getString("jid"));
				String[] part = s == null ? null : Listening.part(s[1]);
				if ("1".equals(one.optString("is_favorite")) && part != null) {
					result.put(new JSONObject().put("type", one.optString("type")).put("uid", r.get("uid"))
							.put("jid", one.getString("jid")).put("lid", part[6]).put("createTime", one.optString("createTime"))
							.put("q_source", one.optString("q_source")).put("is_favorite", "1")
							.put("lastmodifyTime", one.optString("lastmodifyTime")).put("body", s[3]).put("subBody", s[4])
							.put("title", part[5]));
				}
			}
			return new JSONObject().put("status", 1).put("result", result);
		});
		StubServer.route("/iphone/appnote", r -> {
			for (String key : new String[] {"notes", "delnotes"}) {
				JSONArray list = new JSONArray(r.get(key).isEmpty() ? "[]" : r.get(key));
				for (int i = 0; i < list.length(); i++) {
					JSONObject one = list.getJSONObject(i);
					store(notes, r.get("uid"), one.getString("sentence_id"), one.put("deleted", key.equals("delnotes")));
				}
			}
			JSONArray result = new JSONArray();
			for (JSONObject one : since(notes, r)) {
				String[] s = sentence(one.getString("sentence_id"));
				String[] part = s == null ? null : Listening.part(s[1]);
				if (!one.getBoolean("deleted") && part != null) {
					result.put(new JSONObject(one.toString()).put("uid", r.get("uid")).put("body", s[3]).put("subBody", s[4])
							.put("section", "C" + part[2].substring(1) + " - TEST" + part[3].substring(4) + " - S" + part[4])
							.put("title", part[5]));
				}
			}
			return new JSONObject().put("status", 1).put("result", result);
		});
		StubServer.route("/iphone/ajaxappopfavwords", r -> {
			for (String key : new String[] {"favWords", "unFavWords"}) {
				JSONArray list = new JSONArray(r.get(key).isEmpty() ? "[]" : r.get(key));
				for (int i = 0; i < list.length(); i++) {
					JSONObject one = list.getJSONObject(i);
					// An un-collected word is kept with type 0, so the other installs see it as no longer collected.
					store(words, r.get("uid"), one.optInt("word_type") + "|" + one.getString("word"),
							one.put("type", key.equals("favWords") ? 1 : 0));
				}
			}
			JSONArray result = new JSONArray();
			for (JSONObject one : since(words, r)) {
				result.put(new JSONObject().put("uid", r.getInt("uid")).put("word", one.getString("word"))
						.put("word_type", one.optInt("word_type")).put("createTime", one.optString("createTime"))
						.put("type", one.getInt("type")));
			}
			return new JSONObject().put("status", 1).put("result", result);
		});
		// The section package is the section zip that the listening screens download.
		StubServer.prefix("/ielts/zipv2/", r -> StubServer.data("listening/" + r.path.substring(r.path.lastIndexOf('/') + 1)));
		StubServer.prefix("/ielts/zip/", r -> clips(r.path.substring(r.path.lastIndexOf('/') + 1).replace(".zip", "")));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Keeps a user's record under its key unless the stored one was modified later (the times are
	 * "yyyy-MM-dd HH:mm:ss"); returns the record it replaced.
	 */
	private static synchronized JSONObject store(Map<String, Map<String, JSONObject>> store, String uid, String key, JSONObject one) throws Exception {
		Map<String, JSONObject> records = store.computeIfAbsent(uid, k -> new LinkedHashMap<>());
		JSONObject old = records.get(key);
		if (old == null || old.optString("lastmodifyTime").compareTo(one.optString("lastmodifyTime")) <= 0) {
			records.put(key, one.put("received", now()));
		}
		return old;
	}

	/** A user's records that reached the server at or after the request's syncTime (seconds). */
	private static synchronized Iterable<JSONObject> since(Map<String, Map<String, JSONObject>> store, StubServer.Request r) {
		long syncTime = r.get("syncTime").isEmpty() ? 0 : Long.parseLong(r.get("syncTime"));
		Map<String, JSONObject> out = new LinkedHashMap<>(store.getOrDefault(r.get("uid"), new HashMap<>()));
		out.values().removeIf(one -> one.optLong("received") < syncTime);
		return out.values();
	}

	/** A sentence of the listening data by its lyric id (jid), or null. */
	private static synchronized String[] sentence(String jid) throws Exception {
		if (sentences == null) {
			sentences = new HashMap<>();
			File file = StubServer.data("listening/sentences.tsv");
			for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")) {
				String[] f = line.split("\t");
				sentences.put(f[0], f);
			}
		}
		return sentences.get(jid);
	}

	/** The zip of one part's sentence clips, <jid>.mp3, taken from its section zip; null (404) for an unknown part. */
	private static byte[] clips(String qid) throws Exception {
		String[] part = Listening.part(qid);
		if (part == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(Files.readAllBytes(StubServer.data("listening/" + part[1] + ".zip").toPath())));
				ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				String[] s = sentence(e.getName().replace(".mp3", ""));
				if (s != null && s[1].equals(qid)) {
					out.putNextEntry(new ZipEntry(e.getName()));
					in.transferTo(out);
					out.closeEntry();
				}
			}
		}
		return bytes.toByteArray();
	}
}

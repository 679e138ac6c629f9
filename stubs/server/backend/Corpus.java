package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the back end that the app's corpus screens call: the chapter packages
 * /ielts/vocab/<n>.zip (made at build time by stubs/data/make-corpus.sh) and the word results of
 * the smart and dictation modes, which ylklogupload keeps per user in memory and ylklogdownload
 * gives back grouped by exam, each group with the summary of its sheet.
 */
class Corpus {
	/** Per uid: the word results as uploaded, each with "received" (epoch seconds) added. */
	static final Map<String, List<JSONObject>> logs = new HashMap<>();

	static void register() {
		StubServer.prefix("/ielts/vocab/", r -> StubServer.data("ielts/vocab/" + r.path.substring(r.path.lastIndexOf('/') + 1)));
		StubServer.route("/iphone/ylklogupload", r -> {
			JSONArray list = new JSONArray(r.get("resultlist"));
			synchronized (logs) {
				List<JSONObject> mine = logs.computeIfAbsent(r.get("uid"), k -> new ArrayList<>());
				for (int i = 0; i < list.length(); i++) {
					JSONObject one = list.getJSONObject(i);
					// A result sent again replaces its copy of the same exam.
					mine.removeIf(old -> old.optString("exam_unique").equals(one.optString("exam_unique"))
							&& old.optString("word").equals(one.optString("word")));
					mine.add(one.put("received", System.currentTimeMillis() / 1000));
				}
			}
			return new JSONObject().put("status", 1);
		});
		StubServer.route("/iphone/ylklogdownload", r -> {
			long syncTime = r.get("syncTime").isEmpty() ? 0 : Long.parseLong(r.get("syncTime"));
			JSONObject result = new JSONObject();
			synchronized (logs) {
				for (JSONObject one : logs.getOrDefault(r.get("uid"), new ArrayList<>())) {
					if (one.getLong("received") >= syncTime) {
						JSONObject exam = result.optJSONObject(one.optString("exam_unique"));
						if (exam == null) {
							result.put(one.optString("exam_unique"), exam = new JSONObject().put("log", new JSONArray()));
						}
						exam.getJSONArray("log").put(one);
					}
				}
			}
			for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
				JSONObject exam = result.getJSONObject(keys.next());
				exam.put("result", summary(exam.getJSONArray("log")));
			}
			return new JSONObject().put("status", 1).put("result", result);
		});
	}

	/**
	 * The sheet's record of one exam: first start and last end ("yyyy-MM-dd HH:mm:ss"), the summed
	 * cost, right (judge 1) and total words. Sheet ids are typename*100+test (make-corpus.sh), so the
	 * title is "Test<test>"; smart-mode results have sheet 0.
	 */
	private static JSONObject summary(JSONArray log) throws Exception {
		long start = Long.MAX_VALUE, end = 0, cost = 0, right = 0;
		for (int i = 0; i < log.length(); i++) {
			JSONObject one = log.getJSONObject(i);
			start = Math.min(start, Long.parseLong(one.optString("time_start")));
			end = Math.max(end, Long.parseLong(one.optString("time")));
			cost += one.optLong("cost");
			right += one.optInt("judge") == 1 ? 1 : 0;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int sheet = log.getJSONObject(0).optInt("sheet_id");
		return new JSONObject().put("sheet_id", sheet).put("exam_unique", log.getJSONObject(0).optString("exam_unique"))
				.put("time_start", format.format(new Date(start * 1000))).put("time", format.format(new Date(end * 1000)))
				.put("cost_total", cost).put("word_correct", right).put("word_total", log.length())
				.put("sheet_title", "Test" + sheet % 100);
	}
}

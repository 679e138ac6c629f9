/*
 * Answers the course endpoints from JSON files in the data folder, turning their day and minute
 * offsets into epoch seconds counted from when this class loads. Owned courses are sorted into
 * in-class, not-started or ended groups by the current time. Public classes are split into today's
 * and next. Each replay page served adds one to that video's view count in the replay list.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoints of the back end that the app's courses screens call. The data (stubs/data/courses)
 * give times as offsets from the moment this stand-in starts, so its courses and classes are
 * always in progress, upcoming or over in the same way.
 */
class Courses {
	private static final long START = System.currentTimeMillis() / 1000;
	private static final String PAGES = "http://courses.example/courses/";
	/** Replay pages served, per video_id. */
	private static final Map<String, Integer> views = new ConcurrentHashMap<>();

	static void register() {
		StubServer.route("/appinterface/usercourse", Courses::usercourse);
		StubServer.route("/appinterface/courseinfo", Courses::courseinfo);
		StubServer.route("/appinterface/publiccourse", r -> publiccourse());
		StubServer.route("/appinterface/publiccoursereplay", r -> publiccoursereplay());
		StubServer.prefix("/courses/", Courses::page);
	}

	private static JSONObject load(String name) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(StubServer.data("courses/" + name).toPath()), StandardCharsets.UTF_8));
	}

	private static JSONObject ok(Object result) throws Exception {
		return new JSONObject().put("status", 1).put("result", result);
	}

	/** Midnight of the stand-in's start day plus days, in epoch seconds. */
	private static long day(int days) {
		return midnight(START, days);
	}

	private static long midnight(long time, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis() / 1000;
	}

	/** The courses that passport_id bought, in the data's order. */
	private static List<JSONObject> owned(StubServer.Request r) throws Exception {
		JSONObject data = load("courses.json");
		JSONArray ids = data.getJSONObject("enrolments").optJSONArray(r.get("passport_id"));
		JSONArray all = data.getJSONArray("courses");
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			for (int j = 0; ids != null && j < ids.length(); j++) {
				if (ids.getString(j).equals(all.getJSONObject(i).getString("id"))) {
					out.add(all.getJSONObject(i));
				}
			}
		}
		return out;
	}

	private static JSONObject course(JSONObject c) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"id", "name", "banner", "buyed_count", "price", "limit_count"}) {
			o.put(k, c.get(k));
		}
		o.put("begintime", "" + day(c.getInt("begin_day")));
		o.put("endtime", "" + (day(c.getInt("end_day") + 1) - 1));
		return o;
	}

	private static Object usercourse(StubServer.Request r) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		JSONObject result = new JSONObject();
		String[] groups = {"inclass", "nostarted", "ended"};
		for (String g : groups) {
			result.put(g, new JSONArray());
		}
		for (JSONObject c : owned(r)) {
			JSONObject o = course(c);
			o.put("task_starttime", o.get("begintime")).put("task_endtime", o.get("endtime"));
			JSONArray teachers = new JSONArray();
			for (int i = 0; i < c.getJSONArray("teachers").length(); i++) {
				teachers.put(new JSONObject().put("name", c.getJSONArray("teachers").get(i)));
			}
			o.put("teacher_list", teachers);
			o.put("more", new JSONObject().put("introduce", c.getJSONArray("more").get(0)));
			String g = now < o.getLong("begintime") ? "nostarted" : now > o.getLong("endtime") ? "ended" : "inclass";
			result.getJSONArray(g).put(o);
		}
		for (String g : groups) {
			result.put(g + "_num", result.getJSONArray(g).length());
		}
		return ok(result);
	}

	private static Object courseinfo(StubServer.Request r) throws Exception {
		for (JSONObject c : owned(r)) {
			if (c.getString("id").equals(r.get("cid"))) {
				JSONObject o = course(c);
				for (String k : new String[] {"qq_group", "qq_group_url", "weibo_url", "weixin_url", "weixin_name", "teacher_name", "more"}) {
					o.put(k, c.get(k));
				}
				o.put("access", "1");
				JSONArray lessons = c.getJSONArray("lessons");
				JSONObject schedule = new JSONObject();
				for (String kind : new String[] {"practise", "video"}) {
					JSONArray dates = new JSONArray();
					int count = 0;
					for (int d = 1; d <= c.getInt("end_day") - c.getInt("begin_day") + 1; d++) {
						long date = day(c.getInt("begin_day") + d - 1);
						JSONArray work = new JSONArray();
						for (int i = 0; i < lessons.length(); i++) {
							JSONObject l = lessons.getJSONObject(i);
							if (l.getInt("day") == d && l.getString("kind").equals(kind)) {
								work.put(work(l, c.getString("id"), date));
							}
						}
						if (work.length() > 0) {
							dates.put(new JSONObject().put("date", new SimpleDateFormat("yyyyMMdd").format(new Date(date * 1000))).put("work", work));
							count += work.length();
						}
					}
					schedule.put(kind, dates).put(kind + "_list_num", count);
				}
				o.put("classscheduleList_num", lessons.length()).put("classscheduleList", schedule);
				return ok(o);
			}
		}
		return new JSONObject().put("status", 0).put("result", new JSONObject());
	}

	private static JSONObject work(JSONObject l, String cid, long date) throws Exception {
		String time = l.optString("time");
		long at = time.isEmpty() ? 0 : date + Integer.parseInt(time.substring(0, 2)) * 3600 + Integer.parseInt(time.substring(3)) * 60;
		return new JSONObject().put("id", l.get("id")).put("createtime", "" + date).put("type", l.get("type"))
				.put("name", l.get("name")).put("target_id", l.get("id")).put("url", PAGES + "lesson/" + l.get("id"))
				.put("class_id", cid).put("tasktime", "" + at).put("opentime", "" + date).put("comment_1", "")
				.put("comment_2", "").put("mark", "").put("status", "0");
	}

	/** Classes not over yet, by start: those starting before tomorrow are today's, the rest next. */
	private static Object publiccourse() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		JSONArray classes = load("public.json").getJSONArray("classes");
		List<JSONObject> sorted = new ArrayList<>();
		for (int i = 0; i < classes.length(); i++) {
			sorted.add(classes.getJSONObject(i));
		}
		sorted.sort((a, b) -> Integer.compare(a.optInt("start"), b.optInt("start")));
		JSONArray today = new JSONArray();
		JSONArray next = new JSONArray();
		for (JSONObject c : sorted) {
			long length = c.getInt("minutes") * 60;
			long stime = START + c.getInt("start") * 60;
			long last = stime + length;
			JSONArray replay = new JSONArray();
			for (int j = 0; j < c.getJSONArray("replays").length(); j++) {
				long rs = START + c.getJSONArray("replays").getInt(j) * 60;
				replay.put(new JSONObject().put("replay_stime", "" + rs).put("replay_etime", "" + (rs + length)));
				last = Math.max(last, rs + length);
			}
			if (last < now) {
				continue;
			}
			JSONObject t = c.getJSONObject("teacher");
			JSONObject o = new JSONObject().put("id", c.get("id")).put("title", c.get("title")).put("content", c.get("content"))
					.put("stime", "" + stime).put("etime", "" + (stime + length)).put("liveurl", "")
					.put("teacher", new JSONObject(t.toString()));
			if (stime < midnight(now, 1)) {
				o.put("teacher_id", t.get("id")).put("replay", replay).put("qq_consult", c.get("qq_consult"));
				o.put("gensee", new JSONObject().put("joinToken", "").put("number", c.get("number")).put("service", "webcast")
						.put("domain", "courses.example").put("port", "80").put("uid", "0").put("name", c.get("title")));
				today.put(o);
			} else {
				next.put(o);
			}
		}
		return ok(new JSONObject().put("today_data", "" + today.length()).put("today", today).put("next", next));
	}

	private static Object publiccoursereplay() throws Exception {
		JSONArray replays = load("replays.json").getJSONArray("replays");
		JSONArray out = new JSONArray();
		for (int i = 0; i < replays.length(); i++) {
			JSONObject v = replays.getJSONObject(i);
			String id = v.getString("video_id");
			out.put(new JSONObject().put("video_id", id).put("course_name", v.get("course_name")).put("desc", v.get("desc"))
					.put("video_time", "" + v.get("video_time")).put("view_count", "" + (v.getInt("view_count") + views.getOrDefault(id, 0)))
					.put("teacher_num", "" + v.getJSONArray("teachers").length()).put("teacher", v.get("teachers"))
					.put("js_code", "").put("html_code", "").put("polyv_code", PAGES + "replay/" + id));
		}
		return ok(new JSONObject().put("replay_num", out.length()).put("replay", out));
	}

	/** The teachers' picture, and the web pages of lessons (/courses/lesson/<id>) and replays (/courses/replay/<video_id>). */
	private static Object page(StubServer.Request r) throws Exception {
		if (r.path.equals("/courses/teacher.png")) {
			return StubServer.data("courses/teacher.png");
		}
		String[] p = r.path.split("/");
		if (p.length != 4) {
			return null;
		}
		JSONArray items = new JSONArray();
		if (p[2].equals("replay")) {
			items = load("replays.json").getJSONArray("replays");
		} else if (p[2].equals("lesson")) {
			JSONArray courses = load("courses.json").getJSONArray("courses");
			for (int i = 0; i < courses.length(); i++) {
				for (int j = 0; j < courses.getJSONObject(i).getJSONArray("lessons").length(); j++) {
					items.put(courses.getJSONObject(i).getJSONArray("lessons").get(j));
				}
			}
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject o = items.getJSONObject(i);
			if (p[3].equals(o.optString("id", o.optString("video_id")))) {
				if (p[2].equals("replay")) {
					views.merge(p[3], 1, Integer::sum);
				}
				String title = o.optString("name", o.optString("course_name"));
				return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
						+ o.optString("desc") + "</p></body></html>";
			}
		}
		return null;
	}
}

/*
 * Drives the study log end to end through its screens for user 49. It first seeds the server
 * through ListeningSupport.post with records another install would have sent: two section
 * practices, a dictation pass and a corpus dictation. It then stores one pending pass in the local
 * DictationDataBase and opens the log from the home screen's mine tab. The list starts with only
 * the local record. A tap on the load button with Wi-Fi on syncs both ways, after which the test
 * expects four rows ordered newest first, the pending pass marked uploaded and readable from the
 * server. A second sync must not add rows, and the calendar view must show today's five records
 * and the current month.
 */
package com.dorlerio.pelsato.yasilisteningapp.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.ListenLogActivity;
import com.dorlerio.pelsato.yasilisteningapp.db.DictationDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.DictationRecordEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The study log's list and calendar, and its sync of practice, dictation and corpus records with the server. */
@RunWith(RobolectricTestRunner.class)
public class StudyLogTest {
	@Test
	public void syncsRecordsBothWaysAndListsThemByDay() throws Exception {
		// Every seeded record below carries uid 49, the value passed here, so all of them belong
		// to the same user.
		Activity home = ListeningSupport.home(49);
		// Records hold times as decimal strings of epoch seconds. Each record is offset from now
		// by a different amount, which fixes the list order: 30, 60, 120 and 300 seconds old.
		long now = System.currentTimeMillis() / 1000;
		// Another install of the same user already sent a practice of section 1 (2 wrong of 10) and a dictation pass.
		JSONArray answers = new JSONArray();
		// Ten answers. i 0 to 4 get qids 1151 to 1155 under init_question 101, and i 5 to 9 get
		// 1251 to 1255 (1246 + i) under 102. Only i == 1 and i == 6 are judged "0", which gives 8
		// right of 10.
		for (int i = 0; i < 10; i++) {
			answers.put(new JSONObject().put("uid", "49").put("qid", String.valueOf(i < 5 ? 1151 + i : 1246 + i)).put("judge", i == 1 || i == 6 ? "0" : "1")
					.put("cost", "30").put("time", String.valueOf(now - 60)).put("exam_unique", "u" + (now - 60) + "17").put("mode", "listen")
					.put("time_start", String.valueOf(now - 360)).put("q_typename", "621").put("q_source", "C4").put("init_question", i < 5 ? "101" : "102"));
		}
		// All ten answers share one exam_unique and one time, and the list later shows them as a
		// single 8 /10 row.
		ListeningSupport.post("http://practice.example/iphone/practicelogupload", "uid", "49", "dataFrom", "android", "resultlist", answers.toString());
		// ... and an earlier practice of it with no wrong answer.
		JSONArray perfect = new JSONArray();
		for (int i = 0; i < 10; i++) {
			// The JSON round trip copies each answer so the first array stays untouched. A new
			// exam_unique makes this a separate practice; time minus time_start is 300 s, shown as
			// 耗时 05:00.
			perfect.put(new JSONObject(answers.getJSONObject(i).toString()).put("judge", "1").put("time", String.valueOf(now - 300))
					.put("exam_unique", "u" + (now - 300) + "23").put("time_start", String.valueOf(now - 600)));
		}
		ListeningSupport.post("http://practice.example/iphone/practicelogupload", "uid", "49", "dataFrom", "android", "resultlist", perfect.toString());
		// Puts a dictation pass of qid 101 with lyric 1100 on the server, 120 s old; it becomes
		// row 2 after the sync.
		ListeningSupport.post("http://api.example/iphone/syncdrillinglog", "uid", "49", "dataFrom", "android", "syncTime", "-1", "result_list",
				new JSONArray().put(new JSONObject().put("uid", "49").put("type", "1").put("subtype", "1").put("qid", "101")
						.put("exam_unique", "u" + (now - 120) + "42").put("lyric_id", "1100")).toString());
		// ... and a corpus dictation of sheet Test2 (word type 5): one word right of two.
		JSONArray words = new JSONArray();
		// Two words of sheet 502 share one exam_unique, library judged "1" and museum "0". This
		// record shows in the calendar (five rows) but not in the four-row list.
		for (String word : new String[] {"library", "museum"}) {
			words.put(new JSONObject().put("uid", "49").put("word", word).put("u_answer_submitted", "").put("judge", word.equals("library") ? "1" : "0")
					.put("cost", "3").put("time", String.valueOf(now - 200)).put("exam_unique", "u" + (now - 200) + "11").put("mode", "vocabulary")
					.put("sheet_id", "502").put("time_start", String.valueOf(now - 260)).put("word_type", "5").put("listen_num", "1").put("wrong_num", "0"));
		}
		ListeningSupport.post("http://api.example/iphone/ylklogupload", "uid", "49", "dataFrom", "android", "resultlist", words.toString());
		// This install has a dictation pass of section 2 not yet uploaded.
		DictationRecordEntity pending = new DictationRecordEntity();
		pending.setQid("201");
		pending.setLog_title_en("A tour of the city museum");
		pending.setLog_title_ch("剑4 - Test1 Section 2");
		pending.setCreateTime(String.valueOf(now - 30));
		pending.setUid("49");
		pending.setType("1");
		pending.setLog_time("40");
		pending.setDictation_total("1");
		pending.setUpload_success("1");
		pending.setLyric_id("2100");
		pending.setExam_unique("u" + (now - 30) + "08");
		DictationDataBase.getInstance(home).addDictation(pending);

		home.findViewById(R.id.tv_tab_mine).performClick();
		// Runs the work the tab switch posted to the main looper before the listening row is
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.rl_listening).performClick();
		ListenLogActivity log = (ListenLogActivity) TestSupport.next();
		ListView list = log.listenRecordFragment.listenFragment.getView().findViewById(R.id.list_view);
		// Before any sync, only the local pending pass is listed.
		assertEquals(1, list.getCount());

		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		log.findViewById(R.id.iv_load).performClick();
		// The sync finishes off the main thread, so the count is polled rather than asserted at
		// once.
		TestSupport.waitFor(() -> list.getCount() == 4);
		// Minute-precision form of the 8/10 practice's submit time (now - 60), the same pattern
		// the rows use.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((now - 60) * 1000));
		// Row 0 is the newest record, the local pass 30 s old: Chinese title, English title, time,
		// then its mode 精听.
		assertEquals("剑4 - Test1 Section 2\nA tour of the city museum\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((now - 30) * 1000)) + "\n精听\n",
				ListeningSupport.text(ListeningSupport.row(list, 0)));
		// Row 1 is the practice with two mistakes: time plus duration (now-60 minus now-360 = 300
		// s = 05:00), then 8 over /10.
		assertEquals("剑4-Test1-Section1\nJoining a sports club\n" + time + " 耗时 05:00\n8\n/10\n", ListeningSupport.text(ListeningSupport.row(list, 1)));
		assertTrue(ListeningSupport.text(ListeningSupport.row(list, 2)).startsWith("剑4 - Test1 Section 1\nJoining a sports club\n"));
		// Row 3 is the oldest record, the perfect practice: 10 over /10, with the same 05:00
		// duration.
		assertEquals("剑4-Test1-Section1\nJoining a sports club\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((now - 300) * 1000))
				+ " 耗时 05:00\n10\n/10\n", ListeningSupport.text(ListeningSupport.row(list, 3)));
		// The local pass went up: another install now gets it.
		assertEquals("0", DictationDataBase.getInstance(log).queryDictation("select * from dictation_log where qid=201").get(0).getUpload_success());
		// syncTime 0 with an empty result_list fetches what the server holds for user 49. The
		// reply must include lyric 2100, the pass uploaded from this install.
		String other = ListeningSupport.post("http://api.example/iphone/syncdrillinglog", "uid", "49", "syncTime", "0", "result_list", "[]");
		assertTrue(other, new JSONObject(other).getString("result").contains("\"lyric_id\":\"2100\""));

		// A second sync adds nothing twice.
		log.findViewById(R.id.iv_load).performClick();
		// The second sync's row count does not change, so the test waits for the loading dialog to
		// close instead.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(4, list.getCount());

		// The calendar shows today's records.
		log.findViewById(R.id.iv_change).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After switching to the calendar, its list holds the four list records plus the corpus
		// dictation, all dated today.
		ListView day = log.calendarRecordFragment.getView().findViewById(R.id.lv_record);
		assertEquals(5, day.getCount());
		assertTrue(ListeningSupport.text(ListeningSupport.row(day, 0)), ListeningSupport.text(ListeningSupport.row(day, 0)).endsWith("\n10/10\n"));
		// Row 1 is the corpus record, labelled with its mode 传统模式 and sheet Test2.
		assertTrue(ListeningSupport.text(ListeningSupport.row(day, 1)), ListeningSupport.text(ListeningSupport.row(day, 1)).contains("传统模式 Test2"));
		// The calendar heading shows the current year and month in 年 and 月 form.
		assertTrue(ListeningSupport.text(log).contains(new SimpleDateFormat("yyyy年M月").format(new Date())));
	}
}

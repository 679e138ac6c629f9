/*
 * Robolectric tests that drive the course screens as a user would and read what they show as
 * flattened text. Each test logs in with a passport id that decides which courses come back, opens
 * screens by clicking, and hands over each newly started activity with next(). Before reading a
 * screen, a test uses waitFor until loading ends. Later tests build adapters and entities directly
 * to check status labels and day counts, per-course booking, and the live label changing at a
 * class's start time.
 */
package com.pelsato.enhance.courselibrary;

import static com.dorlerio.pelsato.yasilisteningapp.TestSupport.next;
import static com.dorlerio.pelsato.yasilisteningapp.TestSupport.screenText;
import static com.dorlerio.pelsato.yasilisteningapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.pelsato.enhance.courselibrary.entity.CourseDetailsEntity;
import com.pelsato.enhance.courselibrary.entity.CoursepublicEntity;
import com.pelsato.enhance.courselibrary.entity.CoursepublicitemEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The course library's jobs against the server stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CourseLibraryTest {

	@Before
	public void setUp() {
		// Runs before each test, so every screen opened below loads its data from a freshly
		// started server.
		TestSupport.startServer();
	}

	private static void logIn(int passportId) {
		// Every test signs in with the same account. Only the stored passport_id differs: 1001
		// gets three courses, and 2002 gets the empty view.
		TestSupport.logIn(7, "lily");
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putIntValue("passport_id", passportId);
	}

	private static String text(Activity a) {
		// Reading the decor view takes the text of the whole window, so one string covers the
		// title bar, every tab and every header.
		return screenText(a.getWindow().getDecorView());
	}

	/** Row i of the list's own adapter (below any header), drawn fresh. */
	private static View row(ListView list, int i) {
		ListAdapter adapter = list.getAdapter();
		// Header views come first in a ListView's adapter, so the header count is added: with one
		// header, row(list, 0) asks for adapter position 1. Passing no convertView builds a new
		// row, so it shows the adapter's current state, which the booking test relies on after a
		// click.
		return adapter.getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Headers are left out of the count, so i runs over data rows only and their texts are
		// joined in list order.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
			sb.append(screenText(row(list, i)));
		}
		return sb.toString();
	}

	private static Activity myCourses() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(com.dorlerio.pelsato.yasilisteningapp.R.id.rl_course).performClick();
		// Runs whatever the click posted to the main thread before next() picks up the activity it
		// started.
		shadowOf(main.getMainLooper()).idle();
		Activity courses = next();
		// The loading overlay goes away once the list is filled, so callers can read rows straight
		// after this returns.
		waitFor(() -> courses.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
		return courses;
	}

	@Test
	public void profileCourseRowListsMyCourses() {
		logIn(1001);
		Activity courses = myCourses();
		assertTrue(courses instanceof CourseMyActivity);
		String shown = rows((ListView) courses.findViewById(R.id.lo_list_show));
		// The rows follow the server's order. Their status and teacher texts follow the same rules
		// courseStatusAndDayCount checks: a day count for a running course, 未开始 and 已结束, and the
		// teacher text for two, one and no teachers.
		assertTrue(shown, shown.startsWith("Day 3\n雅思听力30天冲刺班\n"));
		assertTrue(shown, shown.contains("王磊/李娜等老师"));
		assertTrue(shown, shown.contains("未开始\n雅思听力基础精讲班\n"));
		assertTrue(shown, shown.contains("李娜老师"));
		assertTrue(shown, shown.contains("已结束\n雅思听力真题串讲\n"));
		assertTrue(shown, shown.contains("老师待定"));
	}

	@Test
	public void noCoursesShowsEmptyViewThatCloses() {
		logIn(2002);
		Activity courses = myCourses();
		// Passport 2002 has no courses, so the list is replaced by the empty view.
		assertTrue(text(courses).contains("您还没有课程"));
		courses.findViewById(R.id.lo_course_signup_bt).performClick();
		// The sign-up button only finishes this screen and opens nothing else.
		assertTrue(courses.isFinishing());
	}

	@Test
	public void courseDetailShowsTabsLessonsAndContacts() {
		logIn(1001);
		ListView list = (ListView) myCourses().findViewById(R.id.lo_list_show);
		row(list, 0).performClick();
		Activity detail = next();
		waitFor(() -> detail.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
		// Idling lets the tab pages that were posted after loading be drawn before the text is
		// read.
		shadowOf(detail.getMainLooper()).idle();
		String shown = text(detail);
		// The strings cover the title, all three tab labels, lessons from two days and the
		// introduction, so one text check covers every tab.
		for (String s : new String[] {"雅思听力30天冲刺班", "课程视频", "课程作业", "课程介绍", "Day 1", "Section 1 场景词汇",
				"19:30直播", "Day 2", "Section 3 学术讨论", "20:00直播", "地图题专项练习", "适合人群"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}

		ListView videos = (ListView) detail.findViewById(R.id.lo_course_list);
		// Clicking the first lesson opens a web page whose URL ends in that lesson's id, 1011.
		row(videos, 0).performClick();
		Activity page = next();
		assertEquals("http://courses.example/courses/lesson/1011",
				shadowOf((WebView) page.findViewById(R.id.lo_webview)).getLastLoadedUrl());

		// The right button toggles the contact dialog: this click shows it, and the second click
		// at the end closes it.
		detail.findViewById(R.id.right_button).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.advisory_into_layout).performClick();
		// The QQ row starts an ACTION_VIEW intent on the group link. The other row starts nothing
		// and only shows a toast asking the user to dial by hand.
		Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		assertEquals("http://qm.qq.com/cgi-bin/qm/qr?k=ielts101", qq.getDataString());
		dialog.findViewById(R.id.advisory_other_layout).performClick();
		assertEquals("请您手动拨打!", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.right_button).performClick();
		assertTrue(!dialog.isShowing());
	}

	/** The course page, made again by the system (as on turning the phone), comes back with its three tabs. */
	@Test
	public void courseDetailIsMadeAgainWithItsTabs() {
		logIn(1001);
		ListView list = (ListView) myCourses().findViewById(R.id.lo_list_show);
		row(list, 0).performClick();
		// The intent is taken from the application instead of through next(), so the activity can
		// be built by a controller that is able to recreate it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<CourseMyDetailsActivity> detail = Robolectric.buildActivity(CourseMyDetailsActivity.class, intent).setup();
		waitFor(() -> detail.get().findViewById(R.id.rl_loading).getVisibility() == View.GONE);
		shadowOf(detail.get().getMainLooper()).idle();
		// recreate destroys the activity and builds a new instance from the saved state. The new
		// instance loads again, hence the second wait.
		detail.recreate();
		waitFor(() -> detail.get().findViewById(R.id.rl_loading).getVisibility() == View.GONE);
		assertTrue(text(detail.get()).contains("课程作业"));
	}

	@Test
	public void publicLiveShowsTodaysLiveClassAndJoins() {
		Activity live = Robolectric.buildActivity(CoursePublicLiveActivity.class).setup().get();
		// The first today block becomes visible only once the server's answer has been applied.
		waitFor(() -> live.findViewById(R.id.public_today_lay1).getVisibility() == View.VISIBLE);
		String shown = text(live);
		// The label reads 直播中... and the join button shows because the server's class is running
		// now.
		assertTrue(shown, shown.startsWith("名师课堂\n名师课堂直播\n直播中...\n进入直播\nSection 3 学术讨论题技巧\n主讲老师:王磊\n"));
		ListView list = (ListView) live.findViewById(R.id.public_advance_list);
		assertEquals("Section 4 独白填空", ((TextView) row(list, 0).findViewById(R.id.public_advance_title)).getText());
		// The adapter holds one entry besides the two upcoming classes, hence the minus one.
		assertEquals(2, list.getAdapter().getCount() - 1);

		live.findViewById(R.id.public_today1_jion_bt).performClick();
		Activity room = next();
		assertTrue(room instanceof LoMutiVideoActivity);
		// The room page shows the class, its room number, the teacher's details and a note that
		// live video is not available.
		assertEquals("Section 3 学术讨论题技巧\n直播间 58250501\n直播视频服务不可用\n主讲老师:王磊\n十年雅思听力教学经验\n", text(room));
	}

	@Test
	public void replayListOpensReplayPage() {
		Activity replays = Robolectric.buildActivity(CoursePublicReplayActivity.class).setup().get();
		ListView list = (ListView) replays.findViewById(R.id.public_replay_list);
		// The adapter is set asynchronously, so the wait checks both that it exists and that it
		// holds both replays.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("雅思听力高频场景词汇\n主讲老师:王磊\n52分钟\n1532人看过\n租房、图书馆、旅游等高频场景的核心词汇。\n", screenText(row(list, 0)));
		// A replay with no teacher shows 未定 in the teacher line.
		assertTrue(screenText(row(list, 1)).contains("主讲老师:未定"));

		row(list, 0).performClick();
		Activity page = next();
		assertTrue(page instanceof PublicReplayWebActivity);
		// The replay page takes its title from the row, and its URL ends in the replay's id, 701.
		assertEquals("雅思听力高频场景词汇", ((TextView) page.findViewById(R.id.textview_title)).getText());
		assertEquals("http://courses.example/courses/replay/701",
				shadowOf((WebView) page.findViewById(R.id.lo_webview)).getLastLoadedUrl());
	}

	private static CourseDetailsEntity course(int flag, long start, String... teachers) {
		CourseDetailsEntity c = new CourseDetailsEntity();
		c.setFlag_curriculum(flag);
		c.setStarttime("" + start);
		// Times are Unix seconds as strings. Every course lasts 30 days, which is 86400 * 30
		// seconds after its start.
		c.setEndtime("" + (start + 86400 * 30));
		c.setTeacherList(new ArrayList<String>(Arrays.asList(teachers)));
		return c;
	}

	@Test
	public void courseStatusAndDayCount() {
		long now = System.currentTimeMillis() / 1000;
		ArrayList<CourseDetailsEntity> list = new ArrayList<CourseDetailsEntity>(Arrays.asList(
				course(0, now - 86400 * 5), course(0, now), course(1, now + 86400, "王磊"), course(2, now - 86400 * 60, "王磊", "李娜")));
		Course_myAdapter adapter = new Course_myAdapter(RuntimeEnvironment.getApplication(), list);
		// Traced: flag 0 started 5 days ago gives "Day 5", and flag 0 starting this second gives
		// 进行中 rather than a day count. Flag 1 gives 未开始 and flag 2 gives 已结束. No teacher gives
		// 老师待定, one teacher gives "王磊老师", and two teachers are joined with / and followed by 等老师.
		String[][] expected = {{"Day 5", "老师待定"}, {"进行中", "老师待定"}, {"未开始", "王磊老师"}, {"已结束", "王磊/李娜等老师"}};
		for (int i = 0; i < expected.length; i++) {
			View v = adapter.getView(i, null, null);
			assertEquals(expected[i][0], ((TextView) v.findViewById(R.id.course_status_tv)).getText());
			assertEquals(expected[i][1], ((TextView) v.findViewById(R.id.course_teacher_tv)).getText());
		}
	}

	@Test
	public void bookingTogglesPerCourse() {
		Activity live = Robolectric.buildActivity(CoursePublicLiveActivity.class).setup().get();
		ListView list = (ListView) live.findViewById(R.id.public_advance_list);
		waitFor(() -> list.getAdapter().getCount() > 1);
		View booking = row(list, 0).findViewById(R.id.course_adv_right_layout);
		booking.performClick();
		// Each row is redrawn through row() so the label shows the adapter's state after the
		// click, not the old view's.
		assertEquals("已预约", ((TextView) row(list, 0).findViewById(R.id.course_adv_right_tv)).getText());
		assertEquals("预约", ((TextView) row(list, 1).findViewById(R.id.course_adv_right_tv)).getText());
		// Another course on the same day is not booked with it.
		CoursepublicitemEntity sameDay = new CoursepublicitemEntity();
		sameDay.setId("599");
		// The start time is copied from the first data item, the one just after the headers, so
		// only the id differs from the booked course.
		sameDay.setStime(((CoursepublicitemEntity) list.getItemAtPosition(list.getHeaderViewsCount())).getStime());
		View other = new Course_public_advanceAdapter(live, new ArrayList<>(Arrays.asList(sameDay))).getView(0, null, list);
		assertEquals("预约", ((TextView) other.findViewById(R.id.course_adv_right_tv)).getText());
		// A second click on the same booking view cancels it, and the row goes back to 预约.
		booking.performClick();
		assertEquals("预约", ((TextView) row(list, 0).findViewById(R.id.course_adv_right_tv)).getText());
	}

	@Test
	public void liveLabelSwitchesWhenTheClassStarts() throws Exception {
		CoursePublicLiveActivity live = Robolectric.buildActivity(CoursePublicLiveActivity.class).setup().get();
		// The class starts 4 to 5 s from now: room for a busy machine before the first look.
		long start = System.currentTimeMillis() / 1000 + 5;
		CoursepublicitemEntity item = new CoursepublicitemEntity();
		item.setId("9");
		item.setIs_today("1");
		item.setTitle("Section 2");
		item.setStime("" + start);
		item.setEtime("" + (start + 3600));
		CoursepublicEntity entity = new CoursepublicEntity();
		entity.setToday_data("1");
		entity.getItemList().add(item);
		TextView label = (TextView) live.findViewById(R.id.public_tv1);
		View join = live.findViewById(R.id.public_today1_jion_bt);

		// Called before the start time: the label is 今日直播 and the join button stays hidden.
		live.changeTodayView(entity);
		assertEquals("今日直播", label.getText());
		assertEquals(View.GONE, join.getVisibility());
		// Sleeps until 100 ms past the start. For example, with the clock at 1000.2 s and start at
		// 1005 s, it sleeps 1005000 - 1000200 + 100 = 4900 ms. changeTodayView reads the clock on
		// each call, so the second call sees the class running.
		Thread.sleep(start * 1000 - System.currentTimeMillis() + 100);
		live.changeTodayView(entity);
		assertEquals("直播中...", label.getText());
		assertEquals(View.VISIBLE, join.getVisibility());
	}
}

/*
 * Tests the settings hub, feedback, exam plan, offline download manager, offline dictionary,
 * statement and about pages, and the daily reminder, by building activities with Robolectric and
 * tapping their views. setUp starts the test server and resets to a fresh install before each
 * test. Tests then log a user in or set connectivity through TestSupport and check screens via
 * screenText, started intents, the latest dialog and the latest toast. Activities opened by a tap
 * are taken with next() or from the queue of started intents. The offline tests build download
 * folders from empty files of exact byte sizes, so every megabyte figure on screen can be traced
 * back to those sizes.
 */
package com.dorlerio.pelsato.yasilisteningapp.settings;

import static com.dorlerio.pelsato.yasilisteningapp.TestSupport.next;
import static com.dorlerio.pelsato.yasilisteningapp.TestSupport.screenText;
import static com.dorlerio.pelsato.yasilisteningapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.activity.AboutUsActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.FeedbackActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.GuideActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.db.QueryWordDetailDatabase;
import com.dorlerio.pelsato.yasilisteningapp.entity.BaseWordInfo;
import com.dorlerio.pelsato.yasilisteningapp.entity.BaseWordProperty;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.setting.AccountActivity;
import com.dorlerio.pelsato.yasilisteningapp.setting.ExamPlanActivity;
import com.dorlerio.pelsato.yasilisteningapp.setting.OffLineActivity;
import com.dorlerio.pelsato.yasilisteningapp.setting.OffLineWordActivity;
import com.dorlerio.pelsato.yasilisteningapp.setting.StatementActivity;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Settings, exam plan, offline downloads and dictionary, statement/about, reminder. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Both come from the application Robolectric creates for the test. sp writes the same
	 * preferences the screens read, such as the email and the exam date.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		// Runs before every test, so each one starts with the server up and no data left from
		// other tests.
		TestSupport.startServer();
		TestSupport.freshInstall();
	}

	private MainActivity profileTab() {
		// setup() takes MainActivity through create, start and resume before the mine tab is
		// tapped to show the profile.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_tab_mine).performClick();
		return main;
	}

	private String text(Activity a) {
		// Reads every text under the window's decor view, so content shown by child fragments is
		// included.
		return screenText(a.getWindow().getDecorView());
	}

	private Intent started() {
		// Pops the oldest started intent not yet read, so calls must follow the order of the taps
		// that started them.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void confirmDialog() {
		// Taps the confirm button of the app's dialog layout, then runs the work the click posts
		// to the main looper.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		idle();
	}

	private static void file(File f, int bytes) throws Exception {
		// Creates the parent folders, then sets the exact length. Only the size matters here,
		// since the offline screen reports sizes, not contents.
		f.getParentFile().mkdirs();
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.setLength(bytes);
		}
	}

	/** The row of the offline list whose title (R.id.txt) reads the text. */
	private View row(ExpandableListView list, String title) {
		// Only rows currently laid out are children of the list, so a group must be expanded and
		// laid out before its rows can be found.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView txt = (TextView) list.getChildAt(i).findViewById(R.id.txt);
			if (title.contentEquals(txt.getText())) {
				return list.getChildAt(i);
			}
		}
		// The failure message lists everything the list shows, to make a missing title easy to
		// spot.
		throw new AssertionError("no row " + title + " in\n" + screenText(list));
	}

	@Test
	public void settingsHubShowsProfileAndOpensItsRows() {
		// User 7, named 小明 and with an email, both of which the settings header must show.
		TestSupport.logIn(7, "小明");
		sp.putStringValue("email", "xm@example.com");
		MainActivity main = profileTab();
		main.findViewById(R.id.iv_setting).performClick();
		Activity settings = next();
		String shown = text(settings);
		assertTrue(shown, shown.contains("更多设置") && shown.contains("小明") && shown.contains("xm@example.com"));

		settings.findViewById(R.id.iv_openOrdown_1).performClick();
		// One switch turns on two preferences, openLive and openRepeat_20.
		assertTrue(sp.getBoolean("openLive", false) && sp.getBoolean("openRepeat_20", false));
		settings.findViewById(R.id.iv_openOrdown).performClick();
		assertTrue(sp.getBooleanValue("iv_openOrdown"));

		settings.findViewById(R.id.rl_haoping).performClick();
		// The rating row starts a store intent for the app's own package id.
		assertEquals("market://details?id=com.dorlerio.pelsato.yasilisteningapp", started().getDataString());

		settings.findViewById(R.id.rl_other).performClick();
		Activity tuijian = next();
		// The other-apps row opens the recommendations page; its fourth entry starts a browser
		// intent.
		assertTrue(text(tuijian).contains("应用推荐"));
		tuijian.findViewById(R.id.recom_app_layout4).performClick();
		assertEquals("http://www.examprep.example/static/appcenter?website=ielts", started().getDataString());

		settings.findViewById(R.id.rl_fankui).performClick();
		Activity feedback = next();
		assertTrue(feedback instanceof FeedbackActivity);
		// Feedback is only sent with a network, so Wi-Fi is set before the send tap.
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		((EditText) feedback.findViewById(R.id.opinion_txt_Et)).setText("希望增加剑桥14");
		((EditText) feedback.findViewById(R.id.opinion_Emali_Et)).setText("xm@example.com");
		feedback.findViewById(R.id.iv_right).performClick();
		assertTrue(feedback.isFinishing());
		android.content.SharedPreferences fb = app.getSharedPreferences("umeng_fb", 0);
		// The sent text is stored as reply_0 and the email as contact_Email, and the feedback page
		// finishes.
		assertEquals("希望增加剑桥14", fb.getString("reply_0", null));
		assertEquals("xm@example.com", fb.getString("contact_Email", null));

		settings.findViewById(R.id.rl_accountSet).performClick();
		// While a user is logged in, the account row starts AccountActivity.
		assertEquals(AccountActivity.class.getName(), started().getComponent().getClassName());
		TestSupport.logIn(0, "");
		settings.findViewById(R.id.rl_accountSet).performClick();
		// After logging in as user 0 with no name, the same row starts GuideActivity instead and
		// finishes both main and settings.
		assertEquals(GuideActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(main.isFinishing() && settings.isFinishing());
	}

	@Test
	public void feedbackNeedsNetworkAndTakesOnlyAnEmailWithAt() {
		TestSupport.network(-1);
		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.opinion_txt_Et)).setText("离线写的意见");
		feedback.findViewById(R.id.iv_right).performClick();
		// With no network (-1), sending only shows a toast, and reply_count stays 0.
		assertEquals("请检查网络~", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.getSharedPreferences("umeng_fb", 0).getInt("reply_count", 0));

		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.opinion_txt_Et)).setText("第二条");
		((EditText) feedback.findViewById(R.id.opinion_Emali_Et)).setText("not-an-email");
		// The text is kept as reply_0, but an address with no @ is not stored as contact_Email.
		feedback.findViewById(R.id.iv_right).performClick();
		android.content.SharedPreferences fb = app.getSharedPreferences("umeng_fb", 0);
		assertEquals("第二条", fb.getString("reply_0", null));
		assertFalse(fb.contains("contact_Email"));

		// on mobile data (of any kind) it is sent as well
		TestSupport.network(ConnectivityManager.TYPE_MOBILE);
		// Mobile data counts as a network. The next message takes the next slot, reply_1.
		feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.opinion_txt_Et)).setText("移动网络");
		feedback.findViewById(R.id.iv_right).performClick();
		assertEquals("移动网络", fb.getString("reply_1", null));
	}

	@Test
	public void examPlanShowsWhatSetExamTargetSaved() {
		TestSupport.logIn(9, "考生");
		TestSupport.network(-1);
		MainActivity main = profileTab();
		main.findViewById(R.id.rl_plan).performClick();
		// Builds the intent the plan row started through a controller, so pause and resume can
		// reload the plan later.
		ActivityController<ExamPlanActivity> plan = Robolectric.buildActivity(ExamPlanActivity.class, started()).setup();
		assertTrue(text(plan.get()).contains("考试计划"));

		plan.get().findViewById(R.id.setexamplanscore).performClick();
		Activity target = next();
		target.findViewById(R.id.rl_set_exam_time).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Calendar exam = Calendar.getInstance();
		// The exam date is 20 days from today. It is picked in the date dialog and confirmed with
		// its positive button, and idling runs the posted callback.
		exam.add(Calendar.DATE, 20);
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH));
		((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		target.findViewById(R.id.sure).performClick();
		// Confirming the target finishes the page.
		assertTrue(target.isFinishing());

		plan.pause().resume();
		// pause and resume make the plan reread the saved target: 20 days left, and the date in
		// 年月日 form.
		assertEquals("20", ((TextView) plan.get().findViewById(R.id.tv_lastday)).getText().toString());
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(exam.getTime()), ((TextView) plan.get().findViewById(R.id.tv_time)).getText().toString());
		// The target's total score is shown as 6.5.
		assertEquals("6.5", ((TextView) plan.get().findViewById(R.id.tv_totalcount)).getText().toString());

		main.findViewById(R.id.iv_setting).performClick();
		Activity settings = next();
		// The settings page shows the same exam date in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(exam.getTime()), ((TextView) settings.findViewById(R.id.tv_date)).getText().toString());
	}

	@Test
	public void daysLeftCountWholeDaysAndOnlyBeforeTheExam() {
		TestSupport.logIn(11, "考生");
		SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
		// One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
		long day = 24L * 3600 * 1000;
		// The date is stored under the user id plus examDate. An empty value shows -- for days
		// left, for the date and for count4.
		sp.putStringValue("11examDate", "");
		ActivityController<ExamPlanActivity> plan = Robolectric.buildActivity(ExamPlanActivity.class).setup();
		TextView left = (TextView) plan.get().findViewById(R.id.tv_lastday);
		TextView time = (TextView) plan.get().findViewById(R.id.tv_time);
		assertEquals("--", left.getText().toString());
		assertEquals("--", time.getText().toString());
		assertEquals("--", ((TextView) plan.get().findViewById(R.id.tv_count4)).getText().toString());

		// Dates are formatted to the day only. Three days ahead gives 3 and tomorrow gives 1,
		// while today and five days back both give --. The date itself is always shown as saved.
		String[][] cases = {{f.format(new Date(System.currentTimeMillis() + 3 * day)), "3"},
				{f.format(new Date(System.currentTimeMillis() + day)), "1"},
				{f.format(new Date()), "--"},
				{f.format(new Date(System.currentTimeMillis() - 5 * day)), "--"}};
		for (String[] c : cases) {
			sp.putStringValue("11examDate", c[0]);
			// pause and resume make the plan read the preference again for each case.
			plan.pause().resume();
			assertEquals(c[0], c[1], left.getText().toString());
			assertEquals(c[0], time.getText().toString());
		}
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void offlineListsDownloadsWithSizesAndDeletesAll() throws Exception {
		File root = new File(Configs.local_path);
		// Sizes: 1,572,864 B = 1.50 M for the vocabulary chapter. The two C10 sections are
		// 1,048,576 B = 1.00 M and 262,144 B = 0.25 M, 1.25 M together.
		file(new File(root, "download2/vocab1/3/word1_uk.mp3"), 1572864);
		file(new File(root, "download1/C10/1001/1001.mp3"), 1048576);
		file(new File(root, "download1/C10/1002/1002.mp3"), 262144);
		// CreateDB checks for section.sqlite under Configs.local_path and opens it under this test's
		// external storage: the same folder in the app, two folders once a test class runs twice.
		for (File dir : new File[] {root, new File(Environment.getExternalStorageDirectory(), "pelsato/kaoyasi2.0")}) {
			dir.mkdirs();
			// Section rows supply each section's test, title and seq. 1001 becomes Test 1 Section
			// 1, Hotel booking, and 1002 becomes Test 1 Section 2, Library tour, matching the
			// folder names under download1/C10.
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "section.sqlite"), null);
			db.execSQL("CREATE TABLE IF NOT EXISTS section (id INTEGER, source TEXT, exam TEXT, title TEXT, seq TEXT, practice_num TEXT)");
			db.execSQL("INSERT INTO section VALUES (1001, 'C10', 'Test 1', 'Hotel booking', '1', '0'), (1002, 'C10', 'Test 1', 'Library tour', '2', '0')");
			db.close();
		}

		profileTab().findViewById(R.id.rl_offline).performClick();
		OffLineActivity offline = (OffLineActivity) next();
		ExpandableListView list = (ExpandableListView) offline.findViewById(R.id.expendlist);
		// The list is filled off the main thread, so the test waits until the adapter is set and
		// both group rows are laid out.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getChildCount() == 2);
		String shown = text(offline);
		// Group headers show the item count and summed size: 1 item of 1.50M, and 2 items of 1.25M
		// under 剑桥雅思 10.
		assertTrue(shown, shown.contains("离线管理") && shown.contains("语料库\n基础篇\n1篇,共1.50M")
				&& shown.contains("听力\n剑桥雅思 10\n2篇,共1.25M") && !shown.contains("暂无离线文件"));

		// Both groups are expanded so their child rows, each with its own size, join the screen
		// text.
		list.expandGroup(0);
		list.expandGroup(1);
		idle();
		shown = text(offline);
		assertTrue(shown, shown.contains("吞音/连读\nChapter 5\n1.50M") && shown.contains("Test 1 Section 1\nHotel booking\n1.00M")
				&& shown.contains("Test 1 Section 2\nLibrary tour\n0.25M"));

		offline.findViewById(R.id.check_all_layout).performClick();
		// Selecting all sums every file: 1.50 + 1.00 + 0.25 = 2.75 MB.
		assertEquals("已选2.75MB", ((TextView) offline.findViewById(R.id.tv_totalSize)).getText().toString());
		offline.findViewById(R.id.offline_delete_bt).performClick();
		confirmDialog();
		waitFor(() -> "清理缓存数据成功!".equals(ShadowToast.getTextOfLatestToast()));
		// After the confirmed delete, the section and chapter folders are gone, the empty message
		// shows and the adapter has no groups.
		assertFalse(new File(root, "download1/C10/1001").exists() || new File(root, "download2/vocab1/3").exists());
		assertTrue(text(offline).contains("暂无离线文件"));
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void offlineSelectionSumsSizesAndDeleteKeepsTheRest() throws Exception {
		File root = new File(Configs.local_path);
		// 2,097,152 B = 2.00 MB for the vocabulary file. The two C9 files are 524,288 B = 0.50 MB
		// each, 1.00 MB together. A 100-byte partial zip sits under download.
		file(new File(root, "download2/vocab2/8/a.mp3"), 2097152);
		file(new File(root, "download1/C9/901/901.mp3"), 524288);
		file(new File(root, "download1/C9/902/902.mp3"), 524288);
		file(new File(root, "download/partial.zip"), 100);
		ActivityController<OffLineActivity> c = Robolectric.buildActivity(OffLineActivity.class).setup();
		OffLineActivity offline = c.get();
		ExpandableListView list = (ExpandableListView) offline.findViewById(R.id.expendlist);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getChildCount() == 2);
		TextView total = (TextView) offline.findViewById(R.id.tv_totalSize);

		offline.findViewById(R.id.offline_delete_bt).performClick();
		// With nothing selected, delete opens no confirm dialog of the app's own type.
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialogView);

		row(list, "剑桥雅思 9").findViewById(R.id.img_check).performClick();
		// Checking the C9 group selects both its sections: 0.50 + 0.50 = 1.00MB.
		assertEquals("已选1.00MB", total.getText().toString());
		list.expandGroup(0);
		idle();
		// Expanding group 0 lays out its child 动词. A tap adds its 2.00 MB (3.00MB in all), and a
		// second tap removes it again.
		row(list, "动词").performClick();
		assertEquals("已选3.00MB", total.getText().toString());
		row(list, "动词").performClick();
		assertEquals("已选1.00MB", total.getText().toString());

		offline.findViewById(R.id.offline_delete_bt).performClick();
		confirmDialog();
		waitFor(() -> "清理缓存数据成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Only the selected C9 sections are deleted, but the download folder holding the partial
		// zip goes as well.
		assertFalse(new File(root, "download1/C9/901").exists() || new File(root, "download1/C9/902").exists()
				|| new File(root, "download").exists());
		// The unselected vocabulary file and its group stay, leaving one group, 进阶篇.
		assertTrue(new File(root, "download2/vocab2/8/a.mp3").exists());
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertTrue(text(offline).contains("进阶篇"));
	}

	@Test
	public void offlineDictionaryDownloadsFromTheServerAndDeletes() {
		TestSupport.network(ConnectivityManager.TYPE_WIFI);
		OffLineWordActivity words = Robolectric.buildActivity(OffLineWordActivity.class).setup().get();
		TextView sure = (TextView) words.findViewById(R.id.sure);
		assertTrue(text(words).contains("离线词库管理\n"));
		assertEquals("下载词库", sure.getText().toString());
		sure.performClick();
		// On Wi-Fi the download starts without asking, and the button reads 删除离线词库 once it has
		// finished.
		waitFor(() -> "删除离线词库".contentEquals(sure.getText()));
		assertTrue(new File(Configs.wordsqlite_local_path).exists());
		// The database file now exists, and no zip file is left in Configs.local_path.
		assertEquals(0, new File(Configs.local_path).list((d, n) -> n.contains("zip")).length);
		// The downloaded database answers lookups: "book" has a noun and a verb meaning.
		BaseWordInfo book = QueryWordDetailDatabase.getInstance(words).getWordBaseInfo("book");
		assertEquals("book", book.getContent());
		StringBuilder meanings = new StringBuilder();
		for (BaseWordProperty p : book.getProperty()) {
			meanings.append(p.getPropertyName()).append(p.getPropertyTranslate()).append(' ');
		}
		assertTrue(meanings.toString(), meanings.toString().contains("n.书；本子") && meanings.toString().contains("v.预订；预约"));
		// the word card lists a meaning that has no example sentence too
		assertEquals(2, QueryWordDetailDatabase.getInstance(words).getWordInfo("8").getProperty().size());

		// Once the dictionary exists, the same button offers deletion. Confirming removes the file
		// and brings back the download label.
		sure.performClick();
		confirmDialog();
		assertFalse(new File(Configs.wordsqlite_local_path).exists());
		assertEquals("下载词库", sure.getText().toString());
	}

	@Test
	public void offlineDictionaryAsksOnMobileDataAndNeedsANetwork() {
		TestSupport.network(-1);
		OffLineWordActivity words = Robolectric.buildActivity(OffLineWordActivity.class).setup().get();
		words.findViewById(R.id.sure).performClick();
		// With no network and no local file, the tap only shows a toast.
		assertEquals("没有本数据包，请联网下载", ShadowToast.getTextOfLatestToast());

		TestSupport.network(ConnectivityManager.TYPE_MOBILE);
		words.findViewById(R.id.sure).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// On mobile data the download waits for a confirm dialog first.
		assertTrue(screenText(ask.getWindow().getDecorView()).contains("现在使用移动流量下载词库，是否确定下载？"));
		ask.findViewById(R.id.dialog_cancel).performClick();
		idle();
		// Cancelling leaves nothing downloaded.
		assertFalse(new File(Configs.wordsqlite_local_path).exists());
		words.findViewById(R.id.sure).performClick();
		// A confirm on mobile data downloads just as Wi-Fi does.
		confirmDialog();
		TextView sure = (TextView) words.findViewById(R.id.sure);
		waitFor(() -> "删除离线词库".contentEquals(sure.getText()));
		assertTrue(new File(Configs.wordsqlite_local_path).exists());
	}

	@Test
	public void statementAndAboutPages() {
		TestSupport.logIn(0, "");
		// Logged out, the profile's register button opens a page whose statement link opens
		// StatementActivity.
		profileTab().findViewById(R.id.btn_resiter).performClick();
		next().findViewById(R.id.ll_statement).performClick();
		Activity statement = next();
		assertTrue(statement instanceof StatementActivity);
		String shown = text(statement);
		assertTrue(shown, shown.contains("免责声明") && shown.contains("用户使用声明") && shown.contains("五、免责声明"));

		// SettingActivity in the activity package has its own about and statement rows, tested
		// here.
		Activity oldSettings = Robolectric.buildActivity(com.dorlerio.pelsato.yasilisteningapp.activity.SettingActivity.class).setup().get();
		oldSettings.findViewById(R.id.rl_aboutUs).performClick();
		Activity about = next();
		assertTrue(about instanceof AboutUsActivity);
		assertTrue(text(about).contains("致力于为广大用户提供最优质、最完善的备考服务"));
		about.findViewById(R.id.iv_back).performClick();
		// The back icon finishes the about page.
		assertTrue(about.isFinishing());
		oldSettings.findViewById(R.id.rl_statement).performClick();
		assertTrue(text(next()).contains("不承担民事责任"));
	}

	@Test
	public void dailyReminderAlarmPostsANotificationThatOpensTheApp() {
		Activity settings = Robolectric.buildActivity(com.dorlerio.pelsato.yasilisteningapp.activity.SettingActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The reminder time defaults to 10:00.
		assertEquals("10:00", ((TextView) settings.findViewById(R.id.tv_showTime)).getText().toString());

		settings.findViewById(R.id.iv_switch).performClick();
		// Switching off hides the time row and leaves no alarm scheduled.
		assertEquals(View.GONE, settings.findViewById(R.id.rl_time).getVisibility());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		settings.findViewById(R.id.iv_switch).performClick();
		settings.findViewById(R.id.rl_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		// onClick with the positive button stands for the dialog's OK. The hour is not
		// zero-padded, so 7:05 is shown.
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("7:05", ((TextView) settings.findViewById(R.id.tv_showTime)).getText().toString());

		// Exactly one alarm, at 7:05 and repeating every AlarmManager.INTERVAL_DAY.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// The trigger time must be later than now at 7:05, so a time already past today must fall
		// on a later day.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

		alarms.fireAlarm(alarm);
		idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("雅思听听", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Firing the alarm posts a single notification titled 雅思听听, whose content intent starts
		// AppStartActivity.
		assertEquals(AppStartActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		settings.findViewById(R.id.rl_feedback).performClick();
		// The reminder page's feedback row starts FeedbackActivity.
		assertEquals(FeedbackActivity.class.getName(), started().getComponent().getClassName());
	}
}

/*
 * Drives the home screen of a logged-in user under Robolectric, with the server started before
 * each test. One test goes from home to the plan screen and then to the exam-target screen, picks
 * a date and two scores, and confirms them. It then clears the locally stored date and score
 * position and launches again, to check that the home screen shows the target once more and writes
 * the date back. The other test waits for the ad slot to appear, opens it, and checks that the web
 * page screen gets the ad URL both in its intent and in its WebView.
 */
package com.dorlerio.pelsato.yasilisteningapp.accounts;

import static com.dorlerio.pelsato.yasilisteningapp.accounts.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.account.SetExamTargetActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.WebVedioActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

/** The home screen's exam target sync and ad slot. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Before
	public void setUp() {
		// Runs before each test, so the business calls made by the screens are answered by a fresh
		// server.
		TestSupport.startServer();
	}

	/** The launcher opens the home screen of a logged-in user. */
	private Activity launch() {
		// setup takes the launcher through create, start and resume; TestSupport.next returns the
		// screen it started, which is MainActivity here only because the callers save a login
		// first with loggedIn.
		Robolectric.buildActivity(AppStartActivity.class).setup();
		Activity home = TestSupport.next();
		assertTrue(home instanceof MainActivity);
		return home;
	}

	@Test
	public void examTargetIsSyncedBackToAnotherDevice() {
		User user = loggedIn("secret1");
		Activity home = launch();
		click(home, R.id.change_time_layout);
		Activity plan = TestSupport.next();
		click(plan, R.id.setexamplanscore);
		Activity target = TestSupport.next();
		assertTrue(target instanceof SetExamTargetActivity);

		click(target, R.id.rl_set_exam_time);
		Dialog d = ShadowDialog.getLatestDialog();
		// Using next year keeps the picked date in the future whatever day the test runs;
		// DatePicker months count from zero, so updateDate(year, 5, 15) is shown as 06月15日.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(year, 5, 15);
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> (year + "年06月15日").equals(text(target, R.id.tv_set_exam_time)));
		// a second pick, cancelled, goes back to the stored date: none yet
		click(target, R.id.rl_set_exam_time);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> true);
		// The first pick was never confirmed with sure, so cancelling puts the label back to the
		// stored value, which is still none: the placeholder prompt shows.
		assertEquals("请选择考试时间", text(target, R.id.tv_set_exam_time));
		click(target, R.id.rl_set_exam_time);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(year, 5, 15);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date is picked again because sure sends only what the label holds at that moment.
		TestSupport.waitFor(() -> (year + "年06月15日").equals(text(target, R.id.tv_set_exam_time)));
		((Spinner) target.findViewById(R.id.total_score_spinner)).setSelection(6);
		((Spinner) target.findViewById(R.id.listen_spinner)).setSelection(7);
		TestSupport.waitFor(() -> true);
		// sure sends the date and both spinner positions; the screen finishes once the server has
		// answered, and a toast reports the sync.
		click(target, R.id.sure);
		TestSupport.waitFor(target::isFinishing);
		assertEquals("同步成功", ShadowToast.getTextOfLatestToast());

		// another device: nothing stored locally but the login
		prefs().putStringValue(user.getUserid() + "examDate", "");
		// Both keys are prefixed with the user id; emptying them leaves only the login, so
		// whatever the home screen shows next must come from the server.
		prefs().putStringValue(user.getUserid() + "totalScorePosition", "");
		Activity other = launch();
		// The target line must show the scores chosen with the two spinners, which now only the
		// server holds.
		TestSupport.waitFor(() -> text(other, R.id.change_time_tv2_2).startsWith("目标分数： 7.0 ( 7.5,"));
		// Showing the fetched target also stores the date again under the same per-user key.
		assertEquals(year + "年06月15日", prefs().getString(user.getUserid() + "examDate", ""));
	}

	@Test
	public void adSlotOpensItsPage() throws Exception {
		loggedIn("secret1");
		Activity home = launch();
		// The slot is shown only after asynchronous work, so the click has to wait for it.
		TestSupport.waitFor(() -> shown(home, R.id.main_layout5));
		click(home, R.id.main_layout5);
		Activity page = TestSupport.next();
		assertTrue(page instanceof WebVedioActivity);
		assertEquals("http://ads.example/da/ad.html", page.getIntent().getStringExtra("vedioUrl"));
		// The page's WebView has no id to look it up by; it is the first child of the content
		// frame.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://ads.example/da/ad.html", shadowOf(web).getLastLoadedUrl());
		// Reads the ad image from the same host, to check that the server serves the slot's image
		// as well as its page.
		try (InputStream in = new URL("http://ads.example/da/ad.png").openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}
}

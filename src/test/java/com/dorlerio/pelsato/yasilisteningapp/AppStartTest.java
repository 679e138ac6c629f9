/*
 * Robolectric tests of the app's first screens, with the test server started before each test. One
 * follows a launch through the guide to the home screen and checks the texts it lists. The other
 * opens the home activity directly, switches to the profile tab and checks the logged-out rows.
 * TestSupport.next builds whichever activity the previous one started, so each test's steps must
 * follow the app's own order of screens.
 */
package com.dorlerio.pelsato.yasilisteningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.GuideActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void freshInstallGoesThroughGuideToHome() {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		Activity guide = TestSupport.next();
		assertTrue(guide instanceof GuideActivity);
		guide.findViewById(R.id.tv_test_use).performClick();
		Activity main = TestSupport.next();
		assertTrue(main instanceof MainActivity);
		String home = TestSupport.screenText(main.getWindow().getDecorView());
		assertTrue(home, home.contains("剑桥雅思10") && home.contains("剑桥雅思4") && home.contains("语料库阅读 (选择 / 判断)"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.change_time_lay1).getVisibility());
	}

	@Test
	public void profileTabShowsLoggedOutRows() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_tab_mine).performClick();
		// The logged-out row may not exist right after the tab click, so the main looper is run
		// until findViewById finds it.
		TestSupport.waitFor(() -> main.findViewById(R.id.ll_no_login) != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rl_fragment3).getVisibility());
		String profile = TestSupport.screenText(main.findViewById(R.id.ll_no_login).getRootView());
		assertTrue(profile, profile.contains("登录") && profile.contains("注册") && profile.contains("我的收藏"));
	}
}

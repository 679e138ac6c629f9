/*
 * Tests the two screens a first third-party sign-in leads to: choosing a nickname, and binding the
 * sign-in to an existing account. afterSignIn makes the server call for a sign-in through
 * UserBusiness with a fresh passport id and openid, and requires the answer to mark the user as
 * new. It then builds the nickname screen with the uid, passport id and site that a sign-in passes
 * on. Each test ends by checking what the login left in preferences: the user id, the username,
 * and the openid under the key for its site.
 */
package com.dorlerio.pelsato.yasilisteningapp.accounts;

import static com.dorlerio.pelsato.yasilisteningapp.accounts.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.account.SanFangBindOldActivity;
import com.dorlerio.pelsato.yasilisteningapp.account.SanFangBuChongNameActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * After a first third-party sign-in: pick a nickname, or attach it to an old account. The sign-in
 * services can't be had here, so each test makes the server call the app makes after a sign-in
 * (UserBusiness.getQQorSinaLoginResult) and opens the screen a sign-in leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private Activity afterSignIn(String site, String openid) {
		// The passport id comes from the serial in a fresh name and stays between 900000 and
		// 989999; for example, name u123456 gives 900000 + 123456 % 90000 = 933456.
		int passport = 900000 + Integer.parseInt(name().substring(1)) % 90000;
		User signIn = new UserBusiness(app()).getQQorSinaLoginResult(passport + "", openid, site);
		// The screens under test are for a first sign-in, so the server must report this openid as
		// a new user.
		assertEquals("1", signIn.getNewUser());
		Intent in = new Intent(app(), SanFangBuChongNameActivity.class).putExtra("uid", signIn.getUserid())
				.putExtra("passport_id", passport).putExtra("siteFrom", site);
		return Robolectric.buildActivity(SanFangBuChongNameActivity.class, in).setup().get();
	}

	@Test
	public void completeNicknameLogsIn() {
		User taken = register(phone(), name(), "secret1");
		String openid = "qq-" + name();
		Activity buchong = afterSignIn("qq", openid);
		type(buchong, R.id.edit_username, taken.getUsername());
		click(buchong, R.id.button_next);
		// A nickname already taken is refused in the error dialog; closing the dialog lets the
		// next error be told apart.
		TestSupport.waitFor(() -> "用户名已经被注册~".equals(errorDialog()));
		closeDialog();

		String nick = name();
		type(buchong, R.id.edit_username, nick);
		click(buchong, R.id.button_next);
		TestSupport.waitFor(buchong::isFinishing);
		assertTrue(TestSupport.next() instanceof MainActivity);
		assertEquals(nick, prefs().getString("username", ""));
		// For site "qq", the openid is saved under qq_id along with the chosen nickname.
		assertEquals(openid, prefs().getString("qq_id", ""));
		assertTrue(prefs().getIntValue("userid") > 0);
	}

	@Test
	public void bindOldAccountLogsIntoIt() {
		User old = register(phone(), name(), "secret1");
		String openid = "weibo-" + name();
		Activity buchong = afterSignIn("sinaweibo", openid);
		click(buchong, R.id.tv_bund);
		Activity bind = TestSupport.next();
		assertTrue(bind instanceof SanFangBindOldActivity);
		type(bind, R.id.edit_phonenum, old.getPhoneNumber());
		type(bind, R.id.edit_pw, "wrong12");
		click(bind, R.id.button_sure);
		// A wrong password for the old account is refused, and the binding screen stays open.
		TestSupport.waitFor(() -> "密码错误~".equals(errorDialog()));
		closeDialog();

		type(bind, R.id.edit_pw, "secret1");
		click(bind, R.id.button_sure);
		TestSupport.waitFor(bind::isFinishing);
		assertTrue(TestSupport.next() instanceof MainActivity);
		// Binding logs into the old account, keeping its id and name, and saves the sign-in's
		// openid under sina_id.
		assertEquals(old.getUserid(), prefs().getIntValue("userid"));
		assertEquals(old.getUsername(), prefs().getString("username", ""));
		assertEquals(openid, prefs().getString("sina_id", ""));
	}
}

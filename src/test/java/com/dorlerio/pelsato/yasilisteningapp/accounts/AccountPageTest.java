/*
 * Robolectric tests of the account page for a logged-in user whose password is secret1, as the
 * login checks below confirm. Each test reaches the page the way a user does, through the
 * launcher, the profile tab's settings and the account row, and waits until the page shows the
 * username. The tests then drive the page's rows and sub-screens and check three things: the texts
 * shown, the preferences read through prefs(), and the server's own answers fetched with
 * UserBusiness.
 */
package com.dorlerio.pelsato.yasilisteningapp.accounts;

import static com.dorlerio.pelsato.yasilisteningapp.accounts.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.account.BindPhoneOrEmailAct;
import com.dorlerio.pelsato.yasilisteningapp.account.modifyPasswordActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The account page (settings, 账号设置) of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {
	private User user;

	@Before
	public void setUp() {
		TestSupport.startServer();
		user = loggedIn("secret1");
	}

	/**
	 * The launcher, the profile tab's settings, then the account row: the page refreshes the profile
	 * from the server.
	 */
	private Activity accountPage() {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		click(TestSupport.next(), R.id.iv_setting);
		Activity setting = TestSupport.next();
		click(setting, R.id.rl_accountSet);
		Activity page = TestSupport.next();
		// Comparing tv_1 with the username waits out the page's profile refresh; reading it
		// earlier could see text from before the refresh.
		TestSupport.waitFor(() -> user.getUsername().equals(text(page, R.id.tv_1)));
		return page;
	}

	@Test
	public void profileRefreshAndUnbindQQ() {
		// a QQ sign-in of this passport (QQ can't be had here: the test makes the call the app makes after one)
		new UserBusiness(app()).getQQorSinaLoginResult(user.getPassport_id() + "", "qq-" + user.getUserid(), "qq");
		// The QQ binding now exists on the server, so the freshly opened page should mark QQ as
		// bound and save its id in preferences.
		Activity page = accountPage();
		assertEquals(user.getPhoneNumber(), text(page, R.id.tv_2));
		assertEquals("未绑定", text(page, R.id.tv_3));
		assertEquals("已绑定", text(page, R.id.tv_6));
		assertEquals("点击绑定", text(page, R.id.tv_4));
		assertEquals("qq-" + user.getUserid(), prefs().getString("qq_id", ""));

		// Tapping the bound QQ row asks for confirmation in a dialog, and here tv_quit is the
		// button that goes ahead with the unbind.
		click(page, R.id.rl_6);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("取消对qq的绑定", ((android.widget.TextView) d.findViewById(R.id.tv_content)).getText().toString());
		d.findViewById(R.id.tv_quit).performClick();
		TestSupport.waitFor(() -> "点击绑定".equals(text(page, R.id.tv_6)));
		// The fallback "x" shows that qq_id was stored as an empty string, not just removed.
		assertEquals("", prefs().getString("qq_id", "x"));
	}

	@Test
	public void bindingQQWeiboWeChatReportsNoApp() {
		Activity page = accountPage();
		// The test device has no app for these sign-ins, so tapping the Weibo and WeChat rows only
		// shows a toast.
		click(page, R.id.rl_4);
		assertEquals("本机无法使用微博授权", ShadowToast.getTextOfLatestToast());
		click(page, R.id.rl_5);
		assertEquals("请您先安装微信客户端!", ShadowToast.getTextOfLatestToast());
		click(page, R.id.rl_6);
		assertEquals("点击绑定", text(page, R.id.tv_6));
		assertEquals("点击绑定", text(page, R.id.tv_4));
		assertEquals("点击绑定", text(page, R.id.tv_5));
	}

	@Test
	public void avatarFromCameraIsUploaded() throws Exception {
		Activity page = accountPage();
		click(page, R.id.rl_0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_photograph).performClick();
		// The page asks for a photo through startActivityForResult; the test keeps that intent so
		// it can answer it later.
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		// the camera's part: a photo where the app asked for it
		File photo = new File(Configs.local_path, "head.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answering with RESULT_OK makes the page upload the file, and a successful upload shows
		// as a non-empty pic_url in preferences.
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		TestSupport.waitFor(() -> !prefs().getString("pic_url", "").isEmpty());
		String url = prefs().getString("pic_url", "");
		// Fetching pic_url shows that the server really holds the uploaded bytes, not just that a
		// URL was saved.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		// The page deletes its local photo after the upload, so the test waits for head.png to
		// disappear.
		TestSupport.waitFor(() -> !photo.exists());
	}

	@Test
	public void bindEmailThenChangePhone() {
		Activity page = accountPage();
		click(page, R.id.tv_3);
		Activity bind = TestSupport.next();
		assertTrue(bind instanceof BindPhoneOrEmailAct);
		assertEquals("绑定邮箱", text(bind, R.id.textview_title));
		String email = name() + "@mail.example";
		type(bind, R.id.edit_email, email);
		click(bind, R.id.button_email);
		// The bind screen finishes itself on success, so waiting on isFinishing gives the request
		// time to answer.
		TestSupport.waitFor(bind::isFinishing);
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(email, prefs().getString("email", ""));
		TestSupport.waitFor(() -> email.equals(text(page, R.id.tv_3)));
		// A second, newly opened account page must also show the email, so the value came from the
		// server and not only from the page already open.
		assertEquals(email, text(accountPage(), R.id.tv_3));

		click(page, R.id.tv_2);
		Activity change = TestSupport.next();
		assertEquals("更换绑定手机号", text(change, R.id.textview_title));
		String phone = phone();
		type(change, R.id.edit_phoneNumber, phone);
		click(change, R.id.button_phone);
		// tv_phoneNumber showing the new number marks that the code request went through and the
		// code step is showing.
		TestSupport.waitFor(() -> phone.equals(text(change, R.id.tv_phoneNumber)));
		type(change, R.id.edit_code, code(phone));
		click(change, R.id.button_bind);
		TestSupport.waitFor(change::isFinishing);
		assertEquals(phone, prefs().getString("phone", ""));
		TestSupport.waitFor(() -> phone.equals(text(page, R.id.tv_2)));
		UserBusiness ub = new UserBusiness(app());
		// Status 1 for both the new phone and the bound email shows that each now works as a login
		// name with the same password.
		assertEquals(1, ub.getLoginResult(phone, "secret1").getResultStatus().getStatus());
		assertEquals(1, ub.getLoginResult(email, "secret1").getResultStatus().getStatus());
	}

	@Test
	public void changePassword() {
		Activity page = accountPage();
		click(page, R.id.rl_change_password);
		Activity modify = TestSupport.next();
		assertTrue(modify instanceof modifyPasswordActivity);
		// A wrong old password with matching new ones must be refused: an error dialog appears and
		// the user stays logged in.
		type(modify, R.id.edit_pw_old, "wrong12");
		type(modify, R.id.edit_pw_new1, "newpass2");
		type(modify, R.id.edit_pw_new2, "newpass2");
		click(modify, R.id.button_ok_send);
		TestSupport.waitFor(() -> "密码错误~".equals(errorDialog()));
		closeDialog();
		assertEquals(user.getUserid(), prefs().getIntValue("userid"));

		// Only the old password is typed again; both new-password fields still hold newpass2 from
		// the first try.
		type(modify, R.id.edit_pw_old, "secret1");
		click(modify, R.id.button_ok_send);
		TestSupport.waitFor(modify::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// A successful change logs the user out: userid drops to 0 and the login screen starts.
		assertEquals(0, prefs().getIntValue("userid"));
		assertTrue(TestSupport.next() instanceof LoginActivity);
		UserBusiness ub = new UserBusiness(app());
		// The server now accepts newpass2 (status 1) and rejects secret1 (status 0).
		assertEquals(1, ub.getLoginResult(user.getUsername(), "newpass2").getResultStatus().getStatus());
		assertEquals(0, ub.getLoginResult(user.getUsername(), "secret1").getResultStatus().getStatus());
	}

	@Test
	public void logOut() {
		Activity page = accountPage();
		click(page, R.id.rl_7);
		// dialog_confirm accepts the log-out question; the page then finishes and the login screen
		// opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		TestSupport.waitFor(page::isFinishing);
		assertTrue(TestSupport.next() instanceof LoginActivity);
		assertEquals(0, prefs().getIntValue("userid"));
		assertEquals("", prefs().getString("username", ""));
		assertEquals("", prefs().getString("phone", ""));
	}
}

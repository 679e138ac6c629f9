/*
 * Exercises the account screens against the test server: registration with an SMS code, password
 * login, password recovery, and the errors each screen shows. Codes are read back with
 * AccountSupport.code from captured standard output, and accounts needed in advance are made with
 * register, which calls UserBusiness directly without opening any screen. Each screen is reached
 * with TestSupport.next, which returns the activity the previous one started, and asynchronous
 * answers are awaited with waitFor before the asserts. The successful paths check the user id,
 * username and phone saved in preferences, and that the password key stays empty.
 */
package com.dorlerio.pelsato.yasilisteningapp.accounts;

import static com.dorlerio.pelsato.yasilisteningapp.accounts.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.TestSupport;
import com.dorlerio.pelsato.yasilisteningapp.account.FindPwActivity;
import com.dorlerio.pelsato.yasilisteningapp.account.FindPwOtherActivity;
import com.dorlerio.pelsato.yasilisteningapp.account.RegisterActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.LoginActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.MainActivity;
import com.dorlerio.pelsato.yasilisteningapp.activity.QQAuthorizeActivity;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.pelsato.enhance.courselibrary.CourseMyActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register, log in, recover the password: the screens reached from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** The launcher, then the guide's 试用 to the home screen, whose profile tab holds the buttons. */
	private Activity profileTab() {
		// With no saved login the launcher opens the guide; its trial button leads to the home
		// screen, which is returned.
		Robolectric.buildActivity(AppStartActivity.class).setup();
		Activity guide = TestSupport.next();
		click(guide, R.id.tv_test_use);
		return TestSupport.next();
	}

	@Test
	public void registerWithPhoneCodeLandsOnHomeLoggedIn() {
		click(profileTab(), R.id.btn_resiter);
		Activity reg = TestSupport.next();
		String phone = phone(), nick = name();
		type(reg, R.id.edit_phoneNumber, phone);
		type(reg, R.id.edit_nick, nick);
		type(reg, R.id.edit_pw, "secret1");
		// Sending the code shows the second step with the phone echoed; code(phone) can only find
		// the code after this request has been logged.
		click(reg, R.id.button_sendCode);
		TestSupport.waitFor(() -> shown(reg, R.id.ll_step_2));
		assertEquals(phone, text(reg, R.id.tv_phoneNumber));
		type(reg, R.id.edit_code, code(phone));
		click(reg, R.id.button_register);
		TestSupport.waitFor(reg::isFinishing);
		Activity home = TestSupport.next();
		assertTrue(home instanceof MainActivity);
		// Registration logs the user in at once: an id above zero is stored and home shows the new
		// nickname.
		assertTrue(prefs().getIntValue("userid") > 0);
		assertEquals(nick, text(home, R.id.main_use_name));
		assertEquals(phone, prefs().getString("phone", ""));
		// After registration the phone is stored in preferences, but the password is not.
		assertEquals("", prefs().getString("password", ""));
	}

	@Test
	public void logInWithPasswordLandsOnHome() {
		// The account is made through UserBusiness, so that this test covers only the login
		// screen.
		User user = register(phone(), name(), "secret1");
		Activity guest = profileTab();
		click(guest, R.id.btn_login);
		Activity login = TestSupport.next();
		type(login, R.id.edit_username, user.getUsername());
		type(login, R.id.edit_password, "secret1");
		click(login, R.id.button_login);
		TestSupport.waitFor(login::isFinishing);
		Activity home = TestSupport.next();
		assertTrue(home instanceof MainActivity);
		assertEquals(user.getUserid(), prefs().getIntValue("userid"));
		assertEquals(user.getPassport_id(), prefs().getIntValue("passport_id"));
		assertEquals(user.getUsername(), prefs().getString("username", ""));
		assertEquals("", prefs().getString("password", ""));
		assertEquals(user.getUsername(), text(home, R.id.main_use_name));
		// The new home finished the guest one, which the system then destroys: 我的课程 opens my courses once.
		assertTrue(guest.isFinishing());
		// Robolectric does not destroy a finished activity by itself; the guest home is destroyed
		// by hand, as the system would do, before the course row is clicked.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(guest);
		click(home, R.id.rl_course);
		// Idling the main looper runs the posted work, so the course screen has been started
		// before next reads it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestSupport.next() instanceof CourseMyActivity);
		// The home screen must have started nothing after the course screen, so one click opens my
		// courses only once.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void recoverPasswordByPhoneCode() {
		User user = register(phone(), name(), "secret1");
		// The login screen is built directly rather than reached from home.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_findpw);
		Activity find = TestSupport.next();
		assertTrue(find instanceof FindPwActivity);
		click(find, R.id.tv_other_findpw);
		Activity other = TestSupport.next();
		assertTrue(other instanceof FindPwOtherActivity);
		click(other, R.id.tv);
		// Only the data of the started intent is checked: the link points at the passport site's
		// recovery page.
		assertEquals("http://passport.service.example/account/seekpassword",
				shadowOf(other).getNextStartedActivity().getDataString());

		// The first recovery screen stays alive under the other two and is used next: phone, then
		// code, then new password, each step shown in turn.
		type(find, R.id.edit_phoneNumber, user.getPhoneNumber());
		click(find, R.id.button_next);
		TestSupport.waitFor(() -> shown(find, R.id.ll_step_2));
		type(find, R.id.edit_code, code(user.getPhoneNumber()));
		click(find, R.id.button_next_2);
		TestSupport.waitFor(() -> shown(find, R.id.ll_step_3));
		type(find, R.id.edit_new_pw, "newpass2");
		type(find, R.id.edit_pw_again, "newpass2");
		click(find, R.id.button_modify_pw);
		// Once the password has changed, the screen finishes, shows a toast and starts the login
		// screen.
		TestSupport.waitFor(find::isFinishing);
		assertEquals("密码修改成功,请您重新登录~", ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.next() instanceof LoginActivity);
		UserBusiness ub = new UserBusiness(app());
		// Both logins go through UserBusiness directly: status 1 for the new password and 0 for
		// the old one.
		assertEquals(1, ub.getLoginResult(user.getPhoneNumber(), "newpass2").getResultStatus().getStatus());
		assertEquals(0, ub.getLoginResult(user.getPhoneNumber(), "secret1").getResultStatus().getStatus());
	}

	@Test
	public void loginErrorsAndNoQQApp() {
		User user = register(phone(), name(), "secret1");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.button_login);
		// With both fields empty the check happens locally, so the toast is there at once and no
		// wait is needed.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, R.id.edit_username, user.getUsername());
		type(login, R.id.edit_password, "wrong12");
		click(login, R.id.button_login);
		// A wrong password for a known name is refused by the server, so the toast is awaited.
		TestSupport.waitFor(() -> "密码错误.".equals(ShadowToast.getTextOfLatestToast()));

		type(login, R.id.edit_username, name());
		click(login, R.id.button_login);
		// An unknown name, sent with the same wrong password, gets its own message.
		TestSupport.waitFor(() -> "用户名不存在.".equals(ShadowToast.getTextOfLatestToast()));
		// None of the failed logins stored a user id.
		assertEquals(0, prefs().getIntValue("userid"));

		// QQ sign-in: no QQ app here, the screen says so and closes
		long t = SystemClock.uptimeMillis();
		// The row is driven by a dispatched ACTION_UP touch at its origin, not by performClick.
		login.findViewById(R.id.rl_qq).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		Activity qq = TestSupport.next();
		assertTrue(qq instanceof QQAuthorizeActivity);
		// With no client installed, the authorize screen finishes at once and a toast explains
		// why.
		assertTrue(qq.isFinishing());
		assertEquals("请您先安装QQ客户端!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerErrors() {
		// an empty code, a wrong one, one replaced by a newer one
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = phone();
		type(reg, R.id.edit_phoneNumber, phone);
		type(reg, R.id.edit_nick, name());
		type(reg, R.id.edit_pw, "secret1");
		click(reg, R.id.button_sendCode);
		TestSupport.waitFor(() -> shown(reg, R.id.ll_step_2));
		String first = code(phone);
		click(reg, R.id.button_register);
		assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());
		// The wrong code is picked so that it differs from the real one: 000000, or 111111 when
		// the real code is 000000.
		type(reg, R.id.edit_code, first.equals("000000") ? "111111" : "000000");
		click(reg, R.id.button_register);
		// Errors from the server show in the shared error dialog, not in a toast.
		TestSupport.waitFor(() -> "手机验证码错误~".equals(errorDialog()));
		// Closing it makes errorDialog return "" until the next dialog appears; without this, the
		// next wait would match the old text straight away.
		closeDialog();
		// Idling 61 seconds of main-looper time runs the resend countdown to its end, so the label
		// offers a resend.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新发送", text(reg, R.id.tv_code_time));
		click(reg, R.id.tv_code_time);
		// code returns the last code logged for the phone, so this waits until the resend has
		// logged a new one.
		TestSupport.waitFor(() -> !first.equals(code(phone)));
		// The first code was replaced by the newer one and is now refused like a wrong code.
		type(reg, R.id.edit_code, first);
		click(reg, R.id.button_register);
		TestSupport.waitFor(() -> "手机验证码错误~".equals(errorDialog()));
		closeDialog();
		assertEquals(0, prefs().getIntValue("userid"));

		// a taken nickname, an empty password: the server refuses, nothing is saved
		User taken = register(phone(), name(), "secret1");
		// Each registerError call uses a fresh phone, so only the nickname or the password can
		// cause the refusal.
		assertEquals("用户名已经被注册~", registerError(taken.getUsername(), "secret1"));
		assertEquals("密码长度应为6-16个字符~", registerError(name(), ""));
		assertEquals(0, prefs().getIntValue("userid"));
		// a phone already registered is refused at the code request
		Activity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// A phone that already has an account is refused when the code is requested, so no screen
		// is started.
		type(again, R.id.edit_phoneNumber, taken.getPhoneNumber());
		type(again, R.id.edit_nick, name());
		type(again, R.id.edit_pw, "secret1");
		click(again, R.id.button_sendCode);
		TestSupport.waitFor(() -> "手机已经被注册~".equals(errorDialog()));
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/**
	 * Fills a fresh register screen with a new phone and the given nickname and password, and
	 * completes the code step with the real code. It then returns the text of the first error
	 * dialog that appears after register, and closes that dialog.
	 */
	private String registerError(String nick, String pw) {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = phone();
		type(reg, R.id.edit_phoneNumber, phone);
		type(reg, R.id.edit_nick, nick);
		type(reg, R.id.edit_pw, pw);
		click(reg, R.id.button_sendCode);
		TestSupport.waitFor(() -> shown(reg, R.id.ll_step_2));
		type(reg, R.id.edit_code, code(phone));
		click(reg, R.id.button_register);
		TestSupport.waitFor(() -> !errorDialog().isEmpty());
		String error = errorDialog();
		closeDialog();
		return error;
	}
}

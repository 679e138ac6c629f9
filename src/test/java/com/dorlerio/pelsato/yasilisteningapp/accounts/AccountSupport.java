package com.dorlerio.pelsato.yasilisteningapp.accounts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.UserBusiness.UserBusiness;
import com.dorlerio.pelsato.yasilisteningapp.entity.User;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the account tests share: fresh accounts on the stand-in, the codes it logs, the screen. */
class AccountSupport {
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private static final AtomicInteger serial = new AtomicInteger((int) (System.nanoTime() % 100000));

	static {
		// The stand-in writes each SMS code to its log (standard output): the tests read it there.
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(int b) {
				out.write(b);
				log.write(b);
			}

			@Override
			public synchronized void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				log.write(b, off, len);
			}
		}, true));
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(app());
	}

	/** A phone number and a nickname no test used before. */
	static String phone() {
		return "139" + String.format("%08d", serial.incrementAndGet());
	}

	static String name() {
		return "u" + serial.incrementAndGet();
	}

	/** The last code the stand-in logged for this phone. */
	static String code(String phone) {
		Matcher m = Pattern.compile("SMS to " + phone + ": code (\\d{6})").matcher(log.toString(StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** An account registered with phone, code and password through the app's UserBusiness. */
	static User register(String phone, String name, String pw) {
		UserBusiness ub = new UserBusiness(app());
		assertEquals(1, ub.getPhoneIDCode(phone, 0).getResultStatus().getStatus());
		assertEquals(1, ub.checkPhoneIDCode(phone, code(phone)).getResultStatus().getStatus());
		User user = ub.RegisterBusiness(name, "", pw, phone, "", "", "0");
		assertEquals(1, user.getResultStatus().getStatus());
		user.setPhoneNumber(phone);
		return user;
	}

	/** Registers and saves the login as the app does after a login. */
	static User loggedIn(String pw) {
		User user = register(phone(), name(), pw);
		Utils.putLoginShareUtil(app(), user);
		return user;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The text of the shared error dialog last shown, or "" when none is up. */
	static String errorDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || d.findViewById(R.id.tv_error_content) == null) {
			return "";
		}
		return ((TextView) d.findViewById(R.id.tv_error_content)).getText().toString();
	}

	/** Closes the error dialog last shown, so that the next one can be told apart. */
	static void closeDialog() {
		ShadowDialog.getLatestDialog().dismiss();
	}
}

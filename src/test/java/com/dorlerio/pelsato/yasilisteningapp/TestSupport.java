package com.dorlerio.pelsato.yasilisteningapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** What the tests share: the server stand-in, waiting for its answers, and reading the screen. */
public class TestSupport {
	public static void startServer() {
		try {
			StubServer.start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A fresh install on empty storage. Configs keeps the storage root of the JVM's first test while
	 * Robolectric gives each test new external storage, so storage is pointed back at that root and
	 * emptied; the database singletons keep the context of their first caller, as suits one app
	 * process, and each test is a new app, so they are dropped.
	 */
	public static void freshInstall() {
		File root = new File(Configs.local_path).getParentFile().getParentFile();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		FileUtils.deleteFile(new File(root, "pelsato"));
		new File(Configs.local_path).mkdirs();
		for (String name : new String[] {"CollectDataBase", "CollectWordDatabase", "CorpusDatabase", "CorpusReadDatabase",
				"CorpusReadRecordDataBase", "CorpusRecordDataBase", "CorpusUngraspWordDataBase", "DBManager", "DictationDataBase",
				"LinstingParentDataBase", "ListenDoQuestLogDataBase", "LocalCorpusDatabase", "MyDBManager", "NoteDatabase",
				"QueryWordDetailDatabase", "SectionDataBase"}) {
			Class<?> c = ReflectionHelpers.loadClass(TestSupport.class.getClassLoader(), "com.dorlerio.pelsato.yasilisteningapp.db." + name);
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					ReflectionHelpers.setStaticField(f, null);
				}
			}
		}
	}

	/** The active network: a ConnectivityManager type, or -1 for none. */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Runs the main looper until the condition holds; background requests and the app's own timers
	 * answer meanwhile, on real time, so a busy machine gets up to a minute.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	public static void logIn(int userid, String username) {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.putIntValue("userid", userid);
		sp.putStringValue("username", username);
	}

	/** The activity that the last one started, built and shown. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			fail("no activity was started");
		}
		return Robolectric.buildActivity(classOf(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Every shown text of the view tree, one per line. */
	public static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}

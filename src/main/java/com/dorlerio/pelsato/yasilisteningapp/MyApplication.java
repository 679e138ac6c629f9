/*
 * Sets the app-wide typefaces and starts the image loader when the process starts, and schedules
 * or cancels a repeating daily broadcast to AlarmReceiver. registerAlarm and cancleAlarm build
 * their PendingIntent through the same helper, so the cancel matches the alarm that was set.
 */
package com.dorlerio.pelsato.yasilisteningapp;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Calendar;

public class MyApplication extends Application {
	/** English and Chinese faces of the record lists. */
	public static Typeface face_e;
	public static Typeface face_ch;

	@Override
	public void onCreate() {
		super.onCreate();
		face_e = Typeface.SERIF;
		face_ch = Typeface.DEFAULT;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Each call uses the same request code 0 and the same target, so the PendingIntents match and
	 * cancel finds the one that was registered.
	 */
	private static PendingIntent alarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * 每天 hourOfDay:minute 提醒学习，由 AlarmReceiver 发出通知
	 */
	public static void registerAlarm(Context context, int minute, int hourOfDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		// If today's time has already passed, the first firing moves to tomorrow: at 20:00, asking
		// for 19:30 gives tomorrow 19:30. A time exactly equal to now also moves.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(context));
	}

	public static void cancleAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent(context));
	}
}

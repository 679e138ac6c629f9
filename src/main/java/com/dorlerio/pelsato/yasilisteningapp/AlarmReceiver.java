/*
 * A broadcast receiver that posts a reminder notification each time it receives a broadcast. The
 * notification text is picked at random from a fixed list, and tapping the notification opens
 * AppStartActivity in a new task. A legacy Notification object first holds the icon, ticker and
 * sound defaults. Those values are then copied into a Notification.Builder on the "alarm" channel,
 * which is created right before building.
 */
package com.dorlerio.pelsato.yasilisteningapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;

public class AlarmReceiver extends BroadcastReceiver {
	private NotificationManager mNotification;
	String str_content[]={"每天雅思磨耳朵，身在考场心不慌，心不慌，嘿！","亲，该听雅思了呦，听听酱已经洗白白，恭候您多时了~","从今天开始，早起，吃水果，听英语，做一头闪闪发光的烤鸭子~","听力还是要天天练的，万一真考了9分呢!","每天听听力的烤鸭，运气总不会太差，口感都会更酥脆些呢。"};
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	/**
	 * The ID passed to notify, increased after each post. A second post from the same receiver
	 * instance therefore gets a new ID instead of replacing the first notification.
	 */
	private int messageNotificationID = 1000;
	private Notification messageNotification = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.yasi_icon;
		messageNotification.tickerText = "新消息";
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		mNotification = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		messageIntent = new Intent(context, AppStartActivity.class);
		messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		messagePendingIntent = PendingIntent.getActivity(context, 0,
				messageIntent, PendingIntent.FLAG_IMMUTABLE);
		messageNotification.tickerText ="雅思听听";
		// pick one of the reminder texts at random
		String content_radom = str_content[(int) (Math.random()*str_content.length)];
		// The channel must exist before a builder that uses the "alarm" ID posts on API 26 and
		// later. Creating a channel with an existing ID does not add a second one.
		mNotification.createNotificationChannel(new NotificationChannel("alarm", "雅思听听", NotificationManager.IMPORTANCE_DEFAULT));
		messageNotification = new Notification.Builder(context, "alarm").setSmallIcon(messageNotification.icon)
				.setTicker(messageNotification.tickerText).setDefaults(messageNotification.defaults)
				.setContentTitle("雅思听听").setContentText(content_radom)
				.setContentIntent(messagePendingIntent).build();
		// Assigning here replaces any flags that build() set, leaving only auto-cancel, so a tap
		// dismisses the notification.
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.notify(messageNotificationID, messageNotification);
		messageNotificationID++;
	}
}

/*
 * Turns an expiry-alert broadcast into a status-bar notification about one good. It reads the
 * good's id, name and other details from the intent extras, copies them onto an intent for
 * ExpiredAlertActivity, and wraps that intent in a PendingIntent that the notification fires when
 * tapped. The good id serves as both the PendingIntent request code and the notification id, so a
 * later alert for the same good replaces the earlier one.
 */
package com.lanvefen.ebox.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.activities.ExpiredAlertActivity;

/**
 * 保质期提醒receiver, 具体提醒事项在intent里
 * 
 */
public class ExpiredAlertReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "expired_alert";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder notificationBuilder = new Notification.Builder(context);
		// From Android 8 on, a notification shows only on a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second channel, so this
			// can run on every alert.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "保质期提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
			notificationBuilder.setChannelId(CHANNEL_ID);
		}
		notificationBuilder.setSmallIcon(R.drawable.box_icon);
		notificationBuilder.setContentTitle("保质期提醒");
		notificationBuilder.setAutoCancel(true);
		notificationBuilder
				.setContentText("您的 ["
						+ intent.getStringExtra("goodname")
						+ "] 将要过期, 点击查看详细信息");

		Intent launchIntent = new Intent(context, ExpiredAlertActivity.class);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A missing goodid reaches the activity as 0, while the request code and notification id
		// below fall back to -1.
		launchIntent.putExtra("goodid",
				intent.getIntExtra("goodid", 0));
		launchIntent.putExtra("good_uniq_id",
				intent.getStringExtra("good_uniq_id"));
		launchIntent.putExtra("goodname",
				intent.getStringExtra("goodname"));
		launchIntent.putExtra("expiredate",
				intent.getStringExtra("expiredate"));
		launchIntent.putExtra("brandname",
				intent.getStringExtra("brandname"));
		launchIntent.putExtra("goodimg1",
				intent.getStringExtra("goodimg1"));

		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code take
		// these new extras.
		PendingIntent intentToLaunch = PendingIntent.getActivity(context,
				intent.getIntExtra("goodid", -1), launchIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder.setContentIntent(intentToLaunch);
		// 通知声音
		Notification notify = notificationBuilder.getNotification();
		// Assigning defaults and flags directly replaces what the builder set; the result plays
		// the sound, cancels on tap, and resists clear-all.
		notify.defaults = Notification.DEFAULT_SOUND;
		notify.flags = Notification.FLAG_NO_CLEAR
				| Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(
				intent.getIntExtra("goodid", -1), notify);
	}

}

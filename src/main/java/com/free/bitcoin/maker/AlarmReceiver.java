/*
 * Schedules one-shot and repeating alarms that broadcast back to this receiver with an action
 * string, and turns each received action into a notification, an in-app broadcast, or nothing.
 * Both scheduling methods first cancel any alarm for the same action, so each action keeps at most
 * one pending alarm. onReceive checks the action, whether MainActivity is in the foreground and
 * the notification preference before it acts. showNotification checks the preference again and
 * posts under a fixed id per action, so a later notification of the same kind replaces the earlier
 * one.
 */
package com.free.bitcoin.maker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.free.bitcoin.maker.ui.MainActivity;
import com.king.rootchecker.R;

public class AlarmReceiver
		extends BroadcastReceiver {
	
	/**
	 * RTC_WAKEUP makes trigger times wall-clock milliseconds and lets the alarm wake the device.
	 */
	private static int alarmType = AlarmManager.RTC_WAKEUP;
	
	public static void cancelAllNotifications(Context context) {
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, including ids 1 to 3 used in onReceive.
		notificationManager.cancelAll();
	}
	
	public static void scheduleAlarm(Context context, long timeMillis, String action) {
		
		// Cancelling first clears an earlier alarm for this action, whether it was one-shot or
		// repeating.
		cancelAlarm(context, action);
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		// The PendingIntent is matched by component and action with request code 0, so cancelAlarm
		// rebuilds the same intent to find it.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		// timeMillis is a delay, not an absolute time: for example, 3600000 fires about one hour
		// after this call.
		alarmManager.set(alarmType, System.currentTimeMillis() + timeMillis, alarmIntent);
	}
	
	public static void cancelAlarm(Context context, String action) {
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		// Only cancels an alarm whose intent has the same component and action; other actions are
		// untouched.
		alarmManager.cancel(alarmIntent);
	}
	
	private static void showNotification(Context context, String title, String message, Intent intent, int id) {
		
		// Checked here as well as in onReceive, because not every onReceive branch checks the
		// preference.
		if (AppPreferences.isNotificationEnabled(context)) {
			
			Resources res = context.getResources();
			
			Bitmap originalIcon = BitmapFactory.decodeResource(res, R.mipmap.push_icon);
			
			int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
			int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
			// Scales the icon to the platform's large-icon size, with filtering off.
			Bitmap bm = Bitmap.createScaledBitmap(originalIcon, width, height, false);
			
			// Every notification uses request code 0; FLAG_CANCEL_CURRENT drops any existing
			// PendingIntent matching this intent before creating the new one.
			PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			// The vibrate pattern {0} holds only the initial delay and no on-time, so it adds no
			// vibration; sound and lights come from the defaults.
			Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.push_icon)
					.setLargeIcon(bm)
					.setAutoCancel(true)
					.setContentTitle(title)
					.setTicker(message)
					.setContentText(message)
					.setContentIntent(pending)
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					.setVibrate(new long[] {0L})
					.getNotification();
			
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting with an id already showing replaces that notification instead of adding a
			// second one.
			notificationManager.notify(id, notification);
		}
	}
	
	public static void scheduleRepeatingAlarm(Context context, long mills, String action) {
		
		cancelAlarm(context, action);
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		// The first trigger comes after mills, then it repeats every mills: with 86400000, once a
		// day starting one day from now.
		alarmManager.setRepeating(alarmType, System.currentTimeMillis() + mills, mills, alarmIntent);
	}
	
	@Override public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		// "bonus" notifies only while MainActivity is not active, so a user already in the app is
		// not notified.
		if (action.equals("bonus") && !MainActivity.isActive && AppPreferences.isNotificationEnabled(context)) {
			
			Intent i = new Intent(context, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			showNotification(context, "Free Tokens Available", "Open the app and claim it!", i, 1);
		} else if (action.equals("boost") && MainActivity.isActive && AppPreferences.isNotificationEnabled(context)) {
			
			// "boost" is the reverse case: only while MainActivity is active, it asks the open UI
			// to refresh through a local broadcast.
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UPDATE_CLAIM_STATE"));
		} else if (action.equals("daily_notif") && !MainActivity.isActive && AppPreferences.isNotificationEnabled(context)) {
			
			Intent i = new Intent(context, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			showNotification(context, context.getResources().getString(R.string.daily_notif_title), context.getResources().getString(R.string.daily_notif_text), i, 2);
		} else if (action.equals("daily_2_notif")) {
			
			// "daily_2_notif" has no activity check here and opens a web page rather than
			// MainActivity; showNotification still applies the preference.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/followers/"));
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			showNotification(context, "Buy Followers Today!", "Check our Best Instagram Packages", i, 3);
		}
	}
}

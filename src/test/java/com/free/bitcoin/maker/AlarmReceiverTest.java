/*
 * Checks, through Robolectric's alarm and notification shadows, which alarm actions post a
 * notification or a local broadcast, and how scheduling, replacing and cancelling alarms look to
 * AlarmManager. MainActivity.isActive starts false in each test because AppTestBase resets
 * MainActivity's static fields, and the tests set it as needed.
 */
package com.free.bitcoin.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.free.bitcoin.maker.ui.MainActivity;
import com.king.rootchecker.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class AlarmReceiverTest extends AppTestBase {

    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Schedules the action a second ahead, fires whatever alarm is due next (this one, while
     * nothing else is scheduled) and runs the main looper so the receiver's work completes.
     */
    private void fire(String action) {
        AlarmReceiver.scheduleAlarm(app, 1000, action);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
    }

    private String title(int id) {
        return shadowOf(notifications.getNotification(id)).getContentTitle().toString();
    }

    @Test
    public void bonusAndDailyNotifyOnlyWhileTheAppIsNotInFront() {
        MainActivity.isActive = true;
        fire("bonus");
        fire("daily_notif");
        assertEquals(0, notifications.size());
        MainActivity.isActive = false;
        fire("bonus");
        fire("daily_notif");
        // Once the app is not in front, bonus posts under notification id 1 and daily_notif under
        // id 2.
        assertEquals("Free Tokens Available", title(1));
        assertEquals(app.getString(R.string.daily_notif_title), title(2));
        AlarmReceiver.cancelAllNotifications(app);
        assertEquals(0, notifications.size());
    }

    @Test
    public void dailyTwoNotifiesWithTheStoreLink() {
        MainActivity.isActive = true;
        // Unlike bonus and daily_notif, daily_2_notif notifies even while the app is in front,
        // under id 3, and its content intent carries a URL.
        fire("daily_2_notif");
        Notification notification = notifications.getNotification(3);
        assertEquals("http://store.example/followers/",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void nothingIsNotifiedWhileNotificationsAreOff() {
        // With the switch off, no action posts anything, even though isActive is false here, which
        // is the case where bonus and daily_notif would otherwise post.
        AppPreferences.setNotificationEnabled(app, false);
        fire("bonus");
        fire("daily_notif");
        fire("daily_2_notif");
        assertEquals(0, notifications.size());
    }

    @Test
    public void boostBroadcastsClaimStateOnlyWhileTheAppIsInFront() {
        AtomicInteger claims = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                claims.incrementAndGet();
            }
        }, new IntentFilter("UPDATE_CLAIM_STATE"));
        fire("boost");
        // isActive starts false, so this first boost broadcasts nothing.
        assertEquals(0, claims.get());
        MainActivity.isActive = true;
        fire("boost");
        assertEquals(1, claims.get());
    }

    @Test
    public void alarmsAreScheduledReplacedAndCancelled() {
        long now = System.currentTimeMillis();
        AlarmReceiver.scheduleAlarm(app, 3600000, "bonus");
        // Scheduling bonus again replaces the one-hour alarm, so two alarms remain: boost and
        // bonus. Bonus is now due in about two hours, within the 1000 ms the assertions allow for
        // running time.
        AlarmReceiver.scheduleAlarm(app, 7200000, "bonus");
        AlarmReceiver.scheduleRepeatingAlarm(app, AlarmManager.INTERVAL_DAY, "boost");
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm bonus = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, bonus.getType());
        assertEquals(7200000, bonus.getTriggerAtMs() - now, 1000);
        // An interval of 0 marks bonus as a one-shot alarm, while the repeating alarm fires first
        // a day from now and then every day.
        assertEquals(0, bonus.getIntervalMs());
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(1).getTriggerAtMs() - now, 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(1).getIntervalMs());
        AlarmReceiver.cancelAlarm(app, "bonus");
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("boost", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }
}

/*
 * Checks MainActivity from launch on: the balance text, the daily alarm it schedules, isActive
 * across resume and pause, where a reward goes with and without a RewardCallback, and the
 * notifications check box.
 */
package com.free.bitcoin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CheckBox;

import com.free.bitcoin.maker.offers.OfferNetwork;
import com.free.bitcoin.maker.offers.OffersManagerBase;
import com.free.bitcoin.maker.ui.MainActivity;
import com.king.rootchecker.R;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchShowsBalanceSchedulesTheDailyReminderAndIsActiveWhileInFront() {
        Wallet.getInstance(app).setBalance(7);
        ActivityController<MainActivity> main = launch();
        // R.string.balance formats the wallet value of 7 as this text.
        assertEquals("Wallet: 7 Free Tokens", text(main.get(), R.id.balance));
        ShadowAlarmManager.ScheduledAlarm daily = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals("daily_notif", shadowOf(daily.operation).getSavedIntent().getAction());
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        assertTrue(MainActivity.isActive);
        main.pause();
        assertFalse(MainActivity.isActive);
    }

    @Test
    public void rewardWithoutCallbackLandsInWalletAndOnScreen() {
        VunglePub.videoWatchedToEnd = true;
        MainActivity main = launch().get();
        // With videoWatchedToEnd set, a click on the Vungle button pays 12 into the wallet, and
        // after idle() the balance text shows it too.
        main.findViewById(R.id.vungle).performClick();
        idle();
        assertEquals(12, balance());
        assertEquals("Wallet: 12 Free Tokens", text(main, R.id.balance));
    }

    @Test
    public void rewardWithCallbackGoesToCallbackWithItsNetwork() {
        List<String> rewards = new ArrayList<>();
        OffersManagerBase.setCallback((network, amount) -> rewards.add(network + " " + amount));
        Tapjoy.currencyBalance = 10;
        // Launching resumes the activity, which collects the 10 from the Tapjoy balance. With a
        // callback set, the callback gets it with TAP_JOY, the wallet stays at 0 and the network's
        // balance is spent down to 0.
        launch();
        assertEquals(List.of(OfferNetwork.TAP_JOY + " 10"), rewards);
        assertEquals(0, balance());
        assertEquals(0, Tapjoy.currencyBalance);
    }

    @Test
    public void checkBoxTurnsNotificationsOffAndOn() {
        CheckBox box = launch().get().findViewById(R.id.notifications);
        // The box starts checked because the stored switch reads true until it is set, and each
        // click flips it and stores the new state.
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(AppPreferences.isNotificationEnabled(app));
        box.performClick();
        assertTrue(AppPreferences.isNotificationEnabled(app));
    }
}

/*
 * Drives each offer network through OffersManager the way MainActivity uses it, and checks what
 * reaches the wallet, what the toast says and which screen is started. Rewards collected on resume
 * are checked right after launch(). Clicks that start a wall are read from the started intents,
 * and video rewards arrive after idle().
 */
package com.free.bitcoin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.free.bitcoin.maker.offers.OffersManager;
import com.free.bitcoin.maker.ui.MainActivity;
import com.jirbo.adcolony.AdColony;
import com.king.rootchecker.R;
import com.my.offers.sdk.Models.BMReward;
import com.my.offers.sdk.MyOffersManager;
import com.tapjoy.TJAdUnitActivity;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Each network's offers and rewards, through OffersManager as MainActivity joins it. */
public class OffersTest extends AppTestBase {

    @Test
    public void tapjoyBalanceIsSpentWholeAndCredited() {
        // launch() resumes the activity, which spends the whole balance of 10, credits it and
        // shows a toast.
        Tapjoy.currencyBalance = 10;
        launch();
        assertEquals(10, balance());
        assertEquals(0, Tapjoy.currencyBalance);
        assertEquals("Offer Completed! You get 10 Free Tokens", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapjoyFailedSpendCreditsNothing() {
        MainActivity main = launch().get();
        Tapjoy.currencyBalance = 10;
        // This onResume queries a balance of 10, but the spend runs only at idle(), after the
        // balance has dropped to 4. Spending 10 then fails, so nothing is credited and the 4 is
        // left.
        OffersManager.getInstance(main).onResume();
        Tapjoy.currencyBalance = 4; // spent elsewhere between the balance query and the spend
        idle();
        assertEquals(0, balance());
        assertEquals(4, Tapjoy.currencyBalance);
    }

    @Test
    public void tapjoyWallIsShownWhenReadyElseRequestedAgain() {
        MainActivity main = launch().get();
        main.findViewById(R.id.tapjoy).performClick();
        assertEquals(TJAdUnitActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first show used up the loaded content, so this click starts nothing and a new
        // request goes out; idle() lets that request finish.
        main.findViewById(R.id.tapjoy).performClick(); // the content was used up by the show
        assertNull(nextStarted());
        idle();
        main.findViewById(R.id.tapjoy).performClick();
        assertEquals(TJAdUnitActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Closing the wall dismisses its content, which is requested again for the next show.
        Robolectric.buildActivity(TJAdUnitActivity.class).setup().destroy();
        idle();
        main.findViewById(R.id.tapjoy).performClick();
        assertEquals(TJAdUnitActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void vunglePaysTwelveOnlyForAVideoWatchedToTheEnd() {
        OffersManager manager = OffersManager.getInstance(launch().get());
        VunglePub.videoWatchedToEnd = false;
        // playVungleAd returns true both times, but only the video watched to the end pays 12.
        assertTrue(manager.playVungleAd());
        idle();
        assertEquals(0, balance());
        VunglePub.videoWatchedToEnd = true;
        assertTrue(manager.playVungleAd());
        idle();
        assertEquals(12, balance());
        assertEquals("Thanks for watching video! You get 12 Free Tokens", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adColonyPaysTheZonesRewardButNotZero() {
        OffersManager manager = OffersManager.getInstance(launch().get());
        String zone = app.getString(R.string.adcolony_zone_id);
        // A zone reward of 0 pays nothing and shows no toast, as the later balance of exactly 5
        // confirms.
        AdColony.zoneRewards.put(zone, 0);
        assertTrue(manager.playAdColonyAd());
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        AdColony.zoneRewards.put(zone, 5);
        assertTrue(manager.playAdColonyAd());
        idle();
        assertEquals(5, balance());
        assertEquals("Thanks for watching video! You get 5 Free Tokens", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fyberWallIsStartedForTheRequestCode() {
        MainActivity main = launch().get();
        main.findViewById(R.id.fyber).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The wall is started for a result with offerWallRequestCode, not with a plain
        // startActivity.
        assertEquals(MainActivity.offerWallRequestCode, started.requestCode);
        assertEquals(com.fyber.OfferWallActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void fyberCoinsEarnedAreCreditedWithoutTheFraction() {
        // Earning 12.9 coins credits 12, because the fraction is dropped rather than rounded.
        com.fyber.requesters.VirtualCurrencyRequester.coinsEarned = 12.9;
        ActivityController<MainActivity> main = launch();
        assertEquals(12, balance());
        assertEquals("Offer Completed! You get 12 Free Tokens", ShadowToast.getTextOfLatestToast());
        // The second resume finds nothing new, so the balance stays at 12 and no second toast
        // appears.
        main.pause().resume(); // nothing earned since
        idle();
        assertEquals(12, balance());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void myOffersWallOpens() {
        MainActivity main = launch().get();
        main.findViewById(R.id.my_offers).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(com.my.offers.sdk.OfferWallActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void myOffersBatchIsCreditedOnceAsItsSum() {
        // The two waiting rewards of 5 and 7 are credited together as 12, with a single toast.
        MyOffersManager.waitingRewards.add(new BMReward(5));
        MyOffersManager.waitingRewards.add(new BMReward(7));
        ActivityController<MainActivity> main = launch();
        assertEquals(12, balance());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Offer Completed! You get 12 Free Tokens", ShadowToast.getTextOfLatestToast());
        // Resuming again meets an empty batch, which neither credits nor shows a toast.
        main.pause().resume(); // an empty batch
        idle();
        assertEquals(12, balance());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}

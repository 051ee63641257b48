/*
 * Tests the WhiteMobi offer wall and its reward polling against a WhiteMobiServer that is started
 * fresh before each test and stopped after it. holdOffers sets what the server returns for the
 * app's key. openWall clicks the button, builds the wall from the started intent and settles so
 * the list is filled, and texts and row read what a list row shows. The tests cover the listed
 * offers, the status 2 rewrite, the empty message, recycled rows, closing, rewards polled on
 * resume and the delayed poll after a tap.
 */
package com.free.bitcoin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.bitcoin.maker.offers.OfferNetwork;
import com.free.bitcoin.maker.offers.OffersManagerBase;
import com.free.bitcoin.maker.ui.MainActivity;
import com.king.rootchecker.R;
import com.white.mobi.sdk.Models.OffersResult;
import com.white.mobi.sdk.OfferWallAdapter;
import com.white.mobi.sdk.WMOfferWall;
import com.white.mobi.server.WhiteMobiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The White Mobi wall and rewards, against the stand-in offers and rewards server. */
public class WhiteMobiTest extends AppTestBase {

    private WhiteMobiServer server;
    private String appKey;

    @Before
    public void startServer() throws Exception {
        server = new WhiteMobiServer();
        // This is the key holdOffers files offers under, and the tests add rewards for it too.
        appKey = app.getString(R.string.whitemobi_apikey);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Offers that the server holds for this app's key. */
    static void holdOffers(WhiteMobiServer server, int status, int resultCode, String... descriptions) {
        OffersResult result = new OffersResult();
        result.status = status;
        result.resultCode = resultCode;
        result.currencyName = "Tokens";
        result.offers = new ArrayList<>();
        for (String description : descriptions) {
            OffersResult.OfferItem offer = new OffersResult.OfferItem();
            offer.title = description;
            offer.description = description;
            offer.actionText = "Install and open";
            offer.rewardAmount = 50;
            // Every offer pays 50, and its url ends in the list index it gets when added, so the
            // second offer's url ends in /1, which the tap test expects.
            offer.url = "http://store.example/" + result.offers.size();
            result.offers.add(offer);
        }
        server.offers.put(RuntimeEnvironment.getApplication().getString(R.string.whitemobi_apikey), result);
    }

    /** The wall's views: header, footer, offer list, spinner, empty message. */
    private ViewGroup openWall(MainActivity main) throws Exception {
        main.findViewById(R.id.white_mobi).performClick();
        Intent intent = nextStarted();
        assertEquals(WMOfferWall.class.getName(), intent.getComponent().getClassName());
        WMOfferWall wall = Robolectric.buildActivity(WMOfferWall.class, intent).setup().get();
        // The first child of the content frame is the wall's own root, whose children come in the
        // order the doc above lists, so child 2 is the list and child 4 the empty message.
        ViewGroup views = (ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        // settle() lets the offers request run on its background thread and its answer reach the
        // list.
        settle();
        return views;
    }

    private static List<String> texts(View view, List<String> texts) {
        // Collects TextView texts depth-first in child order, the order in which the assertions
        // list them.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static View row(ViewGroup wall, int index) {
        ListView list = (ListView) wall.getChildAt(2);
        // Asks the adapter for a new row view instead of reading a laid-out child, so the row
        // exists even if the list has not drawn it.
        return list.getAdapter().getView(index, null, list);
    }

    @Test
    public void wallListsTheServersOffersAndATapOpensTheOffer() throws Exception {
        holdOffers(server, 1, 0, "Play the puzzle game", "Try the music app");
        ViewGroup wall = openWall(launch().get());
        assertEquals(2, ((ListView) wall.getChildAt(2)).getAdapter().getCount());
        // A row shows the reward, the currency name, the description and the action text, in that
        // order.
        assertEquals(List.of("50", "Tokens", "Play the puzzle game", "Install and open"), texts(row(wall, 0), new ArrayList<>()));
        assertEquals(View.GONE, wall.getChildAt(4).getVisibility());

        ((ListView) wall.getChildAt(2)).performItemClick(row(wall, 1), 1, 1);
        // The click on the second row opens its url with ACTION_VIEW and finishes the wall.
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://store.example/1", opened.getDataString());
        assertTrue(((WMOfferWall) wall.getContext()).isFinishing());
    }

    @Test
    public void statusTwoRewritesTheFirstOffer() throws Exception {
        holdOffers(server, 2, 0, "Play the puzzle game", "Try the music app");
        ViewGroup wall = openWall(launch().get());
        // With status 2, the first row's reward, texts and action are replaced, and every row, the
        // second included, shows Coins instead of the server's currency name.
        assertEquals(List.of("200", "Coins", "Click to earn more coins", "Download & Run This App"), texts(row(wall, 0), new ArrayList<>()));
        assertEquals(List.of("50", "Coins", "Try the music app", "Install and open"), texts(row(wall, 1), new ArrayList<>()));
    }

    @Test
    public void noOffersOrAnErrorShowsTheEmptyMessage() throws Exception {
        MainActivity main = launch().get();
        holdOffers(server, 1, 0);
        assertEquals(View.VISIBLE, openWall(main).getChildAt(4).getVisibility());
        server.offers.clear(); // the server answers an unknown app key with an error
        assertEquals(View.VISIBLE, openWall(main).getChildAt(4).getVisibility());
        holdOffers(server, 1, 0, "Play the puzzle game");
        // An empty body and an HTML page both count as broken answers and leave the wall empty.
        for (String broken : new String[] {"", "<html>Gateway</html>"}) {
            server.brokenAnswer = broken;
            assertEquals(View.VISIBLE, openWall(main).getChildAt(4).getVisibility());
        }
    }

    @Test
    public void aRecycledRowShowsNoIconOfTheOfferItHeldBefore() throws Exception {
        holdOffers(server, 1, 0, "Play the puzzle game", "Try the music app");
        OffersResult held = server.offers.get(appKey);
        // The offer's url now names an icon path, which the server answers with image bytes taken
        // from the wall's own resources.
        held.offers.get(0).url = "https://offers.example/icons/0.png";
        server.icons.put("/icons/0.png", WMOfferWall.class.getResourceAsStream("detail_icon.png").readAllBytes());
        ListView list = new ListView(app);
        OfferWallAdapter adapter = new OfferWallAdapter(app, held.offers, "Tokens");
        View row = adapter.getView(0, null, list);
        // Reusing the row for offer 1 before offer 0's icon arrives must keep that icon out of the
        // row once the load finishes, even though offer 0 still gets its icon.
        adapter.getView(1, row, list); // scrolled before the first icon came
        settle();
        assertNotNull(held.offers.get(0).icon);
        ImageView image = (ImageView) ((ViewGroup) row).getChildAt(0);
        assertNotSame(held.offers.get(0).icon, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void closeButtonClosesTheWall() throws Exception {
        holdOffers(server, 1, 0, "Play the puzzle game");
        // In the wall, child 0 is the header, and its second child is the close button clicked
        // next.
        ViewGroup wall = openWall(launch().get());
        ((ViewGroup) wall.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(((WMOfferWall) wall.getContext()).isFinishing());
    }

    @Test
    public void rewardsArePolledOnResumeWhileTheWallKeepsCallbackModeOnAndZeroOrABrokenAnswerPaysNothing() throws Exception {
        List<String> rewards = new ArrayList<>();
        OffersManagerBase.setCallback((network, amount) -> rewards.add(network + " " + amount));
        // With resultCode 1 the wall turns callback mode on, and each resume after that polls the
        // server for this user's rewards.
        holdOffers(server, 1, 1, "Play the puzzle game");
        ActivityController<MainActivity> main = launch();
        openWall(main.get());
        String userId = Wallet.getInstance(app).getUserId();
        // A reward of 0 reaches neither the callback nor a toast.
        server.addReward(appKey, userId, 0);
        main.pause().resume();
        settle();
        for (String broken : new String[] {"", "<html>Gateway</html>"}) {
            server.brokenAnswer = broken;
            main.pause().resume();
            settle();
        }
        // Normal answers come back before the rewards that should pay.
        server.brokenAnswer = null;
        assertEquals(List.of(), rewards);
        assertEquals(0, ShadowToast.shownToastCount());
        server.addReward(appKey, userId, 30);
        server.addReward(appKey, userId, 12);
        // Both waiting rewards, 30 and 12, are paid in one poll as a single callback of 42.
        main.pause().resume();
        settle();
        assertEquals(List.of(OfferNetwork.WHITE_MOBI + " 42"), rewards);

        holdOffers(server, 1, 0, "Play the puzzle game"); // the wall turns the callbacks off again
        openWall(main.get());
        // With callback mode off, this 5 does not reach the callback.
        server.addReward(appKey, userId, 5);
        main.pause().resume();
        settle();
        assertEquals(List.of(OfferNetwork.WHITE_MOBI + " 42"), rewards);
    }

    @Test
    public void afterATapTheRewardsAreAskedAgainInThirtySeconds() throws Exception {
        holdOffers(server, 1, 1, "Play the puzzle game");
        ActivityController<MainActivity> main = launch();
        ViewGroup wall = openWall(main.get());
        ((ListView) wall.getChildAt(2)).performItemClick(row(wall, 0), 0, 0);
        main.pause().resume();
        settle(); // nothing is waiting yet
        server.addReward(appKey, Wallet.getInstance(app).getUserId(), 25);
        // Moving the main clock forward 30 s runs the poll the tap scheduled, and settle() then
        // waits for its request, so the 25 shows on screen without another resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        // No callback is set here, so the reward goes to the wallet and the balance text.
        assertEquals("Wallet: 25 Free Tokens", text(main.get(), R.id.balance));
    }
}

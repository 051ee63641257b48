/*
 * Runs the app and the example screen under Robolectric and writes a PNG of each to
 * target/screens/. The app test fills the offer server and the SDK state so every screen has
 * content. It finds the launcher activity through the package manager instead of naming
 * MainActivity, and it settles after each step so background answers are on screen before drawing.
 */
package com.free.bitcoin.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.king.rootchecker.R;
import com.my.offers.sdk.adapter.TabPagerExampleActivity;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;
import com.white.mobi.sdk.WMOfferWall;
import com.white.mobi.server.WhiteMobiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with Robolectric as its host: the White Mobi stand-in server,
 * then the manifest's launcher activity, and the TabPagerAdapter example. What each screen shows
 * is written to target/screens/. Not part of the plain test run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    /**
     * Draws the decor view into an ARGB_8888 bitmap of the same size and saves it as a PNG at
     * quality 100, creating target/screens first if needed. Native graphics mode is what makes the
     * drawing produce real pixels.
     */
    private static void screenshot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: " + activity.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
    }

    @Test
    public void app() throws Exception {
        WhiteMobiServer server = new WhiteMobiServer();
        try {
            WhiteMobiTest.holdOffers(server, 2, 1, "Play the puzzle game", "Try the music app");
            Tapjoy.currencyBalance = 10;
            VunglePub.videoWatchedToEnd = true;

            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            // The launcher intent is passed along so the activity sees the same intent Android
            // would start it with.
            Activity main = Robolectric.buildActivity(launcherClass, launcher).setup().get();
            settle();
            main.findViewById(R.id.vungle).performClick();
            settle();
            screenshot(main, "main.png");

            main.findViewById(R.id.white_mobi).performClick();
            // Robolectric records the intent from the white_mobi click instead of starting the
            // wall, so the wall is built here from that intent.
            Activity wall = Robolectric.buildActivity(WMOfferWall.class, shadowOf(app).getNextStartedActivity()).setup().get();
            settle();
            screenshot(wall, "white_mobi_wall.png");
        } finally {
            server.stop();
        }
    }

    @Test
    public void tabPagerExample() throws Exception {
        Activity example = Robolectric.buildActivity(TabPagerExampleActivity.class).setup().get();
        idle();
        screenshot(example, "tab_pager_example.png");
    }
}

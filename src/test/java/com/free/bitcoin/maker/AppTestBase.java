/*
 * Gives every test class a fresh app state, a way to launch MainActivity, and helpers that drain
 * the main looper and wait for background work. newProcess runs before each test. It empties or
 * resets the static state of the listed classes, clears WMManager's context and first-request
 * flag, routes AsyncTasks to a thread pool whose futures are kept, and fixes the device's
 * ANDROID_ID. Tests then use launch(), idle() or settle(), so work posted to the main thread has
 * run before they assert.
 */
package com.free.bitcoin.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.free.bitcoin.maker.offers.OffersManager;
import com.free.bitcoin.maker.offers.OffersManagerBase;
import com.free.bitcoin.maker.ui.MainActivity;
import com.my.offers.sdk.MyOffersManager;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;
import com.white.mobi.sdk.WMManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Launches MainActivity as Android does. Robolectric keeps static fields from test to test, so
 * the app's singletons and the stand-in SDKs' state start empty each time, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Shared by all tests; each submitted AsyncTask's future stays in backgroundTasks until
     * settle() has waited for it.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();
    /**
     * A copy-on-write list takes adds from any thread, even while settle() is iterating over it.
     */
    private static final List<Future<?>> backgroundTasks = new CopyOnWriteArrayList<>();
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {OffersManager.class, OffersManagerBase.class, Wallet.class, MainActivity.class,
                Tapjoy.class, TJPlacement.class, VunglePub.class, com.jirbo.adcolony.AdColony.class, com.fyber.Fyber.class,
                com.fyber.requesters.VirtualCurrencyRequester.class, MyOffersManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are emptied in place, even when final, so any code holding
                // the same object sees it empty.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    // A one-element array of the field's type holds that type's default value, so
                    // an int becomes 0, a boolean false and a reference null. Final fields of
                    // other kinds are left as they are.
                    field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
                }
            }
        }
        Field contextRef = WMManager.class.getDeclaredField("contextRef");
        contextRef.setAccessible(true);
        contextRef.set(null, null);
        WMManager.firstRequest = false;
        // AsyncTasks still run in the background, on threads whose end settle() can wait for.
        ShadowPausedAsyncTask.overrideExecutor(task -> backgroundTasks.add(background.submit(task)));
        // A fixed ANDROID_ID makes anything read from it the same in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    protected ActivityController<MainActivity> launch() {
        // setup() takes the activity through create, start and resume, and idle() then runs the
        // work those steps posted to the main thread.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, lets the background work started there finish, and takes its answers. */
    protected static void settle() throws Exception {
        idle();
        // get() blocks until the task ends and rethrows its failure wrapped in an
        // ExecutionException, so a failing background task fails the test.
        for (Future<?> task : backgroundTasks) {
            task.get();
        }
        backgroundTasks.clear();
        // Idling again runs the results that the background tasks posted back to the main thread.
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected int balance() {
        return Wallet.getInstance(app).getBalance();
    }
}

package com.bravitia.ebikehelper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitia.ebikehelper.device.DeviceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts each test as a user does: the device stand-in on 127.0.0.1 with the server settings
 * pointed at it, then the app's launcher, and signing in on the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected DeviceServer device;

    @Before
    public void startDevice() throws Exception {
        device = DeviceServer.start();
        System.setProperty("ReleaseServer", device.host());
        System.setProperty("TestServer", device.host());
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    /** Starts the launcher activity, as the home screen does. */
    protected Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent).get();
    }

    /** Starts the app, signs in with the given account on the sign-in screen, returns the main screen. */
    protected MainActivity signIn(String account) {
        LoginActivity login = next(LoginActivity.class, launch());
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        return next(MainActivity.class, login);
    }

    /** Starts the activity that the last step asked for, checking its type. */
    protected <T extends Activity> T next(Class<T> type, Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started, expected " + type.getSimpleName(), intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getName() + ", started " + intent.getComponent().getClassName());
        }
        return type.cast(start(intent).get());
    }

    protected ActivityController<? extends Activity> start(Intent intent) {
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms, running what falls due, as timers and polls do. */
    protected static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static <T extends Activity> T click(T activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), 10 s at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view in the activity's window, its dialogs and tips included, that shows exactly this text. */
    protected static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    protected static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text));
    }

    protected static boolean shown(Activity activity, String text) {
        return find(activity, text) != null;
    }

    /** Clicks the view showing this text, then lets a second pass for the dialogs it opens or closes. */
    protected static void click(Activity activity, String text) {
        find(activity, text).performClick();
        pass(1000);
    }

    /** Draws the window and moves the clock on, as the screen does, until no view shows this text (a tip's timer starts once its icon is drawn). */
    protected static void waitGone(Activity activity, String text) {
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        waitUntil(() -> {
            window.draw(new Canvas(frame));
            pass(500);
            return !shown(activity, text);
        });
    }

    /** The first view, depth first from root, that matches. */
    protected static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row at this adapter position of the screen's list, laid out on a 1080 x 4000 screen. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

/*
 * Runs the app once under Robolectric with native graphics, follows every activity started until
 * none is left, then saves the last window as a PNG and prints its visible texts. It does not
 * extend the test base, so it starts the device server and points both server properties at it
 * itself, building the host from the port. Started intents are read from the application's shadow,
 * so starts from any activity are followed, and the main looper is idled after each setup so the
 * next start is already queued.
 */
package com.bravitia.ebikehelper;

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

import com.bravitia.ebikehelper.device.DeviceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would: the device stand-in on 127.0.0.1, the server settings pointed
 * at it, the manifest's launcher activity with the real App. Draws the window into
 * target/screen.png and prints the activity that shows and its visible texts.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        DeviceServer device = DeviceServer.start();
        // The host ends with a slash, as the server properties hold base URLs.
        String host = "http://127.0.0.1:" + device.port() + "/";
        System.setProperty("ReleaseServer", host);
        System.setProperty("TestServer", host);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Each started intent is built and set up in turn, so a chain such as launcher then
        // sign-in ends on the last screen.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        // Sized from the decor view, which setup has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getName());
        printTexts(root);
        device.stop();
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // EditText is itself a TextView, so it is checked first; any other clickable text
            // counts as a button.
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            // An empty field prints its hint instead, so empty inputs still show what they ask
            // for.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + kind + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

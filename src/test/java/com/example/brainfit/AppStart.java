/*
 * Starts the app under Robolectric with native graphics on a 360 by 640 dp screen. Once the stub
 * server is up, it launches the launcher activity and, when the username property is set, signs in
 * through the real form. It then starts the activity that sign-in requested and draws the final
 * decor view into a PNG.
 */
package com.example.brainfit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): plays the host's part. It starts the launcher activity that the
 * manifest names, and each activity the app then asks for; with -Dbrainfit.username and
 * -Dbrainfit.password it types them into the sign-in form and taps sign in. It saves a PNG of the
 * last screen under target/ and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity, so requests made from the first setup onward can reach the
        // stub.
        StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Activity activity = start(launch);
        String username = System.getProperty("brainfit.username");
        if (username != null) {
            ((EditText) activity.findViewById(R.id.edt_username)).setText(username);
            ((EditText) activity.findViewById(R.id.edt_password)).setText(System.getProperty("brainfit.password"));
            activity.findViewById(R.id.btn_login).performClick();
            // A separate copy is needed because the lambdas below may only capture effectively
            // final variables, and activity is reassigned.
            Activity signIn = activity;
            // waitFor runs the main looper so the asynchronous sign-in answer can post its
            // startActivity; peek leaves the intent in place for the get on the next line.
            StubServer.waitFor("the next screen", () -> shadowOf(signIn).peekNextStartedActivity() != null);
            activity = start(shadowOf(signIn).getNextStartedActivity());
            // The three-second deadline is only a pause during which waitFor keeps running the
            // main looper, so the new screen's own answers and layout land before drawing; it
            // stays under waitFor's ten-second limit.
            long settled = System.currentTimeMillis() + 3000;
            StubServer.waitFor("the screen to settle", () -> System.currentTimeMillis() > settled);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + file);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Robolectric builds an activity from its class, so the intent's component class name is
        // loaded and checked to be an Activity; an intent with no component would throw a
        // NullPointerException here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

/*
 * Runs as a JUnit test so that Robolectric can host the app, with native graphics so drawing the
 * window gives real pixels. The backend and the player service are brought up before the activity
 * starts, so the screen's bind finds the service. Any text, result code and picture come from the
 * same started activity.
 */
package com.prisalor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, not part of the test run: starts SingleFragmentActivity with
 * -Dscreen=NAME and each -Dextra.NAME=VALUE as a string extra, with the stand-in backend running,
 * lets the loading finish, prints the texts on the screen and writes target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        StubBackend.ensureStarted();
        AppHost.hostPlayerService();
        String screen = System.getProperty("screen", "MusicListViewController");
        List<String> extras = new ArrayList<>();
        // Each property named extra.X adds the name X followed by its value. Extras are keyed by
        // name, so the order of the property set does not matter.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                extras.add(name.substring("extra.".length()));
                extras.add(System.getProperty(name));
            }
        }
        Activity activity = AppHost.start(screen, extras.toArray(new String[0])).get();
        // The condition looks only at the clock, so the looper and background tasks run for a
        // fixed three seconds of wall time. Anything the screen loads later is missing from the
        // output.
        long end = System.currentTimeMillis() + 3000;
        AppHost.idleUntil(() -> System.currentTimeMillis() > end);

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen " + screen + " shows:");
        for (String text : AppHost.texts(decor)) {
            System.out.println("  " + text.replace("\n", " / "));
        }
        // A screen that finishes itself while starting still has its texts printed, followed by
        // its result code.
        if (activity.isFinishing()) {
            System.out.println("Finished with result " + org.robolectric.Shadows.shadowOf(activity).getResultCode());
        }
        // The bitmap takes the decor view's laid-out size, and draw paints the whole window into
        // it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + screen + ".png");
        // Creates target/screens when it is missing, so the file can be opened.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}

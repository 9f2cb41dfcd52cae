package com.prisalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.player.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the app under Robolectric: starts SingleFragmentActivity as Android
 * would, hands the app's own player service to bindService, and gives MediaPlayer its media info.
 */
public final class AppHost {

    /**
     * Holds only static helpers.
     */
    private AppHost() {
    }

    /** The app's background tasks; they run only when idleUntil runs them. */
    public static PausedExecutorService backgroundTasks;

    /**
     * Starts SingleFragmentActivity with TAB_FRAGMENT and the given name, value pairs. The
     * screen's background tasks wait for idleUntil, so what the start posts runs first.
     */
    public static ActivityController<SingleFragmentActivity> start(String fragment, String... extras) {
        backgroundTasks = new PausedExecutorService();
        // The app's AsyncTasks go to this executor instead of running on their own.
        ShadowPausedAsyncTask.overrideExecutor(backgroundTasks);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        intent.putExtra("TAB_FRAGMENT", fragment);
        // Extras are read in pairs, and a trailing name without a value is dropped.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
    }

    /** What MediaPlayer was given to play, in order. */
    public static final List<DataSource> played = new ArrayList<>();

    /**
     * What Android does from the manifest: the player service runs and binds to the app. Every
     * url plays as a three-minute song.
     */
    public static PlayerService hostPlayerService() {
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            played.add(source);
            // 180000 ms is three minutes, with no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(180000, 0);
        });
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        Application application = RuntimeEnvironment.getApplication();
        // Makes bindService for the player service return this instance's binder.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, PlayerService.class), service.onBind(null));
        return service;
    }

    /** Runs the main looper and the background tasks until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // A 15 second limit in real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before the tasks so what the main thread posted reaches them, and again after
            // so the results they post back are handled.
            shadowOf(Looper.getMainLooper()).idle();
            if (backgroundTasks != null) {
                backgroundTasks.runAll();
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the app");
            }
            try {
                // Gives threads outside the looper and the executor real time to advance.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the latest dialog shown, or null when none was. */
    public static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The texts that the shown views hold, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view leaves out all its children as well.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

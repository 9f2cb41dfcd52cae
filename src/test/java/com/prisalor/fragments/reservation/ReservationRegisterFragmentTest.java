package com.prisalor.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prisalor.AppHost;
import com.prisalor.activities.CommonFragmentActivity;
import com.prisalor.layout.R;

import backend.StubBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReservationRegisterFragmentTest {

    private Activity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.ensureStarted();
    }

    /**
     * Only the email and the two password fields vary between calls; the names and phone are
     * fixed. The click goes to the navigation bar's right item, which acts as the submit button.
     */
    private void register(String email, String password, String confirm) {
        activity = AppHost.start("ReservationRegisterViewController").get();
        ((EditText) activity.findViewById(R.id.user_email_text)).setText(email);
        ((EditText) activity.findViewById(R.id.user_first_name_text)).setText("Ana");
        ((EditText) activity.findViewById(R.id.user_last_name_text)).setText("Reyes");
        ((EditText) activity.findViewById(R.id.user_phone_text)).setText("555-0100");
        ((EditText) activity.findViewById(R.id.user_password_text)).setText(password);
        ((EditText) activity.findViewById(R.id.user_password_confirm_text)).setText(confirm);
        activity.findViewById(R.id.right_navigation_item).performClick();
    }

    /**
     * The progress bar is added to and removed from the hosting activity's container, so its child
     * count shows whether a request is in flight.
     */
    private ViewGroup progressContainer() {
        return ((CommonFragmentActivity) activity).getProgressBarContainer();
    }

    @Test
    public void registersTheAccountAndLogsIn() {
        register("ana@example.com", "secret", "secret");
        Button registerItem = (Button) activity.findViewById(R.id.right_navigation_item);
        assertEquals(View.VISIBLE, registerItem.getVisibility());
        assertEquals("Register", registerItem.getText().toString());
        // the form is on its way, with the progress bar in the activity's container
        assertEquals(1, progressContainer().getChildCount());

        // Registration completes in the background, so the test idles until the activity finishes
        // rather than asserting straight away.
        AppHost.idleUntil(activity::isFinishing);
        assertEquals(13, shadowOf(activity).getResultCode());
        assertEquals("LOGIN", shadowOf(activity).getResultIntent().getStringExtra("beforeState"));
        assertEquals(0, progressContainer().getChildCount());
        SharedPreferences stored = activity.getSharedPreferences("app_cacher", Context.MODE_PRIVATE);
        assertTrue(stored.getBoolean("login", false));
        assertTrue(stored.getString("session", "").contains("\"session\""));
    }

    @Test
    public void differentOrEmptyPasswordsShowTheMismatchAndSendNothing() {
        // a differing confirmation, an empty one, and no password at all
        String[][] passwords = {{"secret", "secreT"}, {"secret", ""}, {"", ""}};
        for (String[] password : passwords) {
            // Resetting the recorded dialogs each round makes sure the message read below belongs
            // to this round's submission and not an earlier one.
            ShadowAlertDialog.reset();
            register("bo@example.com", password[0], password[1]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.reservation_update_password_doesnot_match), AppHost.latestDialogMessage());
            assertEquals(0, progressContainer().getChildCount());
            // An empty background queue shows that no request was started for the invalid input.
            assertFalse(AppHost.backgroundTasks.hasQueuedTasks());
        }
    }

    @Test
    public void aTakenEmailIsRefusedWithTheRegisterFailedDialog() {
        register("taken@example.com", "secret", "secret");
        // The first registration of the email must succeed and finish before the second; clearing
        // app_cacher then removes its login, so the final check reflects only the refused attempt.
        AppHost.idleUntil(activity::isFinishing);
        activity.getSharedPreferences("app_cacher", Context.MODE_PRIVATE).edit().clear().commit();

        register("taken@example.com", "other", "other");
        // The refusal comes back from the backend asynchronously, so the test waits for any dialog
        // to appear before checking its text.
        AppHost.idleUntil(() -> AppHost.latestDialogMessage() != null);
        assertEquals(activity.getString(R.string.reservation_register_failed), AppHost.latestDialogMessage());
        assertFalse(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("app_cacher", Context.MODE_PRIVATE).getBoolean("login", false));
    }
}

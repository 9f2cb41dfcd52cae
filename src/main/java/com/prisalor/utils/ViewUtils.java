/*
 * Small view helpers: a message dialog with one button, a spinner with a label built in code,
 * parsing of colour strings, and opening a URL in whichever app handles viewing it.
 */
package com.prisalor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisalor.layout.R;

public class ViewUtils {

    public static void showDialog(Activity activity, int messageId) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** A small spinner with a message beside it. */
    public static View getProgressBar(Context context, int messageId) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView message = new TextView(context);
        message.setText(messageId);
        // The 8 pixels of left padding are the gap between the spinner and its text.
        message.setPadding(8, 0, 0, 0);
        layout.addView(message);
        return layout;
    }

    /** The colour of a tint text such as "#3366cc". */
    public static int getColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. A
        // six-digit form gets full alpha, so "#3366cc" gives 0xff3366cc.
        return Color.parseColor(color);
    }

    public static void openLinkInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the context may be an application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

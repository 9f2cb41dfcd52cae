package com.prisalor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prisalor.layout.R;

/**
 * Base activity of the app's screens: a navigation bar (title and a right item that a screen
 * shows when it needs it), a progress bar container and the fragment container.
 */
public class CommonFragmentActivity extends Activity {

    protected TextView titleTextView;
    protected Button rightNavigationItem;
    private ViewGroup progressBarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, which give null otherwise; subclasses
        // read these fields after calling super.
        setContentView(R.layout.common_fragment_layout);
        titleTextView = (TextView) findViewById(R.id.navigation_text_view);
        rightNavigationItem = (Button) findViewById(R.id.right_navigation_item);
        progressBarContainer = (ViewGroup) findViewById(R.id.progress_bar_container);
    }

    /**
     * Null when the layout has no progress_bar_container view.
     */
    public ViewGroup getProgressBarContainer() {
        return progressBarContainer;
    }
}

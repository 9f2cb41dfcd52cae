package com.prisalor.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * A task that shows its progress bar inside the screen instead of a modal dialog, so the screen
 * stays usable while it works. The bar leaves when the task ends.
 */
public abstract class UnModalAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Activity activity;
    protected View progressBar;
    /**
     * Weak, so a running task does not keep the screen's views alive after the screen is gone.
     */
    private WeakReference<ViewGroup> viewsRef;

    public UnModalAsyncTask(Activity activity, View progressBar, WeakReference<ViewGroup> viewsRef) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.viewsRef = viewsRef;
    }

    /** Puts the progress bar at the top of the screen's views, while they are still there. */
    protected void placeProgressBar() {
        ViewGroup views = viewsRef.get();
        if (views != null) {
            views.addView(progressBar, 0);
        }
    }

    @Override
    protected void onPreExecute() {
        placeProgressBar();
    }

    @Override
    protected void onPostExecute(Result result) {
        // Removes the bar only if it was placed, since a bar never added has no parent. Subclasses
        // that override this must call super.
        if (progressBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
    }
}

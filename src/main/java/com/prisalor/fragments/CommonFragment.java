/*
 * Gives each screen a common lifecycle. onCreateView inflates the subclass's layout and finds the
 * holding activity's navigation views. loadData then runs a fixed chain of hooks that subclasses
 * override: preDataLoading, then either cached data passed straight to updateControlsWithData, or
 * a GET of getRequestUrl whose body goes to tryParseData and handleInBackground off the UI thread,
 * with updateControlsWithData or a failure dialog back on it. The base hooks do nothing or return
 * false or null, so a subclass that overrides none of them loads nothing.
 */
package com.prisalor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prisalor.api.HttpUtils;
import com.prisalor.api.UnModalAsyncTask;
import com.prisalor.layout.R;
import com.prisalor.utils.AppCacher;
import com.prisalor.utils.ImageManager;
import com.prisalor.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Base of the app's screens. It inflates the screen's layout into root, reaches the holding
 * activity's navigation bar, and loads the screen's data: from the cache when it can, else from
 * getRequestUrl() off the UI thread.
 */
public abstract class CommonFragment extends Fragment {

    protected ViewGroup root;
    protected TextView titleTextView;
    protected Button rightNavigationItem;

    private final ImageManager imageManager = new ImageManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // The navigation views belong to the activity's layout, not to root, so they are looked up
        // through the activity; they are null in an activity whose layout lacks those ids.
        titleTextView = (TextView) getHoldActivity().findViewById(R.id.navigation_text_view);
        rightNavigationItem = (Button) getHoldActivity().findViewById(R.id.right_navigation_item);
        return root;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(ViewGroup root);

    protected Intent getIntent() {
        return getActivity().getIntent();
    }

    protected Activity getHoldActivity() {
        return getActivity();
    }

    protected Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    protected AppCacher cacher() {
        return new AppCacher(getApplicationContext());
    }

    protected ImageManager getImageManager() {
        return imageManager;
    }

    /**
     * Returns the same object as getImageManager; both names reach the fragment's one manager.
     */
    protected ImageManager getImageDownloader() {
        return imageManager;
    }

    protected WeakReference<ViewGroup> getViewsRef() {
        // Wraps root weakly so the reference alone does not keep the views alive after the screen
        // goes; called before onCreateView, it wraps null.
        return new WeakReference<ViewGroup>(root);
    }

    protected void loadData() {
        final Activity activity = getHoldActivity();
        preDataLoading(activity);
        if (canUseCachedData()) {
            updateControlsWithData(activity);
            return;
        }
        final String url = getRequestUrl();
        // With no usable cache and no url, nothing is loaded and no progress bar is shown.
        if (url == null) {
            return;
        }
        new UnModalAsyncTask<Void, Void, Boolean>(activity,
                ViewUtils.getProgressBar(getApplicationContext(), R.string.loading), getViewsRef()) {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Any exception from the request or the parsing ends as false, just like a
                    // false from tryParseData, and so leads to the failure dialog.
                    if (tryParseData(HttpUtils.responseToString(HttpUtils.executeGetHttpRequest(url)))) {
                        handleInBackground();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean isCorrectData) {
                // Called first, so the progress bar leaves in both outcomes.
                super.onPostExecute(isCorrectData);
                if (isCorrectData) {
                    updateControlsWithData(activity);
                } else {
                    ViewUtils.showDialog(activity, R.string.data_loading_failure);
                }
            }
        }.execute();
    }

    protected void preDataLoading(Activity holdActivity) {
    }

    protected boolean canUseCachedData() {
        return false;
    }

    protected String getRequestUrl() {
        return null;
    }

    protected boolean tryParseData(String dataToParse) {
        return false;
    }

    protected void handleInBackground() {
    }

    protected void updateControlsWithData(Activity holdActivity) {
    }
}

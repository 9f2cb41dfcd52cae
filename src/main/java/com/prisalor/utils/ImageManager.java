/*
 * Fetches an image from a url in a background task, decodes it to a bitmap and passes it to a
 * small Target callback on the UI thread. download sets the bitmap as an ImageView's picture, and
 * downloadBgUrl sets it as a view's background. Nothing is cached, so each call fetches the image
 * again.
 */
package com.prisalor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Loads images off the UI thread and hands them to their views. */
public class ImageManager {

    public void download(String url, final ImageView imageView) {
        load(url, new Target() {
            public void set(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /** The bitmap becomes the view's background. */
    public void downloadBgUrl(String url, final View view) {
        load(url, new Target() {
            public void set(Bitmap bitmap) {
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
            }
        });
    }

    private interface Target {
        void set(Bitmap bitmap);
    }

    private void load(final String url, final Target target) {
        // Null or empty urls are skipped, which leaves the view as it was.
        if (url == null || url.length() == 0) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        // decodeStream gives null for data it cannot decode, which then ends like
                        // a failed fetch.
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap, from any failure, leaves the view unchanged.
                if (bitmap != null) {
                    target.set(bitmap);
                }
            }
        }.execute();
    }
}

package com.prisalor.api;

import android.os.Handler;
import android.os.Looper;

public class AppHandlers {

    /** A handler whose messages run on the UI thread. */
    public static Handler getUiHandler() {
        // A new handler on each call; all of them post to the same main looper.
        return new Handler(Looper.getMainLooper());
    }
}

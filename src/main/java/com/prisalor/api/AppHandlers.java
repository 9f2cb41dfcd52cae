package com.prisalor.api;

import android.os.Handler;
import android.os.Looper;

public class AppHandlers {

    private static Handler uiHandler;

    public static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }
}

package com.prisalor.utils;

import android.content.Context;

import com.prisalor.layout.R;

public class StringUtils {

    /** The time as minutes and two-digit seconds, e.g. 75 gives "1:15". */
    public static String makeTimeString(Context context, long secs) {
        // Minutes are not wrapped into hours: 3725 gives "62:05".
        return context.getString(R.string.durationformat, secs / 60, secs % 60);
    }
}

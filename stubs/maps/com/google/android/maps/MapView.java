/*
 * Stand-in for the Google Maps add-on's MapView, which no package registry serves. It is not a
 * map: it fills its area with a plain placeholder colour where the location's map would be.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    /**
     * Extends View rather than ViewGroup like the real MapView, so it can hold no child views.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffb3d9b3);
    }
}

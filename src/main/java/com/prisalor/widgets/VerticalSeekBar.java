/*
 * Turns the platform seek bar on its side. Measuring and sizing swap width and height so the
 * superclass lays out its usual horizontal track, and drawing rotates the canvas into place.
 * Touches are mapped by hand from vertical position to progress. A listener interface of its own
 * gets start, change and stop calls, in that order, during a drag.
 */
package com.prisalor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A seek bar drawn bottom to top: the top is the maximum. */
public class VerticalSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures with the specs swapped, and the swapped result is stored, so a
        // bar that measures 40 wide by 200 high horizontally ends up 40 wide by 200 high on its
        // side.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // With the translate applied first, a point (x, y) lands at (y, height - x), so the
        // track's left end, the minimum, sits at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar takes no touches.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setFromTouch(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setFromTouch(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setFromTouch(event.getY());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private void setFromTouch(float y) {
        // Progress counts up from the bottom. With max 100 and height 200, a touch at y 50 gives
        // 100 - 25 = 75. A touch at y -10 gives 105, which the clamp cuts to 100.
        int progress = getMax() - (int) (getMax() * y / getHeight());
        progress = Math.max(0, Math.min(getMax(), progress));
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (listener != null) {
            // Each touch step reports fromUser as true, including the step on release.
            listener.onProgressChanged(this, progress, true);
        }
    }
}

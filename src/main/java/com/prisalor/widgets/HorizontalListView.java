/*
 * Keeps one LinearLayout as the scroll view's single child. setAdapter moves the observer from the
 * old adapter to the new one and fills the row. Each later change notice empties the row and adds
 * one new view per item.
 */
package com.prisalor.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** A horizontal, scrolling row of the views that its adapter gives, rebuilt when the data change. */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;

    /**
     * One observer instance serves every adapter, so the same object can be unregistered from the
     * old adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null, because it is registered and read at once.
        adapter.registerDataSetObserver(observer);
        fillRow();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void fillRow() {
        row.removeAllViews();
        // getView gets no view to reuse, so each refill builds every item view anew.
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}

/*
 * Collects items in order. commit removes all child views and builds one horizontal row per item.
 * An item with neither a custom view nor text becomes a padded blank row. Any other item puts its
 * content across the row, with a chevron when asked. Rows whose item has an index path report
 * clicks and long clicks with that path. Items added after a commit appear only at the next
 * commit.
 */
package com.prisalor.widgets.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A vertical group of rows, built from the added items by commit. */
public class UITableView extends LinearLayout {

    public interface ClickListener {
        void onClick(UITableViewIndexPath indexPath);

        void onLongClick(UITableViewIndexPath indexPath);
    }

    /**
     * Items are never removed, so each commit rebuilds rows for every item added so far.
     */
    private final List<UITableViewItem> items = new ArrayList<UITableViewItem>();
    private ClickListener clickListener;

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addItem(UITableViewItem item) {
        items.add(item);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void commit() {
        removeAllViews();
        for (UITableViewItem item : items) {
            addView(buildRow(item));
        }
    }

    private View buildRow(UITableViewItem item) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(16, 12, 16, 12);
        View content = item.getCustomView();
        if (content != null) {
            // A view can have only one parent, so a custom view still in a row from an earlier
            // commit is detached first. Otherwise addView would throw IllegalStateException.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
        } else if (item.getText() != null) {
            content = new TextView(context);
            ((TextView) content).setText(item.getText());
        } else {
            // a blank separator between groups of rows
            row.setMinimumHeight(24);
            return row;
        }
        // Zero width with weight 1 makes the content take all the width that the chevron leaves.
        row.addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Only ACCESSORY_CHEVRON adds anything. The default of 0 adds no accessory.
        if (item.getAccessoryType() == UITableViewItem.ACCESSORY_CHEVRON) {
            TextView chevron = new TextView(context);
            chevron.setText("\u203a");
            chevron.setTextSize(24);
            row.addView(chevron);
        }
        final UITableViewIndexPath indexPath = item.getIndexPath();
        // The check runs when the row is built, so rows built before a listener was set never
        // respond. The handlers read the field at click time, so a listener set later replaces the
        // one they call.
        if (indexPath != null && clickListener != null) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(indexPath);
                }
            });
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clickListener.onLongClick(indexPath);
                    // Returning true consumes the long click, so no ordinary click follows it.
                    return true;
                }
            });
        }
        return row;
    }
}

/*
 * Holds what UITableView reads to build one row: text, a custom view, an index path for clicks and
 * an accessory type. A custom view takes precedence over text. The getters are package-private or
 * protected, so only table code reads them.
 */
package com.prisalor.widgets.tableview;

import android.view.View;

/** A row of a UITableView: a blank separator, a text row or a custom view. */
public class UITableViewItem {

    /**
     * accessoryType starts at 0, which the table treats as no accessory.
     */
    public static final int ACCESSORY_CHEVRON = 1;

    private String text;
    private View customView;
    private UITableViewIndexPath indexPath;
    private int accessoryType;

    public UITableViewItem() {
    }

    public UITableViewItem(String text) {
        this.text = text;
    }

    public UITableViewItem(View customView) {
        this.customView = customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    protected View getCustomView() {
        return customView;
    }

    String getText() {
        return text;
    }

    public void setIndexPath(UITableViewIndexPath indexPath) {
        this.indexPath = indexPath;
    }

    UITableViewIndexPath getIndexPath() {
        return indexPath;
    }

    public void setAccessoryType(int accessoryType) {
        this.accessoryType = accessoryType;
    }

    int getAccessoryType() {
        return accessoryType;
    }
}

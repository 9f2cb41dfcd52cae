/*
 * An immutable section and row pair naming a table row. The one-argument form means row 0.
 */
package com.prisalor.widgets.tableview;

public class UITableViewIndexPath {

    private final int section;
    private final int row;

    public UITableViewIndexPath(int section) {
        this(section, 0);
    }

    public UITableViewIndexPath(int section, int row) {
        this.section = section;
        this.row = row;
    }

    public int getSection() {
        return section;
    }
}

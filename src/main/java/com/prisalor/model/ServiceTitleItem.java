/*
 * Gives typed access to the thumbnail, name and bookit button of a service's title row.
 */
package com.prisalor.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalor.layout.R;
import com.prisalor.widgets.tableview.UITableViewItem;

/** The title row of a service, over the reservation_service_cell1 view. */
public class ServiceTitleItem extends UITableViewItem {

    /**
     * Each getter searches the custom view again on every call, so that view must already hold the
     * reservation_service_cell1 ids, or the result is null.
     */
    public ImageView getThumbnailView() {
        return (ImageView) getCustomView().findViewById(R.id.reservation_service_thumbnail);
    }

    public TextView getNameView() {
        return (TextView) getCustomView().findViewById(R.id.reservation_service_name);
    }

    public Button getBookitButton() {
        return (Button) getCustomView().findViewById(R.id.reservation_service_bookit);
    }
}

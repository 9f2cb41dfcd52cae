package com.prisalor.model;

import android.widget.TextView;

import com.prisalor.layout.R;
import com.prisalor.widgets.tableview.UITableViewItem;

/** The price row of a service, over the reservation_service_cell2 view. */
public class ServicePriceItem extends UITableViewItem {

    /**
     * Looked up in the custom view on each call; null when that view has no such id.
     */
    public TextView getPriceView() {
        return (TextView) getCustomView().findViewById(R.id.reservation_service_price);
    }

    public TextView getTimeView() {
        return (TextView) getCustomView().findViewById(R.id.reservation_service_time);
    }
}

/*
 * Shows the full details of one location, which arrives as a JSON string extra. Address fields go
 * into one table, a comment cell into a second and a map cell into a third. onCreateView must call
 * initViews before initTableView, because initViews looks up the table views that initTableView
 * fills. If a background URL was passed, the image is downloaded onto the root view by a task
 * posted to the UI handler.
 */
package com.prisalor.fragments.reservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalor.api.AppHandlers;
import com.prisalor.fragments.CommonFragment;
import com.prisalor.layout.R;
import com.prisalor.widgets.tableview.UITableView;
import com.prisalor.widgets.tableview.UITableViewItem;
import com.google.android.maps.MapView;

import org.json.JSONObject;

public class ReservationLocationDetailFragment extends CommonFragment {
	/**
	 * Parsed from the "location" extra in initViews; it stays null if parsing fails.
	 */
	private JSONObject location;
	
	private UITableView mapTableView;
	private UITableView addressTableView;
	private UITableView commentTableView;
	private MapView mapView;
	
	private TextView address1TextView;
	private TextView address2TextView;
	private TextView cityTextView;
	private TextView stateTextView;
	private TextView zipTextView;
	private TextView telephoneTextView;
	private TextView emailTextView;
	private TextView websiteTextView;
	private TextView commentTextView;
	
	private String backgroundUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initViews(root);
		initTableView();
		return root;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reservation_location_detail_layout;
	}
	
	@Override
	protected void initViews(ViewGroup root) {
		mapTableView = (UITableView) root.findViewById(R.id.locationMapTableView);
		addressTableView = (UITableView) root.findViewById(R.id.locationAddressTableView);
		commentTableView = (UITableView) root.findViewById(R.id.locationCommentTableView);
		
		address1TextView = (TextView) root.findViewById(R.id.address_address1_text);
		address2TextView = (TextView) root.findViewById(R.id.address_address2_text);
		cityTextView = (TextView) root.findViewById(R.id.address_city_text);
		stateTextView = (TextView) root.findViewById(R.id.address_state_text);
		zipTextView = (TextView) root.findViewById(R.id.address_zip_text);
		telephoneTextView = (TextView) root.findViewById(R.id.address_telephone_text);
		emailTextView = (TextView) root.findViewById(R.id.address_email_text);
		websiteTextView = (TextView) root.findViewById(R.id.address_website_text);
		commentTextView = (TextView) root.findViewById(R.id.address_comment_text);
		
		// The download is posted to the UI handler, so it runs as a separate message on that
		// handler's queue rather than inside initViews.
		backgroundUrl = getIntent().getStringExtra("TAB_BACKGROUND_URL");
        if (backgroundUrl != null) {
            AppHandlers.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    getImageManager().downloadBgUrl(backgroundUrl, ReservationLocationDetailFragment.this.root);
                }
            });
        }
        
        // optString returns an empty string for a missing key, so absent fields show blank. If the
        // extra is missing or not valid JSON, the constructor throws, none of the texts are set
        // and the exception is ignored.
        try {
			location = new JSONObject(getIntent().getStringExtra("location"));
			address1TextView.setText(location.optString("address_1"));
			address2TextView.setText(location.optString("address_2"));
			cityTextView.setText(location.optString("city"));
			stateTextView.setText(location.optString("state"));
			zipTextView.setText(location.optString("zip"));
			// The phone cell uses the telephone_display key.
			telephoneTextView.setText(location.optString("telephone_display"));
			emailTextView.setText(location.optString("email"));
			websiteTextView.setText(location.optString("website"));
			commentTextView.setText(location.optString("comments"));
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Wraps each layout cell as a table item. Cells 1 to 8 become the address table's rows in the
	 * order address 1, address 2, city, state, zip, telephone, email, website. Cell 9 goes to the
	 * map table and cell 10 to the comment table. commit() is called on each table only after all
	 * of its items have been added.
	 */
	private void initTableView() {
		LinearLayout label1 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell1);
		LinearLayout label2 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell2);
		LinearLayout label3 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell3);
		LinearLayout label4 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell4);
		LinearLayout label5 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell5);
		LinearLayout label6 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell6);
		LinearLayout label7 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell7);
		LinearLayout label8 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell8);
		LinearLayout label9 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell9);
		LinearLayout label10 = (LinearLayout) root.findViewById(R.id.reservation_location_detail_cell10);
		
		// The map and comment cells each form a single-item table of their own.
		UITableViewItem mapItem = new UITableViewItem(label9);
		UITableViewItem commentItem = new UITableViewItem(label10);
		
		UITableViewItem address1Item = new UITableViewItem(label1);
		UITableViewItem address2Item = new UITableViewItem(label2);
		UITableViewItem cityItem = new UITableViewItem(label3);
		UITableViewItem stateItem = new UITableViewItem(label4);
		UITableViewItem zipItem = new UITableViewItem(label5);
		UITableViewItem telephoneItem = new UITableViewItem(label6);
		UITableViewItem emailItem = new UITableViewItem(label7);
		UITableViewItem websiteItem = new UITableViewItem(label8);
		
		mapTableView.addItem(mapItem);
		commentTableView.addItem(commentItem);
		
		addressTableView.addItem(address1Item);
		addressTableView.addItem(address2Item);
		addressTableView.addItem(cityItem);
		addressTableView.addItem(stateItem);
		addressTableView.addItem(zipItem);
		addressTableView.addItem(telephoneItem);
		addressTableView.addItem(emailItem);
		addressTableView.addItem(websiteItem);
		
		mapTableView.commit();
		commentTableView.commit();
		addressTableView.commit();
	}
}

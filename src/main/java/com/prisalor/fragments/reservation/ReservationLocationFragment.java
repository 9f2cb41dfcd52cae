/*
 * Lists the locations passed as a JSON array string and lets the user pick one or open its
 * details. onCreateView runs initViews to install the click listener, then initValues to parse the
 * list, then reloadData to build one row per location. The listener reads locationList only when a
 * row is clicked, so it can be set up before the list exists. A tap returns the chosen location to
 * the caller with result code 9 and bookStep 1; a long tap opens a detail screen for it.
 */
package com.prisalor.fragments.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.AppHandlers;
import com.prisalor.fragments.CommonFragment;
import com.prisalor.layout.R;
import com.prisalor.widgets.tableview.UITableView;
import com.prisalor.widgets.tableview.UITableViewIndexPath;
import com.prisalor.widgets.tableview.UITableViewItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationLocationFragment extends CommonFragment {
	protected UITableView locationTableView;
	protected JSONArray locationList;
	protected String backgroundUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initViews(root);
		initValues();
		reloadData();
		return root;
	}

	@Override
	protected void initViews(ViewGroup root) {
		locationTableView = (UITableView) root.findViewById(R.id.locationTableView);
		locationTableView.setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(UITableViewIndexPath indexPath) {
				// The row's section is the location's index in locationList, set in reloadData;
				// separator rows carry no index path.
				JSONObject location = locationList.optJSONObject(indexPath.getSection());
				Activity activity = getHoldActivity();
				Intent intent = new Intent();
				intent.putExtra("location", location.toString());
				intent.putExtra("bookStep", 1);
				activity.setResult(9, intent);
				activity.finish();
			}
			@Override
            public void onLongClick(UITableViewIndexPath indexPath) {
				Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
				intent.putExtra("TAB_SPECIAL_ID", getIntent().getStringExtra("TAB_SPECIAL_ID"));
	            intent.putExtra("TAB_BACKGROUND_URL", backgroundUrl);
	            // The detail screen is a SingleFragmentActivity chosen by this fragment name, and
	            // it receives the same background URL and special ID.
	            intent.putExtra("TAB_FRAGMENT", "ReservationLocationDetailViewController");
	            intent.putExtra("location", locationList.optJSONObject(indexPath.getSection()).toString());
	            startActivityForResult(intent, 0);
            }
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reservation_location_layout;
	}
	
    protected void initValues() {
		Intent intent = getIntent();
		backgroundUrl = intent.getStringExtra("TAB_BACKGROUND_URL");
		if (backgroundUrl != null) {
            AppHandlers.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    getImageManager().downloadBgUrl(backgroundUrl, root);
                }
            });
        }
        // A missing or invalid locations extra leaves an empty array, so the table gets no rows.
        try {
        	this.locationList = new JSONArray(intent.getStringExtra("locations"));
        } catch (Exception e) {
        	this.locationList = new JSONArray();
        	e.printStackTrace();
        }
	}
	
	protected void reloadData() {
		for (int i=0; i<locationList.length(); i++) {
			JSONObject object = locationList.optJSONObject(i);
			String address1 = object.optString("address_1");
			String address2 = object.optString("address_2");
			String city = object.optString("city");
			String state = object.optString("state");
			String zip = object.optString("zip");
			// Empty address lines are left out. For example, address_1 "A1", an empty address_2,
			// city "C", state "S" and zip "Z" give "A1\nC, S  Z", with two spaces before the zip.
			String address = "";
			if (!address1.equals(""))
				address = String.format("%s%s\n", address, address1);
			if (!address2.equals(""))
				address = String.format("%s%s\n", address, address2);
			address = String.format("%s%s, %s  %s", address, city, state, zip);
			UITableViewItem item = new UITableViewItem(address);
			item.setIndexPath(new UITableViewIndexPath(i));
			locationTableView.addItem(item);
			
			// empty separator item between locations
			if (i<locationList.length()-1) {
				item = new UITableViewItem();
				locationTableView.addItem(item);
			}
		}
		locationTableView.commit();
	}
}

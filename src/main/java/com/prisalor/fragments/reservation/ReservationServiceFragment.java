/*
 * Shows a table of reservation services, two rows per service, and returns the chosen service to
 * the calling activity. The tab id read from the intent keys both the request URL and the cache
 * entry "RESERVATION_SERVICE_INFO_PROPERTY" plus that id. The list comes either from that cache or
 * from parsing a response, which is then saved there. Once data is in, reloadData turns the list
 * into rows. Each title row's book button hands its position to bookIt, which finishes the
 * activity with result code 10.
 */
package com.prisalor.fragments.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisalor.api.AppHandlers;
import com.prisalor.fragments.CommonFragment;
import com.prisalor.layout.R;
import com.prisalor.model.ReservationServiceItem;
import com.prisalor.model.ServicePriceItem;
import com.prisalor.model.ServiceTitleItem;
import com.prisalor.utils.JsonParserUtils;
import com.prisalor.widgets.tableview.UITableView;
import com.prisalor.widgets.tableview.UITableViewIndexPath;
import com.prisalor.widgets.tableview.UITableViewItem;

import java.util.List;

/**
 * Display reservation services main screen
 * 
 */

public class ReservationServiceFragment extends CommonFragment {	
	protected String backgroundUrl;	
	protected UITableView serviceTableView;
	/**
	 * Kept from onCreateView so that reloadData can inflate row layouts after the data arrives.
	 */
	protected LayoutInflater inflater;
	/**
	 * Service list shared by the cache check, the parser, row building and bookIt; the positions
	 * stored in button tags index into it.
	 */
	protected List<ReservationServiceItem> items;
	/**
	 * Assigned only in preDataLoading; before that, both the request URL and the cache key contain
	 * the text "null".
	 */
	protected String tabId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.reservation_service_layout;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){		
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		initViews(root);
		initValues();
		loadData();
		return root;
	}

	@Override
	protected void initViews(ViewGroup root) {
		serviceTableView = (UITableView) root.findViewById(R.id.serviceTableView);
		serviceTableView.setClickListener(new UITableView.ClickListener() {
			
			@Override
			public void onClick(UITableViewIndexPath indexPath) {
			}
			
			@Override
			public void onLongClick(UITableViewIndexPath indexPath) {
			}
		});
		
	}
	
	protected void initValues() {
		backgroundUrl = getIntent().getStringExtra("TAB_BACKGROUND_URL");
		if(backgroundUrl != null){
			AppHandlers.getUiHandler().post(new Runnable() {
				@Override
				public void run() {
					getImageManager().downloadBgUrl(backgroundUrl, root);
				}
			});
		}
	}
	
	@Override
	protected String getRequestUrl() {
		return String.format("http://www.appmaker.example/iphone/reserv_items.php?app_code=%s&tab_id=%s",
				cacher().getAppCode(), tabId);			
	}
	
	@Override
	protected boolean tryParseData(String dataToParse) {
		items = JsonParserUtils.parseReservationServiceData(dataToParse);				
		// Parsing counts as successful only if saving the parsed list to the cache also succeeds.
		return cacher().saveData("RESERVATION_SERVICE_INFO_PROPERTY" + tabId, items);
	}

	@Override
	protected void updateControlsWithData(Activity holdActivity) {
		reloadData();		
	}

	@Override
	protected void preDataLoading(Activity holdActivity) {
		final Intent intent = getIntent();
		tabId = intent.getStringExtra("TAB_SPECIAL_ID");	
		
	}

	@Override
	protected boolean canUseCachedData() {	
		// Unchecked cast: whatever object is stored under this key is taken to be the service
		// list.
		items = (List<ReservationServiceItem>) cacher().getData("RESERVATION_SERVICE_INFO_PROPERTY" + tabId);
		// An empty cached list is treated the same as no cached list.
		return items != null && items.size() > 0;
	}
	
	protected void reloadData() {		
		// Each service adds a title row and a price row, plus a blank spacer between services. For
		// example, 3 services give 3*2 + 2 = 8 items before commit. An empty list adds nothing but
		// still commits.
		for(int i = 0; i < items.size(); i++){
			for(int x = 0; x < 2; x++){
				ReservationServiceItem item = items.get(i);
				if(x == 0){
					// Each row inflates a fresh copy of the layout and keeps only one cell from
					// it.
					ViewGroup group = (ViewGroup)inflater.inflate(R.layout.reservation_service_layout, null);
					LinearLayout cell1 = (LinearLayout)group.findViewById(R.id.reservation_service_cell1);
					final ServiceTitleItem cellItem = new ServiceTitleItem();
					cellItem.setCustomView(cell1);
					getImageManager().download(item.getThumbnail(), cellItem.getThumbnailView());
					cellItem.getNameView().setText(item.getName());							
					// The tag records the service's position so that the click handler can look it
					// up in items.
					cellItem.getBookitButton().setTag(i);
					cellItem.getBookitButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int tag = (Integer) v.getTag();
							bookIt(tag);
							
						}
					});
					cellItem.setAccessoryType(UITableViewItem.ACCESSORY_CHEVRON);
					// Index paths use the service position as the first value and 0 or 1 for the
					// title or price row.
					cellItem.setIndexPath(new UITableViewIndexPath(i, x));							
					serviceTableView.addItem(cellItem);
					
				}
				else
				{
					final ServicePriceItem cellItem = new ServicePriceItem();
					ViewGroup group = (ViewGroup)inflater.inflate(R.layout.reservation_service_layout, null);
					LinearLayout cell2 = (LinearLayout)group.findViewById(R.id.reservation_service_cell2);							
					cellItem.setCustomView(cell2);
					String currency = "$";
					if (!item.getCurrency().equals(""))
					{
						currency = item.getCurrency();
					}
					// The price text is the item's currency symbol ("$" when it has none) followed by
					// the float's default string form, so 25 shows as "$25.0".
					float price = item.getPrice();
					cellItem.getPriceView().setText(currency + price);
					cellItem.getTimeView().setText(item.getMins() + " mins");
					cellItem.setAccessoryType(UITableViewItem.ACCESSORY_CHEVRON);
					cellItem.setIndexPath(new UITableViewIndexPath(i, x));							
					serviceTableView.addItem(cellItem);
				}
			}
			// The check keeps a spacer from being added after the last service.
			if (i < items.size() - 1){
				serviceTableView.addItem(new UITableViewItem());
			}
		}
		
		serviceTableView.commit();		
	}
	
	protected void bookIt(int index){
		// The index is the tag that reloadData set on the pressed book button.
		ReservationServiceItem item = items.get(index);
		
		final Activity activity = getHoldActivity();

		Intent intent = new Intent();		
		intent.putExtra("service", item);
		intent.putExtra("bookStep", 2);

		// The caller receives result code 10 and an intent holding the service and bookStep 2, and
		// this activity then closes.
		activity.setResult(10, intent);
		activity.finish();
	}
}

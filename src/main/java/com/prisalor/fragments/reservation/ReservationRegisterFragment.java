/*
 * Collects sign-up details, checks that the two password fields match and are not empty, and posts
 * the fields to the backend in a background task. If the JSON parser does not flag the response as
 * an error, the user is marked logged in and the response text is stored as the session. The
 * activity then finishes with result code 13 and beforeState LOGIN; otherwise a failure dialog is
 * shown. The right navigation item starts the flow through registerAccount.
 */
package com.prisalor.fragments.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisalor.activities.CommonFragmentActivity;
import com.prisalor.api.AppHandlers;
import com.prisalor.api.AppHttpUtils;
import com.prisalor.api.HttpUtils;
import com.prisalor.api.UnModalAsyncTask;
import com.prisalor.fragments.CommonFragment;
import com.prisalor.layout.R;
import com.prisalor.utils.JsonParserUtils;
import com.prisalor.utils.ViewUtils;
import com.prisalor.widgets.tableview.UITableView;
import com.prisalor.widgets.tableview.UITableViewItem;

import java.util.Map;

import org.apache.http.HttpResponse;

public class ReservationRegisterFragment extends CommonFragment {
	private EditText userEmailView;
	private EditText userFirstNameView;
	private EditText userLastNameView;
	private EditText userPhoneView;
	private EditText userPasswordView;
	private EditText userPasswordConfirmView;
	
	private String backgroundUrl;
	private UITableView tableView;
	
	/**
	 * Form fields are sent under these one-letter keys for email, first name, last name, password
	 * and phone. The confirmation field is only compared locally and is never sent.
	 */
	private static final String REGISTER_PARAM_EMAIL = "u";
	private static final String REGISTER_PARAM_FIRST_NAME = "f";
	private static final String REGISTER_PARAM_LAST_NAME = "l";
	private static final String REGISTER_PARAM_PASSWORD = "p";
	private static final String REGISTER_PARAM_PHONE = "c";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initViews(root);
		return root;
	}

	@Override
	protected void initViews(final ViewGroup root) {
		userEmailView = (EditText) root.findViewById(R.id.user_email_text);
		userFirstNameView = (EditText) root.findViewById(R.id.user_first_name_text);
		userLastNameView = (EditText) root.findViewById(R.id.user_last_name_text);
		userPhoneView = (EditText) root.findViewById(R.id.user_phone_text);
		userPasswordView = (EditText) root.findViewById(R.id.user_password_text);
		userPasswordConfirmView = (EditText) root.findViewById(R.id.user_password_confirm_text);
		tableView = (UITableView) root.findViewById(R.id.tableView);
		
		// The right navigation item is made visible and serves as this screen's register button.
		rightNavigationItem.setVisibility(View.VISIBLE);
		rightNavigationItem.setText(R.string.register);
		rightNavigationItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerAccount();
			}
		});
		
		backgroundUrl = getIntent().getStringExtra("TAB_BACKGROUND_URL");
		// Both a null URL and an empty URL skip the background download.
		if (backgroundUrl != null && backgroundUrl.length() > 0) {
            AppHandlers.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    getImageManager().downloadBgUrl(backgroundUrl, root);
                }
            });
        }
		initTableView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reservation_registeraccount_layout;
	}
	
	/**
	 * Wraps the six layout cells as table rows in form order (email, first name, last name, phone,
	 * password, confirmation), then commits the table once all of them are added.
	 */
	private void initTableView() {
		LinearLayout label1 = (LinearLayout) root.findViewById(R.id.reservation_registeraccount_cell1);
		LinearLayout label2 = (LinearLayout) root.findViewById(R.id.reservation_registeraccount_cell2);
		LinearLayout label3 = (LinearLayout) root.findViewById(R.id.reservation_registeraccount_cell3);
		LinearLayout label4 = (LinearLayout) root.findViewById(R.id.reservation_registeraccount_cell4);
		LinearLayout label5 = (LinearLayout) root.findViewById(R.id.reservation_registeraccount_cell5);
		LinearLayout label6 = (LinearLayout) root.findViewById(R.id.reservation_registeraccount_cell6);
		
		UITableViewItem emailItem = new UITableViewItem(label1);
		UITableViewItem firstNameItem = new UITableViewItem(label2);
		UITableViewItem lastNameItem = new UITableViewItem(label3);
		UITableViewItem phoneItem = new UITableViewItem(label4);
		UITableViewItem passwordItem = new UITableViewItem(label5);
		UITableViewItem confirmItem = new UITableViewItem(label6);
		
		tableView.addItem(emailItem);
		tableView.addItem(firstNameItem);
		tableView.addItem(lastNameItem);
		tableView.addItem(phoneItem);
		tableView.addItem(passwordItem);
		tableView.addItem(confirmItem);
		tableView.commit();
	}
	
	@Override
    protected String getRequestUrl() {
        // The app code comes from the cacher. The form fields travel in the POST body, not in this
        // query string.
        return String.format("https://www.appbackend.example/iphone/appuser_action.php?app_code=%s&action=7",
        		cacher().getAppCode());
    }
	
	private void registerAccount() {
		String password = userPasswordView.getText().toString();
		String passwordConfirm = userPasswordConfirmView.getText().toString();
		// A mismatch or an empty password shows the mismatch dialog and sends nothing. For
		// example, "abc" and "abd" fail, "" and "" fail, and only equal non-empty strings proceed.
		if (!password.equals(passwordConfirm) || password.length() == 0) {
			ViewUtils.showDialog(getHoldActivity(), R.string.reservation_update_password_doesnot_match);
		} else {
			UnModalAsyncTask<Map<String, String>, Void, Boolean> registerTask = new UnModalAsyncTask<Map<String, String>, Void, Boolean>(
		            getHoldActivity(), 
		            ViewUtils.getProgressBar(getApplicationContext(), R.string.reservation_update_profile_message), getViewsRef()) {
	
				// The progress bar is added to the host's progress bar container only when the
				// host is a CommonFragmentActivity.
				@Override
				protected void placeProgressBar() {
					if (activity != null && activity instanceof CommonFragmentActivity) {
						((CommonFragmentActivity) activity).getProgressBarContainer().addView(progressBar);
					}
				}
	
		        @Override
		        protected Boolean doInBackground(Map<String, String>... params) {
		            try {
		                String[] names = AppHttpUtils.getKeys(params[0]);
		                String[] values = AppHttpUtils.getValues(params[0]);
		                HttpResponse response = HttpUtils.executePostHttpRequest(getRequestUrl(), names, values);
		                String data = HttpUtils.responseToString(response);
		                boolean isCorrectData = tryParseData(data);
		                if (activity != null && isCorrectData) {
		                    handleInBackground();
			            }
		                return isCorrectData;
		            } catch (Exception e) {
		            	e.printStackTrace();
		            	return false;
		            }
		        }
		
		        @Override
		        protected void onPostExecute(Boolean isCorrectData) {
		            super.onPostExecute(isCorrectData);
		            if (isCorrectData) {
		                if (activity != null && activity instanceof CommonFragmentActivity) {
		                	((CommonFragmentActivity) activity).getProgressBarContainer().removeAllViews();
		                	updateControlsWithData(activity);
		                }
		            } else {
		            	if (activity != null) {
		            		ViewUtils.showDialog(getHoldActivity(), R.string.reservation_register_failed);
		            	}
		            }
		        }
		    };
		    // The map is filled after the task is created but before execute, which passes it in
		    // as params[0].
		    Map<String, String> params = AppHttpUtils.getEmptyParams();
		    params.put(REGISTER_PARAM_EMAIL, userEmailView.getText().toString());
		    params.put(REGISTER_PARAM_FIRST_NAME, userFirstNameView.getText().toString());
		    params.put(REGISTER_PARAM_LAST_NAME, userLastNameView.getText().toString());
		    params.put(REGISTER_PARAM_PHONE, userPhoneView.getText().toString());
		    params.put(REGISTER_PARAM_PASSWORD, password);
		    registerTask.execute(params);
		}
	}
	
    @Override
    protected boolean tryParseData(String dataToParse) {
        boolean result = true;
        if (!JsonParserUtils.isJsonError(dataToParse)) {
        	cacher().setLogin(true);
        	cacher().setSession(dataToParse);
        } else {
            result = false;
        }
        return result;
    }
    
    @Override
    protected void updateControlsWithData(Activity holdActivity) {
    	// Sets result code 13 with beforeState "LOGIN" and finishes, handing control back to the
    	// caller.
    	Intent intent = new Intent();
		intent.putExtra("beforeState", "LOGIN");
		holdActivity.setResult(13, intent);
    	holdActivity.finish();
    }
}

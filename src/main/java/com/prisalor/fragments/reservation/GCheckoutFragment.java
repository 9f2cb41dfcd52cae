/*
 * Shows a payment page in an embedded browser and watches each page load. When a loading URL
 * contains the cancel URL or the checkout environment's confirmation URL, it reacts; on
 * confirmation it hands the reservation's serial number back to the calling activity with result
 * code 16 and closes it. All URLs come from the launching intent. initViews routes the WebView
 * client's callbacks to the private onPageStarted and onPageFinished handlers, then loads the
 * start URL.
 */
package com.prisalor.fragments.reservation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisalor.fragments.CommonFragment;
import com.prisalor.layout.R;
import com.google.checkout.sdk.EnvironmentInterface;
import com.google.checkout.sdk.GCNetworkHandler;

import java.net.URL;

public class GCheckoutFragment extends CommonFragment {
	private String startUrl;
	private String returnUrl;
	private String cancelUrl;
	private String serialNumber;
	private WebView webView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initViews(root);
		return root;
	}

	@Override
	protected void initViews(ViewGroup root) {
		Intent intent = getIntent();
		startUrl = intent.getStringExtra("startUrl");
		cancelUrl = intent.getStringExtra("cancelUrl");
		returnUrl = intent.getStringExtra("returnUrl");
		serialNumber = intent.getStringExtra("serialNumber");
		
		webView = (WebView) root.findViewById(R.id.webView);
		WebViewClient client = new WebViewClient() {
			@Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
				GCheckoutFragment.this.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				GCheckoutFragment.this.onPageFinished(view, url);
			}
		};
		webView.setWebViewClient(client);
		// JavaScript is turned on for the loaded payment pages, and the built-in zoom controls let
		// the user scale them.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(startUrl);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reservation_checkout_payment_layout;
	}
	
	/**
	 * Matching is by substring on the lowercased URL, so a loading URL that merely contains the
	 * cancel or confirmation URL, for instance with a query string appended, still matches. An
	 * empty URL is skipped. Any exception, such as a malformed URL thrown by new URL, is printed
	 * and the page load carries on.
	 */
	private void onPageStarted(WebView view, String urlString, Bitmap favicon) {
		System.out.println(urlString);
		String newUrl = urlString.toLowerCase();
		if (newUrl.length() > 0) {
			try {
				URL url = new URL(newUrl);
				// drop the default port so the URL matches the cancel/confirmation URLs
				if (url.getPort() == 80)
					newUrl = newUrl.replace(":80", "");
				if (newUrl.indexOf(cancelUrl.toLowerCase()) > -1)
					paymentCancelled();
				GCNetworkHandler gcapi = GCNetworkHandler.sharedInstance();
				EnvironmentInterface env = gcapi.getEnvironment();
				if (newUrl.indexOf(env.getUrl(EnvironmentInterface.CommandType.CONFIRMATION, null)) > -1)
					paymentSucceed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void onPageFinished(WebView view, String url) {
		System.out.println(url);
		titleTextView.setText(R.string.reservation_gcheckout_title);
	}
	
	private void paymentCancelled() {
		
	}
	
	/**
	 * The result carries the serial number as the transaction ID, payment method 2 and a success
	 * flag under result code 16, and finish() hands control back to the calling activity.
	 */
	private void paymentSucceed() {
		Activity activity = getHoldActivity();
		Intent intent = new Intent();
		intent.putExtra("paymentTransactionID", serialNumber);
		intent.putExtra("paymentMethod", 2);
		intent.putExtra("paymentSuccess", true);
		activity.setResult(16, intent);
		activity.finish();
	}
}

/*
 * Drives the checkout web screen under Robolectric. It starts the screen with a cart-post start
 * URL, cancel and return URLs and a serial number, then checks that the web view loaded that URL
 * with JavaScript on. It then feeds the view's client a finished load and the start of a
 * confirmation URL, and expects the activity to finish with result code 16. The result intent must
 * carry the serial number as the transaction ID, payment method 2 and a success flag.
 */
package com.prisalor.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.checkout.sdk.EnvironmentInterface;
import com.google.checkout.sdk.GCNetworkHandler;
import com.prisalor.AppHost;
import com.prisalor.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCheckoutFragmentTest {

    @Test
    public void theConfirmationPageFinishesWithThePaymentResult() {
        // The start URL is built from the shared network handler's current environment, so the
        // assertion below compares against whatever host that environment gives.
        String startUrl = GCNetworkHandler.sharedInstance().getEnvironment()
                .getUrl(EnvironmentInterface.CommandType.CART_POST, "1234567890");
        Activity activity = AppHost.start("GCheckoutViewController", "startUrl", startUrl,
                "cancelUrl", "http://shop.example/cancel", "returnUrl", "http://shop.example/return",
                "serialNumber", "SN-42").get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals(startUrl, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // the checkout page, as it loads and then moves on to the confirmation
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric's WebView does not render pages, so the client's callbacks are called by
        // hand; a finished load of the start page must leave the navigation bar showing the
        // checkout title.
        client.onPageFinished(webView, startUrl);
        assertEquals(activity.getString(R.string.reservation_gcheckout_title),
                ((TextView) activity.findViewById(R.id.navigation_text_view)).getText().toString());
        // The confirmation URL is upper-cased and carries the serial number in its query, so the
        // test expects the screen to recognise it regardless of letter case, and to act on the
        // start of the load without waiting for it to finish.
        client.onPageStarted(webView, GCNetworkHandler.sharedInstance().getEnvironment()
                .getUrl(EnvironmentInterface.CommandType.CONFIRMATION, "?o=SN-42").toUpperCase(), null);

        assertTrue(activity.isFinishing());
        assertEquals(16, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("SN-42", result.getStringExtra("paymentTransactionID"));
        assertEquals(2, result.getIntExtra("paymentMethod", 0));
        assertTrue(result.getBooleanExtra("paymentSuccess", false));
    }
}

package com.google.checkout.sdk;

/**
 * Interface required for handling responses from Google Checkout
 **/
public interface GoogleCheckoutResponseHandler {
  /**
   * Callback invoked when response from Google Checkout is available.
   *
   * @param xmlResponse The encapsulated response object
   */
  public void googleCheckoutResponseReceived(Object xmlResponse);
}

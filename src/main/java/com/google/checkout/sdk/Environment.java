package com.google.checkout.sdk;

/**
 * The checkout sandbox: a distinct base url for each command type, in lower case so it can be
 * found in a lower-cased page url.
 */
public class Environment implements EnvironmentInterface {

  private static final String BASE_URL = "https://sandbox.google.com/checkout/";

  public String getUrl(CommandType commandType, String extension) {
    String url;
    switch (commandType) {
      case CART_POST:
        url = BASE_URL + "api/checkout/v2/merchantcheckout/";
        break;
      case ORDER_PROCESSING:
        url = BASE_URL + "api/checkout/v2/request/";
        break;
      case REPORTS:
        url = BASE_URL + "api/checkout/v2/reports/";
        break;
      // Every other command type gets the confirmation page, and the extension is still added.
      default:
        url = BASE_URL + "view/buy/confirmation";
        break;
    }
    // A null extension gives the bare url; any other is appended as is, with no separator added.
    return extension == null ? url : url + extension;
  }
}

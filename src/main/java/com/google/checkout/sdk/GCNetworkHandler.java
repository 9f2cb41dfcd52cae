package com.google.checkout.sdk;

/**
 * The one shared handler of the checkout requests: it holds the environment that gives their urls
 * and the merchant's currency code.
 */
public class GCNetworkHandler {

  private static GCNetworkHandler instance;

  private final EnvironmentInterface environment = new Environment();
  private final String currencyCode = "USD";

  /**
   * Synchronized so two threads asking at once still share one instance, made on the first call.
   */
  public static synchronized GCNetworkHandler sharedInstance() {
    if (instance == null) {
      instance = new GCNetworkHandler();
    }
    return instance;
  }

  public EnvironmentInterface getEnvironment() {
    return environment;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }
}

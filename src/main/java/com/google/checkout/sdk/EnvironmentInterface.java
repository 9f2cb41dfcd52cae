package com.google.checkout.sdk;

/**
 * Supplies endpoint urls so request code does not hard-code a server address.
 */
public interface EnvironmentInterface {

  /**
   * The type of command that we'd like to receive an url for
   *
   */
  public enum CommandType {
    /**
     * Each constant selects a distinct base url; extension is appended to it.
     */
    CART_POST, ORDER_PROCESSING, REPORTS, CONFIRMATION
  }

  /**
   * return the url corresponding to a specific CommandType
   *
   * @param commandType The type of url we need
   * @param extension The string we'd like to append to an url
   * @return the corresponding url
   */
  public String getUrl(CommandType commandType, String extension);
}

/*
 * Wraps a single ShoppingCart and renders it as a form-encoded POST body. toString writes the type
 * field, then appends each stored value's own text, which for the cart begins with "&".
 */
package com.google.checkout.sdk;

import java.util.HashMap;

public class CheckoutShoppingCart {

  private HashMap<Object, Object> dataDict = new HashMap<Object, Object>();

  /**
   * Function to set the ShoppingCart
   *
   * @param shoppingCart ShoppingCart
   */
  public void setShoppingCart(ShoppingCart shoppingCart) {
    dataDict.put("shopping-cart", shoppingCart);
  }

  /**
   * Function to retrieve the ShoppingCart
   *
   * @return ShoppingCart
   */
  public ShoppingCart getShoppingCart() {
    return (ShoppingCart) dataDict.get("shopping-cart");
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("_type=checkout-shopping-cart");
    // If no cart has been set, only the type field is returned.
    for (Object key : dataDict.keySet()) {
      buffer.append(dataDict.get(key));
    }
    return buffer.toString();
  }
}

package com.google.checkout.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShoppingCartItem {
	
	private HashMap<Object, Object> dataDict = new HashMap<Object, Object>();
	/**
	 * Supplies the currency code written next to the unit price.
	 */
	private GCNetworkHandler context;
	
	/*
	 * Constructor for ShoppingCartItem
	 */
	public ShoppingCartItem(GCNetworkHandler context) {
		this.context = context;
	}

	public String getItemName() {
		return (String) dataDict.get("item-name");
	}

	public void setItemName(String itemName) {
		dataDict.put("item-name", itemName);
	}

	public String getItemDescription() {
		return (String) dataDict.get("item-description");
	}

	public void setItemDescription(String itemDescription) {
		dataDict.put("item-description", itemDescription);
	}

	public float getUnitPrice() {
		// Throws if no unit price was set, since parsing a null string fails.
		return Float.parseFloat((String) dataDict.get("unit-price"));
	}

	public void setUnitPrice(float unitPrice) {
		// Stored as text with two decimals and a decimal point, so 3.456f becomes "3.46" in any locale.
		dataDict.put("unit-price", String.format(Locale.US, "%.2f", unitPrice));
	}
	
	public int getQuantity() {
		// the quantity may be stored as an Integer or as a String
		return Integer.parseInt(String.valueOf(dataDict.get("quantity")));
	}

	public void setQuantity(int quantity) {
		dataDict.put("quantity", quantity);
	}
	
	/*
	 * Always returns NULL.
	 */
	public Object valueForUndefinedKey(String key){
		return null;
	}
	public void setValue(String key, Object value){
		Object maybeArray = dataDict.get(key);
		// An existing List collects the value instead of being replaced.
		if ( maybeArray instanceof List ) {
		    ((List<Object>) maybeArray).add(value);
		} else {
		    dataDict.put(key, value);
		}
	}
	/*
	 * Returns the Item as an HTTP POST formatted String
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for(Object key: dataDict.keySet()) {
			String keyString = key.toString();
			// The price also emits a ".currency" pair, which needs a non-null context.
			if(keyString.indexOf("unit-price") > -1){
				buffer.append(String.format("&--prefix--.%s=%s", keyString, encode(dataDict.get(keyString))));
				buffer.append(String.format("&--prefix--.%s.currency=%s", keyString, context.getCurrencyCode()));
			} else {
				// "--prefix--" is left for ShoppingCart to replace with the item's position.
				buffer.append(String.format("&--prefix--.%s=%s", keyString, encode(dataDict.get(keyString))));
			}
		}
		return buffer.toString();
	}

	/*
	 * URL-encodes a value as UTF-8, so that "&", "=" and spaces stay inside it.
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Keeps the cart's item list in a map under "items" and renders it as POST fields. toString asks
 * each item for its text, then swaps the item's placeholder prefix for a numbered path.
 */
package com.google.checkout.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCart {
	private HashMap<Object, Object> dataDict = new HashMap<Object, Object>() ;
	
	public void addShoppingCartItem(ShoppingCartItem shoppingCartItem) {
		List<ShoppingCartItem> cartItems = getShoppingCartItems();
		cartItems.add(shoppingCartItem);
		setShoppingCartItems(cartItems);
		
	}
	public List<ShoppingCartItem> getShoppingCartItems() {
		// On first access this creates and stores an empty list, so addShoppingCartItem can append
		// without a null check.
		List<ShoppingCartItem> array = (List<ShoppingCartItem>)dataDict.get("items");
		if (array == null) {
			array = new ArrayList<ShoppingCartItem>();
			dataDict.put("items", array);
		}
		return array;
	}
	public void setShoppingCartItems(List<ShoppingCartItem> shoppingCartItems) {
		dataDict.put("items", shoppingCartItems);
	}
	@Override
	public String toString() {
        StringBuffer buffer = new StringBuffer();
		for(Object key: dataDict.keySet()) {
			if(dataDict.get(key) instanceof List) {
				List<Object> objectList = (List<Object>) dataDict.get(key);
				// Numbering starts at 1, so the second item's fields become
				// "&shopping-cart.items.item-2.<field>=...".
				for(int i=0,variableIndex=1; i < objectList.size(); i++,variableIndex++) {
					String postValues = objectList.get(i).toString();
					postValues = postValues.replace("--prefix--", String.format("shopping-cart.items.item-%d", variableIndex) );
					buffer.append(postValues);
				}
			}
		}
		return buffer.toString();
	}	
}

/*
 * Checks the form-encoded bodies that checkout request objects give from toString. Nested names
 * join with dots, and cart items are numbered from 1 as item-N. Prices have two decimals and a
 * currency key, and text is URL-encoded. Bodies are compared as sets of pairs, so order is checked
 * only for the leading _type pair.
 */
package com.google.checkout.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CheckoutRequestBodiesTest {

    /**
     * A set ignores both pair order and repeated pairs.
     */
    private static Set<String> pairs(String body) {
        return new HashSet<>(Arrays.asList(body.split("&")));
    }

    @Test
    public void aCartGivesEachItemsFieldsUnderItsNumber() {
        GCNetworkHandler handler = GCNetworkHandler.sharedInstance();
        ShoppingCart cart = new ShoppingCart();
        ShoppingCartItem haircut = new ShoppingCartItem(handler);
        haircut.setItemName("Haircut");
        haircut.setItemDescription("30 mins");
        haircut.setUnitPrice(25f);
        haircut.setQuantity(1);
        cart.addShoppingCartItem(haircut);
        ShoppingCartItem massage = new ShoppingCartItem(handler);
        massage.setItemName("Massage");
        // 60.456 must come out as 60.46, two decimals rounded.
        massage.setUnitPrice(60.456f);
        massage.setQuantity(2);
        cart.addShoppingCartItem(massage);
        CheckoutShoppingCart checkout = new CheckoutShoppingCart();
        checkout.setShoppingCart(cart);

        String body = checkout.toString();
        // Only the first pair's position is checked; the rest may come in any order.
        assertEquals("_type=checkout-shopping-cart", body.substring(0, body.indexOf('&')));
        assertEquals(Set.of("_type=checkout-shopping-cart",
                "shopping-cart.items.item-1.item-name=Haircut",
                "shopping-cart.items.item-1.item-description=30+mins",
                "shopping-cart.items.item-1.unit-price=25.00",
                "shopping-cart.items.item-1.unit-price.currency=USD",
                "shopping-cart.items.item-1.quantity=1",
                "shopping-cart.items.item-2.item-name=Massage",
                "shopping-cart.items.item-2.unit-price=60.46",
                "shopping-cart.items.item-2.unit-price.currency=USD",
                "shopping-cart.items.item-2.quantity=2"), pairs(body));
    }

    @Test
    public void anItemKeepsItsPriceUnderADecimalCommaLocaleAndEncodesItsText() {
        Locale locale = Locale.getDefault();
        // A German default locale writes decimals with a comma. The body must still read 3.50. The
        // finally block restores the locale so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            ShoppingCartItem item = new ShoppingCartItem(GCNetworkHandler.sharedInstance());
            item.setItemName("Fish & Chips");
            item.setItemDescription("Größe=L");
            item.setUnitPrice(3.5f);
            assertEquals(3.5f, item.getUnitPrice(), 0f);
            // The empty string is the empty piece that split gives from an empty stretch between
            // separators, such as a leading &. A lone item's keys start with --prefix-- where a
            // cart's start with shopping-cart.items.item-N. The & and = in the text are
            // percent-encoded, and other letters become UTF-8 escapes.
            assertEquals(Set.of("", "--prefix--.item-name=Fish+%26+Chips",
                    "--prefix--.item-description=Gr%C3%B6%C3%9Fe%3DL",
                    "--prefix--.unit-price=3.50",
                    "--prefix--.unit-price.currency=USD"), pairs(item.toString()));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aNotificationHistoryRequestNamesItsSerialNumber() {
        NotificationHistoryRequest request = new NotificationHistoryRequest();
        request.setSerialNumber("SN-42");
        // With a single field, the whole body is compared as an exact string, order included.
        assertEquals("_type=notification-history-request&serial-number=SN-42", request.toString());
    }
}

/*
 * Holds one bookable service as read from a reservation answer: its name, thumbnail, price with
 * its currency, and mins. Strings start empty and numbers start at zero until set.
 */
package com.prisalor.model;

import java.io.Serializable;

/** A service that can be booked. */
public class ReservationServiceItem implements Serializable {

    private String name = "";
    private String thumbnail = "";
    /**
     * A float, so it keeps about seven significant digits of the price.
     */
    private float price;
    private String currency = "";
    private int mins;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getMins() {
        return mins;
    }

    public void setMins(int mins) {
        this.mins = mins;
    }
}

package com.google.checkout.sdk;

import java.util.HashMap;

/**
 * Builds a POST body requesting notification history for one serial number.
 */
public class NotificationHistoryRequest {


    private HashMap<Object, Object> dataDict = new HashMap<Object, Object>();

    /**
     * Function to retrieve the internal serial number used by Google Checkout
     *
     * @return Serial number
     */
    public String getSerialNumber() {
        return (String) dataDict.get("serial-number");
    }


    /**
     * Function to set the internal serial number used by Google Checkout
     *
     * @param sNumber Serial number
     **/
    public void setSerialNumber(String sNumber) {
        dataDict.put("serial-number", sNumber);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("_type=notification-history-request");
        for(Object key: dataDict.keySet()) {
            // Each entry becomes "&key=value"; an unset serial number leaves only the type marker.
            buffer.append(String.format("&%s=%s", key, dataDict.get(key)));
        }
        return buffer.toString();
    }
}

package com.prisalor.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppHttpUtils {

    /** An empty map that keeps its parameters in the order they are put. */
    public static Map<String, String> getEmptyParams() {
        return new LinkedHashMap<String, String>();
    }

    /**
     * Keys and values come out in matching order, so index i of each array belongs to the same
     * pair.
     */
    public static String[] getKeys(Map<String, String> params) {
        return params.keySet().toArray(new String[params.size()]);
    }

    public static String[] getValues(Map<String, String> params) {
        return params.values().toArray(new String[params.size()]);
    }
}

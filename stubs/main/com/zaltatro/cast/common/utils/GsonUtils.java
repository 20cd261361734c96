// Stands in for the cast SDK's Gson helper (com.zaltatro.cast.common.utils.GsonUtils).
package com.zaltatro.cast.common.utils;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    /** The object as JSON, or null when Gson fails. */
    public static String toJsonIgnoreException(Object value) {
        try {
            return GSON.toJson(value);
        } catch (Exception e) {
            return null;
        }
    }
}

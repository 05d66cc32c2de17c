package com.talvavan.pay.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON through one Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    /** The object the JSON text holds, or null when it holds none of that type. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

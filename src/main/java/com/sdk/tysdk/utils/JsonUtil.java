package com.sdk.tysdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class JsonUtil {

    /**
     * The text as a T, or null when it is empty or does not parse.
     */
    public static <T> T parseJsonToBean(String json, Class<T> type) {
        try {
            // Gson returns null for a null or empty string, without throwing.
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            LG.e("JsonUtil", "parse " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * A top-level field as text (JSON for an object or array), or null when absent.
     */
    public static String getFieldValue(String json, String name) {
        try {
            // Text that is not a JSON object throws here, and the method returns null.
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement value = object.get(name);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            // A primitive gives its plain text, so "5" and 5 both give 5. An object or array gives
            // its JSON.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}

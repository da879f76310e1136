/*
 * Reads Gson trees without letting exceptions reach the caller: each method checks the element
 * kind before converting, and returns null, an empty string, 0 or the caller's default when the
 * text, object or field does not fit. parse is the only place where raw text becomes a tree.
 */
package com.rendara.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Gson 读取, 全部容错: 解析失败、字段缺失或类型不对时返回 null / "" / 0
 */
public class JsonHelper {

    private static JsonElement parse(String json) {
        try {
            // parseString accepts any JSON value, so a top-level array or number also parses, and
            // the typed getters below reject it.
            return json == null ? null : JsonParser.parseString(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static JsonObject getAsObject(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonObject getAsObject(JsonObject obj, String name) {
        // A field holding JSON null is a JsonNull, which is neither an object nor a primitive, so
        // it also gives null.
        JsonElement e = obj == null ? null : obj.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray getAsArray(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    public static JsonArray getAsArray(JsonObject obj, String name) {
        JsonElement e = obj == null ? null : obj.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    public static String getAsString(JsonObject obj, String name) {
        JsonElement e = obj == null ? null : obj.get(name);
        // Numbers and booleans come back as their text: 200 gives "200", and true gives "true".
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    public static int getAsInt(JsonObject obj, String name) {
        try {
            JsonElement e = obj == null ? null : obj.get(name);
            // A numeric string converts, so "200" gives 200; text such as "OK" throws inside and
            // gives 0.
            return e != null && e.isJsonPrimitive() ? e.getAsInt() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** def when the field is missing or not a primitive */
    public static String getAsString(JsonObject obj, String name, String def) {
        JsonElement e = obj == null ? null : obj.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
    }

    /** def when the field is missing or not a number */
    public static int getAsInt(JsonObject obj, String name, int def) {
        try {
            JsonElement e = obj == null ? null : obj.get(name);
            return e != null && e.isJsonPrimitive() ? e.getAsInt() : def;
        } catch (Exception e) {
            return def;
        }
    }
}

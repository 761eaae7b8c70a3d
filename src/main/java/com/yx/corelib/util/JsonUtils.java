package com.yx.corelib.util;

import com.google.gson.Gson;

/** JSON to and from beans; field names are the JSON keys. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}

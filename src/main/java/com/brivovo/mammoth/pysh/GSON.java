/*
 * Shares one Gson between every caller for converting beans to and from JSON text.
 */
package com.brivovo.mammoth.pysh;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One shared Gson for turning beans into JSON text and back.
 */
public class GSON {

    /**
     * Gson holds no state between calls and is thread-safe, so one instance can serve all threads.
     */
    private static final Gson gson = new Gson();

    private GSON() {
    }

    /**
     * A null object gives the text "null".
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Returns null for null or empty text; text that is not valid JSON for the class throws
     * JsonSyntaxException.
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * The type names the list, e.g. new TypeToken&lt;List&lt;Bean&gt;&gt;(){}.getType(). Returns null
     * for null or empty text.
     */
    public static <T> List<T> toList(String json, Type type) {
        // The cast to List<T> is unchecked, so a type that does not describe a List fails later,
        // where the result is used.
        return gson.fromJson(json, type);
    }
}

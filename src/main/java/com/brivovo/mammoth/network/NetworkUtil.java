/*
 * Provides static helpers for Retrofit responses. getResponseRight returns the body or null, and
 * delNullValue strips map entries whose value fails MyStringUtils.isString.
 */
package com.brivovo.mammoth.network;

import com.brivovo.mammoth.util.MyStringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Response;

public class NetworkUtil {

    public static <T> T getResponseRight(Class<T> u, Response<T> response) {

        // A missing response or an empty body gives null, so callers must null-check the result.
        if (response == null || response.body() == null) {
            return null;
        }
        try {
            return response.body();
        } catch (Exception e) {
            return null;
        }
    }

    private static void delNullValue(HashMap map) {
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // String.valueOf turns a null value into the text "null", so a null entry is tested as
            // that four-letter string.
            String sea = String.valueOf(entry.getValue());
            if (!MyStringUtils.isString(sea)) {
                it.remove();
            }
        }
    }
}

/*
 * Keeps a search history in a private SharedPreferences file, one long timestamp per search text,
 * through a single process-wide instance. set writes or overwrites a text's time, so a repeated
 * search keeps one entry with a newer time. getAll reads every entry back and orders it by time.
 * remove, clear and isEmpty work on the same file, and every write goes through apply, which
 * commits asynchronously.
 */
package com.brivovo.mammoth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The search history: each search text is a key in its own prefs file, stored with the time it
 * was last searched, so repeating a search moves it to the front.
 */
public class CommonSharedPrefs {

    private static final String FILE_NAME = "search_history";

    private static CommonSharedPrefs instance;

    private final SharedPreferences preferences;

    private CommonSharedPrefs(Context context) {
        // Taking the application context means the shared instance keeps no reference to the
        // caller's Activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads that call this first at the same moment still build only one
     * instance; the context passed by later calls is ignored.
     */
    public static synchronized CommonSharedPrefs getCommonSharedPrefs(Context context) {
        if (instance == null) {
            instance = new CommonSharedPrefs(context);
        }
        return instance;
    }

    /**
     * Stores the text with its search time in epoch milliseconds.
     */
    public void set(String key, long timeMillis) {
        // Null or empty text is dropped, so no blank history entry is ever written.
        if (key == null || key.length() == 0) {
            return;
        }
        preferences.edit().putLong(key, timeMillis).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    public boolean isEmpty() {
        return preferences.getAll().isEmpty();
    }

    /**
     * Every stored text, the most recent search first.
     */
    public List<String> getAll() {
        final Map<String, ?> all = preferences.getAll();
        List<String> keys = new ArrayList<>(all.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long ta = timeOf(all.get(a));
                long tb = timeOf(all.get(b));
                // Newer times sort first and equal times fall back to alphabetical order, e.g.
                // "b"@200, "a"@100, "c"@100 gives b, a, c.
                return ta == tb ? a.compareTo(b) : (ta > tb ? -1 : 1);
            }
        });
        return keys;
    }

    private static long timeOf(Object value) {
        // A value that is not a Number counts as 0, so it sorts after every entry with a positive
        // time.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}

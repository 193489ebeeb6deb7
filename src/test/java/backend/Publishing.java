/*
 * Changes the backend's article list during a test: publish inserts a parsed article first and
 * withdraw removes it, each under the store's monitor.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** For tests: articles the backend's editors publish, and withdraw, while the app runs. */
public final class Publishing {

    private Publishing() {
    }

    /** Puts an article (the seed's form, as JSON text) at the top of its channel; returns it, for {@link #withdraw}. */
    public static JsonObject publish(Backend b, String json) {
        JsonObject a = JsonParser.parseString(json).getAsJsonObject();
        synchronized (b.store()) {
            b.store().articles.add(0, a);
        }
        return a;
    }

    /**
     * Removes the first article equal to a, compared member by member as Gson compares
     * JsonObjects; if none matches, nothing changes.
     */
    public static void withdraw(Backend b, JsonObject a) {
        synchronized (b.store()) {
            b.store().articles.remove(a);
        }
    }
}

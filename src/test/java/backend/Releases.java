/*
 * Rewrites one app version record in the backend's config for a test and puts it back afterwards.
 * publish changes the code, text and APK address of the record with the given name and returns a
 * copy of its earlier state. restore writes that copy back. Both work under the store's monitor.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** For tests: the backend's app version records, changed as its operators publish a release. */
public final class Releases {

    private Releases() {
    }

    /**
     * Publishes a version of the app called name (its record's code, text and APK address);
     * returns the record as it was, for {@link #restore}.
     */
    public static JsonObject publish(Backend b, String name, int versionCode, String description) {
        synchronized (b.store()) {
            for (JsonElement e : b.store().config.getAsJsonArray("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (name.equals(Store.str(v, "name"))) {
                    // The copy is taken before the changes below, so the returned record keeps the
                    // old values.
                    JsonObject old = v.deepCopy();
                    v.addProperty("versionCode", versionCode);
                    v.addProperty("description", description);
                    v.addProperty("downloadUrl", "{base}/res/apk/" + name + "-" + versionCode + ".apk");
                    return old;
                }
            }
        }
        // Reached only when no record in appVersions has this name.
        throw new IllegalArgumentException("no app " + name);
    }

    /** Puts back a record publish returned. */
    public static void restore(Backend b, JsonObject old) {
        synchronized (b.store()) {
            for (JsonElement e : b.store().config.getAsJsonArray("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (Store.str(old, "name").equals(Store.str(v, "name"))) {
                    // Each key of the saved record is written back onto every live record with the
                    // same name.
                    for (String k : old.keySet()) {
                        v.add(k, old.get(k));
                    }
                }
            }
        }
    }
}

/*
 * Contract for storing, looking up and deleting a URL keyed by a fingerprint string, kept either
 * in memory or in SharedPreferences.
 */
package com.brivovo.mammoth.util.tus;

import java.net.URL;

public interface TusURLStore {
  void set(String fingerprint, URL url);
  URL get(String fingerprint);
  void remove(String fingerprint);
}

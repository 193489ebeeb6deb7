/*
 * Keeps fingerprint-to-URL pairs in a HashMap for this object's lifetime only. Unlike the
 * preferences store it accepts empty fingerprints, and get returns null for unknown ones.
 */
package com.brivovo.mammoth.util.tus;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class TusURLMemoryStore implements TusURLStore {
  private Map<String, URL> store;

  public TusURLMemoryStore() {
    this.store = new HashMap<String, URL>();
  }

  @Override
  public void set(String fingerprint, URL url) {
    this.store.put(fingerprint, url);
  }

  @Override
  public URL get(String fingerprint) {
    return this.store.get(fingerprint);
  }

  @Override
  public void remove(String fingerprint) {
    this.store.remove(fingerprint);
  }
}

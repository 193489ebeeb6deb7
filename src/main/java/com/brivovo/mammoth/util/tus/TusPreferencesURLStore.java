/*
 * Persists fingerprint-to-URL pairs as strings in SharedPreferences, so entries outlive the
 * process. Empty fingerprints are never read, written or removed.
 */
package com.brivovo.mammoth.util.tus;

import android.content.SharedPreferences;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;

public class TusPreferencesURLStore implements TusURLStore {
  private SharedPreferences preferences;

  public TusPreferencesURLStore(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public URL get(String fingerprint) {
    if(fingerprint.length() == 0) {
      return null;
    }

    // A missing key yields the empty default, which is reported as null like any other absent
    // entry.
    String value = this.preferences.getString(fingerprint, "");
    if(value.length() == 0){
      return null;
    }

    try {
      return new URL(value);
    } catch(MalformedURLException e) {
      // A stored value that no longer parses as a URL is deleted, so later lookups skip the parse.
      remove(fingerprint);
      return null;
    }
  }

  @Override
  public void set(String fingerprint, URL url) {
    String urlString = url.toString();
    if (fingerprint.length() == 0) {
      return;
    }

    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putString(fingerprint, urlString);

    // apply() writes asynchronously and exists from API 9; older versions fall back to the
    // blocking commit().
    if (Build.VERSION.SDK_INT >= 9) {
      editor.apply();
    } else {
      editor.commit();
    }
  }

  @Override
  public void remove(String fingerprint) {
    if (fingerprint.length() == 0) {
      return;
    }

    SharedPreferences.Editor editor = preferences.edit();
    editor.remove(fingerprint);

    if (Build.VERSION.SDK_INT >= 9) {
      editor.apply();
    } else {
      editor.commit();
    }
  }
}

/*
 * Checked exception whose message names the fingerprint that was not found in storage.
 */
package com.brivovo.mammoth.util.tus;

public class FingerprintNotFoundException extends Exception {
  public FingerprintNotFoundException(String fingerprint) {
    super("fingerprint not in storage found: " + fingerprint);
  }
}

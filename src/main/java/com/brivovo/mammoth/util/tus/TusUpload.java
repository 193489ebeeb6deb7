/*
 * Describes one local file for a tus upload. Size and fingerprint are fixed when the object is
 * made, while the metadata map stays open for callers to change. TusClient uses the fingerprint to
 * find a stored upload URL and getEncodedMetadata for the creation header, and each TusUploader
 * reads the file through its own stream from openStream. If the file changes after construction,
 * the recorded size and fingerprint no longer describe it.
 */
package com.brivovo.mammoth.util.tus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A file to send with the tus protocol: its size, a fingerprint that identifies it across
 * attempts, and the metadata sent with the creation request ("filename" is preset to the file's
 * name; callers may change or add entries before the upload is created).
 */
public class TusUpload {
  private final File file;
  private final long size;
  private final String fingerprint;
  private final Map<String, String> metadata = new HashMap<String, String>();

  /**
   * Throws FileNotFoundException if the file does not exist or is not a regular file.
   */
  public TusUpload(File file) throws FileNotFoundException {
    if (!file.isFile()) {
      throw new FileNotFoundException(file.getAbsolutePath());
    }
    this.file = file;
    // The size is read once. The creation request and every uploader's end-of-upload check use
    // this value.
    this.size = file.length();
    // The fingerprint is the path plus the size, e.g. "/x/a.mp4-1048576". The same file at the
    // same length maps to the same stored upload, while a file whose size changed gets a new
    // upload.
    this.fingerprint = file.getAbsolutePath() + "-" + size;
    metadata.put("filename", file.getName());
  }

  public long getSize() {
    return size;
  }

  public Map<String, String> getMetadata() {
    return metadata;
  }

  String getFingerprint() {
    return fingerprint;
  }

  /**
   * A new stream over the file from its start; each uploader reads through its own.
   */
  TusInputStream openStream() throws FileNotFoundException {
    return new TusInputStream(new FileInputStream(file));
  }

  /**
   * The Upload-Metadata header value: "key base64(value)" pairs joined by commas; a null or empty
   * value is sent as the bare key.
   */
  String getEncodedMetadata() {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> entry : metadata.entrySet()) {
      String key = entry.getKey();
      // Keys containing spaces or commas would break the pair syntax, so they are skipped rather
      // than sent.
      if (key == null || key.length() == 0 || key.contains(" ") || key.contains(",")) {
        continue;
      }
      // Entries come in HashMap order, which is unspecified, so the order of pairs in the header
      // can differ between runs.
      if (sb.length() > 0) {
        sb.append(',');
      }
      sb.append(key);
      String value = entry.getValue();
      if (value != null && value.length() > 0) {
        // For example, the filename a.mp4 becomes "filename YS5tcDQ=".
        sb.append(' ').append(base64(value));
      }
    }
    return sb.toString();
  }

  private static String base64(String value) {
    try {
      return android.util.Base64.encodeToString(value.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}

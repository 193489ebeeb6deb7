/*
 * Opens tus uploads and hands each one to a TusUploader, which sends the bytes.
 * resumeOrCreateUpload first looks up the upload URL stored under the file's fingerprint and asks
 * the server for its offset with HEAD. Without a stored URL, or when the server answers 404 or
 * 410, it creates a new upload with POST and stores the returned URL. The uploader calls back into
 * prepareConnection for every request and into uploadFinished when done, which drops the stored
 * URL; every access to the store is synchronized on the store object.
 */
package com.brivovo.mammoth.util.tus;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts tus 1.0.0 uploads against one creation URL. The upload URL of each file is kept in
 * memory by fingerprint until the upload is finished, so a new attempt for the same file (e.g. a
 * retry after a network error) resumes at the offset the server already has instead of starting
 * over.
 */
public class TusClient {
  static final String TUS_VERSION = "1.0.0";
  private static final int TIMEOUT_MILLIS = 15000;

  /**
   * This must be set before a new upload is created, because createUpload throws a
   * ProtocolException while it is null. Resuming a stored URL does not use it.
   */
  private URL uploadCreationURL;
  private final TusURLStore urlStore = new TusURLMemoryStore();

  public TusClient() {
  }

  /**
   * The URL that creation requests (POST) are sent to; relative Location answers are resolved
   * against it.
   */
  public void setUploadCreationURL(URL uploadCreationURL) {
    this.uploadCreationURL = uploadCreationURL;
  }

  /**
   * Resumes the upload stored for this file, or creates a new one if none is stored or the server
   * no longer knows it (404 or 410). Other failures are thrown; a ProtocolException tells through
   * shouldRetry whether a new attempt makes sense.
   */
  public TusUploader resumeOrCreateUpload(TusUpload upload) throws ProtocolException, IOException {
    URL stored;
    synchronized (urlStore) {
      stored = urlStore.get(upload.getFingerprint());
    }
    if (stored != null) {
      try {
        return resumeUpload(upload, stored);
      } catch (ProtocolException e) {
        HttpURLConnection connection = e.getCausingConnection();
        // -1 stands for a failure that carries no connection. It is neither 404 nor 410, so the
        // exception is rethrown.
        int status = connection != null ? connection.getResponseCode() : -1;
        if (status != 404 && status != 410) {
          throw e;
        }
        synchronized (urlStore) {
          // Only a URL the server no longer knows is dropped, and createUpload below then stores a
          // fresh one under the same fingerprint.
          urlStore.remove(upload.getFingerprint());
        }
      }
    }
    return createUpload(upload);
  }

  private TusUploader createUpload(TusUpload upload) throws ProtocolException, IOException {
    if (uploadCreationURL == null) {
      throw new ProtocolException("no upload creation URL set");
    }
    HttpURLConnection connection = (HttpURLConnection) uploadCreationURL.openConnection();
    connection.setRequestMethod("POST");
    prepareConnection(connection);
    // The total size is declared up front. Uploaders compare their offset with this same size to
    // know when they are done.
    connection.addRequestProperty("Upload-Length", Long.toString(upload.getSize()));
    String metadata = upload.getEncodedMetadata();
    if (metadata.length() > 0) {
      connection.addRequestProperty("Upload-Metadata", metadata);
    }
    // An empty body, sent with Content-Length: 0.
    connection.setDoOutput(true);
    connection.setFixedLengthStreamingMode(0);
    OutputStream out = connection.getOutputStream();
    out.close();

    int status = connection.getResponseCode();
    if (status < 200 || status >= 300) {
      throw new ProtocolException("unexpected status code (" + status + ") while creating upload", connection);
    }
    String location = connection.getHeaderField("Location");
    if (location == null || location.length() == 0) {
      throw new ProtocolException("missing upload URL in response for creating upload", connection);
    }
    // Location may be absolute or relative. A relative one such as "/files/abc" keeps the creation
    // URL's scheme and host.
    URL uploadURL = new URL(uploadCreationURL, location);
    // The creation response may already carry Upload-Info. A zero-byte file never sends a PATCH,
    // so for such a file this is the only place the info can come from.
    String info = connection.getHeaderField(TusUploader.INFO_HEADER);
    connection.disconnect();
    synchronized (urlStore) {
      // The URL is stored before any bytes are sent, so if the first chunk fails the next
      // resumeOrCreateUpload call resumes this upload instead of creating another.
      urlStore.set(upload.getFingerprint(), uploadURL);
    }
    // A newly created upload always starts at offset 0.
    return new TusUploader(this, upload, uploadURL, 0, info);
  }

  private TusUploader resumeUpload(TusUpload upload, URL uploadURL) throws ProtocolException, IOException {
    HttpURLConnection connection = (HttpURLConnection) uploadURL.openConnection();
    connection.setRequestMethod("HEAD");
    prepareConnection(connection);
    int status = connection.getResponseCode();
    if (status < 200 || status >= 300) {
      throw new ProtocolException("unexpected status code (" + status + ") while resuming upload", connection);
    }
    long offset;
    try {
      // Long.parseLong also throws NumberFormatException for a null header, so a missing
      // Upload-Offset and a malformed one both become a ProtocolException.
      offset = Long.parseLong(connection.getHeaderField("Upload-Offset"));
    } catch (NumberFormatException e) {
      throw new ProtocolException("missing or invalid upload offset in response for resuming upload", connection);
    }
    String info = connection.getHeaderField(TusUploader.INFO_HEADER);
    connection.disconnect();
    return new TusUploader(this, upload, uploadURL, offset, info);
  }

  /**
   * Headers and timeouts shared by every request of this client.
   */
  void prepareConnection(HttpURLConnection connection) {
    connection.setInstanceFollowRedirects(true);
    connection.setConnectTimeout(TIMEOUT_MILLIS);
    connection.setReadTimeout(TIMEOUT_MILLIS);
    // Every tus request must carry Tus-Resumable. The uploader's PATCH requests get the header
    // through this method as well.
    connection.addRequestProperty("Tus-Resumable", TUS_VERSION);
  }

  /**
   * A finished upload is forgotten, so the same file sent again makes a new upload.
   */
  void uploadFinished(TusUpload upload) {
    synchronized (urlStore) {
      urlStore.remove(upload.getFingerprint());
    }
  }
}

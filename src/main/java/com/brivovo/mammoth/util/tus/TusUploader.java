/*
 * Holds one upload's position and file stream and advances them together. Each uploadChunk reads
 * the next bytes, PATCHes them at the current offset, and accepts the server's new offset only if
 * it equals the old offset plus the chunk length. The info string starts with whatever the
 * creation or HEAD response carried and is replaced by any later Upload-Info. Once the offset
 * reaches the size, getTusHeaderBean turns that info into the finished file's description, and
 * finish closes the stream and tells TusClient to forget the upload.
 */
package com.brivovo.mammoth.util.tus;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one upload's bytes, a chunk per PATCH request, from the offset the server reported.
 * Call uploadChunk until it returns -1, then finish.
 */
public class TusUploader {
  /** Response header in which the server describes the finished file as JSON (TusHeaderBean). */
  static final String INFO_HEADER = "Upload-Info";

  private final TusClient client;
  private final TusUpload upload;
  private final URL uploadURL;
  private final TusInputStream input;
  /**
   * These are the bytes the server has confirmed. The value changes only after a successful chunk,
   * and every read from the stream must line up with it.
   */
  private long offset;
  /**
   * Each request carries 2 MiB unless changed; the last chunk is shorter.
   */
  private int chunkSize = 2 * 1024 * 1024;
  private String info;

  TusUploader(TusClient client, TusUpload upload, URL uploadURL, long offset, String info) throws IOException {
    this.client = client;
    this.upload = upload;
    this.uploadURL = uploadURL;
    this.offset = offset;
    this.info = info;
    this.input = upload.openStream();
    // The stream must be at the server's offset before the first read, because uploadChunk sends
    // whatever it reads next as the bytes at that offset.
    input.seekTo(offset);
  }

  /**
   * Bytes sent per request; values below 1 are ignored.
   */
  public void setChunkSize(int chunkSize) {
    if (chunkSize > 0) {
      this.chunkSize = chunkSize;
    }
  }

  /**
   * Sends the next chunk and returns its size in bytes, or -1 once the server has the whole file:
   * the call that sends the last bytes already returns -1, so a loop that reports progress before
   * each call never reports 100 (a 3.5 MiB file in 1 MiB chunks reports 0, 28, 57 and 85). On an
   * error the file is closed and this uploader cannot be used again; a new one from
   * TusClient.resumeOrCreateUpload continues from the server's offset.
   */
  public int uploadChunk() throws IOException, ProtocolException {
    // This also covers a zero-byte file, which needs no PATCH at all.
    if (offset >= upload.getSize()) {
      return -1;
    }
    try {
      // The length always fits in an int because it is never more than chunkSize. For example,
      // with 2 MiB chunks, 5 MiB remaining sends 2 MiB and 1 MiB remaining sends 1 MiB.
      int length = (int) Math.min(chunkSize, upload.getSize() - offset);
      byte[] buffer = new byte[length];
      int filled = 0;
      // A read may return fewer bytes than asked for, so this loops until the chunk is full. A
      // file that ends early raises an error instead of sending a short body that would not match
      // the fixed length declared below.
      while (filled < length) {
        int read = readInto(buffer, filled, length - filled);
        if (read <= 0) {
          throw new IOException("file ended after " + (offset + filled) + " of " + upload.getSize() + " bytes");
        }
        filled += read;
      }

      HttpURLConnection connection = (HttpURLConnection) uploadURL.openConnection();
      try {
        connection.setRequestMethod("PATCH");
      } catch (java.net.ProtocolException e) {
        // Some HttpURLConnection implementations refuse PATCH; tus servers accept this override.
        connection.setRequestMethod("POST");
        connection.addRequestProperty("X-HTTP-Method-Override", "PATCH");
      }
      client.prepareConnection(connection);
      connection.addRequestProperty("Upload-Offset", Long.toString(offset));
      connection.addRequestProperty("Content-Type", "application/offset+octet-stream");
      connection.setDoOutput(true);
      // Fixed-length mode streams the body with an exact Content-Length instead of buffering it.
      connection.setFixedLengthStreamingMode(length);
      OutputStream out = connection.getOutputStream();
      out.write(buffer, 0, length);
      out.close();

      int status = connection.getResponseCode();
      if (status < 200 || status >= 300) {
        throw new ProtocolException("unexpected status code (" + status + ") while uploading chunk", connection);
      }
      long serverOffset;
      try {
        serverOffset = Long.parseLong(connection.getHeaderField("Upload-Offset"));
      } catch (NumberFormatException e) {
        throw new ProtocolException("response to PATCH request contains no or invalid Upload-Offset header",
            connection);
      }
      // The server must accept the whole chunk. For example, offset 2097152 plus a 2097152-byte
      // chunk must come back as 4194304; any other value means the stream and the server disagree,
      // so this uploader stops.
      if (serverOffset != offset + length) {
        throw new ProtocolException("response contains different Upload-Offset value (" + serverOffset
            + ") than expected (" + (offset + length) + ")", connection);
      }
      offset = serverOffset;
      String answer = connection.getHeaderField(INFO_HEADER);
      // The last Upload-Info seen is kept, and a response without the header does not erase an
      // earlier value.
      if (answer != null) {
        info = answer;
      }
      connection.disconnect();
      return offset >= upload.getSize() ? -1 : length;
    } catch (IOException | ProtocolException | RuntimeException e) {
      // Unchecked exceptions close the file as well, so no failure path leaves it open.
      input.close();
      throw e;
    }
  }

  private int readInto(byte[] buffer, int start, int count) throws IOException {
    // Bytes are taken from the start of part and copied to position start in the chunk buffer. A
    // result of 0 or less copies nothing, and the caller treats it as the end of the file.
    byte[] part = new byte[count];
    int read = input.read(part, count);
    if (read > 0) {
      System.arraycopy(part, 0, buffer, start, read);
    }
    return read;
  }

  /**
   * Bytes the server has so far.
   */
  public long getOffset() {
    return offset;
  }

  public URL getUploadURL() {
    return uploadURL;
  }

  /**
   * Closes the file; once every byte is on the server the upload is also forgotten by the client.
   */
  public void finish() throws ProtocolException, IOException {
    input.close();
    // An unfinished upload keeps its stored URL, so a later resumeOrCreateUpload continues it.
    if (offset >= upload.getSize()) {
      client.uploadFinished(upload);
    }
  }

  /**
   * The server's description of the finished file, or null while bytes are still missing. A
   * server that sends no Upload-Info header gets the upload URL as the link (a tus server serves
   * the file there) and no thumbnail.
   */
  public TusHeaderBean getTusHeaderBean() {
    if (offset < upload.getSize()) {
      return null;
    }
    if (info != null && info.length() > 0) {
      try {
        // A JSON null, or text Gson cannot parse, falls through to the default built from the
        // upload URL.
        TusHeaderBean bean = new Gson().fromJson(info, TusHeaderBean.class);
        if (bean != null) {
          return bean;
        }
      } catch (JsonParseException e) {
        // fall back to the upload URL below
      }
    }
    return new TusHeaderBean(uploadURL.toString(), null);
  }
}

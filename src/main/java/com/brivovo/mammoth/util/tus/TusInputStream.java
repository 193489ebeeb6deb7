/*
 * Wraps an input stream so it can be rewound. bytesRead tracks the absolute position, mark records
 * it, and seekTo resets to the mark and skips forward to the requested offset.
 */
package com.brivovo.mammoth.util.tus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class TusInputStream {
  private InputStream stream;
  private long lastMark = -1;
  private long bytesRead;

  public TusInputStream(InputStream stream) {
    this.stream = stream;
    // seekTo relies on mark/reset, so streams without them are buffered.
    if (!stream.markSupported()) {
      this.stream = new BufferedInputStream(stream);
    }
  }

  public int read(byte[] buffer, int bytesToRead) throws IOException {
    int read = this.stream.read(buffer, 0, bytesToRead);
    bytesRead += read;
    return read;
  }

  public void seekTo(long uploadOffset) throws IOException {
    if (lastMark != -1) {
      stream.reset();

      // E.g. with a mark at 1000 and 500 more bytes read, seekTo(1200) resets to 1000 and skips
      // 200. The mark is then cleared, so each mark serves one seek.
      stream.skip(uploadOffset - lastMark);
      lastMark = -1;
    } else {
      stream.skip(uploadOffset);
    }

    bytesRead = uploadOffset;
  }

  public void mark(int length) {
    lastMark = bytesRead;
    stream.mark(length);
  }

  public void close() throws IOException {
    stream.close();
  }
}

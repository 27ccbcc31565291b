package com.bumptech.glide.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream that detects premature EOF.
 */
public final class ContentLengthInputStream extends FilterInputStream {
  private final long contentLength;
  private int bytesRead;

  /**
   * Returns a wrapped stream that will throw an {@link IOException} if the number of bytes read
   * is less than the given content length.
   *
   * @param stream   The InputStream to wrap.
   * @param contentLength The expected number of bytes that will be read from the stream.
   */
  public static InputStream obtain(InputStream stream, long contentLength) {
    return new ContentLengthInputStream(stream, contentLength);
  }

  private ContentLengthInputStream(InputStream in, long contentLength) {
    super(in);
    this.contentLength = contentLength;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports at least the bytes still expected. For example, length 100 after 40 read gives 60
    // even if the wrapped stream reports less.
    return (int) Math.max(contentLength - bytesRead, in.available());
  }

  @Override
  public synchronized int read() throws IOException {
    int read = super.read();
    // A single-byte read counts as 1, and end of stream passes -1 so the length check runs.
    recordBytesRead(read >= 0 ? 1 : -1);
    return read;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return read(buffer, 0 /*offset*/, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int byteOffset, int byteCount)
      throws IOException {
    int read = super.read(buffer, byteOffset, byteCount);
    recordBytesRead(read);
    return read;
  }

  private int recordBytesRead(int read) throws IOException {
    if (read >= 0) {
      bytesRead += read;
    } else if (contentLength - bytesRead > 0) {
      throw new IOException("Failed to read all expected data"
          + ", expected: " + contentLength
          + ", but read: " + bytesRead);
    }
    return read;
  }
}

package com.cisco.pdm.graph;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * ConvertingLineReader reads lines from an InputStream, converting the
 * bytes with the default character converter.
 */
class ConvertingLineReader {
  private InputStream stream;
  private char[] chars;
  private byte[] bytes;
  private int charCount;
  private int charPos;
  // undecoded bytes of a split character, kept at the start of bytes
  private int byteCount;
  private CharsetDecoder converter = Charset.defaultCharset().newDecoder()
      .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
  private static int BUFFER_SIZE = 8192;
  private static int LINE_CAPACITY = 512;

  ConvertingLineReader(InputStream inStream) {
    stream = inStream;
    // The char buffer is twice the byte buffer: a full read of 8192 bytes has room for 16384
    // chars, and anything beyond that raises "Conversion buffer full".
    chars = new char[BUFFER_SIZE * 2];
    bytes = new byte[BUFFER_SIZE];
    charCount = 0;
    charPos = 0;
  }

  private void checkOpen() throws IOException {
    if (stream == null) {
      throw new IOException("Stream closed");
    }
  }

  /**
   * Reads the bytes available, or blocks until data arrives or the stream ends.
   */
  private void fillBuffer() throws IOException {
    int avail = 0;
    int requested = bytes.length - byteCount;

    avail = stream.available();
    if (avail > 0) {
      requested = Math.min(avail, requested);
    }

    int read = stream.read(bytes, byteCount, requested);

    if (read > 0 || (read < 0 && byteCount > 0)) {
      ByteBuffer in = ByteBuffer.wrap(bytes, 0, byteCount + Math.max(read, 0));
      CharBuffer out = CharBuffer.wrap(chars);

      int charsConverted = 0;

      if (converter.decode(in, out, read < 0).isOverflow()) {
        throw new IOException("Conversion buffer full");
      }
      if (read < 0) {
        converter.flush(out);
      }
      charsConverted = out.position();

      // A split character is kept for the next fill; at end of stream every byte must be consumed.
      if (read < 0 && in.hasRemaining()) {
        throw new IOException("Converter malfunction ("
          + converter.charset().name() + ")");
      }
      byteCount = in.remaining();
      System.arraycopy(bytes, in.position(), bytes, 0, byteCount);

      // When nothing is read, charCount is left unchanged, so readLine sees no data.
      charCount = charsConverted;
      charPos = 0;
      // Only part of a character arrived: read on, so readLine does not take it for the end.
      if (charCount == 0 && read > 0) {
        fillBuffer();
      }
    }
  }

  public String readLine() throws IOException {
    StringBuffer line = new StringBuffer(LINE_CAPACITY);
    boolean foundEol = false;
    char last = 0;

    synchronized (this) {
      checkOpen();

      while (true) {
        if (charPos >= charCount) {
          fillBuffer();
        }

        // No more data: return a partial line, otherwise null for EOF
        if (charPos >= charCount) {
          if (line.length() > 0) {
            return line.toString();
          }

          return null;
        }

        int limit = charCount;

        int pos;

        for (pos = charPos; pos < limit; pos++) {
          last = chars[pos];

          if ((last == '\n') || (last == '\r')) {
            foundEol = true;
            break;
          }
        }

        // Append characters from buffer up to the EOL char or
        // end of buffer
        line.append(chars, charPos, pos - charPos);
        charPos = pos;

        // Found EOL?  Return line, else keep trying
        if (foundEol) {
          // CR LF counts as one terminator. A CR that ends the buffer triggers a refill to look
          // for the LF.
          ++charPos;

          if (last == '\r') {
            if (charPos >= charCount) {
              fillBuffer();
            }

            if ((charPos < charCount) && (chars[charPos] == '\n')) {
              ++charPos;
            }
          }

          break;
        }
      }
    }

    return line.toString();
  }

  public void close() throws IOException {
    synchronized (this) {
      if (stream == null) {
        return;
      }

      stream.close();
      stream = null;
      // After close, readLine throws through checkOpen; a second close does nothing.
      chars = null;
    }
  }
}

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
  private static int BUFFER_SIZE = 8192;
  private static int LINE_CAPACITY = 512;
  private static int[] RETRY_DELAYS = { 10, 100, 1000 };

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
   * Polls available() until bytes arrive, sleeping 10 ms, then 100 ms, then 1000 ms for every
   * later try. Interrupts are ignored.
   */
  private void fillBuffer() throws IOException {
    // wait in growing increments for data to arrive
    int retry = 0;
    int avail = 0;
    int requested = bytes.length;

    // Starting at -1 makes the first sleep use RETRY_DELAYS[0].
    retry = -1;

    while ((avail = stream.available()) == 0) {
      retry = (retry < 2) ? retry + 1 : retry;

      try {
        Thread.sleep(RETRY_DELAYS[retry]);
      } catch (InterruptedException ie) {
      }
    }

    requested = Math.min(avail, bytes.length);

    int read = stream.read(bytes, 0, requested);

    if (read > 0) {
      CharsetDecoder converter = Charset.defaultCharset().newDecoder()
          .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
      ByteBuffer in = ByteBuffer.wrap(bytes, 0, read);
      CharBuffer out = CharBuffer.wrap(chars);

      int charsConverted = 0;

      if (converter.decode(in, out, true).isOverflow()) {
        throw new IOException("Conversion buffer full");
      }
      charsConverted = out.position();

      // Each fill is converted on its own, and the converter must consume every byte read.
      if (in.position() != read) {
        throw new IOException("Converter malfunction ("
          + converter.charset().name() + ")");
      }

      // When nothing is read, charCount is left unchanged, so readLine sees no data.
      charCount = charsConverted;
      charPos = 0;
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

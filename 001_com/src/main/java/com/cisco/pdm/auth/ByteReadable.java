package com.cisco.pdm.auth;

import java.io.IOException;

/**
 * Byte-oriented source; implementations here that lack pause and restart throw
 * IllegalStateException.
 */
public interface ByteReadable extends Controllable {

    /**
     * Returns the content length of the data in bytes.
     */
    int getResponseCode();

    /**
     * Read response data.
     * @param bytes    destination byte array
     * @param position start position in destination byte array
     * @param size     size in bytes to read
     * @return number of bytes copied
     * @throws IOException if an I/O exception occurs
     */
    int readBytes(byte[] bytes, int position, int size) throws IOException;

}

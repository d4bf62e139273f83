package com.cisco.pdm.auth;

import java.io.IOException;

/**
 * Write side and response side of an upload; isSimulated reports when no bytes reach the device.
 */
public interface UploadStream extends Controllable {
    boolean isSimulated();

     /**
     * Read response data into a region of an array.
     * @param bytes    destination array
     * @param offset   offset of the destination location
     * @param length   maximum number of characters to read
     * @return number of characters copied or -1 when finished
     * @throws IOException if an I/O exception occurs
     */
    public int readChars(char[] bytes, int offset, int length)
    throws IOException;

    /**
     * Read the next line of the response.
     */
    String readLine() throws IOException;

	/**
	 * Returns true if bytes written equals size.
	 */
    public boolean isComplete() throws IOException;
    
    void writeBytes(byte[] bytes, int position, int size) throws IOException;
    
    /**
     * Ends the write phase; after this the response can be read.
     */
    void finish() throws IOException;
}

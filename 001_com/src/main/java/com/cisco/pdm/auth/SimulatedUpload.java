/*
 * Simulates a file upload without sending any data. writeBytes only counts bytes, and the response
 * read back is one made-up line reporting the declared size as uploaded. readChars serves that
 * message in pieces and readLine consumes it one char at a time. finish, which close calls once,
 * logs the elapsed time in debug mode.
 */
package com.cisco.pdm.auth;

import com.cisco.pdm.support.DeviceContext;

import java.io.IOException;

class SimulatedUpload
implements UploadStream
{
    public static final int BUFFER_SIZE = 64;
    private long size;
    private long bytesWritten = 0;
    private String message = null;
    private int messagePos = 0;
    public static final String LINE_SEPARATOR = "\n";

    public static final String LINE_END = LINE_SEPARATOR;
    
    private boolean finished = false;
    private long startTime = 0;
   
    SimulatedUpload(FileDispatch fe, long size, String uploadPresentCmd,
    		String dst, ProgressListener listener) {
        this.size = size;
        
        if(DeviceContext.isDebugEnabled()) {
        	startTime = System.currentTimeMillis();
            DeviceContext.logInfo("Request to simulate sending file to "+uploadPresentCmd+":/"+dst+" Size: "+size);
        }
    }

    public void writeBytes(byte[] bytes, int position, int size) {
        // Bytes are only tallied; their content is not stored or sent.
        bytesWritten+=size;
        if(bytesWritten<this.size)
        	return;

    }

    public int readChars(char[] chars, int offset, int size)
    {
        // Same bounds rule as Reader.read: a negative offset or size, or a range past the array
        // end, throws.
        if (offset < 0 || size < 0 || offset + size > chars.length) {
            throw new IndexOutOfBoundsException();
        }
        if (message == null) {
            // The message is built once, on first read. With size 1024 it is "1024 bytes
            // uploaded\n", 20 chars, so a 64-char buffer takes it in one call and the next call
            // returns -1.
            message = Long.toString(this.size) + " bytes uploaded" + LINE_END;
        }
        if (messagePos >= message.length()) {
            return -1;
        }
        int result = 0;
        int end = offset + size;
            while (messagePos < message.length() && offset < end) {
                chars[offset++] = message.charAt(messagePos++);
                result++;
            }
        return result;
    }

    public String readLine() throws IOException {
        char[] buff = new char[1];
        if (readChars(buff, 0, 1) < 1) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        // A newline ends the line and is consumed but not returned. Running out of message without
        // a newline also ends the line.
        while (buff[0] != '\n') {
            b.append(buff[0]);
            if (readChars(buff, 0, 1) <= 0) {
                break;
            }
        }
        return b.toString();
    }

    public boolean isComplete()  {
        // This is an equality test, so writing more than size reports not complete.
        return (bytesWritten == size);
    }

	public void close() {
		if (!finished)
			finish();
	}
	
	public boolean isSimulated() {
		return true;
	}

	public void finish() {
        finished = true;
        if(DeviceContext.isDebugEnabled()) {
        	long t = System.currentTimeMillis()-startTime;
            DeviceContext.logInfo("Simulated writing " + size+ " bytes in "+t+" milliseconds.");
        }
		
	}

	public void pause() throws IOException {		
	}
	public void restart() throws IOException {		
	}
}

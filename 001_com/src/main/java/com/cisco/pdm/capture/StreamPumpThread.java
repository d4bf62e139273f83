/*
 * Reads a stream line by line on its own thread and writes each line to the trace log as
 * "StdThread:", the label and the line, until end of stream; read errors are printed.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.support.DeviceContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A utility class for dumping data from a stream to the trace buffer.
 */

class StreamPumpThread extends Thread
{
    InputStream stream;
    String label;

    StreamPumpThread(InputStream stream, String label)
    {
	this.stream = stream;
	this.label = label;
    }

    @Override
    public void run()
    {
	BufferedReader reader = null;
	try {

	    reader = new BufferedReader(new InputStreamReader(this.stream));

	    String line = null;
	    while((line = reader.readLine()) != null){
		DeviceContext.trace("StdThread:" + label + ":" + line);
	    }
	} catch(IOException ioE){
	    ioE.printStackTrace();
	} finally {
	    if(reader != null){
		try {
		    // Closing the reader also closes the wrapped stream.
		    reader.close();
		}catch(Exception ignoringIt){}
	    }
	}
    }
}

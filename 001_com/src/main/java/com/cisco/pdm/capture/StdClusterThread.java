/*
 * Drains an InputStream on its own thread, tracing each line with the type tag: type "err" and
 * line "x" give "StdClusterThread:err:x". Reading stops at end of stream or on an IOException,
 * whose trace is printed. The reader is then closed, which also closes the stream, and any error
 * from close is ignored. Bytes are decoded with the platform default charset.
 */
package com.cisco.pdm.capture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.cisco.pdm.support.DeviceContext;

/**
 * Reads lines from the input stream and writes them to the DeviceContext trace.
 *
 *
 */
class StdClusterThread extends Thread
  {
    InputStream is;
    String type;
    
    StdClusterThread(InputStream is, String type)
    {
        this.is = is;
        this.type = type;
    }
    
    public void run()
    {
        InputStreamReader isr = null;
        BufferedReader br = null;
        try
        {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line=null;
            while ( (line = br.readLine()) != null)
                DeviceContext.trace("StdClusterThread:" + type + ":" + line);    
        } catch (IOException ioe)
          {
            ioe.printStackTrace();  
          }
        finally
          {
            try
              {
                if ( br != null )
                  br.close();
              }
            catch ( Exception ex )
              {
                ;
              }
          }
    }
}

/*
 * Copies everything from input to output on its own thread, started by the constructor, in reads
 * of up to 128 bytes, flushing after each write. It stops at end of stream or on the first
 * exception, and closes neither stream.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamPipeThread extends Thread 
{   
    private InputStream input;
    private OutputStream output;
    
    public StreamPipeThread(InputStream in, OutputStream out)
    {
        input = in;
        output = out; 
        setName("PipeThread");
        start();
    }
    
    public void run()
    {
        byte[] buf = new byte[128];
        try
        {
            while ( true )
            {
                int len = input.read(buf);
                if ( len < 0 ) break;
                output.write(buf,0,len);
                output.flush();
            }
        }
        catch (Exception ex) {}
    }
    
}

/*
 * Drains an input stream on its own thread, writing each line to the debug log with its label
 * until the stream ends. An IOException stops the reading, and the reader is closed on every exit.
 */
package com.cisco.pdm.acl.rule;

import com.cisco.pdm.filesystem.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamLoggerThread extends Thread
{

    InputStream stream;

    String label;

    StreamLoggerThread( InputStream inputstream, String s )
    {
        stream = inputstream;
        label = s;
    }

    @Override
    public void run()
    {
        InputStreamReader inputstreamreader = null;
        BufferedReader bufferedreader = null;
        try {
            inputstreamreader = new InputStreamReader( stream );
            bufferedreader =
                new BufferedReader( inputstreamreader );
            String s = null;
            // readLine returns null only at end of stream, so the thread runs until the producer
            // closes its side.
            while ( ( s = bufferedreader.readLine() ) != null ) {
                Log.debug( "StdThread:" + label + ":" + s );
            }
        }
        catch ( IOException ioexception ) {
            ioexception.printStackTrace();
        }
        finally {
            try {
                if ( bufferedreader != null ) {
                    bufferedreader.close();
                }
            }
            catch ( Exception exception ) {}
        }
    }
}

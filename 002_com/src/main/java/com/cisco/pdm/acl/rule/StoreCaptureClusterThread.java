/*
 * Downloads a stored capture over HTTP into a local file on its own thread, then opens the file or
 * reports that it is empty. The URL is built from the server URL of Log, the capture namespace and
 * the file extension set before start(). Any failure is shown to the user with the target file
 * name.
 */
package com.cisco.pdm.acl.rule;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.MessageDialogs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class StoreCaptureClusterThread extends Thread
{

    private static final int BUFFER_SIZE = 4096;

    private DataInputStream inputStream;

    private DataOutputStream outputStream;

    private String fileName;

    private String captureNamespace;

    private String fileExtension;

    public boolean keepRunning;

    public StoreCaptureClusterThread()
    {
        inputStream = null;
        outputStream = null;
        fileName = "";
        captureNamespace = "asdm_cap_inside";
        fileExtension = "pcap";
        keepRunning = true;
    }

    void setFileName( String filename )
    {
        fileName = filename;
    }

    void setCaptureNamespace( String namespace )
    {
        captureNamespace = namespace;
    }

    void setFileExtension( String extension )
    {
        fileExtension = extension;
    }

    @Override
    public void run()
    {
        HttpURLConnection httpurlconnection;
        File file;
        FileOutputStream output = null;
        try {
            Log.debug( "StoreCaptureClusterThread:run:env:" + Log.getServerUrl() );
            String logBase = Log.getServerUrl();
            String storePath = logBase + "capture/";
            // In multiple-context mode the loaded context name becomes an extra path segment. For
            // example, base B, namespace "asdm_cap_inside" and extension "pcap" give B +
            // "capture/asdm_cap_inside/pcap/" in single mode.
            if ( AsdmMainWindow.getFirePowerDevice().isMultipleContextMode() ) {
                storePath +=
                    AsdmMainWindow.getMainWindow().getLoadedContext();
                storePath += "/";
            }
            String buf = storePath + captureNamespace;
            String fileUrl = buf + "/" + fileExtension + "/";
            Log.debug( "StoreCaptureClusterThread:run:" + fileUrl );
            URL url = new URL( fileUrl );
            httpurlconnection = (HttpURLConnection) url.openConnection();
            httpurlconnection.setDoOutput( true );
            httpurlconnection.setDoInput( true );
            httpurlconnection.setAllowUserInteraction( true );
            httpurlconnection.setUseCaches( false );
            httpurlconnection.setRequestMethod( "GET" );
            // The stored authorization is sent only when Log holds one; otherwise the request goes
            // without it.
            if ( Log.getAuthorization() != null ) {
                httpurlconnection.setRequestProperty( "Authorization",
                    Log.getAuthorization() );
            }
            inputStream =
                new DataInputStream( httpurlconnection.getInputStream() );
            byte data[] = new byte[ 4096 ];
            file = new File( fileName );
            output = new FileOutputStream( file );
            outputStream = new DataOutputStream( output );
            int bytesRead;
            // Copies in 4096-byte chunks until read returns -1, writing only the bytes actually
            // read in each pass.
            while ( ( bytesRead = inputStream.read( data, 0, data.length ) ) != -1 ) {
                outputStream.write( data, 0, bytesRead );
            }
            outputStream.close();
            // The length is read after close so that all written bytes are counted; a zero-length
            // download counts as an empty buffer rather than an error.
            if ( file.length() > 0L ) {
                CaptureFileLauncher.open( fileName );
            } else {
                MessageDialogs.showMessage( AsdmMainWindow.instance,
                    "This capture buffer is empty.", 0 );
            }
        }
        catch ( Exception exception ) {
            exception.printStackTrace();
            MessageDialogs.showMessage( AsdmMainWindow.instance,
                "The capture could not be saved to " + fileName + ": "
                    + exception.getMessage(), 0 );
            return;
        }
        finally {
            // The finally block runs on success and failure alike; each stream is closed only if
            // it was opened, and close errors are only printed.
            try {
                if ( inputStream != null ) {
                    inputStream.close();
                }
                if ( outputStream != null ) {
                    outputStream.close();
                }
                if ( output != null ) {
                    output.close();
                }
            }
            catch ( Exception closeException ) {
                closeException.printStackTrace();
            }
            inputStream = null;
        }
    }
}

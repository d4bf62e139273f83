package unnamed;

import com.cisco.nm.dice.loader.Loader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

/**
 * Class to encapsulate archive loading mechanics.
 * There are several.
 */
public class ArchiveSource
{
    public URL url;
    public InputStream stream;
    public SgzArchiveLoader archive;
        
    /**
     * Constructor will open input stream to be used as input
     * for the archive loader: file URLs directly, through the
     * local proxy port when one is configured, over SSL for
     * https in app mode, otherwise via a plain URL connection.
     */
    public ArchiveSource(URL url, SgzArchiveLoader archive)
        throws Exception
    {
        this.url = url;
        if ( "file".equalsIgnoreCase(url.getProtocol()) )
        {
            stream = url.openConnection().getInputStream();
        } else if ( Loader.proxyPort != null ) {
            Socket socket = new Socket("127.0.0.1",Loader.proxyPort.intValue());
            OutputStream os = socket.getOutputStream();
            String req = "GET " + url + " HTTP/1.0\r\n\r\n";
            os.write(req.getBytes());
            stream = socket.getInputStream();
        } else if ( ( Loader.appMode ) 
            && ( this.url.getProtocol().equalsIgnoreCase("https") ) ) {
            stream = TrustAllManager.openSslStream(this.url);
        } else {
        	stream = url.openConnection().getInputStream();
        }
        this.archive = archive;
    }

    /**
     * Load input stream into the archive, and close the stream when completed.
     * Marks archive as completed when no more loading requests are pending.
     */
    public void load(ArchiveLoaderThread loader)
        throws Exception
    {
    	try
    	{
    		archive.loadFromStream(stream,this.toString());
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    		System.exit(1);
    	}
        stream.close();
        if ( loader.pending.size() < 1 )
            archive.markComplete();
    }
    
    public String toString()
    {
        return url.toString();
    }

    
}

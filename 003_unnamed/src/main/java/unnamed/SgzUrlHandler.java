/*
 * Maps sgz URLs to entries of registered archives. register stores an archive under its
 * fingerprint prefix, and createURLStreamHandler hands out this handler for the sgz protocol only.
 * openConnection finds the archive by the URL's host and returns a connection that fetches the
 * entry bytes on its first connect.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Hashtable;

/**
 * Handler of "sgz" URLs, which name an entry of a loaded archive:
 * the host part is the archive's fingerprint prefix and the file
 * part the entry name. Also the factory that hands it out.
 */
public class SgzUrlHandler extends URLStreamHandler implements URLStreamHandlerFactory
{
    // fingerprint prefix ("<fingerprint>/") -> SgzArchiveLoader
    private Hashtable archives = new Hashtable();

    public void register(String fingerprintPrefix, SgzArchiveLoader archive)
    {
        archives.put(fingerprintPrefix,archive);
    }

    public URLStreamHandler createURLStreamHandler(String protocol)
    {
        return "sgz".equalsIgnoreCase(protocol) ? this : null;
    }

    protected URLConnection openConnection(URL url) throws IOException
    {
        String prefix = url.getHost();
        if ( prefix == null ) prefix = "";
        if ( ! prefix.endsWith("/") ) prefix += "/";
        String name = url.getFile();
        while ( name.startsWith("/") ) name = name.substring(1);
        final SgzArchiveLoader archive = (SgzArchiveLoader)archives.get(prefix);
        final String entryName = name;
        // An unknown archive fails here, while a missing entry fails only at connect.
        if ( archive == null ) throw new IOException("no SGZ archive for " + url);
        return new URLConnection(url)
        {
            private byte[] data;

            public void connect() throws IOException
            {
                // The bytes are fetched once, and later calls reuse data.
                if ( connected ) return;
                data = archive.getEntryBytes(entryName);
                if ( data == null ) throw new IOException("no such SGZ entry " + entryName);
                connected = true;
            }

            public InputStream getInputStream() throws IOException
            {
                connect();
                return new java.io.ByteArrayInputStream(data);
            }

            public int getContentLength()
            {
                try
                {
                    connect();
                    return data.length;
                }
                catch (IOException ex)
                {
                    // -1 is URLConnection's value for an unknown length, reported here when the
                    // entry is missing.
                    return -1;
                }
            }

            public String getContentType()
            {
                return guessContentTypeFromName(entryName);
            }
        };
    }
}

package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This input stream will wrap an existing input stream
 * and copy the bytes read into a cache file, written
 * as "<name>.new" and renamed to the name on close.
 */

public class CachingInputStream extends InputStream
{
    
    private String path;
    private File tempFile;
    private FileOutputStream tempOut;
    private InputStream source;    
    
    public CachingInputStream(String filename, InputStream inp)
        throws IOException
    {
        path = filename;
        tempFile = new File(filename+".new");
        tempOut  = new FileOutputStream(tempFile);
        source = inp;
    }

    public int read() throws IOException
    {
        int value = source.read();
        if ( tempOut != null )
            try { tempOut.write(value); }
            catch (Exception ex) 
            { 
                ex.printStackTrace();
                discardCache(); 
            }
        return value;
    }

    public int read(byte[] buf, int ofs, int len) throws IOException
    {
        int n = source.read(buf,ofs,len);
        if ( tempOut != null )
            try { tempOut.write(buf,ofs,n); }
            catch (Exception ex) 
            { 
                ex.printStackTrace();
                discardCache(); 
            }
        return n;
    }

    public void close() throws IOException
    {
        source.close();
        if ( tempOut != null ) 
            try { tempOut.close(); }
            catch (Exception ex) 
            { 
                ex.printStackTrace();
                discardCache(); 
            }
        tempFile.renameTo(new File(path));
    }

    /**
     * Method to write-through bytes fed into the stream
     * from external params: it is necessary because
     * the header is read from the original stream
     * before it is wrapped.
     */
    public void writeThrough(byte[] buf, int ofs, int len)
        throws IOException
    {
        if ( tempOut != null )
            try
            { tempOut.write(buf,ofs,len);
            }
            catch (Exception ex)
            { ex.printStackTrace();
              discardCache();
            }
    }

    private void discardCache()
    {
        try 
        { 
            tempOut = null;
            tempFile.delete(); 
        }
        catch (Exception ex) 
        { 
            ex.printStackTrace(); 
        }
    }

}

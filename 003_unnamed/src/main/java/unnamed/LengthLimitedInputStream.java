/*
 * Counts bytes handed out from a shared stream and reports end of stream once count reaches limit,
 * without reading further from the source, so a chunk decoder cannot consume the next chunk's
 * header.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class wrapping SGZ chunks streams so as 
 * to limit reading to the chunk length.
 * Closing it does not close the underlying stream.
 */

public class LengthLimitedInputStream extends InputStream
{
    private InputStream source;
    private int limit;
    private int count;
    
    public LengthLimitedInputStream(InputStream inp, int length)
    {
        source = inp;
        limit = length;
    }
    
    public int read() throws IOException
    {
        if ( count >= limit ) return -1;
        int value = source.read();
        if ( value >= 0 ) count++;
        return value;
    }
    
    public int read(byte[] buf, int ofs, int len) throws IOException
    {
        if ( count >= limit ) return -1;
        int n;
        // Requests that would reach or cross the limit are trimmed: with limit 100, count 90 and
        // len 20, at most 10 bytes are asked for.
        if ( count+len  >= limit )
        {
            n = source.read(buf,ofs,limit-count);
            if ( n > 0 ) count += n;
            return n;
        }
        n = source.read(buf,ofs,len);
        if ( n > 0 ) count += n;
        return n;
    }
    
    public int read(byte[] buf) throws IOException
    {
        if ( count >= limit ) return -1;
        int n;
        if ( count+buf.length  >= limit )
        {
            n = source.read(buf,0,limit-count);
            if ( n > 0 ) count += n;
            return n;
        }
        n = source.read(buf);
        if ( n > 0 ) count += n;
        return n;
    }
    
    /**
     * Reports the chunk bytes not yet consumed, not what the source can deliver without blocking;
     * the SGZ loader uses it to compute progress.
     */
    public int available() throws IOException 
    {
        return limit-count;
    }
    
    public void close()
    {
        // Marks the chunk as used up so later reads return -1, while the shared source stays open
        // for the next chunk.
        count = limit;
    }
    
}

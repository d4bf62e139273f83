package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Decoders of SGZ chunks of compression 3, whose data says by its
 * first bytes how it is compressed: gzip (1f 8b), zlib (a deflate
 * header: low nibble 8, header value a multiple of 31), otherwise
 * raw deflate.
 */
public class ChunkDecoders
{
    public static InputStream open(InputStream inp) throws IOException
    {
        PushbackInputStream in = new PushbackInputStream(inp,2);
        byte[] head = new byte[2];
        int n = SgzArchiveLoader.readFully(in,head);
        if ( n > 0 ) in.unread(head,0,n);
        if ( n < 2 ) return in;
        int b0 = head[0] & 0xFF, b1 = head[1] & 0xFF;
        if ( b0 == 0x1F && b1 == 0x8B )
            return new GZIPInputStream(in);
        if ( ( b0 & 0x0F ) == 8 && ( ( b0 << 8 ) | b1 ) % 31 == 0 )
            return inflating(in,new Inflater());
        return inflating(in,new Inflater(true));
    }

    private static InputStream inflating(InputStream in, Inflater inflater)
    {
        return new InflaterInputStream(in,inflater) {
            @Override
            public void close() throws IOException
            {
                try { super.close(); } finally { this.inf.end(); }
            }
        };
    }
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Reads an SGZ chunk of compression 2: zlib (deflate with its
 * two-byte header and Adler-32 trailer).
 */
public class DecompressingInputStream extends InflaterInputStream
{
    public DecompressingInputStream(InputStream inp)
    {
        super(inp,new Inflater(),4096);
    }

    @Override
    public void close() throws IOException
    {
        try {
            super.close();
        } finally {
            inf.end();
        }
    }
}

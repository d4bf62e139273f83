package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Archive entry held in memory as read from the SGZ stream.
 */
public class ByteArrayResource extends ArchiveEntry
{
    public byte[] getData()
    {
        return data;
    }

    public InputStream getStream()
    {
        return new ByteArrayInputStream(data);
    }
}

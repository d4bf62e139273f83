/*
 * Holds one entry's bytes and whether its digest matched after the archive's signature was
 * verified; subclasses provide byte and stream access.
 */
package unnamed;

import com.cisco.nm.dice.loader.ResourceInfo;

import java.io.InputStream;

/**
 * Interface for entry.
 */
public abstract class ArchiveEntry implements ResourceInfo
{
    public byte[] data;
    public boolean signed;
    public abstract byte[] getData();
    public abstract InputStream getStream();
    public boolean isSigned() { return signed; }
}

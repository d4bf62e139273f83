/*
 * Reads an SGZ archive sequentially from a stream and serves its entries by name to other threads
 * while loading continues. loadFromStream checks a 17-byte header, optionally switches to or fills
 * a cache file named by the header fingerprint, then reads chunks of length-prefixed, optionally
 * compressed entries until a chunk header whose length comes out negative. Each entry passes
 * through store, which tracks signature state and wakes threads blocked in awaitEntry.
 * markComplete ends all waits so that absent names yield null, and reopen makes lookups wait again
 * while an extension archive loads.
 */
package unnamed;

import com.cisco.nm.dice.loader.Loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Sequential reader of SGZ format.
 * 
 * Handles signed and unsigned archives.
 */

public class SgzArchiveLoader 
{
    // with tracing on, a subclass logs the SGZ parsing calls
    public static SgzArchiveLoader open(AppletClassLoader context)
    {
        SgzArchiveLoader rdr = null;
        // rdr and loader name the same object, so the context set below is on the instance that is
        // returned.
        SgzArchiveLoader loader = rdr = 
            ( ! Loader.traceLoading ) ? new SgzArchiveLoader() :
                new SgzArchiveLoader()
                {
                    // Trace lines are buffered here until markComplete prints them and sets the
                    // list to null, after which each line is printed directly.
                    public Vector messages = new Vector();
                    public long lastTime = System.currentTimeMillis();
                    private void log(String method, String msg)
                    { 
                        long now = System.currentTimeMillis();
                        String line = "SgzReader." + method + "@"+(now - lastTime) + ": " + msg;
                        lastTime = now;
                        if ( messages == null ) System.out.println(line);
                        else messages.addElement(line);
                    }
                    public void loadFromStream(InputStream inp, String inpname) throws Exception
                    {
                        log("loadFromStream",inpname);
                        super.loadFromStream(inp,inpname); 
                    }
                    public synchronized ArchiveEntry retrieveEntry(String name)
                    {
                        log("retrieveEntry",name);
                        return super.retrieveEntry(name);
                    }
                    public synchronized void markComplete()
                    { super.markComplete();
                       log("loadingCompleted","done");
                       if ( messages != null )
                       {
                           for ( Enumeration e = messages.elements(); e.hasMoreElements(); )
                               System.out.println(e.nextElement());
                       }
                       messages = null;
                    }
                };
        // The context must be set before loading, because verbose logging and the not-found path
        // call it.
        loader.context = context;
        return rdr;
    }
    
    public AppletClassLoader context;
    private HashSet waitingNames = new HashSet();
    private String sourceName;

    // maps entry names to instances of ArchiveEntry.
    private Hashtable entries = new Hashtable();
    
    private long totalBytesRead;

    public String fingerprint;
    public String fingerprintPrefix;
    public boolean signed;
    
    /**
     * Drops the entry table and context; after this no further lookups or loads can be served.
     */
    public void release()
    {
        context = null;
        entries = null;
    }
    
    /**
     * Utility: read input over and over until
     * end of stream, or until the specified
     * number of bytes is read.
     * 
     * @param inp
     * @param buf
     * @param nofBytes
     * @return count of bytes read.
     */
    public static int readFully(InputStream inp, byte[] buf, int ofs, int nofBytes) throws IOException
    {
        int bytesRead = 0;
        // Stops early at end of stream, so the result can be below nofBytes; callers compare it
        // with the requested count to detect a truncated archive.
        while ( nofBytes > 0 )
        {
            int n = inp.read(buf,ofs,nofBytes);
            if ( n < 0 ) break;
            bytesRead += n;
            ofs       += n;
            nofBytes  -= n;
        }
        return bytesRead;
    }

    /**
     * Utility: reads input over and over until EOS.
     * @return count of bytes read.
     */
    public static int readFully(InputStream inp, byte[] buf) throws IOException
    {
        return readFully(inp,buf,0,buf.length);
    }



    private int readCounted(InputStream inp, byte[] buf, int ofs, int nofBytes) throws IOException
    {
        int bytesRead = readFully(inp,buf,ofs,nofBytes );
        // Only entry fields read through this method are counted, and they are counted after
        // decompression; header bytes are not.
        totalBytesRead += bytesRead;
        return bytesRead;
    }

    public void loadFromStream(InputStream inp, String inpname) throws Exception
    {
        sourceName = inpname;
        if ( Loader.verbose ) context.log("SgzReader: reading...");
        byte[] buf = new byte[1024];
        // The header is 17 bytes: a 16-byte fingerprint followed by one version byte.
        if ( readFully(inp,buf,0,17) != 17 ) 
            throw new IOException("unable to read SGZ header");
        // An HTTP 404 status line in place of the header sets exec status 3 on the context and
        // aborts the load.
        if ( new String(buf,0,17).startsWith("HTTP/1.0 404") )
        {
            context.setExecStatus(3);
            throw new IOException("unable to read SGZ from " + inpname);
        }
        Loader.reportProgress(2,0);
        byte[] fingerprintBytes = new byte[16];
        System.arraycopy(buf,0,fingerprintBytes,0,16);
        // The fingerprint becomes 32 hex characters; with a trailing slash it is the key this
        // loader is registered under, and the host part of the URLs built in getEntryUrl.
        fingerprint = bytesToHex(fingerprintBytes);
        fingerprintPrefix = fingerprint + "/";
        Loader.urlStreamFactory.register(fingerprintPrefix,this);
        // The version byte is stored offset by 100, so a byte value of 102 gives version 2.
        int version = buf[16]-100;
        if ( Loader.verbose ) context.log("SgzReader: SGZ v" + version);
        if ( Loader.cacheDir != null )
        {
            // The cache file is named by fingerprint, so any later archive with the same
            // fingerprint reuses it.
            String fn = Loader.cacheDir + "/" + fingerprint + ".sgz";
            File file = new File(fn);
            if ( file.exists() )
            {
                if ( Loader.verbose ) context.log("SgzReader: using cached archive " + fn);
                // On a cache hit the original stream is closed and the file is read instead, with
                // its own 17-byte header skipped.
                inp.close();
                Loader.reportProgress(3,0);
                inp = new FileInputStream(file);
                inp.read(buf,0,17);
            }
            else
            {
                Loader.reportProgress(4,0);
                if ( Loader.verbose ) context.log("SgzReader: storing archive " + fn + " in cache");
                // On a cache miss every byte read from here on is copied to the cache file; the
                // header was already consumed, so it is written through by hand first.
                CachingInputStream caching = new CachingInputStream(fn,inp);
                inp = caching;
                caching.writeThrough(buf,0,17);
            }
        }
        while ( true )
        {
            if ( readFully(inp,buf,0,5) != 5 ) 
                throw new IOException("unable to read chunk header");
            // Values with the top bit set become negative after the cast to int; for example bytes
            // FF FF FF FF give -1, which ends the chunk loop below.
            int dataLen = (int)readUnsignedInt(buf,0);
            byte compression = buf[4];
            if ( Loader.verbose ) 
                context.log("SgzReader: chunk dataLen="+dataLen + 
                            " compression=" + compression);
            if ( dataLen < 0 ) break;
            int totalSize = dataLen;
            int perRemain = 0;
            // A fresh limiter per chunk keeps each decoder inside that chunk's dataLen bytes of
            // the shared stream.
            InputStream limited = new LengthLimitedInputStream(inp,dataLen);

            InputStream cis;
            // Codes 0, 2 and 3 are handled explicitly; any other code, 1 for example, is decoded
            // as gzip.
            switch ( compression )
            {
                case 0:
                    // no compression
                    cis = limited;
                    break;
                case 2:
                    cis = new DecompressingInputStream(limited);
                    break;
                case 3:
                    cis = ChunkDecoders.open(limited);
                    break;
                default:
                    // gziping
                    cis = new GZIPInputStream(limited);
                    break;
            }
            // reading entries...
            while ( true )
            {
                // Fewer than 2 bytes means the decoded chunk is exhausted; a short read in any
                // later field likewise ends the chunk and drops that partial entry.
                int n = readCounted(cis,buf,0,2);
                if ( n != 2 ) break;
                // The shared buffer is doubled until the name fits: a 3000-byte name grows it from
                // 1024 to 2048 to 4096.
                int fnlen = readUnsignedShort(buf,0);
                while ( buf.length < fnlen ) buf = new byte[2*buf.length];
                if ( readCounted(cis,buf,0,fnlen) != fnlen ) break;
                String fn = new String(buf,0,fnlen);
                if ( readCounted(cis,buf,0,4) != 4 ) break;
                int datalen = (int)readUnsignedInt(buf,0);
                ArchiveEntry entry = new ByteArrayResource();
                // A length with the top bit set stores an entry with null data, for which
                // openEntryStream returns null.
                if ( datalen < 0 ) entry.data = null;
                else 
                {
                    entry.data = new byte[datalen];
                    if ( readCounted(cis,entry.data,0,datalen) != datalen ) break;
                }
                // calculating progress clause
                perRemain = (int)((long)(totalSize - limited.available()) * 100 / totalSize);
                // stash entry
                store(fn,entry);  
                // Progress is the share of the chunk's compressed bytes consumed so far: totalSize
                // 1000 with 250 still available gives 75.
                Loader.reportProgress(4,perRemain);
            }
            // ends the chunk's inflater; the limited stream leaves inp open
            cis.close();
        } // end of superloop
        // Reached only after a terminating chunk header; a missing terminator ends the load with
        // an IOException instead.
        inp.close();
        Loader.reportProgress(7,0);
    }

    /**
     * When loadFromStream() completes, we need to wake up
     * everybody blocked on awaitEntry().
     */
    public synchronized void markComplete()
    {
        // Once finished is set, awaitEntry returns null for names that never arrived instead of
        // blocking.
        finished = true;
        Loader.reportProgress(5,0);
        // Waiters exist only if some name was requested before it arrived, so with none there is
        // no one to wake.
        if ( waitingNames.isEmpty() ) return;
        notifyAll();
        waitingNames.clear();
    }
    
    public synchronized void reopen()
    {
        // Clears finished so lookups block again until the next markComplete.
        finished = false;
    }
    
    private synchronized void store(String name, ArchiveEntry entry)
    {   
        // The SIGNATURE entry itself is never stored; it only turns on digest checks, so entries
        // read before it keep signed false.
        if ( name.equals("SIGNATURE") )
        {   // processing signature entry
            if ( ArchiveVerifier.verify(entry.data) )
            {
                signed = true;
                if ( Loader.verbose ) context.log("SgzReader: SGZ is signed");
            }
        }
        else
        {   // checking digest on regular entry
            if ( signed )
            { 
                entry.signed = ArchiveVerifier.checkDigest(entry.data);
                if ( Loader.verbose && ( ! entry.signed ) )
                {
                    context.log("SgzReader: signing failed for " + name);
                }
            }
            // saving the entry if none yet and finishing...
            if ( entries.get(name) != null ) return;
            // Reached only for the first entry of a name; a later duplicate is dropped after its
            // digest check has run.
            entries.put(name,entry);
            if ( ! waitingNames.contains(name) ) return;
            // notifyAll wakes waiters for every name; each one rechecks its own name in
            // awaitEntry.
            notifyAll(); // somebody waits ...
        }   
    }

    private boolean finished;
    
    /**
     * Blocks the thread until entry name shows up in the
     * hashtable. Since a non-existent entry may be asked for,
     * a flag which by default is false, and set to true in
     * markComplete(), ends the wait.
     */
    public synchronized ArchiveEntry awaitEntry(String name)
    {
        while ( true )
        {
            // Rechecks after each wake-up, because notifyAll also wakes threads waiting for other
            // names and the entry may still be absent.
            ArchiveEntry ent = (ArchiveEntry)entries.get(name); 
            if ( finished || ( ent != null ) ) 
                return ent;
            // Registering the name tells store that a waiter needs waking when this entry arrives.
            waitingNames.add(name);
            // An interrupted wait is only printed, and the loop keeps waiting.
            try { wait(); } catch (Exception ex) { ex.printStackTrace(); }
            waitingNames.remove(name);
        }
    }
    
    /**
     * Returns null for an absent name once loading is complete; a found entry whose signed flag is
     * false ends the JVM with status 0.
     */
    public ArchiveEntry retrieveEntry(String name)
    {
        ArchiveEntry entry = awaitEntry(name);
        if ( entry == null ) {
            if ( Loader.verbose ) context.log("SgzReader: no such entry " + name);
        } else if ( ! entry.signed ) {
            System.out.println("SgzReader: unsigned entry " + name);
            System.exit(0);
        }
        return entry;
    }
    
    /**
     * Retrieve data stored under given name.
     * Returns null if no entries found for name.
     */
    public byte[] getEntryBytes(String name)
    {
        ArchiveEntry entry = retrieveEntry(name);
        return ( entry == null ) ? null : entry.getData();
    }
    
    public InputStream openEntryStream(String name)
    {
        ArchiveEntry entry = retrieveEntry(name);
        // Returns null both for a missing name and for an entry stored with null data.
        return ( entry == null ) || ( entry.data == null ) ? null : entry.getStream();
    }
    
    public URL getEntryUrl(String name)
    {
        try
        {
            if ( retrieveEntry(name) == null ) return null;
            // The URL uses the sgz scheme with the fingerprint prefix as host and the entry name
            // as path, so it resolves through the same object this loader registered with during
            // loading.
            return new URL("sgz",fingerprintPrefix,-1,name,Loader.urlStreamFactory);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    /**
     * Discard entry so as to lower space consumption.
     */
    public void discardEntry(String name)
    {
        // After removal, a lookup of this name blocks until loading finishes and then returns
        // null; the class loader removes entries once it has defined their classes.
        entries.remove(name);
    }

    // little-endian utils for parsing SGZ.
    public static int readUnsignedShort(byte[] buf, int ofs)
    {
        // Little-endian: bytes 0x34 then 0x12 give 0x1234.
        return ( buf[ofs] & 0xFF ) | (( buf[ofs+1]&0xFF)<<8);
    }
    
    public static long readUnsignedInt(byte[] buf, int ofs)
    {
        // The upper two bytes are shifted as long so that a top byte of 0x80 gives 0x80000000 as a
        // positive value rather than a negative int.
        return ( buf[ofs] & 0xFF ) | (( buf[ofs+1]&0xFF)<<8) |
            ((long)( buf[ofs+2]&0xFF)<<16) | ((long)( buf[ofs+3]&0xFF)<<24);
    }
  
    public static String byteToHex(int v)
    {
        // Always two lowercase digits, because each nibble is masked: -1 gives "ff", and 10 gives
        // "0a".
        return Integer.toHexString((v>>4)&0xF) + Integer.toHexString(v&0xF);
    }

    
    public static String bytesToHex(byte[] buf)
    {
        return ( buf == null ) ? null : bytesToHex(buf,0,buf.length);
    }
    
    /**
     * Produces two hex characters per byte, so 16 bytes give a 32-character string.
     */
    public static String bytesToHex(byte[] buf, int off, int len)
    {
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < len; i++ )
            sb.append(byteToHex(buf[off+i]));
        return sb.toString();
    }
    
    
}

package unnamed;

import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The one thread that reads SGZ archives: it takes the queued
 * archive sources in order and loads each into its archive.
 */
public class ArchiveLoaderThread extends Thread
{
    // ArchiveSources waiting to be read, first in first out
    public Vector pending = new Vector();

    public ArchiveLoaderThread()
    {
        setDaemon(true);
    }

    /**
     * Queues the archives named in the list (separated by commas,
     * semicolons or blanks), each relative to the codebase, to be
     * read into the given archive.
     */
    public void enqueueArchives(URL codebase, String archives, SgzArchiveLoader archive)
        throws Exception
    {
        Vector sources = new Vector();
        StringTokenizer st = new StringTokenizer(archives,",; \t");
        while ( st.hasMoreTokens() )
            sources.addElement(new ArchiveSource(new URL(codebase,st.nextToken()),archive));
        synchronized ( this )
        {
            for ( int i = 0; i < sources.size(); i++ )
                pending.addElement(sources.elementAt(i));
            notifyAll();
        }
    }

    public synchronized void enqueue(ArchiveSource source)
    {
        pending.addElement(source);
        notifyAll();
    }

    private synchronized ArchiveSource next() throws InterruptedException
    {
        while ( pending.isEmpty() ) wait();
        ArchiveSource source = (ArchiveSource)pending.elementAt(0);
        pending.removeElementAt(0);
        return source;
    }

    public void run()
    {
        while ( true )
        {
            try
            {
                next().load(this);
            }
            catch (InterruptedException ex)
            {
                return;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}

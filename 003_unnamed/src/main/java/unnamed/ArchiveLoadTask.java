/*
 * An archive source that another thread can block on until the loader thread has finished reading
 * it, whether the read succeeded or threw.
 */
package unnamed;

import java.net.URL;

/**
 * An archive source whose requester waits until it has been read.
 */
public class ArchiveLoadTask extends ArchiveSource
{
    private boolean loaded;

    public ArchiveLoadTask(URL url, SgzArchiveLoader archive)
        throws Exception
    {
        super(url,archive);
    }

    public void load(ArchiveLoaderThread loader)
        throws Exception
    {
        try
        {
            super.load(loader);
        }
        finally
        {
            // The flag is set in finally so that awaitLoad also returns after a failed read;
            // otherwise its waiters would block forever.
            synchronized ( this )
            {
                loaded = true;
                notifyAll();
            }
        }
    }

    public synchronized void awaitLoad() throws InterruptedException
    {
        while ( ! loaded ) wait();
    }
}

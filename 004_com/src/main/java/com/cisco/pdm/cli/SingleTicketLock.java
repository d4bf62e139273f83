/*
 * Mutual-exclusion lock that hands each holder a numbered ticket; release succeeds only while the
 * lock is held and the given ticket is the current one. acquire blocks until free, while
 * tryAcquire returns 0 instead of waiting.
 */
package com.cisco.pdm.cli;

public class SingleTicketLock
{
    private boolean available = true;
    private int count = 0;

    synchronized public int acquire()
    {
        while(available == false)
        {
            try
            {
                wait();
            }
            catch( InterruptedException e )
            {
                e.printStackTrace();
            }
        }
        // On overflow the counter restarts at 1, so tickets stay positive and 0 never names a
        // holder.
        if( ++count <= 0 )
        {
          count = 1;
        }
        available = false;
        return count;
    }

    synchronized public int tryAcquire()
    {
        if( available )
        {
          acquire();
          return count;
        }
        else
        {
          return 0;
        }
    }

    synchronized public boolean release(int check)
    {
        if( available || check <= 0 || count != check )
        {
          return false;
        }
        else
        {
          available = true;
          notifyAll();
          return true;
        }
    }
}

package com.cisco.pdm.support;

/**
 * This class enforces one-at-a-time access to a guarded resource. It is
 * similar to a semaphore: every granted access gets a nonzero count that
 * must be passed to release().
 */
public class TurnGate {
    private boolean available = true;
    /**
     * Holds the number of the most recent grant. A grant is never numbered 0, because tryAcquire
     * uses 0 to mean "not acquired".
     */
    private int count = 0;

    /**
     * This method tries to gain the access to the guarded resources.
     * If no one has locked the resources, this method will be granted 
     * access, the access count will be returned.
     * 
     * If someone else already is using these resources this thread's 
     * execution will be blocked until another thread releases its 
     * resource lock.
     * 
     * The method returns the count of the granted access.
     */
    public synchronized int acquire() {
	// The check repeats after every wake-up because notifyAll wakes all waiters and only one can
	// win. An interrupt is printed and waiting continues, so acquire never returns without a
	// grant.
	while (!available) {
	    try {
		wait();
	    } catch (InterruptedException ie) {
		ie.printStackTrace();
	    }
	}

	count++;
	if (count == 0) {
	    count++;
	}

	available = false;

	return count;
    }

    /**
     * This method tries to gain the access to the guarded resources.
     * If no one has locked the resources, this method will be granted 
     * access, the access count will be returned.
     * 
     * If someone else already is using these resources this thread
     * will continue with 0 as a return value!
     * 
     * The method returns the count of the granted access.
     */
    public synchronized int tryAcquire() {
	// The lock is reentrant and available is already true, so acquire returns without waiting.
	if (available)
	    return acquire();
	else
	    return 0;
    }

    /**
     * This method releases the lock. The access count must be passed.
     * 
     * The return value will be true if the lock was released. 
     * The release will be denied if: 1) resources already has been
     * released, 2) count is 0, 3) count is not the current access count.
     */
    public synchronized boolean release(int accessCount) {
	// Only the holder of the current grant number can release, so a stale number from an earlier
	// grant is rejected.
	if ((!available) && (accessCount > 0) && (count == accessCount)) {
	    available = true;
	    notifyAll();
	} else {
	    return false;
	}

	return true;

    }
}

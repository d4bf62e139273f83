/*
 * Guards a single slot index fixed at construction so that one caller at a time holds it: acquire
 * blocks while the slot is busy, and release clears it and wakes the waiting threads.
 */
package com.cisco.pdm.monitor2;

/**
 * Lets only one caller at a time hold the configured slot.
 */
class ResourceGate {
    public static final int NONE = -1;
    public static final int SLOT_COUNT = 3;
    public static final int FIRST_SLOT = 0;
    public static final int SECOND_SLOT = 1;
    public static final int THIRD_SLOT = 2;

    private int slot = NONE;
    private boolean busy[] = new boolean[SLOT_COUNT];

    public ResourceGate(int s) {
        slot = s;
    }

    public synchronized int acquire(int s) {
        // Any other index, or a negative one, returns NONE at once without waiting or changing
        // busy.
        if (s != slot || s < 0) return NONE;
        while (busy[s]) {
            // An exception from wait, such as an interrupt, is caught, and the loop waits again
            // until the slot is free.
            try {wait();} catch (Exception e) {}
        }
        busy[s] = true;
        return s;
    }

    public synchronized int release(int s) {
        if (s != slot || s < 0) return NONE;
        busy[s] = false;
        // notifyAll wakes every waiter, and each one checks busy again in its loop, so only one of
        // them gets the slot.
        notifyAll();
        return s;
    }
}

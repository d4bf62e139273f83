/*
 * A wait/notify lock on the single slot this object owns, out of two. acquire blocks until the
 * slot is free and marks it busy; release frees it and wakes waiters. Any other slot, or a
 * negative one, returns NONE at once.
 */
package com.cisco.monitor.connection;

class SlotLock
{
	public static final int NONE = -1;
	public static final int SLOT_COUNT = 2;
	public static final int SLOT_FIRST = 0;
	public static final int SLOT_SECOND = 1;

	private int ownedSlot = NONE;
	private boolean[] slotBusy = new boolean[SLOT_COUNT];

	public SlotLock(int slotNumber)
	{
		ownedSlot = slotNumber;
	}

	public synchronized int acquire(int slot)
	{
		if (slot != ownedSlot || slot < 0) {
			return NONE;
		}
		// The loop rechecks after each wakeup, since notifyAll wakes every waiter but only one may
		// take the slot; interrupts are swallowed and waiting goes on.
		while (slotBusy[slot]) {
			try {
				wait();
			} catch (Exception ex) {
			}
		}
		slotBusy[slot] = true;
		return slot;
	}

	public synchronized int release(int slot)
	{
		if (slot != ownedSlot || slot < 0) {
			return NONE;
		}
		slotBusy[slot] = false;
		notifyAll();
		return slot;
	}
}

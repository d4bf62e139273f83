/*
 * Guards a single configured slot id with this object's monitor: acquire blocks until the slot is
 * free and marks it busy, and release clears it and wakes every waiter. A static helper shows a
 * parse-error dialog unless Poller's warning flag is set.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.gui.widgets.PromptDialog;

class SlotLock
{
	public static final int NO_SLOT = -1;
	public static final int SLOT_ZERO = 0;
	public static final int SLOT_ONE = 1;
	public static final int SLOT_COUNT = 2;
	
	private int slot = -1;
	/**
	 * Sized SLOT_COUNT, so a configured slot id of 2 or more makes acquire and release throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private boolean [] busy = new boolean[SLOT_COUNT];
	
	public SlotLock(int slotId)
	{
		this.slot = slotId;
	}
		
	public synchronized int acquire(int slotId)
	{
		// Any id other than the configured one, or a negative id, returns -1 at once without
		// waiting.
		if (slotId != slot || slotId < 0)
			return -1;
		while (busy[slotId])
		{
			try
			{
				// Interruptions are caught and the loop waits again, so a caller leaves only once
				// the slot is free.
				wait();
			}
			catch (Exception ignored)
			{}
		}
		busy[slotId] = true;
		return slotId;
	}
		
	public synchronized int release(int slotId)
	{
		if (slotId != slot || slotId < 0)
			return -1;
		// Clears the flag without checking that the caller acquired it.
		busy[slotId] = false;
		notifyAll();
		return slotId;
	}
	
	public static void reportParseError()
	{
		// Shows the dialog whenever Poller.warningShown is false; this method does not set that
		// flag.
		if (!Poller.warningShown)
		{
			String msg = "Error occured in parsing line";
			PromptDialog.displayLevelMessage(msg, 2);
		}
	}
	
}

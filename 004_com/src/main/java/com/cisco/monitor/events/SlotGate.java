/*
 * Makes callers on one fixed slot wait until it is free: acquire waits and then marks the slot
 * busy, while release clears it and wakes the waiters. Both return NO_SLOT for any other or
 * negative slot, and the slot must be below SLOT_COUNT.
 */
package com.cisco.monitor.events;

class SlotGate 
{
	public static final int NO_SLOT = -1;
	public static final int SLOT_COUNT = 2;
	public static final int FIRST_SLOT = 0;
	public static final int SECOND_SLOT = 1;
	
	private int slot = NO_SLOT;
	private boolean busy[] = new boolean[SLOT_COUNT];
	
	public SlotGate( int slot)
	{
		this.slot = slot;
	}
	
	public synchronized int acquire( int slot)
	{
		if ( slot == this.slot && slot >= 0)
		{
			while ( busy[slot] == true)
			{
				try	
				{	    
					wait(); 
				} catch (Exception e) {}
			}
			busy[slot] = true;
			return slot;
		}
		
		return NO_SLOT;
 	}
	
	public synchronized int release( int slot)
	{
		if ( slot == this.slot && slot >= 0 )
		{
			busy[slot] = false;
			notifyAll();
			return slot;
		}
		
		return NO_SLOT;
	}
}

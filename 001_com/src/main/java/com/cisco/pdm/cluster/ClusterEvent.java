package com.cisco.pdm.cluster;

import java.util.EventObject;

/**
 * Event with a numeric code, a message and a cancel flag. The source is a fresh Object, so
 * getSource identifies nothing.
 */
public class ClusterEvent
extends EventObject
{
	public final static int CODE_NONE = -1;
	public final static int CODE_0 = 0;
	public final static int CODE_1 = 1;
	public final static int CODE_2 = 2;
	public final static int CODE_3 = 3;
	public final static int CODE_4 = 4;
	public final static int CODE_5 = 5;
	public final static int CODE_6 = 6;

	private int code;
	private String message;
	private boolean cancelled;

	public ClusterEvent(int code, String message)
	{
		super(new Object());
		
		this.code = code;
		this.message = message;
	}

	public int getCode()
	{
		return(code);
	}

	public String getMessage()
	{
		return(message);
	}

	/**
	 * Nothing here clears the flag, so once cancelled an event stays cancelled.
	 */
	public void cancel()
	{
		cancelled = true;
	}
	
	public boolean isCancelled()
	{
		return(cancelled);
	}

	/** The code, under the name ClusterManager and the HA wizard use. */
	public int getType()
	{
		return(code);
	}

	/** The message (a member name for the join/leave/master codes), under the name ClusterManager uses. */
	public String getDescription()
	{
		return(message);
	}

	/** Same as cancel(): a listener that handled the event stops ClusterManager's default dialog. */
	public void consume()
	{
		cancel();
	}

	public boolean isConsumed()
	{
		return(cancelled);
	}
}

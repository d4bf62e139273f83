/*
 * Holds the app-agent heartbeat interval and retry count and turns them into device command lines.
 * The setters mark the object modified only when a value really changes. generateDelta checks the
 * type of the previous object, then emits one line built by buildCommand while the shared
 * ResponseParser is installed, and restores the default parser afterwards. generateDelete emits a
 * single clear-configure line.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Heartbeat configuration of the app-agent: interval and retry-count.
 */
// ----------------------AppAgentHeartbeatConfig------------------------------
public class AppAgentHeartbeatConfig extends ConfigObject
{
	private int	interval;
	private int	retryCount;
	
	/**
	 * Starts from the fixed prefix. When a previous object exists it appends only the fields that
	 * changed, otherwise only the positive ones. For example, previous interval 5 and retry 3 with
	 * current interval 10 and retry 3 gives "app-agent heartbeat interval 10". If no field
	 * qualifies, the bare prefix is returned.
	 */
	public String buildCommand(ConfigObject previous)
	{
		StringBuffer buffer = new StringBuffer("app-agent heartbeat");
		
		/*
		 * With a previous object only the changed values are added,
		 * otherwise all positive values are added.
		 */
		AppAgentHeartbeatConfig previousObj = (AppAgentHeartbeatConfig)previous;
		
		if(previousObj != null)
		{
			System.out.println("old:" + previousObj.interval);
			System.out.println("localt" + this.interval);
			if(previousObj.interval != this.interval)
				buffer.append(" interval " + this.interval);
			if(previousObj.retryCount != this.retryCount)
				buffer.append(" retry-count " + this.retryCount);
		}
		else
		{
			if(this.interval > 0)
				buffer.append(" interval " + this.interval);
			if(this.retryCount > 0)
				buffer.append(" retry-count " + this.retryCount);
		}
		
		return buffer.toString();
		
	}
	
	public AppAgentHeartbeatConfig(ConfigObject previous)
	{
		super(previous);
	}
	
	/**
	 * The type check comes before any cast, so the cast inside buildCommand cannot fail here. A
	 * line is always added, so an unchanged pair yields just the bare prefix.
	 */
	@Override
	public void generateDelta(ConfigObject previous, Vector lines)
	{
		// Validate input parameter.
		if (previous != null &&
			!(previous instanceof AppAgentHeartbeatConfig))
		{
			throw new IllegalArgumentException();
		}
		
		AppAgentHeartbeatConfig previousObj = (AppAgentHeartbeatConfig)previous;
		
		// The shared parser is installed only around this one line and is reset to the default
		// right after it is added.
		setResponseParser(ResponseParser.INSTANCE);
		addLine(lines, buildCommand(previous));
		setDefaultResponseParser();
	}
	
	@Override
	public void generateDelete(Vector lines)
	{
		addLine(lines, "clear configure app-agent heartbeat");
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(!(o instanceof AppAgentHeartbeatConfig))
			return false;
		
		AppAgentHeartbeatConfig that = (AppAgentHeartbeatConfig)o;
		
		if((this.interval == that.interval) &&
		   (this.retryCount == that.retryCount))
		{
			return true;
		}
		else
			return false;
	}
	
	@Override
	public Object clone()
	{
		AppAgentHeartbeatConfig that =
									(AppAgentHeartbeatConfig)super.clone();
		
		return that;
	}
	
	public int getInterval() {
		return interval;
	}

	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * Both setters mark the object modified only on an actual change, so setting the same value
	 * again leaves the modified state untouched.
	 */
	public void setInterval(int i) {
		if(this.interval!= i)
		{			
			this.interval = i;
			setModified();
		}
	}

	public void setRetryCount(int i) {
		if(this.retryCount != i)
		{			
			this.retryCount = i;
			setModified();
		}
	}

}

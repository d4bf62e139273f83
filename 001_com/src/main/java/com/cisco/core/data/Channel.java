/*
 * Keeps a named sample buffer and a MetricFormat sink; addSample passes each sample to the
 * buffer's addEvicting.
 */
package com.cisco.core.data;

import com.cisco.ipcalc.net.BoundedVector;
import com.cisco.ipcalc.net.MetricFormat;

public class Channel
{
private String name; 
private BoundedVector buffer;
private MetricFormat sink = null;

public Channel(String iname)
{
	name = iname;
	buffer = new BoundedVector(10);
	// If building the sink throws, the trace is printed and sink stays null until setSink is
	// called.
	try
	{
		sink = new MetricFormat(10,'i');
	}
	catch(Exception ex)
	{
		ex.printStackTrace();	
	}
}
public String getName()
{
	return name;
}
public BoundedVector getBuffer()
{
	return buffer;
}
public void addSample(Object sample)
{
	buffer.addEvicting(sample);
}
public MetricFormat getSink()
{
	return sink;
}
public void setSink(MetricFormat sink)
{
	this.sink = sink;
}
}

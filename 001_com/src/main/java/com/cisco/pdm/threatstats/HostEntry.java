/*
 * Sample tagged with a host address; ThreatStatistics.addSendEntry files these into send or
 * receive host buckets.
 */
package com.cisco.pdm.threatstats;

public class HostEntry extends Sample
{
	public HostEntry( int rate_interval, String host, int sample_interval, long sample_history, long last_sample )
	{
		super(rate_interval, sample_interval, sample_history, last_sample);
		this.host = host;
	}

	/**
	 * Host address
	 */
	public String getHost()
	{
		return host;
	}

	private String host;
}

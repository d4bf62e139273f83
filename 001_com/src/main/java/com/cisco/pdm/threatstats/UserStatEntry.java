/*
 * Sample carrying a user name; ThreatStatistics.addUserEntry files it under the receive-packet,
 * send-packet or send-attack user bucket.
 */
package com.cisco.pdm.threatstats;

public final class UserStatEntry extends Sample
{
    public UserStatEntry(String name, int rate_interval, int sample_interval, long sample_history, long last_sample )
    {
		super(rate_interval, sample_interval, sample_history, last_sample);
		label = name;
    }

	public String getName() {
		return label;
	}
	
	private final String label;
}

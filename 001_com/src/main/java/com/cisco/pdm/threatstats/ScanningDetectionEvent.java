/*
 * Holds one scanning-detection event and renders it through the ThreatEvent formats and a short
 * description naming the address as attacker or target.
 */
package com.cisco.pdm.threatstats;

import java.util.Date;

/**
 * Captures the details relating to a scanning detection event.
 *
 */
public class ScanningDetectionEvent implements ThreatEvent
{
	ScanningDetectionEvent ( Date ts, boolean isAttacker, boolean isHost, 
			String addr)
	{
		this.timestamp = ts;
		this.isAttacker = isAttacker;
		this.isHost = isHost;
		this.address = addr;
	}

	public String formatDate()
	{
		return DATE_FORMAT.format( this.timestamp);
	}

	public String formatTime() 
	{
		return TIME_FORMAT.format( this.timestamp);
	}

	public String getType()
	{
		return "Scanning Detection";
	}

	public String getDescription()
	{
		// Each fragment starts with a space, so the text has two spaces after the colon, e.g.
		// "Scanning detected:  target is X".
		return "Scanning detected: " +
			(this.isAttacker? " attacker is " : " target is " ) +
			this.address;
	}

	private Date timestamp;
	private boolean isAttacker;
	private boolean isHost;
	private String address;
}

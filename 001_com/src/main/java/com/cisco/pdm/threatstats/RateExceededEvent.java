/*
 * Holds one rate-exceeded event as plain values and renders it for display: date and time through
 * the short formats shared on ThreatEvent, and a one-line description built from the target and
 * counters.
 */
package com.cisco.pdm.threatstats;

import java.util.Date;

/**
 * Represents the details about a rate exceeded event.
*/
public class RateExceededEvent implements ThreatEvent
{
	/**
	 * Package-private, so only code in this package creates these events.
	 */
	RateExceededEvent( Date ts, String target, int rate, int trig, long total)
	{
		this.timestamp = ts;
		this.target = target;
		this.rate = rate;
		this.triggered = trig;
		this.total = total;
	}
	
	public String formatDate() {
		return DATE_FORMAT.format( this.timestamp);
	}

	public String formatTime() {
		return TIME_FORMAT.format( this.timestamp);
	}

	public String getType()
	{
		return "Rate Exceeded";
	}
	
	/**
	 * For example target "inside" with rate 5, trig 3 and total 120 gives "Rate exceeded for
	 * inside; rate = 5, triggered = 3, total = 120".
	 */
	public String getDescription() {
		return "Rate exceeded for " + this.target + "; rate = " +
		this.rate + ", triggered = " + this.triggered +
		", total = " + this.total;
	}

	private Date timestamp;
	private String target;
	private int rate;
	private int triggered;
	private long total;
}

package com.cisco.pdm.threatstats;

import java.text.DateFormat;

/**
 * Interface implemented by threat detection events
 */
public interface ThreatEvent
{
	// shared formats for implementations
	public static final DateFormat DATE_FORMAT = 
		DateFormat.getDateInstance( DateFormat.SHORT );
	/**
	 * Shared by every event instance; both styles use the default locale captured when the
	 * interface initialises.
	 */
	public static final DateFormat TIME_FORMAT = 
		DateFormat.getTimeInstance( DateFormat.SHORT );
	
	/**
	 * Date formatted in the short date style.
	 */
	public abstract String formatDate();

	/**
	 * Time formatted in the short time style.
	 */
	public abstract String formatTime();

	/**
	 * Display name of the type of this event.
	 */
	public abstract String getType();

	/**
	 * Gross description of this event.
	 */
	public abstract String getDescription();
}

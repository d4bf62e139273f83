package com.cisco.pdm.support;

import java.util.Date;

/**
 * A little struct holding a text and its timestamp.
 */
class TimedEntry
{
	/**
	 * Both values are kept as passed. The Date is shared with the caller, so later changes to it
	 * show here.
	 */
	TimedEntry(String text, Date timestamp)
	{
		this.text = text;
		this.timestamp = timestamp;
	}
	
	String text;
	Date timestamp;


}

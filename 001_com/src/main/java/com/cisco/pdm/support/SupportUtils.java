package com.cisco.pdm.support;

import com.cisco.pdm.ui.ClockSettingsPanel;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;

/**
 * This class implements suport utilities. It provides data parsing routine
 * as well as, generic strings manipulation routines.
 *
 */
public class SupportUtils extends com.cisco.applet.support.Utils
{

	/**
	 * A routine to parse an "ios-defined datetime string" into a GregorianCalendar
	 * time object in UTC time zone. The parsed fields are taken as UTC.
	 * The expected format is:
	 * 
	 *    hour : minute : second, three skipped tokens, month day year
	 * 
	 * @param theData		String to parse
	 * @return GregorianCalendar object with the parsed time. Null will be 
	 * 				   returned in the method encounters any error while parsing
	 */
	public static GregorianCalendar parseDate(String theData)
	{
		if( theData == null )
			return null;
			
		// The calendar starts at the current time. Fields not set below keep those values.
		GregorianCalendar utcCalendar = new GregorianCalendar(
				new SimpleTimeZone(0, "UTC"));
		// With leniency off, out-of-range values such as hour 25 make later field reads throw
		// instead of rolling over.
		utcCalendar.setLenient(false);
		
		try
		{
			// '.' is also a delimiter, so "10:15:30.5" yields a separate "5" token.
			StringTokenizer tokenizer = new StringTokenizer(theData, ":. \n\r");
			utcCalendar.set(GregorianCalendar.HOUR_OF_DAY, 
					Integer.parseInt(tokenizer.nextToken()));
			utcCalendar.set(GregorianCalendar.MINUTE, 
					Integer.parseInt(tokenizer.nextToken()));
			utcCalendar.set(GregorianCalendar.SECOND, 
					Integer.parseInt(tokenizer.nextToken()));
			// Skip the next three tokens; month, day and year follow:
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			{
				// The month is the position of the matching token in this array, compared without
				// case. With no match, the month stays at the current one.
				String[] tz = ClockSettingsPanel.getMonthNames();
				String token = tokenizer.nextToken();
				for (int i = 0; i < tz.length; i++)
				{
					if (tz[i].equalsIgnoreCase(token))
					{
						utcCalendar.set(GregorianCalendar.MONTH, i);
						break;
					}
				}
			}
			// Last:
			utcCalendar.set(GregorianCalendar.DAY_OF_MONTH, 
					Integer.parseInt(tokenizer.nextToken()));
			utcCalendar.set(GregorianCalendar.YEAR, 
					Integer.parseInt(tokenizer.nextToken()));
			return utcCalendar;
		} 
		catch (Exception e) 
		{
			// Any missing token or bad number ends parsing, and null is returned.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Finds the index of the end of the search sequence of strings.
	 *
	 * @param str String to search.
	 * @param s   Search sequence
	 * @return    Index that points just past the end of s in str. A negative
	 *            value if s is not found in str
	 */
	public static int indexOfSequence (String str, String[] s) {
		// Each search starts just past the previous match, so the parts must appear in order. For
		// example, "a=1;b=2" with {"b", "="} returns 6. An empty sequence returns 0, and a missing
		// part returns -1.
		int i = 0;

		for (int si = 0; si < s.length; si++) {
			i = str.indexOf(s[si], i);
			
			if (i < 0) {
				break;
			}

			i += s[si].length();
		}

		return i;
	}

	// Short stack trace string (including 3 stack elements):
	public static String shortStackTrace(Exception e)
	{
		return stackTraceOf(e, 3);
	}
	
	public static String stackTraceOf(Exception e, int numStackElementsToUse)
	{
		StackTraceElement[] se = e.getStackTrace();
		// Uses fewer elements than requested when the trace is shorter.
		if (se.length < numStackElementsToUse)
			numStackElementsToUse = se.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < numStackElementsToUse; i++)
		{
			// A separator precedes every element, so a non-empty result starts with a line break.
			sb.append(System.getProperty("line.separator"));
			sb.append(se[i]);
		}
		return sb.toString();
	}

}

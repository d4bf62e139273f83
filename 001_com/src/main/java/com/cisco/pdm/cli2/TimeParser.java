/*
 * Accepts the next token as "hours:minutes:seconds" and stores the three numbers in consecutive
 * int slots, starting at the slot given to the constructor. It then advances past the token.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;

public class TimeParser implements CommandFilter
{
	int firstSlot;
	String keyword;

	public TimeParser(int slot, String label)
	{
		firstSlot = slot;
		keyword = label;
	}

	/**
	 * Exactly three parts are required, with hours from 0 to 1193 and minutes and seconds from 0
	 * to 59. "12:30:05" stores 12, 30 and 5, while "12:30", "1:2:3:4" or "12:60:00" return false
	 * without storing anything.
	 */
	@Override
	public boolean matches(CommandArgs in)
	{
		String nextTime = in.getNextToken();

		if (nextTime == null)
			return false;
		StringTokenizer timeTokens = new StringTokenizer(nextTime, ":");
		int hours;
		int mins;
		int secs;

		if (!timeTokens.hasMoreTokens())
			return false;
        try
        {
			hours = Integer.parseInt(timeTokens.nextToken(), 10);
        	if(hours < 0 || hours > 1193)
        	{
        		return false;
        	}
        	
			if (!timeTokens.hasMoreTokens())
				return false;
			mins = Integer.parseInt(timeTokens.nextToken(), 10);
        	if(mins < 0 || mins > 59)
        	{
        		return false;
        	}

			if (!timeTokens.hasMoreTokens())
				return false;
			secs = Integer.parseInt(timeTokens.nextToken(), 10);
        	if(secs < 0 || secs > 59)
        	{
        		return false;
        	}

			if (timeTokens.hasMoreTokens())
				return false;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		storeTime(in, hours, mins, secs);
		return true;
	}

	void storeTime(CommandArgs in, int h, int m, int s)
	{
		// firstSlot + 2 has to stay below 32, the number of int slots.
		in.setInt(firstSlot, h);
		in.setInt(firstSlot + 1, m);
		in.setInt(firstSlot + 2, s);
		in.advanceNext();
	}
}

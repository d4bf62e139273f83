/*
 * Accepts the next token as a single number or as a "min-max" range of ints. It stores both ends
 * in the two int slots given at construction and advances past the token on success.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;

public class NumberRangeParser implements CommandFilter
{
	String label;
	int minSlot;
	int maxSlot;

	public NumberRangeParser(int min, int max, String lab)
	{
		minSlot = min;
		maxSlot = max;
		label = lab;
	}

	/**
	 * "10-20" stores 10 and 20 and "7" stores 7 twice. "20-10", "1-2-3" and non-numeric parts
	 * return false, which leaves the slots and the token position untouched.
	 */
	@Override
	public boolean matches(CommandArgs in)
	{
		String nextNum = in.getNextToken();

		if (nextNum == null)
			return false;
		int min = 0;
		int max = 0;
		StringTokenizer minMax = new StringTokenizer(nextNum, "-");
		if (!minMax.hasMoreTokens())
			return false;
		String minStr = minMax.nextToken();

		try
		{
			min = Integer.parseInt(minStr);
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		if (minMax.hasMoreTokens())
		{
			String maxStr = minMax.nextToken();

			try
			{
				max = Integer.parseInt(maxStr);
			}
			catch (NumberFormatException nfe)
			{
				return false;
			}
			if (max < min)
				return false;
		}
		else
		{
			max = min;
		}
		if (minMax.hasMoreTokens())
			return false;
		storeRange(in, min, max);
		return true;
	}

	void storeRange(CommandArgs in, int min, int max)
	{
		in.setInt(minSlot, min);
		in.setInt(maxSlot, max);
		in.advanceNext();
	}
}

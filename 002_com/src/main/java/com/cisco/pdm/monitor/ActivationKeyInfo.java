/*
 * Holds two raw text values and formats them into a two-line labeled summary, keeping only the
 * text after a marker in each.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.util.compare.ObjectComparator;

class ActivationKeyInfo
{
	
	public String validUntil;
	public String totalEntries;

	
	public String describe()
	{
		String vu;
		if (ObjectComparator.isEmpty(validUntil))
			vu = "";
		else
		{
			int start = validUntil.indexOf(":");
			vu = validUntil.substring(start+2);
			vu = "  Valid until:               " + vu;
		}

		String te;
		if (ObjectComparator.isEmpty(totalEntries))
			te = "";
		else
		{
			int startte = totalEntries.indexOf("of ");
			int stopte = totalEntries.indexOf("entr");
			// For "Used 5 of 100 entries", "of " is at 7 and "entr" at 14, so substring(9, 14)
			// gives " 100 ".
			te = totalEntries.substring(startte+2, stopte);
			te = "  Total entries:            " + te;
		}
		return vu + "\n" + te;
	}

}

/*
 * Accepts a token of the form low or low-high, writes the two integers into consecutive int slots
 * and consumes the token.
 */
package com.cisco.pdm.cli;

import java.util.StringTokenizer;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;

public class IntRangeValidator implements CommandFilter {
	String name;
	int index;
	int low;
	int high;
	public IntRangeValidator(int index, String name) {
		this.index = index;
		this.name = name;
	}
	@Override
	public boolean matches(CommandArgs args) {
		String arg = args.getCurrentToken();

		if (arg == null) {
			return false;
		}
		
		// low and high are fields, so they are reset on each call before parsing; they carry the
		// parsed values from here to store.
		high = 0;
		low = 0;

		// StringTokenizer drops empty pieces, so "10--20" reads as 10 and 20, and "-5" as the
		// single value 5; negative numbers cannot be entered.
		StringTokenizer st = new StringTokenizer(arg, "-");
		if (!st.hasMoreTokens()) {
			return false;
		}
		String lowStr = st.nextToken();

		try {
			low = Integer.parseInt(lowStr);
		} catch (NumberFormatException ex) {
			return false;
		}

		if(st.hasMoreTokens()) {
			String highStr = st.nextToken();
			try {
				high = Integer.parseInt(highStr);
			} catch (NumberFormatException ex) {
				return false;
			}

			if(high < low) {
				return false;
			}
		}else{
			// A single number is a range of one, so "7" stores 7 and 7.
			high=low;
		}
        // A third piece, as in "1-2-3", rejects the token.
        if(st.hasMoreTokens()){
            return false;
        }

		store(args);

		return true;
	}
	void store(CommandArgs args) {
		// Slot index gets low and index + 1 gets high; for "10-20" that is 10 and 20.
		args.setInt(index, low);
		args.setInt(index + 1, high);
		args.advance();
	}


}

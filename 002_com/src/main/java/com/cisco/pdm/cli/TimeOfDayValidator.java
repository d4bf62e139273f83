/*
 * Accepts a token of the form hours:minutes:seconds, checks the range of each part, writes the
 * three numbers into consecutive int slots and consumes the token.
 */
package com.cisco.pdm.cli;

import java.util.StringTokenizer;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;

public class TimeOfDayValidator implements CommandFilter {
	int index;
	String name;
	public TimeOfDayValidator(int index, String name) {
		this.index = index;
		this.name = name;
	}
	@Override
	public boolean matches(CommandArgs args) {

		int hr = 0;
		int min = 0;
		int sec = 0;

		String arg = args.getCurrentToken();

		if (arg == null) {
			return false;
		}
		
		// StringTokenizer skips empty pieces, so "12::30:05" reads as 12, 30 and 5 and is
		// accepted.
		StringTokenizer st = new StringTokenizer(arg, ":");
		if(st.hasMoreTokens()) {
			try {
				hr = Integer.parseInt(st.nextToken(), 10);
				// Hours may run from 0 to 1193, and minutes and seconds from 0 to 59. All three
				// parts are required, so "12:30" is rejected.
				if((hr < 0) || (hr > 1193)) return false;
				if(st.hasMoreTokens()) {
					min = Integer.parseInt(st.nextToken(), 10);
					if((min < 0) || (min > 59)) return false;
					if(st.hasMoreTokens()) {
						sec = Integer.parseInt(st.nextToken(), 10);
						if((sec < 0) || (sec > 59)) return false;
					}
					else{
						return false;
					}
				}
				else{
					return false;
				}
		        // A fourth piece, as in "1:2:3:4", rejects the token.
		        if(st.hasMoreTokens()){
		            return false;
		        }
			}
			catch (NumberFormatException ex) {
				return false;
			}
		}
		else{
			return false;
		}
		store(args,hr,min,sec);
		return true;
	}
	void store(CommandArgs args, int hr, int min, int sec) {
		// For "12:30:05", slot index gets 12, index + 1 gets 30 and index + 2 gets 5.
		args.setInt(index, hr);
		args.setInt(index + 1, min);
		args.setInt(index + 2, sec);

		args.advance();
	}

}

package com.cisco.pdm.cli;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.gui.ClockSettingsController;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;

public class ScreenUtil extends ComponentUtils {
	/**
	 *Parse time and date from output of "show clock".
	 *
	 * @return Greg. calendar object
	 */
	public static GregorianCalendar parseTimestamp(String text) {
		if (text == null) {
			return null;
		}
		// Tokens are split on ':', '.', space and line breaks: hour, minute, second, three skipped
		// tokens, month name, day, year. The skipped tokens include the zone, so the fields are
		// read as UTC. An unmatched month name leaves the current month. Because the calendar is
		// not lenient, out-of-range fields throw when the caller first reads it, not here.
		GregorianCalendar cal =
			new GregorianCalendar(new SimpleTimeZone(0, "UTC"));
		cal.setLenient(false);
		try {
			StringTokenizer st = new StringTokenizer(text, ":. \n\r");
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(st.nextToken()));
			cal.set(Calendar.MINUTE, Integer.parseInt(st.nextToken()));
			cal.set(Calendar.SECOND, Integer.parseInt(st.nextToken()));
			st.nextToken();
			st.nextToken();
			st.nextToken();
			String[] months = ClockSettingsController.getMonthNames();
			String month = st.nextToken();
			for (int i = 0; i < months.length; i++) {
				if (months[i].equalsIgnoreCase(month)) {
					cal.set(Calendar.MONTH, i);
					break;
				}
			}
			cal.set(Calendar.DATE, Integer.parseInt(st.nextToken()));
			cal.set(Calendar.YEAR, Integer.parseInt(st.nextToken()));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return cal;
	}

	/**
	 * Search for the sequence of substrings in the text, starting from position 0.
	 * @return position of end of last matching substring, -1 if not found.
	 */
	public static int indexOfSequence(String text, String[] seq) {
		// Each search starts after the previous match. For example, text "a=1 b=2" with seq {"b",
		// "="} returns 6. An empty seq returns 0.
		int pos = 0;
		for (int i = 0; i < seq.length; i++) {
			pos = text.indexOf(seq[i], pos);
			if (pos < 0) {
				break;
			}
			pos += seq[i].length();
		}
		return pos;
	}

	/**
	 * Search the text for each of the substrings.
	 * @return position of the earliest one found, -1 if none is found.
	 */
	public static int indexOfAny(String text, String[] candidates) {
		int first = -1;
		for (int i = 0; i < candidates.length; i++) {
			int pos = text.indexOf(candidates[i]);
			if (pos >= 0 && (first < 0 || pos < first)) {
				first = pos;
			}
		}
		return first;
	}
}

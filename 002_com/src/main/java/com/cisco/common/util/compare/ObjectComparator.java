package com.cisco.common.util.compare;

/**
 * Orders two objects for the sorters. Also holds the null-safe comparisons and small value checks
 * the editors use.
 */
public interface ObjectComparator
{
	/** Negative, zero or positive as the first object sorts before, with or after the second. */
	int compare(Object first, Object second);

	/** Equal, or both null. */
	static boolean areEqual(Object first, Object second)
	{
		return first == null ? second == null : first.equals(second);
	}

	static boolean isEqual(Object first, Object second)
	{
		return areEqual(first, second);
	}

	static boolean objectsEqual(Object first, Object second)
	{
		return areEqual(first, second);
	}

	/** Equal texts; null counts as the empty text. */
	static boolean stringsEqual(String first, String second)
	{
		return (first == null ? "" : first).equals(second == null ? "" : second);
	}

	/** Null, or only blanks. */
	static boolean isEmpty(String text)
	{
		return text == null || text.trim().length() == 0;
	}

	static boolean isEmptyValue(String text)
	{
		return isEmpty(text);
	}

	/**
	 * Checks a number typed as text against a range: 0 when it lies within min..max, -1 below, 1
	 * above, 2 when the text is not a whole number.
	 */
	static int checkRange(String text, int min, int max)
	{
		long value;
		try {
			value = Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 2;
		} catch (NullPointerException e) {
			return 2;
		}
		return value < min ? -1 : value > max ? 1 : 0;
	}

	/** A CLI argument: quoted when it holds blanks. */
	static String quote(String text)
	{
		if (text == null)
			return "";
		return text.indexOf(' ') >= 0 || text.indexOf('\t') >= 0 ? "\"" + text + "\"" : text;
	}

	/** hh:mm:ss */
	static String formatTime(int hours, int minutes, int seconds)
	{
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
}

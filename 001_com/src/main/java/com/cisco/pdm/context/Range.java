package com.cisco.pdm.context;

/**
 * Start and end values of an id range, and methods to access them
 */
final class Range {
	/**
	 * -1 marks a bound that has not been set. The text setters throw NumberFormatException on
	 * non-numeric input, and start is never checked against end.
	 */
	private int start = -1;

	private int end = -1;

	public Range() {
	}

	public Range(int start, int end) {
		this.end = end;
		this.start = start;
	}

	/** Set start of an id range */
	public void setStart(int start) {
		this.start = start;
	}

	/** Set start id of a range from a string value */
	public void setStartText(String start) {
		this.start = Integer.parseInt(start);
	}

	/** Get start id of a range */
	public int getStart() {
		return start;
	}

	/** Set end id of a range */
	public void setEnd(int end) {
		this.end = end;
	}

	/** Set end id of a range from a string value */
	public void setEndText(String end) {
		this.end = Integer.parseInt(end);
	}

	/** Get end id of a range */
	public int getEnd() {
		return end;
	}
}

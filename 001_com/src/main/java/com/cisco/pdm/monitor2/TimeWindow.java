package com.cisco.pdm.monitor2;

/**
 * Display window for graphs: GraphData adds getOffsetSeconds to sample times and shows getZoneId
 * in the time header.
 */
public abstract class TimeWindow {


	/**
	 * Returns the start time of the window.
	 */
	public abstract long getStartTime();


	/**
	 * Returns the width of the window.
	 */
	public abstract long getWindowSeconds();

	/**
	 * Returns true if the given sample falls in the window.
	 */
	public abstract boolean includesSample(MetricSource sample);

	/**
	 * Returns true if this window matches the given sample.
	 */
	public abstract boolean matchesSample(MetricSource sample);




	/**
	 * Returns the offset in seconds applied to displayed times.
	 * Multiply this value by 1000 to get milliseconds.
	 */
	public abstract long getOffsetSeconds();

	/**
	 * Returns the time zone id of the zone.
	 */
	public abstract String getZoneId();



	/**
	 * Each KIND takes the counter's current value, then the counter is incremented, in declaration
	 * order: KIND_ONE = 0, KIND_TWO = 1, ... KIND_TWENTY_SEVEN = 26, leaving KIND_COUNTER at 27.
	 * Inserting or reordering a declaration shifts every later value.
	 */
	public static int  KIND_COUNTER = 0;

	public static int  KIND_ONE = KIND_COUNTER++;
	public static int  KIND_TWO = KIND_COUNTER++;
	public static final int  KIND_THREE = KIND_COUNTER++;
	public static final int  KIND_FOUR = KIND_COUNTER++;
	public static final int  KIND_FIVE = KIND_COUNTER++;
	public static final int  KIND_SIX = KIND_COUNTER++;
	public static final int  KIND_SEVEN = KIND_COUNTER++;
	public static final int  KIND_EIGHT = KIND_COUNTER++;
	public static final int  KIND_NINE = KIND_COUNTER++;
	public static final int  KIND_TEN = KIND_COUNTER++;
	public static final int  KIND_ELEVEN = KIND_COUNTER++;
	public static final int  KIND_TWELVE = KIND_COUNTER++;
	public static final int  KIND_THIRTEEN = KIND_COUNTER++;
	public static final int  KIND_FOURTEEN = KIND_COUNTER++;
	public static final int  KIND_FIFTEEN = KIND_COUNTER++;
	public static final int  KIND_SIXTEEN = KIND_COUNTER++;
	public static final int  KIND_SEVENTEEN = KIND_COUNTER++;
	public static final int  KIND_EIGHTEEN = KIND_COUNTER++;
	public static final int  KIND_NINETEEN = KIND_COUNTER++;
	public static final int  KIND_TWENTY = KIND_COUNTER++;
	public static final int  KIND_TWENTY_ONE = KIND_COUNTER++;
	public static final int  KIND_TWENTY_TWO = KIND_COUNTER++;
	public static final int  KIND_TWENTY_THREE = KIND_COUNTER++;
	public static final int  KIND_TWENTY_FOUR = KIND_COUNTER++;
	public static final int  KIND_TWENTY_FIVE = KIND_COUNTER++;
	public static final int  KIND_TWENTY_SIX = KIND_COUNTER++;
	public static final int  KIND_TWENTY_SEVEN = KIND_COUNTER++;
}

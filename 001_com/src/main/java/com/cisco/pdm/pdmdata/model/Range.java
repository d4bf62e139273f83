package com.cisco.pdm.pdmdata.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a range between two Comparable objects. Ranges are considered
 * equal when both their start and end points are equal.
 */
public class Range<T extends Comparable<T>>
{

	protected T start;
	protected T end;


	/**
	 * Constructs a Range object.
	 *
	 * @param start The starting point of the range. The start point must be less than the end point.
	 * @param end The ending point of the range.
	 * @throws IllegalArgumentException If the start point does not compare less than the end point.
	 */
	public Range(T start, T end)
	{
		// Equal endpoints are rejected, so every range spans at least two points. A null start
		// throws NullPointerException.
		if (start.compareTo(end) >= 0) {
			throw new IllegalArgumentException("start must be less than end");
		}

		this.start = start;
		this.end = end;
	}


	/**
	 * Returns a string representation of this object.
	 *
	 * @return  A string representation of this object.
	 */
	public String toString()
	{
		return start.toString() + "-" + end.toString();
	}


	/**
	 * Returns a hash code for this object.
	 *
	 * @return a hash code value for this object.
	 */
	public int hashCode()
	{
		// The hash comes from the text form, e.g. the range 3 to 7 hashes as "3-7".
		return this.toString().hashCode();
	}


	/**
	 * Compares this object against the specified object. The result is true if and only if the argument is not null and is a Range object that represents the same range as this object.
	 *
	 * @param obj The object to compare this Range against.
	 *
	 * @return true if the Range objects represent the same range; false otherwise.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Range)) {
			return false;
		}
		Range r = (Range) obj;

		return  start.equals(r.start)
				&&
				end.equals(r.end);
	}


	/**
	 * Gets the starting point of the range.
	 *
	 * @return The starting point of the range.
	 */
	public T getStart()
	{
		return start;
	}


	/**
	 * Gets the ending point of the range.
	 *
	 * @return The ending point of the range.
	 */
	public T getEnd()
	{
		return end;
	}


	/** Tests if the specified value is contained within this Range.
	 *
	 * @param value The value to be tested.
	 * @return true if value is contained within this Range; false otherwise.
	 */
	public boolean contains(T value)
	{
		if (value == null) {
			return false;
		}
		// Both ends are inclusive: 3-7 contains 3 and 7.
		return   value.compareTo(start) >= 0
				 &&
				 value.compareTo(end) <= 0;
	}


	/** Tests if the specified Range is contained within this Range. Iff the argument is not null and all values in the argument Range are contained in this Range, then the return value is true; otherwise the return value is false. Note that if the specified range is equal to (but not identical to) this range then the return value is true.
	 *
	 * @param r The Range object to be tested.
	 * @return true if the specified Range is contained in this Range; false otherwise.
	 */
	public boolean encloses(Range<T> r)
	{
		if( r == null ) {
			return false;
		}
		return   r.start.compareTo(start) >= 0
				 &&
				 r.end.compareTo(end) <= 0;
	}


	/**
	 * Answers true if any part of the specified Range overlaps this Range. Returns false if the specified range is null.
	 *
	 * @param r The range to test.
	 * @return true if any part of the specified Range overlaps this Range; false otherwise.
	 */
	public boolean overlaps(Range<T> r)
	{
		if( r == null ) {
			return false;
		}
		// Ends are inclusive, so ranges that share only an endpoint overlap, e.g. 1-3 and 3-5.
		// Testing both directions covers one range inside the other, e.g. 1-10 and 4-5, where no
		// endpoint of 1-10 lies in 4-5.
		return   contains(r.start)
				 ||
				 contains(r.end)
				 ||
				 r.contains(start)
				 ||
				 r.contains(end);
	}


	/**
	 * Gets an integer-based Range object from the specified String. Valid formatted
	 * range strings include "x-y" and " x-y ". Note that the x and y values
	 * must be non-negative integers (containing only digits). X must be less than y.
	 *
	 * @param range Range string
	 * @return The range object represented by the input string.
	 * @throws NumberFormatException if the value passed in does not represent a
	 * valid Range.
	 */
	public static Range<Integer> parse(String range) throws NumberFormatException
	{
		final String patternTest = "^(\\d+)-(\\d+)$";
		final Pattern pattern = Pattern.compile(patternTest);
		// Only surrounding whitespace is trimmed, so " 2-9 " parses but "2 - 9" does not. With no
		// sign allowed, negative numbers are rejected. Digits beyond int range, e.g.
		// "1-99999999999", make parseInt throw NumberFormatException.
		Matcher matcher = pattern.matcher( range.trim() );
		if (matcher.find()) {
			// performs a regex matcher of integers with a "-" separator
			int begin = Integer.parseInt( matcher.group(1));
			int last = Integer.parseInt( matcher.group(2));
			// "5-5" and "9-2" are rejected here with a NumberFormatException rather than the
			// constructor's IllegalArgumentException.
			if (begin < last) {
				return new Range<Integer>(begin, last);
			}
			throw new NumberFormatException(
				range + " is not valid integer range: the start number "
				+ "must be smaller than the end number.");
		}
		throw new NumberFormatException("Not a valid integer range.");
	}

}

package com.cisco.pdm.cli2;

import java.util.StringTokenizer;

/**
 *  RangeParser checks that a token corresponds to a valid range of non-negative
 *  integers.  This can be a single value ("2") or a range indicated by
 *  dash ("2-8").  If true, it stores the low and high end of the range. 
 *
 *  Note that ranges in which the beginning is greater than the end are 
 *  rejected.
 */

public class RangeParser implements ArgMatcher {
    int code;
    int low;
    int high;
    String keyword;

    public RangeParser(int code, String keyword) {
	this.code = code;
	this.keyword = keyword;
    }

    public boolean matches(TokenReader tr) {
	String str = tr.peekToken();

	if (str == null) return false;

	// The fields are reset on each attempt. The reader is written only on success.
	high = low = 0;

	// A dash is the separator, so negative numbers cannot be given. "-5" reads as 5, and "2-"
	// gives 2 for both ends.
	StringTokenizer st = new StringTokenizer(str, "-");

	//  Grab the first digit in the low slot.

	if (!st.hasMoreTokens()) return false;
	String current = st.nextToken();

	try {
	    low = Integer.parseInt(current);
	} catch (NumberFormatException e) {
	    return false;
	}

	if (st.hasMoreTokens()) {
	    current = st.nextToken();

	    //  Grab the second digit in the high slot.

	    try {
		high = Integer.parseInt(current);
	    } catch (NumberFormatException e) {
		    return false;
	    }

	    //  If the low is higher than the high, reject the range.

	    if (high < low) {
		return false;
	    }
	} else {

	    //  If only one digit is present, then low and high are the same.

	    high = low;
	}

	//  Only two digits separated by a dash is allowed--reject "1-2-3".

	if (st.hasMoreTokens()) {
	    return false;
	}

	storeRange(tr);

	return true;
    }

    void storeRange(TokenReader tr) {

	// Low goes to slot code and high to slot code+1, so both slots belong to this matcher. For
	// example, "2-8" stores 2 and 8.
	tr.setInt(code, low);
	tr.setInt(code+1, high);
	tr.advanceToken();
    }
}

package com.cisco.pdm.cli2;

/**
 * A RangeParser that stores the low end of the range in one given int slot and the high end in
 * another, e.g. "100-200" with slots 3 and 4 stores 100 and 200; a single value goes to both.
 */
public class ForMatcher extends RangeParser {
    int highSlot;

    public ForMatcher(int lowSlot, int highSlot, String keyword) {
	super(lowSlot, keyword);
	this.highSlot = highSlot;
    }

    void storeRange(TokenReader tr) {
	tr.setInt(code, low);
	tr.setInt(highSlot, high);
	tr.advanceToken();
    }
}

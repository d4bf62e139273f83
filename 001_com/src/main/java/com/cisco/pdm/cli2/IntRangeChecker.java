/*
 * A filter that accepts every CommandArgs after calling setInt with its two stored bounds.
 */
package com.cisco.pdm.cli2;

public class IntRangeChecker implements CommandFilter {

    int rangeStart;
    int rangeEnd;

    public IntRangeChecker(int rangeStart, int rangeEnd) {

        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;

    }

    @Override
    public boolean matches(CommandArgs args) {
        args.setInt(rangeStart, rangeEnd);
        return true;
    }

}

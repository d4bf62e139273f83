/*
 * Matches one numeric token in the subclass's radix and accepts it only if it lies within an
 * inclusive range. The range can be fixed when the object is built or read from earlier arguments
 * at match time. A match stores the value in the argument slot and advances the argument cursor.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;

public abstract class NumericArgument
        implements CommandFilter {
    /**
     * When set, holds a slot number as text, parsed in the subclass radix; the upper bound is then
     * read from that slot at match time.
     */
    protected String upperBoundArg;
    protected int argIndex;
    protected String lowerBoundArg;
    protected long upperBound;
    protected long lowerBound;
    protected String description;

    /**
     * Int bounds are widened as unsigned 32-bit values, so an upper of -1 becomes 4294967295.
     */
    public NumericArgument(int argIndex, int lower, int upper, String description) {
        this.argIndex = argIndex;
        this.lowerBound = toUnsigned(lower);
        this.upperBound = toUnsigned(upper);
        this.description = description;
    }

    public NumericArgument(int argIndex, long lower, long upper, String description) {
        this.argIndex = argIndex;
        this.lowerBound = lower;
        this.upperBound = upper;
        this.description = description;
    }

    /**
     * Constructors without a description leave it null.
     */
    public NumericArgument(int argIndex, int lower, int upper) {
        this.argIndex = argIndex;
        this.lowerBound = toUnsigned(lower);
        this.upperBound = toUnsigned(upper);
    }

    public NumericArgument(int argIndex, long lower, long upper) {
        this.argIndex = argIndex;
        this.lowerBound = lower;
        this.upperBound = upper;
    }

    public NumericArgument(int argIndex, String lower, int upper, String description) {
        this.argIndex = argIndex;
        this.lowerBoundArg = lower;
        this.upperBound = toUnsigned(upper);
        this.description = description;
    }

    public NumericArgument(int argIndex, String lower, long upper, String description) {
        this.argIndex = argIndex;
        this.lowerBoundArg = lower;
        this.upperBound = upper;
        this.description = description;
    }

    public NumericArgument(int argIndex, int lower, String upper, String description) {
        this.argIndex = argIndex;
        this.lowerBound = toUnsigned(lower);
        this.upperBoundArg = upper;
        this.description = description;
    }

    public NumericArgument(int argIndex, long lower, String upper, String description) {
        this.argIndex = argIndex;
        this.lowerBound = lower;
        this.upperBoundArg = upper;
        this.description = description;
    }

    public NumericArgument(int argIndex, String lower, String upper, String description) {
        this.argIndex = argIndex;
        this.lowerBoundArg = lower;
        this.upperBoundArg = upper;
        this.description = description;
    }

    protected abstract int getRadix();

    public static long toUnsigned(int n) {
        // Masks off sign extension: -1 becomes 0xFFFFFFFF (4294967295), while 5 stays 5.
        return 0xFFFFFFFFL & n;
    }

    protected void applyValue(CommandArgs args, long value) {
        // A negative index still consumes the token but stores nothing.
        if (argIndex >= 0) {
            args.setLong(argIndex, value);
        }

        args.advanceNext();
    }

    @Override
    public boolean matches(CommandArgs args) {
        String token = args.getNextToken();

        if (token == null) {
            return false;
        }

        long value = 0;

        try {
            int radix = getRadix();

            // Only a lowercase "0x" prefix is stripped, and only for radix 16; "0X1F" or a bare
            // "0x" fails to parse and returns false.
            if ((radix == 16) && token.startsWith("0x")) {
                token = token.substring(2, token.length());
            }

            value = Long.parseLong(token, radix);
        } catch (NumberFormatException nfe) {
            return false;
        }

        if (lowerBoundArg != null) {
            // Dynamic bounds overwrite the fields on every call, so they carry over to later
            // matches on the same object.
            this.lowerBound = toUnsigned(args.getInt(Integer.parseInt(lowerBoundArg, getRadix())));
        }

        if (upperBoundArg != null) {
            this.upperBound = toUnsigned(args.getInt(Integer.parseInt(upperBoundArg, getRadix())));
        }

        // Inclusive on both ends; a token that parses but falls outside the range returns false
        // and the cursor does not advance.
        if ((value >= lowerBound) && (value <= upperBound)) {
            applyValue(args, value);

            return true;
        }

        return false;
    }
}

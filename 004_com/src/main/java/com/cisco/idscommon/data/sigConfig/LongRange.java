/*
 * Represents an inclusive range of long values, kept so that low never exceeds high. Ranges are
 * ordered only by whether one lies wholly below or above the other. Any overlap compares as 0, so
 * compareTo, compareValue and sameRange all treat overlapping ranges as a match.
 */
package com.cisco.idscommon.data.sigConfig;

public class LongRange
    implements Comparable
{
    protected long low = 0;
    protected long high = 0;

    public LongRange(long value)
    {
        this(value, value);
    }

    /**
     * Ends given in reverse are swapped, so new LongRange(9, 2) holds 2-9.
     */
    public LongRange(long low, long high)
    {
        this.low = low;
        this.high = high;
        if (low > high) {
            long temp = this.high;
            this.high = this.low;
            this.low = temp;
        }
    }

    public String toString()
    {
        StringBuffer retval = new StringBuffer();
        retval.append(low);
        if (low != high) {
            retval.append("-");
            retval.append(high);
        }
        return retval.toString();
    }

    /**
     * Gives -1 when this range ends before other starts, 1 when it starts after other ends, else
     * 0; for example 1-5 against 4-9 gives 0, and 1-3 against 4-9 gives -1.
     */
    public int compareRange(LongRange other)
    {
        int retval = 0;
        if (high < other.low) {
            retval = -1;
        }
        if (low > other.high) {
            retval = 1;
        }
        return retval;
    }

    public int compareValue(long value)
    {
        return compareRange(new LongRange(value));
    }

    public boolean contains(long value)
    {
        if (value >= low && value <= high) {
            return true;
        }
        return false;
    }

    public boolean encloses(LongRange other)
    {
        if (low <= other.low && high >= other.high) {
            return true;
        }
        return false;
    }

    public boolean sameRange(LongRange other)
    {
        return compareRange(other) == 0;
    }

    /**
     * Grows to the smallest range covering both, gap included: 1-2 extended to 5-6 becomes 1-6.
     */
    public void extendTo(LongRange other)
    {
        low = Math.min(low, other.low);
        high = Math.max(high, other.high);
    }

    public void increment()
    {
        low++;
        high++;
    }

    /**
     * A LongRange argument is compared as a range; any other argument is cast to Long and compared
     * as a single value, and one that is neither throws from that second cast.
     */
    public int compareTo(Object other)
    {
        try {
            return compareRange((LongRange) other);
        }
        catch (Throwable t) {
            return compareValue(((Long) other).longValue());
        }
    }
}

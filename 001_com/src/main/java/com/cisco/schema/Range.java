package com.cisco.schema;

/**
 * An inclusive 2-part numeric range (such as [1-3] or [5]).  Also handles the
 * special case of "N or greater" ranges, as well as being defined entirely
 * by a string.
 *
 */
class Range
{
    /*
     * The actual values implied by this range
     */
    private int lower = 1;
    /**
     * Both bounds default to 1. That is the range whenever the string constructors do not set
     * them.
     */
    private int upper = 1;
    /**
     * If the range is actually defined as a string, then this
     * holds the string from the schema
     */
    private String value;
    /** TRUE if this is a "N or greater" range */
    private boolean flag = false;

    /**
     * Create and initialize a simple range
     *
     * @param lower  the lower-bound of this range.
     * @param upper  the upper bound of this range.
     */
    public Range(int lower, int upper)
    {
        // Neither constructor checks that lower <= upper.
        this.lower = lower;
        this.upper = upper;
    }

    /**
     * Construct from a single literal.
     */
    public Range(int literal)
    {
        upper = literal;
        lower = literal;
    }

    /**
     * Construct by parsing extant string data of 2 numbers
     *
     * @param lowerBound  text of the lower bound
     * @param upperBound  text of the upper bound
     */
    public Range(String lowerBound, String upperBound)
    {
        try
        {
            // Both values are parsed before either is stored, so one bad bound leaves both at 1.
            // For example, ("3", "x") gives [1-1]. A null argument also ends in
            // NumberFormatException.
            Integer temp1 = Integer.valueOf(lowerBound);
            Integer temp2 = Integer.valueOf(upperBound);
            lower = temp1.intValue();
            upper = temp2.intValue();
        }
        catch (NumberFormatException nfe)
        {
            // Ignore...
        }
    }

    /**
     * Construct by storing extant data as a string.
     */
    public Range(String value)
    {
        // lower and upper stay at 1 here. hasValue() is what marks this form.
        this.value = value;
    }

    public int getUpper()
    {
        return upper;
    }

    public void setUpper(int upper)
    {
        this.upper = upper;
    }

    public int getLower()
    {
        return lower;
    }

    public void setLower(int lower)
    {
        this.lower = lower;
    }

    public boolean isFlag()
    {
        return flag;
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * True if this is an unbound range (typically a string).
     */
    public boolean hasValue()
    {
        // flag is false unless setFlag() is called.
        return value != null;
    }
}

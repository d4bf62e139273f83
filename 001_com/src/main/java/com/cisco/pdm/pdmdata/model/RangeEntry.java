package com.cisco.pdm.pdmdata.model;

/**
 * Contains an object represented by a range of values.
 */
public class RangeEntry<T extends Comparable<T>> extends NamedValue<Range<T>> {

    /**
     * What should be displayed to the user, which may be different than the
     * underlying range.
     */
    protected final Range<T> displayRange;
    /**
     * Constructs a new range object.
     */
    public RangeEntry(String text, Range<T> range) {
        // With no separate display range, both fields refer to the same Range.
        this(text, range, range);
    }

    public RangeEntry(String text, Range<T> range, Range<T> displayRange) {
        super(text);
        setValue(range);
        this.displayRange = displayRange;
    }

    public Range<T> getDisplayRange() {
        return displayRange;
    }

    /**
     * Sets the end points of the range.
     *
     * @param lowerBound lower bound of the range
     * @param upperBound upper bound of the range
     */
    public void setRange(T lowerBound, T upperBound) {
        // Replaces only the value. displayRange is final and keeps the range it was constructed
        // with.
        setValue(new Range<T>(lowerBound, upperBound));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RangeEntry)) {
            return false;
        }
        RangeEntry other = (RangeEntry)obj;

        // displayRange takes part in equality, so entries with the same range but different
        // display ranges are not equal.
        return super.equals(obj) && bothEqual(displayRange, other.displayRange);
    }
}

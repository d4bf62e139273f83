/*
 * Named attribute holding a Range plus a separate default range fixed at construction. The current
 * range is stored through setValue, so setRange makes a fresh Range rather than editing the old
 * one.
 */
package com.cisco.pdm.pdmdata.model;

/**
 * A named attribute holding a range value together with a default range.
 */
public class RangeAttribute<T extends Comparable<T>> extends NamedValue<Range<T>> {
    protected final Range<T> defaultRange;

    /**
     * With only one range given, the starting value also becomes the default.
     */
    public RangeAttribute(String name, Range<T> range) {
        this(name, range, range);
    }

    public RangeAttribute(String name, Range<T> range, Range<T> defaultRange) {
        super(name);
        setValue(range);
        this.defaultRange = defaultRange;
    }

    public Range<T> getDefaultRange() {
        return defaultRange;
    }

    public void setRange(T lo, T hi) {
        setValue(new Range<T>(lo, hi));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RangeAttribute)) {
            return false;
        }
        RangeAttribute<?> that = (RangeAttribute<?>) obj;
        // Both the inherited state and the default range must match.
        return super.equals(that) && bothEqual(this.defaultRange, that.defaultRange);
    }
}

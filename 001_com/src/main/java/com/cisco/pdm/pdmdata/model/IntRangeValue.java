/*
 * Named integer setting with a starting value and an inclusive range. Its JSON output is the bare
 * number, because every auto-detected property is switched off and only the annotated getter is
 * used.
 */
package com.cisco.pdm.pdmdata.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IntRangeValue extends NamedValue<Integer> {
    protected int initialValue;
    protected int minValue;
    protected int maxValue;

    /**
     * The value starts at zero, and initialValue, minValue and maxValue all stay 0, so isInRange
     * accepts only 0 until limits are set.
     */
    public IntRangeValue(String d) {
        super(d);
        setValue(0);
    }

    public IntRangeValue(String d, int v) {
        super(d);
        initialValue = v;
        setValue(v);
    }

    public IntRangeValue(String d, int v, int lo, int max) {
        this(d, v);
        minValue = lo;
        maxValue = max;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getInitialValue() {
        return initialValue;
    }

    public void setMaxValue(int m) {
        maxValue = m;
    }

    /**
     * Both bounds are inclusive: with limits 1 and 10, 10 passes and 11 fails.
     */
    public boolean isInRange(int v) {
        return (v >= minValue && v <= maxValue);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @JsonValue
    public int getJsonValue() {
        return value.intValue();
    }
}

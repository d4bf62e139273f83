/*
 * Holds an Integer value together with a default and inclusive min/max bounds, where each
 * constructor starts the value at the default (0 for the name-only form) and min and max stay 0
 * unless passed in. Jackson auto-detection is switched off, so the object serializes only through
 * getIntValue() as a bare number.
 */
package com.cisco.pdm.pdmdata.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonValue;

// A named integer value with a default and a min/max range.
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
		getterVisibility = JsonAutoDetect.Visibility.NONE,
		isGetterVisibility = JsonAutoDetect.Visibility.NONE,
		setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IntRange
	extends NamedValue<Integer>
{
    protected int	defaultValue;
    protected int 	minValue;
    protected int 	maxValue;


    public IntRange(String name) {
    	super(name);
        setValue(0);
    }

    public IntRange(String name, int def) {
    	super(name);
        defaultValue = def;
        setValue(def);
    }

    public IntRange(String name, int def, int min, int max) {
        this(name, def);
        minValue = min;
        maxValue = max;
    }

    public int getMin() { return minValue; }
    public int getMax() { return maxValue; }
    public int getDefaultValue() { return defaultValue; }

    public void setMax(int val) { maxValue = val; }
    public void setMin(int val) { minValue = val; }

    /**
     * Both bounds are inclusive: with min 1 and max 10, the values 1 and 10 pass and 11 fails.
     */
    public boolean isInRange(int val) {
        return ((val >= minValue) && (val <= maxValue));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }  

   @JsonValue 
   public int getIntValue() {
	   return value.intValue();
   }
}

/*
 * Number wrapper whose numeric conversions all delegate to the wrapped value, and whose text is
 * the translated n/a for a null or negative value.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.pdm.support.DeviceContext;

/**
 * Handle null numbers in table
 * 
 */
class NumberValue extends Number {

    protected Number value = null;
    
    public NumberValue(Number value) {
        super();
        this.value = value;
    }
    
    public NumberValue(long number) {
        super();
        value = new Long(number);
    }
    
    public int intValue() {
        return value.intValue();
    }

    public long longValue() {
        return value.longValue();
    }

    public float floatValue() {
        return value.floatValue();
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public byte byteValue() {
        return value.byteValue();
    }

    public short shortValue() {
        return value.shortValue();
    }
    
    /**
     * Negative values act as the unknown marker, e.g. -1 prints as n/a while 0 prints as 0.
     */
    public String toString() {
        if (value == null || value.doubleValue() < 0) {
            return DeviceContext.getI18n().tr("n/a");
        }
        return value.toString();
    }
}

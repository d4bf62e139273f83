/*
 * Carries an inclusive integer range that IntegerRangeCellEditor reads directly when given this
 * converter context.
 */
package com.cisco.table.editor;

import com.jidesoft.converter.ConverterContext;

public class IntegerRangeContext extends ConverterContext {
    int minimum;
    int maximum;

    public IntegerRangeContext(int min, int max) {
        super("IntegerRange");
        minimum = min;
        maximum = max;
    }

}

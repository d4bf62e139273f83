/*
 * Models an integer-range parameter. After the base class loads name, label and default, it takes
 * the bounds of the type's typedef, which may be an IntegerTypedef or an IntegerRangeValidator.
 * describeRange formats the bounds and the default as multi-line text.
 */
package com.cisco.idscommon.data.signature;

import com.cisco.idscommon.config.BaseType;
import com.cisco.idscommon.config.IntegerRangeValidator;
import com.cisco.idscommon.config.IntegerTypedef;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.ValueEntry;

/**
 * RangeItem contains a parameter that is an integer range in a sig instance
 * config.
 */
public class RangeItem extends ConfigItem {
    /**
     * These bounds of 0 and 2147483647 stay in place when the typedef is missing or is neither
     * supported kind.
     */
    private long minimum = 0;
    private long maximum = 2147483647L;

    /**
     * Constructor
     */
    public RangeItem(final TypedefRegistry r, final ValueEntry entry) {
        super(r, entry);
        if (entry != null) {
	        loadRange(r, entry.getType());
        }
    }
    /**
     * Constructor
     */
    public RangeItem(final TypedefRegistry r, final String type,
                    final String name, final String label) {
        super(r, type, name, label);
        loadRange(r, type);
    }
    /**
     * Getter
     */
    public long getMinimum() {
        return minimum;
    }
    /**
     * Getter
     */
    public long getMaximum() {
        return maximum;
    }
    /**
     * Builds a string describing the range limits.
     */
    public String describeRange() {
        // Example: minimum 1, maximum 10 and default "5" give "Minimum: 1 \nMaximum: 10 \nDefault:
        // 5 ", trailing spaces included. With no default, the third line is left off.
        String list = "Minimum: " + minimum + " \n";
        list = list + "Maximum: " + maximum + " ";
        final String defaultValue = getDefaultValue();
        if (defaultValue != null) {
            list = list + "\nDefault: " + defaultValue + " ";
        }
        return list;
    }
    private void loadRange(final TypedefRegistry r, final String type) {
        final BaseType t = r.getTypedef(type);
        // IntegerTypedef is tested first, so a typedef of both kinds takes getMin/getMax. A null
        // lookup fails both instanceof tests.
        if (t instanceof IntegerTypedef) {
            IntegerTypedef itd = (IntegerTypedef) t;
            minimum = itd.getMin();
            maximum = itd.getMax();
        } else
        if (t instanceof IntegerRangeValidator) {
            IntegerRangeValidator d = (IntegerRangeValidator) t;
            minimum = d.getMinimum();
            maximum = d.getMaximum();
        }
    }
}

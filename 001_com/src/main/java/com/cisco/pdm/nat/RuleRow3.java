/*
 * Wraps one Ipv4AccessRule as a JIDE table row and answers cell values and their classes per
 * column. getValueAt reads columns 1 to 3 from the rule's owned TrafficRule, derives column 4 from
 * the rule's flags and except state, and gives column 5 the rule itself only for an
 * HttpInspectRule. getCellClassAt reports the matching classes so renderers can choose by type.
 * rowNumber fills the index column, and copy duplicates the wrapped rule.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.HttpInspectRule;
import com.cisco.pdm.pdmdata.acl.Ipv4AccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.jidesoft.grid.AbstractRow;

/**
 * Adapts an Ipv4AccessRule to six columns whose indices line up with the header labels in
 * NatRuleTableModel2.
 */
public class RuleRow3 extends AbstractRow {

    public static final int COLUMN_INDEX = 0;

    public static final int COLUMN_NETWORK = 1;

    public static final int COLUMN_ACTION = 2;

    public static final int COLUMN_MIN_PREFIX = 3;

    public static final int COLUMN_MAX_PREFIX = 4;

    public static final int COLUMN_DESCRIPTION = 5;

    Ipv4AccessRule rule;

    /**
     * Shown as text in the index column; as an int field it starts at 0, and copy does not carry
     * it over.
     */
    int rowNumber;

    public RuleRow3(Ipv4AccessRule rule) {

        this.rule = rule;

    }

    public RuleRow3 copy() {

        // The cast requires duplicate to return an Ipv4AccessRule; the new row's rowNumber is 0.
        return new RuleRow3((Ipv4AccessRule) rule.duplicate());

    }

    public int getType() {

        // Returns the raw flag value, the same value that getValueAt maps to a RuleType.
        return rule.getFlags();

    }

    @Override
    public Class getCellClassAt(int columnIndex) {

        // The classes mirror getValueAt: the source and destination objects for columns 1 and 2,
        // the destination port for column 3 and a RuleType for column 4.
        if (columnIndex == COLUMN_NETWORK || columnIndex == COLUMN_ACTION) {
            return AbstractNetworkObject.class;
        }
        else if (columnIndex == COLUMN_MIN_PREFIX) {
            return NetworkService.class;
        }
        else if (columnIndex == COLUMN_MAX_PREFIX) {
            return RuleType.class;
        }
        else
            if (columnIndex == COLUMN_DESCRIPTION) {
                // Column 5 holds the rule itself for an HttpInspectRule and an empty string
                // otherwise, so its class follows the same test.
                if (rule instanceof HttpInspectRule) {
                    return HttpInspectRule.class;
                }
                return String.class;
            }

        else
            return String.class;

    }

    @Override
    public Object getValueAt(int columnIndex) {

        if (columnIndex == COLUMN_INDEX) {
            // rowNumber is returned as a String, which matches the default String class for column
            // 0.
            return String.valueOf(rowNumber);
        }
        else
            if (columnIndex == COLUMN_NETWORK) {
                // The owned object must be a TrafficRule, or the cast throws ClassCastException.
                return ((TrafficRule) rule.getOwnedObject()).getSource();
            }
            else
                if (columnIndex == COLUMN_ACTION) {
                    return ((TrafficRule) rule.getOwnedObject()).getDestination();
                }
                else
                    if (columnIndex == COLUMN_MIN_PREFIX) {
                        return ((TrafficRule) rule.getOwnedObject()).getDestinationPort();
                    }

                    else
                        if (columnIndex == COLUMN_MAX_PREFIX) {

                            // map the rule's type flag and filter state to a display type
                            int flags = rule.getFlags();
                            boolean filter = !rule.isExcept();
                            // Each listed flag value gives a pair, chosen by isExcept; for
                            // example, flags 4096 with isExcept false give FILTER_JAVA, and with
                            // isExcept true give NO_FILTER_JAVA. Any other value gives
                            // ACCESS_PERMIT, whatever isExcept is.
                            if (flags == 2048)
                                return filter ? RuleType.FILTER_ACTIVEX : RuleType.NO_FILTER_ACTIVEX;
                            else
                                if (flags == 16384)
                                    return filter ? RuleType.FILTER_FTP : RuleType.NO_FILTER_FTP;
                                else
                                    if (flags == 32768)
                                        return filter ? RuleType.FILTER_HTTPS : RuleType.NO_FILTER_HTTPS;
                                    else
                                        if (flags == 4096)
                                            return filter ? RuleType.FILTER_JAVA : RuleType.NO_FILTER_JAVA;
                                        else
                                            if (flags == 8192)
                                                return filter ? RuleType.FILTER_HTTP : RuleType.NO_FILTER_HTTP;
                                            else
                                                return RuleType.ACCESS_PERMIT;
                        }
                        else
                            if (columnIndex == COLUMN_DESCRIPTION) {

                                if (rule instanceof HttpInspectRule) {
                                    return rule;
                                }
                                return "";

                            }

            else
                return "";

    }

}

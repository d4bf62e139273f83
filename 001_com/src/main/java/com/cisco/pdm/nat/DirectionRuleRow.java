/*
 * Presents one NAT policy row whose direction comes from the outside flag of its NatRule3, shown
 * as an inbound or outbound label. Edits to columns 2, 3 and 13 can be checked against the rule's
 * access list for duplicates by validateValue, while setValueAt writes them straight into the
 * row's rule.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatRule3;
import com.jidesoft.validation.ValidationResult;

import java.text.MessageFormat;

public class DirectionRuleRow extends PolicyTableModel {

    boolean inbound;

    public DirectionRuleRow(NatRule3 direction, ExtendedAccessRule rule) {
        super(direction, rule);
        // Read once here; getValueAt uses this stored flag rather than asking the direction object
        // again.
        inbound=direction.isOutside();
    }

    public DirectionRuleRow copy() {
        return new DirectionRuleRow((NatRule3)cryptoMap.duplicate(), selector.copy());
    }


    @Override
    public Object getValueAt(int col) {
        if (col==5) {
            return inbound ? "(inbound)" : "(outbound)";
        }
        return super.getValueAt(col);
    }

    @Override
    public boolean isCellEditable(int columnIndex) {
        return columnIndex==2||columnIndex==3||
                columnIndex==13;
    }

    @Override
    protected ValidationResult validateValue(int col, Object v) {
        ExtendedAccessRule testRule = selector.copy();
        // The edit is tried on a copy so the live rule stays unchanged if the result is rejected.
        applyDetailValue(testRule, v, col);
        ExtendedAccessRule i = selector.getAccessList().findEntry(testRule);
        if (i!=null && i!=selector) {
            // number of the matching rule as shown in the table, relative to this row
            Integer index = new Integer(depth + i.getIndex4() - selector.getIndex4());
            // Example: this row shows depth 4 and has index 10, so a duplicate at index 12 is
            // reported as rule 6.
            String message = MessageFormat.format("The edited rule will become duplicate of rule {0,number}.", index);
            return new ValidationResult(0, false, 1, message);
        } else {
            return ValidationResult.OK;
        }
    }

    @Override
    public void setValueAt(Object val, int col) {
        // No duplicate check here; the value is applied to the live rule as given.
        applyDetailValue(selector, val, col);
    }
}

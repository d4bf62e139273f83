/*
 * Presents an EthertypeAce as a five-column table row: the row number, the ethertype, the mask, a
 * permit or deny RuleType taken from the action, and the ACE's value array.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.accesslist.EthertypeAce;

public class ProtocolRuleRow extends ExpandableRow2 {
    public static final int COLUMN_NUMBER = 0;
    public static final int COLUMN_TYPE = 1;
    public static final int COLUMN_VALUE = 2;
    public static final int COLUMN_NAME = 3;
    public static final int COLUMN_ARRAY = 4;

    EthertypeAce model;
    /**
     * Read once from the model in the constructor, and COLUMN_ARRAY returns this stored array.
     */
    String[] values;

    public ProtocolRuleRow(EthertypeAce model) {
        this.model = model;
        this.values = model.getValues();
    }

    /**
     * Wraps a clone of the ACE, so the copy's values array is read from the clone.
     */
    public ProtocolRuleRow copy() {
        return new ProtocolRuleRow((EthertypeAce) model.clone());
    }



    /**
     * The name column renders as a RuleType and the array column as String[]; every other column
     * is plain text.
     */
    @Override
    public Class getCellClassAt(int columnIndex) {
        if(columnIndex == COLUMN_NAME) {
            return RuleType.class;
        } else if(columnIndex == COLUMN_ARRAY) {
            return String[].class;
        } else {
            return String.class;
        }
    }

    /**
     * COLUMN_VALUE shows the mask only when the ethertype equals dsap and shows an empty string
     * otherwise, including when the ethertype is null. An action of 0 maps to ACTION_PERMIT and
     * any other action to ACTION_DENY. An unknown column index gives an empty string.
     */
    @Override
    public Object getValueAt(int columnIndex) {
        if(columnIndex == COLUMN_NUMBER) {
            return String.valueOf(rowNumber);
        } else if(columnIndex == COLUMN_TYPE) {
            return model.getEthertype();
        } else if(columnIndex == COLUMN_VALUE) {
            String mask = model.getMask();
            String type = model.getEthertype();
            if(type != null && type.equals("dsap")) {
                return mask;
            } else {
                return "";
            }
        } else if(columnIndex == COLUMN_NAME) {
            return model.getAction() == 0 ? RuleType.ACTION_PERMIT : RuleType.ACTION_DENY;
        } else if(columnIndex == COLUMN_ARRAY) {
            return values;
        } else {
            return "";
        }
    }

}

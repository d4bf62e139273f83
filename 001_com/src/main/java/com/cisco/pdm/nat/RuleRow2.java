/*
 * Wraps a single ExtendedAccessRule as a JIDE grid row and maps twelve column positions to the
 * rule's getters, cell classes and editor contexts. The only edit it accepts is toggling the
 * enabled flag, which is written straight to the wrapped rule; every other column is display-only.
 * getRule hands back the access list that holds the rule, not the rule itself.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.LogSettings;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.address.editor.DescriptionCellEditor;
import com.cisco.pdm.address.editor.SecurityIdCellEditor;
import com.cisco.pdm.address.editor.UserCellEditor;
import com.jidesoft.grid.AbstractRow;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.List;

/**
 * Row for rule model
 */
final class RuleRow2 extends AbstractRow implements RuleHolder {

    public static final int COLUMN_INDEX=0;
    public static final int COLUMN_ENABLED=1;
    public static final int COLUMN_SOURCE=2;
    public static final int COLUMN_DESTINATION=3;
    public static final int COLUMN_SERVICE=4;
    public static final int COLUMN_ACTION=5;
    public static final int COLUMN_LOG=6;
    public static final int COLUMN_DESCRIPTION=7;
    public static final int COLUMN_DIRECTION=8;
    public static final int COLUMN_TIME_RANGE=9;
    public static final int COLUMN_HITS=10;
    public static final int COLUMN_COMMENT=11;

    /**
     * Held by reference, so setValueAt changes this object in place.
     */
    final ExtendedAccessRule rule;

    public RuleRow2(ExtendedAccessRule rule) {
        this.rule=rule;
    }

    public RuleRow2 copy() {
        return new RuleRow2(rule.copy());
    }

    @Override
    public com.cisco.pdm.pdmdata.acl.ExtendedAccessList getRule() {
        return rule.getAccessList();
    }

    @Override
    public Class<?> getCellClassAt(int i) {
        // Classes are keyed by position: COLUMN_SERVICE + 1 is 5 (COLUMN_ACTION) and COLUMN_LOG +
        // 1 is 7 (COLUMN_DESCRIPTION), so the classes listed for those constants apply to the
        // destination and destination-port values getValueAt returns there.
        switch (i) {
            case COLUMN_ACTION   : return AbstractNetworkObject.class;
            case COLUMN_ENABLED: return Boolean.class;
            case COLUMN_INDEX: return String.class;
            case COLUMN_COMMENT: return List.class;
            case COLUMN_LOG: return AbstractNetworkObject.class;
            case COLUMN_SOURCE: return AbstractNetworkObject.class;
            case COLUMN_TIME_RANGE: return LogSettings.class;
            case COLUMN_DESTINATION: return AbstractNetworkObject.class;
            case COLUMN_SERVICE: return AbstractNetworkObject.class;
            case COLUMN_HITS: return String.class;
            case COLUMN_DIRECTION: return RuleType.class;
            case COLUMN_DESCRIPTION: return NetworkService.class;
        }
        // Positions outside 0 to 11 fall back to String.
        return String.class;
    }

    @Override
    public EditorContext getEditorContextAt(int col) {
        switch(col) {
            case COLUMN_SERVICE: return SecurityIdCellEditor.SECURITY_ID_CONTEXT;
            case COLUMN_DESTINATION: return UserCellEditor.USER_CONTEXT;
            case COLUMN_ENABLED: return BooleanCheckBoxCellEditor.CONTEXT;
            case COLUMN_COMMENT: return DescriptionCellEditor.descriptionContext;
            case COLUMN_LOG:return SecurityIdCellEditor.SECURITY_ID_CONTEXT;
        }
        // Columns without a case here, index, source and direction among them, get no editor
        // context.
        return null;
    }

    @Override
    public Object getValueAt(int col) {
        switch (col) {
            // Values by column position (NatRuleTableModel3's columns, as getCellClassAt and
            // getEditorContextAt read the constants): 3 user, 4/6 security groups, 7 service,
            // 9 logging, 10 time.
            case COLUMN_SOURCE: return rule.getSource();
            case COLUMN_DESTINATION: return rule.getUserAddress();
            case COLUMN_SERVICE: return rule.getSrcSecurity();
            // The permit flag is turned into a RuleType value to match the RuleType class given
            // for this column.
            case COLUMN_DIRECTION: return rule.isPermit()? RuleType.ACCESS_PERMIT : RuleType.ACCESS_DENY;
            case COLUMN_LOG: return rule.getDstSecurity();
            case COLUMN_COMMENT: return rule.getRemarks();
            case COLUMN_TIME_RANGE: return rule.getRuleLogging();
            case COLUMN_SERVICE + 1: return rule.getDestination();
            case COLUMN_LOG + 1: return rule.getDestinationPort();
            // The stored index is zero-based and is shown one-based, so index 0 displays as 1.
            case COLUMN_INDEX: return String.valueOf(rule.getIndex4()+1);
            case COLUMN_ENABLED: return rule.isActive3()? Boolean.TRUE : Boolean.FALSE;
            case COLUMN_HITS: return rule.getTimeRange();
        }
        // Unknown positions show an empty cell.
        return "";
    }

    @Override
    public void setValueAt(Object o, int col) {
        // Any other column, or a non-Boolean value for the enabled column, is ignored without
        // error.
        if (col==COLUMN_ENABLED && o instanceof Boolean) {
            rule.setActive((Boolean)o);
        }
    }

    @Override
    public boolean isCellEditable(int col) {
        // Matches setValueAt, which only acts on this column.
        return col==COLUMN_ENABLED;
    }

}

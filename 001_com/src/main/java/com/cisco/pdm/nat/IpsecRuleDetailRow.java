/*
 * Grid row for one rule entry that pairs an AaaRule configuration with an ExtendedAccessRule.
 * Column 1 is an editable active checkbox. Columns 2 to 9 read source, user address, destination,
 * destination port, a rule type chosen from the config flags, the server group, the time range and
 * the remarks. Other columns go to RuleTableModelBase.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AaaRule;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.address.editor.DescriptionCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.List;

public final class IpsecRuleDetailRow extends RuleTableModelBase {
    ExtendedAccessRule rule;
    AaaRule config;

    public IpsecRuleDetailRow(AaaRule config, ExtendedAccessRule rule) {
        this.config = config;
        this.rule = rule;
    }

    public IpsecRuleDetailRow copy() {
        // Duplicates both the config and the rule, so the new row holds its own objects instead of
        // this row's.
        return new IpsecRuleDetailRow(config.duplicate(), rule.copy());
    }

    @Override
    public int columnCount() {
        // Returns the config's flags value unchanged.
        return config.getFlags();
    }

    @Override
    public String describe() {
        return config.getInterfaceName();
    }

    @Override
    public Class<?> getCellClassAt(int column) {
        // Columns 6, 7 and 8 are not listed, so they take the base class type.
        switch (column) {
            case 1:
                return Boolean.class;
            case 2:
                return AbstractNetworkObject.class;
            case 3:
                return AbstractNetworkObject.class;
            case 4:
                return AbstractNetworkObject.class;
            case 5:
                return NetworkService.class;
            case 9:
                return List.class;
            default:
                return super.getCellClassAt(column);
        }
    }

    @Override
    public EditorContext getEditorContextAt(int column) {
        // Only columns 1 and 9 get custom editors; null elsewhere leaves editing to the grid's
        // default.
        switch (column) {
            case 1:
                return BooleanCheckBoxCellEditor.CONTEXT;
            case 9:
                return DescriptionCellEditor.descriptionContext;
            default:
                return null;
        }
    }

    @Override
    public Object getValueAt(int column) {
        switch (column) {
            case 1:
                return rule.isActive3();
            case 2:
                return rule.getSource();
            case 3:
                return rule.getUserAddress();
            case 4:
                return rule.getDestination();
            case 5:
                return rule.getDestinationPort();
            case 6:
                // The config flag picks which pair of rule types column 6 shows, and the permit
                // flag picks the positive or negative one. For example, flags 8 with a permitting
                // rule gives AUTHENTICATE. Any other flag value shows ACCESS_PERMIT whatever the
                // permit flag is.
                switch (config.getFlags()) {
                    case 4:
                        return rule.isPermit() ? RuleType.AUTHORIZE : RuleType.DO_NOT_AUTHORIZE;
                    case 8:
                        return rule.isPermit() ? RuleType.AUTHENTICATE : RuleType.DO_NOT_AUTHENTICATE;
                    case 16:
                        return rule.isPermit() ? RuleType.ACCOUNT : RuleType.DO_NOT_ACCOUNT;
                    default:
                        return RuleType.ACCESS_PERMIT;
                }
            case 7:
                // When user identity is in use, a fixed label replaces the server group name.
                return config.isUseUserIdentity() ? "-- Identity Domains --" : config.getServerGroup();
            case 8:
                return rule.getTimeRange();
            case 9:
                return rule.getRemarks();
            default:
                return super.getValueAt(column);
        }
    }

    @Override
    public void setValueAt(Object value, int column) {
        switch (column) {
            case 1:
                // Only the checkbox column writes back; values for other columns are ignored,
                // which matches isCellEditable.
                rule.setActive(((Boolean) value));
                break;
        }
    }

    @Override
    public boolean isCellEditable(int column) {
        return column == 1;
    }

    @Override
    public boolean isFilterable() {
        // Inactive rules report themselves as not filterable.
        return rule.isActive3();
    }
}

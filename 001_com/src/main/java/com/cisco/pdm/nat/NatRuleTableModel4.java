/*
 * Adapts one ExtendedAccessRule to a row of a grid table. Each column number maps to a rule
 * property in getValueAt, to a value type in getCellClassAt, and to converter and editor contexts.
 * setValueAt writes edits back through the static setRuleValue. A summary row, made by
 * createSummary, shows blank enabled text and accepts no edits. When setOptions supplies an
 * address list, column 5 shows that list in place of the rule destination. Feature checks on the
 * device from MainFrameController choose the default any addresses and the address and service
 * picker settings.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.address.editor.DescriptionCellEditor;
import com.cisco.pdm.address.editor.SecurityIdCellEditor;
import com.cisco.pdm.address.editor.ServiceCellEditor;
import com.cisco.pdm.address.editor.TimeRangeCellEditor;
import com.cisco.pdm.address.editor.UserCellEditor;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.HitStatistics;
import com.cisco.pdm.pdmdata.acl.LogSettings;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.policyview.SecureNetworksTag;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.List;

public final class NatRuleTableModel4
extends ExpandableRow2 {
    public static final int COL_ROW_NUMBER = 0;
    public static final int COL_ENABLED = 1;
    public static final int COL_SOURCE = 2;
    public static final int COL_DESTINATION = 3;
    public static final int COL_SERVICE = 4;
    public static final int COL_ORIGINAL_ADDRESS = 5;
    public static final int COL_TRANSLATED = 6;
    public static final int COL_SERVICE_PORT = 7;
    public static final int COL_SERVICE_OBJECT = 8;
    public static final int COL_PROTOCOL = 9;
    public static final int COL_OPTIONS = 10;
    public static final int COL_DESCRIPTION = 11;
    public static final int COL_GROUPS = 12;
    /**
     * Every column accessor reads and writes this rule; the constructor stores the reference it is
     * given, so edits change that same rule object.
     */
    ExtendedAccessRule rule;
    boolean summary = false;
    /**
     * Optional address list shown in column 5; when it is null, the rule destination is shown
     * there instead.
     */
    SecureNetworksTag addressList;

    public NatRuleTableModel4(ExtendedAccessRule extendedAccessRule) {
        this.rule = extendedAccessRule;
    }

    /**
     * Both the summary flag and the list change what the column methods return, so the options
     * should be set before the row is displayed.
     */
    public void setOptions(boolean summary, ArrayList<String> addresses) {
        this.summary = summary;
        // A null list leaves any earlier list in place rather than clearing it.
        if (addresses != null) {
            this.addressList = new SecureNetworksTag(addresses);
        }
    }

    public boolean isSummary() {
        return this.summary;
    }

    public NatRuleTableModel4 copy() {
        // Only the rule is copied; the copy starts with summary false and no address list.
        return new NatRuleTableModel4(this.rule.copy());
    }

    public static ExtendedAccessRule createRule(boolean permit, String remark) {
        return NatRuleTableModel4.createRuleWithMode(permit, remark, false);
    }

    public static ExtendedAccessRule createRuleWithMode(boolean permit, String remark, boolean ipv6) {
        NetworkObject networkObject;
        Firewall firewallConfig = MainFrameController.currentDevice();
        // With feature 225 enabled, both ends use ANY_NETWORK whatever ipv6 says; with no current
        // device, the ipv6 flag picks the any address.
        if (firewallConfig != null && firewallConfig.isFeatureEnabled(225)) {
            networkObject = NetworkObject.ANY_NETWORK;
        } else {
            networkObject = ipv6 ? NetworkObject.ANY_IPV6 : NetworkObject.ANY_IPV4;
        }
        // Source and destination receive the same object, and both ports get IP_PROTOCOL.
        ExtendedAccessRule extendedAccessRule = new ExtendedAccessRule(permit, networkObject, networkObject, ProtocolObject.IP_PROTOCOL, ProtocolObject.IP_PROTOCOL);
        ArrayList<String> arrayList = new ArrayList<String>();
        // A null remark becomes the text Implicit rule, so the new rule carries exactly one
        // remark.
        arrayList.add(remark != null ? remark : "Implicit rule");
        extendedAccessRule.setRemarks(arrayList);
        extendedAccessRule.getHitCounter().setEnabled(true);
        return extendedAccessRule;
    }

    // Summary rows are not editable
    public static NatRuleTableModel4 createSummary(boolean permit, boolean ipv6) {
        NatRuleTableModel4 natRuleTableModel4 = new NatRuleTableModel4(NatRuleTableModel4.createRuleWithMode(permit, null, ipv6));
        // Set after construction, because the constructor leaves summary false.
        natRuleTableModel4.summary = true;
        return natRuleTableModel4;
    }

    @Override
    public Class<?> getCellClassAt(int column) {
        switch (column) {
            case 1: {
                // Summary rows show an empty string, so the column type switches to String to
                // match getValueAt.
                return this.summary ? String.class : Boolean.class;
            }
            case 2: {
                return AbstractNetworkObject.class;
            }
            case 3: {
                return AbstractNetworkObject.class;
            }
            case 4: {
                return AbstractNetworkObject.class;
            }
            case 5: {
                // Kept in step with getValueAt column 5, which returns the address list whenever
                // one is set.
                return this.addressList == null ? AbstractNetworkObject.class : SecureNetworksTag.class;
            }
            case 6: {
                return AbstractNetworkObject.class;
            }
            case 7: {
                return NetworkService.class;
            }
            case 8: {
                return RuleType.class;
            }
            case 9: {
                return HitStatistics.class;
            }
            case 10: {
                return LogSettings.class;
            }
            case 12: {
                return List.class;
            }
        }
        // Columns 0 and 11, and any unknown column, fall back to String.
        return String.class;
    }

    @Override
    public ConverterContext getConverterContextAt(int column) {
        int addressTypes;
        Firewall firewallConfig = MainFrameController.currentDevice();
        switch (column) {
            case 2: 
            case 5: {
                // Example: with feature 225 off and a rule that is not any-protocol, addressTypes
                // is 512; with feature 225 on it is 1536 whatever the protocol.
                addressTypes = firewallConfig != null && firewallConfig.isFeatureEnabled(225) ? 1536 : (this.rule.isAnyProtocol() ? 1024 : 512);
                // The value 8 is always ORed in; with no current device the result is 786567 | 8 =
                // 786575.
                int flags = (firewallConfig != null && firewallConfig.isFeatureEnabled(169) ? 2887927 : 786567) | 8;
                return new AddressCellEditor.AddressEditorContext("AccessRuleAddress", addressTypes, flags);
            }
            case 7: {
                // Only with feature 169 is a service context built, 2043 for an any-protocol rule
                // and 1535 otherwise; without it the parent context is used.
                if (firewallConfig != null && firewallConfig.isFeatureEnabled(169)) {
                    if (this.rule.isAnyProtocol()) {
                        return new ServiceCellEditor.ServiceConverterContext("ServiceContext", 2043, true);
                    }
                    return new ServiceCellEditor.ServiceConverterContext("ServiceContext", 1535, true);
                }
                return super.getConverterContextAt(column);
            }
        }
        return super.getConverterContextAt(column);
    }

    @Override
    public EditorContext getEditorContextAt(int column) {
        switch (column) {
            case 1: {
                // Null leaves summary rows without a checkbox editor, matching their String cell
                // class.
                return this.summary ? null : BooleanCheckBoxCellEditor.CONTEXT;
            }
            case 4: 
            case 6: {
                return SecurityIdCellEditor.SECURITY_ID_CONTEXT;
            }
            case 3: {
                return UserCellEditor.USER_CONTEXT;
            }
            case 11: {
                return TimeRangeCellEditor.timeRangeContext;
            }
            case 12: {
                return DescriptionCellEditor.descriptionContext;
            }
        }
        return null;
    }

    @Override
    public Object getValueAt(int column) {
        switch (column) {
            case 0: {
                // Column 0 shows the depth field inherited from the base row class, as text.
                return String.valueOf(super.depth);
            }
            case 1: {
                return this.summary ? "" : (this.rule.isActive() ? Boolean.TRUE : Boolean.FALSE);
            }
            case 2: {
                return this.rule.getSource();
            }
            case 3: {
                return this.rule.getUserAddress();
            }
            case 4: {
                return this.rule.getSrcSecurity();
            }
            case 5: {
                return this.addressList == null ? this.rule.getDestination() : this.addressList;
            }
            case 6: {
                return this.rule.getDstSecurity();
            }
            case 7: {
                return this.rule.getDestinationPort();
            }
            case 8: {
                // Permit state is shown as a RuleType constant, and setRuleValue column 8 maps
                // that constant back to a boolean.
                return this.rule.isPermit() ? RuleType.ACCESS_PERMIT : RuleType.ACCESS_DENY;
            }
            case 9: {
                return this.rule.getHitCounter();
            }
            case 10: {
                return this.rule.getRuleLogging();
            }
            case 11: {
                return this.rule.getTimeRange();
            }
            case 12: {
                return this.rule.getRemarks();
            }
        }
        return "";
    }

    @Override
    public void setValueAt(Object value, int column) {
        // Delegates to the static helper so the same column mapping can update a rule that has no
        // model.
        NatRuleTableModel4.setRuleValue(this.rule, value, column);
    }

    /**
     * Writes value into the rule property for the given column. Columns 0 and 9, and unknown
     * columns, are ignored. For the other columns, value must be of the type the cast for that
     * column expects.
     */
    public static void setRuleValue(ExtendedAccessRule extendedAccessRule, Object value, int column) {
        switch (column) {
            case 1: {
                extendedAccessRule.setActive((Boolean)value);
                break;
            }
            case 2: {
                extendedAccessRule.setSource((AbstractNetworkObject)value);
                break;
            }
            case 3: {
                extendedAccessRule.setUserAddress((AbstractNetworkObject)value);
                break;
            }
            case 4: {
                extendedAccessRule.setSrcSecurity((AbstractNetworkObject)value);
                break;
            }
            case 5: {
                extendedAccessRule.setDestination((AbstractNetworkObject)value);
                break;
            }
            case 6: {
                extendedAccessRule.setDstSecurity((AbstractNetworkObject)value);
                break;
            }
            case 7: {
                NetworkService networkService = (NetworkService)value;
                extendedAccessRule.setDestinationPort(networkService);
                // When the source port has one of the flags 1, 4, 128, 256 or 8, it is kept in
                // step with the new destination service; any other source port is left alone.
                int sourceFlags = extendedAccessRule.getSourcePort().getFlags();
                if (sourceFlags == 1 || sourceFlags == 4 || sourceFlags == 128 || sourceFlags == 256 || sourceFlags == 8) {
                    // Ranges and flag-8 services are reused as they are; otherwise the source
                    // becomes ProtocolObject(1, port). Example: a destination with port 53 that is
                    // not a range gives a source of ProtocolObject(1, 53).
                    if (networkService.isPortRange() || networkService.getFlags() == 8) {
                        extendedAccessRule.setSourcePort(networkService);
                    } else {
                        extendedAccessRule.setSourcePort(new ProtocolObject(1, networkService.getPortNumber()));
                    }
                }
                // A port number of -6 also sets the rule's object group to the TCP/UDP group name
                // from the current device's name table, so this path needs a current device.
                if (networkService.getPortNumber() != -6) break;
                extendedAccessRule.setObjectGroup(MainFrameController.currentDevice().getNameTable().getTcpUdpGroup().getName2());
                break;
            }
            case 8: {
                // Compared by reference, so any value other than ACCESS_PERMIT, including null,
                // makes the rule deny.
                extendedAccessRule.setPermit(value == RuleType.ACCESS_PERMIT);
                break;
            }
            case 10: {
                LogSettings logSettings = extendedAccessRule.getRuleLogging();
                LogSettings logSettings2 = (LogSettings)value;
                // When both the old and the new settings use log mode 2, the old interval is
                // carried over, so changing the settings does not reset it.
                if (logSettings.getLogMode() == 2 && logSettings2.getLogMode() == 2) {
                    logSettings2.setLogInterval(logSettings.getLogInterval());
                }
                extendedAccessRule.setRuleLogging(logSettings2);
                break;
            }
            case 11: {
                extendedAccessRule.setTimeRange((String)value);
                break;
            }
            case 12: {
                extendedAccessRule.setRemarks((List)value);
                break;
            }
        }
    }

    @Override
    public boolean isCellEditable(int column) {
        // Summary rows accept no edits; other rows allow every column except 0 and 9.
        if (!this.summary) {
            switch (column) {
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: 
                case 7: 
                case 8: 
                case 10: 
                case 11: 
                case 12: {
                    return true;
                }
            }
        }
        return false;
    }
}

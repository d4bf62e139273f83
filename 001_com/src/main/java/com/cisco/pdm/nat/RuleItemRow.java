package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AaaRule;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.StrictRulePair;

/**
 * Read-only row of an AAA rule whose traffic is given directly (a StrictRulePair owned by the rule)
 * rather than by an access-list entry, as IpsecRuleDetailRow shows those. The pair's strict match
 * marks an include rule.
 */
public final class RuleItemRow extends RuleTableModelBase {
    AaaRule rule;

    public RuleItemRow(AaaRule rule) {
        this.rule = rule;
    }

    public RuleItemRow copy() {
        return new RuleItemRow(rule.duplicate());
    }

    @Override
    public int columnCount() {
        return rule.getFlags();
    }

    @Override
    public String describe() {
        return rule.getInterfaceName();
    }

    @Override
    public Class<?> getCellClassAt(int column) {
        // Columns 0 and 6 to 8 take their class from the base row, as in IpsecRuleDetailRow.
        switch (column) {
            case 2:
            case 4:
                return AbstractNetworkObject.class;
            case 5:
                return NetworkService.class;
            default:
                return super.getCellClassAt(column);
        }
    }

    @Override
    public Object getValueAt(int column) {
        StrictRulePair traffic = (StrictRulePair) rule.getOwnedObject();
        switch (column) {
            case 2:
                return traffic.getSource();
            case 4:
                return traffic.getDestination();
            case 5:
                return traffic.getDestinationPort();
            case 6:
                // As in IpsecRuleDetailRow, with the include flag in place of the permit flag:
                // flag 4 maps to authorize, 8 to authenticate and 16 to account.
                switch (rule.getFlags()) {
                    case 4:
                        return traffic.isStrictMatch() ? RuleType.AUTHORIZE : RuleType.DO_NOT_AUTHORIZE;
                    case 8:
                        return traffic.isStrictMatch() ? RuleType.AUTHENTICATE : RuleType.DO_NOT_AUTHENTICATE;
                    case 16:
                        return traffic.isStrictMatch() ? RuleType.ACCOUNT : RuleType.DO_NOT_ACCOUNT;
                    default:
                        return RuleType.ACCESS_PERMIT;
                }
            case 7:
                return rule.isUseUserIdentity() ? "-- Identity Domains --" : rule.getServerGroup();
            default:
                return super.getValueAt(column);
        }
    }
}

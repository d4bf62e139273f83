/*
 * A RuleRow4 row for a service policy rule. The match column shows SERVICE_POLICY, and the source
 * and destination columns both show one static NetworkObject set through setValue. The service
 * column shows the rule's ClassMap definition, and every other column falls back to the
 * superclass.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

public final class RuleRowModel extends RuleRow4 {
    /**
     * Static, so one value set through setValue shows in every RuleRowModel row at once.
     */
    private static NetworkObject value = null;
    /**
     * Only used to find the match, source, destination and service column indexes.
     */
    AccessRuleTableModel2 columns2 = new AccessRuleTableModel2();

    public RuleRowModel(ServicePolicyRule rule) {
        super(rule);
    }

    @Override
    public RuleRow4 copy() {
        // copyRule duplicates the rule, so the new row and this row do not share a rule object.
        ServicePolicyRule s = source.copyRule();
        return new RuleRowModel(s);
    }

    public static void setValue(NetworkObject o) {
        value = o;
    }

    @Override
    public Object getValueAt(int col) {
        if (col == columns2.matchColumn()) {
            return RuleType.SERVICE_POLICY;
        }

        // source and destination columns both show the shared network object
        if (col == columns2.sourceColumn() || col == columns2.destinationColumn()) {
            return value;
        } else if (col == columns2.serviceColumn()) {
            return source.getDefinition();
        } else {
            return super.getValueAt(col);
        }
    }

    @Override
    public Class<?> getCellClassAt(int col) {
        if (col == columns2.serviceColumn()) {
            return ClassMap.class;
        } else {
            return super.getCellClassAt(col);
        }
    }
}

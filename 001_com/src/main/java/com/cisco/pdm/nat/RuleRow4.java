/*
 * Base tree-table row for a service policy rule. It holds the rule, a marked flag and its own
 * column map, and turns column indexes into cell values and cell classes; subclasses supply copy.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.jidesoft.grid.AbstractRow;

public abstract class RuleRow4 extends AbstractRow {
    ServicePolicyRule source;
    boolean marked;
    /**
     * The column map's index methods decide which column shows which value.
     */
    AccessRuleTableModel2 columns = new AccessRuleTableModel2();

    public RuleRow4(ServicePolicyRule aSource) {
        source = aSource;
    }

    public abstract RuleRow4 copy();

    public ServicePolicyRule getSource() {
        return source;
    }

    @Override
    public Object getValueAt(int col) {
        // Name and description come from the rule's definition, the actions column returns the
        // rule itself to match its ServicePolicyRule cell class, and any other column is blank.
        if (col == columns.nameColumn()) {
            return source.getDefinition().getName();
        } else if (col == columns.actionsColumn()) {
            return source;
        } else if (col == columns.descriptionColumn()) {
            return source.getDefinition().getDescription();
        } else {
            return "";
        }
    }

    @Override
    public Class getCellClassAt(int col) {
        // Match, network-object and action columns get their own classes; the rest, including name
        // and description, are strings.
        if (col == columns.matchColumn()) {
            return RuleType.class;
        } else if ((col == columns.sourceColumn()) || (col == columns.destinationColumn()) ||
                (col == columns.srcSecurityGroupColumn()) || (col == columns.dstSecurityGroupColumn())) {
            return AbstractNetworkObject.class;
        } else if (col == columns.actionsColumn()) {
            return ServicePolicyRule.class;
        } else {
            return String.class;
        }
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean aMarked) {
        marked = aMarked;
    }

}

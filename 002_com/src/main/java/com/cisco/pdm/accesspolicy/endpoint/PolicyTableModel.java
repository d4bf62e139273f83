package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The LUA script table of IncompatiblePoliciesPanel: one DynamicAccessPolicy per row, with its name
 * and the AAA selection (LUA) text that names an AV/AS/FW endpoint.
 */
class PolicyTableModel extends BoundTableModel
{
    public static final int COLUMN_POLICY = 0;
    public static final int COLUMN_SCRIPT = 1;
    private KeyedCollection policies;

    PolicyTableModel(KeyedCollection policies) {
        setColumnNames("Policy Name", "LUA Script");
        setColumnClass(COLUMN_SCRIPT, textClass);
        this.policies = policies;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        DynamicAccessPolicy policy = (DynamicAccessPolicy)getRowAt(row);
        if (col == COLUMN_POLICY)
            return policy.getName();
        if (col == COLUMN_SCRIPT)
            return policy.getAaaValue();
        return "";
    }
}

/*
 * Builds an expandable rule row for an access list, with one RuleFieldRow child for each index
 * below getMaxSize and each element cast to StandardAce; every column shows the list's name as a
 * String.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;

public class ParameterNode extends ExpandableRuleRow
    {
    AccessList parameters;

    public ParameterNode(AccessList parameters)
        {
        this.parameters = parameters;
        for(int parm = 0; parm < parameters.getMaxSize(); parm++)
            addChild(new RuleFieldRow((StandardAce)parameters.get(parm)));
        }

    @Override
    public Object getValueAt(int parm)
        {
        return parameters.getName();
        }

    @Override
    public Class getCellClassAt(int parm)
        {
        return String.class;
        }
    }

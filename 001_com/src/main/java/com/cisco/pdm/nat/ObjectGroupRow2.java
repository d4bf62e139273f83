/*
 * Group row that shows an access list's name in every column. At construction it builds one child
 * RuleTableModel6 row for each index below getMaxSize, casting each entry to WebTypeAce.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.WebTypeAce;

public class ObjectGroupRow2 extends ExpandableRuleRow
{
    AccessList source;    

    public ObjectGroupRow2( AccessList group)
    {
        source = group;
        for ( int i = 0; i < group.getMaxSize(); i++)
            addChild( new RuleTableModel6(( WebTypeAce) group.get( i)));
    }

    @Override
    public Object getValueAt( int column)
    {
        return source.getName();
    }

    @Override
    public Class getCellClassAt( int column)
    {
        return String.class;
    }
}

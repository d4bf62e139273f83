/*
 * Builds a read-only table row for an access-group rule; every column shows the rule itself. Its
 * children are one filter row per entry of the access list that the rule names, looked up on the
 * current device.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.EthertypeAce;
import com.cisco.pdm.pdmdata.acl.AccessGroupRule;
import com.cisco.pdm.ui.MainFrameController;

public class ObjectGroupRow extends ExpandableRuleRow
	{	
	AccessGroupRule group ;
	
	public ObjectGroupRow( AccessGroupRule rule )
		{
		group = rule ;
		
		AccessList list = (AccessList) MainFrameController.currentDevice().getAccessListManager().findObject( group.getAccessListName() ) ;
		
		for( int i=0; i < list.getMaxSize(); i++ )
			{			
			// Each entry is cast, so a list holding anything other than EthertypeAce entries fails
			// with ClassCastException.
			EthertypeAce ethertype = (EthertypeAce) list.get( i ) ;
			
			addChild( new FilterRuleRow( ethertype ) ) ;
			}		
		}
		
    @Override
    public Object getValueAt(int columnIndex)
    	{
    	return group ;
    	}
    	
    @Override
    public Class getCellClassAt(int col)
    	{
    	return AccessGroupRule.class ;
    	}
    	
	@Override
	public boolean isCellEditable( int col ) { return false ; }
	}

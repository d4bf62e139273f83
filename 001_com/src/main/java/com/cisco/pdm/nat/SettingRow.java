/*
 * Models one interface row of a per-user-override settings table. It reads the interface's access
 * group once and shows the interface name, then either the ACL name or a not-configured status,
 * then an override checkbox. commit writes the edited checkbox back to the access group. A null
 * enabled value marks an interface with no access group and makes the checkbox column blank and
 * read-only.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

class SettingRow
	{
	private static final int COLUMN_NAME = 0 ;
	private static final int COLUMN_STATUS = 1 ;
	private static final int COLUMN_ENABLED = 2 ;
	
	String name ;
	String status ;
	Boolean enabled ;
	
	public SettingRow( FirewallInterface interfaceItem )
		{							
		name = interfaceItem.getNameIf() ;
		
		// commit repeats this same lookup instead of keeping the group, so it writes to whichever
		// group the lookup returns at commit time.
		AccessGroup group = (AccessGroup) MainFrameController.currentDevice().getFailover().lookupRule( 1, name, 1 ) ;
		
		if ( group == null )
			{
			status = "Not configured" ;
			enabled = null ;
			}
		else
			{
			status = group.getAcl().getName() ;
			enabled = group.isPerUserOverride() ? Boolean.TRUE : Boolean.FALSE ;
			} 		
		}
		
	public void commit()			
		{
		if ( enabled == null ) return ;
				
		AccessGroup group = (AccessGroup) MainFrameController.currentDevice().getFailover().lookupRule( 1, name, 1 ) ;
		
		if ( group != null )
			{
			group.setPerUserOverride( enabled ) ;
			}
		}
		
	public boolean isCellEditable( int column )
		{
		return ( column == COLUMN_ENABLED ) && ( enabled != null ) ;
		}
		
	public Object getValueAt( int column )
		{
		if ( column == COLUMN_NAME )
			{ return name ; }
		else if ( column == COLUMN_STATUS )
			{ return status ; }
		else if ( ( column == COLUMN_ENABLED ) && ( enabled != null ) )
			{ return enabled ; }
		else
			{ return "" ; }				
		}
		
	public void setValueAt( Object value, int column )
		{
		// Non-Boolean values and rows without an access group are ignored, so enabled never goes
		// from null to a value after construction.
		if ( ( column == COLUMN_ENABLED ) && ( enabled != null ) && ( value instanceof Boolean ) )
			{ enabled = (Boolean) value ; }
		}
		
	
	public Class getCellClassAt( int column )
		{
		return ( ( column == COLUMN_ENABLED ) && ( enabled != null ) ) ? Boolean.class : String.class ;
		}
		
	public EditorContext getCellEditorContext( int column )
		{
		return ( ( column == COLUMN_ENABLED ) && ( enabled != null ) ) ? BooleanCheckBoxCellEditor.CONTEXT : null ;		
		}
	}

/*
 * Table model for cluster member interfaces with two columns: the read-only interface name and an
 * editable switch id chosen from a list. The switch id is kept in memberVlanMap, not on the
 * interface: setRows seeds it from each member's VLAN id, setValueAt writes edits to it and
 * getValueAt reads it back, showing "-- None --" for a stored "0".
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SpanClusterMemberTableModel extends VectorTableModel<InterfaceBase>
{

	/* Remembers the VSS/vPC switch ID chosen for each member interface,
	 * keyed by interface name, so the choice survives reloading the rows.
	 */
	private Map<String,String> memberVlanMap = new HashMap<String,String>();
    public SpanClusterMemberTableModel()
    {
        String [] columnNames = {"Member Interface", "VSS or vPC Switch ID"};
        setColumnNames(columnNames);
    }
	
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
    	return columnIndex == COLUMN_SWITCH_ID;
    }
    
    @Override
    public void setRows(Vector<InterfaceBase> rows) {
		// A null vector is ignored and the previous rows stay; names from earlier loads remain in
		// the map, and a duplicate name keeps the last member's value.
		if(rows!=null){
			for(InterfaceBase member : rows){
				memberVlanMap.put(member.getInterfaceName(), member.getVlanId() +"");
			}
			super.setRows(rows);
		}
	}
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        InterfaceBase row = getRowAt(rowIndex);
        switch(columnIndex) {
        case COLUMN_MEMBER_INTERFACE:
            return row.getInterfaceName();
        case COLUMN_SWITCH_ID:
        	String ifName = row.getInterfaceName();
        	if(ifName == null || memberVlanMap.get(ifName).equals("0"))
        		 return "-- None --"; 
        	else
        		return memberVlanMap.get(ifName);
        }
        return null;
    }
        
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    	super.setValueAt(aValue, rowIndex, columnIndex);
    	InterfaceBase row = getRowAt(rowIndex);   
		// Any string containing "None" is stored as "0", the reverse of the display mapping in
		// getValueAt; the value must be a String or the cast fails.
		memberVlanMap.put(row.getInterfaceName(), ((String)aValue).contains("None")?"0":(String)aValue);  
		fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // The switch id column is declared a choice column, and getEditorContextAt returns the
        // shared memberEditorContext for it, so the grid edits it as a list choice.
        if(columnIndex == COLUMN_SWITCH_ID)
            return RowDataProvider.CHOICE_CLASS;
        else
            return super.getColumnClass(columnIndex);
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
    {
        if(columnIndex == COLUMN_SWITCH_ID)
            return memberEditorContext;
        else
            return super.getEditorContextAt(rowIndex, columnIndex);
    }

    public static final int COLUMN_MEMBER_INTERFACE = 0;
    public static final int COLUMN_SWITCH_ID = 1;
    public static final EditorContext memberEditorContext = new EditorContext("SpanClusterMemberTableModel");
}

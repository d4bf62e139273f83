/*
 * Table model listing privilege commands from a DeviceConfig in four columns: command text, mode
 * name, variant name and privilege level. setCommandSource must be called before filterByMode,
 * which rebuilds all rows from that source and keeps every command or only those of one mode.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;

import java.util.Enumeration;
import java.util.Vector;

class CommandTableModel extends EntryTableModel {
	
    static final int COMMAND_COLUMN = 0;
    static final int MODE_COLUMN = 1;
    static final int VARIANT_COLUMN = 2;
    static final int PRIVILEGE_COLUMN = 3;

    
    private com.cisco.pdm.pdmdata.config.DeviceConfig commandSource;
   CommandTableModel()
    {
    	String [] columns = {"CLI Command","Mode", "Variant", "Privilege"};
    	setColumnNames(columns);
    } 
   
   @Override
   public Object getValueAt(int row, int column) {
    	
    	
       
        // Rows must be PrivilegeCommand objects; any other row type fails here with a
        // ClassCastException.
        com.cisco.pdm.pdmdata.settings.PrivilegeCommand command = (com.cisco.pdm.pdmdata.settings.PrivilegeCommand) getRowAt(row);
        
        switch(column) {
       
        	case COMMAND_COLUMN:
        		return command.getCommand();
            case MODE_COLUMN:
                // Mode and variant are stored as indexes and turned into display names by
                // PrivilegeCommand's static lookups.
                return com.cisco.pdm.pdmdata.settings.PrivilegeCommand.getModeName(command.getModeIndex());
            case VARIANT_COLUMN:
                return com.cisco.pdm.pdmdata.settings.PrivilegeCommand.getVariantName(command.getVariantIndex());
            case PRIVILEGE_COLUMN:
            	return new Integer(command.getPrivilegeLevel());
            // An unknown column index yields an empty string rather than an exception.
            default:
                return "";
        }
        
    }
   
   void setCommandSource (com.cisco.pdm.pdmdata.config.DeviceConfig table)
   {
   	commandSource = table;
   }
   
   void filterByMode (String modeName)
   {
	   // A fresh Vector replaces all rows on each call, so the previous filter is discarded; row
	   // order follows the source's key enumeration.
	   Vector commandVector = new Vector();
	   Enumeration commandKeys = commandSource.getKeyEnumeration();
	   while (commandKeys.hasMoreElements())
	   {
	    	com.cisco.pdm.pdmdata.settings.PrivilegeCommand command = 
	    	commandSource.get ((String)commandKeys.nextElement());
	    	// A null mode keeps every command; otherwise the command's mode must equal modeName
	    	// exactly, case included.
	    	if (modeName == null)
	    	{
		    	commandVector.addElement(command);
	    	}
	    	else
	    	{
		    	if (command.getMode().equals(modeName))
		    		commandVector.addElement(command);
	    	}
	   }
	   super.setRows(commandVector);
   }
   
}

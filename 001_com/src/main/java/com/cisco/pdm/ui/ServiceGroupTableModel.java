/*
 * Shows WccpService rows in three columns (service id, redirect list and group list). The
 * constructor sets the headers once, and getValueAt looks up each cell by column index.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.WccpService;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

/**
 * <code>ServiceGroupTableModel</code> is a table model for WCCP 
 * service groups. 
 */
class ServiceGroupTableModel extends BoundTableModel
{
    private static final int SERVICE_COLUMN = 0;
    private static final int REDIRECT_COLUMN = 1;
    private static final int GROUP_COLUMN = 2;
    
    private static final String[] COLUMN_NAMES = new String[] {
        "Service", "Redirect List", "Group List"};
    
    /**
     * Returns the value of a given row and column.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
	{
        // Each row is cast to WccpService, so a row of any other type throws ClassCastException.
        // Columns outside 0 to 2 return an empty string.
        WccpService item = (WccpService) getRowAt(rowIndex);        
        
        switch (columnIndex)
        {
            case SERVICE_COLUMN:
                return item.getServiceId();
            case REDIRECT_COLUMN:
                return item.getRedirectList();
            case GROUP_COLUMN:
                return item.getGroupList();
            default:
                return "";
        }
    }
    
    /**
     * Constructor.
     */
    ServiceGroupTableModel() 
	{ 
		super(); 
		setColumnNames(COLUMN_NAMES);
	}
}

/*
 * Table model that shows auto signon entries in IP address, mask, URI and authentication type
 * columns. When a mode command is set, setRow stamps it on each row before storing it.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.AutoSignonEntry;
import com.cisco.pdm.config.widgets.table.TableStoreModel;

class AutoSignonTableModel extends TableStoreModel
{
    private static final int IP_COLUMN = 0;
    private static final int MASK_COLUMN = 1;
    private static final int URI_COLUMN = 2;
    private static final int AUTH_COLUMN = 3;
    
    private String modeCommand = null;
    
    private static final String[] COLUMN_NAMES =
	{
		"IP Address",
	        "Mask",
		"URI",
	        "Authentication Type"
	};
    
    AutoSignonTableModel()
    {
	setColumnNames(COLUMN_NAMES);
	setColumnClass(AUTH_COLUMN, iconColumnClass);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
	AutoSignonEntry entry = (AutoSignonEntry)getRowAt(row);
	
	switch(column)
	{
	case IP_COLUMN:
	    return entry.getIpAddress() != null ? entry.getIpAddress() : "";
	case MASK_COLUMN:
	    return entry.getIpMask() != null ? entry.getIpMask() : "";
	case URI_COLUMN:
	    return entry.getIpAddress() == null ? entry.getUri() : "";
	case AUTH_COLUMN:
	    return entry.getAuthTypeKeyword(true);
	default:
	    return "";
	}
    }

    public void setModeCommand2(String modeCommand)
    {
        this.modeCommand = modeCommand;
    }
    
    @Override
    public void setRow(int row, Object object)
    {
        // While modeCommand is null, rows are stored unchanged.
        if(modeCommand != null)
            ((AutoSignonEntry)object).setModeCommand(modeCommand);
        super.setRow(row,object);
    }
}

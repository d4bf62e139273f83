/*
 * Presents rewrite rules as a four-column table: getValueAt casts each row object to RewriteRule
 * and picks the field to show by column index, with the index constants following the order of the
 * header names.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.webvpn.RewriteRule;

class ContentRewriteTableModel extends DataTableModel 
{
    	private static final int COL_RULE_NUMBER = 0;
    	private static final int COL_RULE_NAME = 1;
        private static final int COL_ENABLED = 2;
    	private static final int COL_RESOURCE_MASK = 3;
	
        private static final String[] columnNames2 = 
		{
		"Rule Number",
                "Rule Name",
                "Rewrite Enabled",
		"Resource Mask"
		};

	ContentRewriteTableModel()
	{
 		super();
        	setColumnNames(columnNames2);
		setColumnClass(COL_RULE_NUMBER, DMTableModel.integerType);
                setColumnClass(COL_ENABLED, setType);
	}

	public Object getValueAt(int row, int col)
	{
		// Every row is expected to hold a RewriteRule; any other row type makes this cast throw
		// ClassCastException.
		RewriteRule rule = (RewriteRule) getRow(row);
        	switch (col) 
		{
		case COL_RULE_NUMBER:
			return Integer.valueOf(rule.getOrder());
        	case COL_RULE_NAME:
            		return rule.getName();
        	case COL_ENABLED:
			// The enabled flag is shown as the text "Yes" or "No" rather than as a boolean.
			return rule.isEnabled() ? "Yes" : "No";
        	case COL_RESOURCE_MASK:
            		return rule.getResourceMask();
		default:
			return "";
		}
	}
}

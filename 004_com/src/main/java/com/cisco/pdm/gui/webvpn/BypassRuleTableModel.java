/*
 * Shows ProxyBypass rows in five named columns. The Port and Path Mask columns exclude each other:
 * a positive port shows the port and a blank mask, while zero or a negative port shows a blank
 * port and the rule's path mask. For example, port 8080 gives "8080" and "".
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypass;

class BypassRuleTableModel extends DataTableModel {
    /**
     * These indices must follow the order of COLUMN_NAMES.
     */
    private final static int INTERFACE_COLUMN = 0;
    private final static int PORT_COLUMN = 1;
    private final static int PATH_MASK_COLUMN = 2;
    private final static int URL_COLUMN = 3;
    private final static int REWRITE_COLUMN = 4;
    private final static String[] COLUMN_NAMES = {
	"Interface",
	"Port",
	"Path Mask",
	"URL",
	"Rewrite"
    };

    BypassRuleTableModel(){
	setColumnNames(COLUMN_NAMES);
    }


    public Object getValueAt(int row, int col) {
	ProxyBypass rule = (ProxyBypass) getRow(row);
	long port = rule.getPort();

	switch(col) {
	    case INTERFACE_COLUMN:
		return rule.getInterfaceName();

	    case PORT_COLUMN:
		// The port is read once per call, so both the Port and Path Mask columns decide from the
		// same value.
		return port > 0 ? String.valueOf(port) : "";

	    case PATH_MASK_COLUMN:
		return port > 0 ? "" : rule.getPathMask();

	    case URL_COLUMN:
		return rule.getTarget();

	    case REWRITE_COLUMN:
		return rule.getRewrite();

	    default:
		return "";
	}
    }
}

/*
 * A table model that shows ClientAccessRule rows in four columns: priority, Permit/Deny action,
 * client type and version. Each time a row is set, the rule is stamped with the object name of the
 * owning ClientAccessRuleTable before it is stored.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRule;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRuleTable;

class ClientAccessTableModel extends DataTableModel
{
    private static final int COL_PRIORITY       = 0;
    private static final int COL_ACTION         = 1;
    private static final int COL_CLIENT_TYPE    = 2;
    private static final int COL_CLIENT_VERSION = 3;

    private static final String PERMIT_TEXT = "Permit";
    private static final String DENY_TEXT   = "Deny";

    private static final String[] COLUMN_NAMES = new String[] {
	"Priority", "Action", "Client Type", "VPN Client Version" };

    ClientAccessTableModel(ClientAccessRuleTable crt)
    {
	setColumnNames(COLUMN_NAMES);
	// The Action column shows the text Permit or Deny, so it is typed as a string.
	setColumnClass(COL_ACTION, stringType);
	rules = crt;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
	// A column index outside the four known ones shows an empty string.
	Object obj = "";
	ClientAccessRule rule = (ClientAccessRule) getRow(rowIndex);
	switch (columnIndex) {
	case COL_PRIORITY:
	    obj = new Integer(rule.getNumber());
	    break;
	case COL_ACTION:
	    obj = rule.isPermit() ? PERMIT_TEXT : DENY_TEXT;
	    break;
	case COL_CLIENT_TYPE:
	    obj = rule.getType();
	    break;
	case COL_CLIENT_VERSION:
	    obj = rule.getVersion();
	    break;
	}
	return obj;
    }

    public void setRow(int i, Object row)
    {
	ClientAccessRule rule = (ClientAccessRule) row;
	// The mode command is stamped before storing, so every row that goes through setRow carries
	// the owning table's object name.
	rule.setModeCommand(rules.getObjectName());
	super.setRow(i, row);
    }

    private ClientAccessRuleTable rules;
}

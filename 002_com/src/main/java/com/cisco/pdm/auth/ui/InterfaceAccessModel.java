/*
 * Table model that lists firewall interfaces, one per row, with a check box showing whether access
 * is allowed. Subclasses decide what the check box means by implementing isAllowed and setAllowed.
 * Call loadInterfaces first, since the rows come only from the entries it sets from the current
 * device.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.Vector;

public abstract class InterfaceAccessModel extends EntryTableModel<FirewallInterface> {

    protected static final int COLUMN_INTERFACE = 0;

	public static final int COLUMN_ALLOW		 = 1;

    protected boolean loaded = false;

	public InterfaceAccessModel() {
        setColumnNames("Interface","Allow Access");
    }

    protected abstract boolean isAllowed(FirewallInterface fi);
    protected abstract void setAllowed(FirewallInterface fi, boolean b);

	public void loadInterfaces() {
        FirewallInterface[] fis = MainFrameController.currentDevice().getAllInterfaces();
		Vector<FirewallInterface> pool = new Vector<FirewallInterface>();

		for (int i = 0; i < fis.length; i++) {
            FirewallInterface fi = fis[i];
            // the 'outside' interface is always listed first
            if ("outside".equals(fi.getNameIf()))  {
                // An interface named outside is moved to the front of the list and skips the
                // address and bridge-group filter below.
                pool.insertElementAt(fi, 0);
            } else {
                // Other interfaces are listed only if they have an IPv4 primary address or a
                // configured IPv6 address, and are not members of a bridge group.
                if ((fi.getPrimaryIp() != null || fi.ipv6Config.isConfigured()) &&
                    fis[i].getBridgeGroupNumber() == FirewallInterface.NO_BRIDGE_GROUP)
                    pool.addElement(fi);
            }
        }
        setEntries(pool);

	}

	public Object getValueAt(int row, int col) {
		FirewallInterface fi = getEntry(row);

		switch(col) {
		case COLUMN_INTERFACE:
			return fi;

		case COLUMN_ALLOW:
			return isAllowed(fi) ? new Boolean(true) : new Boolean(false);
		}

		// Any column other than the two defined ones shows an empty string.
		return "";
	}

	public void setValueAt(Object aValue, int row, int col) {
		FirewallInterface fi = getEntry(row);
		// The column is not checked here, so the Boolean cast relies on edits arriving only for
		// the Allow column, whose check-box editor supplies a Boolean.
		boolean allow = ((Boolean) aValue).booleanValue();
		setAllowed(fi, allow);
	}

	public EditorContext getEditorContextAt(int row, int column) {
        if (isCellEditable(row, column))
		    return BooleanCheckBoxCellEditor.CONTEXT;
        else
            return null;
	}

    public boolean isCellEditable(int row, int column) {
        return column == COLUMN_ALLOW;
    }
}

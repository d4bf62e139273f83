/*
 * Table model for rendezvous points. Each row is an RpAddress, shown as its address, its multicast
 * groups and a Yes/No bidirectional flag. The groups cell is built by looking up the named access
 * list on the current device.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.pdmdata.multicast.RpAddress;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.util.Enumeration;

class PimRpTableModel extends BoundTableModel {
	static final int COLUMN_RP = 0;
    static final int COLUMN_GROUPS = 1;
    static final int COLUMN_BIDIR = 2;

	static final String ALL_GROUPS = "--All Groups--";

	PimRpTableModel() {
		super();

		setColumnNames(
			"Rendezvous Point",
			"Multicast Groups",
			"Bi-directional"
		);

		setColumnClasses(
			CLASS_ADDRESS,
			CLASS_MULTILINE,
			CLASS_TEXT
		);
	}

	@Override
	public Object getValueAt(int row, int col) {
		RpAddress rp = (RpAddress)getRowAt(row);

		switch (col) {
		case COLUMN_RP:
			return rp.getRpAddress();

		case COLUMN_GROUPS:
			return formatGroups(rp);

		case COLUMN_BIDIR:
			return rp.isBidir() ? "Yes" : "No";
		}
		// Any column index other than the three defined ones yields an empty string.
		return "";
	}

	private String formatGroups(RpAddress rp) {
		String groups = ALL_GROUPS;
        int count = 0;

		// An empty group-list name means the RP serves every group, so ALL_GROUPS is shown.
		if (! rp.getGroupList().equals("")) {
            groups = "";

            AclEntryList acl = MainFrameController.currentDevice().getAccessListManager().findObject(rp.getGroupList());
			// If the named list is not found, the cell is left empty rather than showing
			// ALL_GROUPS.
			if (acl != null) {
				for (Enumeration en = acl.elements4(); en.hasMoreElements(); ) {
					String[] values = MulticastRoutingConfig.aclToStrings((AceEntry)en.nextElement());

                    // one line per entry, three space-separated columns
                    groups += values[0] + "   ";
                    groups += values[1] + "   ";
                    groups += values[2] + "   ";
                    groups += "\n";
                    count++;
                }
			}
		}
        // trim drops the trailing spaces and the final newline of the last line.
        return groups.trim();
	}
}

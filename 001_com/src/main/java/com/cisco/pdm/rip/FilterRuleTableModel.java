/*
 * Supplies the cells of a table whose rows are RipDistributeList objects. getValueAt reads
 * direction, interface and protocol name straight from the row, while formatFilterGroups builds
 * the filter-rules cell from the access list the row names on the current device.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.pdmdata.rip.RipDistributeList;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;

class FilterRuleTableModel extends BoundTableModel {

    static final int    COL_DIRECTION         = 0;
    static final int    COL_INTERFACE         = 1;
    static final int    COL_ROUTING_PROCESS   = 2;
    static final int    COL_FILTER_RULES      = 3;

    /**
     * Shown in the filter-rules cell when the row's access-list name is empty.
     */
    static final String ALL_GROUPS_LABEL      = "--All Groups--";

    {
        setColumnNames("Direction", "Interface", "Routing Process",
                "Filter Rules");
        // The last column is multi-line because the filter-rules text holds one line per
        // access-list entry.
        setColumnClasses(shortTextColumnType, textColumnType,
                shortTextColumnType, multiLineColumnType);
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex) {
        RipDistributeList list = (RipDistributeList) getRowAt(rowIndex);
        switch (colIndex) {
        case COL_DIRECTION: {
            return list.getDirection();
        }
        case COL_INTERFACE: {
            return list.getInterfaceName();
        }
        case COL_ROUTING_PROCESS: {
            return list.getProtocolName();
        }
        case COL_FILTER_RULES: {
            return formatFilterGroups(list);
        }
        default: {
            return "";
        }
        }
    }

    /** Formats the entries of the list's access list into a string, one entry per line. */
    private String formatFilterGroups(RipDistributeList list) {
        String groups = ALL_GROUPS_LABEL;
        if (!list.getAccessList().equals("")) {
            groups = "";
            // The lookup goes through MainFrameController.currentDevice(), so the text reflects
            // whichever device is current when the cell is read; if no list has that name the cell
            // stays empty instead of showing the all-groups label.
            AclEntryList acls = MainFrameController.currentDevice().getAccessListManager()
                    .findObjectByName(list.getAccessList());
            if (acls != null) {
                for (Enumeration e = acls.elements4(); e
                        .hasMoreElements();) {
                    AceEntry ace = (AceEntry) e.nextElement();
                    String[] s = MulticastRoutingConfig.aclToStrings(ace);
                    // Only the first three strings from aclToStrings are used, each followed by
                    // three spaces, so {"a","b","c"} becomes "a   b   c   " plus a newline.
                    groups += s[0] + "   " + s[1] + "   ";
                    groups += s[2] + "   ";
                    groups += "\n";
                }
            }
        }
        return groups;
    }
}

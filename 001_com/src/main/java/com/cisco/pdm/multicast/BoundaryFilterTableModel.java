/*
 * Presents one row per InterfaceFilterEntry with three columns: the interface's nameif, its
 * boundary filters as multiline text, and whether auto-RP is on. getValueAt derives the display
 * strings from the entry each time a cell is read. formatFilters renders each ACL entry as "action
 * : address/mask", one per line.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;

class BoundaryFilterTableModel extends com.cisco.dnd.VectorTableModel {
    public static final int COL_INTERFACE = 0;
    public static final int COL_BOUNDARY_FILTER = 1;
    public static final int COL_AUTO_FILTER = 2;

    BoundaryFilterTableModel() {
        super();

        setColumnNames(new String[]{"Interface", "Boundary Filter", "AutoFilter"});
        // The multiline class lets the newline-separated filter lines render as separate lines.
        setColumnClass(COL_BOUNDARY_FILTER, CLASS_MULTILINE);
        setColumnClass(COL_AUTO_FILTER, CLASS_TEXT);
    }

    @Override
    public Object getValueAt(int row, int col) {
        InterfaceFilterEntry entry = (InterfaceFilterEntry) getRowAt(row);
        AclEntryList entries = entry.filters;
        String filterText = "", autoFilterText = "";
        AclEntryList aclEntries = entry.filters;
        // A null groupConfig is shown as auto filtering disabled.
        boolean autoRp = ((entry.groupConfig != null) ? entry.groupConfig.isAutoRp() : false);

        // A null or empty list shows a fixed notice instead of filter lines.
        if (entries == null || entries.getMaxSize() == 0) {
            filterText = "No Boundary Filters Configured";
        } else {
            filterText = formatFilters(aclEntries);
        }

        switch (col) {
            case COL_INTERFACE:
                return entry.interfaceName.getNameIf();

            case COL_BOUNDARY_FILTER:
                return filterText;

            case COL_AUTO_FILTER:
                return (autoRp ? "Enabled " : "Disabled");


            default:
                return "";
        }

    }

    private String formatFilters(final AclEntryList filters) {
        StringBuffer answer = new StringBuffer();

        // Uses the first three strings from aclToStrings in the same order as
        // FilterRuleTableModel's columns: action, network address, netmask. Every line, including
        // the last, ends in a newline.
        for (int i = 0; i < filters.getMaxSize(); i++) {
            String[] pieces = MulticastRoutingConfig.aclToStrings(filters.get(i));

            answer.append(pieces[0] + " : " + pieces[1] + "/" + pieces[2] + "\n");
        }

        return answer.toString();
    }
}

/*
 * Shows group policies as table rows, each row a GroupPolicy taken from the base model's getRow.
 * There are four columns: name, internal or external type, tunneling protocols, and AAA server
 * group. Each cell is computed from the policy on every getValueAt call. Column indexes outside 0
 * to 3 yield an empty string.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;

import java.util.Iterator;
import java.util.Set;

/* package access */ class GroupPolicyTableModel extends DataTableModel {
    private static final int COL_NAME = 0;
    private static final int COL_TYPE = 1;
    private static final int COL_TUNNELING_PROTOCOL = 2;
    private static final int COL_AAA_SERVER_GROUP = 3;

    /* package access */
    static final String DEFAULT_GROUP_POLICY_LABEL =
        "DfltGrpPolicy (System Default)";

    GroupPolicyTableModel() {
        super();
        String[] names = {"Name", "Type", "Tunneling Protocol", "AAA Server Group"};
        setColumnNames(names);
        // Column classes in column order; stringType and setType come from DataTableModel.
        Class[] classes = {stringType, setType, stringType, stringType};
        setColumnClasses(classes);
    }

    public Object getValueAt(int row, int column) {
        GroupPolicy p = (GroupPolicy)getRow(row);
        switch (column) {
        case COL_NAME:
            String s = p.getName();
            // Only the exact, case-sensitive name "DfltGrpPolicy" is shown with the longer label.
            if (s.equals("DfltGrpPolicy")) {
                s = DEFAULT_GROUP_POLICY_LABEL;
            }
            return s;
        case COL_TYPE:
            return p.isInternal()? "Internal" : "External";
        case COL_TUNNELING_PROTOCOL:
            return tunnelingProtocolsOf(p);
        case COL_AAA_SERVER_GROUP:
            // Internal policies show a placeholder; external ones show their server group.
            return p.isInternal()? "-- N/A --" : p.getServerGroup();
        default:
            return "";
        }
    }

    /**
     * Each element is followed by a space, then the string is trimmed and spaces become commas.
     * For example, {"IPSec","webvpn"} gives "IPSec,webvpn" in the set's iteration order, and an
     * empty set gives "".
     */
    private static String tunnelingProtocolsOf(GroupPolicy p) {
        if (!p.isInternal()) {
            return "-- Unknown --";
        }
        GroupPolicyAttributes gAttr =
            p.getAttributes().getGeneralAttributes();
        if (gAttr.getTunnelProtocols().isInherited()) {
            return "-- Inherited --";
        }
        Set pSet = gAttr.getTunnelProtocols().getCopy();
        String pString = "";
        for (Iterator iter = pSet.iterator();
             iter.hasNext(); ) {
            pString += iter.next() + " ";
        }
        return pString.trim().replace(' ', ',');
    }
}

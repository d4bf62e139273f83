package com.cisco.pdm.ui;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.crypto.CertificateGroupMap;

/**
 * Rows of the certificate matching rules table, one CertificateGroupMap each. A model that is not
 * editable leaves the rule collection alone when its rows change.
 */
class CertificateMapTableModel extends BoundTableModel {

    /**
     * The connection profile choice of a rule that maps to no profile; it stands for the empty
     * profile name.
     */
    static final StringTranslationTable notMappedLookup =
        new StringTranslationTable(new String[][] {
            { "-- Not Mapped --", "" },
        });

    CertificateMapTableModel(boolean editable) {
        super("Map Name", "Rule Priority", "Mapped to Connection Profile");
        setTunnelGroupOnly(editable);
    }

    void setTunnelGroupOnly(boolean editable) {
        readOnly = !editable;
    }

    @Override
    public Object getValueAt(int row, int column) {
        CertificateGroupMap rule = (CertificateGroupMap) getRowAt(row);
        switch (column) {
            case 0:
                return rule.getMapName();
            case 1:
                return Integer.valueOf(rule.getPriority());
            case 2:
                return notMappedLookup.reverseLookup(rule.getGroupName());
            default:
                return "";
        }
    }
}

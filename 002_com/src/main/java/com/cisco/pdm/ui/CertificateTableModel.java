/*
 * A table model with Domain and Certificate columns over name/value pair entries. The pair's name
 * fills the domain column. The pair's value is looked up as a trust point through the device's
 * session handler, and that trust point's display name fills the certificate column.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;

class CertificateTableModel extends EntryTableModel {
    static final int COLUMN_DOMAIN = 0;
    static final int COLUMN_CERTIFICATE = 1;

    CertificateTableModel() {
        this.setColumnNames(new String[]{"Domain", "Certificate"});
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        NameValuePair entry = (NameValuePair)this.getEntryAt(rowIndex);
        switch(columnIndex) {
            case 0:
                return entry.getName();
            case 1:
                CaTrustpoint cp = (CaTrustpoint) AsdmMainWindow.getFirePowerDevice().getSessionHandler().findTrustpoint(entry.getValue());
                return CertificateUtil.getDisplayName(cp);
            default:
                return "";
        }
    }
}

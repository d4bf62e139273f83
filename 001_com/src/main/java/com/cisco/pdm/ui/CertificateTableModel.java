/*
 * Supplies table cells where each row is an interface name. Column 0 shows the name and column 1
 * the certificate that SslSettingsPanel reports for it. Column 2 shows the identity display name
 * of the interface's load-balancing trustpoint, found through the current device's SSL settings
 * and trustpoint registry.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;

/**
* model to display certificates info
*/

class CertificateTableModel extends VectorTableModel {
    static final int COLUMN_NAME = 0;
    static final int COLUMN_TRUSTPOINT = 1;
    static final int COLUMN_SUBJECT= 2;

    CertificateTableModel() {
        this(false);
    }

    /**
     * Only the header count changes: false gives two columns and true gives three, while
     * getValueAt answers indexes 0 to 2 either way.
     */
    CertificateTableModel(boolean isLB) {
        if (!isLB)
            setColumnNames("Interface", "ID Certificate");
        else
            setColumnNames("Interface", "Primary Certificate", "Load Balancing Certificate");
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Rows must be Strings, or this cast throws ClassCastException.
        String ifName = (String)getRowAt(row);

        switch(column) {
            case COLUMN_NAME:
                return ifName;

            case COLUMN_TRUSTPOINT:
                return SslSettingsPanel.getTrustpointCertificate(ifName);

            case COLUMN_SUBJECT:
                return getCertificateSubject(ifName);

            default:
                return "";
        }
    }

    /**
     * Returns null when the interface has no SSL trust point, or when that trust point names no
     * load-balancing trustpoint.
     */
    private String getCertificateSubject(String ifName) {
        SslTrustPoint trustPnt = MainFrameController.currentDevice().getRunningConfig().getSslSettings().getTrustPointNamed(ifName);
        if (trustPnt == null)
            return null;

        String certcn = trustPnt.getVpnlbTrustPoint();
        if (null == certcn)
            return null;

        Trustpoint tp = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint(certcn);

        return CertTrustPoints.getIdentityDisplayName(tp);
    }

}

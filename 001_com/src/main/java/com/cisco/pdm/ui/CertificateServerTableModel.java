/*
 * Table model that shows ServerUrl rows in four text-like columns: the URL without credentials,
 * the username, the source interface and a Yes/No certificate-verification flag. Each cell is
 * computed on demand from the row object, and the flag column reads a different ServerUrl property
 * depending on a device feature check.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.cisco.pdm.pdmdata.config.ServerUrl;

class CertificateServerTableModel extends TableStoreModel {

    private static final int COL_SERVER_URL = 0;

    private static final int COL_USERNAME = 1;

    private static final int COL_INTERFACE = 2;

    private static final int COL_VERIFY_CERT = 3;

    String[] columnNames = { "Server URL", "Username", "Interface", "Verify Certificate" };

    CertificateServerTableModel() {
        // The class order must match the COL_ indices: three text columns, then the flag column at
        // index 3.
        setColumnClasses(textColumnClass, textColumnClass, textColumnClass, flagColumnClass);
        setColumnNames(columnNames);
    }

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(int row, int column) {
        ServerUrl url = (ServerUrl) getRows().get(row);
        switch (column) {
        case COL_SERVER_URL:
            return url.getUrlWithoutCredentials(false);
        case COL_USERNAME:
            return url.getUsername();
        case COL_INTERFACE:
            return url.getSource();
        case COL_VERIFY_CERT:
            String result = "";
            // With device feature 252 off, the flag mirrors isVerifyCertificate. With it on, the
            // flag is the inverse of isNoVerification, so noVerification=true shows "No".
            if (!MainFrameController.currentDevice().isFeatureEnabled(252)) {
                result = url.isVerifyCertificate() ? "Yes" : "No";
            } else {
                result = (url.isNoVerification()) ? "No" : "Yes";
            }
            return result;
        }

        // Any column index outside 0 to 3 yields a single space instead of null.
        return " ";
    }

}

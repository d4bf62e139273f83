/*
 * Supplies the per-interface RIP table: each row is an InterfaceConfig, and getValueAt turns its
 * raw version, authentication and key-ID values into display text. Interfaces without their own
 * version show text derived from the current device's global RipConfig, recomputed on every cell
 * read.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.rip.InterfaceConfig;
import com.cisco.pdm.pdmdata.rip.RipConfig;
import com.cisco.pdm.ui.MainFrameController;

class RipInterfaceTableModel extends BoundTableModel {

    static final int    COL_INTERFACE       = 0;
    static final int    COL_SEND_VERSION    = 1;
    static final int    COL_RECEIVE_VERSION = 2;
    static final int    COL_AUTH_TYPE       = 3;
    static final int    COL_AUTH_KEY        = 4;
    static final int    COL_KEY_ID          = 5;

    /**
     * Must stay above the initializer block: instance initializers run in textual order, so moving
     * the block up would pass null to setColumnNames.
     */
    String[]            columnNames         = { "Interface",
                                                "Send Version",
                                                "Receive Version",
                                                "Auth Type",
                                                "Auth Key",
                                                "Key ID" };

    static final String AUTH_MD5            = "MD5";
    static final String AUTH_TEXT           = "Text";
    static final String VERSION_1           = "1";
    static final String VERSION_2           = "2";
    static final String VERSION_1_AND_2     = "1 & 2";

    {
        setColumnNames(columnNames);
        setColumnClass(COL_AUTH_TYPE, shortTextColumnType);
        setColumnClass(COL_AUTH_KEY, textColumnType);
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex) {
        InterfaceConfig iface = (InterfaceConfig) getRowAt(rowIndex);

        RipConfig rip = MainFrameController.currentDevice().getRipConfig();
        String globalSend = "";
        String globalReceive = "";
        // With RIP disabled both fallbacks stay empty, so an interface without its own version
        // shows a blank cell; enabled without a version gives "1 (Default Global setting)" for
        // send and "1 & 2 (Default Global setting)" for receive.
        if (rip.isEnabled() && !rip.isVersionSet()) {
            globalSend = VERSION_1 + " (Default Global setting)";
            globalReceive = VERSION_1_AND_2 + " (Default Global setting)";
        } else if (rip.isEnabled() && rip.isVersionSet()) {
            globalSend = rip.getVersion() + " (Global setting)";
            globalReceive = rip.getVersion() + " (Global setting)";
        }

        switch (colIndex) {
        case COL_INTERFACE: {
            return iface.getObjectKey();
        }
        case COL_SEND_VERSION: {
            if (VERSION_1.equals(iface.getSendVersion())) {
                return VERSION_1;
            } else if (VERSION_2.equals(iface.getSendVersion())) {
                return VERSION_2;
            } else if ("1 2".equals(iface.getSendVersion())) {
                return VERSION_1_AND_2;
            }
            return globalSend;
        }
        case COL_RECEIVE_VERSION: {
            if (VERSION_1.equals(iface.getReceiveVersion())) {
                return VERSION_1;
            } else if (VERSION_2.equals(iface.getReceiveVersion())) {
                return VERSION_2;
            } else if ("1 2".equals(iface.getReceiveVersion())) {
                return VERSION_1_AND_2;
            }
            return globalReceive;
        }
        case COL_AUTH_TYPE: {
            return iface.getAuthModeName();
        }

        case COL_AUTH_KEY: {
            String key = iface.getAuthKey();
            if (key == null) {
                return null;
            }
            if (iface.getKeyType() == 0) {
                // Key type 0 masks each character, so a six-character key shows as "******",
                // though the regex dot leaves line terminators unmasked. Other key types show a
                // fixed ten bullets, hiding the length.
                return key.replaceAll(".", "*");
            } else {
                return "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";
            }
        }
        case COL_KEY_ID: {
            String id = "";
            // An ID shows only while authentication is enabled and the ID is not negative: 5 gives
            // "5", -1 an empty cell.
            if (iface.isAuthEnabled() && iface.getKeyIdValue() >= 0) {
                id += iface.getKeyIdValue();
            }
            return id;
        }
        default: {
            return "";
        }
        }
    }
}

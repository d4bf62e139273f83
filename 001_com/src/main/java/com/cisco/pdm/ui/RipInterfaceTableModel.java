/*
 * Shows one RipConfig per table row across six columns: interface name, action, version,
 * authentication type, key and key ID. The constructor sets the column names and marks the action
 * and auth type columns as choice columns and the auth key column as a text column. getValueAt
 * turns the numeric mode and authentication codes into the label strings defined here.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.RipConfig;

class RipInterfaceTableModel extends BoundTableModel {

    // Column numbers
    static final int interfaceColumn = 0;
    static final int actionColumn = 1;
    static final int versionColumn = 2;
    static final int authTypeColumn = 3;
    static final int authKeyColumn = 4;
    static final int keyIdColumn = 5;

    static final String bcastDefaultRouteLabel = "BCast default route";
    static final String passiveRipLabel = "Passive RIP";
    static final String bcastAndPassiveRipLabel = "BCast default route & Passive RIP";
    static final String md5Label = "MD5";
    static final String textLabel = "Text";

    String[] columnNames = { "Interface", "Action", "Version", "Auth Type",
            "Auth Key", "Key ID" };

    RipInterfaceTableModel() {
        super();
        setColumnNames(columnNames);
        setColumnClass(actionColumn, choiceColumnClass);
        setColumnClass(authTypeColumn, choiceColumnClass);
        setColumnClass(authKeyColumn, textColumnClass);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Every row object is cast to RipConfig, so any other row type throws ClassCastException
        // here.
        RipConfig panelData = (RipConfig) getRowAt(row);
        switch (column) {
        case interfaceColumn:
            return panelData.getName();
        case actionColumn:
            String mode = "";
            // Mode 1 gives the broadcast label and 2 the passive label. Every other value, 0 or 3
            // for example, shows the combined label.
            if (panelData.getMode() == 1) {
                mode = bcastDefaultRouteLabel;
            } else if (panelData.getMode() == 2) {
                mode = passiveRipLabel;
            } else {
                mode = bcastAndPassiveRipLabel;
            }
            return mode;
        case versionColumn:
            return new Integer(panelData.getVersion());
        case authTypeColumn:
            String authType = "";
            // Type 2 shows "MD5" and 1 shows "Text". Any other value, including 0, gives an empty
            // cell.
            if (panelData.getAuthType() == 2) {
                authType = md5Label;
            } else if (panelData.getAuthType() == 1) {
                authType = textLabel;
            }
            return authType;
        case authKeyColumn:
            return panelData.getAuthKey();
        case keyIdColumn:
            String keyId = "";
            // The ID shows only when both the auth type and the key ID are nonzero. For example,
            // type 2 with ID 5 gives "5", while type 0 gives "" whatever the ID is.
            if (panelData.getAuthType() != 0 && panelData.getKeyId() != 0) {
                keyId = keyId + panelData.getKeyId();
            }
            return keyId;
        default:
            return "";
        }
    }
}

/*
 * Table model for smart tunnel application rules: each row is a SmartTunnelList, shown as
 * application name, executable path, platform name and hash.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.webvpn.SmartTunnelList;
import com.cisco.pdm.ui.widgets.table.BaseTableModel;
import com.cisco.pdm.vpn.ui.SmartTunnelEntryEditor;

/**
 * Smart Tunnel Application Rule table model
 */
class ApplicationRuleTableModel extends BaseTableModel {
    final static int COL_APP_ID = 0;
    final static int COL_PROCESS_NAME = 1;
    final static int COL_OS = 2;
    final static int COL_HASH = 3;

    ApplicationRuleTableModel() {
        setColumnNames(
                "Application ID" ,
                "Process Name" ,
                "OS" ,
                "Hash"
        );
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Unchecked cast, so every row object must be a SmartTunnelList.
        SmartTunnelList rule = (SmartTunnelList)getRowObject(rowIndex);
        switch (columnIndex) {
            case COL_APP_ID:
                return rule.getApplicationName();
            case COL_PROCESS_NAME:
                return rule.getExecutablePath();
            case COL_OS:
                // The stored platform value is looked up in SmartTunnelEntryEditor.osNames to show
                // a readable name.
                return SmartTunnelEntryEditor.osNames.get(rule.getPlatform());
            case COL_HASH:
                return rule.getHash();
            default:
                return "";
        }
    }
}

/*
 * Table model showing each KeyChain row object as its name and key count.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.settings.KeyChain;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class KeyChainTableModel extends AbstractTableModel {
    public static final int KEY_CHAIN_NAME_COLUMN = 0;
    public static final int KEY_COUNT_COLUMN = 1;

    KeyChainTableModel() {
        super();
        setColumnNames("Key Chain Name", "Key Count");
    }

    @Override
    public Object getValueAt(int row, int col) {
        KeyChain r = (KeyChain) getRowObject(row);

        // Any column index other than the two constants yields an empty string; each row object
        // must be a KeyChain or the cast fails.
        if (KEY_CHAIN_NAME_COLUMN == col) {
            return r.getKeyChainName();
        } else if (KEY_COUNT_COLUMN == col) {
            return r.getKeyCount();
        }

        return "";
    }
}

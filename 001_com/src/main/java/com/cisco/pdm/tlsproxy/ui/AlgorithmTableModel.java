package com.cisco.pdm.tlsproxy.ui;

import com.cisco.dnd.VectorTableModel;

/**
 * One column of cipher suite names under the given title (the active and the available
 * algorithms of ClientConfigPanel); each row object is the name shown.
 */
class AlgorithmTableModel extends VectorTableModel {

    AlgorithmTableModel(String title) {
        setColumnNames(title);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return getRowAt(row);
    }
}

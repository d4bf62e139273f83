/*
 * Adapts row objects, each cast to MacLearn, to a two-column table. The first column shows
 * getMacAddress under the heading Interface, and the second shows the learning flag as Yes or No.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class MacLearningTableModel extends AbstractTableModel {

    final static int INTERFACE_COLUMN = 0;
    final static int ENABLED_COLUMN   = 1;

    MacLearningTableModel() {
        super();

        setColumnNames("Interface", "MAC Learning Enabled");
        // Only the Yes/No column is centered; the interface column keeps the default alignment.
        setColumnAlignment(ENABLED_COLUMN, centerAlignment);
    }

    @Override
    public Object getValueAt(int row, int col) {

        // Every row object must be a MacLearn; any other type makes this cast throw
        // ClassCastException.
        com.cisco.pdm.pdmdata.settings.MacLearn learn = (com.cisco.pdm.pdmdata.settings.MacLearn)getRowObject(row);

        switch (col) {
            case INTERFACE_COLUMN:
                return learn.getMacAddress();

            case ENABLED_COLUMN:
                return learn.getLearnEnabled() ? "Yes" : "No";
        }

        // Column indexes other than the two handled cases yield an empty string.
        return "";
    }
}

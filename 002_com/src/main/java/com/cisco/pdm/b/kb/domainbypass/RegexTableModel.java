/*
 * A one-column table model showing each row's RegexEntry value. Every cell read first refreshes
 * the current device, and any column other than 0 yields an empty string.
 */
package com.cisco.pdm.b.kb.domainbypass;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.pdmdata.policy.RegexEntry;

class RegexTableModel extends AbstractTableModel {
    private static final int DEFAULT_COLUMN = 0;

   RegexTableModel() {
        super();
        addColumn("  RegularEx_Value");
        setData(data);
   }

    @Override
    public Object getValueAt(int row, int column) {
        MainFrameController.currentDevice().refreshDevice();
        
        // Rows must be RegexEntry objects, or the cast fails.
        RegexEntry entry = (RegexEntry) getRow(row);

        switch (column) {
        case DEFAULT_COLUMN:
            return entry.getValue();
        }

        return "";
    }
    
}

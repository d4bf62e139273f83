/*
 * Table model for PLMN ID entries that shows mobile country and network codes, plus a Drop column
 * when the current device supports feature 512.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.ui.MainFrameController;

class MccMncTableModel extends com.cisco.common.swing.components.table.EntryTableModel {

    public MccMncTableModel() {
      if (MainFrameController.currentDevice().supportsFeature(512)) {
          setColumnNames("Mobile Country Code", "Mobile Network Code", "Drop");
          setColumnTypes(TEXT_COLUMN, TEXT_COLUMN, TEXT_COLUMN);

      }
      else {
        setColumnNames("Mobile Country Code", "Mobile Network Code");
        setColumnTypes(TEXT_COLUMN, TEXT_COLUMN);
      }
    
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Every cell comes back as a string, with the drop flag as "true" or "false"; any other
        // column gives an empty string.
        com.cisco.pdm.pdmdata.gtp.inspect.PlmnId e = (com.cisco.pdm.pdmdata.gtp.inspect.PlmnId) getEntryAt(row);

        switch (col) {
            case 0:
                return "" + e.getMcc();
            case 1:
                return "" + e.getMnc();
            case 2:
                return "" + e.isDrop();
            default:
                return "";
        }
    }
}

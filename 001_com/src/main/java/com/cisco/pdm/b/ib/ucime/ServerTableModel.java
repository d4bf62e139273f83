package com.cisco.pdm.b.ib.ucime;

import com.cisco.pdm.pdmdata.policy.UcmAddress;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.dnd.VectorTableModel;

/* 
    Model that handles two columns of information:  Address, Security Mode
 */
class ServerTableModel extends BoundTableModel {
    /**
     * Column indices used by getValueAt and, as 0 and 1, by UcImeController.onUpdate.
     */
    static final int COLUMN_ADDRESS = 0;
    static final int COLUMN_SECURITY = 1;

    ServerTableModel() {
        super();
        setColumnNames("IP Address or Hostname", "Trunk Security Mode");
        setColumnClasses(addressType, VectorTableModel.textType);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Every row is a UcmAddress. Columns other than the two defined return "".
        UcmAddress vo = (UcmAddress) getRowAt(row);
        switch (column) {
            case COLUMN_ADDRESS:
                return vo.getAddress();
            case COLUMN_SECURITY:
                return vo.getSecurityMode();
            default:
                return "";
        }
    }

    /**
     * Removes the row with the read-only flag set for the duration of the removal.
     */
    @Override
    public void removeRow(int modelRow) {
        // readOnly is set only for the duration of the removal and cleared once it returns.
        readOnly = true;
        super.removeRow(modelRow);
        readOnly = false;
    }
}

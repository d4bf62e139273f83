package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.settings.DhcpdOption;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

/**
 * Rows are DhcpdOption entries, shown as an option code column and an option data column.
 */
class OptionTableModel extends AbstractTableModel {

    static final int COL_CODE = 0;

    static final int COL_DATA = 1;

    /**
     * Creates the model with the "Option Code" and "Option Data" columns.
     */
    OptionTableModel() {
        super();
        setColumnNames("Option Code", "Option Data");
    }

    /**
     * Method getValueAt.
     * @param rowIndex
     * @param columnIndex
     * @return Object
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        DhcpdOption option = (DhcpdOption) getUserAt(rowIndex);
        switch (columnIndex) {

        case COL_CODE:
            return formatCode(option);

        case COL_DATA:
            return formatData(option);

        default:
            // Any column index other than the two above shows as an empty string.
            return ""; // Error value
        }

    }

    /**
     * Method formatCode.
     * @param option
     * @return String
     */
    private String formatCode(DhcpdOption option) {
        String s;
        // Codes listed in DhcpOptionCodes show by name; others show as decimal, e.g. an unlisted
        // code 250 shows as "250".
        int i = DhcpOptionCodes.indexOf(option.getCode());
        if (i >= 0) {
            s = DhcpOptionCodes.getName(i);
        } else {
            s = Integer.toString(option.getCode());
        }
        return s;
    }

    /**
     * Method formatData.
     * @param option
     * @return String
     */
    private String formatData(DhcpdOption option) {
        // Only options with type id 2 and a non-empty second value join both values, e.g. "a" and
        // "b" give "a;b".
        String s = option.getValue(1);
        // Use the second value if it exists.
        if ((option.getTypeId() == 2)
                && (option.getValue(2) != null)
                && !option.getValue(2).
                        equals("")) {
            s += ";" + option.getValue(2);
        }
        return s;
    }
}

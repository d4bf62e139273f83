/*
 * Chart data set whose table model shows column 2 of each MonitorEntry row as a percentage of the
 * data set's total, while the other columns come straight from the entry.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.dnd.VectorTableModel;
import com.cisco.chart.ui.ChartDataSet;

/**
 * Handle to table data to display percentage numbers
 * 
 */
class UtilizationTable extends ChartDataSet {

    private UtilizationModel model;

    public UtilizationTable(String[] columnNames, String xName, String yName,
            String title) {
        super(columnNames, xName, yName, title);
    }

    @Override
    protected VectorTableModel createTableModel() {
        // Built on first request and then reused, so every call returns the same model.
        if (model == null) {
            model = new UtilizationModel();
        }
        return model;
    }

    class UtilizationModel extends VectorTableModel {

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) { 
            MonitorEntry entry = (MonitorEntry) getRowAt(rowIndex);
            // column 2 shows the entry as a percentage of the data set total
            if (columnIndex == 2) {
                double value = entry.getValue().doubleValue();
                if (value == 0) {
                    return new Float(0.0f);
                }
                // Worked case: a value of 25 with a total of 200 gives 2500 / 200 = 12.5; a zero
                // value returns 0 without dividing.
                return (new Float(value * 100).floatValue() / UtilizationTable.this.total);
            }
            return entry.getCell(columnIndex);
        }
    }
}

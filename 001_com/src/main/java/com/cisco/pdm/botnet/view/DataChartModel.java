/*
 * Chart data set whose table view reads each row as a DataPoint and asks it for the cell by column
 * index. The top count is set to 200 at construction and again before every rebuild, and rebuild
 * also turns table display on. createTableModel builds the inner RowTableModel on its first call
 * and returns that same instance on every later call.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.dnd.VectorTableModel;

class DataChartModel extends ChartDataSet {

    private RowTableModel tableModel = null;
    public DataChartModel(String[] columnHeader, String title,
            String chartXtitle, String chartYtitle) 
    {
        super(columnHeader, title, chartXtitle, chartYtitle);
        super.setTopCount(200);
    }
    
    @Override
    protected VectorTableModel createTableModel() {
         if(tableModel == null)
         {
             tableModel = new RowTableModel();
         }
         return tableModel;
    }
    
    class RowTableModel extends VectorTableModel
    {
        public RowTableModel()
        {
            
        }
        @Override
        public Object getValueAt(int row, int col)
        {
            return ((DataPoint)getRowAt(row)).getCell(col);
        }
        
        @Override
        public Class getColumnClass(int column) 
        {
            return super.getColumnClass(column);
        }
    }
    
    @Override
    public void rebuild()
    {
        setShowInTable(true);
        super.setTopCount(200);
        super.rebuild();
    }
}

/*
 * Chart data set whose table view treats each row as a SampleRow and asks it for the cell by
 * column index. createTableModel makes the inner RowTableModel on its first call and returns that
 * one instance on every later call, so the table model persists across calls.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.dnd.VectorTableModel;

class ListChartModel extends ChartDataSet {
    
    private RowTableModel tableModel = null;
    public ListChartModel(String[] columnHeader, String title,
            String chartXtitle, String chartYtitle) 
    {
        super(columnHeader,title,chartXtitle, chartYtitle);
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
            return ((SampleRow)getRowAt(row)).getCell(col);
        }
        
        @Override
        public Class getColumnClass(int column) 
        {
            return super.getColumnClass(column);
        }
    }
    
}

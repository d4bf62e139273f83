/*
 * Shows a usage data set as a table: the constructor passes the data to the controller, selects
 * the table entry in the type selector and shows the table card. layoutComponents installs a
 * ContextUsageChart whose setData applies five fixed column widths again after every data change.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ChartOptionsPanel;
import com.cisco.chart.ui.ContextUsageChart;

import javax.swing.JTable;

/**
 * Usage chart panel, shown as a table
 * 
 * 
 */
public class CpuPanel extends ChartOptionsPanel {

    public CpuPanel(ChartDataSet data) {
        super();
        controller.setData(data);
        typeCombo.setSelectedItem(ChartOptionsPanel.TABLE);
        controller.showTableCard();
        
    }
    @Override
    protected void layoutComponents() throws Exception {
        controller = new ContextUsageChart() {
            @Override
            public void setData(ChartDataSet data) {
                super.setData(data);
                // With auto-resize off, JTable keeps these widths instead of stretching the
                // columns to fit the viewport.
                table.setColumnWidths(80, 100, 100, 70, 70);
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            }        
        };
        super.layoutComponents();
    }
}

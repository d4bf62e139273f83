/*
 * Shows a usage data set as a bar chart: the constructor hands the data to the controller and
 * selects the bar type and card. The controller installed by layoutComponents sets four fixed
 * column widths on its table each time data is set.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ChartOptionsPanel;
import com.cisco.chart.ui.ContextUsageChart;

/**
 * Usage chart panel, shown as a bar chart
 * 
 * 
 */
public class MemoryPanel extends ChartOptionsPanel {

    public MemoryPanel(ChartDataSet data) {
        super();
        controller.setData(data);
        typeCombo.setSelectedItem(ChartOptionsPanel.BAR);
        controller.showBarCard();
        
    }
    @Override
    protected void layoutComponents() throws Exception {
        controller = new ContextUsageChart() {
            @Override
            public void setData(ChartDataSet data) {
                super.setData(data);
                table.setColumnWidths(60, 30, 30, 30);
            }        
        };
        super.layoutComponents();
    }
}

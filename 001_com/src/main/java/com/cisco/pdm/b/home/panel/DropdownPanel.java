package com.cisco.pdm.b.home.panel;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ChartOptionsPanel;
import com.cisco.chart.ui.ContextUsageChart;

public class DropdownPanel extends ChartOptionsPanel {

	public DropdownPanel(ChartDataSet dataSet) {
		controller.setData(dataSet);
		typeCombo.setSelectedItem(PIE);
		controller.showPieCard();
	}

	// Use a controller that also sizes its table, then lay out as usual
	@Override
	protected void layoutComponents() throws Exception {
		// The controller must be assigned before super.layoutComponents(), so the layout uses this
		// subclass that sets the column widths on every setData.
		controller = new ContextUsageChart() {
			@Override
			public void setData(ChartDataSet dataSet) {
				super.setData(dataSet);
				table.setColumnWidths(50, 50);
			}

		};

		super.layoutComponents();

	}

}

/*
 * Lays out a GaugePanel and a MultiSeriesChartPanel side by side in a GridBagLayout. The gauge
 * sits in column 0 at a preferred 75x30 with 33 pixels of internal horizontal padding and
 * stretches only vertically. Any layout exception in either constructor is printed and swallowed.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.chart.ui.MultiSeriesChartPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class SearchFieldPanel extends JPanel {

	 MultiSeriesChartPanel fieldPanel = null;
	 GaugePanel combo = new GaugePanel();
	 GridBagLayout layout = new GridBagLayout();

	 public SearchFieldPanel(String title) {
		fieldPanel = new MultiSeriesChartPanel(title);
		try {
			layoutComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

 	public SearchFieldPanel(){
		try {
			layoutComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	 private void layoutComponents() throws Exception {
		this.setLayout(layout);
		combo.setPreferredSize(new Dimension(75, 30));
		// Weight 1.0 on both axes gives the chart all spare width and height, and the 5-pixel left
		// inset keeps it off the gauge.
		this.add(fieldPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
				, GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 0), 0, 0));
		
		this.add(combo, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 33, 0));
	
	}
}

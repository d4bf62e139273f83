/*
 * Stacks two MetricsPanel instances, for level 1 and level 2, under separators inside a borderless
 * scroll pane that fills this panel. The check box between the level 2 separator and its metrics
 * offers reuse of the level 1 values, but nothing here reacts to it. Removing the horizontal
 * scroll bar leaves only vertical scrolling.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LevelMetricsPanel extends JPanel {
	
	final MetricsPanel level1Metrics, level2Metrics;
	final JCheckBox useLevel1Checkbox;
	final JScrollPane scrollPane;
	
	public LevelMetricsPanel()
	{
		level1Metrics = new MetricsPanel();
		level2Metrics = new MetricsPanel();
		useLevel1Checkbox = new JCheckBox("Use the level 1 values also for level 2");
		scrollPane = new JScrollPane();
		{
			FormBuilder builder = new FormBuilder("indent, default:grow");
			builder.indent();
			builder.appendSeparator("Metrics for Level 1");
			builder.appendFull(level1Metrics);
			builder.appendSeparator("Metrics for Level 2");
			builder.appendFull(useLevel1Checkbox);
			builder.appendFull(level2Metrics);
			
			scrollPane.setViewportView(builder.getPanel());
			scrollPane.setBorder(null);
		    scrollPane.setHorizontalScrollBar(null);
		}
		
		setLayout(new BorderLayout());
		add(scrollPane);
	}
}

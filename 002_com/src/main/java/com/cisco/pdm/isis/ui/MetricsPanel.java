/*
 * Builds a metrics form with a maximum-metric check box and a default metric field, followed by
 * the same pair for IPv6. Both sit inside a borderless scroll pane that fills the panel.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MetricsPanel extends JPanel {
	
	final NumericField defaultMetricField, extraMetricField1, extraMetricField2, extraMetricField3;
	final NumericField ipv6DefaultMetricField;
	final JCheckBox maxMetricCheckBox,ipv6MaxMetricCheckBox;
	final JScrollPane scrollPane;
	
	/**
	 * Shown beside both default metric fields through InputValidator.labelledPanel.
	 */
	final String metricRangeText = "(1 - 16777214)";	
	final FormBuilder metricsForm;
	
	public MetricsPanel()
	{
		maxMetricCheckBox = new JCheckBox("Use maximum metric value");
		defaultMetricField = new NumericField(8);
		extraMetricField1 = new NumericField(8);
		extraMetricField2 = new NumericField(8);
		extraMetricField3 = new NumericField(8);
		ipv6DefaultMetricField = new NumericField(8);
		ipv6MaxMetricCheckBox = new JCheckBox("Use maximum metric value");
		scrollPane = new JScrollPane();
		{
			FormBuilder v6Form = new FormBuilder("indent, indent, pref, lgap, pref, filler");
			v6Form.indent();
			v6Form.appendSeparator("IPv6 Metric");
			// Spans getColumnCount()-1 columns, that is, every column after the first.
			v6Form.appendSpanned(ipv6MaxMetricCheckBox, v6Form.getColumnCount()-1);
			v6Form.indent();
			v6Form.appendLabeled("Default IPv6 metric", InputValidator.labelledPanel(ipv6DefaultMetricField, metricRangeText));
			v6Form.complete();

			// Kept as a field, unlike v6Form, so its panel stays reachable after construction.
			metricsForm = new FormBuilder("indent, pref, lgap, pref, filler", true);
			metricsForm.appendSpanned(maxMetricCheckBox, metricsForm.getColumnCount()-1);
			metricsForm.indent();
			metricsForm.appendLabeled("Default metric", InputValidator.labelledPanel(defaultMetricField, metricRangeText));
			metricsForm.complete();
			FormBuilder form = new FormBuilder("default:grow");
			form.appendFull(metricsForm.getPanel());
			form.appendFull(v6Form.getPanel());
			
			// Both forms go into one growing column, and the horizontal scroll bar is removed from
			// the pane.
			scrollPane.setViewportView(form.getPanel());
			scrollPane.setBorder(null);
		    scrollPane.setHorizontalScrollBar(null);
		}
		
		setLayout(new BorderLayout());
		add(scrollPane);
	}
}

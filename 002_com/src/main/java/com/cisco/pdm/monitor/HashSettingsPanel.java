/*
 * Builds a fixed-position form with service-group and display-mode combo boxes at the top, a
 * titled "Hash Settings" group holding destination and source IP and port fields, and a scrolling
 * output area below. Every component gets explicit bounds. Fields are package-private, so code in
 * the same package can fill the combo boxes and read the entered values.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.toolkit.swing.panels.MonitorView;
import com.cisco.ui.widgets.TitledPanel;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class HashSettingsPanel extends MonitorView {
	JLabel serviceGroupLabel = new JLabel();
	JComboBox serviceGroupBox = new JComboBox();
	JComboBox displayModeBox = new JComboBox();
	JTextField destIpField = new JTextField();
	JTextArea outputArea = new JTextArea();
	/**
	 * The scroll pane wraps outputArea at construction, so bounds are set on outputScroll and it
	 * is outputScroll that is added to the panel.
	 */
	JScrollPane outputScroll = new JScrollPane(outputArea);
	JLabel displayModeLabel = new JLabel();
	JLabel destIpLabel = new JLabel();
	JLabel sourceIpLabel = new JLabel();
	JTextField sourceIpField = new JTextField();
	JLabel destPortLabel = new JLabel();
	BoundedTextField destPortField = new BoundedTextField();
	JLabel sourcePortLabel = new JLabel();
	BoundedTextField sourcePortField = new BoundedTextField();

	public HashSettingsPanel() {
		try {
			// Setup errors are only printed, so a failure leaves a partly built panel instead of
			// failing construction.
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		serviceGroupLabel.setText("Service Group:");
		serviceGroupLabel.setBounds(new Rectangle(15, 16, 93, 23));
		serviceGroupBox.setBounds(new Rectangle(114, 15, 145, 24));
		displayModeBox.setBounds(new Rectangle(114, 52, 145, 24));
		destIpField.setText("");
		destIpField.setBounds(new Rectangle(148, 20, 124, 28));
		outputScroll.setBounds(new Rectangle(15, 185, 559, 260));
		displayModeLabel.setText("Display Mode:");
		displayModeLabel.setBounds(new Rectangle(15, 55, 86, 18));
		// hashSettingsPanel is declared at the end of the class, but field initializers run before
		// the constructor body, so it is already non-null here.
		hashSettingsPanel.setTitleText("Hash Settings");
		hashSettingsPanel
				.setBounds(new Rectangle(112, 82, 462, 93));
		destIpLabel.setText("Destination Ip Address:");
		destIpLabel.setBounds(new Rectangle(10, 24, 133, 20));
		sourceIpLabel.setText("Source Ip Address:");
		sourceIpLabel.setBounds(new Rectangle(10, 58, 107, 26));
		sourceIpField.setText("");
		sourceIpField.setBounds(new Rectangle(148, 57, 124, 28));
		destPortLabel.setText("Destination Port:");
		destPortLabel.setBounds(new Rectangle(278, 26, 101, 17));
		destPortField.setText("");
		// The label text is copied at this point, so the label must be set first; changing the
		// label later does not update the field name.
		destPortField.setFieldName(destPortLabel.getText());
		destPortField.setBounds(new Rectangle(381, 20, 68, 28));
		sourcePortLabel.setText("Source Port:");
		sourcePortLabel.setBounds(new Rectangle(278, 58, 79, 27));
		sourcePortField.setText("");
		sourcePortField.setFieldName(sourcePortLabel.getText());
		sourcePortField.setBounds(new Rectangle(381, 57, 68, 28));
		// Children of the titled group use coordinates relative to it. For example, destIpField at
		// x=148 sits at 112+148 on the outer panel.
		hashSettingsPanel.add(destIpLabel, null);
		hashSettingsPanel.add(destIpField, null);
		hashSettingsPanel.add(destPortLabel, null);
		hashSettingsPanel.add(destPortField, null);
		hashSettingsPanel.add(sourceIpLabel, null);
		hashSettingsPanel.add(sourceIpField, null);
		hashSettingsPanel.add(sourcePortLabel, null);
		hashSettingsPanel.add(sourcePortField, null);
		add(outputScroll, null);
		add(hashSettingsPanel, null);
		add(serviceGroupLabel, null);
		add(serviceGroupBox, null);
		add(displayModeLabel, null);
		add(displayModeBox, null);
	}

	TitledPanel hashSettingsPanel = new TitledPanel();
}

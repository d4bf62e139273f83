/*
 * Builds the URL filtering server form on a five-column FormBuilder grid. It holds a description
 * naming the device product, a Websense or SmartFilter radio pair with Websense preselected, a
 * SmartFilter port field and a server table with Add, Insert, Edit and Delete buttons. The panel
 * only lays components out and adds no listeners.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class UrlFilterPanel extends JPanel {

	ButtonGroup serverTypeGroup = new ButtonGroup();
	JRadioButton websenseButton = new JRadioButton();
	JRadioButton smartFilterButton = new JRadioButton();
	NumericField smartFilterPortField = new NumericField(5);
	JLabel smartFilterPortLabel = new JLabel();
	ListTable serverTable = new ListTable();
	JScrollPane serverTableScroll = new JScrollPane(serverTable);
	WrappedLabel descriptionText = new WrappedLabel();
	JButton addButton = new JButton();
	JButton insertButton = new JButton();
	JButton editButton = new JButton();
	JButton deleteButton = new JButton();
	String descriptionString;

	/**
	 * Exceptions from layout are printed and swallowed, so construction always returns, possibly
	 * with a partly built form.
	 */
	public UrlFilterPanel() {
		try {
			initComponents();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		// The product name is read from AsdmDeviceUtils once, at construction; the description does
		// not change afterwards.
		this.descriptionString = "Specify the Websense or Secure Computing SmartFilter "
				+ " server(s) and parameters used for URL filtering.  At any particular time, the "
				+ AsdmDeviceUtils
						.getProductName()
				+ " can be configured to use URL servers from "
				+ "only one vendor; that is, the URL servers from different vendors cannot co-exist on the "
				+ AsdmDeviceUtils
						.getProductName()
				+ ".  Switching between Secure Computing SmartFilter and Websense will drop all previously specified URL servers.";

		// The text is set once here and not refreshed afterwards.
		descriptionText.setText(descriptionString);
		websenseButton.setText("Websense");
		websenseButton.setSelected(true);

		smartFilterButton.setText("Secure Computing SmartFilter");
		// Both buttons share one ButtonGroup, so selecting one deselects the other; Websense was
		// selected just before, so the group starts on it.
		serverTypeGroup.add(websenseButton);
		serverTypeGroup.add(smartFilterButton);
		smartFilterPortLabel.setText("Secure Computing SmartFilter Port:");
		addButton.setText("Add");
		insertButton.setText("Insert");
		// Insert, Edit and Delete start disabled; only Add is usable at first.
		insertButton.setEnabled(false);
		editButton.setText("Edit");
		editButton.setEnabled(false);
		deleteButton.setText("Delete");
		deleteButton.setEnabled(false);

		// Column spec: an indent, two preferred-width columns with a label gap between them, and a
		// filler; a span of 5 stretches a component across all five columns.
		FormBuilder panel = new FormBuilder(
				"indent, pref, lgap, pref, filler", this, true);
		panel.nextRow();
		panel.appendSpan(descriptionText, 5);
		panel.appendGapRow();
		panel.appendSeparator("URL Filtering Server Type");
		panel.appendSpan(websenseButton, 5);
		panel.appendSpan(smartFilterButton, 5);
		panel.appendGapRow();
		panel.appendPair(smartFilterPortLabel, smartFilterPortField);
		panel.nextRow();
		panel.appendSeparator("URL Filtering Servers");
		// ButtonBar2 combines the scrolled server table with the four buttons, and its panel spans
		// the full five columns.
		panel.appendSpan(new ButtonBar2(serverTableScroll, new JButton[] {
				addButton, insertButton, editButton, deleteButton }, true)
				.getPanel(), 5);

		panel.appendLast("");

	}
}

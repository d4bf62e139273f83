/*
 * Lays out an IMSI prefix form at fixed positions: a wrapping description above a titled group
 * holding country and network code number fields, Add and Delete buttons, and a scrolling table of
 * entries on the right. Only layout and text are set here. No listeners are attached, and the
 * components are package-private.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ImsiPrefixPanel extends JPanel {

	TitledPanel imsiPanel = new TitledPanel();

	JLabel countryCodeLabel = new JLabel();

	JLabel networkCodeLabel = new JLabel();

	NumberField countryCodeField = new NumberField(3);

	NumberField networkCodeField = new NumberField(3);

	WrappingLabel descriptionArea = new WrappingLabel();

	JButton addButton = new JButton();

	JButton deleteButton = new JButton();

	EnhancedTable imsiList = new EnhancedTable();

	/**
	 * The table is wrapped at field initialisation, so it appears wherever listScrollPane is
	 * added, here inside imsiPanel.
	 */
	JScrollPane listScrollPane = new JScrollPane(imsiList);

	private static final String DESCRIPTION =
		"Specify International Mobile Subscriber Identity " +
		"(IMSI) prefix to be allowed.  IMSI Prefix consists of Mobile Country Code(MCC) and Mobile Network Code(MNC).";

	public ImsiPrefixPanel() {
		super();

		try {
			// Exceptions from initComponents are printed instead of thrown, so construction
			// completes anyway.
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		// Both this panel and imsiPanel use a null layout, so child bounds are relative to their
		// container; the list at x=235 sits inside the group, which itself starts at y=97.
		this.setLayout(null);
		this.setSize(435, 410);
		descriptionArea.setText(DESCRIPTION);
		descriptionArea.setBounds(5, 36, 404, 49);
		imsiPanel.setBounds(0, 97, 435, 237);
		imsiPanel.setLayout(null);
		imsiPanel.setTitle("IMSI Prefix to Allow");
		countryCodeLabel.setLocale(Locale.getDefault());
		countryCodeLabel.setText("Country Code:");
		countryCodeLabel.setBounds(11, 79, 82, 28);
		networkCodeLabel.setLocale(Locale.getDefault());
		networkCodeLabel.setText("Network Code:");
		networkCodeLabel.setBounds(11, 119, 82, 28);
		countryCodeField.setBounds(105, 79, 45, 28);
		// setName gives the fields component names without the colon shown in their labels,
		// "Country Code" and "Network Code".
		countryCodeField.setName("Country Code");
		networkCodeField.setName("Network Code");
		networkCodeField.setBounds(105, 119, 44, 28);
		addButton.setText("Add >>");
		addButton.setBounds(155, 79, 75, 28);
		deleteButton.setText("Delete");
		deleteButton.setBounds(155, 119, 75, 28);
		listScrollPane.setBounds(235, 20, 183, 186);
		add(descriptionArea, null);
		this.add(imsiPanel, null);
		imsiPanel.add(countryCodeLabel, null);
		imsiPanel.add(networkCodeLabel, null);
		imsiPanel.add(countryCodeField, null);
		imsiPanel.add(networkCodeField, null);
		imsiPanel.add(addButton, null);
		imsiPanel.add(deleteButton, null);
		imsiPanel.add(listScrollPane, null);
	}
}

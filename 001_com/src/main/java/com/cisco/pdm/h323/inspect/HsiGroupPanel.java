/*
 * Lays out the HSI group form. The group ID and IP address fields sit on top; below, an Endpoints
 * section places a titled entry form, a vertical Add/Delete button stack and the endpoint table
 * side by side. The fields are package-visible so HsiGroupEditor can read values and attach
 * listeners.
 */
package com.cisco.pdm.h323.inspect;

import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.TextOrLabelPanel;

public class HsiGroupPanel extends JPanel {

	TextOrLabelPanel groupId;
	TextField ipAddressField;
	TextField endpointAddressField;
	JComboBox interfaceCombo;
	JButton addButton;
	JButton deleteButton;
	EnhancedTable endpointTable;
	JScrollPane scrollPane;

	public HsiGroupPanel() {

		groupId = new TextOrLabelPanel();
		ipAddressField = new TextField();
		endpointAddressField = new TextField();

		interfaceCombo = new JComboBox();

		addButton = new JButton("Add >>");
		deleteButton = new JButton("Delete");

		endpointTable = new EnhancedTable();
		scrollPane = new JScrollPane(endpointTable);

		try {
			buildLayout();
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		///////////////////
		// Control Panel //
		///////////////////

		ipAddressField.setColumns(15);

		endpointAddressField.setColumns(15);
		endpointTable.setDefaultHeight(150);

		ExtendedFormBuilder builder4 = new ExtendedFormBuilder("pref, lgap, pref", true);

		// Glue rows above and below the two labelled lines keep the small entry form centred
		// beside the taller table.
		builder4.appendGlueRow();

		builder4.nextLine();

		builder4.appendLabelledLine("IP Address:", endpointAddressField);
		builder4.appendLabelledLine("Interface:", interfaceCombo);

		builder4.appendGlueRow();

		builder4.nextLine();

		/////////////////
		// Button Rows //
		/////////////////

		builder4.getPanel().setBorder(
			BorderFactory.createTitledBorder("Endpoint to Add"));

		ButtonStackBuilder builder2 = new ButtonStackBuilder();

		// Glue on both sides centres the two buttons in the stack.
		builder2.addGlue();
		builder2.addButtons(new JButton[] {
			addButton, deleteButton
		});
		builder2.addGlue();

		///////////////////////
		// Main Control Card //
		///////////////////////

		ExtendedFormBuilder builder3 = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref:grow", true);

		builder3.append(builder4.getPanel(), builder2.getPanel(), scrollPane);
		builder3.setCurrentRowSpec(FormSpecs.growPrefRow);

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this);

		// A span of 4 covers all four columns of the outer spec, as does the endpoint card below,
		// whose row is also set to grow.
		builder.appendLabel("Configure HSI group and its endpoints.", 4);

		builder.appendLabelledLine("Group ID:", groupId);
		builder.appendLabelledLine("IP Address:", ipAddressField);

		builder.appendSeparator("Endpoints");

		builder.append(builder3.getPanel(), 4);
		builder.setCurrentRowSpec(FormSpecs.growPrefRow);

		builder.nextLine();
	}
}

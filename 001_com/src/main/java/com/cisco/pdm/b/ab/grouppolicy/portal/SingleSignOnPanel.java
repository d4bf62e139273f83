/*
 * Lays out the single sign-on page of a group policy: a server combo with an inherit box and
 * manage button, then an "Auto Signon Servers" section whose table has Add, Edit and Delete
 * buttons. The panel adds no listeners. GroupPolicySsoPage hands these package-visible fields to
 * its editors.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Group policy: Single Sign-On Settings
 * 
 */
class SingleSignOnPanel extends JPanel {
	/* Panel components */
	JCheckBox singleSignOnInherit = new JCheckBox("Inherit");
	JComboBox ssoServerCombo = new JComboBox();
	JButton manageButton = new JButton("Manage...");
	JCheckBox autoSignonInherit = new JCheckBox("Inherit");
	EnhancedTable autoSignonTable = new EnhancedTable();
	JideButton addButton = new JideButton("Add");
	JideButton editButton = new JideButton("Edit");
	JideButton deleteButton = new JideButton("Delete");

	/**
	 * Create and manage the single sign-on panel.
	 */
	SingleSignOnPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Build the layout for the single sign-on panel.
	 */
	private void buildLayout() throws Exception {
		// build toolbar
		ButtonToolBar addressBar = new ButtonToolBar(
				addButton, editButton, deleteButton
		);

		// build scrollpane
		JScrollPane pane = new JideScrollPane(autoSignonTable);
		// Gives the table a starting size of 300 by 150 pixels inside its scroll pane.
		pane.setPreferredSize(new Dimension(300, 150));

		// setup address layout
		ExtendedFormBuilder addresses = new ExtendedFormBuilder(
				"indent, default:grow");
		// The indent column shifts the toolbar and table right of the section separator.
		addresses.indent();
		addresses.appendLine(addressBar);
		addresses.append(pane);
		// The table's row grows, so extra vertical space goes to the table.
		addresses.setCurrentRowSpec(FormSpecs.growPrefRow);

		// setup main layout
		ExtendedFormBuilder main = new ExtendedFormBuilder(
				"pref, lgap, pref, urgap, pref:grow, rgap, pref", this, true);
		main.appendLabelledLineTriple("Single Signon Server:",
				singleSignOnInherit, ssoServerCombo, manageButton);
		main.appendSeparator("Auto Signon Servers");
		// Span 7 covers every column of the seven-entry spec above, so the box and the table below
		// it take the full width.
		main.appendLineWithSpan(autoSignonInherit, 7);
		main.append(addresses.getPanel(), 7);
		main.setCurrentRowSpec(FormSpecs.growPrefRow);
	}
}

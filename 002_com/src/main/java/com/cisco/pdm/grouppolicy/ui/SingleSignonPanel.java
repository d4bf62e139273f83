/*
 * Form for single sign-on: a server combo with an Inherit box and a Manage button, then an "Auto
 * Signon Servers" section. That section holds an Inherit box, then an Add/Edit/Delete bar above a
 * scrolling server table. The fields are package-visible for GroupPolicySsoPage's setting editors.
 */
package com.cisco.pdm.grouppolicy.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.ButtonBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class SingleSignonPanel extends JPanel {

	JCheckBox inheritSsoCheck = new JCheckBox("Inherit");
	JComboBox ssoServerCombo = new JComboBox();
	JButton manageButton = new JButton("Manage...");
	
	JCheckBox inheritAutoCheck = new JCheckBox("Inherit");
	ListTable serverList = new ListTable();
	JideButton addButton = new JideButton("Add");
	JideButton editButton = new JideButton("Edit");
	JideButton deleteButton = new JideButton("Delete");
	
	SingleSignonPanel(){
		// Layout errors are printed, so the panel is still returned.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		
		ButtonBar buttonPanel = new ButtonBar(addButton, editButton, deleteButton);
		JScrollPane tableScrollPane=new JideScrollPane(serverList);
		// Gives the table's scroll pane a preferred size of 300 by 150 pixels.
		tableScrollPane.setPreferredSize(new Dimension(300,150));
		// The first column is an indent. skipColumn leaves it empty, so the button bar and the
		// table sit indented under the section heading.
		FormBuilder serverListFormBuilder=new FormBuilder("indent, default:grow");
		serverListFormBuilder.skipColumn();
		serverListFormBuilder.appendRow(buttonPanel);
		serverListFormBuilder.append(tableScrollPane);
		// FILL lets the table's row stretch instead of staying at its preferred height.
		serverListFormBuilder.setLastRowAlignment(FormAlignment.FILL);
		
		FormBuilder layout = new FormBuilder(
				"pref, lgap, pref, urgap, pref:grow, rgap, pref", this, true);
		layout.appendComboRow(
				"Single Signon Server:", inheritSsoCheck, ssoServerCombo, manageButton);
		layout.appendSeparator("Auto Signon Servers");
		// 7 is the full column count of the outer layout, so the Inherit box and the server list
		// span the whole width.
		layout.appendSpanning(inheritAutoCheck, 7);
		layout.append(serverListFormBuilder.getPanel(),7);
		layout.setLastRowAlignment(FormAlignment.FILL);
	}
	

}

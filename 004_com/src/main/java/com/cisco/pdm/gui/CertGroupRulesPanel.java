/*
 * Lays out a fixed 580 by 380 form with two tables, each beside Add, Edit and Delete buttons. The
 * upper table lists rules by priority and the group each one maps to. The lower table lists
 * certificate fields with their component, operator and value for a rule. No listeners are
 * attached here; the tables and buttons are package-private for other code to fill and wire.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

public class CertGroupRulesPanel extends Panel {

	public final static String TITLE = "Certificate Group Matching Rules";
	
	AlignedLabel descriptionLabel = new AlignedLabel();

	SimpleWidget ruleTable = new SimpleWidget();
	Button addRuleButton = new Button();
	Button editRuleButton = new Button();
	Button deleteRuleButton = new Button();

	SimpleWidget fieldTable = new SimpleWidget();
	Button editFieldButton = new Button();
	Button addFieldButton = new Button();
	Button deleteFieldButton = new Button();

	/**
		Construct the panel
	*/
	public CertGroupRulesPanel() {
		// Layout errors are printed and swallowed, so construction still succeeds.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		descriptionLabel.setText("Define rules and map them to desired groups.  Use the bottom table to configure certificate fields together with their matching criteria for the selected rule.");
		descriptionLabel.setBounds(new Rectangle(15, 0, 550, 44));
		this.setVisible(true);
		this.setSize(580, 380);
		// With the null layout, every component keeps the bounds set on it.
		this.setLayout(null);
		
		String cols[] = new String[2];
		cols[0] = "Rule Priority";
		cols[1] = "Mapped to Group";
		ruleTable.setHeaders(cols);
		
		// Both tables span x 12 to 496 and the buttons sit at x 508 beside them; each column of
		// buttons steps 36 pixels, a 28-pixel button plus an 8-pixel gap, so the field buttons
		// start at 210, 246 and 282.
		fieldTable.setBounds(new Rectangle(12, 210, 484, 150));
		String cols2[] = new String[4];
		cols2[0] = "Field";
		cols2[1] = "Component";
		cols2[2] = "Operator";
		cols2[3] = "Value ";
		fieldTable.setHeaders(cols2);
		
		editFieldButton.setBounds(new Rectangle(508, 246, 60, 28));
		editFieldButton.setLabel("Edit");
		addFieldButton.setBounds(new Rectangle(508, 210, 60, 28));
		addFieldButton.setLabel("Add");
		deleteFieldButton.setBounds(new Rectangle(508, 282, 60, 28));
		deleteFieldButton.setLabel("Delete");
		add(descriptionLabel, null);
		ruleTable.setBounds(new Rectangle(12, 50, 484, 150));
		addRuleButton.setLabel("Add");
		addRuleButton.setBounds(new Rectangle(508, 50, 60, 28));
		editRuleButton.setLabel("Edit");
		add(ruleTable);
		add(addRuleButton);
		add(editRuleButton);
		add(deleteRuleButton);
		add(fieldTable, null);
		add(addFieldButton, null);
		add(editFieldButton, null);
		add(deleteFieldButton, null);
		editRuleButton.setBounds(new Rectangle(508, 86, 60, 28));
		deleteRuleButton.setLabel("Delete");
		deleteRuleButton.setBounds(new Rectangle(508, 122, 60, 28));
	}
}

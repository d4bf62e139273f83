/*
 * Builds an empty bordered container for inspection rules: a "select all" checkbox on top and a
 * scrollable grid-bag panel below it, meant to hold the rule rows.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.widgets.BeanPanel;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.GridBagLayout;
import java.awt.Panel;

public class InspectionRulesPanel extends symantec.itools.widgets.BorderedPanel {
	
	BeanPanel rulesScrollPane=new BeanPanel();
	tea.set.ScrollPane2 scrollHolder=new tea.set.ScrollPane2();
	Panel rulesPanel=new Panel();
	Checkbox selectAllCheckbox=new Checkbox("Select all inspection rules");
	GridBagLayout rulesLayout=new GridBagLayout();
 
	public InspectionRulesPanel() {
		try {
			buildLayout();
		}
		catch(Exception e){
			// A layout failure is only printed, so the constructor still returns a panel, possibly
			// only partly built.
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		setMode(3);
		setLayout(new BorderLayout(0, 8));
		rulesPanel.setLayout(rulesLayout);

		add(selectAllCheckbox, BorderLayout.NORTH);
		// Nesting is scroll pane wrapper, then scroll holder, then rulesPanel, so rows added to
		// rulesPanel scroll inside the centre region.
		rulesScrollPane.add(scrollHolder);
		scrollHolder.add(rulesPanel);
		add(rulesScrollPane, BorderLayout.CENTER);
	}
}

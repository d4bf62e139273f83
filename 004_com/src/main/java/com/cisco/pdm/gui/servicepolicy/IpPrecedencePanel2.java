/*
 * Lays out a fixed two-list picker for IP precedence values, with the available list on the left,
 * the matched list on the right and Add/Delete buttons between them, all placed with absolute
 * pixel bounds inside a bordered panel. Only layout is built here; the lists start empty.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Button;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;

public class IpPrecedencePanel2 extends Panel {
	
	symantec.itools.widgets.BorderedPanel ipPanel = new symantec.itools.widgets.BorderedPanel();
	Label availableLabel = new Label();
	Label matchLabel = new Label();
	List availableList = new List();
	List matchList = new List();
	Button addButton = new Button();
	Button deleteButton = new Button();
 
	public IpPrecedencePanel2() {
    try   {
      buildLayout();
    }
    catch(Exception e)    {
      e.printStackTrace();
    }
	}
 
	void buildLayout() throws Exception {
		// With no layout manager, the setBounds calls below decide every position and size
		// directly.
		setLayout(null);

		availableLabel.setText("Available IP Precedence:");
		availableLabel.setBounds(new Rectangle(8, 0, 150, 24));
		availableList.setBounds(new Rectangle(8, 28, 150, 160));

		addButton.setLabel("Add >>");
		// The buttons sit in the gap between the lists: the left list ends at x 158, the buttons
		// span 174 to 274, and the right list starts at 290.
		addButton.setBounds(new Rectangle(174, 72, 100, 28));
		deleteButton.setLabel("<< Delete");
		deleteButton.setBounds(new Rectangle(174, 116, 100, 28));

		matchLabel.setText("Match on IP Precedence:");
		matchLabel.setBounds(new Rectangle(290, 0, 150, 24));
		matchList.setBounds(new Rectangle(290, 28, 150, 160));

		ipPanel.add(availableLabel);
		ipPanel.add(availableList);
		ipPanel.add(matchLabel);
		ipPanel.add(matchList);
		ipPanel.add(addButton);
		ipPanel.add(deleteButton);

		ipPanel.setMode(3);
		// This panel's null layout means ipPanel appears only because of these explicit bounds.
		ipPanel.setBounds(new Rectangle(24, 24, 500, 300));
		add(ipPanel);
	}
}

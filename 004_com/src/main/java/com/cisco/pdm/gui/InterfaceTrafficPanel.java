/*
 * Panel that lays out a scrollable interface grid in the center, a column of Add, Edit and Delete
 * buttons on the east, an info line on the north and a traffic checkbox on the south. The
 * constructor builds it once through initComponents. Add and Delete are created but hidden, so
 * only Edit shows. The components are public fields, so other code can reach them to attach
 * listeners and read their state.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.BeanPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;

import tea.set.SuperGrid;

public final class InterfaceTrafficPanel extends symantec.itools.widgets.BorderedPanel {
  //~ Instance fields ------------------------------------------------------------------------------------------------

  public BeanPanel contentPanel = new BeanPanel();
  public Button addButton = new Button();
  public Button deleteButton = new Button();
  public Button editButton = new Button();
  public SuperGrid interfaceGrid = new SuperGrid();
  public tea.set.ScrollPane2 tablePanel = new tea.set.ScrollPane2();
  public symantec.itools.widgets.AlignedLabel infoText = new symantec.itools.widgets.AlignedLabel();
  public symantec.itools.widgets.AlignedLabel secondaryText = new symantec.itools.widgets.AlignedLabel();
  public Label firstLabel = new Label();
  public Label secondLabel = new Label();
  public Checkbox enableTrafficCheckbox = new Checkbox();

  //~ Constructors ---------------------------------------------------------------------------------------------------

  public InterfaceTrafficPanel() {
		// Any exception from initComponents is printed and swallowed, so construction never fails
		// but the panel may be left partly built.
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

  void initComponents() throws Exception {
    // The mode value 3 is passed to the BorderedPanel as given.
    setMode(3);
    setSize(580, 600);
    setLayout(new java.awt.BorderLayout(10, 5));

    contentPanel.add(tablePanel);
    tablePanel.setLayout(new java.awt.BorderLayout(0, 0));

    tablePanel.add(interfaceGrid);
    interfaceGrid.setLayout(new java.awt.BorderLayout(0, 0));
    add(contentPanel, java.awt.BorderLayout.CENTER);

    Panel   panelButton = new Panel();

    // With a null layout, each button keeps exactly the bounds set below.
    panelButton.setLayout(null);

    addButton.setLabel("Add");
    panelButton.add(addButton);
    // The y offsets work out to 0, 36 and 72, so the 24-pixel-high buttons are spaced with
    // 12-pixel gaps.
    addButton.setBounds(0, 36 - 36, 70, 24);

    editButton.setLabel("Edit");
    panelButton.add(editButton);
    editButton.setBounds(0, 72 - 36, 70, 24);

    deleteButton.setLabel("Delete");
    panelButton.add(deleteButton);
    deleteButton.setBounds(0, 108 - 36, 70, 24);

    // BorderLayout sets the bounds of its EAST child when it lays out, so the position given here
    // is replaced at that point.
    panelButton.setBounds(410 + 64, 30, 70, 300);
	 add(panelButton, java.awt.BorderLayout.EAST);

	 // Add and Delete stay in the panel but hidden, leaving only Edit visible.
	 addButton.setVisible(false);
    deleteButton.setVisible(false);

    infoText.setText("Select an interface from the table to edit its parameters.");

    this.add(infoText, java.awt.BorderLayout.NORTH);


    Panel   panelCheckbox = new Panel();

    panelCheckbox.setLayout(null);

    enableTrafficCheckbox.setLabel("Enable traffic between two or more interfaces which are configured with same security levels");
    // The 560-pixel width holds the long checkbox label on one line inside the null-layout panel.
    enableTrafficCheckbox.setBounds(0, 10, 560, 30);
    panelCheckbox.add(enableTrafficCheckbox);

    panelCheckbox.setBounds(0, 0, 560, 40);
    add(panelCheckbox, java.awt.BorderLayout.SOUTH);
  }
}

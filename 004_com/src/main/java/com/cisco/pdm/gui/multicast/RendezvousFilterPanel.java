/*
 * Builds a fixed-position AWT panel of 580 by 380 pixels that shows an explanatory label, a
 * three-column rule table with columns Action, Source and Destination, and a column of five
 * buttons to its right for inserting, adding, editing and deleting rules. The constructor runs the
 * layout once. No listeners are attached here, so the buttons and table act only once other code
 * wires them up through the package-visible fields.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

public class RendezvousFilterPanel extends Panel
{
  AlignedLabel description = new AlignedLabel();
  SimpleWidget ruleTable = new SimpleWidget();
  Button insertBeforeButton = new Button();
  Button insertAfterButton = new Button();
  Button addButton = new Button();
  Button editButton = new Button();
  Button deleteButton = new Button();

  public RendezvousFilterPanel()
  {
    try
    {
      layoutComponents();
    }
    catch (Exception e)
    {
      // A layout failure is only printed, so the panel can still be shown partly built.
      e.printStackTrace();
    }
  }
  
  private void layoutComponents() throws Exception
  {
    description.setText("If your device is acting as Rendezvous Point, specify how the register messages from various sources should be filtered.");
    description.setBounds(new Rectangle(17, 21, 503, 44));
    this.setSize(580, 380);
    // With a null layout every child keeps the exact bounds set below, and resizing the panel does
    // not move them.
    this.setLayout(null);
    ruleTable.setHeadings(new String[] {"Action", "Source", "Destination"});
// Column widths are passed as strings: 108 + 157 + 157 = 422, which fits inside the table's
// 424-pixel width.
ruleTable.setColumnSizes(new String[] {"108", "157", "157"});
ruleTable.setColumnAlignments(new String[] {"Left", "Left", "Left"});
ruleTable.setBounds(new Rectangle(17, 82, 424, 272));
ruleTable.setAllowSorting(false);
insertBeforeButton.setLabel("Insert Before");
    // The buttons sit at x 456, just past the table's right edge at 17 + 424 = 441, and are
    // stacked about 35 pixels apart.
    insertBeforeButton.setBounds(new Rectangle(456, 83, 111, 28));
    insertAfterButton.setBounds(new Rectangle(456, 118, 111, 28));
    insertAfterButton.setLabel("Insert After");
    addButton.setBounds(new Rectangle(456, 154, 111, 28));
    addButton.setLabel("Add");
    editButton.setBounds(new Rectangle(456, 191, 111, 28));
    editButton.setLabel("Edit");
    deleteButton.setBounds(new Rectangle(456, 229, 111, 28));
    deleteButton.setLabel("Delete");
    this.add(ruleTable, null);
    this.add(insertBeforeButton, null);
    this.add(insertAfterButton, null);
    this.add(addButton, null);
    this.add(editButton, null);
    this.add(deleteButton, null);
    this.add(description, null);
  }
}

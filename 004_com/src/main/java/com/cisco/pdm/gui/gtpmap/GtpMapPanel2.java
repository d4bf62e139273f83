/*
 * Lays out a fixed 580 by 380 panel with absolute positions. It holds a description label on top,
 * a two-column map table, a field/value table beneath it, and Add, Edit and Delete buttons to the
 * right. No listeners are attached here, so the owner works through the package-visible fields.
 */
package com.cisco.pdm.gui.gtpmap;

import java.awt.Button;
import java.awt.Panel;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

public class GtpMapPanel2 extends Panel {
  Button addButton = new Button();
  Button editButton = new Button();
  Button deleteButton = new Button();
  SimpleWidget mapTable = new SimpleWidget();
  AlignedLabel descriptionLabel = new AlignedLabel();
  SimpleWidget ruleTable = new SimpleWidget();

  String mapColumnWidths[] = {"150","310"};
  String ruleColumnWidths[] = {"Left","Left"};
  private static final String DESCRIPTION = "Define GTP maps and configure inspection rules for each map.  "
  + "The bottom table "
  + "shows the details of the map selected.";

  /*
   * Construct the panel.
   */
  public GtpMapPanel2()
  {
    // Any exception thrown while building the components is printed and swallowed, so the panel is
    // still constructed.
    try
    {
      initComponents();
    }

    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /*
   * Component initialization.
   */
  private void initComponents() throws Exception
  {
    // With a null layout every child needs explicit bounds: the map table runs from y 45 to 150
    // and the rule table starts at 155.
    setLayout(null);
    setSize( 580, 380);

    descriptionLabel.setText(DESCRIPTION);
    descriptionLabel.setBounds(20,0,462,35);
    add(descriptionLabel);

    mapTable.setHeadings(new String[] {"Map Name","Description"});
    mapTable.setBounds(20,45, 462, 105);
    // Both tables receive the same mapColumnWidths and ruleColumnWidths arrays as their column
    // names and alignments.
    mapTable.setColumnNames(mapColumnWidths);
    mapTable.setColumnAlignments(ruleColumnWidths);
    mapTable.forwardButtonEvents(editButton);
    add(mapTable);

    ruleTable.setHeadings(new String[] {"Field","Value"});
    ruleTable.setBounds(20,155, 462, 225);
    ruleTable.setColumnNames(mapColumnWidths);
    ruleTable.setColumnAlignments(ruleColumnWidths);
    add(ruleTable);

    addButton.setLabel("Add");
    // The buttons are stacked 35 pixels apart (y 45, 80, 115), starting level with the top of the
    // map table.
    addButton.setBounds(490,45,80,28);
    add(addButton);

    editButton.setLabel("Edit");
    editButton.setBounds(490,80,80,28);
    add(editButton);

    deleteButton.setLabel("Delete");
    deleteButton.setBounds(490,115,80,28);
    add(deleteButton);
  }
}

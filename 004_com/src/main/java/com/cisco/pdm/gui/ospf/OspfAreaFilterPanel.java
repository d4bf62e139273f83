/*
 * Builds a fixed-layout AWT panel for area filter rules: a description label, a nine-column
 * SimpleWidget table, and Add, Edit and Delete buttons stacked to the right of the table. The
 * constructor runs initComponents and only prints any exception, so a failure leaves the panel
 * partly built.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class OspfAreaFilterPanel extends Panel {
  public OspfAreaFilterPanel() {
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  void initComponents() throws Exception {
    // With a null layout nothing is positioned automatically, so each child's setBounds call below
    // sets its pixel rectangle within the 580 by 380 panel.
    setLayout(null);
    setSize(580, 380);
    descriptionLabel.setText(
        "Specify filtering rules for the area border router type 3 link state advertisements " +
        "(LSA).");
    add(descriptionLabel);
    descriptionLabel.setBounds(14, 9, 528, 24);
    filterTable.setHeadings(new String[] {
        "OSPF Process",
        "Area ID",
        "Filtered Network",
        "Traffic Direction",
        "Sequence #",
        "Action",
        "Lower Range",
        "Upper Range",
        "Hidden Prefix List Name"});
    // Widths pair up with the headings by position, and the last entry, 0, gives the ninth column
    // no width.
    filterTable.setColumnSizes(new String[] {
        "90",
        "50",
        "100",
        "90",
        "70",
        "50",
        "80",
        "80",
        "0"});
    filterTable.setColumnAlignments(new String[] {
        "Right",
        "Right",
        "Left",
        "Center",
        "Right",
        "Center",
        "Right",
        "Right"});
    add(filterTable);
    filterTable.setBounds(10, 45, 480, 300);
    filterTable.sortByDefault(1);
    filterTable.sortByNumber(4);
    addButton.setLabel("Add");
    add(addButton);
    // The buttons sit at x 504, past the table's right edge at 490, and step down 36 pixels each:
    // 45, 81, 117.
    addButton.setBounds(504, 45, 70, 24);
    editButton.setLabel("Edit");
    add(editButton);
    editButton.setBounds(504, 81, 70, 24);
    deleteButton.setLabel("Delete");
    add(deleteButton);
    deleteButton.setBounds(504, 117, 70, 24);
  }

  Button addButton = new Button();
  Button editButton = new Button();
  Button deleteButton = new Button();
  BorderedPanel buttonPanel = new BorderedPanel();
  AlignedLabel descriptionLabel = new AlignedLabel();
  com.cisco.pdm.gui.widgets.SimpleWidget filterTable = new com.cisco.pdm.gui.widgets.SimpleWidget();
}

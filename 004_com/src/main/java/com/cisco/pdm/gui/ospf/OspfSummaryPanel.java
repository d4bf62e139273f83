/*
 * Lays out a fixed-size panel with a description, a five-column summary table, and Add, Edit and
 * Delete buttons to the right of the table; errors from initComponents are only printed.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public final class OspfSummaryPanel extends Panel
{
public OspfSummaryPanel()
{
try
{
initComponents();
}
catch (Exception e)
{
e.printStackTrace();
}
}

    void initComponents() throws Exception
    {
setLayout(null);
setSize(580, 380);
descriptionLabel.setText("Routes that match the specified IP Address mask pair can be suppressed. The Tag value can be used as a \"match\" value for controlling redistribution via routemaps.");
add(descriptionLabel);
descriptionLabel.setBounds(14, 9, 480, 35);
summaryTable.setHeadings(new String[]
{
"OSPF Process",
"IP Address",
"Netmask",
"Advertise",
"Tag"
});
// Headings, widths and alignments line up by position, and the widths 90+90+110+90+100 add up to
// 480, the table width set below.
summaryTable.setColumnSizes(new String[]
{
"90",
"90",
"110",
"90",
"100"
});
summaryTable.setColumnAlignments(new String[]
{
"Right",
"Left",
"Left",
"Center",
"Right"
});
add(summaryTable);
summaryTable.setBounds(10, 45, 480, 300);
summaryTable.sortByDefault(1);
summaryTable.sortByDefault(2);
addButton.setLabel("Add");
add(addButton);
// The buttons share x 504 and step down 36 pixels each: 45, 81, 117.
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
com.cisco.pdm.gui.widgets.SimpleWidget summaryTable = new com.cisco.pdm.gui.widgets.SimpleWidget();
}

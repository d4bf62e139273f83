/*
 * Builds a fixed-layout AWT panel for redistributing routes between OSPF processes. It holds a
 * description, an eight-column rules table and Add, Edit and Delete buttons to its right, and
 * attaches no listeners. initComponents configures the table's headers, widths and alignments as
 * parallel arrays indexed by column.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Panel;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class OspfRedistributePanel
    extends Panel
{

  public OspfRedistributePanel()
  {
    // Layout exceptions are printed and swallowed, so construction always completes.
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

    descriptionLabel.setText("Define the conditions for redistributing routes from one OSPF process to another.");
    add(descriptionLabel);
    descriptionLabel.setBounds(14,9,528,24);

    // The header, width and alignment arrays must keep the same eight-entry length and order.
    routeTable.setHeaders(new String[] {"OSPF Process","Protocol","Match","Subnets","Metric Value","Metric Type","Tag Value","Route Map"});
    routeTable.setColumnNames(new String[] {"90","90","90","70","80","80","80","80"});
    routeTable.setColumnAlignments(new String[] {"Right","Center","Left","Center","Right","Right","Right","Left"});
    add(routeTable);
    routeTable.setBounds(10, 45, 480, 300);
    // Columns 4 and 6 are Metric Value and Tag Value, the ones marked with sortByNumber.
    routeTable.sortByNumber(4);
    routeTable.sortByNumber(6);

    addButton.setLabel("Add");
    this.add(addButton);
    addButton.setBounds(504, 45, 70, 24);

    editButton.setLabel("Edit");
    this.add(editButton);
    editButton.setBounds(504, 81, 70, 24);

    deleteButton.setLabel("Delete");
    this.add(deleteButton);
    deleteButton.setBounds(504, 117, 70, 24);
  }

  Button addButton = new Button();

  Button editButton = new Button();

  Button deleteButton = new Button();

  BorderedPanel redistributeTable = new BorderedPanel();
  AlignedLabel descriptionLabel = new AlignedLabel();
  SimpleWidget routeTable = new SimpleWidget();

}

/*
 * A Swing panel that shows a ListTable in a scroll pane, with a single Edit button to its right.
 * The constructor builds the layout once, and any exception thrown while building it is printed,
 * not passed to the caller.
 */
package com.cisco.pdm.interfaces;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.common.swing.components.table.ListTable;

public class EditableTablePanel extends JPanel 
{
  BorderLayout layout = new BorderLayout(5, 5);
  ListTable table = new ListTable();
  JScrollPane scrollPane = new JScrollPane(this.table);
  JPanel buttonPanel = new JPanel();
  JButton editButton = new JButton();

  public EditableTablePanel()
  {
    try {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void buildLayout()
    throws Exception
  {
    setLayout(this.layout);
    this.editButton.setText("Edit");
    add(this.scrollPane, "Center");
    add(this.buttonPanel, "East");
    // Alignment 1 is FlowLayout.CENTER, with 10-pixel horizontal and vertical gaps around the
    // button.
    FlowLayout fl = new FlowLayout(1, 10, 10);
    this.buttonPanel.setLayout(fl);
    this.buttonPanel.add(this.editButton);
  }
}

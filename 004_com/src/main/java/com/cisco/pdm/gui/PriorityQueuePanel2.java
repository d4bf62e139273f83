/*
 * Builds a fixed-size panel with a three-column table of per-interface queue settings and Add,
 * Edit and Delete buttons stacked to its right; no event handling is wired here.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class PriorityQueuePanel2 extends Panel
{
    Label descriptionLabel = new java.awt.Label();
    /**
     * Headers and column alignments are parallel arrays, so adding a column means extending both.
     */
    SimpleWidget queueTable = new SimpleWidget();
    Button addButton = new java.awt.Button();
    Button editButton = new java.awt.Button();
    Button deleteButton = new java.awt.Button();
  public PriorityQueuePanel2()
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

  private void initComponents() throws Exception
  {
    addButton.setLabel("Add");
    editButton.setLabel("Edit");
    deleteButton.setLabel("Delete");
    addButton.setBounds(new Rectangle(470, 50, 72, 24));
    editButton.setBounds(new Rectangle(470, 80, 72, 24));
    deleteButton.setBounds(new Rectangle(470, 110, 72, 24));
    queueTable.setBounds(15, 50, 440, 280);
    descriptionLabel.setBounds(15, 0, 550, 50);
    queueTable.setHeaders(new String[] { "Interface", "Queue Limit",
        "Transmission Ring Limit" });
    queueTable.setColumnAlignments(new String[] { "left", "right", "right" });
    // sortByNumber is called on positions 1 and 2, which are the two right-aligned limit columns
    // when the header array is counted from zero.
    queueTable.sortByNumber(1);
    queueTable.sortByNumber(2);
    descriptionLabel.setText("Configure priority queue parameters on named interfaces.");
    this.add(descriptionLabel);
    this.add(queueTable);
    this.add(addButton);
    this.add(editButton);
    this.add(deleteButton);
    // The null layout is set after the adds. It must still come before the first layout pass, or
    // the panel's layout manager would override the bounds above.
    setLayout(null);
    setSize(new Dimension(580, 380));
  }
}

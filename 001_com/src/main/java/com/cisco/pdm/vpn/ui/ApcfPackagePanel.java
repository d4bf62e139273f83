/*
 * Lays out a fixed 592x380 panel with a title, a scrollable table, and a column of Add, Edit,
 * Delete, Move Up and Move Down buttons at absolute pixel positions. It only builds the widgets;
 * the fields are package-visible so other code can fill the table and attach actions.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ApcfPackagePanel extends JPanel
{
  JLabel titleLabel = new JLabel();
  EnhancedTable table = new EnhancedTable();
  JScrollPane tableScroll = new JScrollPane(table);
  JButton addButton = new JButton("Add");
  JButton editButton = new JButton("Edit");
  JButton deleteButton = new JButton("Delete");
  JButton moveUpButton = new JButton();
  JButton moveDownButton = new JButton();

  public ApcfPackagePanel()
  {
    try
    {
      // Any exception from setup is printed and swallowed, so construction still completes with
      // whatever was built.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    setSize(new Dimension(592, 380));
    titleLabel.setText("Configure Application Profile Customization Framework (APCF) packages.");
    titleLabel.setBounds(new Rectangle(8, 4, 437, 28));
    // With a null layout every child needs explicit bounds, set below, or it keeps a zero size and
    // is not shown.
    setLayout(null);
    tableScroll.setColumnHeader(null);
    this.add(titleLabel, null);
    this.add(tableScroll, null);
    this.add(addButton, null);
    this.add(moveUpButton, null);
    this.add(moveDownButton, null);
    this.add(editButton, null);
    this.add(deleteButton, null);

    tableScroll.setBounds(new Rectangle(8, 56, 455, 286));
    // The buttons share x=478 and width 99 and are spaced roughly 43 to 44 pixels apart
    // vertically, to the right of the table that ends at x=463.
    addButton.setBounds(new Rectangle(478, 56, 99, 27));
    editButton.setBounds(new Rectangle(478, 100, 99, 27));
    deleteButton.setBounds(new Rectangle(478, 143, 99, 27));
    moveUpButton.setBounds(new Rectangle(478, 187, 99, 27));
    moveUpButton.setText("Move Up");
    moveDownButton.setBounds(new Rectangle(478, 230, 99, 27));
    moveDownButton.setText("Move Down");

  }
}

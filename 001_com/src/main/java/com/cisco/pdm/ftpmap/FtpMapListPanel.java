/*
 * Lays out the FTP map list view at fixed positions: a description line, a map table in a scroll
 * pane, and Add, Edit and Delete buttons. The ToolbarButtons getters hand the table and the
 * buttons to the owning table pane. FtpMapTab builds that pane around a new instance of this
 * panel.
 */
package com.cisco.pdm.ftpmap;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FtpMapListPanel extends JPanel implements ToolbarButtons {
  WrappingLabel descriptionLabel = new WrappingLabel();
  JButton addButton = new JButton();
  JButton deleteButton = new JButton();
  JButton editButton = new JButton();
  EnhancedTable mapTable = new EnhancedTable();
  JScrollPane tableScrollPane = new JScrollPane(mapTable);

  public FtpMapListPanel() {
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    setSize(580, 380);
    setLayout(null);

    // row 1
    descriptionLabel.setBounds(14, 7, 540, 32);

    descriptionLabel.setText("Define FTP maps and configure properties for each map.");
    //row2
    addButton.setText("Add");
    // Buttons are 28 pixels high and stacked 37 pixels apart, at y 48, 85 and 122.
    addButton.setBounds(473, 48, 100, 28);
    editButton.setText("Edit");
    editButton.setBounds(473, 85, 100, 28);
    deleteButton.setText("Delete");
    deleteButton.setBounds(473, 122, 100, 28);

    // The table ends at x 466, which leaves room for the 100-pixel button column at x 473. Its top
    // at y 48 lines up with the Add button.
    tableScrollPane.setBounds(14, 48, 452, 235);

    this.add(descriptionLabel, null);
    this.add(tableScrollPane);
    this.add(addButton, null);
    this.add(editButton, null);
    this.add(deleteButton, null);
  }

  // implements ToolbarButtons
  @Override
  public EnhancedTable getTable() {
    return mapTable;
  }

  @Override
  public AbstractButton getAddButton() {
    return addButton;
  }

  @Override
  public AbstractButton getEditButton() {
    return editButton;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return deleteButton;
  }
}

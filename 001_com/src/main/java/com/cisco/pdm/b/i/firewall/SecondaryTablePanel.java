/*
 * Wraps an EnhancedTable in a scroll pane above an empty footer panel. It acts as a ToolbarButtons
 * source that exposes only the table, since the add, edit and delete buttons are all null.
 */
package com.cisco.pdm.b.i.firewall;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SecondaryTablePanel extends JPanel implements ToolbarButtons {
  EnhancedTable table = new EnhancedTable();
  JScrollPane tableScroll = new JScrollPane(table);
  JPanel footerPanel = new JPanel();

  public SecondaryTablePanel() {
    // A layout exception is printed and swallowed, so construction still succeeds.
    try {
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow");
    builder.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    // The table's scroll pane comes first and the footer below it, inside an empty border of 4
    // pixels on top and 8 on the left, bottom and right.
    builder.append(tableScroll);
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);
    builder.append(footerPanel);
    setLayout(new BorderLayout());
    add(builder.getPanel());
  }


  @Override
  public AbstractButton getAddButton() {
    return null;
  }

  @Override
  public AbstractButton getEditButton() {
    return null;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return null;
  }

  @Override
  public EnhancedTable getTable() {
    return table;
  }
}

/*
 * Renders list and table cells through the standard Swing default renderers, except that an AAA
 * server group is shown by its group name instead of its toString text. A single shared instance
 * holds one renderer of each kind.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public final class DisplayCellRenderer implements ListCellRenderer, TableCellRenderer
{
  /**
   * The only instance, since the constructor is private.
   */
  private static final DisplayCellRenderer INSTANCE = new DisplayCellRenderer();

  private final DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
  private final DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();
  
  public static DisplayCellRenderer getInstance() {
    return INSTANCE;
  }
  
  private DisplayCellRenderer() {
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    if (value instanceof AaaServerGroup) {
      // The value is swapped before delegating, so the default renderer shows the name as ordinary
      // text.
      value = ((AaaServerGroup)value).getGroupName();
    }

    return listRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
  
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (value instanceof AaaServerGroup) {
      // Same substitution as for lists, so a group looks the same in a table cell.
      value = ((AaaServerGroup)value).getGroupName();
    }

    return tableRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
}

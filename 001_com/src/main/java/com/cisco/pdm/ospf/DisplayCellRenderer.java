/*
 * Renders list and table cells through one shared instance, turning a PrefixList2 value into its
 * name before passing the cell to a stock Swing renderer. Every other value passes through
 * unchanged. List painting and table painting each use their own default renderer, so the two
 * never share a component.
 */
package com.cisco.pdm.ospf;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import com.cisco.pdm.pdmdata.ospf.PrefixList2;

public final class DisplayCellRenderer implements ListCellRenderer, TableCellRenderer
{
  /**
   * Created eagerly and the only instance, because the constructor is private; callers reach it
   * through getInstance.
   */
  private static final DisplayCellRenderer INSTANCE = new DisplayCellRenderer();
  
  private final DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
  private final DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();

  private DisplayCellRenderer()
  {
  }

  public static DisplayCellRenderer getInstance()
  {
    return INSTANCE;
  }
  
  /* (non-Javadoc)
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
   */
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    if (value instanceof PrefixList2)
    {
    // Without this swap the default renderer would show the value's toString text rather than the
    // list name.
    value = ((PrefixList2) value).getName();
    }
    return listRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    if (value instanceof PrefixList2)
    {
    // Uses the same substitution as the list path, so a prefix list reads the same in both views.
    value = ((PrefixList2) value).getName();
    }
    return tableRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

}

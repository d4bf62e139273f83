/*
 * Table cell renderer that colors each unselected row using the level number held in column 0 of
 * that row. It also shows the matching level icon for cells holding an Integer or a numeric
 * DecoratedText.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.widgets.table.DecoratedText;
import com.cisco.dmcommon.util.UserPreferences;
import com.cisco.pdm.gui.FeatureFlags;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ColoredCellRenderer extends DefaultTableCellRenderer
{

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    if(isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    }
    else
    {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    	// When column 0 is empty, the row keeps the table's default colors. Otherwise the value is
    	// parsed as an int and passed to getLogColor, with 1 selecting the foreground and 0 the
    	// background.
    	if(table.getValueAt(row,0).toString().length() > 0)
      {
    		setForeground(UserPreferences.getLogColor(Integer.parseInt(table.getValueAt(row, 0).toString()),1));
    		setBackground(UserPreferences.getLogColor(Integer.parseInt(table.getValueAt(row, 0).toString()),0));
      }
    }

    // The renderer instance is reused for every cell, so the icon is cleared first to keep one
    // cell's icon from leaking into the next.
    setIcon(null);
    try
    {
      if(value instanceof Integer)
      {
        int code = (Integer)value;
        setIcon(new ImageIcon(FeatureFlags.getSyslogIcon(code)));
      }
      else if(value instanceof DecoratedText)
      {
        value = ((DecoratedText)value).getText();
        setIcon(new ImageIcon(FeatureFlags.getSyslogIcon(Integer.parseInt(value.toString()))));
      }
    }
    catch(NumberFormatException e)
    {
      setIcon(null);
    }
    setText(value.toString());
    return this;
  }

}

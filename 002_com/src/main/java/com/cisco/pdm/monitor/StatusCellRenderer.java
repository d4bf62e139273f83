/*
 * Sets a table cell's colors, icon and text in turn. The colors come from selection or from the
 * row's status code, then are overridden by focus colors for an editable focused cell. The icon
 * comes from a status code taken from the cell value, and the text from the value itself.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.ListItem;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.InputValidator;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer whose colors depend on the numeric status held in the
 * first column of the row, and whose icon depends on the cell's value.
 */
public class StatusCellRenderer
    extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());

        }else{
            // Converting model column 0 to its view index reads the status column even after the
            // user reorders columns. The text must be empty or an integer. When it is empty no
            // color is set, and the component keeps the colors from the last cell it rendered.
            String s = table.getValueAt(row, table.convertColumnIndexToView(0)).toString();
        if (s.length() > 0) {

            int mode = Integer.parseInt(s);
            // The second argument selects the color role: 1 for foreground, 0 for background.
            setForeground(UserPreferences.getStatusColor(mode, 1));
            setBackground(UserPreferences.getStatusColor(mode, 0));
        }
               }

        if (hasFocus) {
            setBorder(ValueCellRenderer.focusBorder);

            // For an editable focused cell, the look-and-feel focus colors replace the selection
            // or status colors set above.
            if (table.isCellEditable(row, column)) {
                setForeground(UIManager.getColor("Table.focusCellForeground"));
                setBackground(UIManager.getColor("Table.focusCellBackground"));
               }

        } else {
            setBorder(noFocusBorder);
        }
        try{
            // An Integer value gives the icon directly. A ListItem's text is parsed as the code
            // and also becomes the value whose text is shown. Any other value gets no icon.
            if(value instanceof Integer){
                int mode = ((Integer)value).intValue();
                setIcon(new ImageIcon(InputValidator.getStatusIcon(mode)));
            }
            else if (value instanceof ListItem)    {
                value = ((ListItem) value).getText();
                setIcon(new ImageIcon(InputValidator.getStatusIcon(Integer.parseInt(value.toString()))));
            }
            else
                setIcon(null);
              }
        catch(NumberFormatException ex){
            setIcon(null);
        }

        // A null value keeps whatever text the component last had.
        if (value != null)
            setText(value.toString());

        return this;
    }
}

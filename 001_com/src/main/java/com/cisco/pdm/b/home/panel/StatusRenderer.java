/*
 * Table cell renderer that turns a Boolean cell into an up or down icon with matching translated
 * text, using the table's selection colours or its normal colours.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.DeviceContext;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Render UP/DOWN icons
 * 
 *
 */
class StatusRenderer extends DefaultTableCellRenderer {
    
    /**
     * Icons are loaded once when the class loads and shared by every cell.
     */
    private static final Icon UP_ICON = new ImageIcon(ImageResources.statusUpImage);
    private static final Icon DOWN_ICON = new ImageIcon(ImageResources.statusDownImage);

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // Colours are set on every call because the one renderer component is reused for each
        // painted cell.
        if (isSelected) 
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        // The cell value must be a non-null Boolean; any other value fails this cast.
        boolean up = ((Boolean) value).booleanValue();
        setText(textFor(up));
        setIcon(iconFor(up));
        return this;
    }
    private static Icon iconFor(boolean up) {
        return up ? UP_ICON : DOWN_ICON;
    }
    private static String textFor(boolean up) {
        return up ? DeviceContext.getI18n().tr("up") : DeviceContext.getI18n().tr("down");
    }
}

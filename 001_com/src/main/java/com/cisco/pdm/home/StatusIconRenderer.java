/*
 * Renders the Integer status codes of the interface table as an icon plus text: 1 is shown as
 * down, 2 as up, and any other code as unknown with "n/a". Cell colors follow the table's
 * selection and normal colors, and the three icons are loaded once and shared by all instances.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.icon.ImageResources;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class StatusIconRenderer extends DefaultTableCellRenderer
{

    private static final Icon upIcon = new ImageIcon(ImageResources.statusUpImage);
    private static final Icon downIcon = new ImageIcon(ImageResources.statusDownImage);
    private static final Icon unknownIcon = new ImageIcon(ImageResources.statusUnknownImage);
    

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        // Because the same renderer component is reused for every cell, a null value keeps the
        // text and icon of the last cell drawn.
        if (value != null) {
            int code = ((Integer) value).intValue();
            setText(textFor(code));
            setIcon(iconFor(code));
        }
        return this;
    }
    
    private static Icon iconFor(int code) {
        Icon icon;
        switch (code){
            case 1:
                icon = downIcon;
                break;
            case 2:
                icon = upIcon;
                break;
            default:
                icon = unknownIcon;
                break;
        }
        return icon;
    }

    private static String textFor(int code) {
        String result = "n/a";
        if (code == 1) {
            result = "down";
        } else if (code == 2) {
            result = "up";
        }
        return result;
    }
}

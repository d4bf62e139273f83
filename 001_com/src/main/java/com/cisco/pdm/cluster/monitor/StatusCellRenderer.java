/*
 * Base renderer for status cells: centered text, selection or normal table colors, the value's
 * text with an icon from the subclass's iconFor, and the text as tooltip. For non-null values it
 * also builds loginHint naming the row's member.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.pdm.icon.ImageResources;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

abstract class StatusCellRenderer extends DefaultTableCellRenderer {

    protected static final Icon UNKNOWN_ICON = new ImageIcon(ImageResources.statusUnknownImage);

    protected String loginHint;

    public StatusCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean flag1,
            int row, int column) {

        // One renderer paints many cells, so the hint is reset and a null value leaves none
        // behind.
        loginHint = null;
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        if (obj != null) {
            String s = obj.toString();
            setText(s);
            setIcon(iconFor(s));

            ClusterMemberInfo device = (ClusterMemberInfo) ((DelegatingSortableTableModel) table.getModel()).getValue(row);
            // With no member found, the name part is empty but the hint is still set.
            loginHint = "Login to " + ((device != null) ? device.getName() : "") + " to see detailed status.";
        } else {
            setText("");
            setIcon(null);
        }

        return this;
    }

    abstract protected Icon iconFor(String s);

    /**
     * Tooltip is the cell text; an empty or null text gives null, so no tooltip shows.
     */
    @Override
    public String getToolTipText(MouseEvent mouseevent) {

        String s = getText();
        if (s != null && s.length() > 0) {
            return s;
        } else {
            return null;
        }
    }

}

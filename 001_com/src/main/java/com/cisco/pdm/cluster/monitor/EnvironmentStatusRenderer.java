/*
 * Draws an environment status cell as a label with a status icon beside a details button, and
 * gives a tooltip only for Critical cells. One instance serves every cell, so each render call
 * resets the colours, text, icon and tooltip text for the row being drawn. JTable prepares the
 * renderer for the cell under the pointer before asking it for a tooltip, so the text matches that
 * row.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.pdm.icon.ImageResources;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class EnvironmentStatusRenderer extends JPanel implements TableCellRenderer {

    private static final Icon    okIcon          = ImageResources.permitIcon;
    private static final Icon    criticalIcon    = ImageResources.blockedLinkIcon;
    private static final Icon    unknownIcon     = new ImageIcon(ImageResources.statusUnknownImage);
    private static final Icon    detailsIcon     = new ImageIcon(ImageResources.expandEnvStatusImage);

    private JLabel               statusLabel     = new JLabel();
    /**
     * Only painted: a renderer component receives no clicks, so the button serves as an icon.
     */
    private JideButton           detailsButton   = new JideButton(detailsIcon);
    private String               tooltipText;

    public EnvironmentStatusRenderer() {
        super();
        detailsButton.setContentAreaFilled(false);
        add(statusLabel,"Center");
        add(detailsButton);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                     boolean isSelected, boolean hasFocus, int row, int column) {

        // Cleared first so that a null cell cannot reuse the previous row's tooltip.
        tooltipText = null;
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
            statusLabel.setForeground(table.getSelectionForeground());
            statusLabel.setBackground(table.getSelectionBackground());
        }
        else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            statusLabel.setForeground(table.getForeground());
            statusLabel.setBackground(table.getBackground());
        }

        if (value != null) {
            String statusText = value.toString();
            statusLabel.setText(statusText);
            statusLabel.setIcon(iconFor(statusText));

            // The row index goes straight to the model's getValue, which must return a
            // ClusterMemberInfo; a null member leaves an empty name in the hint.
            DelegatingSortableTableModel model = (DelegatingSortableTableModel)(table.getModel());
            ClusterMemberInfo member = (ClusterMemberInfo)model.getValue(row);
            String memberName = member != null ? member.getName() : "";
            tooltipText = "Login to " + memberName + " to see detailed status.";
        }
        else {
            statusLabel.setText("");
            statusLabel.setIcon(null);
        }

        return this;
    }

    /**
     * Exact, case-sensitive match: "Critical" and "OK" get their own icons and any other text gets
     * the unknown icon. The caller must not pass null.
     */
    protected Icon iconFor(String value) {
        return value.equals("Critical") ? criticalIcon
                                : value.equals("OK") ? okIcon
                                : unknownIcon;
    }

    /**
     * Critical cells put a warning in front of the stored login hint; every other cell falls back
     * to the panel's default tooltip.
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        if ("Critical".equals(statusLabel.getText()))
            return "Environment status is critical.  " + tooltipText;
        else return super.getToolTipText(e);
    }
}

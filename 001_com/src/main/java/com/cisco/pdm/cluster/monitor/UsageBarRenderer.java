/*
 * Renders a usage value in a table cell as right-aligned text over a green progress bar, either as
 * a percentage or as megabytes measured against the row member's capacity. The unit is fixed for
 * each instance when it is built. Each render call sets the colours, focus border, bar level, text
 * and tooltip for the current cell, and the tooltip text stays until the next render.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.dnd.DelegatingSortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

class UsageBarRenderer extends JPanel implements TableCellRenderer {
    static final int                     PERCENT_UNIT    = 0;
    static final int                     MEGABYTE_UNIT   = 1;

    /**
     * MEGABYTE_UNIT expects Long cell values; PERCENT_UNIT, or any other unit value, is handled as
     * a percentage and expects an Integer.
     */
    int                                  unit;
    Border                               emptyBorder     = new EmptyBorder(1,0,1,2);
    JProgressBar                         usageBar        = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
    JLabel                               valueLabel      = new JLabel();
    /**
     * Set after the first non-empty cell, so the bar height is fixed only once.
     */
    boolean                              sizeApplied     = false;
    String                               tooltipText;

    public UsageBarRenderer(int unit) {
        super();
        this.unit = unit;
        setBorder(emptyBorder);
        // OverlayLayout stacks the children; the label, added first, is painted on top of the bar,
        // and both align to the right and centre vertically.
        setLayout(new OverlayLayout(this));
        add(valueLabel);
        add(usageBar);
        valueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        valueLabel.setAlignmentX(1.0F);
        valueLabel.setAlignmentY(0.5F);
        usageBar.setAlignmentX(1.0F);
        usageBar.setAlignmentY(0.5F);
        usageBar.setForeground(Color.green);
        usageBar.setStringPainted(true);
        // An empty painted string keeps the bar from drawing its own percentage under the label.
        usageBar.setString("");
        usageBar.setBorderPainted(false);
        usageBar.setPreferredSize(valueLabel.getPreferredSize());
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                     boolean isSelected, boolean hasFocus, int row, int column) {

        tooltipText = null;
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        if (hasFocus) {
            setBorder(ValueCellRenderer.focusBorder);
        }
        else {
            setBorder(emptyBorder);
        }

        // Null or empty-string cells show an empty bar and no text.
        if (value == null || value.equals("")) {
            usageBar.setValue(0);
            valueLabel.setText("");
        }
        else {
            if (value instanceof Number) {
                // Uses the default locale's grouping, so 1234 becomes "1,234 MB" or "1,234%" in a
                // US-style locale.
                valueLabel.setText(NumberFormat.getInstance().format(value) + (unit == MEGABYTE_UNIT ? " MB" : "%"));
            }
            else {
                valueLabel.setText(value.toString());
            }
            if (unit == MEGABYTE_UNIT) {
                DelegatingSortableTableModel model = (DelegatingSortableTableModel)(table.getModel());
                ClusterMemberInfo member = (ClusterMemberInfo)model.getValue(row);
                // Example: 512 of a 2048 MB capacity fills the bar to 25. The tooltip reports the
                // member's weight and capacity, or 0 for both when no member is found.
                usageBar.setValue(percentOf((Long)value, member != null ? member.getCapacity() : 0L));
                tooltipText = (member != null ? member.getWeight() : 0L) + " MB used of the " + (member != null ? member.getCapacity() : 0L) + " MB total";
            }
            else {
                // Percent cells must hold an Integer; the bar's range is 0 to 100.
                usageBar.setValue((Integer)value);
                tooltipText = value.toString();
            }
            if (!sizeApplied) {
                // Makes the bar 2 pixels taller than the label so the text fits inside it.
                usageBar.setPreferredSize(new Dimension(usageBar.getPreferredSize().width, valueLabel.getPreferredSize().height+2));
                sizeApplied = true;
            }
        }

        return this;
    }

    /**
     * Returns no tooltip when the last render left the text null or empty.
     */
    public String getToolTipText(MouseEvent e) {
        if (tooltipText != null && tooltipText.length() > 0)
            return tooltipText;
        else return null;
    }

    public void setForeground(Color c) {
        super.setForeground(c);
        // The null checks are needed because the JPanel constructor sets colours through updateUI
        // before these fields are initialised; setBackground below has the same reason.
        if (valueLabel != null) {
           valueLabel.setForeground(c);
        }
    }

    public void setBackground(Color c) {
        super.setBackground(c);
        if (usageBar != null) {
           usageBar.setBackground(c);
        }
        if (valueLabel != null) {
           valueLabel.setBackground(c);
        }
    }

    /**
     * Integer division truncates before rounding, so 1 of 3 gives 33; a zero capacity gives 0
     * rather than dividing by zero.
     */
    private int percentOf(long numerator, long denominator) {
        return denominator == 0 ? 0 : Math.round((100 * numerator) / denominator);
    }

}

package com.jidesoft.margin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;

/**
 * A row margin that paints the row number of each row.
 * <p/>
 * Depending on the underlying component it is attached to -- JTable, JTree, JList, JTextArea, the number of rows are
 * 1 to n.
 */
public class RowNumberMargin extends AbstractRowMargin {
    /**
     * Dark red is used unless the caller sets another foreground.
     */
    private static Color DEFAULT_FOREGROUND = new Color(128, 0, 0);

    private boolean _showTooltip = false;
    /**
     * -1 means no count is known yet and forces a revalidate on the next model change.
     */
    private transient int _oldCount = -1;

    /**
     * Constructor that takes a RowMarginSupport instance.
     *
     * @param rowMarginSupport the RowMarginSupport instance
     */
    public RowNumberMargin(RowMarginSupport rowMarginSupport) {
        super(rowMarginSupport);
        setForeground(DEFAULT_FOREGROUND);
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        _oldCount = rowMarginSupport.getRowCount();
    }

    /**
     * {@inheritDoc}
     */
    public void paintRowMargin(Graphics g, Rectangle rowRect, int row) {
        int actualRow = ((RowMarginSupport) _marginSupport).visualRowToActualRow(row);

        if (actualRow != -1) {
            // Numbers shown are 1-based.
            String value = "" + (actualRow + 1);
            g.setColor(getForeground());
            g.setFont(getFont());
            // Right-aligned, vertically centred, then shifted by the support's baseline
            // adjustment. Height 16, ascent 12, descent 3, adjustment -1: baseline = y +
            // (16+12-3)/2 - 1 - 1 = y + 10.
            g.drawString(value,
                    rowRect.x + rowRect.width - getFontMetrics(getFont()).stringWidth(value),
                    rowRect.y + (rowRect.height + getFontMetrics(getFont()).getAscent() - getFontMetrics(getFont()).getDescent()) / 2 + ((RowMarginSupport) _marginSupport).getBaselineAdjustment() - 1);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getToolTipText(int row) {
        if (isShowTooltip()) {
            int actualRow = ((RowMarginSupport) _marginSupport).visualRowToActualRow(row);

            // null rather than an empty string, so no tooltip is shown for a row with no actual
            // row.
            return actualRow >= 0 ? "" + (actualRow + 1) : null;
        }
        else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getPreferredWidth() {

        // Width is sized for the number shown on the last row; 999 rows need the width of "999"
        // plus the insets.
        int maxRow = ((RowMarginSupport) _marginSupport).getRowCount() - 1;
        String maxString = String.valueOf(((RowMarginSupport) _marginSupport).visualRowToActualRow(maxRow) + 1);
        Insets insets = getInsets();
        return insets.left + insets.right + getFontMetrics(getFont()).stringWidth(maxString);
    }

    /**
     * Returns if tooltip should be displayed or not. When showing the tooltip, the tooltip will be the same as the value
     * of the row margin. The default is false.
     *
     * @return true if tooltip is displayed.
     */
    public boolean isShowTooltip() {
        return _showTooltip;
    }

    /**
     * Sets to show tooltip or not.
     *
     * @param showTooltip true to show tooltip otherwise false.
     */
    public void setShowTooltip(boolean showTooltip) {
        _showTooltip = showTooltip;
    }

    @Override
    protected ModelChangedCallback createModelChangedCallback() {
        return new ModelChangedCallback() {
            public void modelChanged(Object model) {
                int newCount = ((RowMarginSupport) _marginSupport).getRowCount();

                // Preferred width depends only on the digit count, so layout is redone only when
                // it changes, e.g. 99 to 100. A count of 0 gives log10 of -Infinity, which casts
                // to Integer.MIN_VALUE, so it always differs.
                if (_oldCount == -1 || (newCount != _oldCount && ((int) Math.log10(newCount)) != ((int) Math.log10(_oldCount)))) {
                    revalidate();
                    repaint();
                }

                // Stored on every change, even when no revalidate happened.
                _oldCount = newCount;
            }
        };
    }
}

package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.SystemInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The nested table header which also can paint sort arrows on it.
 */
@Deprecated
public class NestedSortableTableHeader extends NestedTableHeader {
    /**
     * The vertical gap between header cell and sort arrow.
     */
    public static int V_GAP = 3;

    /**
     * The horizontal gap between header cell and sort arrow.
     */
    public static int H_GAP = 5;

    /**
     * The gap between sort arrow and the text on the right hand side of the sort arrow.
     */
    public static int ARROW_TEXT_GAP = 1;

    /**
     * Constructor.
     *
     * @param model the TableColumnModel.
     */
    public NestedSortableTableHeader(TableColumnModel model) {
        super(model);
    }

    // paint the sort arrows
    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Arrows are painted after the header so they are drawn on top of the header cells.
        paintSortArrows(g);
    }

    /**
     * Paints the sort arrows.
     *
     * @param g the Graphics object.
     */
    @Override
    protected void paintSortArrows(Graphics g) {
        SortableTable sortableTable = null;
        if (getTable() instanceof SortableTable) {
            sortableTable = (SortableTable) getTable();
        }
        if (sortableTable == null) {
            return;
        }

        ISortableTableModel sortableTableModel = sortableTable.getSortableTableModel();
        if (sortableTableModel == null) {
            return;
        }

        List sortingColumns = sortableTableModel.getSortingColumns();
        if (sortingColumns.size() == 0) {
            return;
        }
        TableColumn draggedColumn = getDraggedColumn();
        for (int i = 0; i < sortingColumns.size(); i++) {
            // The position i in the sorting list is the sort rank passed on as sortIndex.
            ISortableTableModel.SortItem sortItem = (ISortableTableModel.SortItem) sortingColumns.get(i);

            int column = sortItem.getColumn();
            if (column < 0) {
                continue;
            }
            boolean dragged = false;
            // Sort items hold model indexes, so the dragged column is matched by its model index
            // rather than its view position.
            if (draggedColumn != null && draggedColumn.getModelIndex() == column) {
                dragged = true;
            }
            // A sorted column that is hidden from the view converts to -1 and gets no arrow.
            int index = sortableTable.convertColumnIndexToView(column);
            Rectangle sortArrowBounds = new Rectangle();

            // skip the column if it is not visible in the view.
            if (index == -1) {
                continue;
            }

            boolean ascending = sortItem.isAscending();
            // all the groups will have the same location
            int position = 0;
            // The arrow's x is the sum of the widths of all view columns left of this one, e.g.
            // widths 50 and 80 before view index 2 give x = 130.
            for (int j = 0; j < index; j++) {
                position += getColumnModel().getColumn(j).getWidth();
            }
            sortArrowBounds.x = position;
            if (dragged) {
                // While this column is being dragged, the arrow is shifted by the drag offset so
                // it moves with the header cell.
                sortArrowBounds.x += getDraggedDistance();
            }

            TableColumn aColumn = getColumnModel().getColumn(index);
            sortArrowBounds.width = aColumn.getWidth();
            Enumeration enumeration = getColumnGroups(aColumn);
            Dimension tmpSize = this.getSize();
            sortArrowBounds.y = this.getY();
            sortArrowBounds.height = this.getHeight();
            if (enumeration != null) {
                int level = 0;

                // place the sort arrow below the heights of all column groups above the column
                while (enumeration.hasMoreElements()) {
                    TableColumnGroup columnGroup = (TableColumnGroup) enumeration.nextElement();
                    Rectangle cgRect = new Rectangle(sortArrowBounds);
                    Dimension d = columnGroup.getSize(getTable());
                    cgRect.width = d.width;
                    cgRect.height = d.height;
                    level += cgRect.height;
                    sortArrowBounds.height = tmpSize.height - level;
                    sortArrowBounds.y = level;
                }
            }
            paintSortArrow(this, sortableTable, g, sortArrowBounds, i, ascending);
        }
    }

    /**
     * Paints the sort arrow.
     *
     * @param currentHeader the header instance. It could be either NestedTableHeader or NestedSortableTableHeader.
     * @param table         the table.
     * @param g             the Graphics object.
     * @param bounds        the bounds.
     * @param sortIndex     the sort index, that is the order in which the table is sorted on multiple columns.
     * @param ascending     true is sort order is ascending, otherwise false.
     */
    @Override
    protected void paintSortArrow(JComponent currentHeader, SortableTable table, Graphics g, Rectangle bounds, int sortIndex, boolean ascending) {
        Icon sortArrowIcon = createSortIcon(table, ascending);
        int maxHeight = bounds.height;
        int y = bounds.y;
        // Centres the icon vertically, then lifts it by V_GAP, e.g. height 20 and icon 8 give (20
        // - 8) / 2 - 3 = 3.
        int sortIndexY = (maxHeight - sortArrowIcon.getIconHeight()) / 2 - V_GAP;
        int sortIndexX;
        if (table.isMultiColumnSortable() && sortIndex != -1) {
            // paint column index
            Font oldFont = g.getFont();
            Font newFont = g.getFont().deriveFont(Font.PLAIN, oldFont.getSize() - 3);
            // The sort index is zero-based, so the first sorted column shows "1".
            String s = (sortIndex + 1) + "";
            FontMetrics fm = getFontMetrics(newFont);
            int length = SwingUtilities.computeStringWidth(fm, s);
            g.setFont(newFont);
            Color oldColor = g.getColor();
            if (table.getSortOrderForeground() != null) {
                g.setColor(table.getSortOrderForeground());
            }
            else {
                g.setColor(currentHeader.getForeground());
            }

            // Centres the icon, the gap and the number together in the column, e.g. x 100, width
            // 80, icon 8, gap 1, text 6 give 140 - 7 = 133.
            sortIndexX = (bounds.x + (bounds.width) / 2) - (sortArrowIcon.getIconWidth() + ARROW_TEXT_GAP + (length)) / 2;
            // With the Windows look and feel on Vista or later, the number sits at the top next to
            // the centred arrow; otherwise it is right-aligned with H_GAP.
            if (SystemInfo.isWindowsVistaAbove() && "Windows".equals(UIManager.getLookAndFeel().getID())) {
                JideSwingUtilities.drawString(table, g, s, sortIndexX + ARROW_TEXT_GAP + sortArrowIcon.getIconWidth(), bounds.y + V_GAP + getFontMetrics(newFont).getAscent() - 2);
            }
            else {
                JideSwingUtilities.drawString(table, g, s, bounds.x + bounds.width - length - H_GAP, y + sortIndexY + sortArrowIcon.getIconHeight() / 2 + 1); // +1 is just to make it looks better.
            }
            // Font and colour are restored before the icon is painted so the smaller font and sort
            // colour do not carry over to later painting.
            g.setColor(oldColor);
            g.setFont(oldFont);
            if (SystemInfo.isWindowsVistaAbove() && "Windows".equals(UIManager.getLookAndFeel().getID())) {
                sortArrowIcon.paintIcon(this, g, sortIndexX, bounds.y + V_GAP);
            }
            else {
                // The arrow goes to the left of the right-aligned number, separated by
                // ARROW_TEXT_GAP.
                sortArrowIcon.paintIcon(this, g, bounds.x + bounds.width - sortArrowIcon.getIconWidth() - (length) - H_GAP - ARROW_TEXT_GAP, y + sortIndexY);
            }
        }
        else {
            if (SystemInfo.isWindowsVistaAbove() && "Windows".equals(UIManager.getLookAndFeel().getID())) {
                sortArrowIcon.paintIcon(this, g, bounds.x + bounds.width / 2 - sortArrowIcon.getIconWidth() / 2, bounds.y + V_GAP);
            }
            else {
                sortArrowIcon.paintIcon(this, g, bounds.x + bounds.width - sortArrowIcon.getIconWidth() - H_GAP, y + sortIndexY);
            }
        }
    }

    /**
     * Creates the sort icon.
     *
     * @param table     the table.
     * @param ascending true is sort order is ascending, otherwise false.
     * @return the Icon instance of the sort icon.
     */
    @Override
    protected Icon createSortIcon(SortableTable table, boolean ascending) {
        return table.createSortIcon(ascending);
    }
}

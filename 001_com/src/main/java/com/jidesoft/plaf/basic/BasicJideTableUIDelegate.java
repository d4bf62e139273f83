/*
 * Paints a JTable's visible area. paint turns the graphics clip into a row range and a column
 * range, then paintGrid draws the grid lines, paintCells draws each cell through paintCell and the
 * shared renderer pane, and paintDropLines runs last so drop indicators sit above the cells. When
 * the table is a JideTable, it supplies per-row and per-column grid colours, cell underlays and
 * overlays, editor bounds and renderer release; any other table gets plain JTable behaviour. The
 * table and renderer pane are fixed at construction and used by every paint method.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.JideTable;
import com.jidesoft.plaf.TableUIDelegate;
import com.jidesoft.utils.PortingUtils;
import com.jidesoft.utils.SystemInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Method;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints the grid, the cells, the dragged column and the drop lines of a table.
 *
 */
public class BasicJideTableUIDelegate implements TableUIDelegate {

    /**
     * The table being painted; every geometry, model and colour query goes through it.
     */
    protected JTable table;
    /**
     * Hosts renderer components while they are painted; paintCell stamps each renderer through it,
     * and paintCells empties it at the end of each pass.
     */
    protected CellRendererPane rendererPane;

    public BasicJideTableUIDelegate(JTable table, CellRendererPane rendererPane) {
        this.table = table;
        this.rendererPane = rendererPane;
    }


    /**
     * Finds the first and last visible row and column from the clip. It then paints the grid, the
     * cells and the drop lines in that order, skipping the cells only when a JideTable hides cell
     * content.
     */
    public void paint(Graphics g, JComponent c) {
        Rectangle clip = g.getClipBounds();

        Rectangle bounds = table.getBounds();
        // account for the fact that the graphics has already been translated
        // into the table's bounds
        bounds.y = 0;
        bounds.x = 0;

        // With no rows, no columns or a clip outside the table, only the drop lines are painted,
        // so a drop over an empty table still shows them.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 ||
                // this check prevents us from painting the entire table
                // when the clip doesn't intersect our bounds at all
                !bounds.intersects(clip)) {
            paintDropLines(g);
            return;
        }

        boolean ltr = table.getComponentOrientation().isLeftToRight();

        // The corner points are pulled just inside the clip so the lookups don't land on the next
        // row or column. For example, in left-to-right a clip with x 0 and width 100 gives
        // lowerRight.x 99, the last pixel of the clip, rather than the column starting at 100.
        Point upperLeft = clip.getLocation();
        if (!ltr) {
            upperLeft.x++;
        }
        Point lowerRight = new Point(clip.x + clip.width - (ltr ? 1 : 0),
                clip.y + clip.height);

        // rowAtPoint gives -1 for points outside the rows. rMin then falls back to 0, and
        // outOfBound records this for the older-JDK correction below.
        int rMin = table.rowAtPoint(upperLeft);
        int rMax = table.rowAtPoint(lowerRight);

        boolean outOfBound = false;
        if (rMin == -1) {
            rMin = 0;
            outOfBound = true;
        }
        // When tableHeight < (clip.y + clip.height), rMax will
        // be -1. Use the last row instead.
        if (rMax == -1) {
            rMax = table.getRowCount() - 1;
        }
        // Before JDK 6, when rMin was not found and rMax is the last row, a clip starting below
        // the screen height puts rMin about one visible page above rMax. For example, rMax 199,
        // visible height 400 and row height 20 give rMin = 199 - 20 - 1 = 178.
        if (outOfBound && !SystemInfo.isJdk6Above() && rMax == table.getRowCount() - 1) {
            // before jdk 6, recalculate rMin when the clip lies below the screen height
            Dimension size = PortingUtils.getLocalScreenSize(table);
            // if that's the case, we will recalc the rMin by simulating the case that we are scrolling.
            if (clip.y > size.height) {
                rMin = rMax - table.getVisibleRect().height / table.getRowHeight() - 1;
            }
        }

        // In right-to-left, column 0 is at the right edge, so the lowest column index comes from
        // lowerRight and the highest from upperLeft.
        int cMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
        int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
        if (cMin == -1) {
            cMin = 0;
        }
        // If the table does not have enough columns to fill the view we'll get
        // -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            cMax = table.getColumnCount() - 1;
        }

        paintGrid(g, rMin, rMax, cMin, cMax);
        // Only cell content can be hidden; the grid and drop lines are painted either way.
        if (!(table instanceof JideTable) || ((JideTable) table).isCellContentVisible()) {
            paintCells(g, rMin, rMax, cMin, cMax);
        }
        paintDropLines(g);
    }

    /**
     * Reuses BasicTableUI's non-public paintDropLines by reflection on the installed UI. On JDK 6
     * and above it returns at once when there is no drop location. Nothing is painted when the UI
     * does not descend from BasicTableUI or the method is not found.
     */
    void paintDropLines(Graphics g) {
        if (SystemInfo.isJdk6Above() && table.getDropLocation() == null)    {
            return;
        }
        // find BasicTableUI in the hierarchy of the UI class for the reflection
        Class uiClass = table.getUI().getClass();
        // The walk ends at BasicTableUI, or at null after Object, so a UI outside that hierarchy
        // leaves uiClass null.
        while (uiClass != BasicTableUI.class && uiClass != null)  {
            uiClass = uiClass.getSuperclass();
        }
        if (uiClass != null) {
            Method method = null;
            try {
                method = uiClass.getDeclaredMethod("paintDropLines", Graphics.class);
            }
            catch (Exception e) {
                // ignore
            }
            if (method != null) {
                // With no selected column, the short drop-line colour is replaced by the full
                // drop-line colour for the duration of the call. The previous value is read first
                // so the finally block can put it back.
                Color color = null;
                if (table.getSelectedColumn() < 0) {
                    color = UIManager.getColor("Table.dropLineShortColor");  // give it a short color for whole row selection.
                }
                try {
                    if (table.getSelectedColumn() < 0) {
                        UIManager.getDefaults().put("Table.dropLineShortColor", UIManager.getColor("Table.dropLineColor"));
                    }
                    // Access is opened only around the call, and finally closes it again whether
                    // the call succeeded or threw.
                    method.setAccessible(true);
                    // Any exception from the reflective call is swallowed, so the rest of painting
                    // continues.
                    method.invoke(table.getUI(), g);
                }
                catch (Exception e) {
                    // ignore
                }
                finally {
                    if (color != null) {
                        UIManager.getDefaults().put("Table.dropLineShortColor", color);
                    }
                    method.setAccessible(false);
                }
            }
        }
    }

    /**
     * Draws a horizontal line under each row from rMin to rMax and a vertical line at the right
     * edge of each column from cMin to cMax, spanning the union of the first and last cell
     * rectangles. For a JideTable, a non-null getGridColor(row) or getVerticalGridColor(column)
     * replaces the table grid colour for that line.
     */
    public void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        Rectangle damagedArea = minCell.union(maxCell);

        // lineHeight stays -1 unless the rows are walked, which happens when horizontal lines are
        // shown or a JideTable auto-resizes rows. It then holds the offset of the last horizontal
        // line from the damaged area's top.
        int lineHeight = -1;
        int tableWidth = damagedArea.x + damagedArea.width;
        int y = damagedArea.y;
        if (table.getShowHorizontalLines()) {
            for (int row = rMin; row <= rMax; row++) {
                Color rowGridColor = table instanceof JideTable ? ((JideTable) table).getGridColor(row) : null;
                if (rowGridColor != null) {
                    g.setColor(rowGridColor);
                }
                else {
                    g.setColor(table.getGridColor());
                }
                // Adding the row's height before drawing puts each line on the row's last pixel.
                // For example, with damagedArea.y 0 and heights 16 and 20, lines go at y 15 and
                // 35, and lineHeight becomes 35.
                y += table.getRowHeight(row);
                g.drawLine(damagedArea.x, y - 1, tableWidth - 1, y - 1);
                if (row == rMax) {
                    lineHeight = (y - 1) - damagedArea.y;
                }
            }
        }
        else if (table instanceof JideTable && ((JideTable) table).isRowAutoResizes()) {
            // Rows are summed without drawing, so lineHeight still reflects per-row heights for
            // the vertical lines.
            for (int row = rMin; row <= rMax; row++) {
                y += table.getRowHeight(row);
                if (row == rMax) {
                    lineHeight = (y - 1) - damagedArea.y;
                }
            }
        }

        g.setColor(table.getGridColor());

        if (table.getShowVerticalLines()) {
            TableColumnModel cm = table.getColumnModel();
            // Vertical lines start at y 0 and run to the larger of the damaged area's bottom and
            // the summed row height.
            int tableHeight = Math.max(damagedArea.y + damagedArea.height, lineHeight);

            if (table.getComponentOrientation().isLeftToRight()) {
                int x = damagedArea.x;
                for (int column = cMin; column <= cMax; column++) {
                    Color columnGridColor = table instanceof JideTable ? ((JideTable) table).getVerticalGridColor(column) : null;
                    if (columnGridColor != null) {
                        g.setColor(columnGridColor);
                    }
                    else {
                        g.setColor(table.getGridColor());
                    }
                    // Each line sits on the column's last pixel. For example, starting at x 0 with
                    // widths 75 and 100 gives lines at 74 and 174.
                    int w = cm.getColumn(column).getWidth();
                    x += w;
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
            }
            else {
                // In right-to-left, a line is first drawn at the damaged area's left edge. Columns
                // are then walked from cMax, which is leftmost, down to cMin.
                int x = damagedArea.x;
                g.drawLine(x, 0, x, tableHeight - 1);
                for (int column = cMax; column >= cMin; column--) {
                    Color columnGridColor = table instanceof JideTable ? ((JideTable) table).getVerticalGridColor(column) : null;
                    if (columnGridColor != null) {
                        g.setColor(columnGridColor);
                    }
                    else {
                        g.setColor(table.getGridColor());
                    }
                    int w = cm.getColumn(column).getWidth();
                    x += w;
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
            }
        }
    }

    /**
     * Linear search of the column model by identity. It returns the view index, or -1 when the
     * column is not in the model.
     */
    protected int viewIndexForColumn(TableColumn aColumn) {
        TableColumnModel cm = table.getColumnModel();
        for (int column = 0; column < cm.getColumnCount(); column++) {
            if (cm.getColumn(column) == aColumn) {
                return column;
            }
        }
        return -1;
    }

    /**
     * Moves one rectangle across each row by column widths instead of calling getCellRect for
     * every cell. The dragged column is skipped here and painted afterwards by paintDraggedArea at
     * its dragged position. Columns whose width minus margin is not positive are not painted.
     */
    private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();

        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect;
        TableColumn aColumn;
        int columnWidth;
        // When a JideTable asks for cell rectangles to always be recalculated, the editing cell's
        // editor is moved to the JideTable's editor rectangle before that cell is painted.
        boolean alwaysCalculate = table instanceof JideTable && ((JideTable) table).alwaysCalculateCellRect();

        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = rMin; row <= rMax; row++) {
                // getCellRect without margins sets the row's y and height and the starting x of
                // cMin; only x and width change after this.
                cellRect = table.getCellRect(row, cMin, false);
                for (int column = cMin; column <= cMax; column++) {
                    Rectangle editingCellRect = null;
                    if (table instanceof JideTable && table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
                        editingCellRect = ((JideTable) table).getEditorCellRect(row, column);
                    }

                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    // The width drops the column margin while x later advances by the full width,
                    // leaving the margin gap for the grid line. For example, width 80 and margin 1
                    // give a 79-pixel cell, and the next cell starts 80 pixels to the right.
                    cellRect.width = columnWidth - columnMargin;

                    if (aColumn != draggedColumn && cellRect.width > 0) {
                        if (alwaysCalculate && editingCellRect != null) {
                            adjustCellEditor(g, editingCellRect, row, column);
                        }
                        paintCell(g, cellRect, row, column);
                    }
                    cellRect.x += columnWidth;
                }
            }
        }
        else {
            for (int row = rMin; row <= rMax; row++) {
                cellRect = table.getCellRect(row, cMin, false);
                for (int column = cMin; column <= cMax; column++) {
                    Rectangle cellEditingRect = null;
                    if (table instanceof JideTable && table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
                        cellEditingRect = ((JideTable) table).getEditorCellRect(row, column);
                    }

                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    // In right-to-left, cMin's rectangle is already placed and each later column
                    // lies to its left, so x moves left by that column's own width. For example,
                    // cMin at x 300 and a next column 100 wide gives x 200.
                    if (column != cMin) {
                        cellRect.x -= columnWidth;
                    }
                    cellRect.width = columnWidth - columnMargin;

                    if (aColumn != draggedColumn && cellRect.width > 0) {
                        if (alwaysCalculate && cellEditingRect != null) {
                            adjustCellEditor(g, cellEditingRect, row, column);
                        }
                        paintCell(g, cellRect, row, column);
                    }
                }
            }
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            // The dragged column is painted after all other cells so it appears on top of them.
            paintDraggedArea(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }


        // Remove any renderers that may be left in the rendererPane.
        rendererPane.removeAll();
    }

    /**
     * Paints the column that is being dragged, at its dragged position, and fills its vacated spot.
     *
     * @param g The graphics context to use for drawing
     * @param rMin The first row to paint
     * @param rMax The last row to paint
     * @param draggedColumn The column being dragged
     * @param distance The distance the column has been dragged
     */
    public void paintDraggedArea(Graphics g, int rMin, int rMax,
                                 TableColumn draggedColumn, int distance) {

        int draggedColumnIndex = viewIndexForColumn(draggedColumn);
        if (draggedColumnIndex < 0) { // the dragged column is invisible. We shouldn't paint it.
            return;
        }
        // The vacated rectangle covers the dragged column from rMin to rMax including margins. The
        // same rectangle, shifted by distance, becomes the dragged image; distance is negative for
        // a drag to the left.
        Rectangle minCell = table.getCellRect(rMin, draggedColumnIndex, true);
        Rectangle maxCell = table.getCellRect(rMax, draggedColumnIndex, true);

        Rectangle vacatedColumnRect = minCell.union(maxCell);

        // Paint a gray well in the column's vacated spot.
        g.setColor(table.getParent().getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y,
                vacatedColumnRect.width, vacatedColumnRect.height);

        // Move to the where the cell has been dragged.
        vacatedColumnRect.x += distance;

        // Fill the background.
        g.setColor(table.getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y,
                vacatedColumnRect.width, vacatedColumnRect.height);

        // paint vertical grid lines if necessary
        if (table.getShowVerticalLines()) {
            g.setColor(table.getGridColor());
            // The left line is one pixel outside the moved rectangle, where a neighbour's
            // right-edge line would be, and the right line is on its last pixel, matching
            // paintGrid.
            int x1 = vacatedColumnRect.x;
            int y1 = vacatedColumnRect.y;
            int x2 = x1 + vacatedColumnRect.width - 1;
            int y2 = y1 + vacatedColumnRect.height - 1;
            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }

        for (int row = rMin; row <= rMax; row++) {
            // Render the cell value
            Rectangle r = table.getCellRect(row, draggedColumnIndex, false);
            // Cell content uses the margin-free rectangle, while the bottom grid line below uses
            // the full rectangle. Both are shifted by the same distance.
            r.x += distance;
            paintCell(g, r, row, draggedColumnIndex);

            // Paint the (lower) horizontal grid line if necessary.
            if (table.getShowHorizontalLines()) {
                Color rowGridColor = table instanceof JideTable ? ((JideTable) table).getGridColor(row) : null;
                if (rowGridColor != null) {
                    g.setColor(rowGridColor);
                }
                else {
                    g.setColor(table.getGridColor());
                }

                Rectangle rcr = table.getCellRect(row, draggedColumnIndex, true);
                rcr.x += distance;
                int x1 = rcr.x;
                int y1 = rcr.y;
                int x2 = x1 + rcr.width - 1;
                int y2 = y1 + rcr.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }

    /**
     * Skips the editing cell when the given rectangle equals the editor rectangle, so the live
     * editor is not painted over; a null rectangle or renderer paints nothing. Otherwise it
     * prepares the renderer, lets a JideTable paint an underlay, stamps the renderer, then paints
     * an overlay and releases the renderer.
     */
    public void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            // Only an exact match with the editor rectangle suppresses painting; any other
            // rectangle for the editing cell is still rendered.
            Rectangle editorRect = table instanceof JideTable ? ((JideTable) table).getEditorCellRect(row, column) : table.getCellRect(row, column, false);
            if (cellRect != null && cellRect.equals(editorRect)) {
                return;
            }
        }

        if (cellRect == null) {
            return;
        }

        TableCellRenderer renderer = table.getCellRenderer(row, column);
        if (renderer == null) {
            return;
        }

        Component component = table.prepareRenderer(renderer, row, column);
        if (component != null) {
            // Note: This is a special override for RTL support.
            component.setComponentOrientation(table.getComponentOrientation());
        }
        if (table instanceof JideTable) {
            // The underlay and overlay each get their own graphics copy, disposed afterwards.
            // Colour, clip or transform changes made there do not reach the renderer or later
            // cells.
            Graphics clonedGraphics = (Graphics2D) g.create();
            ((JideTable) table).paintCellUnderlay(
                    (Graphics2D) clonedGraphics,
                    component, row, column,
                    cellRect
            );
            clonedGraphics.dispose();
        }

        // The final true asks the renderer pane to validate the component before painting it.
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y,
                cellRect.width, cellRect.height, true);

        if (table instanceof JideTable) {
            Graphics clonedGraphics = (Graphics2D) g.create();
            ((JideTable) table).paintCellOverlay(
                    (Graphics2D) clonedGraphics,
                    component, row, column,
                    cellRect
            );
            clonedGraphics.dispose();
        }

        // The renderer component is handed back only after the overlay has been painted.
        if (table instanceof JideTable) {
            ((JideTable) table).releaseRendererComponent(
                    renderer, row, column, component);
        }
    }

    /**
     * Moves the table's editor component to the given rectangle and validates it, but only while
     * that cell is still the one being edited.
     */
    protected void adjustCellEditor(Graphics g, Rectangle editingCellRect, int row, int column) {
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component editor = table.getEditorComponent();
            editor.setBounds(editingCellRect);
            editor.validate();
        }
    }
}

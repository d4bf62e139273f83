/*
 * Paints and measures table header cells. Where a column name holds styled-label markup, or a
 * HeaderLineWrapModel gives the column wrap settings, a cached StyledLabel is drawn over the
 * header renderer; room is also reserved for header cell decorators, which are painted on top. The
 * delegate listens to the header, its table, the table model and the column model, so that the
 * styled-label cache and the preferred-height cache (both indexed by model column) are dropped
 * when names, fonts or models change. The mouse handlers share _mouseXOffset and
 * _currentMousePoint: mousePressed decides between resizing and dragging and sets the offset, and
 * mouseDragged then either resizes the column or calls dragColumn. paint walks the columns visible
 * in the clip, calls paintCell for each, and paints the dragged column last.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.FilterableTableHeaderCellDecorator;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableHeaderCellDecorator;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A UI delegate for table headers that paints styled labels and cell decorators and handles column resizing and
 * dragging.
 */
public class BasicCellStyleTableHeaderUIDelegate extends TableHeaderUIDelegate implements TableModelListener, PropertyChangeListener, TableColumnModelListener {

    protected JTableHeader _header;  // the table header this delegate serves
    /**
     * Every cell is painted through this pane, which the constructor receives from its caller;
     * paintCell and paint never create another one.
     */
    protected CellRendererPane _rendererPane;
    /**
     * The meaning depends on the gesture started in mousePressed. While resizing in left-to-right
     * it is the press x minus the column width, so mouseX minus the offset gives the new width.
     * While dragging it is the press x, and dragColumn advances it by each neighbor width the
     * column passes. It is 0 when neither gesture started.
     */
    protected int _mouseXOffset;
    /**
     * Last known mouse location, set by every mouse handler and set to null in mouseExited.
     * paintCell uses it to tell each decorator whether the mouse is over that decorator's strip of
     * the cell.
     */
    Point _currentMousePoint;

    /**
     * mouseMoved compares the header's cursor with this instance by identity, so setCursor is only
     * called when the cursor actually changes.
     */
    private Cursor _resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

    /**
     * Indexed by model column index. An entry is null when the column name is plain text with no
     * wrap settings. A null array means the cache is rebuilt on the next paint or measure.
     */
    StyledLabel[] _styledLabels; // styled labels for each column

    /**
     * Indexed by model column index; -1 marks a height that has not been computed yet. The array
     * is created lazily in getPreferredHeight and sized to the model's column count.
     */
    private int[] _preferredHeights; // height for each column

    /**
     * Key is "TableHeaderUIDelegate.instance"
     */
    private final static String CLIENT_PROPERTY_DELEGATE_INSTANCE = "TableHeaderUIDelegate.instance";

    /**
     * Key is TableHeaderUIDelegate.cellDecoratorProperties. While a cell is painted or measured, the value is an array
     * of two Booleans, isSelected and hasFocus.
     */
    final static String CLIENT_PROPERTY_CELL_DECORATOR_PROPERTIES = "TableHeaderUIDelegate.cellDecoratorProperties";

    /**
     * Registers for the header's table, font and columnModel properties, for column model events,
     * for the table's model property and for table model events. uninstallAllListeners removes the
     * same set. The header must already have a column model, because it is dereferenced here
     * without a check.
     */
    public BasicCellStyleTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        _header = header;
        _header.addPropertyChangeListener("table", this);
        _header.addPropertyChangeListener("font", this);
        _header.addPropertyChangeListener("columnModel", this);
        _header.getColumnModel().addColumnModelListener(this);
        if (_header.getTable() != null) {
            _header.getTable().addPropertyChangeListener("model", this);
            if (_header.getTable().getModel() != null) {
                _header.getTable().getModel().addTableModelListener(this);
            }
        }
        _rendererPane = rendererPane;
    }

    @Override
    public void uninstallAllListeners() {
        // Listeners are removed only from the table, model and column model that are current now.
        // When any of them was replaced earlier, propertyChange already moved the listener from
        // the old one to the new one.
        if (_header != null) {
            _header.removePropertyChangeListener("table", this);
            _header.removePropertyChangeListener("font", this);
            _header.removePropertyChangeListener("columnModel", this);
            _header.getColumnModel().removeColumnModelListener(this);
            if (_header.getTable() != null) {
                _header.getTable().removePropertyChangeListener("model", this);
                if (_header.getTable().getModel() != null) {
                    _header.getTable().getModel().removeTableModelListener(this);
                }
            }
        }
    }

    /**
     * Linear search by object identity through the view order. Returns -1 when the column is not
     * in the column model; for example, the third visible column gives 2 even if its model index
     * is 7.
     */
    public int viewIndexForColumn(TableColumn column) {
        TableColumnModel cm = _header.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i) == column) {
                return i;
            }
        }
        return -1;
    }

    protected TableCellRenderer getHeaderRenderer(TableColumn aColumn) {
        // A renderer set on the column takes precedence over the header's default renderer.
        TableCellRenderer renderer = aColumn.getHeaderRenderer();

        if (renderer == null) {
            renderer = _header.getDefaultRenderer();
        }

        return renderer;
    }

    /**
     * Used only on paintCell's fallback path, where the renderer must paint on its own. It is
     * called with the header value, isSelected false and row 0; focus is reported as false while
     * the header is being printed.
     */
    private Component getHeaderRenderer(int columnIndex) {
        TableColumn aColumn = _header.getColumnModel().getColumn(columnIndex);
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = _header.getDefaultRenderer();
        }
        boolean hasFocus = !_header.isPaintingForPrint() && _header.hasFocus();
        return renderer.getTableCellRendererComponent(_header.getTable(), aColumn.getHeaderValue(), false, hasFocus, 0, columnIndex);
    }

    /**
     * This method should return an Insets object describing the margin within the cell, (may be null for zero inset) for
     * descendants to use with their respective calculations.
     * <p/>
     * You can override this method to customize the default insets.
     *
     * @param g            the Graphics object for paint.
     * @param columnIndex  the column index of the grid cell.
     * @param baseCellRect the cell rect.
     *
     * @return the sum of the insets of all cell decorators, or null if there are none.
     */
    public Insets getBorderInsets(Graphics g, int columnIndex, Rectangle baseCellRect) {
        // Decorators are asked in list order. Each one is measured against the cell rect after the
        // insets of the decorators before it have been removed, and the insets are summed. For
        // example, in a 100-pixel-wide cell, a first decorator with right inset 16 leaves an
        // 84-pixel rect for the second.
        if (_header instanceof CellStyleTableHeader) {
            Insets insets = new Insets(0, 0, 0, 0);
            Rectangle rect = new Rectangle(baseCellRect);
            for (TableHeaderCellDecorator cellDecorator : ((CellStyleTableHeader) _header).getCellDecorators()) {
                if (cellDecorator != null) {
                    Insets decoratorInsets = cellDecorator.getInsets(g, _header, columnIndex, rect);
                    Rectangle returnRect = adjustPaintCellRect(rect, decoratorInsets);
                    if (decoratorInsets != null) {
                        insets.left += decoratorInsets.left;
                        insets.right += decoratorInsets.right;
                        insets.top += decoratorInsets.top;
                        insets.bottom += decoratorInsets.bottom;
                    }
                    rect = returnRect;
                }
            }
            // Returning null when every side is zero lets paintCell skip all border and panel work
            // for this cell.
            if (insets.top == 0 && insets.right == 0 && insets.bottom == 0 && insets.left == 0) {
                return null;
            }
            // Right-to-left swaps the summed left and right values. A sum of left 5 and right 20
            // is returned as left 20 and right 5.
            if (!_header.getComponentOrientation().isLeftToRight()) {
                return new Insets(insets.top, insets.right, insets.bottom, insets.left);
            }
            else {
                return insets;
            }
        }

        // A header that is not a CellStyleTableHeader has no decorators, so no margin is reserved.
        return null;
    }

    /**
     * The code to adjust cell rect to accommodate space taken by decorator.
     *
     * @param rect       the original cell rect.
     * @param decoratorInsets the final decorator insets.
     *
     * @return the new cell rect that can be used by base renderer to paint.
     */
    Rectangle adjustPaintCellRect(Rectangle rect, Insets decoratorInsets) {
        // Works on a copy so the caller's rectangle stays unchanged. With x 0, width 100 and
        // insets left 4, right 16, the result is x 4 and width 80 in left-to-right, or x 16 and
        // width 80 in right-to-left. Null insets give an unchanged copy.
        Rectangle returnRect = new Rectangle(rect);
        if (decoratorInsets != null) {
            if (_header.getComponentOrientation().isLeftToRight()) {
                returnRect.x += decoratorInsets.left;
            }
            else {
                returnRect.x += decoratorInsets.right;
            }
            returnRect.width -= (decoratorInsets.left + decoratorInsets.right);
            returnRect.y += decoratorInsets.top;
            returnRect.height -= (decoratorInsets.top + decoratorInsets.bottom);
        }
        return returnRect;
    }

    /**
     * Paint a header cell. The column's header renderer is used; if it is null, _header.getDefaultRenderer is used
     * instead.
     *
     * @param g                   the Graphics object to be drawn with
     * @param cellRect            the bounds of the cell to be drawn
     * @param columnIndex         the column index to be drawn
     * @param value               the value of the cell to be drawn.
     * @param isSelected          specified the cell is selected or not.
     * @param hasFocus            specified if the cell is the current cell.
     * @param drawDecorators      indicate if the decorators should be drawn.
     */
    @SuppressWarnings("CodeDuplication")
    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex, Object value,
                             boolean isSelected, boolean hasFocus, boolean drawDecorators) {
        // Decorators can read selection and focus for this cell from this client property. The
        // finally block at the end clears it, including after the early return when no renderer
        // exists.
        _header.putClientProperty(CLIENT_PROPERTY_CELL_DECORATOR_PROPERTIES, new Object[]{isSelected, hasFocus});
        try {
            TableColumn aColumn = _header.getColumnModel().getColumn(columnIndex);
            // if the column header changed, we should updated the cache.
            if (_styledLabels == null || aColumn.getModelIndex() >= _styledLabels.length) {
                buildStyledLabelCache();
            }
            // Fallback when the model index still cannot be used, including a negative index. The
            // renderer paints on its own, with no decorator margin, no styled label and no
            // decorators.
            if (_styledLabels == null || aColumn.getModelIndex() >= _styledLabels.length || aColumn.getModelIndex() < 0) {
                Component component = getHeaderRenderer(columnIndex);
                _rendererPane.paintComponent(g, component, _header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
            }
            else {
                TableCellRenderer cellRenderer = getHeaderRenderer(aColumn);
                if (cellRenderer == null) {
                    return ;
                }
                Component renderer = cellRenderer.getTableCellRendererComponent(_header.getTable(), value,
                        isSelected, hasFocus, 0, columnIndex);
                // The renderer receives the value passed in, and it takes the header's enabled
                // state so that a disabled header paints disabled cells.
                renderer.setEnabled(_header.isEnabled());

                Insets insets = getBorderInsets(g, columnIndex, cellRect);
                Insets rendererBorderInsets = null;
                Border originalBorder = null;
                JPanel panelH = null;
                // The decorators' margin is applied as a compound border: the renderer's own
                // border stays outside and an empty margin sits inside. The original border is
                // kept so it can be put back after painting.
                if (insets != null && renderer instanceof JComponent) {
                    originalBorder = ((JComponent) renderer).getBorder();
                    if (originalBorder != null) {
                        rendererBorderInsets = originalBorder.getBorderInsets(renderer);
                    }
                    Border border = createMarginBorder(insets, originalBorder);
                    ((JComponent) renderer).setBorder(border);
                    // If the renderer kept the new border, its insets already cover both borders.
                    // If the renderer refused it, the renderer is wrapped in a panel whose empty
                    // border supplies the margin, and the decorator insets are added to
                    // rendererBorderInsets. In both cases the styled label later lands at the same
                    // inner offset.
                    if (((JComponent) renderer).getBorder() == border) {
                        rendererBorderInsets = ((JComponent) renderer).getBorder().getBorderInsets(renderer);
                    }
                    else {
                        rendererBorderInsets.right += insets.right;
                        rendererBorderInsets.left += insets.left;
                        rendererBorderInsets.top += insets.top;
                        rendererBorderInsets.bottom += insets.bottom;
                        panelH = new JPanel(new BorderLayout());
                        panelH.add(renderer);
                        panelH.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
                    }
                }

                // The cached label for this model column. It may be null, in which case only the
                // renderer's own text is shown.
                StyledLabel styledLabel = _styledLabels[aColumn.getModelIndex()];

                // If the renderer returned text other than the value, that text is parsed as
                // styled-label markup. Only when parsing changes the text (so it held markup) does
                // the parsed label replace the cache entry. The cached heights of styled-label
                // columns are then reset, because the new text may need a different height.
                if (renderer instanceof JLabel && !JideSwingUtilities.equals(((JLabel) renderer).getText(), value)) {
                    StyledLabel label = StyledLabelBuilder.createStyledLabel(((JLabel) renderer).getText());
                    if (!JideSwingUtilities.equals(label.getText(), ((JLabel) renderer).getText())) { // the renderer text contains styled label markup
                        styledLabel = label;
                        _styledLabels[aColumn.getModelIndex()] = label;
                        clearHeightsCache(true, true);
                    }
                }

                Icon icon = null;
                // When a styled label will be drawn on top, the renderer's text and icon are
                // cleared so that it paints only its background and border. The icon is put back
                // after painting, before configureStyledLabel copies it to the label, so the label
                // draws the icon next to its styled text.
                if (styledLabel != null && renderer instanceof JLabel && JideSwingUtilities.equals(value, aColumn.getHeaderValue())) {
                    ((JLabel) renderer).setText("");
                    icon = ((JLabel) renderer).getIcon();
                    ((JLabel) renderer).setIcon(null);
                }

                // The cells painted here belong to the bottom row of a nested header, so the last
                // row index is passed to the customize and release hooks; a plain header uses row
                // 0.
                int nestRowIndex = _header instanceof NestedTableHeader ? ((NestedTableHeader) _header).getRowCount() - 1 : 0;  // nest header have multiple rows.
                // Whichever component is painted, the panel or the renderer itself, is customized
                // before painting and released after it, so per-cell changes do not leak into the
                // next cell.
                if (panelH != null) {
                    customizeRendererComponent(panelH, nestRowIndex, columnIndex, cellRect);
                    _rendererPane.paintComponent(g, panelH, _header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
                    releaseRendererComponent(panelH, nestRowIndex, columnIndex, cellRect);
                }
                else {
                    customizeRendererComponent(renderer, nestRowIndex, columnIndex, cellRect);
                    _rendererPane.paintComponent(g, renderer, _header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
                    releaseRendererComponent(renderer, nestRowIndex, columnIndex, cellRect);
                }

                if (icon != null && renderer instanceof JLabel) {
                    ((JLabel) renderer).setIcon(icon);
                }

                // Putting back the original border stops a shared renderer from collecting another
                // compound border on every paint.
                if (insets != null && renderer instanceof JComponent) {
                    ((JComponent) renderer).setBorder(originalBorder);
                }

                // Decorators paint after the renderer so they appear on top. Each one gets the
                // rect left over by the decorators before it, and a decorator with null insets
                // gets the full cell rect. The hover flag is true only while the mouse is inside
                // the current base rect but outside the part that remains after this decorator's
                // insets.
                if (_header instanceof CellStyleTableHeader) {
                    if (drawDecorators) {
                        Rectangle baseCellRect = new Rectangle(cellRect);
                        for (TableHeaderCellDecorator cellDecorator : ((CellStyleTableHeader) _header).getCellDecorators()) {
                            if (cellDecorator != null) {
                                Insets decoratorInsets = cellDecorator.getInsets(g, _header, columnIndex, baseCellRect);
                                Rectangle paintRect;
                                if (decoratorInsets == null) {
                                    paintRect = new Rectangle(cellRect);
                                }
                                else {
                                    paintRect = new Rectangle(baseCellRect);
                                }
                                cellDecorator.paint(g, _header, columnIndex, paintRect, isMouseOverPaintArea(_currentMousePoint, baseCellRect, decoratorInsets));
                                baseCellRect = adjustPaintCellRect(baseCellRect, decoratorInsets);
                            }
                        }
                    }
                }

                // The styled label is painted last, inside the renderer's border. With a cell at x
                // 0, width 100, height 24 and border insets of 2 on the left and right and 1 on
                // the top and bottom, it is painted at 2,1 with size 96 by 22. Right-to-left
                // offsets x by the right inset instead.
                if (styledLabel != null && renderer instanceof JLabel && JideSwingUtilities.equals(value, aColumn.getHeaderValue())) {
                    int x = cellRect.x;
                    int y = cellRect.y;
                    int width = cellRect.width;
                    int height = cellRect.height;
                    if (rendererBorderInsets == null) {
                        Border border1 = ((JLabel) renderer).getBorder();
                        if (border1 != null) {
                            rendererBorderInsets = border1.getBorderInsets(renderer);
                        }
                    }
                    if (rendererBorderInsets != null) {  // paint the styled label inside the renderer's border.
                        y += rendererBorderInsets.top;
                        height -= rendererBorderInsets.top + rendererBorderInsets.bottom;
                        width -= rendererBorderInsets.left + rendererBorderInsets.right;
                        if (_header.getComponentOrientation().isLeftToRight()) {
                            x += rendererBorderInsets.left;
                        }
                        else {
                            x += rendererBorderInsets.right;
                        }
                    }
                    // The label is made transparent so the background the renderer painted shows
                    // through.
                    styledLabel.setOpaque(false);
                    configureStyledLabel(renderer, styledLabel);
                    styledLabel.setSize(width, height);
                    customizeRendererComponent(styledLabel, nestRowIndex, columnIndex, new Rectangle(x, y, width, height));
                    // For the paint, the label's preferred width is set to the cell width so that
                    // wrapped text breaks to fit the cell. The finally block puts back the width
                    // that may have come from a HeaderLineWrapModel, so the cached label keeps its
                    // setting.
                    int preferredWidth = styledLabel.getPreferredWidth();
                    try {
                        styledLabel.setPreferredWidth(width);
                        _rendererPane.paintComponent(g, styledLabel, _header, x, y, width, height);
                    }
                    finally {
                        styledLabel.setPreferredWidth(preferredWidth);
                    }
                    releaseRendererComponent(styledLabel, nestRowIndex, columnIndex, new Rectangle(x, y, width, height));
                }
            }
        }
        finally {
            _header.putClientProperty(CLIENT_PROPERTY_CELL_DECORATOR_PROPERTIES, null);
        }
    }

    void configureStyledLabel(Component renderer, StyledLabel styledLabel) {
        // Copies font, colors, alignments, text position and icon from the renderer, so the
        // overlaid label looks like the renderer's own text.
        styledLabel.setFont(renderer.getFont());
        styledLabel.setBackground(renderer.getBackground());
        styledLabel.setForeground(renderer.getForeground());
        if (renderer instanceof JLabel) {
            styledLabel.setHorizontalAlignment(((JLabel) renderer).getHorizontalAlignment());
            styledLabel.setVerticalAlignment(((JLabel) renderer).getVerticalAlignment());
            styledLabel.setVerticalTextPosition(((JLabel) renderer).getVerticalTextPosition());
            styledLabel.setIcon(((JLabel) renderer).getIcon());
        }
    }

    /**
     * Keeps the original border outside and places an empty margin of the decorator insets inside
     * it. Subclasses can override this to build the margin differently.
     */
    protected Border createMarginBorder(Insets insets, Border originalBorder) {
        return BorderFactory.createCompoundBorder(originalBorder, BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
    }

    protected boolean isMouseOverPaintArea(Point point, Rectangle baseCellRect, Insets finalDecoratorInsets) {
        // A null point, such as after the mouse has left the header, never counts as hovering.
        if (point == null || baseCellRect == null) {
            return false;
        }

        // True only in the band between the base rect and the rect left after the insets. With
        // base x 0, width 100 and right inset 16, the point 90 is in the band but 50 is not. Null
        // insets leave no band, so the result is false.
        if (baseCellRect.contains(point)) {
            Rectangle returnRect = adjustPaintCellRect(baseCellRect, finalDecoratorInsets);
            return !returnRect.contains(point);
        }

        return false;
    }

    /**
     * Customize the renderer component. You may want to set opaque to false.
     *
     * @param rendererComponent the renderer component.
     * @param headerRowIndex  the header row index. The value is the row index in all header rows. If the header only has one
     *                          row, the value will always be 0. If the header has n rows, the value can be 0, 1, ..., n-1.
     * @param columnIndex        the column index. If the table is sorted or moved, the column index here is the view index, not
     *                          the model index.
     * @param cellRect          the cell rect.
     */
    protected void customizeRendererComponent(Component rendererComponent, int headerRowIndex, int columnIndex, Rectangle cellRect) {
        // A CellStyleTableHeader customizes the component itself; otherwise only the header's
        // component orientation is applied.
        if (_header instanceof CellStyleTableHeader) {
            ((CellStyleTableHeader) _header).customizeRendererComponent(rendererComponent, headerRowIndex, columnIndex, cellRect);
        }
        else {
            rendererComponent.applyComponentOrientation(_header.getComponentOrientation());
        }
    }

    /**
     * Release the renderer component.
     *
     * @param rendererComponent the renderer component.
     * @param headerRowIndex  the header row index. The value is the row index in all header rows. If the header only has one
     *                          row, the value will always be 0. If the header has n rows, the value can be 0, 1, ..., n-1.
     * @param columnIndex        the column index. If the table is sorted or moved, the column index here is the view index, not
     *                          the model index.
     * @param cellRect          the cell rect.
     */
    protected void releaseRendererComponent(Component rendererComponent, int headerRowIndex, int columnIndex, Rectangle cellRect) {
        // Only a CellStyleTableHeader has anything to undo; for other headers this does nothing.
        if (_header instanceof CellStyleTableHeader) {
            ((CellStyleTableHeader) _header).releaseRendererComponent(rendererComponent, headerRowIndex, columnIndex, cellRect);
        }
    }

    /**
     * Customize method. Subclass can override this method to do specific customization before paint.
     *
     * @param g    The graphics.
     * @param column The column being painted.
     * @param rect The cell rect that the column header is painted on.
     */
    protected void customizePaint(Graphics g, TableColumn column, Rectangle rect) {

    }

    /**
     * Paint the UI of a component.
     *
     * @param g           the Graphics object to be drawn with
     * @param component the component to be drawn
     */
    public void paint(Graphics g, JComponent component) {
        // Stores this delegate on the header under the instance key so it can be looked up from
        // there. The value is written only when it differs.
        if (_header.getClientProperty(CLIENT_PROPERTY_DELEGATE_INSTANCE) != this) {
            _header.putClientProperty(CLIENT_PROPERTY_DELEGATE_INSTANCE, this);
        }
        TableColumnModel columnModel = _header.getColumnModel();
        if (columnModel == null) {
            return;
        }

        // Find the first and last visible columns using columnAtPoint() and getHeaderRect().

        boolean ltr = _header.getComponentOrientation().isLeftToRight();
        // The first and last columns to paint come from the clip's left and right edges. In
        // right-to-left the edges are swapped, so columnIndex is still the lower view index. A
        // CellStyleTableHeader is asked through originalColumnAtPoint rather than columnAtPoint.
        Rectangle clip = g.getClipBounds();
        Point leftPoint = clip.getLocation();
        Point rightPoint = new Point(clip.x + clip.width - 1, clip.y);
        int columnIndex;
        if (_header instanceof CellStyleTableHeader) {
            columnIndex = ((CellStyleTableHeader) _header).originalColumnAtPoint(ltr ? leftPoint : rightPoint);
        }
        else {
            columnIndex = _header.columnAtPoint(ltr ? leftPoint : rightPoint);
        }
        int lastColumnIndex;
        if (_header instanceof CellStyleTableHeader) {
            lastColumnIndex = ((CellStyleTableHeader) _header).originalColumnAtPoint(ltr ? rightPoint : leftPoint);
        }
        else {
            lastColumnIndex = _header.columnAtPoint(ltr ? rightPoint : leftPoint);
        }

        // -1 means the edge lies past the columns, so painting is clamped to the first or last
        // column.
        if (columnIndex == -1) {
            columnIndex = 0;
        }
        if (lastColumnIndex == -1) {
            lastColumnIndex = columnModel.getColumnCount() - 1;
        }

        // A zero margin makes every cell exactly as wide as its column.
        int columnMargin = 0;

        _header.getSize();
        // Painting starts at the leftmost cell. That is the lowest view index in left-to-right,
        // and the highest view index in right-to-left, where higher indices sit on the left.
        Rectangle cellRect = _header.getHeaderRect(ltr ? columnIndex : lastColumnIndex);

        TableColumn draggedColumn = _header.getDraggedColumn();
        Rectangle draggedCellRect = null;

        // Both loops move x to the right by each column's width. In right-to-left they walk view
        // indices downward to do so. Y and height come from each column's own header rect. The
        // dragged column is skipped and its rect remembered, so it can be painted over everything
        // else.
        if (_header.getComponentOrientation().isLeftToRight()) {
            for (int column = columnIndex; column <= lastColumnIndex; column++) {
                Rectangle headerRect = _header.getHeaderRect(column);
                cellRect.y = headerRect.y;
                cellRect.height = headerRect.height;
                TableColumn aColumn = columnModel.getColumn(column);
                cellRect.width = aColumn.getWidth() + columnMargin;
                customizePaint(g, aColumn, cellRect);
                if (aColumn != draggedColumn) {
                    paintCell(g, cellRect, column, aColumn.getHeaderValue(), false, false, true);
                }
                else {
                    draggedCellRect = (Rectangle) cellRect.clone();
                }
                cellRect.x += cellRect.width;
            }
        }
        else {
            for (int column = lastColumnIndex; column >= columnIndex; column--) {
                Rectangle headerRect = _header.getHeaderRect(column);
                cellRect.y = headerRect.y;
                cellRect.height = headerRect.height;
                TableColumn aColumn = columnModel.getColumn(column);
                cellRect.width = aColumn.getWidth() + columnMargin;
                customizePaint(g, aColumn, cellRect);
                if (aColumn != draggedColumn) {
                    paintCell(g, cellRect, column, aColumn.getHeaderValue(), false, false, true);
                }
                else {
                    draggedCellRect = (Rectangle) cellRect.clone();
                }
                cellRect.x += cellRect.width;
            }
        }

        // Paint the dragged column last so that it appears on top.
        if (draggedColumn != null && draggedCellRect != null) {
            // Reached only when the dragged column fell inside the painted range. Its home slot is
            // erased with the parent's background, and the cell is then filled and painted shifted
            // by the dragged distance; for example, a home x of 200 with a distance of -30 paints
            // it at 170.
            int columnViewIndex = viewIndexForColumn(draggedColumn);
            Rectangle draggedRect = _header.getHeaderRect(columnViewIndex);
            draggedRect.y = draggedCellRect.y;
            draggedRect.height = draggedCellRect.height;
            g.setColor(_header.getParent().getBackground());
            g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width, draggedRect.height); // erase column region
            draggedRect.x += _header.getDraggedDistance();
            g.setColor(_header.getBackground());
            g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width, draggedRect.height); // fill the dragged column region
            customizePaint(g, draggedColumn, draggedRect);
            paintCell(g, draggedRect, columnViewIndex, draggedColumn.getHeaderValue(), false, false, true);
        }
    }

    /**
     * The maximum of the per-column preferred heights across all view columns. A -1 from a column
     * that cannot be measured never wins because the maximum starts at 0, and a header with no
     * columns gets height 0.
     */
    protected int getHeaderPreferredHeight() {
        int height = 0;
        TableColumnModel columnModel = _header.getColumnModel();
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            int preferredHeight = getPreferredHeight(column);
            height = Math.max(preferredHeight, height);
        }
        return height;
    }

    /**
     * The width is summed as a long and capped at Integer.MAX_VALUE, so many very wide columns
     * cannot overflow into a negative width.
     */
    private Dimension createHeaderSize(long width) {
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, getHeaderPreferredHeight());
    }

    public Dimension getPreferredSize(JComponent component) {
        // The header's preferred width is the sum of the columns' preferred widths, not their
        // current widths.
        long width = 0;
        Enumeration enumeration = _header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        return createHeaderSize(width);
    }

    public void mouseClicked(MouseEvent e) {
        // A click only records where the mouse is; the press and release handlers do the real
        // work.
        _currentMousePoint = e.getPoint();
    }

    public void mouseDragged(MouseEvent e) {
        // Every drag event updates the point that paintCell uses for decorator hover.
        _currentMousePoint = e.getPoint();
        int mouseX = e.getX();
        TableColumn resizingColumn = _header.getResizingColumn();
        TableColumn draggedColumn = _header.getDraggedColumn();
        boolean isLeftToRight = _header.getComponentOrientation().isLeftToRight();

        // The new width is measured from the offset set in mousePressed. In left-to-right,
        // pressing at x 250 on the right edge of a 100-pixel column gives offset 150, so dragging
        // to 280 gives width 130. In right-to-left the width is the offset minus mouseX.
        if (resizingColumn != null) {
            int oldWidth = resizingColumn.getWidth();
            int newWidth;
            if (isLeftToRight) {
                newWidth = mouseX - _mouseXOffset;
            }
            else {
                newWidth = _mouseXOffset - mouseX;
            }
            resizeColumn(resizingColumn, newWidth);

            // The remaining table and viewport adjustment needs the header to sit in a viewport
            // inside a JScrollPane; otherwise only the column width changes.
            if (_header.getParent() == null || _header.getParent().getParent() == null || !(_header.getParent().getParent() instanceof JScrollPane)) {
                return;
            }
            JScrollPane scrollPane = (JScrollPane) _header.getParent().getParent();

            JTable table = _header.getTable();
            if (table != null) {
                boolean headerForFooterTable = false;
                // A table marks its TableScrollPane through this client property. A table that is
                // one of that pane's column footer tables is handled like the right-to-left case.
                Object parentTableScrollPane = table.getClientProperty("TableScrollPane.Parent");
                if (parentTableScrollPane instanceof TableScrollPane) {
                    TableScrollPane tableScrollPane = (TableScrollPane) parentTableScrollPane;
                    if (tableScrollPane.getColumnFooterTable() == table || tableScrollPane.getRowHeaderColumnFooterTable() == table || tableScrollPane.getRowFooterColumnFooterTable() == table) {
                        headerForFooterTable = true;
                    }
                }

                // The table size is adjusted manually only when both the scroll pane and the header are
                // right-to-left, or when the table is a column footer table of a TableScrollPane.
                if ((!scrollPane.getComponentOrientation().isLeftToRight() && !isLeftToRight) || headerForFooterTable) {
                    JViewport viewport = scrollPane.getViewport();
                    int viewPortWidth = viewport.getWidth();

                    // The table grows or shrinks by the width change. With auto-resize off and a
                    // table at least as wide as the viewport, the view also scrolls by the change,
                    // clamped between 0 and the table width minus the viewport width. Shifting the
                    // offset keeps later widths measured from the moved content; for example, a
                    // change of 10 moves both the view and the offset by 10.
                    int changeAmount = newWidth - oldWidth;
                    int newTableWidth = table.getWidth() + changeAmount;
                    Dimension newSize = table.getSize();
                    newSize.width += changeAmount;
                    table.setSize(newSize);

                    if (newTableWidth >= viewPortWidth && table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                        Point viewPosition = viewport.getViewPosition();
                        viewPosition.x = Math.max(0, Math.min(newTableWidth - viewPortWidth, viewPosition.x + changeAmount));
                        viewport.setViewPosition(viewPosition);

                        // Update the original X offset value.
                        _mouseXOffset += changeAmount;
                    }
                }
            }
        }
        else if (draggedColumn != null) {
            // A reorder drag instead works from the column's current view index, which changes as
            // columns swap.
            int oldViewIndex = viewIndexForColumn(draggedColumn);
            dragColumn(oldViewIndex, mouseX);
        }
        // Rollover is updated after the resize or move, so the highlight follows the column now
        // under the pointer.
        updateRolloverColumn(e.getPoint());
    }

    /**
     * Drag the column. The inner cause of the drag is moving column in ColumnModel.
     *
     * @param oldViewIndex the view index of the dragged column
     * @param mouseX       the x position of the mouse
     */
    protected void dragColumn(int oldViewIndex, int mouseX) {
        // delta is how far the mouse has moved from the offset. The neighbor in that direction,
        // mirrored in right-to-left, is swapped in once the mouse passes half of its width. The
        // recursion handles passing several columns in one event. With an 80-pixel neighbor and
        // delta 50, the columns swap, the offset grows by 80 and the recursion sees delta -30,
        // which does not pass the swapped-back neighbor, so the dragged distance becomes -30.
        int delta = mouseX - _mouseXOffset;

        // Compare the neighbor column's center to the drag gesture's current position.
        int direction = (delta < 0) ? -1 : 1; // Direction of the drag.
        int newViewIndex = oldViewIndex + (_header.getComponentOrientation().isLeftToRight() ? direction : -direction);

        if ((0 <= newViewIndex)
                && (newViewIndex < _header.getColumnModel().getColumnCount())) {
            TableColumn newColumn = _header.getColumnModel().getColumn(newViewIndex);
            // A neighbor whose model column is not draggable is never swapped, so the dragged
            // column cannot move past it.
            if (newColumn != null && isColumnDraggable(newColumn.getModelIndex())) {
                int newColumnWidth = newColumn.getWidth();
                if (Math.abs(delta) > (newColumnWidth / 2)) {
                    _mouseXOffset += direction * newColumnWidth;
                    _header.setDraggedDistance(delta - direction * newColumnWidth);
                    // Cursor has crossed half way of the neighbor column. Exchange them.
                    _header.getColumnModel().moveColumn(oldViewIndex, newViewIndex);
                    dragColumn(newViewIndex, mouseX);
                    return;
                }
            }
        }
        setDraggedDistance(oldViewIndex, delta);
    }

    void setDraggedDistance(int oldViewIndex, int delta) {
        // A view index of -1 means the column is no longer in the column model, so only the
        // distance is stored.
        _header.setDraggedDistance(delta);
        // Moving the column to its own position fires a column moved event so the dragged column gets repainted.
        if (oldViewIndex != -1) {
            _header.getColumnModel().moveColumn(oldViewIndex, oldViewIndex);
        }
    }

    /**
     * Subclasses can override this to change how widths are applied. TableColumn.setWidth keeps
     * the width between the column's minimum and maximum widths.
     */
    protected void resizeColumn(TableColumn column, int newWidth) {
        column.setWidth(newWidth);
    }

    /**
     * @param modelIndex the model index of the column
     *
     * @return true if this column is draggable.
     *
     * @see com.jidesoft.grid.ColumnDraggableSupport#isColumnDraggable(int)
     */
    boolean isColumnDraggable(int modelIndex) {
        // Looks through the table's model wrappers for a ColumnDraggableSupport model and converts
        // the model index into that model's column. Any column counts as draggable when there is
        // no table, no such model, or the converted index lies outside that model.
        if (_header != null && _header.getTable() != null) {
            TableModel model = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), ColumnDraggableSupport.class);
            if (model instanceof ColumnDraggableSupport) {
                int actualColumnIndex = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(), modelIndex, model);
                if (actualColumnIndex >= 0 && actualColumnIndex < model.getColumnCount()) {
                    return ((ColumnDraggableSupport) model).isColumnDraggable(actualColumnIndex);
                }
            }
        }
        return true;
    }

    public void mousePressed(MouseEvent e) {
        // A right click on a header with a popup menu starts no drag. The reset just below clears
        // every gesture anyway, so each press starts from a clean state.
        if (SwingUtilities.isRightMouseButton(e) && _header.getComponentPopupMenu() != null) {
            _header.setDraggedColumn(null);
        }
        _currentMousePoint = e.getPoint();
        _header.setDraggedColumn(null);
        _header.setResizingColumn(null);
        _header.setDraggedDistance(0);

        Point p = e.getPoint();

        // Locate the column under the column separator
        // if resizingAllowed is true and reorderingAllowed is true;
        // otherwise pick up the column for reordering.
        TableColumnModel columnModel = _header.getColumnModel();
        // Prefers resizing. Near the edge of a resizable column, the offset is chosen so that
        // mouseX minus the offset equals the current width; in left-to-right, pressing at 250 on a
        // 100-pixel column gives 150. Otherwise a drag starts if reordering is allowed, the press
        // is not above the y returned by getActualHeaderY, and the column is draggable. With
        // neither, the offset is 0.
        int index = _header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) _header).originalColumnAtPoint(p) : _header.columnAtPoint(p);
        int mouseX = 0;

        if (index != -1) {
            TableColumn resizingColumn = getResizingColumn(p, index);

            if (canResize(resizingColumn)) {
                _header.setResizingColumn(resizingColumn);
                if (_header.getComponentOrientation().isLeftToRight()) {
                    mouseX = p.x - resizingColumn.getWidth();
                }
                else {
                    mouseX = p.x + resizingColumn.getWidth();
                }
                startResizingColumn(p, resizingColumn);
            }
            else if (_header.getReorderingAllowed()) {
                int y = 0;
                if (_header instanceof CellStyleTableHeader) {
                    y = ((CellStyleTableHeader) _header).getActualHeaderY();
                }
                if (p.y >= y) {
                    TableColumn hitColumn = columnModel.getColumn(index);
                    if (isColumnDraggable(hitColumn.getModelIndex())) {
                        _header.setDraggedColumn(hitColumn);
                        mouseX = p.x;
                    }
                }
            }
        }
        _mouseXOffset = mouseX;
    }

    public void mouseMoved(MouseEvent e) {
        // Over a resizable column edge the resize cursor is shown; elsewhere the header's default
        // cursor. A CellStyleTableHeader supplies its own default.
        Point p = e.getPoint();
        _currentMousePoint = p;

        // Locate the column under the column separator if resizingAllowed is true
        int columnIndex = _header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) _header).originalColumnAtPoint(p) : _header.columnAtPoint(p);
        Cursor cursor = _header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) _header).getDefaultCursor() : Cursor.getDefaultCursor();
        if (canResize(getResizingColumn(p, columnIndex))) {
            if (_header.getCursor() != _resizeCursor) {
                _header.setCursor(_resizeCursor);
            }
        }
        else {
            if (_header.getCursor() != cursor) {
                _header.setCursor(cursor);
            }
        }
        updateRolloverColumn(e.getPoint());
    }

    public void mouseReleased(MouseEvent e) {
        // Clears the drag and its offset but not the resizing column; the next mousePressed resets
        // that. The second repaint and the invalidation happen only when reordering is disabled.
        _currentMousePoint = e.getPoint();
        _header.setDraggedColumn(null);
        _header.setDraggedDistance(0);
        _header.repaint();
        updateRolloverColumn(e.getPoint());
        if (!_header.getReorderingAllowed()) {
            _header.invalidate();
            _header.repaint();
        }
    }

    public void mouseEntered(MouseEvent e) {
        _currentMousePoint = e.getPoint();
        updateRolloverColumn(e.getPoint());
    }

    public void mouseExited(MouseEvent e) {
        // Clearing the point turns off decorator hover on the next paint, and rollover is reset to
        // no column.
        _currentMousePoint = null;
        if (_header.getUI() instanceof DelegateTableHeaderUI) {
            ((DelegateTableHeaderUI) _header.getUI()).setRolloverColumn(-1);
        }
    }

    void updateRolloverColumn(Point p) {
        // While a column is being dragged no rollover column is reported (-1); otherwise it is the
        // view column under the point.
        int rolloverColumn = -1;
        if (_header.getDraggedColumn() == null) rolloverColumn = _header.columnAtPoint(p);
        if (_header.getUI() instanceof DelegateTableHeaderUI) {
            ((DelegateTableHeaderUI) _header.getUI()).setRolloverColumn(rolloverColumn);
        }
    }

    private boolean canResize(TableColumn column) {
        // Resizing needs a column near the pointer, resizing allowed on the header, and the column
        // itself resizable.
        return (column != null) && _header.getResizingAllowed() && column.getResizable();
    }

    /**
     * Returns the column whose edge is under the point.
     *
     * @param p           the point
     * @param columnIndex the column index at the point
     *
     * @return the column to resize, or null if the point is not near a column edge.
     */
    public TableColumn getResizingColumn(Point p, int columnIndex) {
        // The column rect is shrunk by 3 pixels on each side; a point inside what remains is not
        // near an edge. Near the left half the left edge counts, so in left-to-right the previous
        // column is resized. For a column spanning 100 to 199, the point 101 selects the column
        // before it and 198 selects the column itself. The left edge of column 0 gives -1, so null
        // is returned.
        if (columnIndex < -1 || columnIndex >= _header.getColumnModel().getColumnCount()) {
            return null;
        }

        Rectangle r = _header.getHeaderRect(columnIndex);
        r.grow(-3, 0);
        if (r.contains(p)) {
            return null;
        }

        int midPoint = r.x + r.width / 2;
        int columnIndex2;
        if (_header.getComponentOrientation().isLeftToRight()) {
            columnIndex2 = (p.x < midPoint) ? columnIndex - 1 : columnIndex;
        }
        else {
            columnIndex2 = (p.x < midPoint) ? columnIndex : columnIndex - 1;
        }
        if (columnIndex2 < 0 || columnIndex2 >= _header.getColumnModel().getColumnCount()) {
            return null;
        }
        return _header.getColumnModel().getColumn(columnIndex2);
    }

    /**
     * Customization method. Subclass can override this method to do specific customization when startResizingColumn an existing column.
     *
     * @param p    The mouse location
     * @param resizingColumn The column being resized
     */
    protected void startResizingColumn(Point p, TableColumn resizingColumn) {
        
    }

    /**
     * Returns true if this table header contains a <code>StyledLabel</code> as it's renderer, false otherwise.
     *
     * @return true if this table header contains a <code>StyledLabel</code> as it's renderer, false otherwise.
     */
    public boolean hasStyledLabelColumn() {
        // Returns false while the cache has not been built yet, even when some columns would get
        // labels once it is built.
        if (_styledLabels == null)
            return false;
        for (StyledLabel label : _styledLabels) {
            if (label != null)
                return true;
        }
        return false;
    }

    /**
     * Create cached styled label. The cached is used for fast processing.
     */
    private void buildStyledLabelCache() {
        // Builds one entry per model column. An entry is kept only when parsing the column name as
        // markup changes the text, or when the line-wrap model gives the column any positive row
        // count or width. With no table or model the cache is empty, so every later lookup takes
        // the plain-renderer path.
        _styledLabels = null; // default

        if (_header.getTable() == null || _header.getTable().getModel() == null) {
            _styledLabels = new StyledLabel[0];
            return;
        }

        TableModel model = _header.getTable().getModel();
        // The HeaderLineWrapModel is found through any model wrappers and may be null, in which
        // case only markup decides.
        HeaderLineWrapModel lineWrapModel = (HeaderLineWrapModel) TableModelWrapperUtils.getActualTableModel(model, HeaderLineWrapModel.class);
        int columnCount = model.getColumnCount();
        _styledLabels = new StyledLabel[columnCount];
        for (int i = 0; i < columnCount; i++) {
            String columnName = model.getColumnName(i);
            if (columnName != null) {
                StyledLabel label = StyledLabelBuilder.createStyledLabel(columnName);
                boolean isLabelCreated = false;
                if (lineWrapModel != null) {
                    // Each wrap setting from the model turns on line wrap but is applied only when
                    // the markup did not already set that value (value 0 or less), so markup takes
                    // precedence.
                    if (lineWrapModel.getPreferredRows(i) >= 1) {
                        isLabelCreated = true;
                        label.setLineWrap(true);
                        if (label.getRows() <= 0) {
                            label.setRows(lineWrapModel.getPreferredRows(i));
                        }
                    }
                    if (lineWrapModel.getMaximumRows(i) >= 1) {
                        isLabelCreated = true;
                        label.setLineWrap(true);
                        if (label.getMaxRows() <= 0) {
                            label.setMaxRows(lineWrapModel.getMaximumRows(i));
                        }
                    }
                    if (lineWrapModel.getMinimumRows(i) >= 1) {
                        isLabelCreated = true;
                        label.setLineWrap(true);
                        if (label.getMinRows() <= 0) {
                            label.setMinRows(lineWrapModel.getMinimumRows(i));
                        }
                    }
                    if (lineWrapModel.getPreferredWidth(i) >= 1) {
                        isLabelCreated = true;
                        label.setLineWrap(true);
                        if (label.getPreferredWidth() <= 0) {
                            label.setPreferredWidth(lineWrapModel.getPreferredWidth(i));
                        }
                    }
                }
                // A plain name with no wrap settings leaves a null entry, and the renderer paints
                // such a column alone.
                if (isLabelCreated || !JideSwingUtilities.equals(columnName, label.getText())) {
                    _styledLabels[i] = label;
                }
            }
        }
    }

    public void tableChanged(final TableModelEvent e) {
        // Only a null event or a header-row update for all columns, as fired when the structure or
        // the names change, clears the caches. Ordinary data changes leave the header alone.
        if (e == null || (e.getFirstRow() == TableModelEvent.HEADER_ROW && e.getColumn() == TableModelEvent.ALL_COLUMNS) && e.getType() == TableModelEvent.UPDATE) {
            invalidateCache(true);
        }
    }

    public void columnAdded(TableColumnModelEvent e) {
        // Adding or removing columns resets every cached height, and also the styled-label heights
        // in the headers of sibling tables in the same TableScrollPane.
        clearHeightsCache(true, false);
    }

    public void columnRemoved(TableColumnModelEvent e) {
        clearHeightsCache(true, false);
    }

    /**
     * Moves, margin changes and selection changes need no work, because both caches are keyed by
     * model index rather than view index.
     */
    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    public void propertyChange(PropertyChangeEvent event) {
        // On a new table, the model listeners move from the old table and its model to the new
        // ones. Removing before adding keeps a single registration even if this delegate was
        // already listening.
        if ("table".equals(event.getPropertyName())) {
            Object oValue = event.getOldValue();
            if (oValue instanceof JTable) {
                ((JTable) oValue).removePropertyChangeListener("model", this);
                if (((JTable) oValue).getModel() != null) {
                    ((JTable) oValue).getModel().removeTableModelListener(this);
                }
            }
            Object nValue = event.getNewValue();
            if (nValue instanceof JTable) {
                ((JTable) nValue).removePropertyChangeListener("model", this);
                ((JTable) nValue).addPropertyChangeListener("model", this);
                if (((JTable) nValue).getModel() != null) {
                    ((JTable) nValue).getModel().removeTableModelListener(this);
                    ((JTable) nValue).getModel().addTableModelListener(this);
                }
            }
            invalidateCache(true);
        }
        else if ("font".equals(event.getPropertyName())) {
            // A font change alters text metrics, so the heights are recomputed; the styled labels
            // themselves stay valid.
            clearHeightsCache(true, false);
        }
        else if ("model".equals(event.getPropertyName())) {
            // A new table model moves the table model listener, and both caches are cleared
            // because the column names may differ.
            Object oValue = event.getOldValue();
            if (oValue instanceof TableModel) {
                ((TableModel) oValue).removeTableModelListener(this);
            }
            Object nValue = event.getNewValue();
            if (nValue instanceof TableModel) {
                ((TableModel) nValue).removeTableModelListener(this);
                ((TableModel) nValue).addTableModelListener(this);
            }
            invalidateCache(true);
        }
        else if ("columnModel".equals(event.getPropertyName())) {
            // Only the listener moves. The caches are keyed by model index and stay valid when the
            // view order changes.
            Object oValue = event.getOldValue();
            if (oValue instanceof TableColumnModel) {
                ((TableColumnModel) oValue).removeColumnModelListener(this);
            }
            Object nValue = event.getNewValue();
            if (nValue instanceof TableColumnModel) {
                ((TableColumnModel) nValue).removeColumnModelListener(this);
                ((TableColumnModel) nValue).addColumnModelListener(this);
            }
        }
    }

    void clearStyledLabelCache() {
        // A null cache makes the next paint or measure rebuild it from the model.
        _styledLabels = null;
    }

    void clearHeightsCache(boolean fullCache, boolean clearOnlyStyledLabelCache) {
        // Does nothing when no heights have been computed yet. Otherwise, in only-styled mode with
        // arrays of matching length, only the columns with a styled label are marked stale.
        // Otherwise the array is resized to the model's column count and every entry is set to -1.
        if (_preferredHeights != null) {
            if (clearOnlyStyledLabelCache && _styledLabels != null && _styledLabels.length == _preferredHeights.length) { // only invalidates those with text in styled label.
                for (int i = 0; i < _styledLabels.length; i++) {
                    if (_styledLabels[i] != null) {
                        _preferredHeights[i] = -1;
                    }
                }
            }
            else {
                if (_header != null && _header.getTable() != null && _header.getTable().getModel() != null) {
                    _preferredHeights = new int[_header.getTable().getModel().getColumnCount()];
                }
                Arrays.fill(_preferredHeights, -1);
            }
        }

        // clear the heights cache of the headers of the other child tables in the same TableScrollPane.
        if (fullCache && _header != null) {
            if (_header.getTable() != null) {
                Object parentTable = _header.getTable().getClientProperty("TableScrollPane.Parent");
                if (parentTable instanceof TableScrollPane) {
                    for (JTable table : ((TableScrollPane) parentTable).getAllChildTables()) {
                        if (table != _header.getTable() && table != null && table.getTableHeader() != null && table.getColumnCount() > 0) {
                            if (table.getTableHeader().getUI() instanceof DelegateTableHeaderUI && (((DelegateTableHeaderUI) table.getTableHeader().getUI()).getHeaderUIDelegate() instanceof BasicCellStyleTableHeaderUIDelegate)) {
                                ((BasicCellStyleTableHeaderUIDelegate) ((DelegateTableHeaderUI) table.getTableHeader().getUI()).getHeaderUIDelegate()).clearHeightsCache(false, true);
                            }
                        }
                    }
                }
            }
        }
    }

    public void invalidateCache(boolean fullCache) {
        // Used when names or models change: both caches go, and fullCache decides whether sibling
        // headers are cleared too.
        clearStyledLabelCache();
        clearHeightsCache(fullCache, false);
    }

    /**
     * Get the preferred height for a column. The width of the label is equals to the column width.
     *
     * @param columnIndex the view index of the column
     *
     * @return the preferred height of the header renderer, or -1 if it cannot be determined.
     */
    public int getPreferredHeight(int columnIndex) {
        // The view index is converted to a model index for the cache, which grows to the model's
        // column count when it is missing or too short. A stored value of 0 or more is returned as
        // is. Otherwise the renderer's preferred size is used, or, for a styled-label column, the
        // label's height when laid out at the column width minus the horizontal insets.
        if (_header.getTable() == null) {
            return -1;
        }
        int modelIndex = _header.getTable().convertColumnIndexToModel(columnIndex);
        if (_preferredHeights == null || modelIndex >= _preferredHeights.length) {
            _preferredHeights = new int[_header.getTable().getModel().getColumnCount()];
            Arrays.fill(_preferredHeights, -1);
        }
        if (modelIndex >= _preferredHeights.length || modelIndex < 0) {
            return -1;
        }
        else if (_preferredHeights[modelIndex] >= 0) {
            return _preferredHeights[modelIndex]; // cached value
        }

        TableColumn aColumn = _header.getColumnModel().getColumn(columnIndex);

        // if the column header changed, we should updated the cache.
        if (_styledLabels == null || columnIndex >= _styledLabels.length) {
            buildStyledLabelCache();
        }
        TableCellRenderer cellRenderer = getHeaderRenderer(aColumn);
        if (cellRenderer == null) {
            return -1;
        }
        Component renderer = cellRenderer.getTableCellRendererComponent(_header.getTable(), aColumn.getHeaderValue(),
                false, false, 0, columnIndex);
        Dimension preferred = renderer.getPreferredSize();

        // For a 120-pixel column with insets of 2 on the left and right and 1 on the top and
        // bottom, the label is laid out 116 pixels wide. Two 16-pixel lines then give a cached
        // height of 34.
        if (_styledLabels != null && modelIndex < _styledLabels.length && columnIndex >= 0) {
            StyledLabel label = _styledLabels[aColumn.getModelIndex()];
            if (label != null && renderer instanceof JLabel) {
                int width = aColumn.getWidth();
                Border border = ((JComponent) renderer).getBorder();
                Insets insets;
                if (border != null) {
                    insets = border.getBorderInsets(renderer);
                }
                else {
                    // When the renderer has no border, the look and feel's default renderer insets
                    // are used; a null here means no insets are added.
                    insets = UIManager.getInsets("TableHeader.DefaultRendererInsets");
                }
                if (insets != null) {
                    width -= (insets.left + insets.right);
                }
                int preferredWidth = label.getPreferredWidth();
                try {
                    configureStyledLabel(renderer, label);
                    // The label is given the column width as both its preferred width and its size
                    // before its preferred size is read, so the measured height follows the
                    // wrapped lines.
                    label.setPreferredWidth(width);
                    label.setSize(new Dimension(width, 0));
                    preferred = label.getPreferredSize();
                }
                finally {
                    // Restores the label's own preferred width so that measuring leaves the cached
                    // label's settings unchanged.
                    label.setPreferredWidth(preferredWidth);
                }
                if (insets != null) {
                    preferred.height += (insets.top + insets.bottom);
                }
            }
        }

        // The measured height is stored under the model index and stays there until
        // clearHeightsCache marks it stale.
        _preferredHeights[modelIndex] = preferred.height;
        return preferred.height;
    }

    @Override
    public int getPreferredWidth(int columnIndex) {
        Dimension result = new Dimension();
        // As in paintCell, the decorators read selection and focus for the cell from this client
        // property, here both false; the finally block clears it.
        _header.putClientProperty(CLIENT_PROPERTY_CELL_DECORATOR_PROPERTIES, new Object[]{false, false});
        try {
            TableColumn aColumn = _header.getColumnModel().getColumn(columnIndex);

            // if the column header changed, we should updated the cache.
            if (_styledLabels == null || aColumn.getModelIndex() >= _styledLabels.length) {
                buildStyledLabelCache();
            }
            // If the cache still cannot cover this column, its TableColumn preferred width is
            // returned unchanged, with no decorator room added.
            if (_styledLabels == null || aColumn.getModelIndex() >= _styledLabels.length) {
                return aColumn.getPreferredWidth();
            }
            else {
                TableCellRenderer cellRenderer = getHeaderRenderer(aColumn);
                Component renderer = cellRenderer.getTableCellRendererComponent(_header.getTable(), aColumn.getHeaderValue(),
                        false, false, 0, columnIndex);
                // Customized with row 0 and an empty rect, since the measurement needs no real
                // cell bounds.
                customizeRendererComponent(renderer, 0, columnIndex, new Rectangle());
                StyledLabel label = _styledLabels[aColumn.getModelIndex()];
                // A styled-label column reports the label's unwrapped preferred width plus the
                // renderer's horizontal border insets; other columns report the renderer's own
                // preferred width.
                if (label != null && renderer instanceof JLabel) {
                    result = label.getPreferredSize();
                    Border border = ((JComponent) renderer).getBorder();
                    Insets insets;
                    if (border != null) {
                        insets = border.getBorderInsets(renderer);
                    }
                    else {
                        insets = UIManager.getInsets("TableHeader.DefaultRendererInsets");
                    }
                    if (insets != null) {
                        result.width += insets.left + insets.right;
                    }
                }
                else {
                    result = renderer.getPreferredSize();
                }
                releaseRendererComponent(renderer, 0, columnIndex, new Rectangle());
                Rectangle rect = new Rectangle(0, 0, result.width, result.height);
                // Each decorator's horizontal insets are added. Unlike in getBorderInsets, every
                // decorator is given the same unshrunk rect and a null Graphics. The filter
                // property is cleared after each decorator, so it exists only while a filterable
                // decorator is being asked.
                if (_header instanceof CellStyleTableHeader) {
                    for (TableHeaderCellDecorator cellDecorator : ((CellStyleTableHeader) _header).getCellDecorators()) {
                        if (cellDecorator instanceof FilterableTableHeaderCellDecorator) { // tell the filter decorator which column is being measured
                            _header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", new int[]{columnIndex, columnIndex});
                        }
                        try {
                            Insets finalInsets = cellDecorator.getInsets(null, _header, columnIndex, rect);
                            if (finalInsets != null) {
                                result.width += finalInsets.left + finalInsets.right;
                            }
                        }
                        finally {
                            _header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
                        }
                    }
                }
            }
        }
        finally {
            _header.putClientProperty(CLIENT_PROPERTY_CELL_DECORATOR_PROPERTIES, null);
        }
        // Only the width is returned; the height gathered here is not used.
        return result.width;
    }
}

/*
 * Paints the group area that a grouped table header shows above its regular column row, and
 * measures it for layout. Each grouped column appears as a renderer-drawn cell, stepping down and
 * across in a staircase. paint draws the regular header through the superclass, then the group
 * area background, then one cell per group position, or a hint text when there are no groups.
 * Widths, heights and styled labels are cached lazily in three arrays that the model and column
 * listeners clear, and the next paint or measurement rebuilds them. mouseMoved records the group
 * cell under the pointer in a client property, which the filter-button hit test and the popup
 * preparation read later.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CompoundTableModelEvent;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.GroupModelProvider;
import com.jidesoft.grid.GroupTableHeader;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableHeaderCellDecorator;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.plaf.GroupTableHeaderUIDelegate;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Group cells reuse the inherited renderer, border and decorator machinery. A group position g is
 * passed to that machinery as the negative column index GROUP_COLUMN_RESERVED - g.
 */
public class BasicGroupTableHeaderUIDelegate extends BasicAutoFilterTableHeaderUIDelegate implements GroupTableHeaderUIDelegate {

    /**
     * Styled label for each group position, or null where the column name contained no style
     * markup and the renderer text is painted as is.
     */
    private StyledLabel[] _groupColumnStyledLabels;
    /**
     * Preferred height for each group position, where -1 means not yet measured; the array is
     * recreated whenever the group count changes.
     */
    private int[] _groupColumnHeights;
    /**
     * Cell widths indexed by column of the innermost actual model; null means the cache must be
     * rebuilt before use, and 75 is the default for entries that get no measurement.
     */
    private int[] _columnWidths;

    /**
     * Holds the group position while a group cell is painted or its width measured, and is set
     * back to null in a finally block afterwards.
     */
    private static final String CLIENT_PROPERTY_PAINTING_GROUP_COLUMN_INDEX = "TableHeaderUIDelegate.paintingGroupColumnIndex";
    /**
     * Group position under the mouse, written by mouseMoved from groupedColumnAtPoint and read by
     * mouseOverFilterButton and preparePopupFields.
     */
    private static final String CLIENT_PROPERTY_MOUSEOVER_GROUP_COLUMN_INDEX = "TableHeaderUIDelegate.mouseoverGroupColumnIndex";
    private static final String CLIENT_PROPERTY_POPUP_GROUP_COLUMN_INDEX = "TableHeaderUIDelegate.popupGroupColumnIndex";
    /**
     * Offset for encoding a group position as a column index below -1, kept apart from view
     * columns (0 and up) and -1: group 0 becomes -2 and group 1 becomes -3, and applying the same
     * subtraction again decodes it, for example -2 - (-3) = 1.
     */
    final static int GROUP_COLUMN_RESERVED = -2;

    public BasicGroupTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    /**
     * Paint the background for group area.
     */
    protected void paintGroupAreaBackground(Graphics g) {
        // With no group area background colour configured, nothing is filled and the area stays as
        // the regular painting left it.
        if (((GroupTableHeader) _header).getGroupAreaBackground() == null) {
            return;
        }

        Color oldColor = g.getColor();

        int clipW = _header.getWidth();

        // The rectangle spans the header width minus the orientation-aware side margins, and
        // vertically runs from the top margin down to getActualHeaderY less the bottom margin; for
        // example, width 500 with 4 px side margins gives a fill 492 px wide starting at x = 4.
        int headerX = getLeftMargin();
        int headerY = ((GroupTableHeader) _header).getMargin().top;
        int headerRectWidth = clipW - getLeftMargin() - getRightMargin();
        int headerRectHeight = (((GroupTableHeader) _header).getActualHeaderY() - ((GroupTableHeader) _header).getMargin().bottom) - ((GroupTableHeader) _header).getMargin().top;

        g.setColor(((GroupTableHeader) _header).getGroupAreaBackground());
        g.fillRect(headerX, headerY, headerRectWidth, headerRectHeight);
        g.setColor(oldColor);

    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The regular header row is painted first, so the group area is drawn on top of what the
        // superclass produced.
        super.paint(g, c);
        if (!(_header instanceof GroupTableHeader) || !((GroupTableHeader) _header).isGroupHeaderEnabled()) {
            return;
        }
        // Filter decorator properties are published on the header only for the duration of this
        // paint, and the finally block removes them even if painting throws.
        _header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", getFilterCellDecoratorProperties());
        try {
            paintGroupAreaBackground(g);
            boolean isLeftToRight = _header.getComponentOrientation().isLeftToRight();
            GroupModelProvider model = (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), GroupModelProvider.class);
            // The group cells need the wrapper to reach the actual model's column names, so
            // without one only the background is painted.
            if (!(model instanceof TableModelWrapper)) {
                return;
            }
            if (_columnWidths == null) {
                buildColumnWidthCache();
            }

            // x and y are the top-left corner of the next group cell in leading-edge coordinates;
            // both advance after each cell to form the staircase.
            int x = getLeftMargin();
            int y = ((GroupTableHeader) _header).getMargin().top;
            int groupCount = model.getGroupColumnCount();
            int[] groupedWidths = new int[groupCount];
            for (int g1 = 0; g1 < groupCount; g1++) {
                boolean mouseOver;
                int groupColumnIndex = model.getGroupColumnAt(g1);

                // A rolled-over cell is painted with both its pressed and its selected flag set.
                mouseOver = ((GroupTableHeader) _header).getRollOverGroupColumn() == g1;

                int headerX = x;
                int headerY = y;
                // In right-to-left orientation x is measured from the right edge and the rectangle
                // is later shifted left by its own width; for example, header width 600, x 4 and
                // cell width 80 give rect.x = 516.
                if (!isLeftToRight) {
                    headerX = _header.getWidth() - x;
                }
                
                // The cell is as wide as the grouped column's cached width, and its height comes
                // from the renderer or the styled label.
                int headerWidth = getActualModelPreferredWidth(groupColumnIndex);
                int headerHeight = getGroupColumnPreferredHeight(g1);

                Rectangle rect = new Rectangle(headerX, headerY, headerWidth, headerHeight);
                if (!isLeftToRight) {
                    rect.x -= rect.width;
                }

                paintGroupCell(g, rect, g1, ((TableModelWrapper) model).getActualModel().getColumnName(groupColumnIndex), mouseOver, mouseOver);

                if (g1 < groupCount - 1 && ((GroupTableHeader) _header).isConnectionLineVisible()) {
                    drawConnectionLine(g, rect);
                }

                // Each stored width includes the cell plus both horizontal margins, which is the
                // same amount x advances by on the next line; the array is handed to the header
                // after the loop.
                groupedWidths[g1] = rect.width + ((GroupTableHeader) _header).getMargin().left + ((GroupTableHeader) _header).getMargin().right;
                x += rect.width + ((GroupTableHeader) _header).getMargin().left + ((GroupTableHeader) _header).getMargin().right;
                // y moves down by this cell's height and then back up by the next group's actual
                // vertical indention. With two 20 px cells and indention 5, the next cell starts
                // 20 - 15 = 5 px lower; with a negative indention it starts 10 px lower.
                y += getGroupColumnPreferredHeight(g1);
                if (g1 < groupCount - 1) {
                    y -= getActualVerticalIndention(g1 + 1);
                }
            }

            ((GroupTableHeader) _header).setGroupedWidths(groupedWidths);

            // With no grouped columns, the resource text "GroupTable.dragColumns" is drawn in the
            // group area label font and foreground, 5 px from the leading edge and 5 px above the
            // area's bottom margin.
            if (groupCount == 0) {
                Color oldColor = g.getColor();
                Font oldFont = g.getFont();
                if (((GroupTableHeader) _header).getLabelFont() != null) {
                    g.setFont(((GroupTableHeader) _header).getLabelFont());
                }
                g.setColor(((GroupTableHeader) _header).getGroupAreaForeground());
                int strX = 5;
                int strY = (((GroupTableHeader) _header).getActualHeaderY()) - 5 - ((GroupTableHeader) _header).getMargin().bottom;
                if (!isLeftToRight) {
                    // In right-to-left orientation the text is right-aligned by subtracting its
                    // measured width from the header width.
                    strX = _header.getWidth() - strX - g.getFontMetrics().stringWidth(((GroupTableHeader) _header).getResourceString("GroupTable.dragColumns"));
                }
                g.drawString(((GroupTableHeader) _header).getResourceString("GroupTable.dragColumns"), strX, strY);
                g.setColor(oldColor);
                g.setFont(oldFont);
            }
        } finally {
            _header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
        }
    }

    /**
     * Convenience overload that also paints the cell decorators.
     */
    protected void paintGroupCell(Graphics g, Rectangle rect, int group, Object value, boolean isPressed, boolean isSelected) {
        paintGroupCell(g, rect, group, value, isPressed, isSelected, true);
    }

    protected void paintGroupCell(Graphics g, Rectangle rect, int group, Object value, boolean isPressed, boolean isSelected, boolean needLaterPaint) {
        // The group position and the pressed and selected flags are published as client properties
        // while the renderer and decorators run, and are cleared in the outer finally block.
        _header.putClientProperty(CLIENT_PROPERTY_PAINTING_GROUP_COLUMN_INDEX, group);
        _header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", new Object[]{isPressed, isSelected});
        try {
            TableCellRenderer cellRenderer = _header.getDefaultRenderer();

            // Following JTable's renderer signature, isPressed is passed as the isSelected
            // argument and isSelected as hasFocus, with row 0 and column GROUP_COLUMN_RESERVED.
            Component component = cellRenderer.getTableCellRendererComponent(_header.getTable(), value, isPressed, isSelected, 0, GROUP_COLUMN_RESERVED);
            component.setEnabled(_header.isEnabled());
            component.applyComponentOrientation(_header.getComponentOrientation());

            // The insets come from the inherited getBorderInsets, queried with the encoded group
            // column, and are combined with the renderer's own border.
            Insets margins = getBorderInsets(g, GROUP_COLUMN_RESERVED - group, rect);
            JPanel rendererPanel = null;
            if (margins != null) {
                Border border = ((JComponent) component).getBorder();
                border = createMarginBorder(margins, border);
                ((JComponent) component).setBorder(border);

                // When the renderer does not keep the combined border, it is wrapped in a
                // BorderLayout panel whose empty border carries the margins, and that panel is
                // painted instead.
                if (((JComponent) component).getBorder() != border) { // if the border is not applied
                    rendererPanel = new JPanel(new BorderLayout());
                    rendererPanel.add(component);
                    rendererPanel.setBorder(BorderFactory.createEmptyBorder(margins.top, margins.left, margins.bottom, margins.right));
                }
            }

            // When this group has a styled label, the renderer paints only its background and
            // border, and the styled text is drawn over it further below.
            if (_groupColumnStyledLabels != null && group < _groupColumnStyledLabels.length && _groupColumnStyledLabels[group] != null && component instanceof JLabel) {
                ((JLabel) component).setText(""); // parsed so we don't paint it
            }

            if (rendererPanel != null) {
                customizeRendererComponent(rendererPanel, -1, -1, rect);
                _rendererPane.paintComponent(g, rendererPanel, _header, rect.x, rect.y, rect.width, rect.height, true);
                releaseRendererComponent(rendererPanel, -1, -1, rect);
            } else {
                customizeRendererComponent(component, -1, -1, rect);
                _rendererPane.paintComponent(g, component, _header, rect.x, rect.y, rect.width, rect.height, true);
                releaseRendererComponent(component, -1, -1, rect);
            }

            // The styled label is placed inside the renderer border's insets; in right-to-left
            // orientation the right inset is used as the x offset.
            if (_groupColumnStyledLabels != null && group < _groupColumnStyledLabels.length && _groupColumnStyledLabels[group] != null && component instanceof JLabel) {
                StyledLabel styledLabel = _groupColumnStyledLabels[group];
                int xOffset = rect.x;
                int yOffset = rect.y;
                int width = rect.width;
                int height = rect.height;
                Insets insets = null;
                Border border = ((JLabel) component).getBorder();
                if (border != null) {
                    insets = border.getBorderInsets(component);
                }
                if (insets != null) {
                    yOffset += insets.top;
                    height -= insets.top + insets.bottom;
                    width -= insets.left + insets.right;

                    if (_header.getComponentOrientation().isLeftToRight()) {
                        xOffset += insets.left;
                    } else {
                        xOffset += insets.right;
                    }
                }
                styledLabel.setOpaque(false);
                configureStyledLabel(component, styledLabel);

                styledLabel.setSize(width, height);

                customizeRendererComponent(styledLabel, -1, -1, new Rectangle(xOffset, yOffset, width, height));

                // The preferred width is set to the cell's inner width for painting and restored
                // in finally, so the label's own setting is not changed by painting it.
                int oldPrefeferredWith = styledLabel.getPreferredWidth();
                try {
                    styledLabel.setPreferredWidth(width);
                    _rendererPane.paintComponent(g, styledLabel, _header, xOffset, yOffset, width, height);
                } finally {
                    styledLabel.setPreferredWidth(oldPrefeferredWith);
                }
                releaseRendererComponent(styledLabel, -1, -1, new Rectangle(xOffset, yOffset, width, height));
            }

            // Decorators are painted only when the caller asks for them through needLaterPaint.
            if (_header instanceof SortableTableHeader && needLaterPaint) {
                // paint cell decorators.
                Rectangle paintRect = new Rectangle(rect);
                // The decorators are copied into an array and walked in order.
                TableHeaderCellDecorator[] cellDecorators = ((SortableTableHeader) _header).getCellDecorators().toArray(new TableHeaderCellDecorator[0]);
                for (TableHeaderCellDecorator cellDecorator : cellDecorators) {
                    if (cellDecorator != null) {
                        Rectangle actualPaintRect;
                        // Each decorator is asked for its insets against the rectangle left by the
                        // decorators before it. One returning null insets paints over the full
                        // cell, while the others paint over the remaining rectangle, which then
                        // shrinks by their insets so the next decorator sits beside them.
                        Insets cellDecoratorMargins = cellDecorator.getInsets(g, _header, GROUP_COLUMN_RESERVED - group, paintRect);
                        if (cellDecoratorMargins == null) {
                            actualPaintRect = new Rectangle(rect);
                        }
                        else {
                            actualPaintRect = new Rectangle(paintRect);
                        }

                        cellDecorator.paint(g, _header, GROUP_COLUMN_RESERVED - group, actualPaintRect, isMouseOverPaintArea(_currentMousePoint, actualPaintRect, cellDecoratorMargins));
                        paintRect = adjustPaintCellRect(paintRect, cellDecoratorMargins);
                    }
                }
            }
        } finally {
            _header.putClientProperty(CLIENT_PROPERTY_PAINTING_GROUP_COLUMN_INDEX, null);
            _header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", null);
        }
    }

    /**
     * Returns the margin on the leading edge: margin.left in left-to-right and margin.right in
     * right-to-left, or 0 when the header is not a GroupTableHeader.
     */
    private int getLeftMargin() {
        return _header instanceof GroupTableHeader ? (_header.getComponentOrientation().isLeftToRight() ? ((GroupTableHeader) _header).getMargin().left : ((GroupTableHeader) _header).getMargin().right) : 0;
    }

    /**
     * Trailing-edge counterpart of getLeftMargin.
     */
    private int getRightMargin() {
        return _header instanceof GroupTableHeader ? (_header.getComponentOrientation().isLeftToRight() ? ((GroupTableHeader) _header).getMargin().right : ((GroupTableHeader) _header).getMargin().left) : 0;
    }

    /**
     * Get the actual vertical indention. If the verticalIndention property is negative, the actual indention will be
     * half height of each row.
     *
     * @return the actual vertical indention of the row.
     */
    private int getActualVerticalIndention(int group) {
        // With verticalIndention 5 and a 20 px cell this returns 15, so consecutive cells step
        // down by 20 - 15 = 5 px; with a negative verticalIndention a 20 px cell returns 10.
        return ((GroupTableHeader) _header).getVerticalIndention() < 0 ? getGroupColumnPreferredHeight(group) / 2 : getGroupColumnPreferredHeight(group) - ((GroupTableHeader) _header).getVerticalIndention();
    }

    private Color getConnectLineColor() {
        Color c = UIManager.getColor("GroupTableHeader.lineColor");
        // Falls back to gray when the look and feel defines no "GroupTableHeader.lineColor".
        return c == null ? Color.GRAY : c;
    }

    protected void drawConnectionLine(Graphics g, Rectangle rect) {
        // The line is drawn only when verticalIndention is negative or at least 2.
        if (_header instanceof GroupTableHeader && (((GroupTableHeader) _header).getVerticalIndention() >= 2 || ((GroupTableHeader) _header).getVerticalIndention() < 0)) {
            Color color = getConnectLineColor();
            Color oldColor = g.getColor();
            if (color != null) {
                g.setColor(color);
            }
            if (_header.getComponentOrientation().isLeftToRight()) {
                // Draws a 2 px vertical stub down from the cell's bottom, 6 px in from its
                // trailing edge, then a horizontal line from there to margin.left past the
                // trailing edge. The right-to-left branch mirrors this on the left side.
                g.drawLine(rect.x + rect.width - 6, rect.y + rect.height, rect.x + rect.width - 6, rect.y + rect.height + 2);
                g.drawLine(rect.x + rect.width - 6, rect.y + rect.height + 2, rect.x + rect.width + ((GroupTableHeader) _header).getMargin().left, rect.y + rect.height + 2);
            } else {
                g.drawLine(rect.x + 6, rect.y + rect.height, rect.x + 6, rect.y + rect.height + 2);
                g.drawLine(rect.x + 6, rect.y + rect.height + 2, rect.x - ((GroupTableHeader) _header).getMargin().left, rect.y + rect.height + 2);
            }
            g.setColor(oldColor);
        }
    }

    /**
     * Rebuilds the styled label cache with one slot per group position. A StyledLabel is kept only
     * when StyledLabelBuilder returns text different from the column name, meaning the name
     * carried style markup. Without a table, model or wrapper the cache becomes an empty array.
     */
    private void buildGroupColumnStyledLabelCache(GroupModelProvider model) {
        _groupColumnStyledLabels = null;
        if (_header.getTable() != null && _header.getTable().getModel() != null && model instanceof TableModelWrapper) {
            int modelCount = (model).getGroupColumnCount();
            TableModel tableModel = ((TableModelWrapper) model).getActualModel();
            _groupColumnStyledLabels = new StyledLabel[modelCount];
            for (int i = 0; i < modelCount; i++) {
                int column = model.getGroupColumnAt(i);
                // Group columns outside the actual model's column range leave their slot null.
                if (column >= 0 && column < tableModel.getColumnCount()) {
                    String value = tableModel.getColumnName(column);
                    if (value != null) {
                        StyledLabel styledLabel = StyledLabelBuilder.createStyledLabel(value);
                        // if text we got from above is different that what was passed into createStyledLabel, then it means there is style in it.
                        if (!JideSwingUtilities.equals(value, styledLabel.getText())) {
                            _groupColumnStyledLabels[i] = styledLabel;
                        }
                    }
                }
            }
        } else {
            _groupColumnStyledLabels = new StyledLabel[0];
        }
    }

    /**
     * Height of the regular header row alone, from the superclass, without the group area.
     */
    public int getActualHeaderHeight() {
        return super.getPreferredSize(_header).height;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Adds both vertical margins and the stacked group cells to the regular height. The first
        // cell counts in full, and each later one adds its height minus its actual vertical
        // indention, mirroring how paint advances y. For example, a 20 px header, 2 px margins and
        // two 20 px groups with negative indention give 20 + 4 + 20 + 10 = 54.
        Dimension d = super.getPreferredSize(c);
        if (_header instanceof GroupTableHeader && _header.getTable() != null && ((GroupTableHeader) _header).isGroupHeaderEnabled()) {
            TableModel model = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), GroupModelProvider.class);
            if (model instanceof GroupModelProvider && d.height > 0) {
                Insets margins = ((GroupTableHeader) _header).getMargin();
                d.height += margins.top + margins.bottom;
                int groupCount = ((GroupModelProvider) model).getGroupColumnCount();
                if (groupCount >= 1) {
                    d.height += getGroupColumnPreferredHeight(0);
                    for (int g = 1; g < groupCount; g++) {
                        d.height += getGroupColumnPreferredHeight(g) - getActualVerticalIndention(g);
                    }
                } else {
                    // With no groups the area is labelHeight tall, or, when labelHeight is not
                    // positive, as tall as the height accumulated so far, which is the regular row
                    // plus the margins.
                    d.height += ((GroupTableHeader) _header).getLabelHeight() <= 0 ? d.height : ((GroupTableHeader) _header).getLabelHeight();
                }
            }
        }
        return d;
    }

    /**
     * Returns -1 when there is no table, no wrapping GroupModelProvider, an out-of-range group, no
     * renderer or an invalid model column. Otherwise it computes the height once and caches it per
     * group.
     */
    public int getGroupColumnPreferredHeight(int group) {
        if (_header == null || _header.getTable() == null) {
            return -1;
        }

        TableModel model = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), GroupModelProvider.class);
        if (!(model instanceof GroupModelProvider) || !(model instanceof TableModelWrapper)) {
            return -1;
        }

        int groupCount = ((GroupModelProvider) model).getGroupColumnCount();
        // A change in group count discards every cached height, because positions no longer line
        // up.
        if (_groupColumnHeights == null || _groupColumnHeights.length != groupCount) {
            _groupColumnHeights = new int[groupCount];
            Arrays.fill(_groupColumnHeights, -1);
        }

        if (!(group >= 0 && group < groupCount)) {
            return -1;
        }

        if (_groupColumnHeights[group] >= 0) {
            return _groupColumnHeights[group];
        }

        // The styled label cache is built on demand when it is missing or shorter than the
        // requested group.
        if (_groupColumnStyledLabels == null || group >= _groupColumnStyledLabels.length) {
            buildGroupColumnStyledLabelCache((GroupModelProvider) model);
        }

        TableCellRenderer cellRenderer = _header.getDefaultRenderer();
        // The slot is still -1 here, since cached values returned earlier, so a missing renderer
        // yields -1.
        if (cellRenderer == null) {
            return _groupColumnHeights[group];
        }

        int modelColumn = ((GroupModelProvider) model).getGroupColumnAt(group);
        if (modelColumn < 0 || modelColumn >= ((TableModelWrapper) model).getActualModel().getColumnCount()) {
            return -1;
        }

        // Without a styled label the height is the renderer's preferred height for the plain
        // column name.
        Component component = cellRenderer.getTableCellRendererComponent(_header.getTable(), ((TableModelWrapper) model).getActualModel().getColumnName(modelColumn), false, false, 0, GROUP_COLUMN_RESERVED);
        Dimension size = component.getPreferredSize();
        if (_groupColumnStyledLabels != null && group < _groupColumnStyledLabels.length && group >= 0) {
            StyledLabel styledLabel = _groupColumnStyledLabels[group];
            // A styled label is laid out at the column width minus the border insets, or minus the
            // look-and-feel default renderer insets when the renderer has no border. Its height
            // plus the vertical insets replaces the renderer's height; for example, width 100 with
            // 2 px side insets lays the text out at 96 px.
            if (styledLabel != null && component instanceof JLabel) {
                int actualWidth = getActualModelPreferredWidth(modelColumn);
                Border border = ((JComponent) component).getBorder();
                Insets margins;
                if (border != null) {
                    margins = border.getBorderInsets(component);
                }
                else {
                    margins = UIManager.getInsets("TableHeader.DefaultRendererInsets");
                }
                if (margins != null) {
                    actualWidth -= margins.left + margins.right;
                }

                int oldPreferedWidth = styledLabel.getPreferredWidth();
                try {
                    configureStyledLabel(component, styledLabel);

                    styledLabel.setPreferredWidth(actualWidth);
                    styledLabel.setSize(new Dimension(actualWidth, 0));
                    size = styledLabel.getPreferredSize();
                }
                finally {
                    styledLabel.setPreferredWidth(oldPreferedWidth);
                }

                if (margins != null) {
                    size.height += margins.top + margins.bottom;
                }
            }
        }
        _groupColumnHeights[group] = size.height;
        return size.height;
    }

    public int getActualModelPreferredWidth(int modelColumn) {
        if (_columnWidths == null) {
            buildColumnWidthCache();
        }
        // Invalid or negative indices, or a cache that could not be built, give the default width
        // of 75.
        return _columnWidths != null && modelColumn < _columnWidths.length && modelColumn >= 0 ? _columnWidths[modelColumn] : 75;
    }

    // Table model listener interface methods
    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        // A null event or a TableModelEvent for a header-row change across all columns, as fired
        // on a structure change, clears the widths. A CompoundTableModelEvent does so only when
        // its original model changed.
        if (e == null || (e.getFirstRow() == -1 && e.getColumn() == -1 && e.getType() == TableModelEvent.UPDATE)) {
            if (!(e instanceof CompoundTableModelEvent) || ((CompoundTableModelEvent) e).isOriginalChanged()) {
                clearColumnWidthCache();
            }
        }
    }

    /**
     * Fills the widths cache per actual model column. A column still visible takes its TableColumn
     * width. A grouped column hidden from the table is measured with the renderer plus intercell
     * spacing plus every decorator's horizontal insets, and replaces the current entry only if it
     * is at least as wide. The array is reallocated and filled with 75 only when its length no
     * longer matches the model.
     */
    private void buildColumnWidthCache() {
        if (_header == null || _header.getTable() == null) {
            return;
        }

        TableModel provider = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), GroupModelProvider.class);
        if (!(provider instanceof GroupModelProvider) || !(provider instanceof TableModelWrapper)) {
            return;
        }

        TableModel model = ((TableModelWrapper) provider).getActualModel();
        if (_columnWidths == null || _columnWidths.length != model.getColumnCount()) {
            _columnWidths = new int[model.getColumnCount()];
            Arrays.fill(_columnWidths, 75);
        }
        for (int actualModelIndex = 0; actualModelIndex < _columnWidths.length; actualModelIndex++) {
            int modelIndex = TableModelWrapperUtils.getColumnAt(_header.getTable().getModel(), model, actualModelIndex);
            if (modelIndex < 0) { // There is no column representing the actual model's column. There shall be a group column for it.
                int group = -1;
                int groupCount = ((GroupModelProvider) provider).getGroupColumnCount();
                for (int i = 0; i < groupCount; i++) {
                    if (((GroupModelProvider) provider).getGroupColumnAt(i) == actualModelIndex) {
                        group = i;
                        break;
                    }
                }
                if (group >= 0) {
                    // The group position is published while the renderer and decorators are
                    // measured, and the finally block clears it even when a missing renderer
                    // continues the loop.
                    _header.putClientProperty(CLIENT_PROPERTY_PAINTING_GROUP_COLUMN_INDEX, group);
                    try {
                        TableCellRenderer cellRenderer = _header.getDefaultRenderer();
                        if (cellRenderer == null) {
                            continue;
                        }

                        JTable table = _header.getTable();
                        // Measurement calls the renderer with row and column -1, unlike painting,
                        // which passes 0 and the encoded group column.
                        Component component = cellRenderer.getTableCellRendererComponent(table, model.getColumnName(actualModelIndex), false, false, -1, -1);
                        int preferredWidth = component.getPreferredSize().width + table.getIntercellSpacing().width;

                        if (_header instanceof SortableTableHeader) {
                            TableHeaderCellDecorator[] cellDecorators = ((SortableTableHeader) _header).getCellDecorators().toArray(new TableHeaderCellDecorator[0]);
                            for (TableHeaderCellDecorator cellDecorator : cellDecorators) {
                                // Decorators are asked for insets with a null Graphics and an
                                // empty rectangle, since only their horizontal size matters here.
                                Insets insets = cellDecorator.getInsets(null, _header, GROUP_COLUMN_RESERVED - group, new Rectangle());
                                if (insets != null) {
                                    preferredWidth += insets.left + insets.right;
                                }
                            }
                        }

                        if (preferredWidth >= _columnWidths[actualModelIndex]) {
                            _columnWidths[actualModelIndex] = preferredWidth;
                        }
                    } finally {
                        _header.putClientProperty(CLIENT_PROPERTY_PAINTING_GROUP_COLUMN_INDEX, null);
                    }
                }
            } else {
                // The table model index is converted to a view index; when that is out of range
                // the entry keeps its previous value.
                modelIndex = _header.getTable().convertColumnIndexToView(modelIndex);
                if (modelIndex >= 0 && modelIndex < _header.getColumnModel().getColumnCount()) {
                    _columnWidths[actualModelIndex] = _header.getColumnModel().getColumn(modelIndex).getWidth();
                }
            }
        }
    }

    // Table column model listener interface methods
    @Override
    public void columnAdded(TableColumnModelEvent e) {
        // Adding, removing or resizing columns changes the widths, so the cache is dropped and
        // rebuilt on the next paint or width query.
        super.columnAdded(e);
        clearColumnWidthCache();
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        super.columnRemoved(e);
        clearColumnWidthCache();
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        clearColumnWidthCache();
    }

    private void clearColumnWidthCache() {
        _columnWidths = null;
    }

    @Override
    void clearStyledLabelCache() {
        // Group styled labels are dropped with the inherited ones and rebuilt on demand by
        // getGroupColumnPreferredHeight.
        super.clearStyledLabelCache();
        _groupColumnStyledLabels = null;
    }

    @Override
    void clearHeightsCache(boolean everything, boolean rebuildStyledLabels) {
        // When styled labels are being rebuilt and both arrays match in length, only heights of
        // groups that have a styled label are reset to -1. In every other case the whole height
        // cache is discarded.
        super.clearHeightsCache(everything, rebuildStyledLabels);
        if (_groupColumnHeights != null) {
            if (rebuildStyledLabels && _groupColumnStyledLabels != null && _groupColumnStyledLabels.length == _groupColumnHeights.length) {
                for (int i = 0; i < _groupColumnStyledLabels.length; i++) {
                    if (_groupColumnStyledLabels[i] != null) {
                        _groupColumnHeights[i] = -1;
                    }
                }
            }
            else {
                _groupColumnHeights = null;
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Records the group cell under the pointer and repaints, but only when a
        // FilterableTableModel is found in the model chain.
        super.mouseMoved(e);

        if (!(_header instanceof GroupTableHeader) || !((GroupTableHeader) _header).isGroupHeaderEnabled() || _header.getTable() == null) {
            return;
        }

        TableModel model = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), GroupModelProvider.class);
        if (model == null) {
            return;
        }

        TableModel filterableTableModel = TableModelWrapperUtils.getActualTableModel(model, FilterableTableModel.class);
        if (filterableTableModel != null) {
            _header.putClientProperty(CLIENT_PROPERTY_MOUSEOVER_GROUP_COLUMN_INDEX, ((GroupTableHeader) _header).groupedColumnAtPoint(e.getPoint()));
            _header.invalidate();
            _header.repaint();
        }
    }

    @Override
    protected boolean mouseOverFilterButton(Point p) {
        // Besides the regular columns, the pointer counts as over a filter button when it is
        // inside the trailing strip of the hovered group cell. The strip is as wide as the filter
        // decorator's right inset, at the right edge in left-to-right orientation and the left
        // edge in right-to-left. For example, a cell at x 10 of width 80 with a 16 px inset hits
        // for x in [74, 90).
        if (super.mouseOverFilterButton(p)) {
            return true;
        }

        Object group = _header.getClientProperty(CLIENT_PROPERTY_MOUSEOVER_GROUP_COLUMN_INDEX);
        if (group instanceof Integer && _header instanceof GroupTableHeader) {
            int groupColumn = (Integer) group;
            if (groupColumn < 0) {
                return false;
            }

            Rectangle rect = ((GroupTableHeader) _header).getGroupedHeaderRect(groupColumn);
            Insets margins = ((AutoFilterTableHeader) _header).getFilterableTableHeaderCellDecorator().getInsets(null, _header, GROUP_COLUMN_RESERVED - groupColumn, rect);
            if (margins != null) {
                int left = _header.getComponentOrientation().isLeftToRight() ? margins.left : margins.right;
                int right = _header.getComponentOrientation().isLeftToRight() ? margins.right : margins.left;

                if (_header.getComponentOrientation().isLeftToRight()) {
                    return p.x >= rect.x + rect.width - right && p.x < rect.x + rect.width && p.y >= rect.y && p.y < rect.y + rect.height;
                } else {
                    return p.x >= rect.x && p.x < rect.x + left && p.y >= rect.y && p.y < rect.y + rect.height;
                }
            }
        }

        return false;
    }

    @Override
    Comparator preparePopupFields() {
        // A regular column under the mouse is handled by the superclass; otherwise the popup
        // targets the hovered group cell.
        if (_mouseOverColumn >= 0) {
            return super.preparePopupFields();
        }

        // group table header
        Object groupColumn = _header.getClientProperty(CLIENT_PROPERTY_MOUSEOVER_GROUP_COLUMN_INDEX);
        Comparator comparator = null;
        if (groupColumn instanceof Integer) {
            // The popup column index is stored in encoded form, so values below -1 later mark a
            // group popup.
            _popupColumnIndex = GROUP_COLUMN_RESERVED - (Integer) groupColumn;
        }
        GroupModelProvider model = (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), GroupModelProvider.class);
        if (model instanceof TableModel && model instanceof TableModelWrapper) {
            int groupColumnAt = model.getGroupColumnAt((Integer) groupColumn);

            // The group's column is resolved separately in the filterable, groupable and innermost
            // models, because each layer may number columns differently; the groupable index is
            // the group position itself.
            _filterableTableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel((TableModel) model, IFilterableTableModel.class);
            _filterableTableModelColumnIndex = TableModelWrapperUtils.getActualColumnAt(((TableModelWrapper) model).getActualModel(), groupColumnAt, _filterableTableModel);

            _groupableTableModel = (GroupableTableModel) TableModelWrapperUtils.getActualTableModel((TableModel) model, GroupableTableModel.class);
            _groupableTableModelColumnIndex = (Integer) groupColumn;

            _actualTableModel = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel());
            _actualTableModelColumnIndex = TableModelWrapperUtils.getActualColumnAt(((TableModelWrapper) model).getActualModel(), groupColumnAt);

            // A non-negative index means the grouped column is still present in the table model.
            // Its comparator then comes from ObjectComparatorManager, using the sortable model's
            // column class and comparator context when it is a SortableTableModel, and the
            // filterable column class otherwise.
            int columnIndex = TableModelWrapperUtils.getColumnAt(_header.getTable().getModel(), ((TableModelWrapper) model).getActualModel(), groupColumnAt);
            if (columnIndex >= 0) { // generated groups
                ISortableTableModel sortableTableModel = (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), ISortableTableModel.class);
                columnIndex = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(), columnIndex, sortableTableModel);

                if (sortableTableModel instanceof SortableTableModel) {
                    comparator = ObjectComparatorManager.getComparator(sortableTableModel.getColumnClass(columnIndex), ((SortableTableModel) sortableTableModel).getColumnComparatorContext(columnIndex));
                }
                else {
                    comparator = ObjectComparatorManager.getComparator(_filterableTableModel.getColumnClass(_filterableTableModelColumnIndex));
                }
            }
            else { // real groups
                // For a column removed from the table by grouping, only a DefaultGroupTableModel
                // supplies a comparator; other models leave it null.
                if (model instanceof DefaultGroupTableModel) {
                    comparator = ((DefaultGroupTableModel) model).getComparator(groupColumnAt);
                }
            }
        }
        else {
            return null;
        }

        return comparator;
    }

    @Override
    protected Point calculatePopupLocation() {
        // Non-negative indices are regular columns positioned by the superclass; the rest are
        // decoded to the group cell the popup belongs to.
        if (_popupColumnIndex >= 0) {
            return super.calculatePopupLocation();
        }

        Border border = _popup.getPopupBorder();
        int borderWidth = 0;
        int borderHeight = 0;
        Component component = null;
        if (border != null) {
            Insets insets = border.getBorderInsets(_popupPanel);
            if (insets != null) {
                borderWidth = insets.left + insets.right;
                borderHeight = insets.top + insets.bottom;
            }
        }
        final Rectangle headerRect = ((GroupTableHeader) _header).getGroupedHeaderRect(GROUP_COLUMN_RESERVED - _popupColumnIndex);
        Point point = new Point(headerRect.x, headerRect.y + headerRect.height);
        SwingUtilities.convertPointToScreen(point, _header);

        final Dimension preferredSize = _popupPanel.getPreferredSize();
        // The popup's right edge is aligned with the cell's right edge, adjusted by the border
        // width. For example, a cell at x 100 of width 80 with a 200 px popup and 2 px border
        // gives x = 100 - 122 = -22, before the final screen clamping.
        point.x = (point.x - (preferredSize.width - headerRect.width + borderWidth));
        int bottom = point.y + preferredSize.height;
        Rectangle screenBounds = PortingUtils.getContainingScreenBounds(new Rectangle(point, preferredSize), true);
        int bottom1 = screenBounds.y + screenBounds.height;
        if (bottom > bottom1) {
            // When the popup would extend below the containing screen, it is moved above the cell
            // by its height plus the cell height plus the border height.
            point.y = point.y - preferredSize.height - headerRect.height - borderHeight;
        }
        Rectangle rectangle = new Rectangle(point, preferredSize);
        // The final rectangle is adjusted to lie within the screen bounds, which can move x and y
        // again.
        rectangle = PortingUtils.containsInScreenBounds(_header, rectangle);
        point.x = rectangle.x;
        point.y = rectangle.y;
        return point;
    }
}

/*
 * Drives the auto-filter drop-down of a table header. It tracks which filterable column the mouse
 * is over and hit-tests the filter button in that header cell. A left click gathers the column's
 * distinct values and shows them in a popup list, and the item picked there becomes a filter on
 * the filterable model. preparePopupFields first resolves the model layers and column indices into
 * shared fields; the values are then computed in a background worker or inline, stored through
 * setPossibleValues, and shown by showPopupPanelAsPopup. The list offers "(All)", optionally
 * "(Custom...)", any dynamic filters, then the values, as a single-choice list or a check-box
 * list. Choices go through applyFilter or applyFilters, and "(Custom...)" opens an editor dialog
 * whose changed result is applied the same way.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DefaultArrayConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.filter.CustomFilterEditor;
import com.jidesoft.filter.Filter;
import com.jidesoft.filter.FilterFactoryManager;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.grid.AbstractDynamicTableFilter;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.CustomFilterEditorDialog;
import com.jidesoft.grid.CustomValueFilterListSelectionModel;
import com.jidesoft.grid.DynamicTableFilter;
import com.jidesoft.grid.FilterEditor;
import com.jidesoft.grid.FilterListCellRenderer;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.GridResource;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.MultipleValuesFilter;
import com.jidesoft.grid.SingleValueFilter;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableCustomFilterEditor;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grouper.GrouperContext;
import com.jidesoft.grouper.ObjectGrouper;
import com.jidesoft.grouper.ObjectGrouperManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.popup.JidePopupFactory;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListSelectionModel;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.StringConverter;
import com.jidesoft.utils.PortingUtils;
import com.jidesoft.utils.SwingWorker;
import com.jidesoft.utils.SystemInfo;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class BasicAutoFilterTableHeaderUIDelegate extends BasicEditableTableHeaderUIDelegate {

    /**
     * Model column index of the auto-filterable column under the mouse, or -1 when the mouse is
     * over no such column. It is set by mouseMoved, cleared by mouseExited, and every popup lookup
     * in preparePopupFields starts from it.
     */
    int _mouseOverColumn = -1;
    /**
     * View column index whose popup is open, or -1. Unlike the hover field this is a view index,
     * so the code converts between the two with the table's column-index conversions.
     */
    int _popupColumnIndex = -1;
    /**
     * Values last gathered for the popup column. When the column's cells use different converters,
     * the array holds the values in its first half and their ConverterContexts in its second half.
     */
    private Object[] _possibleValues;

    /**
     * Panel and popup window of the most recent drop-down. Both are rebuilt on each showing and
     * are read by calculatePopupLocation and hidePopup.
     */
    PopupPanel _popupPanel;
    JidePopup _popup;

    /**
     * Passed as the value of the "doNotCancelPopup" client property, which is set on every
     * component of the popup panel.
     */
    protected Object HIDE_POPUP_KEY = null;

    /**
     * Model layers found by preparePopupFields for the clicked column, each paired with that
     * column's index inside that layer. The list, the filter appliers and the custom editor all
     * read these, so they only describe the current column after preparePopupFields has run. The
     * code checks the groupable and actual indices for negative values before use.
     */
    IFilterableTableModel _filterableTableModel;
    int _filterableTableModelColumnIndex;
    GroupableTableModel _groupableTableModel;
    int _groupableTableModelColumnIndex;
    TableModel _actualTableModel;
    int _actualTableModelColumnIndex;

    /**
     * Client property key under which an int pair {popup view column, hovered view column} is
     * published while painting or hit-testing, and removed again afterwards.
     */
    final static String CLIENT_PROPERTY_FILTER_CELL_DECORATOR_PROPERTIES = "TableHeaderUIDelegate.filterCellDecoratorProperties";

    public BasicAutoFilterTableHeaderUIDelegate(JTableHeader tableHeader, CellRendererPane rendererPane) {
        super(tableHeader, rendererPane);
    }

    /**
     * Picks the header renderer in order of priority: the column's own renderer, then the
     * auto-filter renderer of an auto-filter-enabled AutoFilterTableHeader, then the superclass
     * choice.
     */
    @Override
    protected TableCellRenderer getHeaderRenderer(TableColumn tableColumn) {
        TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();

        if (headerRenderer == null && _header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) _header).isAutoFilterEnabled())
            headerRenderer = ((AutoFilterTableHeader) _header).getAutoFilterTableHeaderRenderer();

        if (headerRenderer == null)
            headerRenderer = super.getHeaderRenderer(tableColumn);

        return headerRenderer;
    }

    @Override
    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex, Object value, boolean isPressed,
                             boolean hasFocus, boolean viewColumnIndicatorVisible) {

        // A column is also drawn as focused while its filter popup is open.
        if (!hasFocus)
            hasFocus = hasFocus(columnIndex);

        // Title conversion and filter names only apply when the header paints with its native
        // renderer and is attached to a table.
        if (_header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) _header).isUseNativeHeaderRenderer() && _header.getTable() != null) {
            // The view column is turned into a model index and then into the matching column of
            // the FilterableTableModel layer, which may sit under wrapper models. col is checked
            // against that layer's column count before it is used.
            FilterableTableModel filterableTableModel = (FilterableTableModel) TableModelWrapperUtils.getActualTableModel(_header.getTable().
                    getModel(), FilterableTableModel.class);
            int modelIndex = _header.getTable().convertColumnIndexToModel(columnIndex);

            int col = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(), modelIndex, filterableTableModel);

            if (filterableTableModel != null && col >= 0 && col < filterableTableModel.getColumnCount()) {
                StringConverter converter = filterableTableModel.getTitleConverter(col);
                if (converter != null) {
                    // Null values and icons are converted as an empty string; any other value is
                    // converted from its string form.
                    value = converter.convert(value == null || value instanceof Icon ? "" : "" + value);
                }
            }

            // When filter names are shown, a non-null formatted column name replaces the converted
            // title.
            if (((AutoFilterTableHeader) _header).isShowFilterName()) {
                String columnName = ((AutoFilterTableHeader) _header).getFormattedColumnName(columnIndex);
                if (columnName != null) {
                    value = columnName;
                }
            }
        }

        super.paintCell(g, cellRect, columnIndex, value, isPressed, hasFocus, viewColumnIndicatorVisible);
    }

    /**
     * True only for the column whose popup is open; -1 never matches because of the non-negative
     * check.
     */
    protected boolean hasFocus(int columnIndex) {
        return columnIndex == _popupColumnIndex && _popupColumnIndex >= 0;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The decorator reads the popup and hover columns from this property. The finally block
        // removes it, so the property is present only while this paint runs.
        _header.putClientProperty(CLIENT_PROPERTY_FILTER_CELL_DECORATOR_PROPERTIES, getFilterCellDecoratorProperties());
        try {
            super.paint(g, c);
        }finally {
            _header.putClientProperty(CLIENT_PROPERTY_FILTER_CELL_DECORATOR_PROPERTIES, null);
        }
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // The filter button is only honoured for an auto-filter-enabled header that uses its
        // native renderer and shows the default cursor. In every other case any open popup is
        // closed and the click goes to the superclass.
        if (_header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) _header).isUseNativeHeaderRenderer() && ((AutoFilterTableHeader) _header).isAutoFilterEnabled() && _header.getCursor() == Cursor.getDefaultCursor()) {
            if (mouseOverFilterButton(e.getPoint())) {
                // Non-left clicks on the button fall through to ordinary header handling.
                if (!SwingUtilities.isLeftMouseButton(e)) {
                    super.mouseClicked(e);
                }
                else {
                    // A second click on the button of the column whose popup is already open just
                    // closes it. The old popup column is saved first because hidePopup resets it
                    // to -1.
                    if (isPopupVisible()) {
                        int oldPopColumnIndex = _popupColumnIndex;
                        hidePopup();
                        if (oldPopColumnIndex == _header.getTable().convertColumnIndexToView(_mouseOverColumn)) {
                            e.consume();
                            return;
                        }
                    }

                    // Resolves the model layers and index fields for the hovered column and
                    // returns the comparator that orders its values.
                    Comparator comparator = preparePopupFields();
                    boolean isJdk15 = false;
                    // The column index is copied into a local so the values are computed for this
                    // click's column, even if the shared field changes before the work runs.
                    final int __filterableTableModelColumnIndex = _filterableTableModelColumnIndex;

                    // On JDK 1.5 and above, the inner DropDownSwingWorker is created by reflection
                    // and executed, and its done method stores and shows the values. Because it is
                    // a non-static inner class, its reflected constructor takes the enclosing
                    // instance as an extra first parameter. That is why four parameter types are
                    // listed for a three-argument constructor.
                    if (SystemInfo.isJdk15Above()) {
                        isJdk15 = true;
                        try {
                            Class swingWorkerClass = Class.forName("com.jidesoft.plaf.basic.BasicAutoFilterTableHeaderUIDelegate$DropDownSwingWorker");
                            Class params[] = new Class[4];
                            params[0] = BasicAutoFilterTableHeaderUIDelegate.class;
                            params[1] = IFilterableTableModel.class;
                            params[2] = int.class;
                            params[3] = Comparator.class;
                            Constructor constructor = swingWorkerClass.getConstructor(params);
                            Object[] arguments = new Object[4];
                            arguments[0] = this;
                            arguments[1] = _filterableTableModel;
                            arguments[2] = __filterableTableModelColumnIndex;
                            arguments[3] = comparator;
                            Object swingWorker = constructor.newInstance(arguments);
                            Method executeMethod = swingWorkerClass.getMethod("execute");
                            executeMethod.invoke(swingWorker);
                        }
                        catch (Exception e1) {
                            e1.printStackTrace();
                            isJdk15 = false;  // fall back to computing the possible values synchronously
                        }
                    }

                    if (!isJdk15) {
                        Object[] possibleValues;
                        // Columns whose cells do not share one converter get the
                        // values-and-converters form, which the popup later splits in half.
                        if (!_filterableTableModel.isSameConverterAt(__filterableTableModelColumnIndex)) {
                            possibleValues = _filterableTableModel.getPossibleValuesAndConverters(__filterableTableModelColumnIndex, comparator);
                        }
                        else {
                            possibleValues = _filterableTableModel.getPossibleValues(__filterableTableModelColumnIndex, comparator);
                        }
                        // A null result shows no popup.
                        if (possibleValues != null) {
                            setPossibleValues(possibleValues);
                            showPopupPanelAsPopup();
                        }
                    }
                    // The click is consumed whichever way the values were gathered, so the header
                    // does not also act on it.
                    e.consume();
                }
            }
            else {
                // Clicks elsewhere in the header close any open popup before normal header
                // handling.
                if (isPopupVisible()) {
                    hidePopup();
                }
                super.mouseClicked(e);
            }
        }
        else {
            if (isPopupVisible()) {
                hidePopup();
            }
            super.mouseClicked(e);
        }
    }

    /**
     * Gets comparator. Also prepares other popup related fields.
     */
    Comparator preparePopupFields() {
        Comparator comparator;
        // Converts the hovered model column to the view index the popup is tied to. Every lookup
        // below works from the hovered model index instead.
        _popupColumnIndex = _header.getTable().convertColumnIndexToView(_mouseOverColumn);

        // An AutoFilterTableHeader supplies its own filterable model; otherwise the first
        // IFilterableTableModel in the table's wrapper chain is used.
        _filterableTableModel = (_header instanceof AutoFilterTableHeader) ? ((AutoFilterTableHeader) _header).getFilterableTableModel() : (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), IFilterableTableModel.class);
        _filterableTableModelColumnIndex = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(), _mouseOverColumn, _filterableTableModel);
        ISortableTableModel sortableTableModel = (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), ISortableTableModel.class);
        int sortableTableColumnIndex = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(), _mouseOverColumn, sortableTableModel);
        _groupableTableModel = (GroupableTableModel) TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), GroupableTableModel.class);
        _groupableTableModelColumnIndex = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(), _mouseOverColumn, _groupableTableModel);
        _actualTableModel = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel());
        _actualTableModelColumnIndex = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(), _mouseOverColumn);

        // A SortableTableModel contributes the column's comparator context to the comparator
        // lookup. Otherwise the comparator is chosen from the filterable column's class alone.
        if (sortableTableModel instanceof SortableTableModel) {
            comparator = ObjectComparatorManager.getComparator(sortableTableModel.getColumnClass(sortableTableColumnIndex), ((SortableTableModel) sortableTableModel).getColumnComparatorContext(sortableTableColumnIndex));
        }
        else {
            comparator = ObjectComparatorManager.getComparator(_filterableTableModel.getColumnClass(_filterableTableModelColumnIndex));
        }
        return comparator;
    }

    /**
     * Tests whether p lies in the filter-button strip of the hovered column. The strip is the
     * decorator's right inset in left-to-right headers and its left inset in right-to-left ones.
     * For a cell at x 0 with width 100 and a right inset of 16, x values from 84 through 99 hit.
     * The client property is set for the call so the decorator can see the popup and hover columns
     * while computing insets.
     */
    protected boolean mouseOverFilterButton(Point p) {
        _header.putClientProperty(CLIENT_PROPERTY_FILTER_CELL_DECORATOR_PROPERTIES, getFilterCellDecoratorProperties());
        try {
            if (_mouseOverColumn < 0 || _header.getTable() == null) {
                return false;
            }

            int columnIndexView = _header.getTable().convertColumnIndexToView(_mouseOverColumn);
            Rectangle cellRect = _header.getHeaderRect(columnIndexView);
            Insets insets = ((AutoFilterTableHeader) _header).getFilterableTableHeaderCellDecorator().getInsets(null, _header, columnIndexView, cellRect);
            // A null insets result is treated as having no button.
            if (insets == null) return false;

            // In right-to-left orientation the leading and trailing insets swap, so left and right
            // are read from opposite sides.
            int left = _header.getComponentOrientation().isLeftToRight() ? insets.left : insets.right;
            int right = _header.getComponentOrientation().isLeftToRight() ? insets.right : insets.left;

            if (_header.getComponentOrientation().isLeftToRight())
                return (p.x >= cellRect.x + cellRect.width - right && p.x < cellRect.x + cellRect.width && p.y >= cellRect.y && p.y < cellRect.y + cellRect.height);
            else
                return (p.x >= cellRect.x && p.x < cellRect.x + left && p.y >= cellRect.y && p.y < cellRect.y + cellRect.height);
        }
        finally {
            _header.putClientProperty(CLIENT_PROPERTY_FILTER_CELL_DECORATOR_PROPERTIES, null);
        }
    }

    /**
     * Returns {popup view column, hovered view column}. The second entry is -1 when there is no
     * table or no hovered column.
     */
    protected int[] getFilterCellDecoratorProperties() {
        return new int[] { _popupColumnIndex, _header.getTable() == null || _mouseOverColumn < 0 ? -1 : _header.getTable().convertColumnIndexToView(_mouseOverColumn)};
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        // Hover tracking only runs for an auto-filter-enabled, native-renderer header that is
        // attached to a table.
        if (_header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) _header).isAutoFilterEnabled() && ((AutoFilterTableHeader) _header).isUseNativeHeaderRenderer() && _header.getTable() != null) {
            // The hover is reset first, so a point over no column, or over a column that is not
            // auto-filterable, leaves no hover.
            _mouseOverColumn = -1;
            int columnIndex = _header.columnAtPoint(e.getPoint());
            if (columnIndex >= 0 && columnIndex <= _header.getTable().getColumnCount()) {
                TableModel model = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), FilterableTableModel.class);
                if (model instanceof IFilterableTableModel) {
                    int actualIndex = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(),
                            _header.getTable().convertColumnIndexToModel(columnIndex), model);
                    // The hover is only recorded, as a model index, when the filterable layer
                    // allows auto-filtering on the matching column.
                    if (((IFilterableTableModel) model).isColumnAutoFilterable(actualIndex)) {
                        _mouseOverColumn = _header.getTable().convertColumnIndexToModel(columnIndex);
                    }
                }
            }
            // Repaints on every move so the decorator can draw the button for the new hover state.
            _header.invalidate();
            _header.repaint();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        // Resizing or dragging a column moves the header cells, so an open popup is closed.
        if (_header.getResizingColumn() != null || _header.getDraggedColumn() != null) {
            hidePopup();
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        // Leaving the header clears the hover so no button stays highlighted, then repaints.
        _mouseOverColumn = -1;
        _header.invalidate();
        _header.repaint();
    }

    /**
     * Filled by the synchronous path or by the worker. It is read when the popup is shown and when
     * a dynamic filter is initialized.
     */
    private Object[] getPossibleValues() {
        return _possibleValues;
    }

    void setPossibleValues(Object[] possibleValues) {
        this._possibleValues = possibleValues;
    }

    /**
     * Builds and shows the drop-down for _popupColumnIndex from the stored values. It relies on
     * preparePopupFields and setPossibleValues having run. If there are no values, no table or no
     * popup column, it returns without doing anything.
     */
    void showPopupPanelAsPopup() {
        final Object[] possibleValues = getPossibleValues();

        if (possibleValues == null || _header == null || _header.getTable() == null || _popupColumnIndex < 0) {
            return;
        }
        // The panel is built against the table's model, using the model index of the popup's view
        // column.
        _popupPanel = createPopupPanel(_header.getTable().getModel(), _header.getTable().convertColumnIndexToModel(_popupColumnIndex), possibleValues);
        JideSwingUtilities.putClientPropertyRecursively(_popupPanel, "doNotCancelPopup", HIDE_POPUP_KEY);

        // The header owns the popup and is added as an excluded component. mouseClicked itself
        // decides whether a header click closes the popup.
        _popup = createPopupWindow();
        _popup.setOwner(_header);
        _popup.addExcludedComponent(_header);
        _popup.add(_popupPanel);
        _popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            // When the popup hides, the popup column is cleared and the header repainted, so the
            // column stops painting as focused.
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                if (_popupColumnIndex != -1) {
                    _popupColumnIndex = -1;
                    _header.invalidate();
                    _header.repaint();
                }
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });

        // A stretch-to-fit panel is widened to at least the column width minus the popup border's
        // horizontal insets. For a 120-pixel column, a 1-pixel border on each side and a preferred
        // width of 90, widthToSet is max(90, 118) = 118. A wider panel keeps its own width.
        if (_popupPanel.isStretchToFit() && _popupPanel.getActualPreferredSize().width != _header.getHeaderRect(_popupColumnIndex).width) {
            Border border = _popup.getPopupBorder();
            int buffer = 0;
            if (border != null) {
                Insets insets = border.getBorderInsets(_popupPanel);
                if (insets != null) {
                    buffer += insets.left + insets.right;
                }
            }
            int widthToSet = Math.max(_popupPanel.getActualPreferredSize().width, _header.getHeaderRect(_popupColumnIndex).width - buffer);
            _popupPanel.setPreferredSize(new Dimension(widthToSet, _popupPanel.getPreferredSize().height));
        }

        // The freshly created popup is normally not visible yet. If it reports as visible, it is
        // hidden and dropped instead of shown.
        if (!_popup.isPopupVisible()) {
            Point point = calculatePopupLocation();

            // Keyboard focus goes to the panel's chosen component, the list for both panel kinds
            // built here.
            if (_popupPanel.getDefaultFocusComponent() != null) {
                _popup.setDefaultFocusComponent(_popupPanel.getDefaultFocusComponent());
            }

            _popup.setResizable(_popupPanel.isResizable());
            // Resize corners are set up only after the popup has been shown successfully.
            try {
                _popup.showPopup(point.x, point.y);
                if (_popupPanel.isResizable()) {
                    _popup.setupResizeCorner(_popupPanel.getResizableCorners());
                }
            }
            catch (IllegalComponentStateException e) {
                // ignore if the component is not showing
            }
        }
        else {
            hidePopup();
            _popup = null;
        }
    }

    /**
     * Builds the list model and picks the panel kind. The model holds "(All)" at 0 and
     * "(Custom...)" at 1 when the column allows custom filters, then the dynamic filters, then the
     * display values. With custom filters allowed and two dynamic filters, the first value sits at
     * index 4.
     */
    protected PopupPanel createPopupPanel(TableModel tableModel, int columnIndex, Object[] possibleValues) {
        // A grouper is used only when the groupable layer has the column and its grouper context,
        // if any, allows use on the auto-filter. The values are then shown as their groups.
        GrouperContext grouperContext = _groupableTableModel != null && _groupableTableModelColumnIndex >= 0 ? _groupableTableModel.getGrouperContext(_groupableTableModelColumnIndex) : null;
        ObjectGrouper objectGrouper = grouperContext != null && !grouperContext.isUseOnAutoFilter() ? null : (_groupableTableModel != null && _groupableTableModelColumnIndex >= 0 ? ObjectGrouperManager.getGrouper(_groupableTableModel.getColumnClass(_groupableTableModelColumnIndex), grouperContext) : null);

        Object[] displayValues;
        // A last element that is a ConverterContext marks the values-and-converters layout. With 6
        // elements, each value i from 0 to 2 is turned into a string with the context at i + 3.
        if (possibleValues != null && possibleValues.length > 1 && possibleValues[possibleValues.length - 1] instanceof ConverterContext) {
            displayValues = new Object[possibleValues.length >> 1];
            Object[] converterContexts = new Object[possibleValues.length >> 1];
            System.arraycopy(possibleValues, 0, displayValues, 0, displayValues.length);
            System.arraycopy(possibleValues, displayValues.length, converterContexts, 0, converterContexts.length);
            for (int i = 0; i < displayValues.length; i++) {
                displayValues[i] = ObjectConverterManager.toString(displayValues[i], tableModel.getColumnClass(columnIndex), converterContexts[i] instanceof ConverterContext ? (ConverterContext) converterContexts[i] : null);
            }
        }
        else if (objectGrouper != null) {
            // Otherwise the raw values are replaced by their distinct group values, sorted with
            // the comparator for the grouper's type.
            displayValues = getPossibleValues(objectGrouper, possibleValues, ObjectComparatorManager.getComparator(objectGrouper.getType(), objectGrouper.
                    getComparatorContext()));
        }
        else {
            displayValues = possibleValues;
        }

        // The dynamic filters come from the filterable layer for the clicked column.
        DynamicTableFilter[] dynamicFilters = _filterableTableModel.getDynamicTableFilters(_filterableTableModelColumnIndex);

        DefaultComboBoxModel model = new DefaultComboBoxModel(displayValues);
        boolean isCustomFilterAllowed = _filterableTableModel.isAllowCustomFilter(_filterableTableModelColumnIndex);
        // index is where the dynamic filters start: after "(All)", and also after "(Custom...)"
        // when it is present.
        int index = isCustomFilterAllowed ? 2 : 1;

        model.insertElementAt("(All)", 0);
        if (isCustomFilterAllowed) {
            model.insertElementAt("(Custom...)", 1);
        }

        // Each dynamic filter is inserted as a list item itself, so choosing it hands the filter
        // object to the item listener.
        for (int i = 0; i < dynamicFilters.length; i++) {
            model.insertElementAt(dynamicFilters[i], i + index);
        }

        PopupPanel popupPanel;
        // When the header allows multiple values for this column, a check-box list is built;
        // otherwise a single-choice list. The model index is converted back to a view index for
        // the header's query.
        if (_header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) _header).isAllowMultipleValues(_header.getTable().convertColumnIndexToView(columnIndex))) {
            popupPanel = createCheckBoxListChooserPanel(tableModel, columnIndex, possibleValues, objectGrouper, model);
        }
        else {
            popupPanel = createListChooserPanel(tableModel, columnIndex, possibleValues, objectGrouper, model);
        }
        // Both panel kinds are made resizable. The resizable-corner value is forwarded to the
        // popup when it is shown.
        popupPanel.setResizable(true);
        popupPanel.setResizableCorners(16);
        return popupPanel;
    }

    /**
     * Creates an attached popup from the shared factory. Resizing is switched on later by
     * showPopupPanelAsPopup when the panel allows it.
     */
    protected JidePopup createPopupWindow() {
        JidePopup popup = JidePopupFactory.getSharedInstance().createPopup();
        popup.setDetached(false);
        popup.setResizable(false);

        // Outside the Aqua look and feel, the popup takes the popup-menu border from the UI
        // defaults.
        if (!LookAndFeelFactory.isLnfInUse("com.apple.laf.AquaLookAndFeel") && !LookAndFeelFactory.isLnfInUse("apple.laf.AquaLookAndFeel")) { // not Mac
            popup.setPopupBorder(UIDefaultsLookup.getBorder("PopupMenu.border"));
        }

        return popup;
    }

    public boolean isPopupVisible() {
        return _popup != null && _popup.isPopupVisible();
    }

    /**
     * Resets the popup column even when no popup is showing, so later paints stop treating any
     * column as focused.
     */
    public void hidePopup() {
        if (isPopupVisible()) {
            _popup.hidePopup();
        }
        _popupColumnIndex = -1;
    }

    /**
     * Places the popup under the column so that its right edge, border included, lines up with the
     * column's right edge. It flips the popup above the header cell when it would run past the
     * bottom of the screen, then lets PortingUtils move it inside the screen bounds.
     */
    protected Point calculatePopupLocation() {
        Border border = _popup.getPopupBorder();
        int bw = 0;
        int bh = 0;

        if (border != null) {
            Insets insets = border.getBorderInsets(_popupPanel);
            if (insets != null) {
                bw += insets.left + insets.right;
                bh += insets.top + insets.bottom;
            }
        }
        Rectangle rect = _header.getHeaderRect(_popupColumnIndex);
        Point p = new Point(rect.x, rect.y + rect.height);

        SwingUtilities.convertPointToScreen(p, _header);

        Dimension prefSize;
        prefSize = _popupPanel.getPreferredSize();

        // Example: a column at screen x 300 with width 80, a panel 200 wide and 2 pixels of border
        // width give p.x = 300 - (200 - 80 + 2) = 178. The 202-pixel popup then ends at 380, the
        // column's right edge.
        p.x -= prefSize.width - rect.width + bw;

        int popYOffset = p.y + prefSize.height;

        Rectangle screenSize = PortingUtils.getContainingScreenBounds(new Rectangle(p, prefSize), true);

        // Flipping moves the popup up by its own height, the header cell height and the border
        // height, which places it above the header cell.
        if (popYOffset > screenSize.y + screenSize.height) {
            p.y = p.y - prefSize.height - rect.height - bh;
        }

        Rectangle popupRect = new Rectangle(p, prefSize);
        // The final position comes from the rectangle PortingUtils returns for the header's
        // screen, so the popup stays on screen.
        Rectangle enclosingRect = PortingUtils.containsInScreenBounds(_header, popupRect);

        p.x = enclosingRect.x;
        p.y = enclosingRect.y;

        return p;
    }

    /**
     * Returns the distinct grouped values of the given values. A null group value, if any, comes first; the rest are
     * sorted when possible.
     *
     * @param grouper    the grouper
     * @param values     all possible values
     * @param comparator the comparator
     * @return a Object[] of the grouped values.
     */
    public Object[] getPossibleValues(ObjectGrouper grouper, Object[] values, final Comparator comparator) {
        Set set = new HashSet();
        boolean hasNull = false;

        // Values whose group is null are kept out of the set. A single flag records them, so null
        // appears once in the result.
        for (Object value : values) {
            Object fieldValue = grouper.getValue(value);
            if (fieldValue != null) {
                set.add(fieldValue);
            }
            else {
                hasNull = true;
            }
        }

        Iterator it = set.iterator();
        // Example: group values A, B, A and null give the set {A, B} and an array of length 3 with
        // null at 0.
        Object[] cellValues = new Object[hasNull ? set.size() + 1 : set.size()];

        int i = 0;
        if (hasNull) {
            cellValues[i++] = null;
        }

        boolean isSortable = true;
        while (it.hasNext()) {
            Object obj = it.next();
            // Without a comparator, each element must be Comparable for a natural-order sort. One
            // element that is not switches sorting off.
            if (isSortable && comparator == null && !(obj instanceof Comparable)) {
                isSortable = false;
            }
            cellValues[i++] = obj;
        }
        try {
            // The null entry at 0 is left out of the sort range so it stays first. Fewer than two
            // entries need no sorting.
            if (isSortable && cellValues.length >= 2) {
                if (hasNull) {
                    Arrays.sort(cellValues, 1, cellValues.length, comparator);
                }
                else {
                    Arrays.sort(cellValues, comparator);
                }
            }
        }
        catch (Exception nix) {
            // values that cannot be compared are left unsorted
        }
        return cellValues;
    }

    /**
     * Single-choice drop-down. The list is built inside createList, where the renderer is chosen
     * and the current filter pre-selected, and a chosen item becomes a filter through the item
     * listener.
     */
    protected PopupPanel createListChooserPanel(final TableModel tableModel, final int columnIndex, final Object[] possibleValues, final ObjectGrouper objectGrouper, final DefaultComboBoxModel model) {
        // Same values-and-converters test as in createPopupPanel. In that layout the list shows
        // pre-converted strings, so the panel's type is String.
        final boolean differentConverter = possibleValues != null && possibleValues.length > 1 && possibleValues[possibleValues.length - 1] instanceof ConverterContext;
        ListChooserPanel listChooserPanel = new ListChooserPanel(model, differentConverter ? String.class : (objectGrouper != null ? objectGrouper.getType() : tableModel.getColumnClass(columnIndex))) {
            @Override
            protected JList createList(ComboBoxModel model) {
                JList list = super.createList(model);
                list.setLocale(_header.getLocale());
                SearchableUtils.installSearchable(list);
                ConverterContext converterContext = null;
                // A converter context from the first row is used for the renderer only when all
                // cells share one converter.
                if (!differentConverter && tableModel instanceof ContextSensitiveTableModel) {
                    converterContext = ((ContextSensitiveTableModel) tableModel).getConverterContextAt(0, columnIndex);
                }

                // A renderer supplied by the filterable model wins. Otherwise, unless the list
                // shows pre-converted strings, a FilterListCellRenderer is made for the grouper's
                // type or the column class. It is tied to the table's editor context and column
                // when the model asks to use the table cell renderer.
                ListCellRenderer filterListCellRenderer = _filterableTableModel.getListCellRenderer(_filterableTableModelColumnIndex);
                if (filterListCellRenderer != null) {
                    setRenderer(filterListCellRenderer);
                }
                else if (!differentConverter) {
                    FilterListCellRenderer cellRenderer = new FilterListCellRenderer(objectGrouper != null ? objectGrouper.getType() : tableModel.getColumnClass(columnIndex), objectGrouper != null ? objectGrouper.getConverterContext() : converterContext);
                    setRenderer(cellRenderer);
                    if (tableModel instanceof ContextSensitiveTableModel && _filterableTableModel.isUseTableCellRenderer(_filterableTableModelColumnIndex)) {
                        cellRenderer.setEditorContext(((ContextSensitiveTableModel) tableModel).getEditorContextAt(0, columnIndex));
                        cellRenderer.setTable(_header.getTable());
                        cellRenderer.setColumnIndex(_popupColumnIndex);
                    }
                }

                customizeList(list);

                // Pre-selects the column's current filter, looking only at the first one. With no
                // filters it selects "(All)". A single-value filter selects its value, a dynamic
                // filter selects its own entry, and a filter with a filter factory selects the row
                // at index 1.
                Filter[] filters = getCurrentFilters();
                if (filters.length == 0) {
                    list.setSelectedIndex(0);
                }
                else if (filters[0] instanceof SingleValueFilter) {
                    SingleValueFilter filter = (SingleValueFilter) filters[0];
                    filter.setObjectGrouper(objectGrouper);
                    // With plain values, the filter's value is itself a list item. In the
                    // values-and-converters layout it is a raw value, so its position in the first
                    // half is searched and then offset past the fixed rows.
                    if (!differentConverter) {
                        list.setSelectedValue(filter.getValue(), true); // select that value if any
                    }
                    else {
                        Object value = filter.getValue();
                        if (value != null) {
                            for (int i = 0; i < possibleValues.length >> 1; i++) {
                                if (value.equals(possibleValues[i])) {
                                    list.setSelectedIndex(i + (_filterableTableModel.isAllowCustomFilter(_filterableTableModelColumnIndex) ? 2 : 1));   // skip the (All) and, if allowed, the (Custom...) items
                                    return list;
                                }
                            }
                        }
                    }
                }
                else if (filters[0] instanceof DynamicTableFilter) {
                    list.setSelectedValue(filters[0], true);
                }
                else if (filters[0] != null && filters[0].getFilterFactory() != null) {
                    list.setSelectedIndex(1);
                }
                return list;
            }
        };
        listChooserPanel.setLocale(_header.getLocale());
        // Shows at most eight rows before scrolling, and puts focus on the list when the popup
        // opens.
        listChooserPanel.setMaximumRowCount(8);
        listChooserPanel.setDefaultFocusComponent(listChooserPanel.getList());
        listChooserPanel.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only selections act; the matching deselection event is ignored.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object value = e.getItem();
                    // "(All)" applies null, which removes this column's popup-made filters.
                    if ("(All)".equals(value)) {
                        applyFilter(null, _filterableTableModelColumnIndex);
                    }
                    else if ("(Custom...)".equals(value)) {
                        showCustomFilterEditor(_filterableTableModel, _filterableTableModelColumnIndex, possibleValues);
                    }
                    else if (value instanceof DynamicTableFilter) {
                        DynamicTableFilter filter = (DynamicTableFilter) value;
                        Object[] possibleValues = getPossibleValues();
                        if (_actualTableModelColumnIndex >= 0 && filter.initializeFilter(_actualTableModel, _actualTableModelColumnIndex, possibleValues)) {
                            applyFilter(filter, _filterableTableModelColumnIndex);
                        }
                        else {
                            applyFilter(null, _filterableTableModelColumnIndex);
                        }
                    }
                    else {
                        SingleValueFilter filter = null;
                        // With a grouper, the chosen item is a group value. The filter matches by
                        // group and is named through the grouper's converter.
                        if (objectGrouper != null) {
                            //noinspection unchecked
                            filter = new SingleValueFilter(value);
                            filter.setObjectGrouper(objectGrouper);
                            filter.setName(ObjectConverterManager.toString(value, objectGrouper.getType(), objectGrouper.getConverterContext()));
                        }
                        else {
                            if (possibleValues != null && possibleValues.length > 0) {
                                // Otherwise the list position is mapped back to the raw value as
                                // its offset from the position of the first raw value. With
                                // "(All)", "(Custom...)", a, b, c, choosing b gives 3 - 2 = 1,
                                // which selects possibleValues[1].
                                int selectedIndex = model.getIndexOf(value) - model.getIndexOf(possibleValues[0]);
                                if (selectedIndex >= 0 && selectedIndex < possibleValues.length) {
                                    Object possibleValue = possibleValues[selectedIndex];
                                    //noinspection unchecked
                                    filter = new SingleValueFilter(possibleValue);
                                    // In the values-and-converters layout, the name uses the
                                    // context stored half an array further on. With 6 elements,
                                    // value 1 uses the context at 4.
                                    if (differentConverter && selectedIndex < possibleValues.length >> 1) {
                                        Object context = possibleValues[selectedIndex + (possibleValues.length >> 1)];
                                        filter.setName(context == null || context instanceof ConverterContext ? convertElementToString(possibleValue, (ConverterContext) context) : convertElementToString(possibleValue));
                                    }
                                    else {
                                        filter.setName(convertElementToString(possibleValue));
                                    }
                                }
                            }
                        }
                        if (filter != null) {
                            applyFilter(filter, _filterableTableModelColumnIndex);
                        }
                    }

                    // Every selected item ends by closing the popup, even when no filter could be
                    // made.
                    hidePopup();
                }
            }
        });
        return listChooserPanel;
    }

    /**
     * Multi-choice drop-down on a check-box list. setupList restores the checks from the current
     * filters and hooks the command rows ("(Custom...)" and the dynamic filters) to mouse and
     * Enter handling. The panel's item listener turns the checked set into a filter.
     */
    protected PopupPanel createCheckBoxListChooserPanel(final TableModel tableModel, final int columnIndex, final Object[] possibleValues, final ObjectGrouper objectGrouper, final DefaultComboBoxModel model) {
        final boolean differentConverter = possibleValues != null && possibleValues.length > 1 && possibleValues[possibleValues.length - 1] instanceof ConverterContext;
        final boolean isCustomFilterAllowed = _filterableTableModel.isAllowCustomFilter(_filterableTableModelColumnIndex);
        final DynamicTableFilter[] dynamicFilters = _filterableTableModel.getDynamicTableFilters(_filterableTableModelColumnIndex);
        // index is the first dynamic filter row and first is the first value row. With
        // "(Custom...)" allowed and three dynamic filters, index is 2 and first is 5.
        final int index = isCustomFilterAllowed ? 2 : 1;
        final int first = index + (dynamicFilters != null ? dynamicFilters.length : 0);

        CheckBoxListChooserPanel checkBoxListPanel = new CheckBoxListChooserPanel(model, differentConverter ? String.class : (objectGrouper != null ? objectGrouper.getType() : tableModel.getColumnClass(columnIndex))) {
            @Override
            protected void setupList(JList list) {
                super.setupList(list);
                list.setLocale(_header.getLocale());
                ConverterContext converterContext = null;
                if (!differentConverter && tableModel instanceof ContextSensitiveTableModel) {
                    converterContext = ((ContextSensitiveTableModel) tableModel).getConverterContextAt(0, columnIndex);
                }

                ListCellRenderer filterListCellRenderer = _filterableTableModel.getListCellRenderer(_filterableTableModelColumnIndex);
                if (filterListCellRenderer != null) {
                    setRenderer(filterListCellRenderer);
                }
                else if (!differentConverter) {
                    FilterListCellRenderer cellRenderer = new FilterListCellRenderer(objectGrouper != null ? objectGrouper.getType() : tableModel.getColumnClass(columnIndex), objectGrouper != null ? objectGrouper.getConverterContext() : converterContext);
                    setRenderer(cellRenderer);
                    if (tableModel instanceof ContextSensitiveTableModel && _filterableTableModel.isUseTableCellRenderer(_filterableTableModelColumnIndex)) {
                        cellRenderer.setEditorContext(((ContextSensitiveTableModel) tableModel).getEditorContextAt(0, columnIndex));
                        cellRenderer.setTable(_header.getTable());
                        cellRenderer.setColumnIndex(_popupColumnIndex);
                    }
                }

                customizeList(list);

                Filter[] filters = getCurrentFilters();
                if (list instanceof CheckBoxList) {
                    // The selection model is given the command-row boundaries. All checks are then
                    // cleared before the current filters are re-applied to them.
                    final CheckBoxListSelectionModel selectionModel = new CustomValueFilterListSelectionModel(index, first);
                    ((CheckBoxList) list).setCheckBoxListSelectionModel(selectionModel);
                    ((CheckBoxList) list).clearCheckBoxListSelection();
                    // With no filters, only "(All)" is checked.
                    if (filters.length == 0) {
                        ((CheckBoxList) list).addCheckBoxListSelectedIndex(0);
                    }
                    else if (!differentConverter) {
                        for (Filter filter : filters) {
                            // An inclusive multi-value filter checks exactly its values. An
                            // exclusion (a NotFilter around a multi-value filter) checks
                            // everything, then unchecks "(Custom...)" and the excluded values.
                            if (filter instanceof MultipleValuesFilter) {
                                ((MultipleValuesFilter) filter).setObjectGrouper(objectGrouper);
                                ((CheckBoxList) list).addCheckBoxListSelectedValues(((MultipleValuesFilter) filter).getValues());
                            }
                            else if (filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof MultipleValuesFilter) {
                                ((MultipleValuesFilter) ((NotFilter) filter).getFilter()).setObjectGrouper(objectGrouper);
                                ((CheckBoxList) list).selectAll();
                                if (isCustomFilterAllowed) {
                                    ((CheckBoxList) list).removeCheckBoxListSelectedIndex(1);
                                }
                                ((CheckBoxList) list).removeCheckBoxListSelectedValues(((MultipleValuesFilter) ((NotFilter) filter).getFilter()).getValues());
                            }
                            else if (filter instanceof AbstractDynamicTableFilter && dynamicFilters != null) {
                                // A dynamic filter is matched by equality against this column's
                                // dynamic filters, and its row, offset by index, is checked. A
                                // filter with a filter factory checks the "(Custom...)" row
                                // instead.
                                int i = 0;
                                for (; i < dynamicFilters.length; i++) {
                                    if (JideSwingUtilities.equals(dynamicFilters[i], filter)) {
                                        break;
                                    }
                                }
                                if (i < dynamicFilters.length) {
                                    int selectedIndex = i + index;
                                    selectionModel.addSelectionInterval(selectedIndex, selectedIndex);
                                }
                            }
                            else if (isCustomFilterAllowed && filter != null && filter.getFilterFactory() != null) {
                                selectionModel.addSelectionInterval(1, 1);
                            }
                        }
                    }
                    else {
                        // In the values-and-converters layout the list items are strings. Filter
                        // values are therefore located among the raw values in the first half and
                        // checked or unchecked by position.
                        for (Filter filter : filters) {
                            if (filter instanceof MultipleValuesFilter) {
                                for (Object value : ((MultipleValuesFilter) filter).getValues()) {
                                    if (value != null) {
                                        for (int i = 0; i < possibleValues.length >> 1; i++) {
                                            if (value.equals(possibleValues[i])) {
                                                ((CheckBoxList) list).addCheckBoxListSelectedIndex(i + 1);  // skip the (All) item
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            else if (filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof MultipleValuesFilter) {
                                ((CheckBoxList) list).selectAll();
                                for (Object value : ((MultipleValuesFilter) ((NotFilter) filter).getFilter()).getValues()) {
                                    if (value != null) {
                                        for (int i = 0; i < possibleValues.length >> 1; i++) {
                                            if (value.equals(possibleValues[i])) {
                                                ((CheckBoxList) list).removeCheckBoxListSelectedIndex(i + 1);  // skip the (All) item
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            else if (filter instanceof AbstractDynamicTableFilter && dynamicFilters != null) {
                                int i = 0;
                                for (; i < dynamicFilters.length; i++) {
                                    if (JideSwingUtilities.equals(dynamicFilters[i], filter)) {
                                        break;
                                    }
                                }
                                if (i < dynamicFilters.length) {
                                    int selectedIndex = i + index;
                                    selectionModel.addSelectionInterval(selectedIndex, selectedIndex);
                                }
                            }
                            else if (isCustomFilterAllowed && filter != null && filter.getFilterFactory() != null) {
                                selectionModel.addSelectionInterval(1, 1);
                            }
                        }
                    }
                }
                // Inserted at position 0 of the list's mouse listeners. A press on "(Custom...)"
                // or on a dynamic filter row is consumed to mark it handled, and the matching
                // click below runs that row's action.
                JideSwingUtilities.insertMouseListener(list, new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        if (isCustomFilterAllowed && list.getCellBounds(1, 1).contains(e.getPoint())) {
                            e.consume();
                        }
                        if (dynamicFilters != null && dynamicFilters.length > 0) {
                            int i = index;
                            int size = list.getModel().getSize();
                            // i walks the list rows starting at index while j walks the dynamic
                            // filters, and the loop stops at whichever runs out first.
                            for (int j = 0; j < dynamicFilters.length && i < size; i++, j++) {
                                if (list.getCellBounds(i, i).contains(e.getPoint())) {
                                    e.consume();
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        if (isCustomFilterAllowed && list.getCellBounds(1, 1).contains(e.getPoint())) {
                            showCustomFilterEditor(_filterableTableModel, _filterableTableModelColumnIndex, possibleValues);
                            e.consume();
                        }
                        if (dynamicFilters != null && dynamicFilters.length > 0) {
                            int size = list.getModel().getSize();
                            int i = index;
                            for (int j = 0; j < dynamicFilters.length && i < size; i++, j++) {
                                if (list.getCellBounds(i, i).contains(e.getPoint())) {
                                    DynamicTableFilter dynamicFilter = dynamicFilters[j];
                                    Object[] possibleValues = getPossibleValues();
                                    // As in the single-choice list, a dynamic filter that cannot
                                    // be initialized clears the column's filter instead. The popup
                                    // closes either way.
                                    if (_actualTableModelColumnIndex >= 0 && dynamicFilter.initializeFilter(_actualTableModel, _actualTableModelColumnIndex, possibleValues)) {
                                        applyFilter(dynamicFilter, _filterableTableModelColumnIndex, true);
                                    }
                                    else {
                                        applyFilter(null, _filterableTableModelColumnIndex, true);
                                    }
                                    hidePopup();
                                    e.consume();
                                    return;
                                }
                            }
                        }
                    }
                }, 0);

                // Enter gives the keyboard the same actions as the mouse. On "(Custom...)" it
                // opens the editor.
                list.addKeyListener(new KeyListener() {
                    public void keyTyped(KeyEvent e) {
                    }

                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            int selectedIndex = list.getSelectedIndex();
                            if (isCustomFilterAllowed && selectedIndex == 1) {
                                showCustomFilterEditor(_filterableTableModel, _filterableTableModelColumnIndex, possibleValues);
                                e.consume();
                            }
                            // A row from index up to first picks its dynamic filter by subtracting
                            // index: with index 2, row 3 applies dynamicFilters[1].
                            if (dynamicFilters != null && dynamicFilters.length > 0 && selectedIndex >= index && selectedIndex < first) {
                                DynamicTableFilter dynamicFilter = dynamicFilters[selectedIndex - index];
                                Object[] possibleValues = getPossibleValues();
                                if (_actualTableModelColumnIndex >= 0 && dynamicFilter.initializeFilter(_actualTableModel, _actualTableModelColumnIndex, possibleValues)) {
                                    applyFilter(dynamicFilter, _filterableTableModelColumnIndex, true);
                                }
                                else {
                                    applyFilter(null, _filterableTableModelColumnIndex, true);
                                }
                                hidePopup();
                                e.consume();
                            }
                        }
                    }

                    public void keyReleased(KeyEvent e) {
                    }
                });
            }
        };
        checkBoxListPanel.setLocale(_header.getLocale());
        checkBoxListPanel.setMaximumRowCount(8);
        checkBoxListPanel.setDefaultFocusComponent(checkBoxListPanel.getList());
        checkBoxListPanel.addItemListener(new ItemListener() {
            @SuppressWarnings({"RedundantIfStatement", "unchecked"})
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object selectedValuesObject = e.getItem();
                    Object[] selectedValues = null;
                    // The item is the array of checked values. It is copied element by element
                    // through reflection, which also accepts arrays of primitives. A non-array
                    // item leaves selectedValues null and nothing is done.
                    if (selectedValuesObject != null && selectedValuesObject.getClass().isArray()) {
                        int len = Array.getLength(selectedValuesObject);
                        selectedValues = new Object[len];
                        for (int i = 0; i < selectedValues.length; i++) {
                            selectedValues[i] = Array.get(selectedValuesObject, i);
                        }
                    }

                    if (selectedValues == null) {
                        return;
                    }
                    else if ((selectedValues.length == 1 && model.getIndexOf(selectedValues[0]) == 0) || selectedValues.length >= model.getSize() - 1) { // either 1 all is selected or all others are selected
                        // With "(All)", a, b, c the model size is 4, so any three checked items
                        // count as everything and the filter is removed.
                        applyFilter(null, _filterableTableModelColumnIndex, true);
                    }
                    else if (objectGrouper != null) {
                        MultipleValuesFilter filter = new MultipleValuesFilter(selectedValues);
                        filter.setObjectGrouper(objectGrouper);
                        applyFilter(filter, _filterableTableModelColumnIndex);
                    }
                    else if (_header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) _header).isPreferSelectedValues()) {
                        // When the header prefers selected values, the filter keeps only the
                        // checked values. In the values-and-converters layout, display strings are
                        // first mapped back to raw values.
                        if (differentConverter) {
                            for (int i = 0; i < selectedValues.length; i++) {
                                // Maps each checked display string back to the raw value at the
                                // same position, skipping the fixed and dynamic filter rows.
                                int selectedIndex = model.getIndexOf(selectedValues[i]) - first;
                                if (selectedIndex >= 0 && selectedIndex < possibleValues.length) {
                                    selectedValues[i] = possibleValues[selectedIndex];
                                }
                            }
                        }
                        MultipleValuesFilter filter = new MultipleValuesFilter(selectedValues);
                        applyFilter(filter, _filterableTableModelColumnIndex);
                    }
                    else {
                        // Otherwise the filter is written as an exclusion: every possible value
                        // minus the checked ones, wrapped in a NotFilter. With values a, b, c and
                        // a and c checked, the result is a NotFilter of {b}.
                        if (differentConverter) {
                            for (int i = 0; i < selectedValues.length; i++) {
                                int selectedIndex = model.getIndexOf(selectedValues[i]) - first;
                                if (selectedIndex >= 0 && selectedIndex < possibleValues.length) {
                                    selectedValues[i] = possibleValues[selectedIndex];
                                }
                            }
                        }
                        Set unselectedValues = new HashSet();
                        if (!differentConverter) {
                            unselectedValues.addAll(Arrays.asList(possibleValues));
                        }
                        else {
                            // Only the first half holds values; the second half holds converter
                            // contexts.
                            unselectedValues.addAll(Arrays.asList(possibleValues).subList(0, possibleValues.length >> 1));
                        }
                        unselectedValues.removeAll(Arrays.asList(selectedValues));
                        MultipleValuesFilter filter = new MultipleValuesFilter(unselectedValues.toArray(new Object[unselectedValues.size()]));
                        applyFilter(new NotFilter(filter), _filterableTableModelColumnIndex);
                    }

                    hidePopup();
                }
            }
        });

        // The cancel button takes its label from the look and feel's option-pane text and just
        // closes the popup without changing filters.
        checkBoxListPanel.setCancelAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText")) {

            private static final long serialVersionUID = -2103769237293141438L;

            public void actionPerformed(ActionEvent e) {
                hidePopup();
            }
        });
        return checkBoxListPanel;
    }

    /**
     * Customizes the list by installing a searchable on it which uses the renderer as converter.
     *
     * @param list the list
     */
    protected void customizeList(JList list) {
        SearchableUtils.installSearchable(list).setUseRendererAsConverter(true);
    }

    /**
     * Returns the filters on the popup's filterable column, or an empty array before any
     * filterable model has been found.
     */
    protected Filter[] getCurrentFilters() {
        if (_filterableTableModel == null) {
            return new Filter[0];
        }
        return _filterableTableModel.getFilters(_filterableTableModelColumnIndex);
    }

    /**
     * Applies several filters, clearing the popup-made filters first.
     */
    protected void applyFilters(Filter[] filters, int columnIndex) {
        applyFilters(filters, columnIndex, true);
    }

    /**
     * A single filter is handed to applyFilter. Otherwise cell editing is stopped and, when
     * clearExistingFilters is set, the column's filters of the kinds the popup creates are
     * removed. Each non-null filter is then added and the model's filters are marked applied.
     * Other filters on the column stay in place, and null filters only clears.
     */
    protected void applyFilters(Filter[] filters, int columnIndex, boolean clearExistingFilters) {
        if (filters != null && filters.length == 1) {
            applyFilter(filters[0], columnIndex, clearExistingFilters);
            return;
        }

        JTable table = _header.getTable();

        // Editing is stopped across the whole table before filtering changes its rows.
        TableUtils.stopCellEditingForAll(table);
        if (_filterableTableModel != null) {
            if (clearExistingFilters) {
                final Filter[] existingFilters = _filterableTableModel.getFilters(columnIndex);
                if (existingFilters != null) {
                    for (Filter filter : existingFilters) {
                        if (filter instanceof SingleValueFilter) {
                            _filterableTableModel.removeFilter(columnIndex, filter);
                        }
                        else if (filter instanceof MultipleValuesFilter) {
                            _filterableTableModel.removeFilter(columnIndex, filter);
                        }
                        else if (filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof MultipleValuesFilter) {
                            _filterableTableModel.removeFilter(columnIndex, filter);
                        }
                        else if (filter instanceof DynamicTableFilter) {
                            _filterableTableModel.removeFilter(columnIndex, filter);
                        }
                        else if (filter.getFilterFactory() != null) {
                            _filterableTableModel.removeFilter(columnIndex, filter);
                        }
                    }
                }
            }

            if (filters != null) {
                for (Filter filter : filters) {
                    if (filter != null) {
                        _filterableTableModel.addFilter(columnIndex, filter);
                    }
                }
            }
            // The filters take effect only once the model is marked as having its filters applied.
            _filterableTableModel.setFiltersApplied(true);
            if (table != null) {
                // Keeps the selected rows in view after the row set changes.
                TableUtils.ensureRowSelectionVisible(table);
            }
        }

        _header.invalidate();
        _header.repaint();
    }

    protected void applyFilter(Filter filter, int columnIndex) {
        applyFilter(filter, columnIndex, true);
    }

    /**
     * Replaces the column's popup-made filter with filter. When clearExistingFilters is set,
     * single-value, multi-value, negated multi-value, dynamic and factory-built filters are
     * removed first, and any other filters are kept. A null filter just clears. The model's
     * filters are then marked applied and the header repainted.
     */
    protected void applyFilter(Filter filter, int columnIndex, boolean clearExistingFilters) {
        JTable table = _header.getTable();

        TableUtils.stopCellEditingForAll(table);
        if (_filterableTableModel != null) {
            if (clearExistingFilters) {
                final Filter[] filters = _filterableTableModel.getFilters(columnIndex);
                if (filters != null) {
                    for (Filter f : filters) {
                        if (f instanceof SingleValueFilter) {
                            _filterableTableModel.removeFilter(columnIndex, f);
                        }
                        else if (f instanceof MultipleValuesFilter) {
                            _filterableTableModel.removeFilter(columnIndex, f);
                        }
                        else if (f instanceof NotFilter && ((NotFilter) f).getFilter() instanceof MultipleValuesFilter) {
                            _filterableTableModel.removeFilter(columnIndex, f);
                        }
                        else if (f instanceof DynamicTableFilter) {
                            _filterableTableModel.removeFilter(columnIndex, f);
                        }
                        else if (f.getFilterFactory() != null) {
                            _filterableTableModel.removeFilter(columnIndex, f);
                        }
                    }
                }
            }

            if (filter != null) {
                _filterableTableModel.addFilter(columnIndex, filter);
            }
            _filterableTableModel.setFiltersApplied(true);
            if (table != null) {
                TableUtils.ensureRowSelectionVisible(table);
            }
        }

        _header.invalidate();
        _header.repaint();
    }

    /**
     * Opens the custom filter dialog for actualColumnIndex of the given model and applies its
     * filters if the dialog returns OK and they differ from the current ones. The cell class and
     * converter context come from the context-sensitive model when there is one. A grouper allowed
     * for custom filters replaces them with its own type, context and grouped values.
     */
    protected void showCustomFilterEditor(IFilterableTableModel filterableTableModel, int actualColumnIndex, Object[] possibleValues) {
        Class columnClass = filterableTableModel instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) filterableTableModel).getCellClassAt(-1, actualColumnIndex) : filterableTableModel.getColumnClass(actualColumnIndex);
        ConverterContext converterContext = filterableTableModel instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) filterableTableModel).getConverterContextAt(-1, actualColumnIndex) : null;

        GrouperContext grouperContext = _groupableTableModel != null && _groupableTableModelColumnIndex >= 0 ? _groupableTableModel.getGrouperContext(_groupableTableModelColumnIndex) : null;
        ObjectGrouper objectGrouper = grouperContext != null && !grouperContext.isUseOnCustomFilter() ? null : (_groupableTableModel != null && _groupableTableModelColumnIndex >= 0 ? ObjectGrouperManager.getGrouper(_groupableTableModel.getColumnClass(_groupableTableModelColumnIndex), grouperContext) : null);


        // Grouping is skipped for the values-and-converters layout.
        if ((possibleValues == null || possibleValues.length <= 1 || !(possibleValues[possibleValues.length - 1] instanceof ConverterContext)) && objectGrouper != null) {
            columnClass = objectGrouper.getType();
            Comparator comparator = ObjectComparatorManager.getComparator(columnClass, objectGrouper.getComparatorContext());
            converterContext = objectGrouper.getConverterContext();
            possibleValues = getPossibleValues(objectGrouper, possibleValues, comparator);
        }

        FilterFactoryManager filterFactoryManager = FilterFactoryManager.getDefaultInstance();

        // The editor is created by an overridable factory method, so a subclass or the header
        // client property can change its kind.
        final FilterEditor customFilterEditor = createCustomFilterEditor(filterFactoryManager, columnClass, converterContext, possibleValues);
        if (!(customFilterEditor instanceof JComponent)) { // the editor has to be a component to be shown in the dialog
            return;
        }

        customFilterEditor.setObjectGrouper(objectGrouper);

        // A table-style editor is limited to this one column.
        if (customFilterEditor instanceof TableCustomFilterEditor) {
            ((TableCustomFilterEditor) customFilterEditor).setColumnIndices(new int[]{actualColumnIndex});
            ((TableCustomFilterEditor) customFilterEditor).setVisibleButtons(252);
        }
        ((JComponent) customFilterEditor).setLocale(_header.getLocale());

        // The editor starts from the column's current filters. The same array is kept for the
        // change test after the dialog closes.
        final Filter[] filters = filterableTableModel.getFilters(actualColumnIndex);
        customFilterEditor.setFilters(filters);

        ((JComponent) customFilterEditor).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The title is the resource-bundle pattern filled in with the column name.
        StandardDialog dialog = createCustomFilterEditorDialog(_header.getTopLevelAncestor(), MessageFormat.format(GridResource.getResourceBundle(_header.getLocale()).getString("Filter.customFilterTitle"), filterableTableModel.getColumnName(actualColumnIndex)), (JComponent) customFilterEditor);
        if (dialog != null) {
            dialog.setLocationRelativeTo(_header);
            dialog.pack();
            Rectangle bounds = dialog.getBounds();
            // With a popup column, the dialog is centred horizontally on that column and placed at
            // least 5 pixels below the header. For a header at screen x 200, a column at x 100
            // with width 80 and a 300-wide dialog, newX = 200 + 100 - (300 - 80) / 2 = 190.
            if (_popupColumnIndex >= 0) {
                Point p = _header.getLocation();
                SwingUtilities.convertPointToScreen(p, _header.getParent());
                Rectangle r = _header.getHeaderRect(_popupColumnIndex);
                int newX = p.x + r.x - (bounds.width - r.width) / 2;
                int newY = Math.max(p.y + _header.getHeight() + 5, bounds.y);
                dialog.setBounds(new Rectangle(newX, newY, bounds.width, bounds.height));
            }
            dialog.setVisible(true);

            // The result is read right after setVisible returns. Only OK with filters that differ
            // from the starting ones is applied, through applyFilters, which clears the popup-made
            // filters first.
            if (dialog.getDialogResult() == JOptionPane.OK_OPTION) {
                final Filter[] newFilters = customFilterEditor.getFilters();
                if (!JideSwingUtilities.equals(newFilters, filters, true)) {
                    applyFilters(newFilters, actualColumnIndex);
                }
            }
        }
    }

    /**
     * The header client property "customFilterEditorType" set to "TableCustomFilterEditor" selects
     * a table editor on the innermost model. Otherwise a CustomFilterEditor is built for the cell
     * class, converter context and values.
     */
    protected FilterEditor createCustomFilterEditor(FilterFactoryManager filterFactoryManager, Class<?> cellClass, ConverterContext converterContext, Object[] possibleValues) {
        if ("TableCustomFilterEditor".equals(_header.getClientProperty("customFilterEditorType"))) {
            return new TableCustomFilterEditor(_actualTableModel, 0);
        }
        return new CustomFilterEditor(filterFactoryManager, cellClass, converterContext, possibleValues);
    }

    /**
     * Parents the dialog to the header's frame or dialog ancestor, or gives it no owner when the
     * ancestor is neither.
     */
    protected StandardDialog createCustomFilterEditorDialog(Container ancestor, String title, JComponent c) {
        CustomFilterEditorDialog dlg;
        if (ancestor instanceof Frame) {
            dlg = new CustomFilterEditorDialog((Frame) ancestor, title, c);
        }
        else if (ancestor instanceof Dialog) {
            dlg = new CustomFilterEditorDialog((Dialog) ancestor, title, c);
        }
        else {
            dlg = new CustomFilterEditorDialog((Frame) null, title, c);
        }
        return dlg;
    }

    /**
     * Turns a filter value into text. Without a grouper and with the flag off, it uses the
     * column's converter. With the flag on, an element class lacking a converter gets a
     * DefaultArrayConverter over the column's cell class, joining with "; ", registered with
     * ObjectConverterManager before conversion. With a grouper the same happens under the
     * grouper's converter context, re-registering whenever the existing converter is not an array
     * converter for the grouper's type.
     */
    protected String convertElementToString(Object elm, boolean numericAsText, ObjectGrouper objectGrouper) {
        if (objectGrouper == null) {
            if (!numericAsText) {
                return convertElementToString(elm);
            }
            else { // register a default array converter if there is none yet
                if (_actualTableModel instanceof ContextSensitiveTableModel && _actualTableModelColumnIndex >= 0) {
                    int actualTableModelColumnIndex = _actualTableModelColumnIndex;
                    if (ObjectConverterManager.getConverter(elm.getClass()) == null) { // there is no converter for this value. we must have array
                        //noinspection unchecked
                        ObjectConverterManager.registerConverter(elm.getClass(), new DefaultArrayConverter("; ", ((ContextSensitiveTableModel) _actualTableModel).getCellClassAt(0, actualTableModelColumnIndex)));
                    }
                    return ObjectConverterManager.toString(elm, elm.getClass());
                }
                else {
                    // Without a context-sensitive model, the plain string form is used.
                    return elm + "";
                }
            }
        }
        else {
            if (!numericAsText) {
                return ObjectConverterManager.toString(elm, elm.getClass(), objectGrouper.getConverterContext());
            }
            else {
                ObjectConverter converter = ObjectConverterManager.getConverter(elm.getClass(), objectGrouper.getConverterContext());
                if (converter == null || !(converter instanceof DefaultArrayConverter) ||
                        ((DefaultArrayConverter) converter).getElementClass() != objectGrouper.getType()) {
                    //noinspection unchecked
                    ObjectConverterManager.registerConverter(elm.getClass(), new DefaultArrayConverter("; ", objectGrouper.getType()), objectGrouper.getConverterContext());
                }
                return ObjectConverterManager.toString(elm, elm.getClass(), objectGrouper.getConverterContext());
            }
        }
    }

    /**
     * Converts with the cell class and converter context of row 0 of the innermost model's column,
     * or falls back to the string form.
     */
    protected String convertElementToString(Object element) {
        if (_actualTableModel instanceof ContextSensitiveTableModel && _actualTableModelColumnIndex >= 0) {
            int actualTableModelColumnIndex = _actualTableModelColumnIndex;
            return ObjectConverterManager.toString(element, ((ContextSensitiveTableModel) _actualTableModel).getCellClassAt(0, actualTableModelColumnIndex),
                    ((ContextSensitiveTableModel) _actualTableModel).getConverterContextAt(0, actualTableModelColumnIndex));
        }
        else {
            return element + "";
        }
    }

    /**
     * Like the one-argument form, but uses the given context instead of the column's own, so a
     * value from the values-and-converters layout converts with its recorded context.
     */
    protected String convertElementToString(Object element, ConverterContext useSameConverterAs) {
        if (_actualTableModel instanceof ContextSensitiveTableModel && _actualTableModelColumnIndex >= 0) {
            int actualTableModelColumnIndex = _actualTableModelColumnIndex;
            return ObjectConverterManager.toString(element, ((ContextSensitiveTableModel) _actualTableModel).getCellClassAt(0, actualTableModelColumnIndex), useSameConverterAs);
        }
        else {
            return element + "";
        }
    }

    /**
     * Background computation of the popup values. mouseClicked finds it by its string name and its
     * public four-argument constructor, so renaming it or narrowing the constructor's visibility
     * sends that path to the synchronous fallback.
     */
    public class DropDownSwingWorker extends SwingWorker<Object[], Object> {
        private IFilterableTableModel filterableTableModel;
        private int tableColumnIndex;
        private Comparator comparator;

        public DropDownSwingWorker(IFilterableTableModel filterableTableModel, int tableColumnIndex, Comparator comparator) {
            this.filterableTableModel = filterableTableModel;
            this.tableColumnIndex = tableColumnIndex;
            this.comparator = comparator;
        }

        @Override
        protected Object[] doInBackground() throws Exception {
            // Same choice between the two value forms as the synchronous path.
            if (!filterableTableModel.isSameConverterAt(tableColumnIndex)) {
                return filterableTableModel.getPossibleValuesAndConverters(tableColumnIndex, comparator);
            }
            else {
                return filterableTableModel.getPossibleValues(tableColumnIndex, comparator);
            }
        }

        @Override
        protected void done() {
            try {
                Object[] possibleValues = get();
                if (possibleValues != null) {
                    setPossibleValues(possibleValues);
                    showPopupPanelAsPopup();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

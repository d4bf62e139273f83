/*
 * Filters a JTable down to matching rows during a shrink search by wrapping its model in a
 * FilterableTableModel. installFilterableModel swaps the table's model for the wrapper,
 * applyFilter rebuilds one wildcard filter from the search text on every call, and
 * uninstallFilterableModel puts the wrapped model back. Because filtering changes which rows are
 * shown, getActualIndexAt and getVisualIndexAt translate between filtered and unfiltered search
 * indices. They use the same three layouts as the table searchables: a column, a row, or row *
 * columnCount + column. The "model" property listener is removed around each of its own setModel
 * calls, so the swap is not reported back to itself.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.WildcardFilter;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.TableSearchable;
import com.jidesoft.utils.WildcardSupport;

import java.beans.PropertyChangeEvent;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * ShrinkSearchableSupport for Table.
 */
public class TableShrinkSearchableSupport extends ShrinkSearchableSupport {

    private FilterableTableModel _filterableTableModel;

    public TableShrinkSearchableSupport(Searchable searchable) {
        super(searchable);
        // The check rejects anything but a TableSearchable, because later methods cast to it for
        // the main index and search columns.
        if (_searchable == null || !(_searchable instanceof TableSearchable)) {
            throw new IllegalArgumentException("The searchable instance should be TableSearchable for TableShrinkSearchableSupport");
        }

    }

    /**
     * Checks if the new table model is set and it is not TableShrinkSearchableSupport's filterable table model.
     */
    @Override
    protected boolean needReinstallFilterableModel(PropertyChangeEvent evt) {
        // A reinstall is needed only when the searched component gets a model that is not this
        // wrapper, so the wrapper's own installation does not cause a loop.
        return evt.getSource() == _searchable.getComponent() && evt.getNewValue() != _filterableTableModel;
    }

    @Override
    public void installFilterableModel() {
        if (_searchable.getComponent() instanceof JTable) {
            // This check keeps the support from being registered as a searchable listener twice.
            if (!_searchable.isSearchableListenerInstalled(this)) {
                _searchable.addSearchableListener(this);
            }

            _filterableTableModel = createFilterableTableModel(((JTable) _searchable.getComponent()).getModel());
            _filterableTableModel.setAndMode(false);
            _searchable.getComponent().removePropertyChangeListener("model", this);
            ((JTable) _searchable.getComponent()).setModel(_filterableTableModel);
            _searchable.getComponent().addPropertyChangeListener("model", this);
        }
    }

    protected FilterableTableModel createFilterableTableModel(TableModel model) {
        // A tree table model found anywhere in the wrapper chain gets a FilterableTreeTableModel;
        // any other model gets a plain FilterableTableModel.
        if (TableModelWrapperUtils.getActualTableModel(model, TreeTableModel.class) != null) {
            return new FilterableTreeTableModel(model);
        }
        else {
            return new FilterableTableModel(model);
        }
    }

    /**
     * Removes the filterable table model and sets the table's model back to the original TableModel.
     */
    @Override
    public void uninstallFilterableModel() {
        // Removing the listener first keeps the restoring setModel from being seen as a new model.
        _searchable.getComponent().removePropertyChangeListener("model", this);
        if (_filterableTableModel != null) {
            _searchable.removeSearchableListener(this);
            ((JTable) _searchable.getComponent()).setModel(_filterableTableModel.getActualModel());
            _filterableTableModel = null;
        }
    }

    @Override
    protected void applyFilter(String text) {
        // Before installation, or after uninstallation, there is no wrapper and filtering does
        // nothing.
        if (_filterableTableModel == null) {
            return;
        }
        // Old filters are always cleared, so null or empty text leaves no filter and every row is
        // shown once setFiltersApplied runs.
        _filterableTableModel.clearFilters();
        if (text != null && text.length() > 0) {
            if (_searchable.isWildcardEnabled()) {
                WildcardSupport wildcardSupport = _searchable.getWildcardSupport();
                if (wildcardSupport != null) {
                    // When wildcards are enabled, the text is converted by the searchable's
                    // WildcardSupport before it becomes the filter pattern.
                    text = wildcardSupport.convert(text);
                }
            }
            WildcardFilter filter = new WildcardFilter(text) {
                private static final long serialVersionUID = 3292118432657792865L;

                @Override
                protected String convertElementToString(Object object) {
                    // Cells are converted through the object grouper when one exists. The outer
                    // convertElementToString is tried first, then the filter's own conversion, and
                    // finally ObjectConverterManager.
                    Object value = (getObjectGrouper() == null) ? object : getObjectGrouper().getValue(object);
                    String string = TableShrinkSearchableSupport.this.convertElementToString(value);
                    if (string == null) {
                        string = super.convertElementToString(object);
                    }
                    return (string != null) ? string : ObjectConverterManager.toString(value);
                }

                @Override
                protected Pattern createRegexPattern() {
                    // From-start searching anchors the pattern with "^"; there is no end anchor.
                    // Matching is case-insensitive unless the filter is case sensitive.
                    return Pattern.compile(isBeginWith() ? ("^" + getPattern()) : getPattern(), isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE);
                }
            };
            filter.setBeginWith(_searchable.isFromStart());
            filter.setEndWith(false);

            // With no main index the filter is added for every column; otherwise it is added for
            // the main column and for each search column.
            if (((TableSearchable) _searchable).getMainIndex() == -1) {
                _filterableTableModel.addFilter(filter);
            }
            else {
                _filterableTableModel.addFilter(((TableSearchable) _searchable).getMainIndex(), filter);
                for (int columnIndex : ((TableSearchable) _searchable).getSearchColumnIndices()) {
                    _filterableTableModel.addFilter(columnIndex, filter);
                }
            }
        }
        _filterableTableModel.setFiltersApplied(true);
    }

    private boolean isColumnSelectionAllowed() {
        JTable table = (JTable) _searchable.getComponent();
        return ((TableSearchable) _searchable).getSearchColumnIndices().length == 1 && table.getColumnSelectionAllowed()
                && !table.getRowSelectionAllowed();
    }

    private boolean isRowSelectionAllowed() {
        JTable table = (JTable) _searchable.getComponent();
        return ((TableSearchable) _searchable).getSearchColumnIndices().length == 1 && !table.getColumnSelectionAllowed()
                && table.getRowSelectionAllowed();
    }

    /**
     * Converts the index from the visual index to the actual one because now we apply the filter to the model.
     */
    @Override
    protected int getActualIndexAt(int index) {
        // A negative index, or no wrapper installed, is returned unchanged.
        if (_filterableTableModel != null && index >= 0) {
            if (isColumnSelectionAllowed()) {
                return index; // column index doesn't change
            }
            else if (isRowSelectionAllowed()) {
                return _filterableTableModel.getActualRowAt(index);
            }
            else {
                // With 3 columns, visual index 7 is visual row 2, column 1. If visual row 2 is
                // actual row 5, the result is 5 * 3 + 1 = 16, and an unmapped row gives -1.
                int columnCount = _filterableTableModel.getColumnCount();
                int actualRow = _filterableTableModel.getActualRowAt(index / columnCount);
                int actualColumn = index % columnCount;
                return (actualRow >= 0) ? (actualRow * columnCount + actualColumn) : -1;
            }
        }
        else {
            return index;
        }
    }

    /**
     * Converts the actual index to the visual index because now we apply the filter to the model.
     */
    @Override
    protected int getVisualIndexAt(int index) {
        if (_filterableTableModel != null && index >= 0) {
            if (isColumnSelectionAllowed()) {
                return index; // column index doesn't change
            }
            else if (isRowSelectionAllowed()) {
                return _filterableTableModel.getVisualRowAt(index);
            }
            else {
                int columnCount = _filterableTableModel.getColumnCount();
                // This is the reverse mapping: actual index 16 with 3 columns is actual row 5,
                // column 1. An actual row that is filtered out maps to a negative visual row, so
                // the result is -1.
                int visualRow = _filterableTableModel.getVisualRowAt(index / columnCount);
                int column = index % columnCount;
                return (visualRow >= 0) ? (visualRow * columnCount + column) : -1;
            }
        }
        else {
            return index;
        }
    }
}

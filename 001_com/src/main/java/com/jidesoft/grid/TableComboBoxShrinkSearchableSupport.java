/*
 * Filters the rows of a TableComboBox or TableExComboBox popup as the user types. It does this by
 * replacing the combo's table model with a FilterableTableModel that wraps the current model.
 * installFilterableModel wraps the model and registers listeners, and uninstallFilterableModel
 * puts the wrapped model back. On each change, applyFilter rebuilds one wildcard filter over the
 * search columns. getActualIndexAt and getVisualIndexAt convert indices between the filtered and
 * unfiltered views. The shared state is _filterableTableModel: while it is null, applyFilter does
 * nothing and both index methods return their input unchanged.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.TableComboBox;
import com.jidesoft.combobox.TableComboBoxSearchable;
import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.combobox.TableExComboBoxSearchable;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.WildcardFilter;
import com.jidesoft.swing.Searchable;
import com.jidesoft.utils.WildcardSupport;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.regex.Pattern;

import javax.swing.JTable;

/**
 * The class extends ShrinkSearchableSupport to do actual filtering for TableComboBox and TableExComboBox. Please refer to
 * {@link ShrinkSearchableSupport} for details.
 */
public class TableComboBoxShrinkSearchableSupport extends ShrinkSearchableSupport {

    public TableComboBoxShrinkSearchableSupport(Searchable searchable) {
        super(searchable);

        // Only these two searchable types are accepted, so getSearchColumnIndices always takes one
        // of its first two branches.
        if (_searchable == null ||
                !(_searchable instanceof TableComboBoxSearchable || _searchable instanceof TableExComboBoxSearchable)) {
            throw new IllegalArgumentException("The searchable instance should be TableComboBoxSearchable or TableExComboBoxSearchable for TableComboBoxShrinkSearchableSupport");
        }
    }

    /**
     * The wrapper currently set on the combo, or null when none is installed; its actual model is
     * what uninstall restores.
     */
    private FilterableTableModel _filterableTableModel;

    /**
     * Checks if we need to reinstall the filterable model. This is needed when the model property is changed outside of this class.
     *
     * @param event the PropertyChangeEvent
     * @return true or false.
     */
    @Override
    protected boolean needReinstallFilterableModel(PropertyChangeEvent event) {
        // Reinstalls only when the combo itself gets a model other than this wrapper, so the
        // wrapper this class sets is not wrapped again.
        return event.getSource() == _searchable.getComponent() && event.getNewValue() != _filterableTableModel;
    }

    @Override
    public void installFilterableModel() {
        // Each install wraps whatever model the combo holds now, so a model set from outside is
        // picked up here.
        Component searchable = _searchable.getComponent();
        if (searchable instanceof TableComboBox) {
            if (!_searchable.isSearchableListenerInstalled(this)) {
                _searchable.addSearchableListener(this);
            }
            _filterableTableModel = new FilterableTableModel(((TableComboBox) searchable).getTableModel());
            // don't listen on this property otherwise we will get notified whenever we reset the model.
            searchable.removePropertyChangeListener("model", this);
            ((TableComboBox) searchable).setTableModel(_filterableTableModel);
            // put it back now after reset the model
            searchable.addPropertyChangeListener("model", this);
        } else if (searchable instanceof TableExComboBox) {
            if (!_searchable.isSearchableListenerInstalled(this)) {
                _searchable.addSearchableListener(this);
            }
            _filterableTableModel = new FilterableTableModel(((TableExComboBox) searchable).getTableModel());
            // don't listen on this property otherwise we will get notified whenever we reset the model.
            searchable.removePropertyChangeListener("model", this);
            ((TableExComboBox) searchable).setTableModel(_filterableTableModel);
            // put it back now after reset the model
            searchable.addPropertyChangeListener("model", this);
        }
    }

    @Override
    public void uninstallFilterableModel() {
        // The model listener is removed before the null check, so it is detached even when no
        // wrapper was installed.
        _searchable.getComponent().removePropertyChangeListener("model", this);
        if (_filterableTableModel != null) {
            _searchable.removeSearchableListener(this);
            Component searchable = _searchable.getComponent();
            if (searchable instanceof TableComboBox) {
                ((TableComboBox) searchable).setTableModel(_filterableTableModel.getActualModel());
            } else if (searchable instanceof TableExComboBox) {
                ((TableExComboBox) searchable).setTableModel(_filterableTableModel.getActualModel());
            }
            // Clearing the field turns applyFilter and both index mappings into no-ops until the
            // next install.
            _filterableTableModel = null;
        }
    }

    /**
     * Applies the filter. It uses the filterText to generate a WildcardFilter and applies it on the search columns of
     * the filterable table model, or on all columns if there are no search columns.
     *
     * @param filterText the text to filter on
     */
    @Override
    protected void applyFilter(final String filterText) {
        if (_filterableTableModel == null) { // just in case
            return;
        }
        // Filters from the previous text are dropped first, so filters never pile up across
        // keystrokes.
        _filterableTableModel.clearFilters();
        String filterText1 = filterText;
        // When wildcards are enabled, the support converts the typed text into the pattern syntax
        // the filter expects.
        if (_searchable.isWildcardEnabled()) {
            WildcardSupport wildcardSupport = _searchable.getWildcardSupport();
            if (wildcardSupport != null) {
                filterText1 = wildcardSupport.convert(filterText1);
            }
        }

        WildcardFilter filter = new WildcardFilter(filterText1) {
            private static final long serialVersionUID = 5215940611349559393L;

            @Override
            protected String convertElementToString(Object value) {
                // The grouped value is used when a grouper is set. The string comes from this
                // support's converter, then from the superclass, and finally from
                // ObjectConverterManager.
                Object element = (getObjectGrouper() == null ? value : getObjectGrouper().getValue(value));
                String strValue = TableComboBoxShrinkSearchableSupport.this.convertElementToString(element);
                if (strValue == null) {
                    strValue = super.convertElementToString(value);
                }
                return strValue != null ? strValue : ObjectConverterManager.toString(element);
            }

            @Override
            protected Pattern createRegexPattern() {
                // With beginWith set, the pattern is anchored by "^" and has no "$". For example,
                // "ab" then matches "abc" but not "cab", which agrees with setEndWith(false).
                return Pattern.compile(isBeginWith() ? "^" + getPattern() : getPattern(), isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE);
            }
        };
        filter.setBeginWith(_searchable.isFromStart());
        filter.setEndWith(false);
        filter.setCaseSensitive(_searchable.isCaseSensitive());

        // The same filter object is added to each search column; with no search columns it is
        // added once for the whole model.
        int[] columnIndices = getSearchColumnIndices();
        if (columnIndices != null && columnIndices.length > 0) {
            for (int columnIndex : columnIndices) {
                _filterableTableModel.addFilter(columnIndex, filter);
            }
        } else {
            _filterableTableModel.addFilter(filter);
        }
        // Hiding the search popup on events is switched off while the model applies the filters
        // and fires changes, then the old setting is restored.
        boolean oldHideValue = _searchable.isHideSearchPopupOnEvent();
        _searchable.setHideSearchPopupOnEvent(false);
        _filterableTableModel.setFiltersApplied(true);
        _searchable.setHideSearchPopupOnEvent(oldHideValue);
    }

    /**
     * Returns the searchable's explicit search columns, or else an array holding only the combo's
     * value column. It is null only when the component is not the matching combo type.
     */
    private int[] getSearchColumnIndices() {
        int[] columnIndices;
        if (_searchable instanceof TableComboBoxSearchable) {
            columnIndices = ((TableComboBoxSearchable) _searchable).getSearchColumnIndices();
            if (columnIndices == null) {
                Component searchable = _searchable.getComponent();
                if (searchable instanceof TableComboBox) {
                    columnIndices = new int[] {((TableComboBox) searchable).getValueColumnIndex()};
                }
            }
        } else if (_searchable instanceof TableExComboBoxSearchable) {
            columnIndices = ((TableExComboBoxSearchable) _searchable).getSearchColumnIndices();
            if (columnIndices == null) {
                Component searchable = _searchable.getComponent();
                if (searchable instanceof TableExComboBox) {
                    columnIndices = new int[] {((TableExComboBox) searchable).getValueColumnIndex()};
                }
            }
        } else {
            columnIndices = null;
        }
        return columnIndices;
    }

    /**
     * Column mode needs exactly one search column with column-only selection; in this mode index
     * mapping returns the index as is.
     */
    private boolean isColumnSelectionAllowed() {
        JTable table = getTable();
        int[] columnIndices = getSearchColumnIndices();
        return columnIndices != null && columnIndices.length == 1 && table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed();
    }

    private JTable getTable() {
        Component searchable = _searchable.getComponent();
        return searchable instanceof TableComboBox ? ((TableComboBox) searchable).getTable() : ((TableExComboBox) searchable).getTable();
    }

    /**
     * Row mode needs no search columns or exactly one, with row-only selection; index mapping then
     * works on rows.
     */
    private boolean isRowSelectionAllowed() {
        JTable table = getTable();
        int[] columnIndices = getSearchColumnIndices();
        return (columnIndices == null || columnIndices.length == 1) && !table.getColumnSelectionAllowed() && table.getRowSelectionAllowed();
    }

    @Override
    protected int getActualIndexAt(int index) {
        if (_filterableTableModel == null || index < 0) {
            return index;
        }
        if (isColumnSelectionAllowed()) {
            return index;
        } else if (isRowSelectionAllowed()) {
            // Maps a filtered row to its row in the unwrapped model by going through the table
            // model's wrappers.
            return TableModelWrapperUtils.getActualRowAt(getTable().getModel(), index);
        } else {
            // In cell mode the index is row * columnCount + column. Example with 3 columns: visual
            // index 7 gives row 2 and column 1; if row 2 is actual row 5, the result is 16. An
            // unmapped row gives -1.
            int columnCount = _filterableTableModel.getColumnCount();
            int row = TableModelWrapperUtils.getActualRowAt(getTable().getModel(), index / columnCount);
            int column = index % columnCount;
            if (row >= 0) {
                return row * columnCount + column;
            }
        }
        return -1;
    }

    @Override
    protected int getVisualIndexAt(int index) {
        if (_filterableTableModel == null || index < 0) {
            return index;
        }
        if (isColumnSelectionAllowed()) {
            return index;
        } else if (isRowSelectionAllowed()) {
            // The reverse of the row mapping, from an actual row to its row in the filtered view;
            // it returns a negative value when that row is filtered out.
            return TableModelWrapperUtils.getRowAt(getTable().getModel(), index);
        } else {
            int columnCount = _filterableTableModel.getColumnCount();
            int row = TableModelWrapperUtils.getRowAt(getTable().getModel(), index / columnCount);
            int column = index % columnCount;
            if (row >= 0) {
                return row * columnCount + column;
            }
        }
        return -1;
    }
}

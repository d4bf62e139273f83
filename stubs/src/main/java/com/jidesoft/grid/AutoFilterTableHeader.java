/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AutoFilterTableHeader (commercial, not served by
 * any registry): a table header that can filter columns.
 */
package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;

import javax.swing.ImageIcon;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class AutoFilterTableHeader extends GroupTableHeader {
	public AutoFilterTableHeader() {
	}

	public AutoFilterTableHeader(TableColumnModel model) {
		super(model);
	}

	/** This stand-in shows no filter buttons in the header cells. */
	public boolean isAutoFilterEnabled() {
		return false;
	}

	/** Header cells do not light up under the mouse. */
	public boolean isRolloverEnabled() {
		return false;
	}

	/** No filter icon is drawn by this stand-in. */
	public ImageIcon getFilterIcon(int column, boolean selected, boolean hasFilter) {
		return null;
	}

	/** The filterable model under the table's model, or null. */
	public IFilterableTableModel getFilterableTableModel() {
		if (getTable() == null) {
			return null;
		}
		TableModel model = TableModelWrapperUtils.getActualTableModel(getTable().getModel(), IFilterableTableModel.class);
		return model instanceof IFilterableTableModel ? (IFilterableTableModel) model : null;
	}

	/** Filter icons are not shown in columns without a filter. */
	public boolean isShowFilterIcon() {
		return false;
	}

	/** The cells are drawn by the look and feel's header renderer. */
	public boolean isUseNativeHeaderRenderer() {
		return true;
	}

	private FilterableTableHeaderCellDecorator filterableTableHeaderCellDecorator;

	/** Null: the header cells keep the column's or the look and feel's renderer. */
	public TableCellRenderer getAutoFilterTableHeaderRenderer() {
		return null;
	}

	/** The titles show the column names, not the names of their filters. */
	public boolean isShowFilterName() {
		return false;
	}

	/** The title of a view column as text. */
	public String getFormattedColumnName(int column) {
		return getTable() == null ? null : getTable().getColumnName(column);
	}

	/** The decorator that reserves the filter button's room in each cell. */
	public FilterableTableHeaderCellDecorator getFilterableTableHeaderCellDecorator() {
		if (filterableTableHeaderCellDecorator == null) {
			filterableTableHeaderCellDecorator = new FilterableTableHeaderCellDecorator();
		}
		return filterableTableHeaderCellDecorator;
	}

	/** The filter lists pick one value at a time. */
	public boolean isAllowMultipleValues(int column) {
		return false;
	}

	/** A filter of several values is kept as the values chosen, not as the values left out. */
	public boolean isPreferSelectedValues() {
		return false;
	}
}

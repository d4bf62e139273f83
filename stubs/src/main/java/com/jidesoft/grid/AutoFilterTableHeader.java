/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AutoFilterTableHeader (commercial, not served by
 * any registry): a table header that can filter columns.
 */
package com.jidesoft.grid;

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
}

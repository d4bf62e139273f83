/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableCustomFilterEditor (commercial, not served by any
 * registry): edits the custom filters of some columns of a table model; this stand-in lists the
 * filters it was given and hands them back as they are.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;
import com.jidesoft.grouper.ObjectGrouper;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

public class TableCustomFilterEditor extends javax.swing.JPanel implements FilterEditor {
	private final JList<Filter> list = new JList<Filter>();
	private Filter[] filters = new Filter[0];
	private int[] columnIndices = new int[0];
	private int visibleButtons;
	private ObjectGrouper objectGrouper;

	public TableCustomFilterEditor(TableModel tableModel, int visibleButtons) {
		super(new BorderLayout());
		this.visibleButtons = visibleButtons;
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	/** The model columns whose filters are edited. */
	public void setColumnIndices(int[] columnIndices) {
		this.columnIndices = columnIndices;
	}

	/** A bit mask of the editor's buttons that are shown. */
	public void setVisibleButtons(int visibleButtons) {
		this.visibleButtons = visibleButtons;
	}

	public void setObjectGrouper(ObjectGrouper objectGrouper) {
		this.objectGrouper = objectGrouper;
	}

	public void setFilters(Filter[] filters) {
		this.filters = filters == null ? new Filter[0] : filters;
		list.setListData(this.filters);
	}

	public Filter[] getFilters() {
		return filters;
	}
}

/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.CustomFilterEditor (commercial, not served by any
 * registry): the panel editing the custom filters of a column; this stand-in lists the filters it
 * was given and hands them back as they are.
 */
package com.jidesoft.filter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.FilterEditor;
import com.jidesoft.grouper.ObjectGrouper;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class CustomFilterEditor extends javax.swing.JPanel implements FilterEditor {
	private final JList<Filter> list = new JList<Filter>();
	private Filter[] filters = new Filter[0];
	private ObjectGrouper objectGrouper;

	public CustomFilterEditor(FilterFactoryManager filterFactoryManager, Class<?> type, ConverterContext converterContext, Object[] possibleValues) {
		super(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.CENTER);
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

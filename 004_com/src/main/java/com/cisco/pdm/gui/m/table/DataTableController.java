/*
 * Adapts the table command controller to models backed by a HashCollection. The subclass supplies
 * the data model, and bound data reaches it through setData. A null entry opens the editor in add
 * mode; any other entry opens it in edit mode.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.collection.HashCollection;

import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionListener;

public abstract class DataTableController extends TableCommandController implements ActionListener, ListSelectionListener {

	protected abstract DataTableModel createDataModel();

	public DataTableController(TableButtons buttons) {
		this(buttons, false);
	}

	public DataTableController(TableButtons buttons, boolean skipSetup) {
		super(buttons, skipSetup);
	}

	protected DMTableModel createModel() {
		return createDataModel();
	}

	protected void loadEntry(Object data) {
		((DataTableModel)model).setData((HashCollection)data);
	}

	public void setData(HashCollection hashCollection) {
		bindData(hashCollection);
	}

	public void addOrEditEntry(Object entry) {
		commitEntry(entry, (entry == null) ? MODE_ADD : MODE_EDIT);
	}

}

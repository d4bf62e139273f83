/*
 * Shows an ordered item list taken from the device attributes in a list view, with a popup menu
 * offering Move Up and Move Down.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.model.ItemList;
import com.cisco.pdm.pdmdata.settings.AutoUpdateConfig;
import com.cisco.pdm.ui.widgets.config.ColumnModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.config.InspectRequest;
import com.cisco.pdm.ui.widgets.config.OrderedListView;
import com.cisco.pdm.ui.widgets.table.PageHandler;

import javax.swing.JPopupMenu;

class OrderedListPanel extends ColumnModel {
	private ItemList selected;

	public OrderedListPanel(InspectRequest request, ManagerApplet context) {
		super(request, context);
		JPopupMenu actions = new PageHandler(this);
		actions.add(createMenuItem("Move Up"));
		actions.add(createMenuItem("Move Down"));
		setPopupMenu(actions);
	}

	@Override
	protected void applyValue(Object value) {
		// A null value becomes a new empty list, so the view always receives a non-null list.
		if (null != value) {
			this.selected = (ItemList) value;
		} else {
			this.selected = new ItemList<>();
		}
		((OrderedListView) this.listView).setItems(this.selected);
	}

	/**
	 * Each call builds a new DetailsEditor whether or not a selection exists.
	 */
	@Override
	protected ConfigPage createEditor() {
		if (null != selected) {
			return createDetailsEditor((AutoUpdateConfig) selected);
		} else {
			return createDetailsEditor(null);
		}
	}

	private static ConfigPage createDetailsEditor(AutoUpdateConfig module) {
		return new DetailsEditor();
	}

	@Override
	protected EntryTableModel createRowModel() {
		return new EntryRowModel();
	}

	/**
	 * Reads the current ordered items from the device on every call and passes them to setValue.
	 */
	public void loadSelected() {
		selected = AsdmMainWindow.getFirePowerDevice().getAttributes().getOrderedItems();
		setValue(selected);
	}
}

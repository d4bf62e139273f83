/*
 * Shows the BFD interface entries of the current device's BFD configuration in a four-column table
 * with add, edit and delete buttons. The constructor fetches the interface collection once, builds
 * the view and table, and then creates the inner handler. loadData passes that same collection to
 * the handler and applies the page's access mode. The handler's populate copies each entry into
 * the nested model, which renders name, template name, transmit and receive. Its deleteSelected
 * takes the chosen entry out of the shared collection.
 */
package com.cisco.pdm.auth2;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bfd.BfdConfig;
import com.cisco.pdm.pdmdata.bfd.BfdInterface;
import com.cisco.pdm.pdmdata.bfd.BfdInterfaces;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;

public class BfdInterfacePage extends ConfigPanel {
	/**
	 * Pixel widths in header order: interface name, template name, transmit, receive.
	 */
	private static final int[] COLUMN_WIDTHS = new int[] { 120, 60, 60, 30 };
	private final ListTable table;
	private final InterfaceTableHandler tableHandler;
	private MapListPanel2 view;
	private BfdInterfaces templates;

	/**
	 * Reads the enclosing page's view field in its constructor, so it must be built after view is
	 * assigned.
	 */
	public final class InterfaceTableHandler extends DataTableController {
		public InterfaceTableHandler() {
			super(
					new ActionButtonSet(view.table, view.addButton,
							view.editButton, view.deleteButton), pageHost);
		}

		@Override
		public void populate(Object entity) {
			// The entity argument is ignored; rows come from the page's collection in iteration
			// order, so an empty collection gives an empty table.
			Vector mapList = new Vector();
			Iterator itr = templates.iterator();
			while (itr.hasNext()) {
				BfdInterface iface = (BfdInterface) itr.next();
				mapList.add(iface);
			}

			tableModel().setRows(mapList);
		}

		@Override
		public InterfaceEditor createEditor() {
			return new InterfaceEditor(pageHost);
		}

		@Override
		public EntryTableModel<BfdInterface> createTableModel() {
			return new InterfaceTableModel();
		}

		public InterfaceTableModel tableModel() {
			return (InterfaceTableModel) model;
		}

		@Override
		public void deleteSelected() {
			int index = view.table.getSelectedRow();
			if (index == -1)
				return;
			// remove the selected interface from the configuration
			BfdInterface template = tableModel().getRow(index);
			templates.removeObject(template);
			// Runs after the entry is removed from the collection, while the selection it was read
			// from is still in place.
			super.deleteSelected();
		}

	}

	private static final class InterfaceTableModel extends
			EntryTableModel<BfdInterface> {
		private static final int COLUMN_INTERFACE_NAME = 0;
		private static final int COLUMN_TEMPLATE_NAME = 1;
		private static final int COLUMN_TRANSMIT = 2;
		private static final int COLUMN_RECEIVE = 3;

		public InterfaceTableModel() {
			super(
					new String[] { "Interface Name", "Template Name",
							"Transmit", "Receive" });
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			BfdInterface row = getRow(rowIndex);
			switch (columnIndex) {
			case 0:
				return row.getName();
			case 1:
				return row.getTemplateName();
			case 2:
				// zero means not set and is shown as empty
				if (row.getInterval() != 0) {
					return row.getInterval();
				}
				return "";
			case 3:
				// Receive follows the transmit rule: a min-rx of 0 shows as an empty cell, while
				// 50 shows as 50.
				if (row.getMinRx() != 0) {
					return row.getMinRx();
				}
				return "";
			default:
				return null;
			}
		}
	}

	public BfdInterfacePage(PageHost pageHost, ManagerApplet helpTopic) {
		super(pageHost, helpTopic);
		BfdConfig template = MainFrameController.currentDevice()
				.getBfdConfig();
		view = new MapListPanel2();
		table = view.table;
		templates = template.getInterfaces();
		// Mode 0 is JTable's auto-resize-off value, so the fixed widths below are not stretched to
		// fit.
		table.setAutoResizeMode(0);
		table.setColumnWidths(COLUMN_WIDTHS);
		table.setName("BFD Interface Table");
		tableHandler = new InterfaceTableHandler();
		tableHandler.setAccessMode(getAccessMode());

	}

	@Override
	public Container getView() {
		return view;
	}

	@Override
	public boolean canApply() {
		return true;
	}

	@Override
	public void loadData() {
		Firewall.getInstance().getBfdConfig();

		tableHandler.setData(templates);
		tableHandler.setAccessMode(getAccessMode());

		dataLoaded();
	}

	@Override
	public void onSave() {

	}

}

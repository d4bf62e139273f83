/*
 * Presents the device's AS-path access lists as a read-only table whose Add, Edit and Delete
 * buttons are run by an inner entry controller. The table model updates the device collection
 * first and only then changes its own rows, so onUpdate has nothing left to write. A static helper
 * reuses the page as a chooser that returns one filter number.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.bgp.AsPathAccessList;
import com.cisco.pdm.pdmdata.bgp.ReferenceFinder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;

import java.util.Vector;

/**
 * AS Path Filters page (ConfigTreePanel2's asPathFiltersNode): the device's AS-path access lists,
 * shown in an AsPathFilterPanel and edited with AsPathFilterDialog2. Table changes are written
 * through to the device's collection.
 */
public final class AsPathFilterDialog extends PanelController {
	/**
	 * Set only by onOpen. The table model's insert, replace and remove all use it, so onOpen must
	 * run before any edit.
	 */
	private ReferenceFinder filters;
	private final AsPathFilterPanel view = new AsPathFilterPanel();
	/**
	 * Must be declared after view: the controller's constructor reads the view's table and
	 * buttons, and field initializers run in declaration order.
	 */
	private final FilterController controller = new FilterController();

	public AsPathFilterDialog(TabPage tabPage, ManagerApplet context) {
		super(tabPage, context);
		enableOnCompletion();
	}

	/**
	 * Shows the AS path filter table on its own and returns the number of the chosen filter, as
	 * RouteMapTable.chooseRouteMap does for route maps; any other outcome returns the passed-in value.
	 */
	public static String chooseAsPathFilter(ManagerApplet applet, String selected) {
		// Created with no tab page. onOpen is called by hand because the page is shown only in
		// this dialog, and the rows are loaded there.
		AsPathFilterDialog page = new AsPathFilterDialog(null, applet);
		page.onOpen();
		SelectionHelper panel = new SelectionHelper(page, page.view.filterTable, "as_path_filters");
		int result = FrameDialog.showDialog("Configure AS Path Filters", panel.getContainer(), panel);
		if (result == FrameDialog.RESULT_OK) {
			panel.prepare();
			AsPathAccessList filter = (AsPathAccessList) panel.getSelectedRow();
			if (filter != null) {
				// For example, with selected "10", picking the filter numbered 20 and pressing OK
				// returns "20"; cancelling, or pressing OK with no row selected, returns "10".
				selected = String.valueOf(filter.getNumber());
			}
		}
		return selected;
	}

	@Override
	public AsPathFilterPanel createContent() {
		return view;
	}

	@Override
	public void onOpen() {
		filters = MainFrameController.currentDevice().getExpressions();
		// bindEntry fills the table from the filters field just set here.
		controller.showEntry(filters);
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public boolean isValid() {
		return true;
	}

	private final class FilterController extends AbstractEntryController {
		FilterController() {
			super(new ActionButtonSet(AsPathFilterDialog.this.view.filterTable, AsPathFilterDialog.this.view.addButton,
					AsPathFilterDialog.this.view.editButton, AsPathFilterDialog.this.view.deleteButton), context);
		}

		@Override
		protected void bindEntry(Object entry) {
			// The rows are copied into a fresh Vector on each bind, so the table's row list is a
			// separate list from the device collection.
			Vector<AsPathAccessList> rows = new Vector<AsPathAccessList>();
			for (AsPathAccessList filter : filters) {
				rows.add(filter);
			}
			((FilterTableModel) tableModel).setRows(rows);
		}

		@Override
		protected AsPathFilterDialog2 createEntryController() {
			return new AsPathFilterDialog2(getContext());
		}

		@Override
		protected FilterTableModel createTableModel() {
			return new FilterTableModel();
		}
	}

	private final class FilterTableModel extends VectorTableModel<AsPathAccessList> {
		private static final int COL_NUMBER = 0;
		private static final int COL_ACTION = 1;
		private static final int COL_REGEX = 2;

		FilterTableModel() {
			super("Filter Number", "Action", "Regular Expression");
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// No cell is edited in place; all changes go through the entry dialog and the model
			// methods below.
			return false;
		}

		@Override
		public Object getValueAt(int row, int col) {
			AsPathAccessList filter = getRowAt(row);
			switch (col) {
			case COL_NUMBER:
				return filter.getNumber();
			case COL_ACTION:
				return filter.getAction();
			case COL_REGEX:
				return filter.getRegex();
			}
			// A column outside 0 to 2 yields null.
			return null;
		}

		@Override
		public void insertRow(int row, AsPathAccessList filter) {
			// The device collection gets the filter before the table row is inserted.
			filters.addObject(filter);
			super.insertRow(row, filter);
		}

		@Override
		public void setRow(int row, AsPathAccessList filter) {
			// The old row object is removed from the collection and the new one added; the table
			// then shows the new filter in the same row.
			filters.removeObject(getRowAt(row));
			filters.addObject(filter);
			super.setRow(row, filter);
		}

		@Override
		public void removeRow(int row) {
			// The row object is read before super.removeRow, which would shift the later rows and
			// leave a different object at that index.
			filters.removeObject(getRowAt(row));
			super.removeRow(row);
		}
	}
}

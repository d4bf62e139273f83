/*
 * Shows the router's ISIS distance list in a table with Add, Edit and Delete buttons. onOpen
 * fetches the RouterIsis settings from the Firewall singleton and hands its DistanceList to the
 * inner controller, which fills the table. It also shows or hides the notice depending on whether
 * ISIS is enabled. Adds and edits go through a DistanceEditor made by the controller. The table
 * model copies each row insert or removal into the row's owning list, so the table and the list
 * change together. onUpdate does nothing.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.isis.Distance;
import com.cisco.pdm.pdmdata.isis.DistanceList;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

public class DistanceTablePage extends PanelController {
	/**
	 * Widths in dialog units for the four model columns: distance, address, mask and access list.
	 */
	private static final int[] columnWidths = { 30, 80, 80, 250 };
	private final DistanceTablePanel view = new DistanceTablePanel();
	private final EnhancedTable table = view.table;

	private final DistanceTableController controller;
	private RouterIsis settings;
	private DistanceList distances;

	public DistanceTablePage(final TabPage tabPage, final ManagerApplet context) {
		super(tabPage, context);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setColumnWidthsInDlu(columnWidths);
		table.setName("BGPRedistributionTable");
		// Column 1 is the IP Address column.
		table.setColumnSortable(1, true);
		controller = new DistanceTableController();
		controller.setSaveButton(getApplyButton());
	}

	public DistanceTablePanel createContent() {
		return view;
	}

	@Override
	public void onOpen() {
		settings = Firewall.getInstance().getRouterIsis();
		distances = settings.getDistanceList();
		controller.showEntry(distances);
		controller.setSaveButton(getApplyButton());
		enableOnCompletion();
		// When ISIS is off, the notice is shown and the table buttons are disabled.
		setTableEnabled(settings.isEnabled());
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void onUpdate() {
	}

	public void setTableEnabled(boolean enabled) {
		// The notice and the buttons are inverse: enabling hides the notice and enables the
		// buttons.
		ExtendedFormBuilder.setRowVisible(view.notice, !enabled);
		MessageDialogs.setEnabledRecursively(view.buttonPanel, enabled);
	}


	private final class DistanceTableController extends AbstractEntryController {

		DistanceTableController() {
			// The table and its three buttons are bundled so the base controller can wire add,
			// edit and delete to them.
			super(new ActionButtonSet(DistanceTablePage.this.view.table, DistanceTablePage.this.view.addButton, DistanceTablePage.this.view.editButton, DistanceTablePage.this.view.deleteButton), context);
		}

		protected void bindEntry(Object object) {
			// Rows are rebuilt from the page's distances field rather than from the argument, as a
			// fresh Vector on each call.
			Vector v = new Vector();
			for (Iterator i = distances.iterator(); i.hasNext();) {
				v.add((Distance) i.next());
			}
			getTableModel().setRows(v);
		}

		protected DistanceEditor createEntryController() {
			// Each call builds a new DistanceEditor, so no form state carries over from an earlier
			// call.
			return new DistanceEditor(context);
		}

		protected VectorTableModel<Distance> createTableModel() {
			return new DistanceTableModel();
		}

		private DistanceTableModel getTableModel() {
			return (DistanceTableModel) tableModel;
		}
	}

	private static final class DistanceTableModel extends VectorTableModel<Distance> {
		private static final int DISTANCE_COLUMN = 0;
		private static final int IP_ADDRESS_COLUMN = 1;
		private static final int NET_MASK_COLUMN = 2;
		private static final int ACL_COLUMN = 3;

		DistanceTableModel() {
			super("Distance", "IP Address", "Net Mask", "Standard ACL");
		}

		/**
		 * Columns map to the row's distance, source address, source wildcard and access list; any
		 * other index gives null.
		 */
		public Object getValueAt(int row, int col) {
			final Distance e = getRowAt(row);
			switch (col) {
			case DISTANCE_COLUMN:
				return e.getDistance();
			case IP_ADDRESS_COLUMN:
				return e.getSourceAddress();
			case NET_MASK_COLUMN:
				return e.getSourceWildcard();
			case ACL_COLUMN:
				return e.getAccessList();
			default:
				return null;
			}
		}


		// Row changes are mirrored into the owning distance list
		@Override
		public void insertRow(final int pos, final Distance element) {
			// The owning list gets the element first, then the row is added to the table.
			element.getOwner().add2(element);
			super.insertRow(pos, element);
		}

		@Override
		public void removeRow(final int row) {
			final Distance element = getRowAt(row);
			// Removal is mirrored the same way: the element leaves its owner's list before the
			// table row goes.
			element.getOwner().removeObject(element);
			super.removeRow(row);
		}

		@Override
		public void setRow(final int row, final Distance element) {
			// Replacing is done as a remove and then an insert at the same index, so the owner
			// list drops the old entry and gains the new one through the two overrides above.
			removeRow(row);
			insertRow(row, element);
		}
	}

}

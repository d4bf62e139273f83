/*
 * Lists route redistributions into BGP for one address family, with Add, Edit and Delete buttons.
 * onOpen fetches the current device's BGP configuration, binds the family's
 * RedistributionCollection through RedistributionController, and enables the controls only when an
 * AS number is set. The controller fills RedistributionTableModel and opens a RedistributionEditor
 * for add and edit. The model adds a Route Level column depending on a device feature, and
 * deleting a row also removes the entry from its owner.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.bgp.AddressFamily;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.bgp.Redistribution;
import com.cisco.pdm.pdmdata.bgp.RedistributionCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

public final class BgpRedistributionPanel extends PanelController {
	/**
	 * Dialog-unit widths for the first five columns: Protocol, Process ID, Metric, Route Map and
	 * Match.
	 */
	private static final int[] COLUMN_WIDTHS = new int[] { 30, 30, 36, 80, 250 };
	
	private final RedistributionView view;
	private final EnhancedTable table;
	private final RedistributionController controller;
	private boolean enabled;
	private RedistributionCollection routes;
	private AddressFamily addressFamily;
	private BgpConfig bgpConfig;
	private boolean ipv6;

	public BgpRedistributionPanel(TabPage tabPage, ManagerApplet context,
			boolean ipv6) {
		super(tabPage, context);
		this.ipv6 = ipv6;
		view = new RedistributionView();
		table = view.table;
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setColumnWidthsInDlu(COLUMN_WIDTHS);
		table.setName("BGPRedistributionTable");
		// Only column 1, Process ID, is sortable.
		table.setColumnSortable(1, true);
		controller = new RedistributionController();
		controller.setSaveButton(getApplyButton());
		// The controls start disabled; onOpen turns them on once it finds an AS number.
		setControlsEnabled(false);
	}

	@Override
	public RedistributionView createContent() {
		return view;
	}

	@Override
	public void onOpen() {
		bgpConfig = MainFrameController.currentDevice().getObjectGroups();
		addressFamily = ipv6 ? bgpConfig.getIpv4Family() : bgpConfig
				.getIpv6Family();
		routes = addressFamily.getRedistributions();
		controller.showEntry(routes);
		// The rows are bound before this check, so existing redistributions stay visible while
		// editing is disabled.
		enabled = bgpConfig.hasAsn();
		setControlsEnabled(enabled);
		if (enabled) {
			controller.setSaveButton(getApplyButton());
			enableOnCompletion();
			return;
		}
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public boolean isValid() {
		return true;
	}

	/**
	 * When enabled is false this shows the notice and disables the table and buttons; when it is
	 * true it does the reverse.
	 */
	private void setControlsEnabled(boolean enabled) {
		ExtendedFormBuilder.setRowVisible(view.notice, !enabled);
		FormValidator.setEnabledRecursively(view.panel, enabled);
	}

	private final class RedistributionController extends
			AbstractEntryController {

		RedistributionController() {
			super(new ActionButtonSet(BgpRedistributionPanel.this.view.table, BgpRedistributionPanel.this.view.addButton,
					BgpRedistributionPanel.this.view.editButton, BgpRedistributionPanel.this.view.deleteButton), context);
		}

		@Override
		protected void bindEntry(Object entry) {
			// Copies the collection set in onOpen into a fresh Vector; the entry argument is not
			// used.
			Vector cl = new Vector();
			for (Iterator iterator = routes.iterator(); iterator.hasNext();) {
				Redistribution network = (Redistribution) iterator.next();
				cl.add(network);
			}
			getTableModel().setRows(cl);
		}

		@Override
		protected RedistributionEditor createEntryController() {
			// Unlike the aggregate and network editors in this package, this editor takes no
			// address-family flag.
			return new RedistributionEditor(context);
		}

		@Override
		protected RedistributionTableModel createTableModel() {
			return new RedistributionTableModel();
		}

		private RedistributionTableModel getTableModel() {
			return (RedistributionTableModel) tableModel;
		}
	}

	/**
	 * Read-only model over Redistribution rows. Its column set is fixed when the model is
	 * constructed.
	 */
	private static final class RedistributionTableModel extends
			VectorTableModel<Redistribution> {
		private static final int COL_PROTOCOL = 0;
		private static final int COL_PROCESS_ID = 1;
		private static final int COL_METRIC = 2;
		private static final int COL_ROUTE_MAP = 3;
		private static final int COL_MATCH = 4;
		private static final int COL_ROUTE_LEVEL = 5;
		
		RedistributionTableModel() {
			// columnNames queries the current device, so a device must be selected before this
			// model is created.
			super(columnNames());
		}

		/** The Route Level column (IS-IS sources) is shown where the device supports IS-IS (feature 305). */
		private static String[] columnNames() {
			if (MainFrameController.currentDevice().isFeatureEnabled(305)) {
				return new String[] { "Protocol", "Process ID", "Metric", "Route Map", "Match", "Route Level" };
			}
			return new String[] { "Protocol", "Process ID", "Metric", "Route Map", "Match" };
		}

		@Override
		public Object getValueAt(int row, int col) {
			Redistribution entry = getRowAt(row);
			switch (col) {
			case COL_PROTOCOL:
				return entry.getTag();
			case COL_PROCESS_ID:
				return entry.getInstance();
			case COL_METRIC:
				return entry.getMetric();
			case COL_ROUTE_MAP:
				return entry.getRouteMap();
			case COL_MATCH:
                // A null match string is shown as empty text.
                String matchOptions = entry.getMatchOptions();
                return matchOptions == null?"":matchOptions;
			case COL_ROUTE_LEVEL:
				// Route Level shows the IS-IS level only for IS-IS entries that have one, and
				// empty text otherwise. This index is reached only when the sixth column exists.
				return (entry.getProtocol() == Redistribution.ISIS && entry.getIsisLevel() != null) ? entry.getIsisLevel() : "";
            }
			return null;
		}

		@Override
		public void removeRow(int row) {
			Redistribution route = getRowAt(row);
			// The entry is removed from its owning collection first, which keeps the configuration
			// in step with the table.
			route.getOwner().removeObject(route);
			super.removeRow(row);
		}
	}
}

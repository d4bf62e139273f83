/*
 * Lists the networks that BGP advertises for one address family, with Add, Edit and Delete
 * buttons. onOpen reads the current device's BGP configuration, binds the family's
 * AggregateCollection of NetworkStatement entries through NetworkController, and enables the
 * controls only when an AS number is configured. NetworkController builds the NetworkTableModel
 * rows and creates a BgpNetworkEditor for add and edit. Deleting a row also removes the statement
 * from its owner.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.bgp.AddressFamily;
import com.cisco.pdm.pdmdata.bgp.AggregateCollection;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.bgp.NetworkStatement;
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

public final class BgpNetworkPanel extends PanelController {
	/**
	 * Dialog-unit widths for the Address, Mask and Route Map columns.
	 */
	private static final int[] COLUMN_WIDTHS = new int[] { 60, 60, 80 };
	
	private final NetworkView view = new NetworkView();
	private final EnhancedTable table;
	private final NetworkController controller;
	private boolean enabled;
	private AggregateCollection networks;
	private AddressFamily addressFamily;
	private BgpConfig bgpConfig;
	private boolean ipv6;
	
	public BgpNetworkPanel(TabPage tabPage, ManagerApplet context,
			boolean ipv6) {
		super(tabPage, context);
		this.ipv6 = ipv6;
		table = view.table;
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);

		table.setColumnWidthsInDlu(COLUMN_WIDTHS);
		table.setName("BGPSetupNetworkTable");
		// Only column 1, the mask, is sortable.
		table.setColumnSortable(1, true);
		controller = new NetworkController();
		// The Apply button is attached here, and again in onOpen when the controls are enabled.
		controller.setSaveButton(getApplyButton());
		setControlsEnabled(false);
	}

	@Override
	public NetworkView createContent() {
		return view;
	}

	@Override
	public void onOpen() {
		bgpConfig = MainFrameController.currentDevice().getObjectGroups();
		addressFamily = ipv6 ? bgpConfig.getIpv4Family() : bgpConfig.getIpv6Family();
		networks = addressFamily.getAggregates();
		controller.showEntry(networks);
		// Entries are bound before this AS check, so they appear even while the controls stay
		// disabled.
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

	/**
	 * Always valid; this panel has no fields of its own to check.
	 */
	@Override
	public boolean isValid() {
		return true;
	}

	/**
	 * Hides the notice when enabled is true and shows it otherwise. It also enables or disables
	 * the table and its buttons together.
	 */
	private void setControlsEnabled(boolean enabled) {
		ExtendedFormBuilder.setRowVisible(view.notice, !enabled);
		FormValidator.setEnabledRecursively(view.panel, enabled);
	}

	private final class NetworkController extends AbstractEntryController {

		NetworkController() {
			super(new ActionButtonSet(BgpNetworkPanel.this.view.table, BgpNetworkPanel.this.view.addButton,
					BgpNetworkPanel.this.view.editButton, BgpNetworkPanel.this.view.deleteButton), context);
		}

		@Override
		protected void bindEntry(Object entry) {
			// Rows come from the networks field set in onOpen, not from the entry argument.
			Vector cl = new Vector();
			for (Iterator iterator = networks.iterator(); iterator.hasNext();) {
				NetworkStatement network = (NetworkStatement) iterator.next();
				cl.add(network);
			}
			getTableModel().setRows(cl);
		}

		@Override
		protected BgpNetworkEditor createEntryController() {
			// The flag named ipv6 is true for the IPv4 family (see onOpen), the editor's ipv4.
			return new BgpNetworkEditor(context, ipv6);
		}

		@Override
		protected NetworkTableModel createTableModel() {
			return new NetworkTableModel();
		}

		private NetworkTableModel getTableModel() {
			return (NetworkTableModel) tableModel;
		}
	}

	private static final class NetworkTableModel extends
			VectorTableModel<NetworkStatement> {
		
		private static final int COL_ADDRESS = 0;
		private static final int COL_MASK = 1;
		private static final int COL_ROUTE_MAP = 2;

		NetworkTableModel() {
			super("Address", "Mask", "Route Map");
		}

		/**
		 * All three columns are typed as String, so address and mask are rendered and sorted as
		 * text.
		 */
		public Class<?> getColumnClass(int col) {
			switch (col) {
			case COL_ADDRESS:
				return String.class;
			case COL_MASK:
				return String.class;
			case COL_ROUTE_MAP:
				return String.class;
			}
			return super.getColumnClass(col);
		}

		@Override
		public Object getValueAt(int row, int col) {
			NetworkStatement entry = getRowAt(row);
			switch (col) {
			case COL_ADDRESS:
				return entry.getAddress();
			case COL_MASK:
				return entry.getMask();
			case COL_ROUTE_MAP:
				return entry.getRouteMap();
			}
			return null;
		}

		@Override
		public void removeRow(int row) {
			// The statement is removed from its owning collection first, so the configuration
			// matches the table.
			NetworkStatement network = getRowAt(row);
			network.getOwner().removeObject(network);
			super.removeRow(row);
		}
	}
}

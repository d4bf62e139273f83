/*
 * Shows the BGP aggregate address entries of one address family in a table with Add, Edit and
 * Delete buttons. onOpen loads the current device's BGP configuration, binds the family's
 * collection through AggregateController, and enables the controls only when the configuration has
 * an AS number. AggregateController fills AggregateTableModel with the entries and creates an
 * AggregateAddressController for add and edit. The model reads each Neighbor for display, writes
 * the two Boolean columns straight back to it, and removes deleted rows from their owner.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.bgp.NeighborCollection;
import com.cisco.pdm.pdmdata.bgp.AddressFamily;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.bgp.Neighbor;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

/**
 * BGP aggregate network panel.
 */
public final class BgpAggregatePanel extends PanelController {
	/**
	 * Column widths in dialog units, seven in all, one per column of AggregateTableModel in the
	 * same order.
	 */
	private static final int [] COLUMN_WIDTHS = {60, 60, 10, 10, 80, 80, 80};
	
	/**
	 * This collection is bound in onOpen, and bindEntry copies it into the table rows, so it must
	 * be set before showEntry runs.
	 */
	private NeighborCollection aggregates;
	/**
	 * True when the BGP configuration has an AS number; it gates isValid and the controls.
	 */
	private boolean enabled;
	private AddressFamily addressFamily;
	private final AggregateRoutesPanel view = new AggregateRoutesPanel();
	private BgpConfig bgpConfig;
	private final AggregateController controller;
	/**
	 * This flag chooses the address family in onOpen and is passed to every
	 * AggregateAddressController.
	 */
	private boolean ipv6;

	public BgpAggregatePanel(TabPage tabPage, ManagerApplet context,
			boolean ipv6) {
		super(tabPage, context);
		this.ipv6 = ipv6;
		EnhancedTable table = view.table;
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setColumnWidthsInDlu(COLUMN_WIDTHS);
		table.setName("BGPAggregateAddressTable");
		// Only column 1, the mask, is made sortable.
		table.setColumnSortable(1, true);
		controller = new AggregateController();
		// The controls start disabled until onOpen finds an AS number.
		setControlsEnabled(false);
	}

	@Override
	public AggregateRoutesPanel createContent() {
		return view;
	}

	@Override
	public void onOpen() {
		// Each open reloads from the current device, so the table reflects whichever device is
		// selected at that moment.
		bgpConfig = MainFrameController.currentDevice().getObjectGroups();
		addressFamily = ipv6 ? bgpConfig.getIpv4Family() : bgpConfig
				.getIpv6Family();
		aggregates = addressFamily.getNeighbors();
		controller.showEntry(aggregates);
		// The entries are bound before this AS check, so they are shown even while editing stays
		// disabled.
		enabled = bgpConfig.hasAsn();
		setControlsEnabled(enabled);
		if (enabled) {
			// The Apply button is attached only on this path. With no AS number the controller
			// gets no save button from this panel.
			controller.setSaveButton(getApplyButton());
			enableOnCompletion();
			return;
		}
	}

	@Override
	public void onUpdate() {
        if (!enabled) {
            return;
        }
	}

	/**
	 * Reports invalid whenever BGP has no AS number, and valid otherwise.
	 */
	@Override
	public boolean isValid() {
		if (!enabled) {
			return false;
		}
		return true;
	}

	/**
	 * Makes the row holding view.panel visible when enabled is false and hidden when it is true.
	 * It also enables or disables everything under view.buttonPanel.
	 */
	private void setControlsEnabled(boolean enabled) {
		ExtendedFormBuilder.setRowVisible(view.panel, !enabled);
		FormValidator.setEnabledRecursively(view.buttonPanel, enabled);
	}

	/**
	 * Connects the view's table and its Add, Edit and Delete buttons to the entry editing flow of
	 * AbstractEntryController.
	 */
	private final class AggregateController extends AbstractEntryController {

		AggregateController() {
			super(new ActionButtonSet(BgpAggregatePanel.this.view.table, BgpAggregatePanel.this.view.addButton,
					BgpAggregatePanel.this.view.editButton, BgpAggregatePanel.this.view.deleteButton), context);
		}

		@Override
		protected void bindEntry(Object entry) {
			// Rebuilds the rows from the aggregates field rather than from the entry argument; an
			// empty collection gives an empty table.
			Vector cl = new Vector();
			for (Iterator iterator = aggregates.iterator(); iterator.hasNext();) {
				Neighbor agg = (Neighbor) iterator.next();
				cl.add(agg);
			}
			getTableModel().setRows(cl);
		}

		@Override
		protected AggregateAddressController createEntryController() {
			return new AggregateAddressController(context, ipv6);
		}

		@Override
		protected AggregateTableModel createTableModel() {
			return new AggregateTableModel();
		}

		private AggregateTableModel getTableModel() {
			// The cast holds because createTableModel returns an AggregateTableModel.
			return (AggregateTableModel) tableModel;
		}
	}

	/**
	 * Table model over Neighbor rows. Only the AS Set Path and Summary Only columns can be edited,
	 * both as check boxes.
	 */
	private static final class AggregateTableModel extends
			VectorTableModel<Neighbor> {
		
		private static final int COL_ADDRESS = 0;
		private static final int COL_MASK = 1;
		private static final int COL_AS_SET_PATH = 2;
		private static final int COL_SUMMARY_ONLY = 3;
		private static final int COL_ATTRIBUTE_MAP = 4;
		private static final int COL_ADVERTISE_MAP = 5;
		private static final int COL_SUPPRESS_MAP = 6;

		AggregateTableModel() {
			super("Address", "Mask", "AS Set Path", "Summary Only",
					"Attribute Map", "Advertise Map", "Suppress Map");
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			switch (col) {
			case COL_AS_SET_PATH:
				return true;
			case COL_SUMMARY_ONLY:
				return true;
			}
			return false;
		}

		/**
		 * Both Boolean columns use the check-box editor; every other column falls back to the
		 * default context.
		 */
		@Override
		public EditorContext getEditorContextAt(int row, int col) {
			switch (col) {
			case COL_SUMMARY_ONLY:
				return BooleanCheckBoxCellEditor.CONTEXT;
			case COL_AS_SET_PATH:
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			return super.getEditorContextAt(row, col);
		}

		@Override
		public Class<?> getColumnClass(int col) {
			switch (col) {
			case COL_SUMMARY_ONLY:
				return Boolean.class;
			case COL_AS_SET_PATH:
				return Boolean.class;
			case COL_ADDRESS:
				return IpAddress.class;
			case COL_MASK:
				return Netmask.class;
			case COL_ATTRIBUTE_MAP:
				return String.class;
			case COL_ADVERTISE_MAP:
				return String.class;
			case COL_SUPPRESS_MAP:
				return String.class;
			}
			return super.getColumnClass(col);
		}

		@Override
		public Object getValueAt(int row, int col) {
			// Address and mask both come from the entry's prefix; an unknown column yields null.
			Neighbor entry = getRowAt(row);		
            switch (col) {
			case COL_ADDRESS:
				return entry.getPrefix().getHost();
			case COL_MASK:
				return entry.getPrefix().getMask();
			case COL_AS_SET_PATH:
				return entry.isAsSet();
			case COL_SUMMARY_ONLY:
				return entry.isSummaryOnly();
			case COL_ATTRIBUTE_MAP:
				return entry.getAttributeMap();
			case COL_ADVERTISE_MAP:
				return entry.getAdvertiseMap();
			case COL_SUPPRESS_MAP:
				return entry.getSuppressMap();
			}
			return null;
		}

		@Override
		public void removeRow(int row) {
			// The entry is removed from its owning collection before the row leaves the model, so
			// the configuration and the table stay in step.
			Neighbor aggr = getRowAt(row);
			aggr.getOwner().removeObject(aggr);
			super.removeRow(row);
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			// Only the two Boolean columns are written back to the entry; values for other columns
			// are ignored.
			Neighbor entry = getRowAt(row);	
            switch(col) {
			case COL_AS_SET_PATH:
				entry.setAsSet((Boolean) value);
				break;
			case COL_SUMMARY_ONLY:
				entry.setSummaryOnly((Boolean) value);
				break;
			}
		}
	}	
}

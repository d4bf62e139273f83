/*
 * Binds the routes tab of the neighbor dialog: default route origination with an optional route
 * map, the advertisement interval, private AS removal, and a table of conditional advertisements.
 * Table rows are edited in localRoutes, a list of clones, through the RoutesManager controller, so
 * the neighbor's entries stay untouched until deactivate merges them back. activate2 loads,
 * canDeactivate validates and deactivate saves. The route map combo box is refilled from the
 * firewall on each load and again after the Manage chooser closes.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.pdmdata.bgp.ConditionalAdvertise;
import com.cisco.pdm.pdmdata.bgp.EntryList;
import com.cisco.pdm.pdmdata.bgp.NeighborSet;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;

final class NeighborRoutesTab implements Panel {

	private final NeighborRoutesPanel form = new NeighborRoutesPanel();
	private final TreePanel page;
	private final NeighborSet dataSource;
	/**
	 * Working copy of the neighbor's conditional advertisements; populate refills it with clones
	 * and saveToModel merges it into the model.
	 */
	private final Vector<ConditionalAdvertise> localRoutes;
	private final EnhancedTable routeTable;
	private final RoutesManager routeEditor;

	NeighborRoutesTab(TreePanel page, NeighborSet dataSource) {
		this.page = page;
		this.dataSource = dataSource;

		localRoutes = new Vector<ConditionalAdvertise>();

		routeTable = form.routeList;
		routeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		routeTable.setColumnAutoResizable(true);
		routeTable.setVisibleRows(5);

		routeEditor = new RoutesManager(this.page.getContext2());

		form.routeMapButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageSelection(form.routeMapBox);
			}
		});

		// The route map selector is enabled or disabled on every change of the check box.
		form.generateDefaultRouteCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (form.generateDefaultRouteCheck.isSelected()) {
					setSelectorEnabled(true);
				} else {
					setSelectorEnabled(false);
				}
			}
		});
	}

	@Override
	public ManagerApplet getContext() {
		return page.getContext2();
	}

	@Override
	public String getHelpTopic() {
		return "ae_bgp_neighbor_routes";
	}

	@Override
	public Searchable2[] getSubItems() {
		return null;
	}

	@Override
	public Component getComponent() {
		return form;
	}

	@Override
	public boolean canActivate() {
		return true;
	}

	@Override
	public boolean canDeactivate() {
		return validate();
	}

	@Override
	public void activate2() {
		populate();
	}

	@Override
	public void deactivate() {
		saveToModel();
	}

	private void populate() {
		BgpNeighbor neighbor = getNeighbor();
		refreshRouteMapList();
		// The selector starts disabled; only a neighbor with default origination turns it on.
		setSelectorEnabled(false);
		if (neighbor != null) {
			form.generateDefaultRouteCheck.setSelected(neighbor.isDefaultOriginate());
			if (neighbor.isDefaultOriginate()) {
				setSelectorEnabled(true);
				// If the stored name is not among the loaded route maps, the non-editable
				// JComboBox keeps its current selection.
				form.routeMapBox.setSelectedItem(neighbor.getDefaultOriginateRouteMap());
			}
			form.intervalField.setText(neighbor.getAdvertisementInterval());
			form.removePrivateAsCheck.setSelected(neighbor.isRemovePrivateAs());
			// Cloning keeps table edits off the model objects until saveToModel decides what to
			// copy.
			localRoutes.clear();
			for (ConditionalAdvertise route : neighbor.getAddressFamily())
				localRoutes.add(route.clone());
			routeEditor.showEntry(localRoutes);
		}
	}

	private boolean validate() {
		// A blank interval is accepted; otherwise validateRange checks it against the bounds 0 and
		// 600.
		if(!form.intervalField.isEmpty2()){
			if(!MessageDialogs.validateRange(form, form.intervalField, 0, 600)) return false;
		}

		// Private AS removal is refused when isSameAsNumber treats the firewall's own AS number
		// and the neighbor's trimmed remote AS as equal.
		if(form.removePrivateAsCheck.isSelected()){
			if(MessageDialogs.isSameAsNumber(MainFrameController.getInstance2().getFirewall().getObjectGroups().getAsn(),
					getNeighbor().getRemoteAs().trim())) {
				StandardDialog2.showMessage(this,"Remove private AS number cannot be configured if Remote AS number and BGP AS number are same.", 2);
				return false;
			}
		}

		return true;
	}

	/**
	 * Scalar settings are copied straight from the form; the route map name is stored even when
	 * origination is unticked.
	 */
	private void saveToModel() {
		BgpNeighbor neighbor = getNeighbor();
		neighbor.setDefaultOriginate(form.generateDefaultRouteCheck.isSelected());
		neighbor.setDefaultOriginateRouteMap((String) form.routeMapBox.getSelectedItem());
		neighbor.setAdvertisementInterval(form.intervalField.getText());
		neighbor.setRemovePrivateAs(form.removePrivateAsCheck.isSelected());

		// First merge existing entry with the local copy and if any entry of
		// the existing entry does not fall in the local list then just remove
		// the element
		EntryList networks = neighbor.getAddressFamily();// instance from
															// neighbor
		System.out.println("");
		// First pass: model entries whose key matches no local entry are deleted through the
		// iterator. For example, model keys A and B with local keys A and C drop B.
		for (Iterator<ConditionalAdvertise> itor = networks.iterator(); itor.hasNext();) {
			boolean found = false;
			ConditionalAdvertise elem = itor.next();
			for (ConditionalAdvertise local : localRoutes) {
				if (elem.keyEquals(local)) {
					found = true;
					break; // found therefore come outside of the inner loop
				}
			}
			if (!found)
				itor.remove();
		}
		// copy the local list to the network set of neighbor
		for (ConditionalAdvertise local : localRoutes) {
			// Second pass: local entries with a new key (C above) are added. For an existing key
			// the three maps are copied only when the local clone reports isModified, so untouched
			// entries keep the model instance as it was.
			ConditionalAdvertise origElem = networks.get3(local.getObjectKey());
			if (origElem == null) {
				networks.add2(local);
			} else { // modify the original element if any
				if (local.isModified()) {
					origElem.setAdvertiseMap(local.getAdvertiseMap());
					origElem.setExistMap(local.getExistMap());
					origElem.setNonExistMap(local.getNonExistMap());
				}
			}
		}
	}

	private void setSelectorEnabled(boolean en) {
		form.routeMapBox.setEnabled(en);
		form.routeMapButton.setEnabled(en);
	}

	/**
	 * Opens the route map chooser with the current name and refills the list from the firewall
	 * after it closes. It then selects the returned name unless that is null or the none
	 * placeholder.
	 */
	private void manageSelection(JComboBox comboBox) {
		String curVal = (String) comboBox.getSelectedItem();
		String newVal = RouteMapTable.chooseRouteMap(getContext(), curVal);
		refreshRouteMapList();
		if (newVal != null && (newVal != "-- None --")) {
			comboBox.setSelectedItem(newVal);
		}
	}

	private void refreshRouteMapList() {
		fillComboBox(form.routeMapBox);
	}

	/**
	 * Rebuilds the items with the "-- None --" placeholder first, then each route map name once,
	 * in firewall order, using the added list to skip repeats. The previous selection is put back
	 * when it was non-null.
	 */
	private void fillComboBox(JComboBox box) {
		Object current = box.getSelectedItem();
		box.removeAllItems();

		box.addItem("-- None --");
		List<String> added = new ArrayList<String>();
		for (RouteMap item : dataSource.getFirewall().getRouteMaps()) {
			String ruleName = item.getName();
			if (!added.contains(ruleName)) {
				box.addItem(ruleName);
				added.add(ruleName);
			}
		}

		if (current != null)
			box.setSelectedItem(current);
	}

	private BgpNeighbor getNeighbor() {
		return (BgpNeighbor) page.getEditedValue();
	}

	/**
	 * Is a controller to manage all the elements in the table, defined in this form
	 *
	 */
	private final class RoutesManager extends AbstractEntryController {

		/**
		 * Wires the route table and the add, edit and delete buttons into the base controller.
		 */
		RoutesManager(ManagerApplet applet) {
			super(new ActionButtonSet(routeTable, form.addButton, form.editButton, form.deleteButton), applet);
		}

		/**
		 * Ignores its argument and binds the table rows directly to localRoutes.
		 */
		@Override protected void bindEntry(Object entry) {
			getTableModel().setRows(localRoutes);
		}

		@Override
		protected ConditionalRouteTab createEntryController() {
			// The row editor receives the same localRoutes list, so its changes land in the
			// working copy rather than the model.
			return new ConditionalRouteTab(localRoutes, getContext());
		}

		@Override
		protected RoutesTableModel createTableModel() {
			return new RoutesTableModel();
		}

		private RoutesTableModel getTableModel() {
			return (RoutesTableModel) tableModel;
		}
	}

	/**
	 * Each row is one ConditionalAdvertise; columns 0 to 2 show its advertise, exist and non-exist
	 * maps, and any other index yields null.
	 */
	private static final class RoutesTableModel extends VectorTableModel<ConditionalAdvertise> {
		private static final int ADVERTISE_MAP_COLUMN = 0;
		private static final int EXIST_MAP_COLUMN = ADVERTISE_MAP_COLUMN + 1;
		private static final int NON_EXIST_MAP_COLUMN = EXIST_MAP_COLUMN + 1;

		RoutesTableModel() {
			super("Advertise Map", "Exist Map", "Non-exist Map");
		}

		@Override
		public Object getValueAt(int row, int col) {
			ConditionalAdvertise entry = getRowAt(row);

			switch (col) {
			case ADVERTISE_MAP_COLUMN:
				return entry.getAdvertiseMap();
			case EXIST_MAP_COLUMN:
				return entry.getExistMap();
			case NON_EXIST_MAP_COLUMN:
				return entry.getNonExistMap();
			default:
				return null;
			}
		}
	}
}

/*
 * Backs the add and edit form for one conditionally injected route, as an EditableItem driven by
 * the entry controller. initialize stores the mode and the owning route set, refills both map
 * combo boxes from the firewall's route maps and, in edit mode 2, loads the existing route and
 * keeps a clone for change detection. isActive validates the two selections, and reset then writes
 * them into the model, creating a new route in mode 0 or updating the existing one. The Manage
 * buttons open the route map chooser and then refresh the combos.
 */
package com.cisco.pdm.bgp;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.bgp.InjectedRoute;
import com.cisco.pdm.pdmdata.bgp.PrefixListSet;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

final class InjectMapDialog implements EditableItem {
	private PrefixListSet routeEntries;
	private InjectedRoute entry;
	private InjectedRoute originalEntry;
	private final InjectMapPanel panel = new InjectMapPanel();
	private int mode;
	private final ManagerApplet context;

	InjectMapDialog(ManagerApplet context) {
		// The placeholder item stands for no selection; isActive rejects it, and fillMapCombo puts
		// it back first on every refill.
		panel.existMapCombo.addItem("-- None --");
		panel.injectMapCombo.addItem("-- None --");
		this.context = context;

		panel.injectManageButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openMapSelector(panel.injectMapCombo);
			}
		});

		panel.existManageButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openMapSelector(panel.existMapCombo);
			}
		});

	}

	@Override
	public Object getEditedValue() {
		return entry;
	}

	@Override
	public String getTitle() {
		// mode 2 is editing an existing entry
		return (mode == 2 ? "Edit" : "Add")
				+ " Conditionally injected route";
	}

	@Override
	public Component getComponent2() {
		return panel;
	}

	@Override
	public boolean isModified3() {
		// Compares the working entry with the clone taken in initialize, which this class assigns
		// only in edit mode 2.
		return !Validator2.areEqual(entry, this.originalEntry);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_bgp_route_inject_map";
	}

	@Override
	public boolean isActive() {
		String injectMap = String.valueOf(panel.injectMapCombo
				.getSelectedItem());
		String existMap = String.valueOf(panel.existMapCombo.getSelectedItem());
		boolean valid = true;
		if (injectMap.equals("-- None --") || existMap.equals("-- None --")) {
			MessageDialogs.showErrorAndFocus(panel, panel.injectMapCombo,
					"Inject map and Exist map can not be empty");
			valid = false;
		} else {
			// The identity check skips the route being edited, so saving it unchanged is not a
			// duplicate; for example inject A with exist B collides only with another route
			// holding exactly A and B.
			for (InjectedRoute e : routeEntries) {
				if (e != entry && e.getInjectMap().equals(injectMap)
						&& e.getExistMap().equals(existMap)) {
					MessageDialogs.showErrorAndFocus(panel,
							panel.injectMapCombo, "Duplicate Entry");
					valid = false;
					break;
				}
			}
		}
		return valid;
	}

	@Override
	public void reset() {
		String injectMap = String.valueOf(panel.injectMapCombo
				.getSelectedItem());
		String existMap = String.valueOf(panel.existMapCombo.getSelectedItem());
		boolean inherit = panel.inheritCheckBox.isSelected();
		// mode 0 creates a new entry
		if (mode == 0) {
			// Mode 0 asks the set to create and add the route and keeps the returned object as
			// entry; other modes edit the route loaded in initialize.
			entry = routeEntries.addPrefixList(injectMap, existMap, inherit);
		} else {
			entry.setInjectMap(injectMap);
			entry.setExistMap(existMap);
			entry.setCopyAttributes(inherit);
		}
	}

	@Override
	public void initialize(int mode, Object value, Object value2) {
		this.mode = mode;
		routeEntries = (PrefixListSet) value2;
		refreshMapCombos();
		if (mode == 2) {
			entry = (InjectedRoute) value;
			// Clone taken before reset can change entry, so isModified3 compares later edits
			// against the loaded values.
			originalEntry = this.entry.clone();
			panel.injectMapCombo
					.setSelectedItem(entry.hasInjectMap() ? entry.getInjectMap()
							: "-- None --");
			panel.existMapCombo
					.setSelectedItem(entry.hasExistMap() ? entry.getExistMap()
							: "-- None --");
			panel.inheritCheckBox.setSelected(entry.isCopyAttributes());
		}
	}

	private void openMapSelector(JComboBox mapCombo) {
		String oldValue = (String) mapCombo.getSelectedItem();
		String newValue = RouteMapTable.chooseRouteMap(context, oldValue);
		// Refreshes before selecting so a route map created in the chooser is already in the list.
		refreshMapCombos();
		if (newValue != null && newValue != "-- None --") {
			mapCombo.setSelectedItem(newValue);
		}
	}

	private void refreshMapCombos() {
		fillMapCombo(panel.injectMapCombo);
		fillMapCombo(panel.existMapCombo);
	}

	private void fillMapCombo(JComboBox combo) {
		Object selection = combo.getSelectedItem();
		combo.removeAllItems();
		combo.addItem("-- None --");
		List<String> names = new ArrayList<String>();
		// Adds each route map name once, in iteration order, after the placeholder.
		for (RouteMap map : routeEntries.getFirewall().getRouteMaps()) {
			String name = map.getName();
			if (!names.contains(name)) {
				combo.addItem(name);
				names.add(name);
			}
		}
		// Restores the earlier selection by value after the list is rebuilt.
		if (selection != null) {
			combo.setSelectedItem(selection);
		}
	}

}


/*
 * Configuration page for IS-IS global settings, read from the RouterIsis of
 * Firewall.getInstance(). loadSettings copies the enabled flag, general flags, level type,
 * priority, route tag, route map name and logging options into an IsisGeneralPanel;
 * validateSettings checks priority and tag; saveSettings writes them back. Listeners keep the
 * panel's sections enabled only while IS-IS is configured, and any change enables the action
 * buttons. The Manage button calls RouteMapTable.chooseRouteMap and rebuilds the
 * conditional-advertise combo from the device's route maps.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.isis.IsisGlobalSettings;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.routemap.RouteMapTable;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class RedistributePage extends ConfigPanel implements ItemListener, ActionListener {

	private final IsisGeneralPanel controls;

	public RedistributePage(PageHost host, ManagerApplet context) {
		super(host, context);
		controls = new IsisGeneralPanel();
		registerListeners();
		// Only these two numeric fields are attached to the action buttons, and they are the two
		// that validateSettings checks.
		controls.topologyPriorityField.attachButtons(getActionButtons());
		controls.routePriorityField.attachButtons(getActionButtons());
	}

	private void registerListeners() {
		controls.configureIsisBox.addItemListener(this);
		controls.shutdownProtocolBox.addItemListener(this);
		controls.dynamicHostnameBox.addItemListener(this);
		controls.padLanHelloBox.addItemListener(this);
		controls.advertisePassiveBox.addItemListener(this);
		controls.actAreaRouterRadio.addItemListener(this);
		controls.stationRouterRadio.addItemListener(this);
		controls.conditionalAdvertiseCombo.addItemListener(this);

		controls.manageButton.addActionListener(this);
		// The log box uses an action listener because its state decides whether includeNonIihBox
		// is enabled.
		controls.logAdjacencyBox.addActionListener(this);
		controls.includeNonIihBox.addItemListener(this);
	}

	/**
	 * includeNonIihBox is enabled only when IS-IS is configured and adjacency logging is on. For
	 * example, configure ticked with logging off leaves it disabled.
	 */
	private void updateEnabledState() {
		boolean enabled = controls.configureIsisBox.isSelected();
		InputValidator.setContainerEnabled(controls.upperLayout.getContainer(), enabled);
		InputValidator.setContainerEnabled(controls.adjacencyLayout.getContainer(), enabled);
		controls.includeNonIihBox.setEnabled(enabled && controls.logAdjacencyBox.isSelected());
	}

	/**
	 * Saves the current selection, rebuilds the list as "-- None --" followed by each distinct
	 * route map name in device order, then reselects the saved item. For example, maps named A, A,
	 * B give "-- None --", A, B.
	 */
	private void populateComboBox(JComboBox<String> comboBox) {

		Object dtCombox = comboBox.getSelectedItem();
		comboBox.removeAllItems();

		comboBox.addItem("-- None --");
		List<String> rm = new ArrayList<String>();
		for (RouteMap entry : MainFrameController.currentDevice().getRouteMaps()) {
			String name = entry.getName();
			if(rm.contains(name))
				continue;
			comboBox.addItem(name);
			rm.add(name);
		}

		// With the default combo model, the first item added becomes selected, so if the old name
		// is gone the selection stays on "-- None --".
		if (dtCombox != null) {
			comboBox.setSelectedItem(dtCombox);
		}
	}

    /**
     * Passes the current name to chooseRouteMap, rebuilds the list so it shows the route maps
     * present by then, and selects the name that comes back.
     */
    private void repopulateComboBox(JComboBox<String> comboBox) {
        String current = (String) comboBox.getSelectedItem();
        String currentBinding = RouteMapTable.chooseRouteMap(getContext(), current);
        populateComboBox(comboBox);
        if (currentBinding != null && currentBinding != "-- None --") {
			comboBox.setSelectedItem(currentBinding);
        }
    }

	@Override
	public Container getPanel() {
		return controls;
	}

	@Override
	public void loadSettings() {
		RouterIsis isis = Firewall.getInstance().getRouterIsis();
		IsisGlobalSettings settings = isis.getGeneral();
		boolean enabled = isis.isEnabled();
		controls.configureIsisBox.setSelected(enabled);
		controls.shutdownProtocolBox.setSelected(settings.isShutdown());
		controls.dynamicHostnameBox.setSelected(settings.isHostnameDynamic());
		controls.padLanHelloBox.setSelected(settings.isHelloPaddingMultiPoint());
		controls.advertisePassiveBox.setSelected(settings.isPassiveOnly());

		// getLevelType must not return null here; an unrecognised value leaves the radios as they
		// were.
		String levelType = settings.getLevelType();
		if (levelType.equals("level-1-2")) {
			controls.bothRoutersRadio.setSelected(true);
		} else if (levelType.equals("level-2-only")) {
			controls.actAreaRouterRadio.setSelected(true);
		} else if (levelType.equals("level-1")) {
			controls.stationRouterRadio.setSelected(true);
		}

		// A priority or tag of 0 is treated as unset, and the field keeps whatever it already
		// showed. saveSettings writes a blank tag as 0, so the two stay consistent.
		if (settings.getPriority() != 0)
			controls.topologyPriorityField.setIntValue(settings.getPriority());
		if (settings.getRouteTag() != 0)
			controls.routePriorityField.setLongValue(settings.getRouteTag());

		// The combo is rebuilt before the stored route map name is selected, so the name can only
		// be chosen if it is among the device's route maps.
		populateComboBox(controls.conditionalAdvertiseCombo);

        String rm = settings.getRouteMap();
        if (rm != null && !rm.isEmpty()) {
			controls.conditionalAdvertiseCombo.setSelectedItem(rm);
        }
       	controls.logAdjacencyBox.setSelected(settings.isLogAdjacencyChanges());
        controls.includeNonIihBox.setSelected(settings.isLogAdjacencyAll());

		// Runs after the check boxes are set so enabling reflects the loaded values.
		updateEnabledState();
	}

	@Override
	public boolean validateSettings() {
		// Priority is required, from 0 to 127. The tag may be blank; otherwise it must be 1 to
		// 4294967295, the largest unsigned 32-bit value.
		boolean validStationPriority = InputValidator.validateIntRequired(controls, controls.topologyPriorityField,
				0, 127);
		return validStationPriority
				&& ((controls.routePriorityField.isBlank()) || InputValidator.validateLongRangeEditor(controls,
						controls.routePriorityField, 1L, 4294967295L));
	}

	@Override
	public void saveSettings() {
		RouterIsis isis = Firewall.getInstance().getRouterIsis();
		isis.setEnabled(controls.configureIsisBox.isSelected());
		IsisGlobalSettings settings = isis.getGeneral();
		settings.setShutdown(controls.shutdownProtocolBox.isSelected());
		settings.setHostnameDynamic(controls.dynamicHostnameBox.isSelected());
		settings.setHelloPaddingMultiPoint(controls.padLanHelloBox.isSelected());
		settings.setPassiveOnly(controls.advertisePassiveBox.isSelected());
		// If no radio is selected, the stored level type is left unchanged.
		if (controls.actAreaRouterRadio.isSelected()) {
			settings.setLevelType("level-2-only");
		} else if (controls.stationRouterRadio.isSelected()) {
			settings.setLevelType("level-1");
		} else if (controls.bothRoutersRadio.isSelected()) {
			settings.setLevelType("level-1-2");
		}
		// A blank priority keeps the stored priority.
		if (!controls.topologyPriorityField.isBlank())
			settings.setPriority(controls.topologyPriorityField.getIntValue());

		// parseLong relies on validateSettings having accepted the text; a blank field stores 0,
		// which loadSettings treats as unset.
		if (controls.routePriorityField.isBlank())
			settings.setRouteTag(0);
		else
			settings.setRouteTag(Long.parseLong(controls.routePriorityField.getText()));

		// The none entry is saved as an empty route map name, which loadSettings skips when
		// selecting.
		if (controls.conditionalAdvertiseCombo.getSelectedItem() == "-- None --") {
			settings.setRouteMap("");
		} else {
			settings.setRouteMap((String)controls.conditionalAdvertiseCombo.getSelectedItem());
		}
		settings.setLogAdjacencyChanges(controls.logAdjacencyBox.isSelected());
		settings.setLogAdjacencyAll(controls.includeNonIihBox.isSelected());
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only the configure box changes enablement here; any other item change just enables the
		// action buttons below.
		if (e.getSource() == controls.configureIsisBox) {
			boolean enabled = controls.configureIsisBox.isSelected();
			InputValidator.setContainerEnabled(controls.upperLayout.getContainer(), enabled);
			InputValidator.setContainerEnabled(controls.adjacencyLayout.getContainer(), enabled);
			controls.includeNonIihBox.setEnabled(enabled && controls.logAdjacencyBox.isSelected());
		}

		getActionButtons().setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Toggling logging re-evaluates whether includeNonIihBox can be used.
		if (source == controls.logAdjacencyBox)
			updateEnabledState();
		else if (source == controls.manageButton) {
			repopulateComboBox(controls.conditionalAdvertiseCombo);
		}

		getActionButtons().setEnabled(true);
	}
}

/*
 * Edits one conditionally advertised route: an advertise map plus an exist map or a non-exist map,
 * each picked from the route-map names in the current configuration or through a chooser dialog.
 * initialize reloads the three combo lists and, in mode 2, loads the entry being edited into them.
 * isActive validates the selections and rejects duplicates of existingEntries, and reset builds
 * entry from the widgets. The string "-- None --" marks no selection throughout, both in the lists
 * and in the checks.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bgp.ConditionalAdvertise;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.routemap.RouteMapTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

final class ConditionalRouteTab implements EditableItem {
    /**
     * Read only by the duplicate check in isActive.
     */
    private final List<ConditionalAdvertise> existingEntries;
    /**
     * Assigned only by initialize in mode 2.
     */
    private ConditionalAdvertise original;
    /**
     * Mode 2 means edit. reset builds a fresh entry only when mode is 0 and clones original for
     * any other value.
     */
    private int mode;
    /**
     * Built by reset and returned by getEditedValue; isModified3 compares it with original.
     */
    private ConditionalAdvertise entry;
    private final ConditionalAdvertisePanel panel;
    private final ManagerApplet context;

    ConditionalRouteTab(List<ConditionalAdvertise> existingEntries, ManagerApplet context) {
        this.existingEntries = existingEntries;
        this.context = context;
        panel = new ConditionalAdvertisePanel();
        // Placeholder items that loadMapNames replaces when initialize runs.
        panel.advertiseMapBox.addItem("-- None --");
        panel.existMapBox.addItem("-- None --");
        panel.nonExistMapBox.addItem("-- None --");

        // Each button opens the chooser for its own combo box.
        panel.advertiseMapButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chooseMap(panel.advertiseMapBox);
            }
        });

        panel.existMapButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chooseMap(panel.existMapBox);
            }
        });

        panel.nonExistMapButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chooseMap(panel.nonExistMapBox);
            }
        });

        // Both listeners pass true when the exist-map option is selected, so the row of the
        // selected radio is enabled and the other row disabled.
        panel.existMapRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateMapEnablement(panel.existMapRadio.isSelected());
            }
        });
        panel.nonExistMapRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateMapEnablement(!panel.nonExistMapRadio.isSelected());
            }
        });
    }

    /**
     * true enables the exist-map row and false the non-exist-map row; the other row always gets
     * the opposite state.
     */
    private void updateMapEnablement(boolean selected) {
        panel.existMapBox.setEnabled(selected);
        panel.existMapButton.setEnabled(selected);
        panel.nonExistMapBox.setEnabled(!selected);
        panel.nonExistMapButton.setEnabled(!selected);
    }

    @Override
    public Object getEditedValue() {
        return entry;
    }

    @Override
    public String getTitle() {
        // Mode 2 gives "Edit"; any other mode gives "Add".
        return (mode == 2 ? "Edit" : "Add") + " Conditionally advertised route";
    }

    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public boolean isModified3() {
        return !Validator2.areEqual(entry, original);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_bgp_neighbor_routes_advertiseMap";
    }

    /**
     * Validates in order: an advertise map, then the map of the selected condition, then
     * uniqueness. The first failure shows an error and returns false.
     */
    @Override
    public boolean isActive() {
        Object selected = panel.advertiseMapBox.getSelectedItem();
        String advertiseMap = selected.toString();
        if (advertiseMap == null || advertiseMap.equals("-- None --")) {
            MessageDialogs.showMessage("Error", "Advertise Map cannot be empty.", 2);
            return false;
        }

        boolean existMapRadioSelected = panel.existMapRadio.isSelected();
        boolean nonExistMapRadioSelected = panel.nonExistMapRadio.isSelected();
        selected = panel.existMapBox.getSelectedItem();
        String existMap = selected.toString();
        selected = panel.nonExistMapBox.getSelectedItem();
        String nonExistMap = selected.toString();

        if (existMapRadioSelected) {
            if (existMap == null || existMap.equals("-- None --")) {
                MessageDialogs.showMessage("Error", "Exist-Map cannot be empty.", 2);
                return false;
            }
        }
        if (nonExistMapRadioSelected) {
            if (nonExistMap == null || nonExistMap.equals("-- None --")) {
                MessageDialogs.showMessage("Error", "Non Exist-Map cannot be empty.", 2);
                return false;
            }
        }

        // Duplicate entry check...
        String msg = "Duplicate Entry. The selected " +
                ((panel.existMapRadio.isSelected()) ? "Exist Map [" + existMap + "] " : "Non Exist Map [" + nonExistMap + "] ") +
                "is already associated with the Advertise Map [" + advertiseMap + "].";
        // The key is the advertise map name followed by the selected condition's map name, with no
        // separator. For example, advertise "A" with exist map "E" gives "AE". If neither radio is
        // selected, the key is just "A".
        String objKey = advertiseMap +
                ((panel.existMapRadio.isSelected()) ? existMap : "") +
                ((panel.nonExistMapRadio.isSelected()) ? nonExistMap : "");

        for (ConditionalAdvertise ca : existingEntries) {
            if (objKey.equals(ca.getObjectKey())) {
                MessageDialogs.showMessage("Error", msg, 2);
                return false;
            }
        }
        return true;
    }

    /**
     * summaryOnly mirrors the exist-map radio and suppressed mirrors the non-exist radio. The map
     * of the unselected kind is stored as null even if its combo still shows a name.
     */
    @Override
    public void reset() {
        if (mode == 0) {
            String adMap = panel.advertiseMapBox.getSelectedItem().toString();
            String existMap = (panel.existMapRadio.isSelected()) ? panel.existMapBox.getSelectedItem().toString() : null;
            String nonExistMap = (panel.nonExistMapRadio.isSelected()) ? panel.nonExistMapBox.getSelectedItem().toString() : null;
            entry = new ConditionalAdvertise(adMap, existMap, nonExistMap);
            entry.setSummaryOnly(panel.existMapRadio.isSelected());
            entry.setSuppressed(panel.nonExistMapRadio.isSelected());
        } else {
            // Cloning keeps every other property of original; only the five values below are
            // overwritten.
            entry = original.clone();
            entry.setAdvertiseMap(panel.advertiseMapBox.getSelectedItem().toString());
            entry.setExistMap(panel.existMapRadio.isSelected() ? panel.existMapBox.getSelectedItem().toString() : null);
            entry.setNonExistMap(panel.nonExistMapRadio.isSelected() ? panel.nonExistMapBox.getSelectedItem().toString() : null);
            entry.setSummaryOnly(panel.existMapRadio.isSelected());
            entry.setSuppressed(panel.nonExistMapRadio.isSelected());
        }
    }

    /**
     * The lists are reloaded before the edited names are selected, so those names are present. A
     * name no longer in the configuration leaves the combo's selection unchanged.
     */
    @Override
    public void initialize(int mode, Object oldValue, Object extra) {
        this.mode = mode;

        reloadAllMaps();
        updateMapEnablement(panel.existMapRadio.isSelected());
        if (mode == 2) {
            this.original = ((ConditionalAdvertise) oldValue);
            panel.advertiseMapBox.setSelectedItem(original.getAdvertiseMap() != null ? original.getAdvertiseMap() : "-- None --");
            panel.existMapBox.setSelectedItem(original.getExistMap() != null ? original.getExistMap() : "-- None --");
            panel.nonExistMapBox.setSelectedItem(original.getNonExistMap() != null ? original.getNonExistMap() : "-- None --");
            panel.existMapRadio.setSelected(original.isSummaryOnly());
            panel.nonExistMapRadio.setSelected(original.isSuppressed());
            // Called again because setSelected on a radio button fires no ActionEvent, so the
            // radio listeners do not update the rows.
            updateMapEnablement(panel.existMapRadio.isSelected());
        }
    }

    @SuppressWarnings("unchecked")
    private void reloadAllMaps() {
        loadMapNames(panel.advertiseMapBox);
        loadMapNames(panel.existMapBox);
        loadMapNames(panel.nonExistMapBox);
    }

    /**
     * Rebuilds the list from config in the order getRouteMaps() yields it, each name once, and
     * tries to restore the previous selection. A non-editable combo ignores a selection that is
     * not in the list, so a map that is gone falls back to the first item, "-- None --".
     */
    @SuppressWarnings({"unchecked"})
    private void loadMapNames(JComboBox box) {
        Object selected = box.getSelectedItem();
        box.removeAllItems();
        box.addItem("-- None --");
        // Used only to skip names that were already added.
        List<String> sortedNames = new ArrayList<String>();
        String name;
        for (RouteMap map : Firewall.getInstance().getRouteMaps()) {
            name = map.getName();
            if (!sortedNames.contains(name)) {
                box.addItem(name);
                sortedNames.add(name);
            }
        }
        if (selected != null) {
            box.setSelectedItem(selected);
        }
    }

    /**
     * Launches a dialog to choose a RouteMap.  Accepts the box
     * as a parameter to maintain a proper pointer to it.
     *
     * @param box JComboBox with list of RouteMap names
     */
    private void chooseMap(JComboBox box) {
        String selectedStr = (String) box.getSelectedItem();
        String selectedName = RouteMapTable.chooseRouteMap(context, selectedStr);
        // Reloads even when the chooser returns null, so route maps added or removed in the dialog
        // appear in all three lists.
        reloadAllMaps();
        if (selectedName != null && selectedName != "-- None --") {
             box.setSelectedItem(selectedName);
        }
    }

}


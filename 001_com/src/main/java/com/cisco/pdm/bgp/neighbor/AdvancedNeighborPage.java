/*
 * Edits the filtering settings of one BGP neighbor inside a tree-style dialog. activate2 refills
 * the combo boxes from the device's access lists, route maps, prefix lists and AS path filter
 * numbers, then selects the neighbor's stored names. canDeactivate validates the maximum-prefix
 * fields, and deactivate copies every selection and field back to the neighbor. The Manage buttons
 * open the matching chooser, refill all lists and select the returned name. Check box and radio
 * listeners keep the enabled state of the limit fields in step with the selections.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.bgp.AsPathFilterDialog;
import com.cisco.pdm.nat.StandardAclPanel;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.bgp.AsPathAccessList;
import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.pdmdata.bgp.NeighborSet;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Filtering tab of the neighbor dialog: incoming and outgoing access list, route map, prefix list
 * and AS path filter, and the maximum-prefix limit. It reads from and writes to the BgpNeighbor
 * held by the dialog; "-- None --" is the model's own value for no list.
 */
final class AdvancedNeighborPage implements Panel {
    /**
     * fill puts this first in every combo; applyToModel writes the selected item as it is, so
     * choosing it stores this text in the neighbor.
     */
    private static final String NONE = "-- None --";

    private final NeighborFilterPanel panel = new NeighborFilterPanel();
    private final TreePanel page;
    /**
     * Supplies the Firewall whose lists fillLists reads.
     */
    private final NeighborSet neighborList;

    AdvancedNeighborPage(TreePanel page, NeighborSet neighborList, boolean addMode) {
        this.page = page;
        this.neighborList = neighborList;

        ActionListener aclManager = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // One listener serves both Manage buttons; the event source picks the in or out
                // combo.
                JComboBox box = (e.getSource() == panel.inAccessListManage) ? panel.inAccessList : panel.outAccessList;
                String name = StandardAclPanel.chooseAcl(getContext(), (String) box.getSelectedItem());
                // Lists are refilled before selecting, so a name the chooser returns can be found
                // among the device's entries.
                fillLists();
                if (name != null) {
                    box.setSelectedItem(name);
                }
            }
        };
        panel.inAccessListManage.addActionListener(aclManager);
        panel.outAccessListManage.addActionListener(aclManager);

        ActionListener routeMapManager = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox box = (e.getSource() == panel.inRouteMapManage) ? panel.inRouteMap : panel.outRouteMap;
                String name = RouteMapTable.chooseRouteMap(getContext(), (String) box.getSelectedItem());
                fillLists();
                // A returned "-- None --" is ignored, leaving the selection that fill restored.
                if (name != null && !NONE.equals(name)) {
                    box.setSelectedItem(name);
                }
            }
        };
        panel.inRouteMapManage.addActionListener(routeMapManager);
        panel.outRouteMapManage.addActionListener(routeMapManager);

        ActionListener asPathManager = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox box = (e.getSource() == panel.inAsPathManage) ? panel.inAsPath : panel.outAsPath;
                String name = AsPathFilterDialog.chooseAsPathFilter(getContext(), (String) box.getSelectedItem());
                fillLists();
                if (name != null && !NONE.equals(name)) {
                    // Uses select, which appends the name when the refilled list lacks it, where
                    // the other two handlers call setSelectedItem.
                    select(box, name);
                }
            }
        };
        panel.inAsPathManage.addActionListener(asPathManager);
        panel.outAsPathManage.addActionListener(asPathManager);

        ItemListener limitListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateLimitFields();
            }
        };
        // Three controls affect which limit fields are usable, and any change recomputes all of
        // them.
        panel.limitPrefixCheck.addItemListener(limitListener);
        panel.controlPrefixCheck.addItemListener(limitListener);
        panel.terminateRadio.addItemListener(limitListener);
    }

    @Override
    public ManagerApplet getContext() {
        return page.getContext2();
    }

    @Override
    public String getHelpTopic() {
        return "ae_bgp_neighbor_filtering";
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        // Validation runs here; deactivate then copies values into the model without checking them
        // again.
        return validateInput();
    }

    @Override
    public void activate2() {
        populate();
    }

    @Override
    public void deactivate() {
        applyToModel();
    }

    private void populate() {
        fillLists();
        BgpNeighbor model = getModel();
        // Without a neighbor the lists are still filled, and the limit fields still get their
        // enabled state.
        if (model != null) {
            select(panel.inAccessList, model.getDistributeListIn());
            select(panel.outAccessList, model.getDistributeListOut());
            select(panel.inRouteMap, model.getRouteMapIn());
            select(panel.outRouteMap, model.getRouteMapOut());
            select(panel.inPrefixList, model.getPrefixListIn());
            select(panel.outPrefixList, model.getPrefixListOut());
            select(panel.inAsPath, model.getFilterListIn());
            select(panel.outAsPath, model.getFilterListOut());

            panel.limitPrefixCheck.setSelected(model.isMaximumPrefixEnabled());
            panel.maxPrefixField.setText(model.getMaximumPrefixLimit());
            panel.thresholdField.setText(model.getMaximumPrefixThreshold());
            panel.controlPrefixCheck.setSelected(model.isMaximumPrefixRestart());
            panel.warningRadio.setSelected(model.isMaximumPrefixWarningOnly());
            // Terminate is selected whenever warning-only is off.
            panel.terminateRadio.setSelected(!model.isMaximumPrefixWarningOnly());
            panel.restartIntervalField.setText(model.getMaximumPrefixRestartInterval());
        }
        // Called last, so enabled states match the values just loaded.
        updateLimitFields();
    }

    private boolean validateInput() {
        // Nothing is checked while the limit is off. For example, with limit and control on and
        // warning selected, the maximum and any threshold are checked but the restart interval is
        // not.
        if (panel.limitPrefixCheck.isSelected()) {
            if (panel.maxPrefixField.isEmpty2()) {
                MessageDialogs.showLevelOwned(this, "Maximum prefixes cannot be empty.", 2);
                return false;
            }
            if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.maxPrefixField, BgpNeighbor.MIN_PREFIX,
                    (int) BgpNeighbor.MAX_INT_VALUE)) {
                return false;
            }
            // An empty threshold passes; applyToModel then writes DEFAULT_THRESHOLD_PERCENT for
            // it.
            if (!panel.thresholdField.isEmpty2()
                    && !MessageDialogs.validateIntegerFieldWithDefault(panel, panel.thresholdField, 1, BgpNeighbor.MAX_PERCENT)) {
                return false;
            }
            if (panel.controlPrefixCheck.isSelected() && panel.terminateRadio.isSelected()) {
                if (panel.restartIntervalField.isEmpty2()) {
                    MessageDialogs.showLevelOwned(this, "Restart interval cannot be empty.", 2);
                    return false;
                }
                if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.restartIntervalField, 1,
                        BgpNeighbor.MAX_UNSIGNED_SHORT)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void applyToModel() {
        BgpNeighbor model = getModel();
        model.setDistributeListIn((String) panel.inAccessList.getSelectedItem());
        model.setDistributeListOut((String) panel.outAccessList.getSelectedItem());
        model.setRouteMapIn((String) panel.inRouteMap.getSelectedItem());
        model.setRouteMapOut((String) panel.outRouteMap.getSelectedItem());
        model.setPrefixListIn((String) panel.inPrefixList.getSelectedItem());
        model.setPrefixListOut((String) panel.outPrefixList.getSelectedItem());
        model.setFilterListIn((String) panel.inAsPath.getSelectedItem());
        model.setFilterListOut((String) panel.outAsPath.getSelectedItem());

        // With the limit off only the enabled flag is written, and the limit, threshold, restart
        // and interval values already in the model stay.
        model.setMaximumPrefixEnabled(panel.limitPrefixCheck.isSelected());
        if (panel.limitPrefixCheck.isSelected()) {
            model.setMaximumPrefixLimit(panel.maxPrefixField.getText());
            model.setMaximumPrefixThreshold(panel.thresholdField.isEmpty2()
                    ? String.valueOf(BgpNeighbor.DEFAULT_THRESHOLD_PERCENT) : panel.thresholdField.getText());
            model.setMaximumPrefixRestart(panel.controlPrefixCheck.isSelected());
            model.setMaximumPrefixWarningOnly(panel.warningRadio.isSelected());
            // The interval is written whenever the limit is on, even while its field is disabled,
            // taking whatever text it holds.
            model.setMaximumPrefixRestartInterval(panel.restartIntervalField.getText());
        }
    }

    private void updateLimitFields() {
        boolean limit = panel.limitPrefixCheck.isSelected();
        // For example, limit, control and terminate all on enables every field; limit off leaves
        // only the limit check box usable.
        boolean control = limit && panel.controlPrefixCheck.isSelected();
        panel.maxPrefixField.setEnabled(limit);
        panel.thresholdField.setEnabled(limit);
        panel.controlPrefixCheck.setEnabled(limit);
        panel.terminateRadio.setEnabled(control);
        panel.warningRadio.setEnabled(control);
        // The restart interval is usable only with control on and terminate chosen, the same
        // condition validateInput uses.
        panel.restartIntervalField.setEnabled(control && panel.terminateRadio.isSelected());
    }

    /** Refills every list box with "-- None --" first, then the device's names, each once. */
    private void fillLists() {
        Firewall device = neighborList.getFirewall();

        List<String> acls = new ArrayList<String>();
        for (AclEntryList<?> acl : device.getAccessListManager().allObjects()) {
            if (acl.size() == AccessListManager.TYPE_STANDARD) {
                acls.add(acl.getName());
            }
        }
        fill(panel.inAccessList, acls);
        fill(panel.outAccessList, acls);

        List<String> maps = new ArrayList<String>();
        for (RouteMap map : device.getRouteMaps()) {
            maps.add(map.getName());
        }
        fill(panel.inRouteMap, maps);
        fill(panel.outRouteMap, maps);

        List<String> prefixLists = new ArrayList<String>();
        for (PrefixList2 list : device.getExtraSettings().getPrefixLists()) {
            prefixLists.add(list.getName());
        }
        fill(panel.inPrefixList, prefixLists);
        fill(panel.outPrefixList, prefixLists);

        List<String> asPaths = new ArrayList<String>();
        for (AsPathAccessList filter : device.getExpressions()) {
            // AS path filters are listed by number, turned into text.
            asPaths.add(String.valueOf(filter.getNumber()));
        }
        fill(panel.inAsPath, asPaths);
        fill(panel.outAsPath, asPaths);
    }

    /** Selects the neighbor's list name, listing it first when the device lists hold no such name. */
    private static void select(JComboBox box, String name) {
        if (name == null) {
            return;
        }
        // Matches exactly against every item, "-- None --" included.
        for (int i = 0; i < box.getItemCount(); i++) {
            if (name.equals(box.getItemAt(i))) {
                box.setSelectedIndex(i);
                return;
            }
        }
        // addItem appends, so an unknown name such as "RM9" ends up after the device names and is
        // then selected.
        box.addItem(name);
        box.setSelectedItem(name);
    }

    private static void fill(JComboBox box, List<String> names) {
        // Read before clearing so it can be restored afterwards; a kept name the device lacks
        // comes back through select's append.
        Object current = box.getSelectedItem();
        box.removeAllItems();
        box.addItem(NONE);
        List<String> added = new ArrayList<String>();
        for (String name : names) {
            // Null names are skipped and repeats dropped; for example, names A, B, A give the
            // items "-- None --", A, B.
            if (name != null && !added.contains(name)) {
                box.addItem(name);
                added.add(name);
            }
        }
        select(box, (String) current);
    }

    private BgpNeighbor getModel() {
        // The dialog's edited value is the BgpNeighbor this page reads and writes; populate checks
        // it for null.
        return (BgpNeighbor) page.getEditedValue();
    }
}

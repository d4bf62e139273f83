/*
 * Edits the BGP settings of one address family: the IPv4 family when peerMode is true, otherwise
 * the IPv6 family. onOpen copies the family's values into the BgpParametersPanel view. On the
 * first full-view open it also attaches listeners that write checkbox and combo changes straight
 * into that family. onUpdate copies the numeric fields and the router ID choice back, replacing
 * negative values with defaults, and isValid checks field ranges. Without an ASN on the device
 * every control is disabled and both methods do nothing. In context mode on the system frame, a
 * basic view loads and saves only the timer, scan and next-hop trigger fields.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.bgp.AddressFamily;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.AddressAssignmentMode;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.EnterKeyButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

final public class BgpPeerPanel extends PanelController {
    private final BgpParametersPanel view;
    /**
     * BGP configuration whose address family is edited; onOpen reads it again each time the panel
     * opens.
     */
    private BgpConfig device;
    /**
     * Family the listeners write into; they read this field when an event fires, so they follow
     * whichever family the latest load picked.
     */
    private AddressFamily settings;
    /**
     * True only when the device has an ASN; when false, onUpdate saves nothing and isValid accepts
     * everything.
     */
    private boolean enabled;
    /**
     * True for the reduced view used in context mode on the system frame; onUpdate stops after the
     * scan interval when it is set.
     */
    private boolean basicView;
    /**
     * Raised while the route map combo is rebuilt, so the selection events fired by
     * removeAllItems, addItem and setSelectedItem do not overwrite the stored table map.
     */
    private boolean updatingList;
    /**
     * True selects the IPv4 family; false selects IPv6 and hides the rows that only apply to IPv4.
     */
    private boolean peerMode;
    /**
     * Keeps onOpen from attaching the full-view listeners again on later opens, which would make
     * each change run its setter more than once.
     */
    private boolean listenersAdded;

    public BgpPeerPanel(TabPage page, ManagerApplet context, boolean peerMode) {
        super(page, context);
        view = new BgpParametersPanel(context, peerMode);
        this.peerMode = peerMode;
        // Added once in the constructor, this listener only enables or disables the delay field
        // and its two labels with the tracking checkbox, so the delay can be edited only while
        // tracking is on.
        view.addressTrackingCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                final boolean state = e.getStateChange() == ItemEvent.SELECTED;
                view.delayIntervalField.setEnabled(state);
                view.delayRangeLabel.setEnabled(state);
                view.delayIntervalLabel.setEnabled(state);
            }
        });
        // Everything starts disabled until a load finds that the device has an ASN.
        setControlsEnabled(false);
    }

    @Override
    public BgpParametersPanel createContent() {
        return view;
    }

    /**
     * Loads the basic view: scan interval, next-hop delay, tracking flag and, when shown, the
     * aggregate timer. The device is taken from the main frame's firewall here rather than from
     * the current device.
     */
    private void loadSettingsBasic() {
        device = MainFrameController.getInstance2().getFirewall().getObjectGroups();
        settings = peerMode ? device.getIpv4Family() : device.getIpv6Family();
        // initialize the fields
        view.scanIntervalField.setValue(settings.getScanTime());
        view.delayIntervalField.setValue(settings.getNexthopTriggerDelay());
        view.addressTrackingCheck.setSelected(settings.isNexthopTrigger());
        // if no ASN, disable everything
        enabled = device.hasAsn();
        setControlsEnabled(enabled);
        // Without an ASN, no Enter-key wiring or listeners are attached and Apply is not armed.
        if (!enabled) return;
        // -- ensure Apply enables
        if (view.isAggregateTimerEnabled()) {
            view.aggregateTimerField.setValue(settings.getAggregateTimer());
            view.aggregateTimerField.setEnterKeyButton(getApplyButton());
        }
        view.scanIntervalField.setEnterKeyButton(getApplyButton());
        view.delayIntervalField.setEnterKeyButton(getApplyButton());

        // add listeners
        view.addressTrackingCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                settings.setNexthopTrigger(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        // done
        enableOnCompletion();
    }

    @Override
    public void onOpen() {
        // The device is read again here, and loadSettingsBasic reads it again from its own source,
        // so settings always comes from the latest configuration.
        device = MainFrameController.currentDevice().getObjectGroups();
        basicView = MainFrameController.isContextMode() && MainFrameController.getInstance2().isSystemFrame();
        if (basicView) {
            loadSettingsBasic();
            return;
        }
        settings = peerMode ? device.getIpv4Family() : device.getIpv6Family();

        // update the list of firewall items
        reloadFirewallItems();
        // populate settings
        view.advertiseInactiveCheck.setSelected(settings.isInactiveRoutesAllowed());
        view.summarizeSubnetsCheck.setSelected(settings.isAutoSummary());
        // IPv6 has no auto-summary and no learned-routes map, so those rows are hidden for it.
        if (!peerMode) {
            view.summarizeSubnetsCheck.setVisible(false);
            ExtendedFormBuilder.setRowVisible(view.learnedRoutesMapCombo, false);
        }
        if (MainFrameController.currentDevice().hasFeature(266)) {
            ExtendedFormBuilder.setRowVisible(view.routerIdField, false);
        }
        view.defaultRouteCheck.setSelected(settings.isDefaultOriginate());
        view.externalDistanceField.setValue(settings.getDistanceExternal());
        view.internalDistanceField.setValue(settings.getDistanceInternal());
        view.localDistanceField.setValue(settings.getDistanceLocal());
        if (view.isAggregateTimerEnabled()) {
            view.aggregateTimerField.setValue(settings.getAggregateTimer());
            view.aggregateTimerField.setEnterKeyButton(getApplyButton());
        }
        view.scanIntervalField.setValue(settings.getScanTime());
        view.delayIntervalField.setValue(settings.getNexthopTriggerDelay());
        view.addressTrackingCheck.setSelected(settings.isNexthopTrigger());
        view.redistributeIbgpCheck.setSelected(settings.isRedistributeInternal());

        // A router ID address takes precedence over a cluster pool; if neither is set, the router
        // ID panel is left as it was.
        if (settings.hasRouterId()) {
            view.routerIdField.setAddress(settings.getRouterId());
        } else if (settings.hasClusterPool()) {
            view.routerIdField.setPoolName(settings.getClusterPool());
        }
        view.igpSyncCheck.setSelected(settings.isSynchronization());
        // The "-- None --" entry stands for no table map; the combo listener maps it back to null.
        view.learnedRoutesMapCombo.setSelectedItem(settings.hasTableMap() ? settings.getTableMap() : "-- None --");
        view.pathsField.setValue(settings.getMaximumPaths());
        view.ibgpPathsField.setValue(settings.getMaximumPathsIbgp());

        // if no ASN, disable everything
        enabled = device.hasAsn();
        setControlsEnabled(enabled);
        if (!enabled) return;

        // -- ensure Apply enables
        if (listenersAdded) {
            enableOnCompletion();
            return;
        }
        listenersAdded = true;
        // Pressing Enter in the numeric fields triggers this shared Apply button; router ID edits
        // only enable it.
        final EnterKeyButton applyButton = getApplyButton();
        view.advertiseInactiveCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                settings.setInactiveRoutesAllowed(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        view.summarizeSubnetsCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                settings.setAutoSummary(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        view.defaultRouteCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                settings.setDefaultOriginate(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        view.externalDistanceField.setEnterKeyButton(applyButton);
        view.internalDistanceField.setEnterKeyButton(applyButton);
        view.localDistanceField.setEnterKeyButton(applyButton);
        view.scanIntervalField.setEnterKeyButton(applyButton);
        view.delayIntervalField.setEnterKeyButton(applyButton);
        view.addressTrackingCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                settings.setNexthopTrigger(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        view.redistributeIbgpCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                settings.setRedistributeInternal(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        // Router ID changes are not written into settings here; they only enable Apply, and
        // onUpdate reads the router ID panel itself.
        view.routerIdField.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED)
                    ((JButton) applyButton).setEnabled(true);
            }
        });
        view.routerIdField.addressField.getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent event) {
                ((JButton) applyButton).setEnabled(true);
            }
        });
        view.routerIdField.poolField.getEditorField().getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent event) {
                ((JButton) applyButton).setEnabled(true);
            }
        });
        view.igpSyncCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                settings.setSynchronization(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        view.learnedRoutesMapCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Events raised while reloadFirewallItems rebuilds the list are ignored, so a
                // rebuild never clears the stored table map.
                if (e.getStateChange() == ItemEvent.SELECTED && !updatingList) {
                    String item = (String) e.getItem();
                    settings.setTableMap((item == "-- None --") ? null : item);
                }
            }
        });
        view.manageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectFromDialog(view.learnedRoutesMapCombo);
            }
        });
        view.pathsField.setEnterKeyButton(applyButton);
        view.ibgpPathsField.setEnterKeyButton(applyButton);

        // done
        enableOnCompletion();
    }

    @Override
    public void onUpdate() {
        // A negative field value is replaced by a default, which is also written back so the view
        // shows what is stored. For example, an external distance of -1 becomes 20 and is saved as
        // 20. Defaults are: aggregate timer 30, distances 20/200/200, next-hop delay 5, scan 60,
        // both path counts 1.
        if (!enabled) return;
        if (view.isAggregateTimerEnabled()) {
            int value = view.aggregateTimerField.getValue();
            if (value < 0) view.aggregateTimerField.setValue(value = 30);
            settings.setAggregateTimer(value);
        }
        int External, Internal, Local;
        // Distances are saved only in the full view, because the basic view never loads them.
        if (!basicView) {
            External = view.externalDistanceField.getValue();
            if (External < 0) view.externalDistanceField.setValue(External = 20);
            Internal = view.internalDistanceField.getValue();
            if (Internal < 0) view.internalDistanceField.setValue(Internal = 200);
            Local = view.localDistanceField.getValue();
            if (Local < 0) view.localDistanceField.setValue(Local = 200);
            settings.setDistances(External, Internal, Local);
        }
        // check triggers
        if (view.addressTrackingCheck.isSelected()) {
            int value = view.delayIntervalField.getValue();
            if (value < 0) view.delayIntervalField.setValue(value = 5);
            settings.setNexthopTriggerDelay(value);
        }
        int scantime = view.scanIntervalField.getValue();
        if (scantime < 0) view.scanIntervalField.setValue(scantime = 60);
        settings.setScanTime(scantime);
        // The basic view loads only the fields above, so nothing further is saved.
        if (basicView) return;

        RouterIdPanel panel = view.routerIdField;
        AddressAssignmentMode type = panel.getSelectedType();

        // ADDRESS stores the parsed address and leaves the pool untouched. CLUSTER_POOL clears the
        // router ID and stores the pool name. AUTOMATIC clears both.
        if (type == AddressAssignmentMode.ADDRESS) {
            settings.setRouterId((NetworkObject) panel.addressField.parseAddress(0));
        } else if (type == AddressAssignmentMode.CLUSTER_POOL) {
            settings.setRouterId(null);
            settings.setClusterPool(panel.getPool().toString());
        } else if (type == AddressAssignmentMode.AUTOMATIC) {
            settings.setRouterId(null);
            settings.setClusterPool(null);
        }
        int paths = view.pathsField.getValue();
        if (paths < 0) view.pathsField.setValue(paths = 1);
        settings.setMaximumPaths(paths);
        paths = view.ibgpPathsField.getValue();
        if (paths < 0) view.ibgpPathsField.setValue(paths = 1);
        settings.setMaximumPathsIbgp(paths);
    }

    @Override
    public boolean isValid() {
        // A disabled panel always passes. Empty fields skip their check. The aggregate timer must
        // be 0 or between 6 and 60, so 0 and 6 pass and 5 fails. Distances must be 1..255, the
        // scan interval 5..60, and the delay 0..100, checked only while tracking is on.
        if (!enabled) return true;
        if (view.isAggregateTimerEnabled() && !view.aggregateTimerField.isEmpty()) {
            int value = view.aggregateTimerField.getValue();
            if (value != 0 && (value < 6 || value > 60)) {
                MessageDialogs.showErrorAndFocus(view, view.aggregateTimerField,
                        "The " + view.aggregateTimerField.getName() + " must be either " + 0 + " or between " + 6 + " and " + 60 + ".");
                return false;
            }
        }
        if (!view.externalDistanceField.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(view, view.externalDistanceField, 1, 255)) {
            return false;
        }
        if (!view.internalDistanceField.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(view, view.internalDistanceField, 1, 255)) {
            return false;
        }

        if (!view.localDistanceField.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(view, view.localDistanceField, 1, 255)) {
            return false;
        }

        if (!view.scanIntervalField.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(view, view.scanIntervalField, 5, 60)) {
            return false;
        }

        if (view.addressTrackingCheck.isSelected() && !view.delayIntervalField.isEmpty()) {
            if (!MessageDialogs.validateIntegerFieldWithDefault(view, view.delayIntervalField, 0, 100)) return false;
        }
        RouterIdPanel panel = view.routerIdField;
        // Each router ID mode is checked by running the same parse onUpdate will use; an
        // IllegalArgumentException shows its message and focuses the bad field. AUTOMATIC needs no
        // check.
        switch (panel.getSelectedType()) {
            case ADDRESS:
                try {
                    panel.addressField.parseAddress(0);
                } catch (IllegalArgumentException ex) {
                    MessageDialogs.showErrorAndFocus(view, panel.addressField, ex.getMessage());
                    return false;
                }
                break;
            case CLUSTER_POOL:
                try {
                    panel.getPool().toString();
                } catch (IllegalArgumentException ex) {
                    MessageDialogs.showErrorAndFocus(view, panel.poolField, ex.getMessage());
                    return false;
                }
                break;
        }

        // Maximum paths are capped by getMaximumPathsLimit, while iBGP paths are capped by
        // getDefaultMaximumPaths.
        if (!view.pathsField.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(view, view.pathsField, 1, AddressFamily.getMaximumPathsLimit())) {
            return false;
        }
        if (!view.ibgpPathsField.isEmpty() && !MessageDialogs.validateIntegerFieldWithDefault(view, view.ibgpPathsField, 1, AddressFamily.getDefaultMaximumPaths())) {
            return false;
        }
        return true;
    }

    /**
     * The network panel row is shown only when the controls are disabled, the opposite of the main
     * panel. IPv6 always hides the next-hop form. The delay field and its labels also need
     * tracking selected, so enabling the panel with tracking off leaves them disabled.
     */
    private void setControlsEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowVisible(view.networkPanel, !enabled);
        MessageDialogs.setEnabledRecursively(view.mainPanel, enabled);
        if (!peerMode) {
            ExtendedFormBuilder.setRowVisible(view.nextHopForm.getPanel(), false);
        }
        // if tracking is being disabled, make sure to disable these
        boolean state = view.addressTrackingCheck.isSelected();
        view.delayIntervalField.setEnabled(enabled && state);
        view.delayRangeLabel.setEnabled(enabled && state);
        view.delayIntervalLabel.setEnabled(enabled && state);
    }

    /**
     * Opens the route map chooser, then rebuilds the combo, because the chooser may have added or
     * removed route maps. The final selection happens outside the updatingList guard, so it fires
     * the combo listener and stores the returned name as the table map.
     */
    private void selectFromDialog(JComboBox list) {
        final String selected = (String) list.getSelectedItem();
        String returned = RouteMapTable.chooseRouteMap(context, selected);
        reloadFirewallItems();
        if (returned != null && returned != "-- None --") {
            list.setSelectedItem(returned);
        }
    }

    private void reloadFirewallItems() {
        updatingList = true;
        populateFirewallNames(view.learnedRoutesMapCombo);
        updatingList = false;
    }

    /**
     * Rebuilds the list with "-- None --" first, then each route map name once, in the order
     * returned. For example, three entries named RM1, RM1, RM2 give None, RM1, RM2. The earlier
     * selection is then selected again.
     */
    private void populateFirewallNames(JComboBox list) {
        // pre-existing list
        Object selected = list.getSelectedItem();
        list.removeAllItems();
        // populate it
        list.addItem("-- None --");
        List<String> found = new ArrayList<String>();
        for (RouteMap route : device.getFirewall().getRouteMaps()) {
            String name = route.getName();
            if (!found.contains(name)) {
                list.addItem(name);
                found.add(name);
            }
        }
        // recover selected item
        if (selected != null) list.setSelectedItem(selected);
    }

}

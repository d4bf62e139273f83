/*
 * Edits one BGP redistribution entry for a table dialog through the EditableItem methods.
 * initialize fills the protocol, OSPF process, route map and IS-IS level combos; in mode 2 it also
 * loads an existing entry and locks its protocol. A listener on the protocol combo enables only
 * the fields that protocol uses. isActive validates the inputs, and reset builds a new
 * Redistribution from the controls and hands it to the collection given to initialize. isModified3
 * compares that built entry with the original one. initialize must run first, since the other
 * methods read the collection it stores.
 */
package com.cisco.pdm.bgp;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.bgp.Redistribution;
import com.cisco.pdm.pdmdata.bgp.RedistributionCollection;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

final class RedistributionEditor implements EditableItem {
    private final OspfRedistributionPanel panel;
    private final ManagerApplet owner;
    /**
     * Built by reset from the controls and returned by getEditedValue; null until reset runs.
     */
    private Redistribution redistribution;
    /**
     * Entry being edited, set only in mode 2; in any other mode isModified3 compares against this
     * field's current value.
     */
    private Redistribution original;
    /**
     * Entries already defined; used for the duplicate check and for route map names, and the new
     * entry is added to it.
     */
    private RedistributionCollection policies;
    /**
     * 2 means an existing entry is edited; any other value means a new one is added.
     */
    private int mode;

    RedistributionEditor(ManagerApplet p) {
        panel = new OspfRedistributionPanel(false);
        owner = p;
        panel.routeMapManageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectFromDialog(panel.routeMapCombo);
            }
        });
        panel.sourceProtocolCombo.getComboBox().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                onProtocolChanged();
            }
        });
    }

    /**
     * Route level is enabled only for ISIS, and the process ID and route-type checkboxes only for
     * OSPF. Leaving OSPF also clears all five route-type checkboxes, so switching back to OSPF
     * starts with none ticked.
     */
    private void onProtocolChanged() {
        boolean isOspf = (panel.sourceProtocolCombo.getValue().equals("OSPF"));
        panel.routeLevelCombo.setEnabled(panel.sourceProtocolCombo.getValue().equals("ISIS"));
        if (isOspf) {
            panel.processIdCombo.setEnabled(isOspf);
            setOspfFieldsEnabled(isOspf);
        } else {
            panel.processIdCombo.setEnabled(isOspf);
            setOspfFieldsEnabled(isOspf);
            panel.internalCheck.setSelected(isOspf);
            panel.external1Check.setSelected(isOspf);
            panel.external2Check.setSelected(isOspf);
            panel.nssaExternal1Check.setSelected(isOspf);
            panel.nssaExternal2Check.setSelected(isOspf);
        }
    }

    @Override
    public Object getEditedValue() {
        return redistribution;
    }

    // mode 2 edits an existing entry
    @Override
    public String getTitle() {
        return (mode == 2 ? "Edit" : "Add") + " Redistribution";
    }

    @Override
    public OspfRedistributionPanel getComponent2() {
        return panel;
    }

    @Override
    public boolean isModified3() {
        return !Validator2.areEqual(redistribution, original);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_bgp_redistribution";
    }

    // maps the protocol label to its numeric code, 0 for any other label
    private int protocolId(String value) {
        int protocolId = 0;
        if (value.equals("EIGRP")) {
            protocolId = 1;
        } else if (value.equals("OSPF")) {
            protocolId = 2;
        } else if (value.equals("RIP")) {
            protocolId = 3;
        } else if (value.equals("Static")) {
            protocolId = 4;
        } else if (value.equals("ISIS")) {
            protocolId = 5;
        }

        return protocolId;
    }

    /**
     * Each process-based source must exist on the device: OSPF needs a selected process ID, EIGRP
     * any process ID, RIP and ISIS an enabled process. Connected and Static need nothing. Each
     * failure shows its message and returns at once.
     */
    @Override
    public boolean isActive() {
        int protocolId = protocolId((String) panel.sourceProtocolCombo.getValue());

        String errorText = "";
        String processId = "";
        if (protocolId == 2) {
            processId = (String) panel.processIdCombo.getSelectedItem();
            if (processId == null || processId.length() == 0) {
                errorText += "You need a OSPF process running in the device for this protocol.  Please enable ar OSPF Process and select that process.\n";
                StandardDialog2.showMessage(panel, errorText, 2);
                return false;
            }
        } else if (protocolId == 1) {
            String[] eigrpIds = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
            if (eigrpIds == null || eigrpIds.length == 0) {
                errorText += "You need an EIGRP process running in the device for this protocol.  Please enable an EIGRP Process and select that process.\n";
                StandardDialog2.showMessage(panel, errorText, 2);
                return false;
            }
        } else if (protocolId == 3) {
            boolean ripEnabled = MainFrameController.currentDevice().getRipConfig().isEnabled();
            if (!ripEnabled) {
                errorText += "You need a RIP process running in the device for this protocol.  Please enable a RIP process.\n";
                StandardDialog2.showMessage(panel, errorText, 2);
                return false;
            }
        } else if (protocolId == 5) {
            if (!MainFrameController.currentDevice().getRouterIsis().isEnabled()) {
                errorText += "You need a ISIS process running in the device for this protocol.  Please enable a ISIS process.\n";
                StandardDialog2.showMessage(panel, errorText, 2);
                return false;
            }
        }
        // Only additions check for duplicates. An existing entry with the same protocol code
        // blocks the add, except for OSPF, where the process ID must match too. With OSPF process
        // 1 defined, adding OSPF process 2 passes but process 1 again fails.
        if (mode != 2) {

            boolean policyExists = false;
            for (Redistribution policy : policies) {
                if (policy.getProtocol() == protocolId) {
                    policyExists = true;

                    if (protocolId == 2 && !policy.getProcessId().equals(processId)) {
                        policyExists = false;
                    }

                    if (policyExists) {
                        String message = "Redistribution has already been defined for the selected protocol. Please select another protocol.";
                        StandardDialog2.showMessage(panel, message, 2);
                        return false;
                    }
                }
            }
        }

        // A non-blank metric is parsed as a long and passed to checkMetric; any non-zero result
        // adds the range message. The message is then shown by the check below.
        String metricText = panel.metricField.getText().trim();
        if (metricText.length() > 0) {
            if (Redistribution.checkMetric(Long.parseLong(metricText)) != 0) {
                errorText += "Metric must be in the range of 1 to 4294967295\n";
            }
        }

        if (errorText.length() > 0) {
            StandardDialog2.showMessage(panel, errorText, 2);
            return false;
        }

        return true;
    }

    @Override
    public void reset() {
        // Builds a fresh entry from the controls each time. OSPF stores its process ID and
        // route-type flags, EIGRP the first process ID on the device as its AS number, and ISIS
        // the route level. Every entry keeps the protocol label as its tag, plus the metric text
        // and route map. The entry is then passed to policies.addRedistribution.
        String selectedValue = (String) panel.sourceProtocolCombo.getValue();
        int protocolId = protocolId(selectedValue);

        redistribution = new Redistribution();
        redistribution.setProtocol(protocolId);
        if (protocolId == 2) {
            String processId = (String) panel.processIdCombo.getSelectedItem();
            redistribution.setProcessId(processId);
            redistribution.setInternal(panel.internalCheck.isSelected());
            redistribution.setExternal1(panel.external1Check.isSelected());
            redistribution.setExternal2(panel.external2Check.isSelected());
            redistribution.setNssaExternal1(panel.nssaExternal1Check.isSelected());
            redistribution.setNssaExternal2(panel.nssaExternal2Check.isSelected());
        } else if (protocolId == 1) {
            String[] eigrpIds = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
            redistribution.setAsNumber(eigrpIds[0]);
        } else if (protocolId == 5) {
            redistribution.setIsisLevel((String) panel.routeLevelCombo.getSelectedItem());
        }
        redistribution.setTag(selectedValue);
        redistribution.setMetric(panel.metricField.getText());
        redistribution.setRouteMap((String) panel.routeMapCombo.getSelectedItem());
        policies.addRedistribution(redistribution);
    }

    @Override
    public void initialize(int mode, Object object, Object redistributions) {
        this.mode = mode;
        // policies must be stored before refreshFirewallList, which reads route maps through it.
        // Protocols are filled first so the later enable checks read a selected protocol value.
        policies = (RedistributionCollection) redistributions;
        fillProtocols();
        fillOspfProcesses();
        refreshFirewallList();
        fillIsisLevels();

        // The route-type checkboxes start disabled; only an OSPF entry in mode 2 enables them
        // again.
        setOspfFieldsEnabled(false);

        // The protocol, and for OSPF the process, are locked while editing, so the duplicate check
        // that isActive skips in mode 2 cannot be bypassed. The tag holds the protocol label, as
        // reset stores it, so it selects the matching combo item.
        if (this.mode == 2) {
            original = (Redistribution) object;
            panel.sourceProtocolCombo.setValue(original.getTag());
            panel.sourceProtocolCombo.setEnabled(false);

            if (original.getProtocol() == 2) {
                panel.processIdCombo.setSelectedItem(original.getProcessId());
                panel.processIdCombo.setEnabled(false);
                setOspfFieldsEnabled(true);

                panel.internalCheck.setSelected(original.isInternal());
                panel.external1Check.setSelected(original.isExternal1());
                panel.external2Check.setSelected(original.isExternal2());
                panel.nssaExternal1Check.setSelected(original.isNssaExternal1());
                panel.nssaExternal2Check.setSelected(original.isNssaExternal2());
            }

            if (original.getProtocol() == 5 && original.getIsisLevel() != null) {
                panel.routeLevelCombo.setSelectedItem(original.getIsisLevel());
            }

            panel.metricField.setText(original.getMetric());
            panel.routeMapCombo.setSelectedItem(original.getRouteMap());
        }
    }

    private void fillProtocols() {
        // Connected has no entry in protocolId and so maps to code 0, and it needs no running
        // process.
        String[] protocolList = {"Connected", "EIGRP", "OSPF", "RIP", "Static"};
        for (String protocol : protocolList) {
            panel.sourceProtocolCombo.getComboBox().addItem(protocol);
        }
        // IS-IS is offered where the device supports it (feature 305, as the Route Level column).
        if (MainFrameController.currentDevice().isFeatureEnabled(305)) {
            panel.sourceProtocolCombo.getComboBox().addItem("ISIS");
        }
    }

    /** The IS-IS route levels; level-2 is selected first, and only an IS-IS source uses them. */
    private void fillIsisLevels() {
        panel.routeLevelCombo.removeAllItems();
        panel.routeLevelCombo.addItem("level-1");
        panel.routeLevelCombo.addItem("level-2");
        panel.routeLevelCombo.addItem("level-1-2");
        panel.routeLevelCombo.setSelectedItem("level-2");
        panel.routeLevelCombo.setEnabled(panel.sourceProtocolCombo.getValue().equals("ISIS"));
    }

    private void fillOspfProcesses() {
        // The combo is usable only for an OSPF source; it lists every OSPF process ID defined on
        // the device.
        panel.processIdCombo.setEnabled(panel.sourceProtocolCombo.getValue().equals("OSPF"));
        panel.processIdCombo.removeAllItems();
        String[] ospfIds = MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable().getAllProcessIds();
        for (int i = 0; i < ospfIds.length; i++) {
            panel.processIdCombo.addItem(ospfIds[i]);
        }
    }

    /**
     * The chooser may add or remove route maps, so the list is rebuilt before the returned name is
     * selected; a null or "-- None --" result keeps the earlier selection.
     */
    private void selectFromDialog(JComboBox list) {
        final String selected = (String) list.getSelectedItem();
        String returned = RouteMapTable.chooseRouteMap(owner, selected);
        refreshFirewallList();
        if (returned != null && returned != "-- None --") {
            list.setSelectedItem(returned);
        }
    }

    private void refreshFirewallList() {
        populateFirewallNames(panel.routeMapCombo);
    }

    /**
     * The list starts with "-- None --", followed by each route map name once; the earlier
     * selection is selected again afterwards.
     */
    private void populateFirewallNames(JComboBox list) {
        Object selected = list.getSelectedItem();
        list.removeAllItems();
        list.addItem("-- None --");
        List<String> found = new ArrayList<String>();
        for (RouteMap route : policies.getFirewall().getRouteMaps()) {
            String name = route.getName();
            if (!found.contains(name)) {
                list.addItem(name);
                found.add(name);
            }
        }

        if (selected != null) {
            list.setSelectedItem(selected);
        }
    }

    /**
     * Changes only whether the five route-type checkboxes can be edited; their ticked state is
     * left as it is.
     */
    private void setOspfFieldsEnabled(boolean enabled) {
        panel.internalCheck.setEnabled(enabled);
        panel.external1Check.setEnabled(enabled);
        panel.external2Check.setEnabled(enabled);
        panel.nssaExternal1Check.setEnabled(enabled);
        panel.nssaExternal2Check.setEnabled(enabled);
    }
}


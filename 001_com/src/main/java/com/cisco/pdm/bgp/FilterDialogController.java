/*
 * Drives an add or edit dialog for one distribute-list filter. initialize fills the combos from
 * the firewall and, in edit mode, from the original entry. Item listeners keep the protocol and
 * process ID combos enabled and filled to match the chosen direction and protocol. isActive
 * validates the choices and, only when every check passes, stores a new DistributeListEntry in
 * resultFilter, which getEditedValue returns. initialize must run before isActive, since
 * parentConfig and firewall are set there.
 */
package com.cisco.pdm.bgp;

import java.util.Objects;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.nat.StandardAclPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.bgp.DistributeListCollection;
import com.cisco.pdm.pdmdata.bgp.DistributeListEntry;
import com.cisco.pdm.pdmdata.bgp.DistributeListEntry.Protocol2;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Controller for the Add/Edit Filter dialog: fills the form, validates it in isActive and builds
 * resultFilter. Mode 2 means edit; in edit mode the entry's own key is not counted as a duplicate.
 */
final class FilterDialogController implements EditableItem {
    private final ManagerApplet context;
    /**
     * Set in initialize from the view argument; its key lookup drives the duplicate check, and its
     * owner supplies the BGP AS number.
     */
    private DistributeListCollection parentConfig;
    /**
     * Set only in edit mode; stays null when adding.
     */
    private DistributeListEntry originalFilter;
    private Firewall firewall;
    private int mode;
    /**
     * Null until isActive succeeds; isModified3 compares it with originalFilter.
     */
    private DistributeListEntry resultFilter;
    private final AccessListPanel form;

    FilterDialogController(ManagerApplet context) {
        this.context = context;
        this.form = new AccessListPanel();
        // Manage... opens the access list chooser and then rebuilds the access list combo.
        form.manageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                onManageAccessList();
            }
        });
        // Only SELECTED events react, so the deselect event that comes with each selection change
        // does not cause a second update.
        form.directionCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    updateOutEnabled();
                }
            }
        });
        form.protocolCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    updateOutEnabled();
                    // A protocol change first updates which combos are enabled, then refills the
                    // process ID choices for the new protocol.
                    updateProtocolOptions(event.getItem());
                }
            }
        });
    }

    @Override
    public Object getEditedValue() {
        return resultFilter;
    }

    @Override
    public String getTitle() {
        return (mode == 2 ? "Edit" : "Add") + " Filter";
    }

    @Override
    public AccessListPanel getComponent2() {
        return form;
    }

    @Override
    public boolean isModified3() {
        // When adding, originalFilter is null, so this is false before isActive succeeds and true
        // after; when editing, the result depends on DistributeListEntry equality.
        return !Objects.equals(resultFilter, originalFilter);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_bgp_filter";
    }

    @Override
    public boolean isActive() {
        DistributeListEntry.Direction direction = ((DirectionItem) form.directionCombo.getSelectedItem()).getDirection();
        Object protocolObj = form.protocolCombo.getSelectedItem();
        // A protocol applies only to OUT filters with a real protocol chosen; for IN or for the
        // None placeholder it is null. The placeholder test compares by reference with the literal
        // added in initialize.
        Protocol2 protocol = direction == DistributeListEntry.Direction.OUT && protocolObj != "-- None --" ? ((RoutingProtocol) protocolObj).getProtocol() : null;
        // Only BGP, EIGRP and OSPF carry an instance, taken from the process ID combo; RIP or no
        // protocol gives null, so an IN filter is keyed by IN with a null instance and a null
        // protocol.
        String instance = protocol == Protocol2.BGP || protocol == Protocol2.EIGRP || protocol == Protocol2.OSPF ? (String)
                form.processIdCombo.getSelectedItem() : null;

        // Each protocol check shows a warning and returns false when that protocol is not
        // configured on the device, leaving resultFilter unchanged.
        if (protocol == Protocol2.OSPF && firewall.getExtraSettings().getOspfProcesses().isEmpty4()) {
            StandardDialog2.showMessage(form, "OSPF is not enabled on this device. To enable this protocol, goto Configuration > Device Setup > Routing > OSPF > Setup", 2);
            return false;
        }

        if (protocol == Protocol2.EIGRP && firewall.getEigrpManager().isEmpty()) {
            StandardDialog2.showMessage(form, "EIGRP is not enabled on this device. To enable this protocol, goto Configuration > Device Setup > Routing > EIGRP > Setup", 2);
            return false;
        }

        if (protocol == Protocol2.BGP && !firewall.getObjectGroups().hasAsn()) {
            StandardDialog2.showMessage(form, "BGP is not enabled on this device. To enable this protocol, goto Configuration > Device Setup > Routing > BGP > General", 2);
            return false;
        }

        if (protocol == Protocol2.RIP && !firewall.getRipConfig().isEnabled()) {
            StandardDialog2.showMessage(form, "RIP is not enabled on this device. To enable RIP, goto Configuration > Device Setup > Routing > RIP > Setup", 2);
            return false;
        }

        // The combo holds only standard list names, so null means none is chosen or none exist.
        String acl = (String) form.accessListCombo.getSelectedItem();
        if (acl == null) {
            StandardDialog2.showMessage(form, "An access list must be selected for creating a Filtering rule. Click on Manage... button to create an access list.", 2);
            return false;
        }

        // Key is direction, instance and protocol; an existing key is rejected unless, when
        // editing, it belongs to the entry being edited, so editing may keep the entry's own key.
        Object existing = parentConfig.get3(DistributeListEntry.buildObjectKey(direction, instance, protocol));
        // Mode 0 rejects any existing key outright; other modes reject it only when it belongs to
        // an entry other than originalFilter.
        if (existing != null && (mode == 0 || !Objects.equals(existing, originalFilter))) {
            StandardDialog2.showMessage(form, "A Filter of this type already exists.", 2);
            return false;
        }

        // Built only after every check passes, so a false return never replaces an earlier result.
        resultFilter = new DistributeListEntry(direction, acl, protocol, instance);

        return true;
    }

    @Override
    public void reset() {
    }

    @Override
    public void initialize(int mode, Object originalRule, Object view) {
        this.mode = mode;

        parentConfig = (DistributeListCollection) view;
        // firewall must be set before refreshAccessLists, which iterates its access list manager.
        firewall = parentConfig.getFirewall();

        refreshAccessLists();

        for (DirectionItem item : DirectionItem.values()) {
            form.directionCombo.addItem(item);
        }

        // The None placeholder is added before the protocol values, so it heads the list.
        form.protocolCombo.addItem("-- None --");
        for (RoutingProtocol item : RoutingProtocol.values()) {
            form.protocolCombo.addItem(item);
        }

        // Edit mode restores the original choices. The protocol is selected before the instance
        // because the protocol listener clears and refills the process ID combo, which would
        // otherwise drop the restored instance.
        if (mode == 2) {
            originalFilter = (DistributeListEntry) originalRule;
            form.accessListCombo.setSelectedItem(originalFilter.getAccessList());
            form.directionCombo.setSelectedItem(DirectionItem.fromDirection(originalFilter.getDirection()));
            if (originalFilter.hasProtocol()) {
                form.protocolCombo.setSelectedItem(RoutingProtocol.fromProtocol(originalFilter.getProtocol()));
            }
            if (originalFilter.hasInstance()) {
                form.processIdCombo.setSelectedItem(originalFilter.getInstance());
            }
        }
    }

    private void updateOutEnabled() {
        // The protocol combo is usable only for OUT; the process ID combo also needs BGP, EIGRP or
        // OSPF, matching the instance rule in isActive.
        boolean out = form.directionCombo.getSelectedItem() == DirectionItem.OUT;
        form.protocolCombo.setEnabled(out);
        Object protocol = form.protocolCombo.getSelectedItem();
        form.processIdCombo.setEnabled(out && (protocol == RoutingProtocol.BGP || protocol == RoutingProtocol.EIGRP || protocol == RoutingProtocol.OSPF));
    }

    private void onManageAccessList() {
        JComboBox accessListCombo = form.accessListCombo;
        String acl = (String) accessListCombo.getSelectedItem();
        String createdAcl = StandardAclPanel.chooseAcl(context, acl);
        // The list is rebuilt before createdAcl is selected, so a newly created name is present; a
        // null return keeps the previous selection that refreshAccessLists restored.
        refreshAccessLists();
        if (createdAcl != null) {
            accessListCombo.setSelectedItem(createdAcl);
        }
    }

    private void refreshAccessLists() {
        JComboBox accessListCombo = form.accessListCombo;
        // Saves the current selection, rebuilds the list from the firewall, then reselects the
        // saved name.
        Object selected = accessListCombo.getSelectedItem();

        accessListCombo.removeAllItems();
        for (AccessList acl : firewall.getAccessListManager()) {
            // Only standard access lists are offered (AccessList.size() reports the list type, as in ospf/OspfFilterRuleEditor).
            if (acl.size() == AccessListManager.TYPE_STANDARD) {
                accessListCombo.addItem(acl.getName());
            }
        }

        if (selected != null) {
            accessListCombo.setSelectedItem(selected);
        }
    }

    @SuppressWarnings({"unchecked"})
    private void updateProtocolOptions(Object protocol) {
        JComboBox protocolOptionsCombo = form.processIdCombo;
        protocolOptionsCombo.removeAllItems();
        if (protocol == "-- None --") {
            return;
        }
        switch ((RoutingProtocol) protocol) {
            case BGP:
                // BGP offers a single entry: the BGP AS number of the owning router.
                protocolOptionsCombo.addItem(parentConfig.getOwner().getRouter().getAsn());
                break;

            case EIGRP:
                for (EigrpProcess eigrpProcess : firewall.getEigrpManager()) {
                    // Process IDs are added as strings because isActive casts the selected process
                    // ID to String.
                    protocolOptionsCombo.addItem(eigrpProcess.getProcessId() + "");
                }
                break;
            case OSPF:
                for (OspfProcess ospfProcess : firewall.getExtraSettings().getOspfProcesses()) {
                    protocolOptionsCombo.addItem(ospfProcess.getProcessId() + "");
                }
                break;
            default:
                // Nothing
        }
    }


}


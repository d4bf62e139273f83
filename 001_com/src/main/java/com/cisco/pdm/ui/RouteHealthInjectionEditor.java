/*
 * Drives the add/edit dialog for a route health injection redistribution entry, working on a
 * RouteFilterPanel. initialize loads an existing RouteRedistribution into the form, isActive
 * validates the input, and reset builds a new entry that getEditedValue returns. Item listeners
 * keep only the inputs of the chosen filter enabled: none, route map, access list or global pool.
 * They also reload the pool list when the interface changes. Choosing the access-list filter makes
 * reset create a new standard access list on the device.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.RedistributeManager;
import com.cisco.pdm.pdmdata.RouteRedistribution;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.nat.AclManagerPanel;
import com.cisco.pdm.nat.AddressPoolPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

public class RouteHealthInjectionEditor implements EditableItem, ItemListener,
        ActionListener {

    /**
     * The form that every method here reads and writes.
     */
    RouteFilterPanel form = new RouteFilterPanel();

    RouteHealthInjectionPanel container;

    /**
     * The entry being edited, or null when adding. isCancelAllowed also clears it.
     */
    RouteRedistribution originalEntry;

    /**
     * Built fresh by reset. Several failing checks in isActive set it to null.
     */
    RouteRedistribution editedEntry;

    /**
     * Mode 2 means edit; getTitle treats any other value as add.
     */
    private int mode;

    /**
     * The interface the pool list was last loaded for. It lets repeated combo events for the same
     * interface skip reloading.
     */
    String lastInterface = "";

    private ManagerApplet context;

    /**
     * Holds the AclEntryList found in initialize or created in reset.
     */
    AclEntryList routeMap = null;

    /**
     * Holds the first entry of that list in initialize, or the entry added to it in reset.
     */
    AceEntry aclEntry = null;

    public RouteHealthInjectionEditor(RouteHealthInjectionPanel container,
            ManagerApplet context2) {
        this.container = container;
        this.context = context2;

        // Fills the interface combo with each active unit's name. Pools are loaded only when there
        // is at least one unit, because refreshRouteMaps reads the selected item and would fail on
        // a null selection.
        FirewallInterface[] units = MainFrameController.currentDevice().getActiveUnits();
        for (int i = 0; i < units.length; i++) {
            form.interfaceCombo.addItem(units[i].getNameIf());
        }
        if (units.length > 0)
            refreshRouteMaps();

        // Listeners are attached after the combo is filled, so the first item's selection does not
        // reach itemStateChanged.
        form.interfaceCombo.addItemListener(this);
        form.natRadio.addItemListener(this);
        form.staticRadio.addItemListener(this);
        form.connectedRadio.addItemListener(this);
        form.routeMapRadio.addItemListener(this);
        form.accessListRadio.addItemListener(this);
        form.globalPoolRadio.addItemListener(this);
        form.noneRadio.addItemListener(this);
        form.manageButton.addActionListener(this);
        form.poolManageButton.addActionListener(this);

        // Setting default values
        form.staticRadio.setSelected(true);
        // Both default selections fire itemStateChanged, because the listeners are already
        // attached. The static selection disables the global pool radio, and the none selection
        // disables the filter inputs.
        form.noneRadio.setSelected(true);

        // Disabling components by default
        form.routeMapField.setEnabled(false);

        form.protocolCombo.setEnabled(false);

        form.poolCombo.setEnabled(false);
        form.manageButton.setEnabled(false);
        form.poolManageButton.setEnabled(false);

        form.routeMapField.setName("Route map");
    }

    /**
     * Reloads the pool combo with the ids the failover object store lists under the selected
     * interface name, then records that interface in lastInterface. A null selection throws here.
     */
    private void refreshRouteMaps() {
        String selectedInterface = form.interfaceCombo.getSelectedItem().toString();

        // Clearing first keeps pools from a previously selected interface out of the list.
        form.poolCombo.removeAllItems();

        List addrPools = MainFrameController.currentDevice().getFailover().getObjectStore().getIdsByName(
                selectedInterface);
        for (int i = 0; i < addrPools.size(); i++)
            form.poolCombo.addItem(addrPools.get(i));

        lastInterface = selectedInterface;
    }

    /**
     * Checks the input in this order: interface, redistribute type, no other rule of the same
     * type, IP address, netmask, address against mask, pool presence, then route map name length.
     * The first failure shows a message and returns false. This method does not build editedEntry;
     * reset does.
     */
    @Override
    public boolean isActive() {
        RedistributeManager redistributeManager = Firewall
                .getInstance().getRedistributeManager();

        String ifName = (String) form.interfaceCombo.getSelectedItem();
        if (ifName == null || ifName.equals("")) {
            StandardDialog2.showMessage(form,
                    "Interface name should be non null value",
                    2);
            editedEntry = null;
            return false;
        }

        int redistributeType = redistributeTypeFromSelection();

        // -1 means none of the static, connected or NAT radios is selected.
        if (redistributeType == -1) {
            StandardDialog2.showMessage(form,
                            "Redistribute type is not valid. Please select valid redistribute type",
                            2);
            editedEntry = null;
            return false;
        }

        RouteRedistribution rule = redistributeManager
                .findRuleByType(redistributeType);
        // Another rule with the same type blocks saving. When editing, the entry's own rule, equal
        // to originalEntry, is allowed through.
        if ((rule != null) && (!rule.equals(originalEntry))) {
            StandardDialog2
                    .showMessage(
                            form,
                            "An entry is already configured with same redistribute type.Please remove that before adding another entry",
                            2);
            editedEntry = null;
            return false;
        }

        // The address and mask are checked whichever filter is chosen, so these fields must hold
        // valid values even when the access-list filter is off.
        String netmask = form.netMaskField.getMaskText().trim();
        String ipAddress = form.ipAddressField.getText().trim();
        try {
            // Built only to see whether parsing throws NumberFormatException; the object is
            // discarded.
            new com.cisco.pdm.pdmdata.acl.IpAddress(ipAddress);
        } catch (NumberFormatException nfe1) {
            StandardDialog2.showMessage(
                            this,
                            "The IP Address is not valid. ",
                            2);
            form.ipAddressField.selectAll();
            form.ipAddressField.requestFocus();
            return false;
        }
        try {
            new Netmask(netmask);
        } catch (NumberFormatException nfe) {
            StandardDialog2.showMessage(
                            this,
                            "The Netmask "
                                    + "is not valid. ",
                            2);
            form.netMaskField.requestFocus();
            return false;
        }
        if (!com.cisco.pdm.pdmdata.IpAddress.isInSubnet(ipAddress,
                netmask)) {
            StandardDialog2
                    .showMessage(
                            this,
                            "Netmask does not match the Group IP "
                                    + "address. \nTo specify a host, use netmask 255.255.255.255. "
                                    + "To specify a network, for example 224.5.0.0/16, use "
                                    + "netmask 255.255.0.0.",
                            2);
            form.netMaskField.requestFocus();
            return false;
        }

        // An empty pool combo means the interface has no pools, so the global pool filter cannot
        // be saved.
        if (form.globalPoolRadio.isSelected() && form.poolCombo.getSelectedItem() == null) {
            StandardDialog2
                    .showMessage(
                            form,
                            "No global pool id has been configured for this interface."
                                    + " To configure global pool id go to Firewall > Objects > Global IP.",
                            2);
            editedEntry = null;
            return false;
        }

        // Route map names are limited to 58 characters, checked only when that filter is chosen.
        if (form.routeMapRadio.isSelected() ) {
            if (!FormValidator.validateInputFieldMaxLength(form, form.routeMapField,
                    58))
                return false;
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        originalEntry = null;
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_rhi";
    }

    /**
     * Mode 2 gives "Edit ..."; any other mode gives "Add ...".
     */
    @Override
    public String getTitle() {
        return ((mode == 2) ? "Edit"
                : "Add") + " Route Health Injection Entry";
    }

    @Override
    public java.awt.Component getComponent2() {
        return form;
    }

    /**
     * Stores the mode and, when an entry is given, loads it into the form. With null, as when
     * adding, the constructor defaults remain. data2 is not used.
     */
    @Override
    public void initialize(int mode, Object data1, Object data2) {
        this.mode = mode;

        originalEntry = (RouteRedistribution) data1;

        if (originalEntry == null)
            return;

        // Changing the combo selection fires the interface listener, which reloads the pools for
        // this interface before the pool id is selected further down.
        form.interfaceCombo.setSelectedItem(originalEntry.getInterfaceName());

        selectRedistributeType(originalEntry.getType());

        // "INVALID" marks an unset route map or access list, and -1 marks an unset pool id.
        String routeMap = originalEntry.getRouteMap();
        String aclName = originalEntry.getAccessList();
        int oldPoolId = originalEntry.getGlobalPoolId();

        // Starts from none, and each set option below then overrides it. A pool id therefore wins
        // over an access list, which wins over a route map.
        form.noneRadio.setSelected(true);

        if (!routeMap.equals("INVALID")) {
            form.routeMapRadio.setSelected(true);
            form.routeMapField.setText(routeMap);
        }

        if (!aclName.equals("INVALID")) {
            form.accessListRadio.setSelected(true);
            String name = originalEntry.getAccessList();
            // Loads the named list and shows its first entry. The strings from aclToStrings are
            // used as action, address and mask at indexes 0, 1 and 2. "permit" selects action
            // index 0, "deny" index 1, and any other text leaves the combo as it was.
            this.routeMap = MainFrameController.currentDevice().getAccessListManager().findObject(
                    name);

            aclEntry = this.routeMap.get(0);
            String str[] = MulticastRoutingConfig.aclToStrings(aclEntry);
            if (str[0].trim().equals("permit"))
                form.actionCombo.setSelectedIndex(0);
            else if (str[0].trim().equals("deny"))
                form.actionCombo.setSelectedIndex(1);
            form.ipAddressField.setText(str[1]);
            form.netMaskField.setMaskText(str[2]);
        }

        if (oldPoolId != -1) {
            form.globalPoolRadio.setSelected(true);
            // Selects the pool by a Long built from the id. If no item is equal to it, the combo
            // keeps its current selection.
            form.poolCombo.setSelectedItem(new Long(oldPoolId));
        }
    }

    /**
     * Maps the type radios to codes: static gives 1, connected 2, NAT 3, and anything else -1.
     */
    private int redistributeTypeFromSelection() {
        if (form.staticRadio.isSelected())
            return 1;
        else if (form.connectedRadio.isSelected())
            return 2;
        else if (form.natRadio.isSelected())
            return 3;
        else
            return -1;            //INVALID TYPE
    }

    /**
     * Inverse of redistributeTypeFromSelection. An unknown code leaves the radios as they are.
     */
    private void selectRedistributeType(int redistributeType) {
        switch (redistributeType) {
        case 1:
            form.staticRadio.setSelected(true);
            break;
        case 2:
            form.connectedRadio.setSelected(true);
            break;
        case 3:
            form.natRadio.setSelected(true);
        }
    }

    /**
     * Builds a new editedEntry from the form on each call. It always sets the interface and type,
     * then the route map name, access list or pool id for whichever filter radio is selected.
     */
    @Override
    public void reset() {
        editedEntry = new RouteRedistribution();

        String interfaceName = form.interfaceCombo.getSelectedItem().toString();
        editedEntry.setInterfaceName(interfaceName);

        int redistributeType = redistributeTypeFromSelection();
        editedEntry.setType(redistributeType);

        if (form.routeMapRadio.isSelected()) {
              String routeMapName = form.routeMapField.getText();
              editedEntry.setRouteMap(routeMapName);
        }

        // Creates a new standard access list on every call, through createUniqueObject with a base
        // name such as "outside_rhi" for interface outside. It then adds one entry built from the
        // action, address and mask.
        if (form.accessListRadio.isSelected()) {
            String ipAddress = form.ipAddressField.getText().trim();
            String netmask = form.netMaskField.getMaskText().trim();
            String action = form.actionCombo.getSelectedItem().toString().trim();

            String name = toRhiName(editedEntry.getInterfaceName());
            routeMap = MainFrameController.currentDevice().getAccessListManager().createUniqueObject(
                    name, AccessListManager.TYPE_STANDARD);
            editedEntry.setAccessList(routeMap.getName());

            aclEntry = MulticastRoutingConfig.createAclEntry(routeMap,
                    ipAddress, netmask, action);
            routeMap.add(aclEntry);
        }

        // The selected pool's text is parsed as an int. Empty text leaves -1, and non-numeric text
        // throws NumberFormatException. isActive has already rejected an empty selection.
        if (form.globalPoolRadio.isSelected()) {
            String gIpId = form.poolCombo.getSelectedItem().toString();
            int poolId = -1;
            if (!gIpId.equals(""))
                poolId = Integer.parseInt(gIpId);
            editedEntry.setGlobalPoolId(poolId);
        }
    }

    @Override
    public Object getEditedValue() {
        return editedEntry;
    }

    /**
     * Adding, with no original entry, always counts as modified. Editing compares the original
     * with the entry reset built, using equals.
     */
    @Override
    public boolean isModified3() {
        return originalEntry == null ? true : !originalEntry
                .equals(editedEntry);
    }

    /**
     * The filter branches do not test isSelected, so a radio's branch runs on any item event from
     * it, including deselection.
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        // The global pool option is offered only while NAT is the redistribute type.
        if (event.getSource() == form.natRadio) {
            if (form.natRadio.isSelected())
                form.globalPoolRadio.setEnabled(true);
            else
                form.globalPoolRadio.setEnabled(false);

        } else if ((event.getSource() == form.staticRadio)
                || (event.getSource() == form.connectedRadio)) {

            // When the type moves to static or connected, a chosen global pool switches to access
            // list before the pool radio is disabled.
            if (form.globalPoolRadio.isSelected())
                form.accessListRadio.setSelected(true);

            form.globalPoolRadio.setEnabled(false);

        } else if (event.getSource() == form.noneRadio) {
            form.routeMapField.setEnabled(false);
            form.actionCombo.setEnabled(false);
            form.ipAddressField.setEnabled(false);
            form.netMaskField.setEnabled(false);
            form.poolManageButton.setEnabled(false);
            form.poolCombo.setEnabled(false);

        } else if (event.getSource() == form.routeMapRadio) {
                form.routeMapField.setEnabled(true);
            form.actionCombo.setEnabled(false);
            form.ipAddressField.setEnabled(false);
            form.netMaskField.setEnabled(false);
            form.poolManageButton.setEnabled(false);
            form.poolCombo.setEnabled(false);

        } else if (event.getSource() == form.accessListRadio) {
            form.actionCombo.setEnabled(true);
            form.ipAddressField.setEnabled(true);
            form.netMaskField.setEnabled(true);
            form.poolManageButton.setEnabled(false);
            form.routeMapField.setEnabled(false);
            form.poolCombo.setEnabled(false);

        } else if (event.getSource() == form.globalPoolRadio) {
            form.poolCombo.setEnabled(true);
            form.routeMapField.setEnabled(false);
            form.actionCombo.setEnabled(false);
            form.ipAddressField.setEnabled(false);
            form.netMaskField.setEnabled(false);
            form.poolManageButton.setEnabled(true);
            form.poolCombo.setEnabled(true);

        } else if (event.getSource() == form.interfaceCombo) {
            String interfaceName = form.interfaceCombo.getSelectedItem()
                    .toString();
            // A combo change fires both a deselect and a select event while the new item is
            // already selected. lastInterface lets only the first of them reload the pools.
            if (lastInterface.equals(interfaceName))
                return;
            refreshRouteMaps();
        }

    }

    /**
     * Opens the global address pool manager in a dialog, and reloads the pool list after OK so new
     * pools appear. The anonymous subclass refreshes the pool panel from the current device while
     * it is being constructed.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == form.poolManageButton) {
            AddressPoolPanel pool = new AddressPoolPanel(context) {
                {
                    onRefresh(MainFrameController.currentDevice());
                }
            };
            if (FrameDialog.showDialog(form,
                    "Global Address Pool", pool, pool) == FrameDialog.RESULT_OK)
                refreshRouteMaps();
        }
    }

    /**
     * An access list manager panel with its second tab removed.
     */
    class RouteMapPoolDialog extends AclManagerPanel {

        RouteMapPoolDialog(ManagerApplet context) {
            super(context);
            tabs.remove(1);
        }
    }

    /**
     * Base name for the access lists made in reset: interface "inside" gives "inside_rhi".
     */
    private String toRhiName(String inInterface) {
        return inInterface + "_rhi";
    }
}

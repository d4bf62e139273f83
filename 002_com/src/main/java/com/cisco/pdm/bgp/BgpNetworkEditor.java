/*
 * Drives the add/edit dialog for a BGP network statement through the EditableItem contract.
 * initialize binds the collection and any existing entry and fills the form, isActive validates
 * the input, and reset writes it back, either appending a new NetworkStatement to the collection
 * or updating the edited one. An instance works in one of two modes. In IPv4 mode the address and
 * netmask fields are separate. In IPv6 mode the address field holds "address/length" and there is
 * an optional prefix name. The route-map combo is refilled from the device's route maps on
 * initialize and again after the manage button's chooser closes.
 */
package com.cisco.pdm.bgp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.bgp.NetworkStatement;
import com.cisco.pdm.pdmdata.bgp.AggregateCollection;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.routemap.RouteMapTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * BGP>>Add>>Network editor.
 */

final class BgpNetworkEditor implements EditableItem {

    /**
     * Used only to open the route-map chooser.
     */
    private final ManagerApplet device;

    private final RouteMapPanel form;

    /**
     * A value of 0 makes reset add a new entry, and 2 makes initialize load the given entry. Any
     * other value takes reset's update branch without initialize loading an entry.
     */
    private int mode;

    /**
     * The target collection, cast from initialize's container. It is scanned by the duplicate
     * check, receives the add in reset, and supplies the firewall whose route maps fill the combo.
     */
    private AggregateCollection networks;

    private NetworkStatement originalNetwork;

    /**
     * The entry being edited, or the one reset just added; getEditedValue returns it.
     */
    private NetworkStatement network;

    // true: plain address and netmask; false: IPv6 address with prefix length and prefix name
    private boolean ipv4;

    public BgpNetworkEditor(ManagerApplet device, boolean ipv4) {
        this.device = device;
        form = new RouteMapPanel(ipv4);

        // Placeholder meaning "no route map". reset stores null when it is selected, and
        // fillPrefixCombo re-adds it as the first item on every reload.
        form.routeMapCombo.addItem("-- None --");

        this.ipv4 = ipv4;
        form.manageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chooseEntry(form.routeMapCombo);
            }
        });

    }

    @Override
    public Object getEditedValue() {
        return network;
    }

    @Override
    public String getTitle() {
        // Mode 2 is edit. Any other mode shows "Add", and reset adds a new entry only for
        // mode 0.
        return ((mode == 2) ? "Edit" : "Add") + " Network";
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    @Override
    public boolean isModified3() {
        // Compares against the clone taken in initialize. In add mode both are null until
        // reset stores the new entry.
        return !ObjectComparator.areEqual(network, originalNetwork);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_bgp_network";
    }

    /**
     * On the first rule that fails, shows a message and returns false. The rules are checked in
     * this order: address and prefix name both empty, IPv6 format, prefix length and network, IPv4
     * address, netmask, prefix name, address/mask agreement, and duplicates.
     */
    @Override
    public boolean isActive() {

        String ipaddress = form.addressField.getText().trim();
        String netmask = form.netmaskField.getValue().trim();

        // IP address and prefix name cannot both be empty.
        if ((ipaddress != null && ipaddress.length() == 0) && form.prefixNameField.getText().isEmpty()) {

            MessageDialogs.showMessage(this, "IP address or prefix Name field cannot be empty.", 2);

            return false;
        }

        // A blank netmask skips both mask checks. In IPv6 mode initialize clears and disables the
        // field, so the netmask is normally blank there.
        boolean isEmptyNetmask = (netmask == null || netmask.trim().isEmpty());
        if (ipaddress.length() != 0) {
            if (!ipv4 && !IPv6Utils.isIPv6Prefix(ipaddress)) {
                MessageDialogs.showMessage(this, "The IP Address is not a valid IPv6 address. ", 2);
                return false;
            }
            if (!ipv4 && !IPv6Utils.isValidPrefixLength(ipaddress)) {
                MessageDialogs.showMessage(this, "The prefix length is not valid, it must be an integer between 0 and 128.", 2);
                return false;
            }

            if (!ipv4 && !IPv6Utils.isValidNetworkPrefix(ipaddress)) {
                MessageDialogs.showMessage(this, "The Network address is not valid.", 2);
                return false;
            }
        }

        // In IPv4 mode the address is checked even when only a prefix name was entered.
        if (ipv4)
            if (!IpAddress.isValidIpv4(ipaddress)) {

                MessageDialogs.showMessage(this, "The IP Address is not valid. ", 2);

                return false;
            }
        if (!isEmptyNetmask) {
            if (!Netmask.isValidMask(netmask)) {

                MessageDialogs.showMessage(this, "The Netmask is not valid. ", 2);

                return false;
            }
        }

        // trim has already removed outer spaces, so the space check below catches only spaces
        // inside the name.
        String prefixName = form.prefixNameField.getText().trim().toString();

        if (!prefixName.isEmpty()) {
            // Integer.parseInt decides this. For example, "100" is rejected, while "100a" or a
            // value past the int range such as "3000000000" is accepted as a name.
            if (isInteger(prefixName)) {
                MessageDialogs.showMessage(this, "Prefix name cannot be an interger", 2);
                return false;

            }
            if (prefixName.indexOf(" ") != -1) {
                MessageDialogs.showMessage(this, "Prefix name cannot contain spaces.", 2);
                return false;
            }

        }

        // The mask is applied to the entered address, and the result must be the same address. The
        // check is skipped for 255.0.0.0. An exception while parsing or applying is caught and the
        // input is allowed through.
        if (!isEmptyNetmask) {
            try {
                IpAddress userIpAddr = new IpAddress(ipaddress);
                IpAddress computedNetwork = userIpAddr.applyNetmask(new NetworkMask(netmask));
                if (!netmask.equals("255.0.0.0") && !userIpAddr.isSameAddress(computedNetwork)) {

                    MessageDialogs.showMessage(this, "The IP Address " + ipaddress + " does not match with Netmask " + netmask,
                            2);
                    return false;
                }
            } catch (Exception e) {

            }
        }

        // Reject entries that duplicate an existing network.
        for (NetworkStatement tmp : this.networks) {
            String newPrefixName = prefixName;

            boolean dupKey = false;

            // In IPv6 mode each other entry is compared by a key made of address, prefix length
            // and prefix name joined without separators. For example, "2001:db8::/32" with prefix
            // name "p1" gives "2001:db8::32p1", and an entry with only prefix name "p1" gives
            // "p1". Skipping tmp == network stops an edited entry from matching itself.
            if (!ipv4 && (tmp != network)) {
                String tmpNet = "";
                String tmpNewNet = "";

                String[] ipAddressAndPrefixLength = null;

                if (form.addressField.getText() != null && !form.addressField.getText().trim().equals("")) {
                    ipAddressAndPrefixLength = form.addressField.getText().trim().split("/");
                }

                if (tmp.getAddress() != null && !tmp.getAddress().equals("")) {
                    tmpNet = tmp.getAddress() + tmp.getMask();

                    if (tmp.getPrefixName() != null && !tmp.getPrefixName().equals(""))
                        tmpNet += tmp.getPrefixName();

                } else {
                    tmpNet = tmp.getPrefixName();
                }

                if (ipAddressAndPrefixLength != null) {
                    tmpNewNet = ipAddressAndPrefixLength[0] + ipAddressAndPrefixLength[1];
                    if (newPrefixName != null && !newPrefixName.equals(""))
                        tmpNewNet += newPrefixName;
                } else {
                    tmpNewNet = newPrefixName;
                }

                if (tmpNet.equals(tmpNewNet)) {
                    dupKey = true;
                }

                if (dupKey) {
                    InputValidator.showErrorAndFocus(form, form.addressField,
                            "IPV6 Network with same Prefix Name/IPV6 address already exists.");
                    return false;
                }

            }

            // This address-and-mask match runs in both modes, but it reports an error only when
            // the address field is filled. The edited entry itself is again skipped.
            if ((tmp != network) && tmp.getAddress().equals(ipaddress) && tmp.getMask().equals(netmask)) {
                if (!(form.addressField.getText().isEmpty())) {
                    InputValidator.showErrorAndFocus(form, form.addressField, "The address " + tmp.getAddress() + " with the Mask "
                            + tmp.getMask() + " is already used.");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True only when the whole string parses as an int, with a sign allowed, so "-5" counts as an
     * integer.
     */
    private boolean isInteger(String str) {

        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }

        return true;

    }

    /**
     * Writes the form into the model. In IPv6 mode the field text is split on "/" into address and
     * prefix length, which go into the statement's address and mask slots. An empty field stores
     * empty strings. The placeholder route-map choice is stored as null.
     */
    @Override
    public void reset() {

        String ipaddress = form.addressField.getText().trim();

        String netmask = form.netmaskField.getValue().trim();

        String[] ipAddressAndPrefixLength = null;

        if (form.addressField.getText() != null && !form.addressField.getText().trim().equals("")) {
            ipAddressAndPrefixLength = form.addressField.getText().trim().split("/");
        }

        String routeMap = null;

        if (form.routeMapCombo.getSelectedItem().toString() != "-- None --")
            routeMap = form.routeMapCombo.getSelectedItem().toString();

        // Mode 0 builds a new statement and keeps what add2 returns, so later edits go to the
        // stored entry. Any other mode updates network in place and marks it modified.
        if (mode == 0) {
            Object tmp1 = null;

            if (!ipv4) {

                NetworkStatement entry;
                if (ipAddressAndPrefixLength != null) {
                    entry = new NetworkStatement(ipAddressAndPrefixLength[0], ipAddressAndPrefixLength[1]);
                } else {
                    entry = new NetworkStatement("", "");
                }

                entry.setPrefixName(form.prefixNameField.getText());
                entry.setRouteMap(routeMap);
                network = networks.add2(entry);

            } else {
                NetworkStatement entry = new NetworkStatement(ipaddress, netmask);
                entry.setRouteMap(routeMap);

                network = networks.add2(entry);
            }

        } else {

            if (!ipv4) {
                if (ipAddressAndPrefixLength != null) {
                    network.setNetwork(ipAddressAndPrefixLength[0], ipAddressAndPrefixLength[1]);
                } else {
                    network.setNetwork("", "");
                }

                network.setPrefixName(form.prefixNameField.getText());
            } else {
                network.setNetwork(ipaddress, netmask);
            }

            network.setRouteMap(routeMap);

            network.setModified();
        }

    }

    /**
     * networks must be set before reloadPrefixes runs, because it reads the collection's firewall.
     * The combo must also be refilled before an edited entry's route map is selected in it.
     */
    @Override
    public void initialize(int mode_, Object originalObj, Object container) {
        mode = mode_;
        networks = (AggregateCollection) container;

        reloadPrefixes();

        form.netmaskField.setValue("");
        if (!ipv4) {
            form.addressField.setMaxLength(1024);
            form.addressField.setMaxLengthLimit(1024);
            FormBuilder.setEnabledRecursive(form.netmaskField, false);
        }

        // Only edit mode fills the fields from the entry, and the clone gives isModified3 its
        // baseline. In IPv6 mode an entry with no address leaves the address field as it was and
        // only sets the prefix name.
        if (mode == 2) {
            network = (NetworkStatement) originalObj;
            originalNetwork = network.clone();

            form.routeMapCombo.setSelectedItem(network.hasRouteMap() ? network.getRouteMap() : "-- None --");

            if (!ipv4) {
                form.addressField.setMaxLength(1024);
                form.addressField.setMaxLengthLimit(1024);
                FormBuilder.setEnabledRecursive(form.netmaskField, false);
                if (((NetworkStatement) originalObj).getAddress() != null
                        && !((NetworkStatement) originalObj).getAddress().toString().trim().equals("")) {
                    // Rejoins the stored address and prefix length as "addr/len", the inverse of
                    // the split in reset. This only happens when an address is stored.
                    form.addressField.setText(((NetworkStatement) originalObj).getAddress() + "/"
                            + ((NetworkStatement) originalObj).getMask());
                }
                form.prefixNameField.setText(((NetworkStatement) originalObj).getPrefixName());
            } else {
                form.addressField.setText(network.getAddress());
                form.netmaskField.setValue(network.getMask());
            }
        }

    }

    /**
     * Passes the current combo selection to RouteMapTable.chooseRouteMap, then refills the combo
     * so that route maps created in the chooser appear. The chooser's result is selected unless it
     * is null or the placeholder; otherwise the selection restored by fillPrefixCombo stays.
     */
    private void chooseEntry(JComboBox combo) {
        String selectedName = (String) combo.getSelectedItem();
        String selection = RouteMapTable.chooseRouteMap(device, selectedName);
        reloadPrefixes();
        if (selection != null && selection != "-- None --") {
            combo.setSelectedItem(selection);
        }
    }

    private void reloadPrefixes() {
        fillPrefixCombo(form.routeMapCombo);
    }

    /**
     * Rebuilds the combo as the placeholder followed by each distinct route-map name, in the
     * firewall's order, so a name that appears twice is added once. The previous selection is
     * handed back to setSelectedItem after the refill.
     */
    private void fillPrefixCombo(JComboBox combo) {
        Object oldSelection = combo.getSelectedItem();
        combo.removeAllItems();
        combo.addItem("-- None --");

        List<String> selected = new ArrayList<String>();
        for (RouteMap entry : this.networks.getFirewall().getRouteMaps()) {
            String name = entry.getName();
            if (!selected.contains(name)) {
                combo.addItem(name);
                selected.add(name);
            }
        }

        if (oldSelection != null) {
            combo.setSelectedItem(oldSelection);
        }

    }

}

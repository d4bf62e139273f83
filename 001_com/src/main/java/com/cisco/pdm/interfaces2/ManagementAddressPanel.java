/*
 * Wizard page for the management IPv4 address and, where the firewall supports it, one IPv6
 * address with a prefix length. enter copies the current values from services into the
 * ManagementAddressPanel2 form, validate checks them, apply writes them back, and reset restores
 * services from cacheServices and reverses the IPv6 change. The IPv6 state is shared across these
 * calls: oldIpv6Address is the first address found at enter, newIpv6Address is the one apply
 * built, and apply swaps the former for the latter in the list. Feature flags are read once, when
 * the page is built.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;

/**
 * Management IP address wizard page.
 */
public final class ManagementAddressPanel extends WizardPage {

    /**
     * services is static and set before this page exists, which lets field initialisers and the
     * constructor's super call use it. The feature flags below stay fixed for the page's life.
     */
    private final Firewall firewall = services.getFirewall();
    /**
     * The IPv6 address list from services. enter sets it only when IPv6 is supported, and apply,
     * reset and validate use it under the same flag.
     */
    private Ipv6InterfaceInfo managementAddressList;
    private final boolean bridgeGroupsEnabled = firewall.isFeatureEnabled(55); 
    private final boolean overlapCheckEnabled = firewall.isFeatureEnabled(203);
    private final boolean ipv6Enabled = firewall.supportsFeature(139);
    /**
     * Built by apply, or null when the IPv6 field was empty; reset removes it from the list.
     */
    private Ipv6InterfaceAddress newIpv6Address;

    /**
     * First list entry at enter, or null if the list was empty. apply removes it, reset adds it
     * back, and validate skips it when looking for subnet clashes.
     */
    private Ipv6InterfaceAddress oldIpv6Address;
    private final ManagementAddressPanel2 form;

    /**
     * The form is built before super runs and then read back from the inherited panel field. The
     * IPv6 field accepts up to two entries in at most 1024 characters, but apply and validate
     * parse only the first.
     */
    public ManagementAddressPanel(String title, ManagerApplet context) {
        super(new ManagementAddressPanel2(services, context), title, context);
        form = (ManagementAddressPanel2) panel;
        form.setPage(this);
        form.ipv6AddressField.setMultipleAllowed(true);
        form.ipv6AddressField.setMaxLength(1024);
        form.ipv6AddressField.setMaxEntries(2);
    }

    @Override
    public void enter() {
        super.enter();

        // The bridge name is shown when either bridge feature is on; a null name becomes an empty
        // field.
        if (bridgeGroupsEnabled || overlapCheckEnabled) {
            String bridgeName = services.getBridgeName();
            form.bridgeGroupField.setText(bridgeName == null ? "" : bridgeName);
        }
        form.ipAddressField.setText(services.getTargetAddress() == null ? ""
                : services.getTargetAddress().toString());
        form.subnetMaskField.setText(services.getTargetNetmask() == null ? ""
                : services.getTargetNetmask().toString());
        // Only the first list entry is shown. Its address is turned into a network object from the
        // primary blocks so the field can display it.
        if (ipv6Enabled) {
            managementAddressList = services.getIpv6Config();
            KeyedCollection list = managementAddressList.getAddresses();
            if (list.size5() > 0) {
                oldIpv6Address = (Ipv6InterfaceAddress) list.iterator().next();
                form.ipv6AddressField.setAddress(firewall.getPrimaryBlocks()
                        .getOrCreateNetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(oldIpv6Address.getAddress())));
                form.prefixLengthField.setText(oldIpv6Address.getPrefix().toString());
            }
        }
    }

    /**
     * Copies the cached transport configuration back into services, then removes the entry apply
     * added and re-adds the old one.
     */
    @Override
    public void reset() {
        services.copyTransportConfig(cacheServices);

        if (ipv6Enabled) {
            if (newIpv6Address != null) {
                managementAddressList.removeAddress(newIpv6Address);
            }
            if (oldIpv6Address != null) {
                managementAddressList.addAddress(oldIpv6Address);
            }
        }
    }

    @Override
    public void apply() {
        // Writes the IPv4 values without checking them again, so validate must pass first.
        services.setTargetAddress(new IpAddress(getFieldText(form.ipAddressField)),
                new NetworkMask(getComboText(form.subnetMaskField)));

        // Empty text, or a parsed address that is empty, means no IPv6 address. The prefix field
        // is read as a prefix length, for example 64.
        if (ipv6Enabled) {
            IpAddress address;
            AbstractNetworkObject any = form.ipv6AddressField.parseAddress(0);
            if (any == null) {
                address = null;
            } else {
                com.cisco.pdm.pdmdata.acl.IpAddress ip = any.buildIpAddress();
                address = ip == null || ip.isEmpty() ? null : new IpAddress(ip);
            }
            if (address == null) {
                newIpv6Address = null;
            } else {
                NetworkMask prefix = new NetworkMask(Integer.parseInt(form.prefixLengthField.getText()),
                                                     true);
                // The old entry's standby address is kept only while the new address and prefix
                // stay in the same network as it.
                IpAddress key = oldIpv6Address == null ? null : oldIpv6Address.getStandbyAddress();
                if (key != null && !IpAddress.isSameNetworkMask(address,
                                                                prefix,
                                                                key,
                                                                prefix)) {
                    // Prefix or address change, remove old "key".
                    key = null;
                }
                newIpv6Address = new Ipv6InterfaceAddress(address, prefix, key);
            }

            // The old entry is removed even when no new address was entered, so clearing the field
            // deletes the IPv6 address.
            if (oldIpv6Address != null) {
                managementAddressList.removeAddress(oldIpv6Address);
            }
            if (newIpv6Address != null) {
                managementAddressList.addAddress(newIpv6Address);
            }
        }
    }

    @Override
    public String getSummary() {
        StringBuilder summary = new StringBuilder("\nManagement IP Address: ");
        // Assumes a target address is set, which apply always does.
        summary.append(services.getTargetAddress().toString());
        if (ipv6Enabled && newIpv6Address != null) {
            summary.append("\nManagement IPv6 Address: ");
            summary.append(newIpv6Address.toString());
        }
        return summary.toString();
    }

    @Override
    public boolean validate() {
        if (!checkIpAddress(form.ipAddressField, form.ipAddressLabel, true))
            return false;
        if (!checkNetmask(form.subnetMaskField, form.subnetMaskLabel, true))
            return false;

        String ipAddress = getFieldText(form.ipAddressField);
        String netmask = getComboText(form.subnetMaskField);
        IpAddress inputAddress = new IpAddress(ipAddress);
        if (inputAddress.isNetworkAddress(netmask)) {
            FormValidator.showErrorAndFocus(this, form.ipAddressField,
                    "This is a network IP address.  Please specifiy a host address.");
            return false;
        }
        if (inputAddress.isBroadcastAddress(netmask)) {
            FormValidator.showErrorAndFocus(this, form.ipAddressField,
                    "This is a network broadcast address.  Please specifiy a host address.");
            return false;
        }

        // Each other bridge interface (compared by unit number) that has an address fails the page
        // if the new address falls inside its subnet.
        if (bridgeGroupsEnabled) {
            BviInterface myBvi = services.getBridgeInterface();
            for (BviInterface otherBvi : services.getFirewall().getRoutingTable()) {
                if (myBvi.getUnitNumber() != otherBvi.getUnitNumber() && otherBvi.getIpAddress() != null) {
                    IpAddress address = otherBvi.getIpAddress();
                    NetworkMask mask = otherBvi.getSubnetMask();
                    if (inputAddress != null && inputAddress.isInRange(address, mask)) {
                        String s = "The IP address, " + ipAddress + " and subnet " + "mask " + netmask
                                + ", overlaps with the subnet " + "of bridge group " + otherBvi.getName() + ".  Please "
                                + "choose a different IP address and subnet mask "
                                + "combination.";
                        FormValidator.showErrorAndFocus(this, form.ipAddressField, s);
                        return false;
                    }
                }
            }
        }
        // A second overlap check, this time over the legacy interface list.
        if (overlapCheckEnabled) {
            if (!checkBridgeGroupOverlap())
                return false;
        }
        if (ipv6Enabled) {
            IpAddress address;
            // Parse failures arrive as IllegalArgumentException, and their message is shown
            // unchanged.
            try {
                AbstractNetworkObject any = form.ipv6AddressField.parseAddress(0);
                if (any == null) {
                    address = null;
                } else {
                    com.cisco.pdm.pdmdata.acl.IpAddress ip = any.buildIpAddress();
                    address = ip == null || ip.isEmpty() ? null : new IpAddress(ip);
                }
            } catch (IllegalArgumentException e) {
                FormValidator.showErrorAndFocus(form, form.ipv6AddressField.getTextEditor(), e.getMessage());
                return false;
            }
            if (address != null) {
                if (address.isAny() || address.isBroadcast() || address.isIpv6Unspecified() || address.isIpv4Mapped()
                    || address.isLinkLocal() || address.isLoopback()) {
                    FormValidator.showErrorAndFocus(form,
                                                    form.ipv6AddressField.getTextEditor(),
                                                    "The " + form.ipv6AddressField.getName() + " is not valid.");
                    return false;
                }

                NetworkMask prefix;
                // NumberFormatException extends IllegalArgumentException, so a non-numeric prefix
                // and any IllegalArgumentException from NetworkMask both end in this handler.
                try {
                    prefix = new NetworkMask(Integer.parseInt(form.prefixLengthField.getText()), true);
                } catch (IllegalArgumentException e) {
                    FormValidator.showErrorAndFocus(form,
                                                    form.prefixLengthField,
                                                    "The " + form.prefixLengthField.getName() + " is not valid.");
                    return false;
                }

                // The entry shown at enter is skipped because apply replaces it. Any other entry
                // in the same network as the new address, as judged by isSameNetworkMask with each
                // side's prefix, is rejected.
                for (Ipv6InterfaceAddress existing : managementAddressList.getAddresses()) {
                    if (!existing.isSameAs(oldIpv6Address)) {
                        if (IpAddress.isSameNetworkMask(address, prefix, existing.getAddress(), existing.getPrefix())) {
                            FormValidator.showErrorAndFocus(form,
                                                            form.ipv6AddressField.getTextEditor(),
                                                            "The " + form.ipv6AddressField.getName() + " is in the same "
                                                                    + "subnet as an existing address.");
                            return false;
                        }
                    }
                }
            }
        }
        // Asks for confirmation only when the typed address differs from the current target text,
        // services has a primary, and the new address does not match the target. A cancel result
        // keeps the user on the page.
        if (!ipAddress
                .equals(services.getTargetAddress() == null ? ""
                        : services.getTargetAddress().toString().trim())) {
            if (services.hasPrimary()) {
                if (!services.matchesTargetAddress(new IpAddress(ipAddress))) {
                    if (FrameDialog
                            .showOptionDialog(
                                    form,
                                    "Reconfiguring Management IP Address",
                                    ValidationMessages.reconfigureMgmtIpAfterFinish,
                                    1, "Yes", "No",
                                    null, null, null) == FrameDialog.RESULT_CANCEL)
                        return false;
                }
            }
        }
        return true;
    }

    // Check if entered IP address has been used by another Bridge group
    public boolean checkBridgeGroupOverlap() {
        // Scans the firewall's bridge-group interfaces that are not active and whose display name
        // is not the same object as the legacy bridge's (compared with !=). It fails if the typed
        // address lies inside the subnet of any one that has a primary address. The address and
        // mask are re-read from the form for each such interface.
        FirewallInterface myBvi = services.getLegacyBridge();
        for (FirewallInterface otherBvi : services.getFirewall().getInterfaces()) {
            if (otherBvi != null) {
                if (otherBvi.isBridgeGroup()) {
                    if (!otherBvi.isActive() && myBvi.getDisplayName() != otherBvi.getDisplayName()) {
                        if (otherBvi.getPrimaryIp() != null) { // Other BVI
                            String ipAddress = getFieldText(form.ipAddressField);
                            String netmask = getComboText(form.subnetMaskField);
                            IpAddress inputAddress = new IpAddress(ipAddress);
                            IpAddress address = otherBvi.getPrimaryIp();
                            NetworkMask mask = otherBvi.getIpMask();
                            if (inputAddress != null
                                    && inputAddress.isInRange(address, mask)) {
                                String s = "The IP address, " + ipAddress
                                        + " and subnet " + "mask " + netmask
                                        + ", overlaps with the subnet "
                                        + "of bridge group "
                                        + otherBvi.getNameIf() + ".  Please "
                                        + "choose a different IP address and subnet mask "
                                        + "combination.";
                                FormValidator.showErrorAndFocus(this,
                                        form.ipAddressField, s);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

}

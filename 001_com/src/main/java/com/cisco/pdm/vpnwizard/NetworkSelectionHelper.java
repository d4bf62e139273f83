/*
 * Supports the interface and networks page of the wizard. It parses the exempt-network entry into
 * a network object, formats such objects as display text, and checks that the entry's IP family
 * matches the chosen address pool. applySelection limits the exempt-network field to the pool's
 * address family. An explicitly set name takes precedence over the interface combo's selection.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JOptionPane;

public class NetworkSelectionHelper {
    private InterfaceNetworksPanel view;

    private String selectedName = null;

    public NetworkSelectionHelper(InterfaceNetworksPanel view, Firewall cfg) {
        this.view = view;
    }

    public void applySelection(IpLocalPool pool) {

        // Without a pool, the accepted address types stay as they are, but the view is still
        // refreshed.
        if (pool != null) {
            view.exemptNetworks.setAddressTypes(pool.getAddressFamily());
        }

        view.refresh();
    }

    public AbstractNetworkObject getSelectedNetwork() {
        AbstractNetworkObject anon;

        // A parse failure shows its message in an error dialog and yields null; a failure with a
        // null message yields null without any dialog.
        try {
            anon = view.exemptNetworks.parseAddress(1);
        } catch (IllegalArgumentException e) {
            if (e.getMessage() != null) {
                JOptionPane.showMessageDialog(view, e.getMessage(), "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
            return null;

        }

        return anon;
    }

    // Builds the display text for the given network object.
    public static String describeNetwork(Object fromAnon) {

        String from = "";
        AbstractNetworkObject anon = (AbstractNetworkObject) fromAnon;

        // Branches are tested in this order. Networks render as host/mask, interface addresses as
        // interface name/primary IP, hosts as the bare address, and any as "any"; any other kind
        // yields an empty string. The argument must be an AbstractNetworkObject, or the cast
        // fails.
        if (anon.isNetwork()) {
            NetworkObject anob = (NetworkObject) anon;
            from = anob.getHost().toString() + "/" + anob.getMask().toString();
        } else if (anon.isSecurityTag()) {
            NetworkObjectGroup2 sec = (NetworkObjectGroup2) anon;
            // Security names are rendered through AddressTextField; other tagged groups use
            // getName2.
            if (sec.isSecurityName()) {
                AddressTextField addressText = new AddressTextField();
                from = addressText.toText(sec);
            } else {
                from = sec.getName2();
            }
        } else if (anon.isInterfaceIp()) {
            String name = ((ServiceObject) anon).getInterfaceName();
            FirewallInterface firewallIf = MainFrameController
                    .currentDevice().findInterface(name);
            from = name + "/" + firewallIf.getPrimaryIp().toString();
        } else if (anon.isHost()) {
            from = ((NetworkObject) anon).getHost().toString();
        } else if (anon.isAny()) {
            from = "any";
        }

        return from;
    }

    public void setSelectedName(String name) {
        selectedName = name;
    }

    public String getSelectedNameOrDefault() {
        // A name set through setSelectedName wins over whatever the interface combo shows.
        return (selectedName == null) ? view.interfaceCombo.getSelectedName() : selectedName;
    }

    public boolean validateIpType(int addressType) {
        String error = null;
        boolean valid = true;
        AbstractNetworkObject anon = getSelectedNetwork();

        // A null parse result, including one whose error was already shown by getSelectedNetwork,
        // is treated as valid here.
        if (anon == null) return true;

        if (anon.isNetwork()) {
            NetworkObject anob = (NetworkObject) anon;
            String from = anob.getHost().toString() + "/" + anob.getMask().toString();
            // addressType is compared with the object's address family, the same family value that
            // applySelection takes from the pool.
            if (addressType != anon.getAddressFamily()) {
                error = "The network " + from + " is not compatible with the selected local pool. It must be the same IP type, IPv4 or IPv6";
            }

        } else if (anon.isSecurityTag()) {
            NetworkObjectGroup2 objGroup = (NetworkObjectGroup2) anon;
            String from = objGroup.getName2();
            if (addressType != anon.getAddressFamily()) {
                error = "The network group " + from + " is not compatible with the selected local pool. It must be the same IP type, IPv4 or IPv6";
            }
        } else if (anon.isInterfaceIp()) {
            String name = ((ServiceObject) anon).getInterfaceName();
            FirewallInterface firewallIf = MainFrameController.currentDevice().findInterface(name);
            String from = name + "/" + firewallIf.getPrimaryIp().toString();
            if (addressType != anon.getAddressFamily()) {
                error = "The Interface address " + from + " is not compatible with the selected local pool. It must be the same IP type, IPv4 or IPv6";
            }
        } else if (anon.isHost()) {
            String from = ((NetworkObject) anon).getHost().toString();
            if (addressType != anon.getAddressFamily()) {
                error = "The host address " + from + " is not compatible with the selected local pool. It must be the same IP type, IPv4 or IPv6";
            }
        } else if (anon.isAny()) {
            String from = "any";
        }

        // At most one incompatibility message is shown; "any" never produces one.
        if (error != null) {
            StandardDialog2.showMessage(view, error, 2);
            valid = false;
        }

        return valid;
    }

} // NetworkSelectionHelper

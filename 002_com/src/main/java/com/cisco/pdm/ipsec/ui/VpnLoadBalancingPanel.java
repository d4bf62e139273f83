/*
 * Lays out the VPN load balancing form: a warning header with an icon, a participation checkbox,
 * group and server sub-forms, an optional IKE v2 redirect section and a closing note. Which fields
 * appear depends on device capabilities read during construction. Unified addressing adds separate
 * IPv6 fields, Firewall feature 107 adds the FQDN option, and IKEv2 support adds the redirect
 * radios. loadBalancingNote and participateCheckBox are public; the other components are
 * package-private.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.text.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class VpnLoadBalancingPanel extends JPanel {

    static public final String title = "VPN Load Balancing";
    JLabel iconLabel = new JLabel();
    public WrappedLabel loadBalancingNote = new WrappedLabel("VPN load balancing cannot be enabled, because this ASA is participating in an ASA group.");
    public JCheckBox participateCheckBox = new JCheckBox("Participate in Load Balancing Group");
    BoundedTextField groupAddressField = new BoundedTextField();
    BoundedTextField groupIpv6Field = new BoundedTextField();
    BoundedTextField udpPortField = new BoundedTextField();
    JCheckBox ipsecCheckBox = new JCheckBox("Enable IPsec encryption");
    LicensePanel sharedSecretField = new LicensePanel();
    LicensePanel verifySecretField = new LicensePanel();
    BoundedTextField priorityField = new BoundedTextField();
    BoundedTextField natAddressField = new BoundedTextField();
    BoundedTextField natIpv6Field = new BoundedTextField();
    JComboBox privateInterfaceCombo = new JComboBox();
    JComboBox publicInterfaceCombo = new JComboBox();
    JRadioButton redirectSaAuthRadio = new JRadioButton("Redirect during SA authentication");
    JRadioButton redirectSaInitRadio = new JRadioButton("Redirect during SA initialization");
    WrappedLabel fqdnNote = new WrappedLabel("As a VPN Group Control, this device can send a fully qualified domain name (FQDN) using reverse DNS lookup of a group device, " + "instead of its outside IP address, when redirecting VPN client connections to that group device.");
    JCheckBox fqdnCheckBox = new JCheckBox("Send FQDN to client instead of an IP address when redirecting");
    /**
     * This is evaluated during field initialization, before the constructor body, so the device
     * must already be reachable through AsdmMainWindow when the panel is built; the value stays
     * fixed for the panel's lifetime.
     */
    private boolean unifiedIpAddressEnabled = TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.UNIFIED_IPADDRESS_TYPE);

    public VpnLoadBalancingPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        groupAddressField.setColumns(15);
        groupIpv6Field.setColumns(15);
        udpPortField.setColumns(5);
        sharedSecretField.setColumns(15);
        verifySecretField.setColumns(15);
        priorityField.setColumns(5);
        natAddressField.setColumns(15);
        publicInterfaceCombo.setPreferredSize(new Dimension(150, 20));
        privateInterfaceCombo.setPreferredSize(new Dimension(150, 20));
        WrappedLabel networkNote = new WrappedLabel("All of the outside and inside network interfaces on the load-balancing devices in a group must be on the same IP network.");
        // Eight columns give two label and field pairs per row plus a filler, so a span of 8
        // covers the whole row.
        FormBuilder groupBuilder = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", true);
        groupBuilder.appendNote("All servers in the group must get an identical Group configuration.", 8);
        // With unified addressing, the first row holds the IPv4 address and the UDP port, and the
        // IPv6 address goes in the right pair of the next row; otherwise there is one address and
        // the port.
        if (unifiedIpAddressEnabled) {
            groupBuilder.append("Group IPv4 address:", groupAddressField);
            groupBuilder.appendLabeled("UDP port:", udpPortField);
            groupBuilder.appendLabeled("Group IPv6 address:", groupIpv6Field);
        } else {
            groupBuilder.append("Group address:", groupAddressField);
            groupBuilder.appendLabeled("UDP port:", udpPortField);
        }
        groupBuilder.nextParagraph();
        groupBuilder.appendSpanned(ipsecCheckBox, 8);
        groupBuilder.append("IPsec shared secret:", sharedSecretField);
        groupBuilder.appendLabeled("Verify secret:", verifySecretField);
        FormBuilder serverBuilder = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", true);
        // Entries alternate between the left and right pairs: public interface and priority, then
        // private interface and NAT address.
        serverBuilder.append("Public interface:", publicInterfaceCombo);
        serverBuilder.appendLabeled("Priority:", priorityField);
        serverBuilder.append("Private interface:", privateInterfaceCombo);
        if (unifiedIpAddressEnabled) {
            serverBuilder.appendLabeled("NAT assigned IPv4 address:", natAddressField);
            // The empty label and blank JLabel fill the left pair, so the IPv6 NAT address lands
            // in the right pair under the IPv4 one.
            serverBuilder.append("", new JLabel());
            serverBuilder.appendLabeled("NAT assigned IPv6 address:", natIpv6Field);
        } else {
            serverBuilder.appendLabeled("NAT assigned address:", natAddressField);
        }
        // The FQDN note and checkbox are added only when Firewall reports feature 107 enabled.
        if (Firewall.getInstance().isFeatureEnabled(107)) {
            serverBuilder.nextParagraph();
            serverBuilder.appendSpanned(fqdnNote, 7);
            serverBuilder.appendSpanned(fqdnCheckBox, 8);
        }
        iconLabel.setIcon(IconResources.WARNING_ICON);
        FormBuilder mainBuilder = new FormBuilder("pref:grow", this);
        FormBuilder headerBuilder = new FormBuilder("pref, lgap, pref:grow");
        headerBuilder.append(iconLabel, loadBalancingNote);
        // The top-aligned row keeps the warning icon level with the first line of the wrapped
        // note.
        headerBuilder.setCurrentRowSpec(new RowSpec("top:pref"));
        mainBuilder.append(headerBuilder.getPanel());
        mainBuilder.appendLine(participateCheckBox);
        mainBuilder.appendSeparator("VPN Group Configuration");
        mainBuilder.appendLine(groupBuilder.getPanel());
        mainBuilder.appendSeparator("VPN Server Configuration");
        mainBuilder.appendLine(serverBuilder.getPanel());
        // IKEv2 support is queried here at layout time, separately from the field-initialization
        // check for unified addressing.
        if (isIkev2Enabled()) {
            mainBuilder.appendSeparator("IKE v2 Redirect");
            mainBuilder.appendLine(buildRedirectPanel());
        }
        mainBuilder.appendSeparator("Note");
        mainBuilder.appendLine(networkNote);
    }

    /**
     * The two redirect choices are grouped with the SA authentication option preselected, so
     * exactly one is always selected.
     */
    private Component buildRedirectPanel() {
        FormBuilder redirectBuilder = new FormBuilder("pref, rgap, pref", true);
        redirectBuilder.appendPair(redirectSaAuthRadio, redirectSaInitRadio);
        ButtonGroup redirectGroup = new ButtonGroup();
        redirectGroup.add(redirectSaAuthRadio);
        redirectGroup.add(redirectSaInitRadio);
        redirectSaAuthRadio.setSelected(true);
        return redirectBuilder.getPanel();
    }

    private static boolean isIkev2Enabled() {
        return TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.IKEV2);
    }
}

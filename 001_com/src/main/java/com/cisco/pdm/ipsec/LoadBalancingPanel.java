/*
 * Lays out the VPN load-balancing settings with nested form builders: an informational icon and
 * note, a participate check box, then cluster configuration, server configuration, an optional IKE
 * v2 redirect section and a closing note. Which rows appear depends on the device current at
 * construction: unified-address support adds separate IPv4 and IPv6 address fields, a firewall
 * feature check adds the FQDN option, and IKEv2 support adds two redirect radio buttons. The panel
 * attaches no listeners; its fields are public or package-visible so other code can read and wire
 * them.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.Firewall;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LoadBalancingPanel extends JPanel {

	public static final String TITLE = "VPN Load Balancing";

	JLabel iconLabel = new JLabel();

	/**
	 * Public, like participateCheckBox, so code outside the package can reach it.
	 */
	public WrappingLabel cannotEnableNote = new WrappingLabel(
			"VPN load balancing cannot be enabled, "
					+ "because this ASA is participating in an ASA cluster.");

	public JCheckBox participateCheckBox = new JCheckBox(
			"Participate in Load Balancing Cluster");
	TextField clusterAddress = new TextField();
	TextField clusterIpv6Address = new TextField();
	TextField udpPort = new TextField();
	JCheckBox ipsecEncryptionCheckBox = new JCheckBox(
			"Enable IPsec encryption");
	MaskedPasswordField ipsecSecret = new MaskedPasswordField();
	MaskedPasswordField verifySecret = new MaskedPasswordField();

	TextField priority = new TextField();
	TextField natAddress = new TextField();
	TextField natIpv6Address = new TextField();
	JComboBox privateInterface = new JComboBox();
	JComboBox publicInterface = new JComboBox();
    JRadioButton authRedirectButton = new JRadioButton(
            "Redirect during SA authentication");
    JRadioButton initRedirectButton = new JRadioButton(
            "Redirect during SA initialization");

	WrappingLabel fqdnNote = new WrappingLabel(
		"As a VPN cluster master, this device can send a fully " +
		"qualified domain name (FQDN) using reverse DNS lookup of " +
		"a cluster device, instead of its outside IP address, " +
		"when redirecting VPN client connections to that cluster device.");

	JCheckBox fqdnCheckBox =
				new JCheckBox("Send FQDN to client instead of an IP address when redirecting");
	
    /**
     * Evaluated once per instance against the current device; it chooses both the cluster-address
     * and the NAT-address layouts.
     */
    private boolean unifiedIpAddress = TunnelGroup.supportsFeature(
            MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE);

	public LoadBalancingPanel() {
		try {
			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Build UI.
	 *
	 */
	void buildUi() throws Exception {
		// Column counts set preferred widths: 15 for addresses and secrets, 5 for port and
		// priority; natIpv6Address keeps its default.
		clusterAddress.setColumns(15);
		clusterIpv6Address.setColumns(15);
		udpPort.setColumns(5);
		ipsecSecret.setColumns(15);
		verifySecret.setColumns(15);
		priority.setColumns(5);
		natAddress.setColumns(15);

		publicInterface.setPreferredSize(new Dimension(150, 20));
		privateInterface.setPreferredSize(new Dimension(150, 20));

		WrappingLabel clusterNote = new WrappingLabel(
				"All of the outside and inside network interfaces on the load-balancing "
						+ "devices in a cluster must be on the same IP network.");

		// Eight column specs give two label/field pairs with gaps plus a filler, so a span of 8
		// covers the whole row.
		ExtendedFormBuilder clusterForm = new ExtendedFormBuilder(
			"pref, lgap, pref, urgap, pref, lgap, pref, filler",
			true);
		clusterForm.appendLabel("All servers in the cluster must get "
				+ "an identical cluster configuration.", 8);
		if (unifiedIpAddress) {
			clusterForm.append("Cluster IPv4 address:", clusterAddress);
			clusterForm.appendLabelledLine("UDP port:", udpPort);
			// The empty label and JLabel fill the left pair, so the IPv6 address goes on the right
			// of its own row.
			clusterForm.append("", new JLabel());
			clusterForm.appendLabelledLine("Cluster IPv6 address:", clusterIpv6Address);
		} else {
			clusterForm.append("Cluster address:", clusterAddress);
			clusterForm.appendLabelledLine("UDP port:", udpPort);
		}
		clusterForm.appendParagraphGap();
		clusterForm.appendLineWithSpan(ipsecEncryptionCheckBox, 8);
		clusterForm.append("IPsec shared secret:", ipsecSecret);
		clusterForm.appendLabelledLine("Verify secret:", verifySecret);

		ExtendedFormBuilder serverForm = new ExtendedFormBuilder(
			"pref, lgap, pref, urgap, pref, lgap, pref, filler",
			true);
		serverForm.append("Public interface:", publicInterface);
		serverForm.appendLabelledLine("Priority:", priority);
		serverForm.append("Private interface:", privateInterface);
		if (unifiedIpAddress) {
			serverForm.appendLabelledLine("NAT assigned IPv4 address:", natAddress);
            serverForm.append("", new JLabel());
            serverForm.appendLabelledLine("NAT assigned IPv6 address:", natIpv6Address);
		} else {
			serverForm.appendLabelledLine("NAT assigned address:", natAddress);
		}

		// The FQDN note and check box are placed only when the firewall reports this feature
		// enabled; otherwise they are created but never shown.
		if (Firewall.getInstance().
				isFeatureEnabled(107)) {
			serverForm.appendParagraphGap();
			serverForm.appendLineWithSpan(fqdnNote, 7);
			serverForm.appendLineWithSpan(fqdnCheckBox, 8);
		}

		iconLabel.setIcon(ImageResources.informationalIcon);
		// This builder writes straight into this panel with one growing column; the sub-forms are
		// added to it as whole panels.
		ExtendedFormBuilder mainForm = new ExtendedFormBuilder(
				"pref:grow", this);

		// Cannot enable reason
		ExtendedFormBuilder redirectForm = new ExtendedFormBuilder(
				"pref, lgap, pref:grow");
		redirectForm.append(iconLabel, cannotEnableNote);
		// Top alignment for this row keeps the icon and the note aligned to the top.
		RowSpec rs = new RowSpec("top:pref");
		redirectForm.setCurrentRowSpec(rs);
		mainForm.append(redirectForm.getPanel());

		// Enable check box
		mainForm.appendLine(participateCheckBox);

		// Cluster configuration line
		mainForm.appendSeparator("VPN Cluster Configuration");

		mainForm.appendLine(clusterForm.getPanel());
		mainForm.appendSeparator("VPN Server Configuration");
		mainForm.appendLine(serverForm.getPanel());

        // The default radio selection is set only inside createRedirectPanel, so without IKEv2
        // support neither redirect button is selected.
        if (isIkev2Enabled()) {
            mainForm.appendSeparator("IKE v2 Redirect");
            mainForm.appendLine(createRedirectPanel());
        }

		// Cluster Note
		mainForm.appendSeparator("Note");
		mainForm.appendLine(clusterNote);
	}
    
	private Component createRedirectPanel() {
	    ExtendedFormBuilder redirectForm = 
	        new ExtendedFormBuilder("pref, rgap, pref", true);
	    redirectForm.appendLinePair(authRedirectButton, 
	                                initRedirectButton);
	    // The ButtonGroup makes the two redirect options mutually exclusive; redirect during
	    // authentication is preselected.
	    ButtonGroup buttonGroup = new ButtonGroup();
	    buttonGroup.add(authRedirectButton);
	    buttonGroup.add(initRedirectButton);
	    authRedirectButton.setSelected(true);
	    return redirectForm.getPanel();
	}

    /**
     * Queries the current device on every call, unlike unifiedIpAddress, which is cached per
     * instance.
     */
    private static boolean isIkev2Enabled() {
        return TunnelGroup.supportsFeature(
            MainFrameController.currentDevice(), 
            TunnelGroup.Feature.IKEV2);
    }
}

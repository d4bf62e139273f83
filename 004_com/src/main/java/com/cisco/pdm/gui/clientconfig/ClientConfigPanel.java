package com.cisco.pdm.gui.clientconfig;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

/**
 * Form of client settings. Each row pairs a label, an Inherit checkbox and a value control, all
 * placed with absolute bounds. Every value control starts disabled and every Inherit box starts
 * checked, so a new panel shows all settings as inherited. The fields are package-visible so the
 * row bindings in this package can reach the controls directly.
 */
public class ClientConfigPanel extends JPanel
{

    /**
     * Constructor of ClientConfigPanel.
     */
    public ClientConfigPanel()
    {
	// Any exception from building the layout is printed and swallowed, so the constructor always
	// returns, possibly with a partly set-up panel.
	try {
	    initComponents();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Initialize the panel components and set their bounds.
     * @throws java.lang.Exception
     */
    private void initComponents() throws Exception
    {
	// Column scheme for this panel: labels at x=20, Inherit boxes at x=280 and value controls at
	// x=350.
	descriptionLabel.setBounds(new Rectangle(18, 11, 590, 30));
	descriptionLabel.setText("Check an Inherit checkbox to let the "
	    + "corresponding setting take its value from the default group "
	    + "policy.");
	splitTunnelPolicyLabel.setText("Split Tunnel Policy:");
	splitTunnelPolicyLabel.setBounds(new Rectangle(20, 138, 134, 16));
	// Disabled to match the Inherit box, which is checked below. A control's initial enabled state
	// must agree with its checkbox.
	splitTunnelPolicyCombo.setEnabled(false);
	splitTunnelPolicyCombo.setBounds(new Rectangle(350, 135, 200, 22));
	splitTunnelPolicyInherit.setBounds(new Rectangle(280, 135, 67, 23));
	splitTunnelPolicyInherit.setSelected(true);
	splitTunnelPolicyInherit.setText("Inherit");
	splitTunnelNetworkListLabel.setText("Split Tunnel Network List:");
	splitTunnelNetworkListLabel.setBounds(new Rectangle(20, 165, 164, 16));
	splitTunnelNetworkListCombo.setEnabled(false);
	// Width 103 ends the combo at x=453 (350+103). That leaves room for the Manage... button at
	// x=460 on the same row.
	splitTunnelNetworkListCombo.setBounds(new Rectangle(350, 162, 103, 22));
	splitTunnelNetworkListInherit.setBounds(new Rectangle(280, 162, 67, 23));
	splitTunnelNetworkListInherit.setSelected(true);
	splitTunnelNetworkListInherit.setText("Inherit");
	defaultDomainLabel.setText("Default Domain:");
	defaultDomainLabel.setBounds(new Rectangle(20, 80, 102, 16));
	// Both disabled and non-editable, so the field is greyed and cannot take focus or input while
	// inherited.
	defaultDomainField.setEnabled(false);
	defaultDomainField.setEditable(false);
	defaultDomainField.setBounds(new Rectangle(350, 76, 200, 24));
	defaultDomainInherit.setBounds(new Rectangle(280, 77, 67, 23));
	defaultDomainInherit.setSelected(true);
	defaultDomainInherit.setText("Inherit");
	splitTunnelDnsField.setToolTipText("The field can have up to 255"
	    + " characters. Use space or comma as delimiter.");
	splitTunnelDnsLabel.setText("Split Tunnel DNS Names (space delimited):");
	splitTunnelDnsLabel.setBounds(new Rectangle(20, 110, 250, 16));
	splitTunnelDnsField.setEnabled(false);
	splitTunnelDnsField.setEditable(false);
	splitTunnelDnsField.setBounds(new Rectangle(350, 106, 200, 24));
	splitTunnelDnsInherit.setBounds(new Rectangle(280, 107, 67, 23));
	splitTunnelDnsInherit.setSelected(true);
	splitTunnelDnsInherit.setText("Inherit");
	// Spans y=195 to 390. The second group box starts at 395 and ends at 500, which fits inside
	// the 510-pixel panel height.
	ciscoClientParamsPanel.setTitle("Cisco Client Parameters");
	ciscoClientParamsPanel.setBounds(new Rectangle(10, 195, 590, 195));
	// Null layout inside the group boxes, so the children's bounds are used as given. These bounds
	// are relative to the box, not to this panel.
	ciscoClientParamsPanel.setLayout(null);
	// Hidden from the start. Its controls are still created and bound, so anything that shows it
	// must call setVisible(true) itself.
	microsoftClientParamsPanel.setVisible(false);
	microsoftClientParamsPanel.setTitle("Microsoft Client Parameters");
	microsoftClientParamsPanel.setBounds(new Rectangle(10, 395, 590, 105));
	microsoftClientParamsPanel.setLayout(null);
	serverAddressesLabel.setText("Server Addresses (space delimited):");
	serverAddressesLabel.setBounds(new Rectangle(40, 161, 270, 16));
	serverAddressesField.setToolTipText("The field can have up to 10 entries"
	    + " of IP address or hostname. Use space or comma as delimiter.");
	storePasswordNoButton.setEnabled(false);
	storePasswordNoButton.setText("No");
	storePasswordNoButton.setBounds(new Rectangle(428, 20, 52, 25));
	// Inside the group box the Inherit column is at x=270. The box sits at x=10, so this lines up
	// with the x=280 column used in the outer panel.
	ipsecOverUdpInherit.setBounds(new Rectangle(270, 45, 67, 23));
	ipsecOverUdpInherit.setSelected(true);
	ipsecOverUdpInherit.setText("Inherit");
	serverAddressesField.setEnabled(false);
	serverAddressesField.setEditable(false);
	serverAddressesField.setBounds(new Rectangle(345, 157, 200, 24));
	serverGroupCombo.setEnabled(false);
	serverGroupCombo.setBounds(new Rectangle(345, 130, 200, 22));
	ipsecOverUdpLabel.setText("IPSec over UDP:");
	ipsecOverUdpLabel.setBounds(new Rectangle(20, 48, 115, 16));
	storePasswordInherit.setBounds(new Rectangle(270, 21, 67, 23));
	storePasswordInherit.setSelected(true);
	storePasswordInherit.setText("Inherit");
	ipsecOverUdpPortLabel.setText("IPSec over UDP Port:");
	ipsecOverUdpPortLabel.setBounds(new Rectangle(20, 77, 141, 16));
	ipsecOverUdpDisableButton.setEnabled(false);
	ipsecOverUdpDisableButton.setText("Disable");
	ipsecOverUdpDisableButton.setBounds(new Rectangle(428, 44, 79, 25));
	ipsecOverUdpPortInherit.setBounds(new Rectangle(270, 74, 67, 23));
	ipsecOverUdpPortInherit.setSelected(true);
	ipsecOverUdpPortInherit.setText("Inherit");
	ipsecOverUdpPortField.setEnabled(false);
	ipsecOverUdpPortField.setEditable(false);
	ipsecOverUdpPortField.setBounds(new Rectangle(345, 73, 200, 24));
	storePasswordLabel.setText("Store Password on Client System:");
	storePasswordLabel.setBounds(new Rectangle(20, 24, 194, 16));
	backupServersInherit.setText("Inherit");
	backupServersInherit.setSelected(true);
	backupServersInherit.setBounds(new Rectangle(270, 104, 67, 23));
	storePasswordYesButton.setEnabled(false);
	// Only the Yes button has double buffering and border painting turned off. The No button keeps
	// the defaults.
	storePasswordYesButton.setDoubleBuffered(false);
	storePasswordYesButton.setBorderPainted(false);
	storePasswordYesButton.setText("Yes");
	storePasswordYesButton.setBounds(new Rectangle(345, 20, 52, 25));
	ipsecOverUdpEnableButton.setEnabled(false);
	ipsecOverUdpEnableButton.setText("Enable");
	ipsecOverUdpEnableButton.setBounds(new Rectangle(345, 44, 70, 25));
	ipsecBackupServersLabel.setText("IPSec Backup Servers:");
	ipsecBackupServersLabel.setBounds(new Rectangle(20, 107, 181, 16));
	interceptSubnetMaskCombo.setEnabled(false);
	interceptSubnetMaskCombo.setEditable(false);
	interceptSubnetMaskCombo.setBounds(new Rectangle(345, 70, 200, 22));
	interceptDhcpLabel.setRequestFocusEnabled(true);
	interceptDhcpLabel.setText("Intercept DHCP Configure Message:");
	interceptDhcpLabel.setBounds(new Rectangle(40, 44, 203, 16));
	subnetMaskLabel.setText("Subnet Mask (optional):");
	subnetMaskLabel.setBounds(new Rectangle(40, 73, 141, 16));
	// Unlike the other rows, this Inherit box sits at the far left (x=17), in front of its label
	// at x=40.
	interceptDhcpInherit.setBounds(new Rectangle(17, 21, 67, 23));
	interceptDhcpInherit.setSelected(true);
	interceptDhcpInherit.setText("Inherit");
	bannerLabel.setText("Banner:");
	bannerLabel.setBounds(new Rectangle(20, 48, 85, 16));
	bannerInherit.setSelected(true);
	bannerInherit.setBounds(new Rectangle(280, 44, 67, 25));
	bannerInherit.setText("Inherit");
	editBannerButton.setBounds(new Rectangle(350, 44, 200, 25));
	editBannerButton.setEnabled(false);
	editBannerButton.setText("Edit Banner...");
	interceptDhcpNoButton.setBounds(new Rectangle(428, 40, 52, 25));
	interceptDhcpNoButton.setEnabled(false);
	interceptDhcpNoButton.setText("No");
	interceptDhcpYesButton.setBounds(new Rectangle(345, 40, 52, 25));
	interceptDhcpYesButton.setEnabled(false);
	interceptDhcpYesButton.setText("Yes");
	serverConfigLabel.setText("Server Configuration:");
	serverConfigLabel.setBounds(new Rectangle(40, 133, 204, 16));
	// Positioned on the split tunnel network list row (y=162), to the right of that combo, but
	// added to the outer panel rather than to a group box.
	manageServersButton.setBounds(new Rectangle(460, 162, 90, 23));
	manageServersButton.setEnabled(false);
	manageServersButton.setText("Manage...");
	// With a null layout, add order sets the z-order: components added earlier paint on top where
	// bounds overlap.
	ciscoClientParamsPanel.add(storePasswordLabel, null);
	ciscoClientParamsPanel.add(storePasswordInherit, null);
	ciscoClientParamsPanel.add(storePasswordYesButton, null);
	ciscoClientParamsPanel.add(storePasswordNoButton, null);
	ciscoClientParamsPanel.add(ipsecOverUdpLabel, null);
	ciscoClientParamsPanel.add(ipsecOverUdpInherit, null);
	ciscoClientParamsPanel.add(ipsecOverUdpEnableButton, null);
	ciscoClientParamsPanel.add(ipsecOverUdpDisableButton, null);
	ciscoClientParamsPanel.add(ipsecOverUdpPortLabel, null);
	ciscoClientParamsPanel.add(ipsecOverUdpPortInherit, null);
	ciscoClientParamsPanel.add(ipsecOverUdpPortField, null);
	ciscoClientParamsPanel.add(ipsecBackupServersLabel, null);
	ciscoClientParamsPanel.add(backupServersInherit, null);
	ciscoClientParamsPanel.add(serverConfigLabel, null);
	ciscoClientParamsPanel.add(serverGroupCombo, null);
	ciscoClientParamsPanel.add(serverAddressesLabel, null);
	ciscoClientParamsPanel.add(serverAddressesField, null);
	microsoftClientParamsPanel.add(interceptDhcpInherit, null);
	microsoftClientParamsPanel.add(interceptDhcpLabel, null);
	microsoftClientParamsPanel.add(interceptDhcpYesButton, null);
	microsoftClientParamsPanel.add(interceptDhcpNoButton, null);
	microsoftClientParamsPanel.add(subnetMaskLabel, null);
	microsoftClientParamsPanel.add(interceptSubnetMaskCombo, null);
	// A ButtonGroup only enforces that one button of the pair is selected. It does not display
	// anything, so each button is also added to a container above. No button is preselected here,
	// so each group starts with no selection.
	interceptDhcpGroup.add(interceptDhcpYesButton);
	interceptDhcpGroup.add(interceptDhcpNoButton);
	ipsecOverUdpGroup.add(ipsecOverUdpEnableButton);
	ipsecOverUdpGroup.add(ipsecOverUdpDisableButton);
	storePasswordGroup.add(storePasswordYesButton);
	storePasswordGroup.add(storePasswordNoButton);
	add(descriptionLabel, null);
	add(bannerLabel, null);
	add(bannerInherit, null);
	add(editBannerButton, null);
	add(defaultDomainLabel, null);
	add(defaultDomainInherit, null);
	add(defaultDomainField, null);
	add(splitTunnelDnsLabel, null);
	add(splitTunnelDnsInherit, null);
	add(splitTunnelDnsField, null);
	add(splitTunnelPolicyLabel, null);
	add(splitTunnelPolicyInherit, null);
	add(splitTunnelPolicyCombo, null);
	add(splitTunnelNetworkListLabel, null);
	add(splitTunnelNetworkListInherit, null);
	add(splitTunnelNetworkListCombo, null);
	add(manageServersButton, null);
	add(ciscoClientParamsPanel, null);
	add(microsoftClientParamsPanel, null);
	// setSize must come before setPreferredSize(getSize()), because the preferred size is copied
	// from the size just set. Reversing the two lines would copy 0x0.
	setSize(new Dimension(610, 510));
	setPreferredSize(getSize());
	// A null layout only has to be in place before the panel is first validated. Until then, the
	// default layout has not moved anything, so the bounds set above still hold.
	setLayout(null);
	setName("Client Configuration");
    }

    /**
     * The description label.
     */
    TextLabel descriptionLabel = new TextLabel();

    /**
     * The split tunnel policy label.
     */
    JLabel splitTunnelPolicyLabel = new JLabel();

    /**
     * The Split Tunnel Policy combo box.
     */
    JComboBox splitTunnelPolicyCombo = new JComboBox();

    /**
     * The Split Tunnel Network List label.
     */
    JLabel splitTunnelNetworkListLabel = new JLabel();

    /**
     * The Split Tunnel Network list combo box.
     */
    JComboBox splitTunnelNetworkListCombo = new JComboBox();

    /**
     * The Default Domain label.
     */
    JLabel defaultDomainLabel = new JLabel();

    /**
     * The text field for domain name.
     */
    JTextField defaultDomainField = new JTextField();

    /**
     * The check box for inherit Split Tunnel Policy.
     */
    JCheckBox splitTunnelPolicyInherit = new JCheckBox();

    /**
     * The label for Split Tunnel DNS Names.
     */
    JLabel splitTunnelDnsLabel = new JLabel();

    /**
     * The text filed for Split Tunnel DNS Names value.
     */
    JTextField splitTunnelDnsField = new JTextField();

    /**
     * The check box for inherit Split Tunnel Network List.
     */
    JCheckBox splitTunnelNetworkListInherit = new JCheckBox();

    /**
     * The check box for inherit Default Domain.
     */
    JCheckBox defaultDomainInherit = new JCheckBox();

    /**
     * The check box for inherit Split Tunnel DNS Names.
     */
    JCheckBox splitTunnelDnsInherit = new JCheckBox();

    /**
     * The Cisco Client Parameters panel.
     */
    TitledGroupBox ciscoClientParamsPanel = new TitledGroupBox();

    /**
     * The Microsoft Client Parameters Panel.
     */
    TitledGroupBox microsoftClientParamsPanel = new TitledGroupBox();

    /**
     * The label of Server Addresses.
     */
    JLabel serverAddressesLabel = new JLabel();

    /**
     * The specify storing client password or not radio button.
     */
    JRadioButton storePasswordNoButton = new JRadioButton();

    /**
     * The check box for inherit IPSec over UDP.
     */
    JCheckBox ipsecOverUdpInherit = new JCheckBox();

    /**
     * The server addresses text field.
     */
    JTextField serverAddressesField = new JTextField();

    /**
     * The label for IPSec over UDP.
     */
    JLabel ipsecOverUdpLabel = new JLabel();

    /**
     * The check box for inherit storing password.
     */
    JCheckBox storePasswordInherit = new JCheckBox();

    /**
     * The label for IPSec UDP port.
     */
    JLabel ipsecOverUdpPortLabel = new JLabel();

    /**
     * The specify disable IPSec over UDP client radio button.
     */
    JRadioButton ipsecOverUdpDisableButton = new JRadioButton();

    /**
     * The check box for inherit IPSec UDP port.
     */
    JCheckBox ipsecOverUdpPortInherit = new JCheckBox();

    /**
     * The IPSec UDP port filed.
     */
    JTextField ipsecOverUdpPortField = new JTextField();

    /**
     * The label for storing password.
     */
    JLabel storePasswordLabel = new JLabel();

    /**
     * The check box for inherit IPSec backup servers.
     */
    JCheckBox backupServersInherit = new JCheckBox();

    /**
     * The specify enabling storing password radio button.
     */
    JRadioButton storePasswordYesButton = new JRadioButton();

    /**
     * The specify enabling IPSec over UDP client radio button.
     */
    JRadioButton ipsecOverUdpEnableButton = new JRadioButton();

    /**
     * The label for IPSec backup servers.
     */
    JLabel ipsecBackupServersLabel = new JLabel();

    /**
     * The interception subnet combo box.
     */
    JComboBox interceptSubnetMaskCombo = new JComboBox();

    /**
     * The label for intercept DHCP.
     */
    JLabel interceptDhcpLabel = new JLabel();

    /**
     * The label for subnet mask.
     */
    JLabel subnetMaskLabel = new JLabel();

    /**
     * The specify inherit intercept DHCP check box.
     */
    JCheckBox interceptDhcpInherit = new JCheckBox();

    /**
     * The label for Banner message.
     */
    JLabel bannerLabel = new JLabel();

    /**
     * The specify to inherit banner check box.
     */
    JCheckBox bannerInherit = new JCheckBox();

    /**
     * The button to edit banner.
     */
    JButton editBannerButton = new JButton();

    /**
     * The No button for intercept DHCP.
     */
    JRadioButton interceptDhcpNoButton = new JRadioButton();

    /**
     * The Yes button for intercept DHCP.
     */
    JRadioButton interceptDhcpYesButton = new JRadioButton();

    /**
     * The button group for intercept DHCP.
     */
    ButtonGroup interceptDhcpGroup = new ButtonGroup();

    /**
     * The button group for IPSec over UDP.
     */
    ButtonGroup ipsecOverUdpGroup = new ButtonGroup();

    /**
     * The button group for storing password radio buttons.
     */
    ButtonGroup storePasswordGroup = new ButtonGroup();

    /**
     * The label for server configuration.
     */
    JLabel serverConfigLabel = new JLabel();

    /**
     * The Manage button.
     */
    JButton manageServersButton = new JButton();

    /**
     * The combo box for server configuration.
     */
    JComboBox serverGroupCombo = new JComboBox();
}

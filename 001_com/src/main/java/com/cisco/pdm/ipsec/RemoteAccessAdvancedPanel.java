/*
 * Lays out a fixed-size form for advanced remote-access settings as four titled sections stacked
 * top to bottom: MAC exemption, tunneled management, IPsec over TCP and server certificate. It
 * only builds widgets, labels and defaults. The package-private fields let other classes in this
 * package read values and attach behaviour. Every position is an absolute pixel rectangle, so a
 * moved widget must be placed again by hand.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.toolkit.swing.component.MultiLineLabel;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class RemoteAccessAdvancedPanel extends JPanel {
    /**
     * MAC exemption section: address and mask inputs on the left at x 19, Add and Remove buttons
     * in the middle at x 167, and a table on the right at x 283.
     */
    TitledPanel macExemptionPanel = new TitledPanel("MAC Exemption");
    JTextField macAddressField = new JTextField();
    JTextField macMaskField = new JTextField();
    JButton addMacButton = new JButton("Add >>");
    JButton editMacButton = new JButton("<< Remove");
    EnhancedTable macTable = new EnhancedTable();
    JScrollPane macScrollPane = new JScrollPane(macTable);
    JLabel macAddressLabel = new JLabel();
    JLabel macMaskLabel = new JLabel();
    MultiLineLabel macDescriptionLabel = new MultiLineLabel();
    /**
     * Tunneled management section, arranged like the MAC section with IP inputs at x 20, buttons
     * at x 191 and the table at x 283, plus two checkboxes along the top row.
     */
    TitledPanel tunneledPanel = new TitledPanel("Tunneled Management");
    JCheckBox tunneledManagementCheckBox = new JCheckBox("Enable Tunneled Management");
    JTextField ipAddressField = new JTextField();
    SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();
    JButton addIpButton = new JButton("Add >>");
    JButton editIpButton = new JButton("<< Remove");
    EnhancedTable ipTable = new EnhancedTable();
    JScrollPane ipTableScrollPane = new JScrollPane(ipTable);
    JCheckBox clearTunnelCheckBox = new JCheckBox("Clear Tunneled Management");
    JLabel ipAddressLabel = new JLabel();
    JLabel netmaskLabel = new JLabel();
    MultiLineLabel tunneledDescriptionLabel = new MultiLineLabel();
    /**
     * IPsec over TCP section: an enable checkbox, a label and a port field on one row at y 21.
     */
    TitledPanel ipsecOverTcpPanel = new TitledPanel("IPsec Over TCP");
    JLabel portLabel = new JLabel();
    JCheckBox  portCheckBox = new JCheckBox();
    NumericField portField = new NumericField(5);
    /**
     * Server certificate section: a description above a label and a combo box that share one row.
     */
    TitledPanel serverCertPanel = new TitledPanel("Server Certificate");
    JLabel serverCertLabel = new JLabel();
    JComboBox interfaceComboBox = new JComboBox();
    MultiLineLabel certMapDescriptionLabel = new MultiLineLabel();
    
    public RemoteAccessAdvancedPanel() {
        super();
        // Exceptions from initComponents are printed, not thrown, so a failure partway through
        // leaves a partly built panel.
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        
        
        // With a null layout, the bounds set below are the only sizing, and the panel does not
        // reflow when resized.
        setLayout(null);
        // 564 by 534 covers the stacked sections, the last of which spans y 434 to 531.
        setPreferredSize(new Dimension(564, 534));
        
        // Children of this section are placed by their setBounds rectangles, which are relative to
        // the section, not to the outer panel.
        macExemptionPanel.setLayout(null);
        addMacButton.setBounds(new Rectangle(167, 76, 69, 24));
        // The narrow 2-pixel margins let the arrow labels fit the 69-pixel-wide buttons.
        addMacButton.setMargin(new Insets(2, 2, 2, 2));
        macScrollPane.setBounds(new Rectangle(283, 47, 216, 110));
        editMacButton.setBounds(new Rectangle(167, 106, 69, 24));
        editMacButton.setMargin(new Insets(2, 2, 2, 2));
        macMaskField.setBounds(new Rectangle(19, 131, 110, 24));
        macAddressField.setBounds(new Rectangle(19, 75, 110, 24));
        macMaskLabel.setBounds(new Rectangle(19, 107, 96, 24));
        macAddressLabel.setBounds(new Rectangle(19, 47, 96, 24));
        macDescriptionLabel.setBounds(new Rectangle(12, 20, 538, 28));
        editIpButton.setBounds(new Rectangle(191, 126, 69, 24));
        editIpButton.setMargin(new Insets(2, 2, 2, 2));
        addIpButton.setBounds(new Rectangle(191, 97, 69, 24));
        addIpButton.setMargin(new Insets(2, 2, 2, 2));
        tunneledDescriptionLabel.setBounds(new Rectangle(10, 15, 547, 30));
        // The section rectangles run vertically over 0-174, 176-375, 376-430 and 434-531, each 564
        // wide, with small gaps between them so the sections do not overlap.
        macExemptionPanel.setBounds(new Rectangle(0, 0, 564, 174));
        tunneledManagementCheckBox.setBounds(new Rectangle(7, 48, 201, 24));
        tunneledPanel.setBounds(new Rectangle(0, 176, 564, 199));
        clearTunnelCheckBox.setBounds(new Rectangle(228, 49, 225, 22));
        ipAddressField.setBounds(new Rectangle(20, 92, 148, 24));
        ipAddressLabel.setBounds(new Rectangle(20, 70, 96, 24));
        netmaskLabel.setBounds(new Rectangle(20, 118, 96, 24));
        netmaskField.setBounds(new Rectangle(20, 140, 150, 24));
        ipTableScrollPane.setBounds(new Rectangle(283, 72, 216, 109));
        portLabel.setText("Enter port Number:");
        portLabel.setBounds(new Rectangle(159, 21, 100, 24));
        ipsecOverTcpPanel.setBounds(new Rectangle(0, 376, 564, 54));
        portCheckBox.setText("Enable");
        portCheckBox.setBounds(new Rectangle(22, 21, 100, 24));
        portField.setBounds(new Rectangle(262, 21, 57, 24));
        serverCertLabel.setText("Server Certificate:");
        serverCertLabel.setBounds(new Rectangle(20, 61, 102, 26));
        interfaceComboBox.setBounds(new Rectangle(119, 63, 157, 23));
        certMapDescriptionLabel.setBounds(new Rectangle(12, 15, 540, 46));
        // With null layouts, the order of add calls changes only painting order, not position.
        add(macExemptionPanel);

        serverCertPanel.setBounds(new Rectangle(0, 434, 564, 97));
        macAddressLabel.setText("MAC Address:");
        macMaskLabel.setText("MAC Mask:");
        macDescriptionLabel.setText("Configure the MAC addresses and masks of devices that need to be exempted from authentication.");
        macExemptionPanel.add(macDescriptionLabel);
        macExemptionPanel.add(macScrollPane);
        macExemptionPanel.add(macAddressLabel);
        macExemptionPanel.add(macMaskField);
        macExemptionPanel.add(macAddressField);
        macExemptionPanel.add(addMacButton);
        macExemptionPanel.add(macMaskLabel);
        macExemptionPanel.add(editMacButton);
        ipsecOverTcpPanel.add(portLabel);
        ipsecOverTcpPanel.add(portCheckBox);
        ipsecOverTcpPanel.add(portField);
        add(serverCertPanel);
        serverCertPanel.add(certMapDescriptionLabel);
        serverCertPanel.add(serverCertLabel);
        serverCertPanel.add(interfaceComboBox);
        add(tunneledPanel);
        // The tunneled section gets a null layout before its children are placed, like the MAC
        // section.
        tunneledPanel.setLayout(null);
        tunneledPanel.add(clearTunnelCheckBox);
        tunneledPanel.add(ipTableScrollPane);
        tunneledPanel.add(addIpButton);
        tunneledPanel.add(editIpButton);
        tunneledPanel.add(ipAddressField);
        tunneledPanel.add(ipAddressLabel);
        tunneledPanel.add(netmaskLabel);
        tunneledPanel.add(netmaskField);
        tunneledPanel.add(tunneledDescriptionLabel);
        tunneledPanel.add(tunneledManagementCheckBox);
        add(ipsecOverTcpPanel);
        ipAddressLabel.setText("IP Address:");
        netmaskLabel.setText("Mask:");
        tunneledDescriptionLabel.setText("Specify or clear the IP addresses and masks of the remote networks managing the Easy VPN Remote Client's public/internet interface over the tunnel.");
        macMaskField.setText("ffff.ffff.ffff");
        netmaskField.selectMask("255.255.255.0");
        certMapDescriptionLabel.setText("To define certificate maps, go to Configuration > Remote Access VPN > Network (Client) Access > Advanced > IPsec > Certificate to Connection Map > Rules.");
    }
}

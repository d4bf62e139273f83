/*
 * Lays out the VPN policy page with absolute coordinates: every component gets explicit bounds,
 * and the panel's layout is set to null at the end. The widgets are package-visible fields, so
 * binders in this package such as GroupNameBinder and IpAddressBinder read and fill them directly.
 * Among the input controls, only the group policy combo, the dedicated IP controls and the Inherit
 * checkboxes start enabled. Each Inherit box starts selected, and the controls beside it start
 * disabled. The page is grouped into rows added straight to the panel, then a Connection Settings
 * box and a Dedicated IP Address box placed below them.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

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

/**
 * Layout code for VPN Policy dialog
 */
class VpnPolicyPanel extends JPanel {
    /**
     * Filled by GroupNameBinder with group policy names; left enabled.
     */
    JComboBox groupPolicyCombo = new JComboBox();
    JLabel groupPolicyLabel = new JLabel();
    JLabel ipAddressLabel = new JLabel();
    JLabel subnetMaskLabel = new JLabel();
    /**
     * Read and written by IpAddressBinder.
     */
    JTextField ipAddressField = new JTextField();
    /**
     * Made editable below, so IpAddressBinder reads its editor text instead of the selected item.
     */
    JComboBox subnetMaskCombo = new JComboBox();
    JLabel accessHoursLabel = new JLabel();
    JLabel simultaneousLoginsLabel = new JLabel();
    JLabel maxConnectTimeLabel = new JLabel();
    JLabel idleTimeoutLabel = new JLabel();
    JLabel filterLabel = new JLabel();
    JComboBox accessHoursCombo = new JComboBox();
    JTextField simultaneousLoginsField = new JTextField();
    JComboBox filterCombo = new JComboBox();
    /**
     * One-line note placed directly under the group policy row.
     */
    JLabel inheritNoteLabel = new JLabel();
    /**
     * Titled box holding the IP address and subnet mask controls.
     */
    TitledGroupBox dedicatedIpPanel = new TitledGroupBox();
    JLabel tunnelGroupLockLabel = new JLabel();
    JComboBox tunnelGroupLockCombo = new JComboBox();
    JLabel tunnelingProtocolsLabel = new JLabel();
    JLabel storePasswordLabel = new JLabel();
    JCheckBox maxConnectUnlimitedCheckbox = new JCheckBox();
    JTextField maxConnectField = new JTextField();
    JLabel maxConnectMinutesLabel = new JLabel();
    JTextField idleTimeoutField = new JTextField();
    JCheckBox idleTimeoutUnlimitedCheckbox = new JCheckBox();
    JLabel idleTimeoutMinutesLabel = new JLabel();
    /**
     * One Inherit checkbox per setting, each starting selected.
     */
    JCheckBox tunnelGroupLockInherit = new JCheckBox();
    JCheckBox accessHoursInherit = new JCheckBox();
    JCheckBox filterInherit = new JCheckBox();
    JCheckBox simultaneousLoginsInherit = new JCheckBox();
    JCheckBox maxConnectInherit = new JCheckBox();
    JCheckBox idleTimeoutInherit = new JCheckBox();
    JCheckBox tunnelingProtocolsInherit = new JCheckBox();
    JCheckBox storePasswordInherit = new JCheckBox();
    /**
     * Tunneling protocol choices, all disabled; l2tpCheckbox is also hidden.
     */
    JCheckBox ipSecCheckbox = new JCheckBox();
    JCheckBox l2tpCheckbox = new JCheckBox();
    JCheckBox webVpnCheckbox = new JCheckBox();
    JButton manageFilterButton = new JButton();
    JButton accessHoursNewButton = new JButton();
    JRadioButton storePasswordYesRadio = new JRadioButton();
    JRadioButton storePasswordNoRadio = new JRadioButton();
    /**
     * Makes the Yes and No radios mutually exclusive.
     */
    ButtonGroup storePasswordGroup = new ButtonGroup();
    /**
     * Titled box holding the access hours, simultaneous logins, connect time and idle timeout
     * rows.
     */
    TitledGroupBox connectionSettingsBox = new TitledGroupBox();

    /**
     * Construct the panel
     */
    public VpnPolicyPanel() {
        // Any exception from initComponents is printed and the panel is kept, possibly only partly
        // laid out.
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component initialization
     */
    private void initComponents() throws Exception {
        // WebVPN and L2TP share the same bounds at x 363; L2TP is hidden, so only WebVPN shows
        // there, next to IPSec at x 300.
        webVpnCheckbox.setEnabled(false);
        webVpnCheckbox.setText("WebVPN");
        webVpnCheckbox.setBounds(new Rectangle(363, 73, 79, 23));

        l2tpCheckbox.setEnabled(false);
        l2tpCheckbox.setText("L2TP over IPSec");
        l2tpCheckbox.setBounds(new Rectangle(363, 73, 115, 23));
        l2tpCheckbox.setVisible(false);

        ipSecCheckbox.setEnabled(false);
        ipSecCheckbox.setText("IPSec");
        ipSecCheckbox.setSelected(false);
        ipSecCheckbox.setBounds(new Rectangle(300, 73, 60, 23));

        // Top row at y 10 holds the group policy combo and its label.
        groupPolicyCombo.setBounds(new Rectangle(114, 10, 150, 23));

        groupPolicyLabel.setText("Group Policy:");
        groupPolicyLabel.setBounds(new Rectangle(27, 13, 73, 15));

        ipAddressLabel.setText("IP Address:");
        // Bounds are relative to the parent a component is added to, and these IP controls are
        // added to dedicatedIpPanel, so they are offsets within that box.
        ipAddressLabel.setBounds(new Rectangle(16, 30, 67, 15));

        subnetMaskLabel.setText("Subnet Mask:");
        subnetMaskLabel.setBounds(new Rectangle(251, 30, 80, 15));

        ipAddressField.setVisible(true);
        ipAddressField.setBounds(new Rectangle(97, 26, 124, 23));

        // Editable so that masks outside the list IpAddressBinder adds can be typed.
        subnetMaskCombo.setEditable(true);
        subnetMaskCombo.setBounds(new Rectangle(339, 26, 127, 22));

        accessHoursLabel.setText("Access Hours:");
        // These four labels belong to connectionSettingsBox. Their rows sit at y 35, 65, 100 and
        // 133, with each row's controls 4 pixels higher, at 31, 61, 96 and 129.
        accessHoursLabel.setBounds(new Rectangle(12, 35, 129, 15));

        simultaneousLoginsLabel.setText("Simultaneous Logins:");
        simultaneousLoginsLabel.setBounds(new Rectangle(12, 65, 129, 15));

        maxConnectTimeLabel.setText("Maximum Connect Time:");
        maxConnectTimeLabel.setBounds(new Rectangle(12, 100, 142, 15));

        idleTimeoutLabel.setText("Idle Timeout:");
        idleTimeoutLabel.setBounds(new Rectangle(12, 133, 129, 15));

        // Panel-level rows below the inherit note are tunneling protocols at y 77, filter at 104,
        // tunnel group lock at 134 and store password at 165.
        filterLabel.setText("Filter:");
        filterLabel.setBounds(new Rectangle(24, 104, 129, 15));

        tunnelGroupLockLabel.setText("Tunnel Group Lock:");
        tunnelGroupLockLabel.setBounds(new Rectangle(24, 134, 129, 15));

        tunnelingProtocolsLabel.setText("Tunneling Protocols:");
        tunnelingProtocolsLabel.setBounds(new Rectangle(24, 77, 129, 15));

        // On the panel, value controls start at x 300 and the Inherit boxes at x 225.
        tunnelGroupLockCombo.setBounds(new Rectangle(300, 130, 168, 23));
        tunnelGroupLockCombo.setEnabled(false);

        // Inside the connection settings box, Inherit boxes sit at x 210 and value controls at x
        // 288.
        accessHoursCombo.setEnabled(false);
        accessHoursCombo.setBounds(new Rectangle(288, 31, 168, 23));

        // Disabled and non-editable; the connect time and idle timeout fields below start the same
        // way.
        simultaneousLoginsField.setEditable(false);
        simultaneousLoginsField.setEnabled(false);
        simultaneousLoginsField.setBounds(new Rectangle(288, 61, 168, 23));

        filterCombo.setEnabled(false);
        filterCombo.setBounds(new Rectangle(300, 101, 168, 23));

        inheritNoteLabel.setText("Check an Inherit checkbox to let the corresponding setting take its value from the group policy.");
        // Spans from x 24 across most of the 610-pixel panel width.
        inheritNoteLabel.setBounds(new Rectangle(24, 48, 590, 15));

        storePasswordLabel.setBounds(new Rectangle(24, 165, 194, 15));
        storePasswordLabel.setText("Store Password on Client System:");

        // Each timeout row has an Inherit box, an Unlimited checkbox at x 288, a 70-pixel field at
        // x 386 and a minutes label at x 463.
        maxConnectUnlimitedCheckbox.setBounds(new Rectangle(288, 96, 80, 23));
        maxConnectUnlimitedCheckbox.setText("Unlimited");
        maxConnectUnlimitedCheckbox.setEnabled(false);

        maxConnectField.setBounds(new Rectangle(386, 96, 70, 23));
        maxConnectField.setEnabled(false);
        maxConnectField.setEditable(false);

        maxConnectMinutesLabel.setBounds(new Rectangle(463, 100, 56, 15));
        maxConnectMinutesLabel.setText("minutes");
        maxConnectMinutesLabel.setEnabled(false);

        idleTimeoutField.setEditable(false);
        idleTimeoutField.setEnabled(false);
        idleTimeoutField.setBounds(new Rectangle(386, 129, 70, 23));

        idleTimeoutUnlimitedCheckbox.setEnabled(false);
        idleTimeoutUnlimitedCheckbox.setText("Unlimited");
        idleTimeoutUnlimitedCheckbox.setBounds(new Rectangle(288, 129, 80, 23));

        idleTimeoutMinutesLabel.setEnabled(false);
        idleTimeoutMinutesLabel.setText("minutes");
        idleTimeoutMinutesLabel.setBounds(new Rectangle(463, 133, 58, 15));

        // Every Inherit box starts selected while the controls it governs start disabled.
        tunnelGroupLockInherit.setText("Inherit");
        tunnelGroupLockInherit.setSelected(true);
        tunnelGroupLockInherit.setBounds(new Rectangle(225, 130, 67, 23));

        accessHoursInherit.setBounds(new Rectangle(210, 31, 67, 23));
        accessHoursInherit.setText("Inherit");
        accessHoursInherit.setSelected(true);
        accessHoursInherit.setVisible(true);

        filterInherit.setBounds(new Rectangle(225, 100, 67, 23));
        filterInherit.setText("Inherit");
        filterInherit.setSelected(true);

        simultaneousLoginsInherit.setBounds(new Rectangle(210, 61, 67, 23));
        simultaneousLoginsInherit.setText("Inherit");
        simultaneousLoginsInherit.setSelected(true);

        maxConnectInherit.setText("Inherit");
        maxConnectInherit.setSelected(true);
        maxConnectInherit.setBounds(new Rectangle(210, 96, 67, 23));

        idleTimeoutInherit.setText("Inherit");
        idleTimeoutInherit.setSelected(true);
        idleTimeoutInherit.setBounds(new Rectangle(210, 129, 67, 23));

        tunnelingProtocolsInherit.setText("Inherit");
        tunnelingProtocolsInherit.setSelected(true);
        tunnelingProtocolsInherit.setBounds(new Rectangle(225, 73, 67, 23));

        storePasswordInherit.setText("Inherit");
        storePasswordInherit.setSelected(true);
        storePasswordInherit.setBounds(new Rectangle(225, 161, 67, 23));

        // Both action buttons start disabled, beside their disabled combos.
        manageFilterButton.setBounds(new Rectangle(475, 101, 90, 23));
        manageFilterButton.setEnabled(false);
        manageFilterButton.setText("Manage...");

        accessHoursNewButton.setBounds(new Rectangle(465, 31, 90, 23));
        accessHoursNewButton.setEnabled(false);
        accessHoursNewButton.setText("New...");

        storePasswordYesRadio.setEnabled(false);
        storePasswordYesRadio.setText("Yes");
        storePasswordYesRadio.setBounds(new Rectangle(300, 160, 52, 25));

        storePasswordNoRadio.setEnabled(false);
        storePasswordNoRadio.setText("No");
        storePasswordNoRadio.setBounds(new Rectangle(363, 160, 52, 25));

        // Grouping makes the radios exclusive; neither is selected at first.
        storePasswordGroup.add(storePasswordYesRadio);
        storePasswordGroup.add(storePasswordNoRadio);

        dedicatedIpPanel.setTitle("Dedicated IP Address (Optional)");
        // Dedicated IP box at y 390, below the connection settings box, which ends at y 372 (200 +
        // 172).
        dedicatedIpPanel.setBounds(new Rectangle(16, 390, 580, 75));

        connectionSettingsBox.setBounds(new Rectangle(16, 200, 580, 172));
        connectionSettingsBox.setTitle("Connection Settings");

        // The IP controls become children of dedicatedIpPanel, so the small bounds given to them
        // above are offsets within it.
        dedicatedIpPanel.add(ipAddressLabel, null);
        dedicatedIpPanel.add(ipAddressField, null);
        dedicatedIpPanel.add(subnetMaskLabel, null);
        dedicatedIpPanel.add(subnetMaskCombo, null);

        // Added row by row; the box's own bounds place it at y 200 on the panel.
        connectionSettingsBox.add(accessHoursLabel, null);
        connectionSettingsBox.add(accessHoursInherit, null);
        connectionSettingsBox.add(accessHoursCombo, null);
        connectionSettingsBox.add(accessHoursNewButton, null);
        connectionSettingsBox.add(simultaneousLoginsLabel, null);
        connectionSettingsBox.add(simultaneousLoginsInherit, null);
        connectionSettingsBox.add(simultaneousLoginsField, null);
        connectionSettingsBox.add(maxConnectTimeLabel, null);
        connectionSettingsBox.add(maxConnectInherit, null);
        connectionSettingsBox.add(maxConnectUnlimitedCheckbox, null);
        connectionSettingsBox.add(maxConnectField, null);
        connectionSettingsBox.add(maxConnectMinutesLabel, null);
        connectionSettingsBox.add(idleTimeoutLabel, null);
        connectionSettingsBox.add(idleTimeoutInherit, null);
        connectionSettingsBox.add(idleTimeoutUnlimitedCheckbox, null);
        connectionSettingsBox.add(idleTimeoutField, null);
        connectionSettingsBox.add(idleTimeoutMinutesLabel, null);

        // The remaining components go straight onto the panel, so their bounds are panel
        // coordinates.
        add(groupPolicyLabel, null);
        add(groupPolicyCombo, null);
        add(inheritNoteLabel, null);
        add(tunnelingProtocolsLabel, null);
        add(tunnelingProtocolsInherit, null);
        add(ipSecCheckbox, null);
        add(l2tpCheckbox, null);
        add(webVpnCheckbox, null);
        add(filterLabel, null);
        add(filterInherit, null);
        add(filterCombo, null);
        add(manageFilterButton, null);
        add(tunnelGroupLockLabel, null);
        add(tunnelGroupLockInherit, null);
        add(tunnelGroupLockCombo, null);
        add(storePasswordLabel, null);
        add(storePasswordInherit, null);
        add(storePasswordYesRadio, null);
        add(storePasswordNoRadio, null);
        add(connectionSettingsBox, null);
        add(dedicatedIpPanel, null);

        // Gives the panel the component name VPN Policy.
        setName("VPN Policy");

        // The fixed 610 by 510 size is copied into the preferred size, since the null layout set
        // next computes none from the children.
        setSize(new Dimension(610, 510));
        setPreferredSize(getSize());
        // Set last; with no layout manager, each component keeps the bounds given above.
        setLayout(null);
    }
}

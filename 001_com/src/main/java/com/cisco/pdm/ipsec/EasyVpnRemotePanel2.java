/*
 * Lays out a fixed-size form for a remote VPN client setup using absolute pixel positions, without
 * listeners or data handling. The constructor runs initComponents, which places an enable check
 * box, a mode panel, a group settings panel (pre-shared key or certificate), a user settings
 * panel, and a server area with add, remove and reorder buttons beside a server table. Each nested
 * TitledPanel also uses a null layout, so its children's bounds are relative to that panel and not
 * to this one. Initial state is set here too: client mode is selected, the add button and the
 * group confirm-password controls are disabled, and the description is formatted last.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.DbMessage;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class EasyVpnRemotePanel2 extends JPanel {

    WrappingLabel descriptionLabel = new WrappingLabel();
    TitledPanel modePanel = new TitledPanel("Mode");
    JCheckBox enableCheckBox = new JCheckBox("Enable Easy VPN Remote");
    JRadioButton clientModeRadio = new JRadioButton("Client Mode");
    /**
     * modeGroup ties the two mode radios together so only one can be selected; client mode is
     * chosen in initComponents.
     */
    ButtonGroup modeGroup = new ButtonGroup();
    JRadioButton networkExtensionRadio = new JRadioButton("Network Extension Mode");
    TitledPanel groupSettingsPanel = new TitledPanel("Group Settings");
    JRadioButton preSharedKeyRadio = new JRadioButton("Pre-shared Key");
    /**
     * authGroup is given no default selection, so neither authentication radio is selected when
     * the panel first shows.
     */
    ButtonGroup authGroup = new ButtonGroup();
    JRadioButton certificateRadio = new JRadioButton("X.509 Certificate");
    TypedTextField groupNameField = new TypedTextField(0, 63);
    MaskedPasswordField groupPasswordField = new MaskedPasswordField();
    MaskedPasswordField groupPasswordConfirmField = new MaskedPasswordField();
    JLabel groupNameLabel = new JLabel();
    JLabel groupPasswordLabel = new JLabel();
    JLabel groupPasswordConfirmLabel = new JLabel();
    TitledPanel userSettingsPanel = new TitledPanel("User Settings");
    TypedTextField usernameField = new TypedTextField(0, 127);
    MaskedPasswordField userPasswordField = new MaskedPasswordField();
    MaskedPasswordField userPasswordConfirmField = new MaskedPasswordField();
    JLabel usernameLabel = new JLabel();
    JLabel userPasswordLabel = new JLabel();
    JLabel userPasswordConfirmLabel = new JLabel();
    TitledPanel serverPanel = new TitledPanel("Easy VPN Server To Be Added");

    JLabel serverLabel = new JLabel();
    JTextField serverField = new JTextField();
    JButton addButton = new JButton("Add >>");
    JButton removeButton = new JButton("<< Remove");

    EnhancedTable serverTable = new EnhancedTable();
    /**
     * The table is wrapped in a scroll pane at creation, and only the scroll pane is added to the
     * panel.
     */
    JScrollPane serverScrollPane = new JScrollPane(serverTable);
    JButton moveUpButton = new JButton();
    JButton moveDownButton = new JButton();
    JComboBox trustpointCombo = new JComboBox();
    JLabel trustpointLabel = new JLabel();
    DbMessage identityCertLink = new DbMessage();
    JCheckBox sendChainCheckBox = new JCheckBox();
    JCheckBox autoConnectCheckBox = new JCheckBox();

    public EasyVpnRemotePanel2() {
        // Layout errors are printed, not thrown, so construction returns a panel even if
        // initComponents stopped partway.
        try {
            this.initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents()
            throws java.lang.Exception {

        // With a null layout nothing is sized automatically: every component needs setBounds, and
        // the panel's own size comes from setSize.
        this.setLayout(null);

        this.setSize(600, 434);
        // The {0} placeholders stay in this text until the last line of the method, which passes
        // getText() through MessageDialogs.formatMessage; setting the text again after that would
        // bring the raw placeholders back.
        descriptionLabel.setText("Configure this feature to enable the {0} to act as an Easy VPN Remote device.  "
                + "The {0} can then establish a VPN tunnel to a Examplecorp VPN 3000 Concentrator, IOS-based router, or firewall acting as an Easy VPN Server.");

        descriptionLabel.setBounds(new Rectangle(20, 6, 555, 35));
        enableCheckBox.setBounds(new Rectangle(20, 40, 200, 25));
        // Small margins leave more of the narrow 70- and 75-pixel buttons set below for their
        // captions.
        addButton.setMargin(new Insets(2, 2, 2, 2));
        removeButton.setMargin(new Insets(2, 2, 2, 2));
        moveUpButton.setMargin(new Insets(2, 2, 2, 2));
        moveUpButton.setText("Move Up");
        moveDownButton.setMargin(new Insets(2, 2, 2, 2));
        moveDownButton.setText("Move Down");
        groupPasswordField.setBounds(new Rectangle(132, 64, 102, 24));
        trustpointCombo.setBounds(new Rectangle(132, 109, 102, 24));
        trustpointLabel.setText("Select Certificate");
        trustpointLabel.setBounds(new Rectangle(45, 109, 86, 24));
        identityCertLink.setBounds(new Rectangle(408, 101, 172, 37));
        serverLabel.setToolTipText("");
        sendChainCheckBox.setText("Send certificate chain");
        sendChainCheckBox.setBounds(new Rectangle(247, 107, 156, 24));
        autoConnectCheckBox.setText("Auto connect");
        autoConnectCheckBox.setBounds(new Rectangle(178, 34, 106, 22));
        // These replace the captions given at construction, so the radios show "Client mode" and
        // "Network extension mode".
        clientModeRadio.setText("Client mode");
        networkExtensionRadio.setText("Network extension mode");
        userSettingsPanel.setBounds(new Rectangle(16, 273, 564, 81));
        groupSettingsPanel.setBounds(new Rectangle(16, 128, 564, 144));
        modeGroup.add(clientModeRadio);
        clientModeRadio.setSelected(true);
        // Bounds inside modePanel are relative to it: modePanel sits at (16, 64), so this radio
        // lands at about (40, 77) in this panel's coordinates, before any border inset.
        clientModeRadio.setBounds(new Rectangle(24, 13, 120, 24));
        modeGroup.add(networkExtensionRadio);
        networkExtensionRadio.setBounds(new Rectangle(161, 13, 192, 24));
        modePanel.setLayout(null);
        modePanel.setBounds(new Rectangle(16, 64, 564, 65));
        groupSettingsPanel.setLayout(null);
        // Pre-shared key heads the rows at y 36 to 66 (group name, password, confirm), and the
        // certificate radio at y 85 heads the row at y 101 to 109 (trustpoint combo, send chain
        // box, certificates link).
        authGroup.add(preSharedKeyRadio);
        preSharedKeyRadio.setBounds(new Rectangle(16, 16, 116, 23));
        authGroup.add(certificateRadio);
        groupSettingsPanel.add(identityCertLink);
        groupSettingsPanel.add(preSharedKeyRadio);
        groupSettingsPanel.add(groupNameLabel);
        groupSettingsPanel.add(groupNameField);
        groupSettingsPanel.add(groupPasswordLabel);
        groupSettingsPanel.add(groupPasswordField);
        groupSettingsPanel.add(certificateRadio);
        groupSettingsPanel.add(trustpointLabel);
        groupSettingsPanel.add(trustpointCombo);
        groupSettingsPanel.add(sendChainCheckBox);
        groupSettingsPanel.add(groupPasswordConfirmLabel);
        groupSettingsPanel.add(groupPasswordConfirmField);
        // Add order sets the Swing z-order: components added earlier get lower indexes and are
        // painted on top where bounds overlap.
        this.add(serverScrollPane);
        certificateRadio.setBounds(new Rectangle(17, 85, 113, 28));
        groupNameField.setBounds(new Rectangle(132, 36, 102, 24));
        // The group confirm field and its label start disabled while the group password field
        // stays enabled; this class never enables them.
        groupPasswordConfirmField.setEnabled(false);
        groupPasswordConfirmField.setBounds(new Rectangle(363, 66, 96, 24));
        groupNameLabel.setText("Group Name:");
        groupNameLabel.setBounds(new Rectangle(41, 35, 90, 24));
        groupPasswordLabel.setText("Group Password:");
        groupPasswordLabel.setBounds(new Rectangle(41, 64, 86, 24));
        groupPasswordConfirmLabel.setText("Confirm Password:");
        groupPasswordConfirmLabel.setEnabled(false);
        groupPasswordConfirmLabel.setBounds(new Rectangle(260, 65, 99, 24));
        userSettingsPanel.setLayout(null);
        usernameField.setBounds(new Rectangle(124, 19, 98, 24));
        userSettingsPanel.add(usernameField);
        userSettingsPanel.add(userPasswordConfirmLabel);
        userSettingsPanel.add(usernameLabel);
        userSettingsPanel.add(userPasswordLabel);
        userSettingsPanel.add(userPasswordField);
        userSettingsPanel.add(userPasswordConfirmField);
        this.add(moveUpButton);
        this.add(moveDownButton);
        this.add(addButton);
        this.add(removeButton);
        this.add(serverPanel);
        this.add(modePanel);
        modePanel.add(clientModeRadio);
        modePanel.add(networkExtensionRadio);
        modePanel.add(autoConnectCheckBox);
        this.add(groupSettingsPanel);
        this.add(enableCheckBox);
        userPasswordField.setBounds(new Rectangle(124, 46, 98, 24));
        userPasswordConfirmField.setBounds(new Rectangle(380, 46, 98, 24));
        usernameLabel.setText("Username:");
        usernameLabel.setBounds(new Rectangle(43, 19, 67, 24));
        userPasswordLabel.setText("User Password:");
        userPasswordLabel.setBounds(new Rectangle(36, 46, 87, 24));
        userPasswordConfirmLabel.setText("Confirm Password:");
        userPasswordConfirmLabel.setBounds(new Rectangle(276, 46, 101, 24));
        serverPanel.setLayout(null);
        // The server panel takes the left part of the bottom band; the add and remove buttons (x
        // 276), the server list (x 354) and the move buttons (x 505) follow to its right at about
        // the same height.
        serverPanel.setBounds(new Rectangle(16, 365, 252, 84));
        serverLabel.setText("Name or IP Address:");
        serverLabel.setBounds(new Rectangle(18, 37, 99, 24));
        serverField.setBounds(new Rectangle(129, 37, 99, 24));
        serverPanel.add(serverField);
        serverPanel.add(serverLabel);
        // Add starts disabled and this class never enables it.
        addButton.setEnabled(false);
        addButton.setBounds(new Rectangle(276, 380, 70, 24));
        removeButton.setBounds(new Rectangle(276, 412, 70, 24));
        serverScrollPane.setBounds(new Rectangle(354, 362, 140, 98));
        moveUpButton.setBounds(new Rectangle(505, 361, 75, 24));
        moveDownButton.setBounds(new Rectangle(505, 390, 75, 24));
        this.add(descriptionLabel);
        this.add(userSettingsPanel);
        identityCertLink.setText("To configure certificates, go to <a href='Context!Configuration!Remote Access VPN!Certificate Management!Identity Certificates'> Identity Certificates </a>.");
        // Formats in place by reading the text set at the top of the method and writing back the
        // result, so this line must stay after that setText.
        descriptionLabel.setText(MessageDialogs.formatMessage(descriptionLabel.getText()));
    }
}

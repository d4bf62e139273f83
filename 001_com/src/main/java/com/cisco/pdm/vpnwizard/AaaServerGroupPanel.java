/*
 * Lays out a fixed 442 by 350 pixel form for defining an authentication server group that holds
 * one server: a group name, a protocol choice, a server address, an interface, and a credential
 * row. Every control is a public field placed by absolute bounds, so code in other packages can
 * read and fill them directly. The PROTOCOL_ constants give the combo index of each protocol
 * entry. The secret key pair, the NT domain pair and the realm pair all sit at y 262, and nothing
 * in this class chooses which of them shows.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AaaServerGroupPanel extends JPanel {

    // ----------------
    // Constructor
    public AaaServerGroupPanel() {
	// Layout failures are printed and swallowed, so the constructor always returns, possibly with
	// a partly built panel.
	try {
	    initLayout();
	} catch (Exception e1) {
	    e1.printStackTrace();
	}
    }

    // ----------------
    // Controls
    public JLabel titleLabel = new JLabel();
    public WrappingLabel descriptionText = new WrappingLabel();
    public JLabel groupNameLabel = new JLabel();
    public DbAdapter groupNameField = new DbAdapter();
    public JLabel protocolLabel = new JLabel();
    public JComboBox protocolCombo = new JComboBox();
    public JLabel protocolPlaceholder = new JLabel();
    public JLabel serverIpLabel = new JLabel();
    public JLabel interfaceLabel = new JLabel();
    public JTextField serverIpField = new JTextField();
    public JComboBox interfaceCombo = new JComboBox();
    public JLabel secretKeyLabel = new JLabel();
    public MaskedPasswordField secretKeyField = new MaskedPasswordField();
    public JLabel confirmSecretLabel = new JLabel();
    public MaskedPasswordField confirmSecretField = new MaskedPasswordField();
    public JLabel ntDomainLabel = new JLabel();
    public TextField ntDomainField = new TextField();
    public JLabel realmLabel = new JLabel();
    public TextField realmField = new TextField();
    /**
     * Each constant equals the index of its protocol in protocolCombo, following the addItem order
     * in initLayout: selecting NT gives selected index 3, which equals PROTOCOL_NT. The two alias
     * constants reuse the RADIUS and LDAP indices rather than adding entries.
     */
    public final static int PROTOCOL_RADIUS = 0;
    public final static int PROTOCOL_RADIUS_ALIAS = PROTOCOL_RADIUS;
    public final static int PROTOCOL_TACACS = 1;
    public final static int PROTOCOL_SDI = 2;
    public final static int PROTOCOL_NT = 3;
    public final static int PROTOCOL_KERBEROS = 4;
    public final static int PROTOCOL_LDAP = 5;
    public final static int PROTOCOL_LDAP_ALIAS = PROTOCOL_LDAP;

    //-----------------
    // Layout methods.
    private void initLayout() throws Exception {
	// With no layout manager, each control is positioned only by its setBounds call. The preferred
	// size is pinned so an enclosing layout reserves the full 442 by 350.
	this.setLayout(null);
	this.setSize(new Dimension(442, 350));
	this.setPreferredSize(this.getSize());

	descriptionText.setText("Create a new authentication server group containing one authentication server.  To add more servers to the group or change other AAA server settings, go " +
         "to Configuration > Device Management > Users/AAA > AAA Server Groups.");
        descriptionText.setBounds(new Rectangle(24, 24, 396, 63));
	this.add(descriptionText);
        // This later call replaces the 63-pixel height set above, so the description ends up 54
        // pixels tall.
        descriptionText.setBounds(24, 24, 396, 54);

	groupNameLabel.setText("Server Group Name:");
	this.add(groupNameLabel);
	groupNameLabel.setBounds(24, 92, 154, 24);
	this.add(groupNameField);
	groupNameField.setBounds(194, 92, 140, 24);

	protocolLabel.setText("Authentication Protocol:");
	this.add(protocolLabel);
	protocolLabel.setBounds(24, 134, 154, 24);
	protocolCombo.setBounds(194, 134, 140, 24);
	protocolPlaceholder.setBounds(194, 134, 140, 24);
	// Changing the order of these items shifts their indices and breaks the match with the
	// PROTOCOL_ constants.
	protocolCombo.addItem("RADIUS");
	protocolCombo.addItem("TACACS+");
	protocolCombo.addItem("SDI");
	protocolCombo.addItem("NT");
	protocolCombo.addItem("Kerberos");
	protocolCombo.addItem("LDAP");

	serverIpLabel.setText("Server IP Address:");
	this.add(serverIpLabel);
	serverIpLabel.setBounds(24, 174, 112, 24);
	this.add(serverIpField);
	serverIpField.setBounds(194, 174, 140, 24);

	interfaceLabel.setText("Interface:");
	this.add(interfaceLabel);
	interfaceLabel.setBounds(24, 216, 60, 24);
	this.add(interfaceCombo);
	interfaceCombo.setBounds(194, 218, 140, 24);

	secretKeyLabel.setText("Server Secret Key:");
	this.add(secretKeyLabel);
	secretKeyLabel.setBounds(24, 262, 120, 24);
	this.add(secretKeyField);
	secretKeyField.setBounds(194, 262, 140, 24);

	confirmSecretLabel.setText("Confirm Server Secret Key:");
	this.add(confirmSecretLabel);
	confirmSecretLabel.setBounds(24, 302, 154, 24);
	this.add(confirmSecretField);
	confirmSecretField.setBounds(194, 302, 140, 24);
	secretKeyField.setLabel("Server Secret Key");
	confirmSecretField.setLabel("Confirm Server Secret Key");

	// these controls occupy the same row as the server secret key
	ntDomainLabel.setText("NT Domain Controller Name:");
	// Like the realm pair below, these are added with the same bounds as the secret key controls,
	// so under the null layout they overlap unless their visibility is changed.
	this.add(ntDomainLabel);
	ntDomainLabel.setBounds(24, 262, 164, 24);
	this.add(ntDomainField);
	ntDomainField.setBounds(194, 262, 140, 24);
	ntDomainField.setLabel("NT Domain Controller Name");

	realmLabel.setText("Server Realm Name:");
	this.add(realmLabel);
	realmLabel.setBounds(24, 262, 154, 24);
	this.add(realmField);
	realmField.setBounds(194, 262, 140, 24);
	realmField.setLabel("Server Realm Name");
    }

}

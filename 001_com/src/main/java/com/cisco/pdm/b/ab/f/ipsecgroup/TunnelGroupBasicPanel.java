/*
 * Builds the Basic tab of a remote-access tunnel group as one form whose layout depends on the
 * type string given to the constructor. "ikev1" adds pre-shared key and identity certificate rows,
 * "ikev2" adds a nested block for peer and local authentication, and any other value adds neither.
 * User authentication, client address assignment and the default group policy follow for every
 * type. The bottom policy block holds the IPsec and L2TP checkboxes for "ikev1" and the IKEv2
 * checkbox otherwise. The only behaviour installed is a listener that hides that block when the
 * selected group policy is external.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Basic settings panel of a remote access tunnel group. It bundles the
 * following settings: name, IKE peer authentication (pre-shared key or
 * identity certificate, or the IKEv2 peer and local authentication), user
 * authentication server group, client address assignment and the default
 * group policy with its tunneling protocols.
 */
public class TunnelGroupBasicPanel extends JPanel {
    final JTextField nameField = new JTextField();

    final JTextField addressPoolsField = new JTextField();

    final JTextField dhcpServersField = new JTextField();

    final JRadioButton noneRadio = new JRadioButton("None");

    final JRadioButton dhcpLinkRadio = new JRadioButton("DHCP Link");

    final JRadioButton dhcpSubnetRadio = new JRadioButton("DHCP Subnet");

    /**
     * Groups the three DHCP radios so only one stays selected; initLayout fills the group.
     */
    final ButtonGroup dhcpGroup = new ButtonGroup();

    final JButton selectPoolsButton = new JButton("Select...");

    /**
     * IKEv1 pre-shared key; it and the identity certificate picker are laid out only for the
     * "ikev1" type.
     */
    final MaskedPasswordField preSharedKeyField = new MaskedPasswordField(10);

    final KeyTypeComboBox identityCertPicker = new KeyTypeComboBox();

    final JButton manageIdentityCertButton = new JButton("Manage...");

    final JComboBox serverGroupCombo = new JComboBox();

    final JCheckBox useLocalFallbackCheck = new JCheckBox(
            "Use LOCAL if Server Group fails");

    final JButton manageServerGroupButton = new JButton("Manage...");

    final JComboBox groupPolicyCombo = new JComboBox();

    final JButton manageGroupPolicyButton = new JButton("Manage...");

    final JCheckBox ipsecCheck = new JCheckBox("Enable IPsec protocol");

    final JCheckBox l2tpOverIpsecCheck = new JCheckBox(
            "Enable L2TP over IPsec protocol");

    //
    // The following components are for basic panel of IKEV2
    //
    public JPasswordField presharedKeyPassword = new JPasswordField(15);

    /**
     * The IKEv2 widgets are laid out only for the "ikev2" type, apart from ikev2Check, which
     * createIkev2Panel uses for every type other than "ikev1".
     */
    public JPasswordField localPasswordField = new JPasswordField(15);

    public JCheckBox presharedKeyCheck = new JCheckBox("Preshared Key:");

    public JCheckBox certAuthCheck = new JCheckBox(
            "Enable Certificate Authentication");

    public JCheckBox eapPeerAuthCheck = new JCheckBox(
            "Enable peer authentication using EAP (If this is enabled, only "
                    + "Certificate is allowed for Local Authentication)");

    public JCheckBox eapIdentityRequestCheck = new JCheckBox(
            "Send an EAP identity request to the client");

    public JCheckBox localAuthCheck = new JCheckBox(
            "Enable local authentication");

    public JCheckBox ikev2Check = new JCheckBox("Enable IKEv2 Protocol");

    public JRadioButton presharedKeyRadio = new JRadioButton("Preshared Key:");

    public JRadioButton certificateRadio = new JRadioButton("Certificate:");

    public KeyTypeComboBox certificatePicker = new KeyTypeComboBox();

    public JButton manageCertificateButton = new JButton("Manage...");

    /**
     * Read by initLayout, so it must be set before that call; it chooses both the authentication
     * block and the policy block.
     */
    private String tunnelGroupType;

    /**
     * Creates a new TunnelGroupBasicPanel instance.
     */
    TunnelGroupBasicPanel(String tunnelGroupType) {
        super();

        try {
            // Assigned inside the try before initLayout reads it. A null type makes the first
            // equals call throw, and like any layout exception it is printed and swallowed,
            // leaving a partly built panel.
            this.tunnelGroupType = tunnelGroupType;
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Set the layout for all the components
    private void initLayout() {
        setName("Basic");

        dhcpServersField
                .setToolTipText("Comma, semicolon or space delimited IP addresses, up to 10 entries.");
        addressPoolsField
                .setToolTipText("comma, semicolon or space delimited address-pool names, up to 6 entries");

        //
        // Main panel
        //
        ExtendedFormBuilder mainFormBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref:grow, rgap, pref", this, true);

        // The spec has five columns (label, gap, field, gap and a trailing button), so full-width
        // rows below span 5.
        mainFormBuilder.appendLabelledLine("Name:", nameField);

        // The comparison is exact and case-sensitive, so only "ikev1" and "ikev2" get an
        // authentication block.
        if (tunnelGroupType.equals("ikev1")) {
            mainFormBuilder.appendSeparator("IKE Peer Authentication");
            mainFormBuilder.appendLabelledLine("Pre-shared Key:",
                    preSharedKeyField);
            mainFormBuilder.appendLabelledLinePair("Identity Certificate:",
                    identityCertPicker, manageIdentityCertButton);
        }
        //
        // For IKEV2
        //
        else if (tunnelGroupType.equals("ikev2")) {
            // The IKEv2 block is built in a separate form whose panel is added to the main form at
            // the end as one line spanning three columns.
            ExtendedFormBuilder innerFormBuilder = new ExtendedFormBuilder(
                    "indent, default:grow", false);

            ExtendedFormBuilder PskFormBuilder = new ExtendedFormBuilder(
                    "pref, lgap, pref");
            innerFormBuilder.appendLineWithSpan(PskFormBuilder.getPanel(), 2);

            // IKE Peer Authentication part
            innerFormBuilder.appendSeparator("IKE Peer Authentication");
            // Each indent here is matched by an unindent after its sub-form is added.
            innerFormBuilder.indent();
            innerFormBuilder.appendLineAll();
            ExtendedFormBuilder IkePeerFormBuilder = new ExtendedFormBuilder(
                    "indent, 60dlu, lgap, pref:grow");
            IkePeerFormBuilder.append(presharedKeyCheck, 2);
            IkePeerFormBuilder.appendLine(presharedKeyPassword);
            IkePeerFormBuilder.appendLineWithSpan(certAuthCheck, 4);
            IkePeerFormBuilder.appendLineWithSpan(eapPeerAuthCheck, 4);
            IkePeerFormBuilder.indent();
            // The EAP identity request option sits one indent level under the EAP peer
            // authentication checkbox.
            IkePeerFormBuilder.appendLineWithSpan(eapIdentityRequestCheck, 3);
            IkePeerFormBuilder.unindent();
            innerFormBuilder.appendLine(IkePeerFormBuilder.getPanel());
            innerFormBuilder.unindent();

            // IKE Local Authentication part
            innerFormBuilder.appendSeparator("IKE Local Authentication");
            innerFormBuilder.appendLineAll();
            innerFormBuilder.indent();
            ExtendedFormBuilder IkeLocalFormBuilder = new ExtendedFormBuilder(
                    "indent, pref, lgap, pref:grow, lgap, pref");
            IkeLocalFormBuilder.appendLineWithSpan(localAuthCheck, 6);
            IkeLocalFormBuilder.indent();
            // Local authentication offers a pre-shared key row and a certificate row with picker
            // and Manage button, both indented under the checkbox.
            IkeLocalFormBuilder.append(presharedKeyRadio);
            IkeLocalFormBuilder.appendLineWithSpan(localPasswordField, 3);
            IkeLocalFormBuilder.appendLineTriple(certificateRadio,
                    certificatePicker, manageCertificateButton);
            IkeLocalFormBuilder.unindent();
            innerFormBuilder.appendLine(IkeLocalFormBuilder.getPanel());
            innerFormBuilder.unindent();

            // Now let us add the whole inner formbuilder panel to mainpanel
            mainFormBuilder.appendLineWithSpan(innerFormBuilder.getPanel(), 3);
        }

        // User Authentication part
        mainFormBuilder.appendSeparator("User Authentication");
        mainFormBuilder.appendLabelledLinePair("Server Group:",
                serverGroupCombo, manageServerGroupButton);
        mainFormBuilder.appendLabelledLine("Fallback:", useLocalFallbackCheck);

        // Client Address Assignment part
        mainFormBuilder.appendSeparator("Client Address Assignment");
        mainFormBuilder.appendLabelledLine("DHCP Servers:", dhcpServersField);

        // The DHCP radios go into a plain JPanel at fixed indices 0 to 2, so they appear in None,
        // Link, Subnet order.
        JPanel dhcpOptionPanel = new JPanel();
        dhcpGroup.add(noneRadio);
        dhcpGroup.add(dhcpLinkRadio);
        dhcpGroup.add(dhcpSubnetRadio);
        noneRadio
                .setToolTipText("Changes to this setting will affect all DHCP servers.");
        dhcpLinkRadio
                .setToolTipText("Changes to this setting will affect all DHCP servers.");
        dhcpSubnetRadio
                .setToolTipText("Changes to this setting will affect all DHCP servers.");
        dhcpOptionPanel.add(noneRadio, 0);
        dhcpOptionPanel.add(dhcpLinkRadio, 1);
        dhcpOptionPanel.add(dhcpSubnetRadio, 2);
        noneRadio.setSelected(true);

        // The row is added only when the current device reports feature 182; the radios are
        // grouped and None is selected either way.
        if (MainFrameController.currentDevice().hasFeature(182)) {
            mainFormBuilder.appendLabelledLine("", dhcpOptionPanel);
        }

        mainFormBuilder.appendLabelledLinePair("Client Address Pools:",
                addressPoolsField, selectPoolsButton);

        // After we create the main panel, let us get the general configuration
        // elements created.
        final JLabel note = new JLabel(
                "(Following field is an attribute of the group policy selected "
                        + "above.)");

        // Built before the listener below, which captures this panel and toggles its visibility.
        JPanel policyPanel = tunnelGroupType.equals("ikev1")
                ? createIkev1Panel() : createIkev2Panel();

        mainFormBuilder.appendSeparator("Default Group Policy");
        mainFormBuilder.appendLabelledLinePair("Group Policy:",
                groupPolicyCombo, manageGroupPolicyButton);
        mainFormBuilder.appendLineWithSpan(note, 5);
        mainFormBuilder.appendLineWithSpan(policyPanel, 5);

        //
        // Component names, used in validation messages
        //
        nameField.setName("Name");
        preSharedKeyField.setName("Pre-shared Key");
        dhcpServersField.setName("DHCP Servers");
        addressPoolsField.setName("Address Pools");

        // Listener for the group policy combobox
        groupPolicyCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // Only SELECTED events are handled; the DESELECTED event for the previous item is
                // ignored, so each change updates the panel once.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    // For example, picking an external policy hides the IPsec or IKEv2 checkboxes
                    // and changes the note to say the policy is external. Picking an internal one
                    // shows them again with the original note.
                    policyPanel.setVisible(isInternalPolicy(event.getItem()
                            .toString()));

                    if (policyPanel.isVisible()) {
                        note
                                .setText("(Following field is an attribute of the "
                                        + "group policy selected above.)");
                    } else {
                        note
                                .setText("(The group policy selected above is "
                                        + "external.)");
                    }
                }
            }

            private boolean isInternalPolicy(String policyName) {
                GroupPolicy pol = MainFrameController.currentDevice().getCommandRegistry()
                        .getGroupPolicies().getByKey(policyName);
                // A name with no matching group policy on the current device counts as internal,
                // so the policy block stays visible.
                return pol == null || pol.isInternal();
            }
        });
    }

    // Create the panel for IKE1
    private JPanel createIkev1Panel() {
        // The IKEv1 policy block holds the IPsec and the L2TP over IPsec checkboxes, one per line.
        ExtendedFormBuilder ipsecFormBuilder = new ExtendedFormBuilder("pref",
                true);

        ipsecFormBuilder.appendLine(ipsecCheck);

        ipsecFormBuilder.appendLine(l2tpOverIpsecCheck);

        return ipsecFormBuilder.getPanel();
    }

    // Create the panel for IKE2
    private JPanel createIkev2Panel() {
        ExtendedFormBuilder ikev2FormBuilder = new ExtendedFormBuilder("pref",
                true);

        ikev2FormBuilder.appendLine(ikev2Check);

        return ikev2FormBuilder.getPanel();
    }
}

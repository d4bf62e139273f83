/*
 * Builds a fixed-size form for client firewall settings with absolute positioning. A hint line and
 * an Inherit checkbox sit above a titled attributes box. That box holds the setting and type
 * combos and two nested titled boxes: one for custom firewall identifiers (vendor, product,
 * description) and one for the firewall policy. The constructor runs initComponents once. The
 * panel adds no listeners or behavior of its own: its controls are package-visible fields, so
 * other classes in this package can read, fill and wire them. All coordinates are pixels relative
 * to each control's parent container.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.dmcommon.gui.widgets.TextAreaPanel;
import com.cisco.dmcommon.gui.widgets.TextLabel;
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

public class ClientFirewallPanel extends JPanel {

    /**
     * Text for inheritHintLabel, which spans the top of the panel at y=15.
     */
    private static final String INHERIT_HINT_TEXT =
        "Check the Inherit checkbox to let " +
        "the setting below take its value from the default group policy.";

    /**
     * Outer box starts at y=76 so the hint label (y 15 to 45) and the Inherit checkbox (y 51 to
     * 73) fit above it in the panel's own coordinates.
     */
    TitledGroupBox attributesPanel = new TitledGroupBox();
    JLabel firewallSettingLabel = new JLabel();
    JComboBox firewallSettingCombo = new JComboBox();
    JLabel firewallTypeLabel = new JLabel();
    JComboBox firewallTypeCombo = new JComboBox();
    /**
     * Nested in attributesPanel at (115,89), so the coordinates of its own children are relative
     * to this box, not to the panel.
     */
    TitledGroupBox customFirewallPanel = new TitledGroupBox();
    JLabel vendorIdLabel = new JLabel();
    JTextField vendorIdField = new JTextField();
    JLabel productIdLabel = new JLabel();
    JTextField productIdField = new JTextField();
    JLabel descriptionLabel = new JLabel();
    TextAreaPanel descriptionArea = new TextAreaPanel();
    /**
     * Also nested in attributesPanel, just below the custom firewall box: 89 + 147 = 236, leaving
     * a 2-pixel gap before y=238.
     */
    TitledGroupBox firewallPolicyPanel = new TitledGroupBox();
    JCheckBox inheritCheckBox = new JCheckBox();
    JLabel inboundPolicyLabel = new JLabel();
    JComboBox inboundPolicyCombo = new JComboBox();
    JLabel outboundPolicyLabel = new JLabel();
    JComboBox outboundPolicyCombo = new JComboBox();
    JButton manageButton = new JButton();
    JRadioButton remoteFirewallRadio = new JRadioButton();
    JRadioButton pushedPolicyRadio = new JRadioButton();
    /**
     * Makes the two policy radio buttons mutually exclusive once both are added; neither button is
     * selected here, so the group starts with no selection.
     */
    ButtonGroup policyRadioGroup = new ButtonGroup();
    TextLabel inheritHintLabel = new TextLabel();

    /**
     * Any Exception from setup is caught and printed, so the constructor never throws one; a
     * failure part-way leaves the panel partly built.
     */
    public ClientFirewallPanel() {
        try {
            initComponents();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets text and bounds on every control first, then puts children into their containers, then
     * configures this panel itself.
     */
    private void initComponents() throws Exception {
        attributesPanel.setTitle("Client Firewall Attributes");
        attributesPanel.setBounds(new Rectangle(10, 76, 590, 410));
        firewallSettingLabel.setText("Firewall Setting:");
        firewallSettingLabel.setBounds(new Rectangle(11, 25, 103, 22));
        firewallSettingCombo.setBounds(new Rectangle(115, 24, 140, 24));
        firewallTypeLabel.setText("Firewall Type:");
        firewallTypeLabel.setBounds(new Rectangle(11, 55, 85, 24));
        firewallTypeCombo.setBounds(new Rectangle(115, 55, 255, 24));
        customFirewallPanel.setTitle("Custom Firewall");
        customFirewallPanel.setBounds(new Rectangle(115, 89, 380, 147));
        vendorIdLabel.setText("Vendor ID:");
        vendorIdLabel.setBounds(new Rectangle(10, 32, 66, 25));
        vendorIdField.setBounds(new Rectangle(91, 30, 88, 28));
        productIdLabel.setText("Product ID:");
        productIdLabel.setBounds(new Rectangle(192, 31, 70, 27));
        productIdField.setBounds(new Rectangle(283, 30, 88, 28));
        descriptionLabel.setText("Description:");
        descriptionLabel.setBounds(new Rectangle(10, 69, 74, 26));
        descriptionArea.setBounds(new Rectangle(91, 69, 280, 66));
        firewallPolicyPanel.setTitle("Firewall Policy");
        firewallPolicyPanel.setBounds(new Rectangle(115, 238, 380, 162));
        inheritCheckBox.setText("Inherit");
        inheritCheckBox.setBounds(new Rectangle(10, 51, 88, 22));
        inboundPolicyLabel.setText("Inbound Traffic Policy:");
        inboundPolicyLabel.setBounds(new Rectangle(20, 92, 145, 23));
        inboundPolicyCombo.setBounds(new Rectangle(166, 91, 110, 24));
        outboundPolicyLabel.setText("Outbound Traffic Policy:");
        outboundPolicyLabel.setBounds(new Rectangle(20, 120, 145, 26));
        outboundPolicyCombo.setLocale(java.util.Locale.getDefault());
        outboundPolicyCombo.setBounds(new Rectangle(166, 121, 110, 24));
        manageButton.setText("Manage...");
        manageButton.setLocale(java.util.Locale.getDefault());
        manageButton.setBounds(new Rectangle(280, 106, 90, 26));
        remoteFirewallRadio.setText("Policy defined by remote firewall (AYT)");
        remoteFirewallRadio.setBounds(new Rectangle(5, 32, 302, 21));
        pushedPolicyRadio.setText("Policy Pushed (CPP)");
        pushedPolicyRadio.setBounds(new Rectangle(5, 62, 157, 25));
        inheritHintLabel.setText(INHERIT_HINT_TEXT);
        inheritHintLabel.setBounds(new Rectangle(10, 15, 590, 30));
        // Children are added with null constraints; their placement comes only from the bounds set
        // above.
        customFirewallPanel.add(vendorIdLabel, null);
        customFirewallPanel.add(vendorIdField, null);
        customFirewallPanel.add(productIdLabel, null);
        customFirewallPanel.add(productIdField, null);
        customFirewallPanel.add(descriptionLabel, null);
        customFirewallPanel.add(descriptionArea, null);
        attributesPanel.add(firewallPolicyPanel, null);
        attributesPanel.add(firewallSettingLabel, null);
        attributesPanel.add(firewallSettingCombo, null);
        attributesPanel.add(firewallTypeLabel, null);
        attributesPanel.add(firewallTypeCombo, null);
        attributesPanel.add(customFirewallPanel, null);
        firewallPolicyPanel.add(remoteFirewallRadio, null);
        firewallPolicyPanel.add(pushedPolicyRadio, null);
        firewallPolicyPanel.add(inboundPolicyLabel, null);
        firewallPolicyPanel.add(inboundPolicyCombo, null);
        firewallPolicyPanel.add(outboundPolicyLabel, null);
        firewallPolicyPanel.add(outboundPolicyCombo, null);
        firewallPolicyPanel.add(manageButton, null);
        // Grouping affects only selection, not placement, so it can follow the adds.
        policyRadioGroup.add(remoteFirewallRadio);
        policyRadioGroup.add(pushedPolicyRadio);
        // The hint label and Inherit checkbox are direct children of this panel, outside the
        // titled boxes, so their bounds are panel coordinates.
        add(inheritHintLabel, null);
        add(inheritCheckBox, null);
        add(attributesPanel);
        // With a null layout each child's bounds are used as given; the JPanel default FlowLayout
        // would otherwise rearrange them.
        setLayout(null);
        setSize(new Dimension(610, 500));
        // Pins the preferred size to 610x500 so an enclosing layout reserves room for the
        // absolutely placed contents. The attributes box ends at x = 10 + 590 = 600 and y = 76 +
        // 410 = 486.
        setPreferredSize(getSize());
        setName("Client Firewall");
    }
}

/*
 * Lays out the personal-firewall page of a group policy as one Swing form. The form holds an
 * explanatory note, an inherit checkbox, and setting and type combos. A Custom Firewall section
 * adds vendor, product and description fields, and a Firewall Policy section adds two radios with
 * inbound and outbound policy combos. The panel holds widgets only; labels, section headers and
 * fields stay as package fields so other code in the package can reach them.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.wizard.control.ConstrainedTextArea;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class FirewallPanel extends JPanel
{
    JCheckBox inheritFirewallCheck = new JCheckBox("Inherit from default group policy");

    /**
     * Labels returned by the form builder are kept so each can be reached together with the widget
     * it captions.
     */
    JLabel firewallSettingLabel;
    JLabel firewallTypeLabel;
    JComboBox firewallSettingCombo = new JComboBox();
    JComboBox firewallTypeCombo = new JComboBox();

    JLabel vendorIdLabel;
    JLabel productIdLabel;
    JLabel descriptionLabel;

    JTextField vendorIdField = new JTextField();
    JTextField productIdField = new JTextField();
    JTextArea descriptionArea = new ConstrainedTextArea(3, 5, 10);

    JRadioButton aytRadio = new JRadioButton("Policy defined by remote firewall (AYT)");
    JRadioButton cppRadio = new JRadioButton("Policy pushed (CPP)");

    JLabel inboundLabel ;
    JLabel outboundLabel ;
    JComboBox inboundPolicyCombo = new JComboBox();
    JButton manageInboundButton = new JButton("Manage...");

    JComboBox outboundPolicyCombo = new JComboBox();
    JButton manageOutboundButton = new JButton("Manage...");
    /**
     * Title components of the two section separators, taken as getComponent(0) of each separator
     * returned by the builder.
     */
    Component customFirewallHeader;
    Component firewallPolicyHeader;
    /**
     * States the accepted product ID form: 1 to 32 or 255, codes separated by commas, with hyphen
     * ranges such as 4-20.
     */
    String productIdHint = "Product ID must be  in the range of 1-32 or 255." +
        " To indicate any supported product, enter 255." +
        " Seperate multiple codes with commas." +
        " Indicate code ranges with hyphens, for example 4-20.";
    /**
     * States the accepted vendor ID range of 1 to 255.
     */
    String vendorIdHint = "Vendor ID must be in the range of 1 and 255.";

    /**
     * Any exception from buildLayout is printed and not rethrown, so construction always
     * completes, and the panel keeps only the rows added before the exception.
     */
    FirewallPanel()
    {
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // Five columns: label, gap, growing field, gap, trailing button; full-width rows span all
        // five.
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, pref:grow, rgap, pref", this, true);

        layout.appendLineWithSpan(new WrappingLabel(
                "Set personal firewall policies that the security appliance pushes " +
                    "to the VPN client during connection setup negotiation.\n"+
                "If you have users in this group who do not have firewall installed " +
                "in their PCs, choose \"Firewall Optional\" as Firewall Setting." )
                ,5 );
        layout.appendParagraphGap();

        layout.appendLineWithSpan(inheritFirewallCheck, 5);

        firewallSettingLabel = layout.appendLabelledLine("Firewall Setting:",
            firewallSettingCombo);

        firewallTypeLabel = layout.appendLabelledLine("Firewall Type:",
            firewallTypeCombo);

        // Only the separator's first child is kept, as the section header.
        customFirewallHeader = layout.appendSeparator("Custom Firewall").getComponent(0);
        vendorIdLabel = layout.appendLabelledLine("Vendor ID:", vendorIdField);
        productIdLabel = layout.appendLabelledLine("Product ID:", productIdField);
        descriptionLabel = layout.appendLabelledLine("Description:",
            new JScrollPane(descriptionArea));

        firewallPolicyHeader = (JComponent)
            layout.appendSeparator("Firewall Policy").getComponent(0);

        layout.appendLineWithSpan(aytRadio, 5);
        layout.appendLineWithSpan(cppRadio, 5);

        // The leading spaces in these labels set them in beneath the two radios.
        inboundLabel = layout.appendLabelledLinePair("    Inbound traffic policy:",
            inboundPolicyCombo, manageInboundButton);
        outboundLabel = layout.appendLabelledLinePair("    Outbound traffic policy:",
            outboundPolicyCombo, manageOutboundButton);

        // Names give each field a readable identity, such as the text that messages built from
        // getName() print.
        vendorIdField.setName("Vendor ID");
        productIdField.setName("Product ID");
        descriptionArea.setName("Description");

        inboundPolicyCombo.setName("Inbound traffic policy");
        outboundPolicyCombo.setName("Outbound traffic policy");
    }

}

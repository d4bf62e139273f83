/*
 * Lays out a plain Swing form for client authentication settings. Five rows each pair an Inherit
 * check box with Enable and Disable radio buttons. An idle-timeout row holds Inherit, Unlimited, a
 * text field and a unit label. The widgets are package-visible fields that other classes in this
 * package can read, and the panel holds no logic beyond building its layout.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class AuthenticationPanel extends JPanel {
    JCheckBox interactiveInherit = new JCheckBox("Inherit");
    JRadioButton interactiveEnable = new JRadioButton("Enable");
    JRadioButton interactiveDisable = new JRadioButton("Disable");
    JCheckBox individualInherit = new JCheckBox("Inherit");
    JRadioButton individualEnable = new JRadioButton("Enable");
    JRadioButton individualDisable = new JRadioButton("Disable");
    JCheckBox ipPhoneInherit = new JCheckBox("Inherit");
    JRadioButton ipPhoneEnable = new JRadioButton("Enable");
    JRadioButton ipPhoneDisable = new JRadioButton("Disable");
    JCheckBox leapInherit = new JCheckBox("Inherit");
    JRadioButton leapEnable = new JRadioButton("Enable");
    JRadioButton leapDisable = new JRadioButton("Disable");
    JCheckBox networkExtInherit = new JCheckBox("Inherit");
    JRadioButton networkExtEnable = new JRadioButton("Enable");
    JRadioButton networkExtDisable = new JRadioButton("Disable");
    JCheckBox idleTimeoutInherit = new JCheckBox("Inherit");
    JCheckBox idleTimeoutUnlimited = new JCheckBox("Unlimited");
    JTextField idleTimeoutField = new JTextField(10);
    JLabel idleTimeoutLabel = new JLabel("minutes");

    AuthenticationPanel() {
        // A layout failure is only printed, so the constructor still returns a panel, possibly
        // with rows missing.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // The builder fills this panel directly, and rows appear in the order of the append calls
        // below, not the order the fields are declared.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref", this, true);

        builder.appendLabelledLineTriple("Require Interactive Client Authentication:",
            interactiveInherit, interactiveEnable, interactiveDisable);

        builder.appendLabelledLineTriple("Require Individual User Authentication:",
            individualInherit, individualEnable, individualDisable);

        // Only this row carries a text field, so it takes four widgets instead of three.
        builder.appendLabelledLineQuad("User Authentication Idle Timeout:",
            idleTimeoutInherit, idleTimeoutUnlimited, idleTimeoutField, idleTimeoutLabel);

        builder.appendLabelledLineTriple("LEAP Bypass:",
            leapInherit, leapEnable, leapDisable);

        builder.appendLabelledLineTriple("Cisco IP Phone Bypass:",
            ipPhoneInherit, ipPhoneEnable, ipPhoneDisable);

        builder.appendLabelledLineTriple("Allow Network Extension Mode:",
            networkExtInherit, networkExtEnable, networkExtDisable);

        // The component name gives validators a readable label; validators such as
        // AddressListField build their messages from getName().
        idleTimeoutField.setName("User Authentication Idle Timeout");
    }
}

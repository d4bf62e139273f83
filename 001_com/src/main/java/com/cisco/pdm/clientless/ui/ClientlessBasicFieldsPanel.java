/*
 * Lays out the basic fields of a clientless connection profile form: name and aliases, an
 * authentication-method radio row with its AAA server group, a DNS server group with its NetBIOS
 * attributes, and the default group policy. On devices reporting feature 0x13b it also adds a
 * fourth SAML radio and a SAML identity provider section. The widgets are package-private fields,
 * which ClientlessBasicPage hands to the editors that load and save them. This class only builds
 * the layout and the enable rules between the method radios and the AAA row.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class ClientlessBasicFieldsPanel extends JPanel {
    JTextField nameField = new JTextField();

    JButton selectButton = new JButton("Select...");

    JCheckBox useLocalOnFailCheckBox = new JCheckBox("Use LOCAL if Server Group fails");

    JButton manageAaaButton = new JButton("Manage...");

    JComboBox aaaServerGroupCombo = new JComboBox();

    JTextField aliasesField = new JTextField();

    JComboBox groupPolicyCombo = new JComboBox();

    JCheckBox clientlessSslCheckBox = new JCheckBox("Enable clientless SSL VPN protocol");

    JButton manageGroupPolicyButton = new JButton("Manage...");


    JRadioButton aaaRadio = new JRadioButton("AAA");

    JRadioButton certificateRadio = new JRadioButton("Certificate");

    /**
     * Its text is set in buildLayout, because the label depends on the device feature check.
     */
    JRadioButton aaaAndCertRadio = new JRadioButton();

    JRadioButton samlRadio = new JRadioButton("Saml");



    JTextField interfacesField = new JTextField();

    JButton selectInterfacesButton = new JButton("Select...");

    JComboBox dnsServerGroupCombo = new JComboBox();

    JButton manageDnsButton = new JButton("Manage...");

    JComboBox samlServerCombo = new JComboBox();

    JButton manageSamlButton = new JButton("Manage...");

    JTextField netbiosServersField = new JTextField(20);

    JTextField netbiosDomainField = new JTextField(20);

    /**
     * Any exception from building the layout is printed and swallowed, so the constructor returns
     * a panel even if layout stops partway.
     */
    ClientlessBasicFieldsPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        aliasesField.setToolTipText("comma, semicolon or space delimited aliases");
        interfacesField.setToolTipText("comma, semicolon  or space delimited interface names");
        // When feature 0x13b is present, the four-radio row below is used and this radio gets the
        // longer label.
        if (MainFrameController.currentDevice().hasFeature(0x13b)) {
            aaaAndCertRadio.setText("AAA and Certificate");
        } else {
            aaaAndCertRadio.setText("Both");
        }
        // A small nested form that holds the method radios; its panel becomes the field of the
        // 'Method:' row.
        ExtendedFormBuilder urlFormBuilderRoot = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref");

        // Without feature 0x13b, samlRadio is never placed on screen, although ClientlessBasicPage
        // still passes it to the authentication method editor.
        if (MainFrameController.currentDevice().hasFeature(0x13b)) {
            urlFormBuilderRoot.appendLineAll(aaaRadio, certificateRadio, aaaAndCertRadio, samlRadio);
        } else {
            urlFormBuilderRoot.appendLineTriple(aaaRadio, certificateRadio, aaaAndCertRadio);
        }


        // The main form fills this panel with five columns: a label, a gap, a field at least
        // 200dlu wide that grows, a gap, and a trailing column for the Manage buttons of the
        // paired rows.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, min(200dlu;pref):grow, rgap, pref", this, true);


        formBuilder.appendLabelledLine("Name:", nameField);
        formBuilder.appendLabelledLine("Aliases: ", aliasesField);
        formBuilder.appendSeparator("Authentication");
        formBuilder.appendLabelledLine("Method:", urlFormBuilderRoot.getPanel());
        formBuilder.appendLabelledLinePair("AAA Server Group:", aaaServerGroupCombo, manageAaaButton);
        formBuilder.appendLabelledLine("", useLocalOnFailCheckBox);


        formBuilder.appendSeparator("DNS");

        formBuilder.appendLabelledLinePair("Server Group:", dnsServerGroupCombo, manageDnsButton);
        formBuilder.appendLabelledLineWithSpan("", new JLabel("(Following fields are attributes of the DNS server group selected above.)"), 4);
        formBuilder.appendLabelledLine("", this.buildNetbiosPanel());

        formBuilder.appendSeparator("Default Group Policy");
        formBuilder.appendLabelledLinePair("Group Policy:", groupPolicyCombo, manageGroupPolicyButton);
        formBuilder.appendLabelledLineWithSpan("", new JLabel("(Following field is an attribute of the group policy selected above.)"), 4);
        formBuilder.appendLabelledLine("", clientlessSslCheckBox);
        // The SAML server row appears only under the same feature check that adds the SAML radio.
        if (MainFrameController.currentDevice().hasFeature(0x013B)) {
            formBuilder.appendSeparator("SAML Identity Provider ");

            formBuilder.appendLabelledLinePair("SAML Server :", samlServerCombo, manageSamlButton);
        }
        addAuthMethodListeners();
    }

    /**
     * Selecting either the certificate radio or the SAML radio disables the AAA server group row
     * and the fallback checkbox. The DESELECTED event from that same radio enables them again.
     */
    private void addAuthMethodListeners() {
        certificateRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                ExtendedFormBuilder.setRowEnabled(aaaServerGroupCombo, !checked);
                // Worked example: certificate deselected with combo index 2 gives checked=false,
                // so the row is enabled and the checkbox is enabled. With index 0 the checkbox
                // stays disabled.
                useLocalOnFailCheckBox.setEnabled(!checked && aaaServerGroupCombo.getSelectedIndex() != 0);
            }
        });
        samlRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                ExtendedFormBuilder.setRowEnabled(aaaServerGroupCombo, !checked);
                useLocalOnFailCheckBox.setEnabled(!checked && aaaServerGroupCombo.getSelectedIndex() != 0);

            }
        });
    }

    /**
     * A nested two-row form for the NetBIOS servers and domain name, placed under the note that
     * marks them as attributes of the selected DNS group.
     */
    private JPanel buildNetbiosPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow");
        builder.appendLabelledLine("Servers:", netbiosServersField);
        builder.appendLabelledLine("Domain Name:", netbiosDomainField);
        return builder.getPanel();
    }
} // End com.cisco.pdm.clientless.ui.ClientlessBasicFieldsPanel.java

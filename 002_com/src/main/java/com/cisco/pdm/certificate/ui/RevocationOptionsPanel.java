/*
 * Builds a panel of trustpoint options: CRL cache and enforcement settings, an optional CRL check
 * choice, OCSP interface and server settings, validation-usage checkboxes and certificate
 * acceptance options. Sections are appended top to bottom to a single FormBuilder, and some appear
 * only after device feature, firewall type and version checks through MainFrameController and
 * AsdmDeviceUtils. The controls are package-private and have no listeners here, so another class
 * reads and fills them.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Revocation, validation usage and other options of a trustpoint.
 */
class RevocationOptionsPanel extends JPanel {
    TitledPanel crlForm = new TitledPanel();
    TitledPanel ocspForm = new TitledPanel();
    JTextField cacheRefreshField = new JTextField();
    JCheckBox enforceNextUpdateBox = new JCheckBox("Enforce next CRL update");
    JCheckBox interfaceBox = new JCheckBox("Interface");
    JComboBox<String> interfaceCombo = new JComboBox<String>();
    JTextField ocspInterfaceUrlField = new JTextField();
    JTextField ocspServerField = new JTextField();
    JLabel httpPrefixLabel = new JLabel("http://");
    JCheckBox disableNonceBox = new JCheckBox("Disable nonce extension");
    JCheckBox acceptIssuedBox = new JCheckBox("Accept certificates issued by this CA");
    JCheckBox acceptSubordinateBox = new JCheckBox("Accept certificates issued by the subordinate CAs of this CA");
    JCheckBox sslClientBox = new JCheckBox("SSL Client");
    JCheckBox sslServerBox = new JCheckBox("SSL Server");
    JCheckBox ipsecClientBox = new JCheckBox("IPsec Client");
    JLabel crlCheckLabel = new JLabel("CRL Check:");
    JRadioButton noneButton = new JRadioButton("None");
    JRadioButton optionalButton = new JRadioButton("Optional");
    JRadioButton requiredButton = new JRadioButton("Required");
    ButtonGroup crlCheckGroup = new ButtonGroup();
    JPanel crlPanel = new JPanel();
    JPanel ocspServerPanel = new JPanel();
    JPanel interfacePanel = new JPanel();
    JPanel crlCheckPanel = new JPanel();
    JPanel ocspPanel = new JPanel();
    JPanel validationPanel = new JPanel();
    FormBuilder layout;

    /**
     * Layout exceptions are printed rather than thrown, so a failure leaves a partly built panel.
     */
    public RevocationOptionsPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // The three CRL check radios share one group, so at most one can be selected; none is
        // selected here.
        crlCheckGroup.add(requiredButton);
        crlCheckGroup.add(noneButton);
        crlCheckGroup.add(optionalButton);
        // IPsec and SSL client usage start selected; SSL server starts cleared.
        sslClientBox.setSelected(true);
        ipsecClientBox.setSelected(true);
        cacheRefreshField.setColumns(5);
        // form
        layout = new FormBuilder("pref:grow", this, true);
        // crl options
        layout.appendSeparator("CRL options");
        layout.appendText("Specify the certificate revocation list parameters.");
        FormBuilder crlBuilder = new FormBuilder("pref, lgap, pref, lgap, pref", crlPanel);
        crlBuilder.append("Cache Refresh Time:", cacheRefreshField);
        crlBuilder.append("minutes");
        layout.add(crlBuilder.getPanel());
        layout.add(enforceNextUpdateBox);
        // ocsp server
        FormBuilder ocspBuilder = new FormBuilder("pref", ocspPanel);
        ocspBuilder.appendText("Specify the Online Certificate Status Protocol (OCSP)  parameters.");
        FormBuilder interfaceBuilder = new FormBuilder("indent, pref, urgap, pref, lgap, pref:grow", interfacePanel);
        interfaceBuilder.addComponent(InputValidator.wrapInPanel(interfaceBox), interfaceBuilder.getColumnCount() - 1);
        interfaceBuilder.nextRow();
        interfaceBuilder.append("Interface Name:");
        interfaceBuilder.add(interfaceCombo);
        interfaceBuilder.append("Server URL:   http://");
        interfaceBuilder.add(ocspInterfaceUrlField);
        FormBuilder serverBuilder = new FormBuilder("pref, urgap, pref, lgap, pref:grow", ocspServerPanel);
        serverBuilder.append("Server URL:");
        serverBuilder.addLabeled("http://", ocspServerField);
        ocspBuilder.add(interfacePanel);
        ocspBuilder.add(ocspServerPanel);
        ocspBuilder.add(disableNonceBox);
        // Runs after the enforce-next-update box and before the OCSP separator, so the CRL check
        // row lands in the CRL section.
        addCrlCheckSection();
        // The OCSP section is added for every firewall type except the one named in this
        // comparison; the OCSP panel itself is built either way.
        if(!"FWSM".equals(AsdmDeviceUtils.getFirewallType())) {
            layout.appendSeparator("OCSP options");
            layout.add(ocspPanel);
        }
        // validation usage options
        layout.appendSeparator("Validation Usage");
        FormBuilder validationBuilder = new FormBuilder("pref, rgap, pref, rgap, pref, rgap, pref:grow", validationPanel);
        validationBuilder.appendWrappedText("Specify the type of connections that can be validated by this CA.", 7);
        // Devices passing isVersionAtLeast9 get all three usage boxes in one row; for others
        // sslServerBox is never shown and stays cleared.
        if (CaTrustpoint.isVersionAtLeast9(MainFrameController.currentDevice())) {
            validationBuilder.addRow(ipsecClientBox, sslClientBox, sslServerBox);
        } else {
            validationBuilder.addPair(ipsecClientBox, sslClientBox);
        }
        layout.add(validationPanel);
        // accept certs
        layout.appendSeparator("Other Options");
        layout.add(acceptIssuedBox);
        layout.add(acceptSubordinateBox);
        layout.setDefaultDialogBorder();
    }

    /**
     * Adds the CRL check radios under a "CRL Check:" label only when feature 456 is not enabled.
     * It appends to layout, so it must run after buildLayout has created it, at the point where
     * the row belongs.
     */
    public void addCrlCheckSection() {
        if (!MainFrameController.currentDevice().isFeatureEnabled(456)) {
            FormBuilder crlCheckbuilder = new FormBuilder("pref, lgap, pref, urgap, pref, urgap, pref", crlCheckPanel);
            crlCheckbuilder.append("CRL Check:", noneButton);
            crlCheckbuilder.append(optionalButton, requiredButton);
            layout.add(crlCheckPanel);
        }
    }
}

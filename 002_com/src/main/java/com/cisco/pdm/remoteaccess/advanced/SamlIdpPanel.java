/*
 * Form for SAML identity provider settings: an entity ID, sign-in, sign-out and base URLs each
 * split into an http/https scheme combo and a text field, certificate and signature combos, a
 * request timeout and optional checkboxes. The constructor only builds and lays out widgets; apart
 * from the scheme combos they start empty, and their package-visible fields are for other code to
 * fill and read. Several rows are added only when the current device supports a given feature, so
 * the visible controls vary by device. The clock-skew field and label stay hidden until their
 * checkbox is selected.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.ui.swing.form.FormPanelBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel is used to set SAML idp info for wizard and dialog.
 */

public class SamlIdpPanel extends JPanel {

    JLabel idpEntityLabel = new JLabel("IDP Entity ID:");
    TextOrLabelPanel entityIdField = new TextOrLabelPanel();
    JComboBox signInScheme = new JComboBox();
    JComboBox signOutScheme = new JComboBox();
    JComboBox baseScheme = new JComboBox();
    JLabel signInSeparator = new JLabel("://");
    JLabel signOutSeparator = new JLabel("://");
    JLabel baseSeparator = new JLabel("://");
    BoundedTextField signInUrlField = new BoundedTextField();
    BoundedTextField signOutUrlField = new BoundedTextField();
    BoundedTextField baseUrlField = new BoundedTextField();
    JComboBox signatureCombo = new JComboBox();
    JComboBox idpCertCombo = new JComboBox();
    JComboBox spCertCombo = new JComboBox();
    JComboBox requestSigCombo = new JComboBox();
    NumericField requestTimeoutField = new NumericField();
    JLabel timeoutSecondsLabel = new JLabel("seconds (1-7200)");
    JCheckBox validateSignatureCheck = new JCheckBox("Enable Validate IdP response signature");
    JLabel idpCertLabel = new JLabel("Identity Provider Certificate");
    JLabel spCertLabel = new JLabel("Service Provider Certificate:");
    JLabel requestSigLabel = new JLabel("Request Signature:");
    JCheckBox internalOnlyCheck = new JCheckBox("Enable IdP only accessible on Internal Network");
    JCheckBox reauthCheck = new JCheckBox("Request IdP re-authentication at login");
    JCheckBox clockSkewCheck = new JCheckBox("Clock-Skew");
    NumericField clockSkewField = new NumericField();
    JLabel clockSkewLabel = new JLabel("seconds (1-180)");

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    public SamlIdpPanel() {

        entityIdField.setColumnCount(37);
        signInUrlField.setColumns(27);
        signOutUrlField.setColumns(27);
        baseUrlField.setColumns(27);
        requestTimeoutField.setColumns(5);
        clockSkewField.setColumns(5);

        // A fixed preferred size gives both certificate combos the same width whatever their items
        // are.
        idpCertCombo.setPreferredSize(new Dimension(237, 20));
        spCertCombo.setPreferredSize(new Dimension(237, 20));

        // Starts unchecked with the field and label hidden, matching the state the listener below
        // would set, since that listener only reacts to later changes.
        clockSkewCheck.setSelected(false);
        clockSkewField.setVisible(false);
        clockSkewLabel.setVisible(false);

        // Each URL row gets its own builder with the same column spec, so scheme, separator and
        // text field line up across the three rows.
        FormPanelBuilder urlPairBuilder = new FormPanelBuilder("pref, 12dlu, pref, lgap, pref");
        // Each combo gets both schemes; the first item added, http, becomes the initial selection.
        signInScheme.addItem(SCHEME_HTTP);
        signInScheme.addItem(SCHEME_HTTPS);
        signOutScheme.addItem(SCHEME_HTTP);
        signOutScheme.addItem(SCHEME_HTTPS);
        baseScheme.addItem(SCHEME_HTTP);
        baseScheme.addItem(SCHEME_HTTPS);

        urlPairBuilder.appendPair(
                InputValidator.labelledPanelWithLabel(signInScheme, signInSeparator),
                signInUrlField);

        FormPanelBuilder signOutUrlPairBuilder = new FormPanelBuilder("pref, 12dlu, pref, lgap, pref");
        signOutUrlPairBuilder.appendPair(
                InputValidator.labelledPanelWithLabel(signOutScheme, signOutSeparator),
                signOutUrlField);

        FormPanelBuilder baseUrlPairBuilder = new FormPanelBuilder("pref, 12dlu, pref, lgap, pref");
        baseUrlPairBuilder.appendPair(
                InputValidator.labelledPanelWithLabel(baseScheme, baseSeparator),
                baseUrlField);

        // The main form is built directly into this panel; the URL rows below span 4 columns.
        FormPanelBuilder configPanelBuilder = new FormPanelBuilder("pref, lgap, pref:grow, lgap, pref:grow", this, true);
        configPanelBuilder.setDefaultBorder();

        configPanelBuilder.append(
                InputValidator.wrapInPanel(idpEntityLabel),
                2);
        configPanelBuilder.appendWide(InputValidator.wrapInPanel(entityIdField));
        configPanelBuilder.nextLine();
        configPanelBuilder.appendSeparator("Settings");
        configPanelBuilder.append("Sign In URL:",
                InputValidator.wrapInPanel(urlPairBuilder.getPanel()),
                4);

        configPanelBuilder.append("Sign Out URL:",
                InputValidator.wrapInPanel(signOutUrlPairBuilder.getPanel()),
                4);

        configPanelBuilder.appendLabeledRow("Base URL",
                InputValidator.wrapInPanel(baseUrlPairBuilder.getPanel()),
                4);

        configPanelBuilder.appendPair(idpCertLabel, idpCertCombo);
        configPanelBuilder.appendPair(spCertLabel, spCertCombo);

        // With feature 384 the request signature combo comes before the timeout and the
        // validate-signature checkbox is left out; without it the timeout comes first, followed by
        // that checkbox.
        if (MainFrameController.currentDevice().supportsFeature(384)) {
            configPanelBuilder.appendPair(requestSigLabel, requestSigCombo);
            configPanelBuilder.appendLabeledPair("Request Timeout:", InputValidator.labelledPanelWithLabel(requestTimeoutField, timeoutSecondsLabel));
        } else {
            configPanelBuilder.appendLabeledPair("Request Timeout:", InputValidator.labelledPanelWithLabel(requestTimeoutField, timeoutSecondsLabel));
            configPanelBuilder.appendWide(validateSignatureCheck);
        }

        // The internal-network, re-authentication and clock-skew rows each depend on their own
        // feature check and are not laid out otherwise, though their widgets still exist and can
        // be read.
        if (MainFrameController.currentDevice().supportsFeature(345)) {
            configPanelBuilder.appendWide(internalOnlyCheck);
        }

        if (MainFrameController.currentDevice().supportsFeature(380)) {
            configPanelBuilder.appendWide(reauthCheck);
        }

        if (MainFrameController.currentDevice().supportsFeature(489)) {
            configPanelBuilder.appendPair(clockSkewCheck, InputValidator.labelledPanelWithLabel(clockSkewField, clockSkewLabel));
        }

        // Shows or hides the field and its label together on each toggle; setVisible keeps the
        // typed value while they are hidden.
        clockSkewCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                clockSkewField.setVisible(event.getStateChange() == ItemEvent.SELECTED);
                clockSkewLabel.setVisible(event.getStateChange() == ItemEvent.SELECTED);
            }
        });

    }
}

/*
 * Lays out the posture validation form: connection parameters (port, retry, rechallenge interval,
 * wait before a new session) and a client authentication mode chosen from three radio buttons,
 * with an indented sub-form for the clientless username and password. The components are
 * package-private fields, so other code in the package reads and sets them. The panel holds no
 * behaviour beyond building its layout.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.text.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PostureValidationPanel extends JPanel {

    WrappedLabel pvNote = new WrappedLabel();
    JLabel rechallengeLabel = new JLabel();
    NumericField rechallengeField = new NumericField();
    JLabel rechallengeUnitLabel = new JLabel();
    JLabel waitPvLabel = new JLabel();
    NumericField waitPvField = new NumericField();
    JLabel waitPvUnitLabel = new JLabel();
    JLabel retryLabel = new JLabel();
    NumericField retryField = new NumericField();
    JLabel portLabel = new JLabel();
    NumericField portField = new NumericField();
    TitledPanel inputField = new TitledPanel();
    JRadioButton clientlessRadio = new JRadioButton("Enable clientless authentication");
    JRadioButton auditRadio = new JRadioButton("Enable audit");
    JRadioButton noneRadio = new JRadioButton("None");
    ButtonGroup authModeGroup = new ButtonGroup();
    JLabel usernameLabel = new JLabel();
    BoundedTextField usernameField = new BoundedTextField();
    JLabel passwordLabel = new JLabel();
    LicensePanel passwordField = new LicensePanel();
    JLabel confirmPasswordLabel = new JLabel();
    LicensePanel confirmPasswordField = new LicensePanel();
    WrappedLabel clientlessNote = new WrappedLabel();

    /**
     * A layout failure is only printed, so the panel is still created, possibly partly built.
     */
    public PostureValidationPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        rechallengeField.setColumns(8);
        // The group makes the three mode radios mutually exclusive; none is selected at first.
        authModeGroup.add(clientlessRadio);
        authModeGroup.add(auditRadio);
        authModeGroup.add(noneRadio);
        // The column spec gives five columns (label, gap, field, gap, growing column), so a span
        // of 5 covers the whole row and a span of 3 runs from the field column to the right edge.
        FormBuilder builder = new FormBuilder("pref, lgap, pref, lgap, pref:grow", this, true);
        builder.appendSeparator("Connection parameters");
        pvNote.setText("After authentication and authorization of a remote host, the security appliance sends a posture validation (PV) request. If PV succeeds, the security appliance replaces the default group policy.");
        builder.appendSpanned(pvNote, 5);
        builder.nextParagraph();
        rechallengeUnitLabel.setText("seconds");
        waitPvUnitLabel.setText("seconds");
        // The builder returns the labels it creates, replacing the JLabel objects assigned at
        // declaration.
        portLabel = builder.appendLabeled("Port:", portField);
        retryLabel = builder.appendLabeled("Retry if no response:", retryField);
        rechallengeLabel = builder.appendLabeledWithUnit("Rechallenge Interval:", rechallengeField, rechallengeUnitLabel);
        waitPvLabel = builder.appendLabeledWithUnit("Wait before new PV session:", waitPvField, waitPvUnitLabel);
        builder.appendSeparator("Client Authentication");
        builder.appendSpanned(clientlessNote, 5);
        builder.nextParagraph();
        builder.appendLabeledSpanned("Client Authentication:", clientlessRadio, 3);
        FormBuilder clientlessBuilder = new FormBuilder("10dlu, pref, lgap, pref", true);
        // The text is set after the note was added to the form; it still shows because the same
        // component object is placed.
        clientlessNote.setText("If the security appliance does not receive a response from the remote device, it sends a clientless authentication request to the Access Control Server (ACS) for an access policy to apply to the device. The username and password must match the values on the ACS configured for clientless authentication.");
        usernameField.setColumns(10);
        clientlessBuilder.setIndented();
        usernameLabel = clientlessBuilder.appendLabeled("Clientless Username:", usernameField);
        passwordLabel = clientlessBuilder.appendLabeled("Password:", passwordField);
        confirmPasswordLabel = clientlessBuilder.appendLabeled("Confirm password:", confirmPasswordField);
        // An empty label keeps the clientless sub-form aligned with the radio column, and adding
        // it before the audit and none radios places it directly under the clientless option.
        builder.appendLabeledSpanned("", clientlessBuilder.getPanel(), 3);
        builder.appendLabeledSpanned("", auditRadio, 3);
        builder.appendLabeledSpanned("", noneRadio, 3);
    }
}

/*
 * Builds a form of posture-validation connection settings and client authentication choices, with
 * no listeners or data loading of its own. The constructor runs initComponents, which lays
 * everything out through an ExtendedFormBuilder bound to this panel. The first described block
 * holds the port, retry, rechallenge and wait fields. The second holds three mutually exclusive
 * radio buttons, with a nested panel of username, password and confirm fields placed under the
 * clientless authentication option. The widget fields are package-private, so any class in this
 * package can reach them directly.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ClientlessAuthPanel extends JPanel {
    WrappingLabel descriptionPane = new WrappingLabel();
    JLabel rechallengeLabel = new JLabel();
    NumberField rechallengeField = new NumberField();
    JLabel rechallengeUnitLabel = new JLabel();
    JLabel waitLabel = new JLabel();
    NumberField waitField = new NumberField();
    JLabel waitUnitLabel = new JLabel();
    JLabel retryLabel = new JLabel();
    NumberField retryField = new NumberField();
    JLabel portLabel = new JLabel();
    NumberField portField = new NumberField();
    TitledPanel clientAuthPanel = new TitledPanel();
    JRadioButton clientlessAuthButton = new JRadioButton("Enable clientless authentication");
    JRadioButton auditButton = new JRadioButton("Enable audit");
    JRadioButton noneButton = new JRadioButton("None");
    ButtonGroup authGroup = new ButtonGroup();
    JLabel clientlessUserLabel = new JLabel();
    TextField clientlessUserField = new TextField();
    JLabel clientlessPasswordLabel = new JLabel();
    MaskedPasswordField clientlessPasswordField = new MaskedPasswordField();
    JLabel clientlessConfirmLabel = new JLabel();
    MaskedPasswordField clientlessConfirmField = new MaskedPasswordField();
    WrappingLabel clientlessDescription = new WrappingLabel();

    /**
     * Constructor.
     */
    public ClientlessAuthPanel() {
        // Exceptions from layout are printed rather than thrown, so a failure leaves the panel
        // holding only the rows added before it.
        try {
            this.initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {

        rechallengeField.setColumns(8);
        // One ButtonGroup makes the three options exclusive; none is selected at start, so the
        // group has no selection until the user picks one.
        authGroup.add(clientlessAuthButton);
        authGroup.add(auditButton);
        authGroup.add(noneButton);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref, lgap, pref:grow", this, true);
        mainBuilder.appendSeparator("Connection parameters");
        descriptionPane.setText("After authentication and authorization of a remote host, "
                + "the security appliance sends a posture validation (PV) request. "
                + "If PV succeeds, the security appliance replaces the default group policy.");

        mainBuilder.appendLineWithSpan(descriptionPane, 5);
        mainBuilder.appendParagraphGap();
        rechallengeUnitLabel.setText("seconds");
        waitUnitLabel.setText("seconds");
        // The field keeps the label returned by the builder, replacing the JLabel created at
        // declaration, so later changes to portLabel reach the label actually shown.
        portLabel = mainBuilder.appendLabelledLine("Port:", portField);
        retryLabel = mainBuilder.appendLabelledLine("Retry if no response:", retryField);
        // The unit labels got their "seconds" text just above, so each pair row shows the number
        // field followed by its unit.
        rechallengeLabel = mainBuilder.appendLabelledLinePair("Rechallenge Interval:",
                rechallengeField, rechallengeUnitLabel);
        waitLabel = mainBuilder.appendLabelledLinePair("Wait before new PV session:",
                waitField, waitUnitLabel);
        mainBuilder.appendSeparator("Client Authentication");
        // clientlessDescription is added here but given its text only further down; the builder
        // holds the component itself, so the text set later still shows.
        mainBuilder.appendLineWithSpan(clientlessDescription, 5);
        mainBuilder.appendParagraphGap();
        mainBuilder.appendLabelledLineWithSpan("Client Authentication:", clientlessAuthButton, 3);
        // A separate builder holds the credential fields, so they can be placed as one panel under
        // the clientless authentication button, with a leading 10dlu column and an indent() call.
        ExtendedFormBuilder clientBuilder = new ExtendedFormBuilder(
                "10dlu, pref, lgap, pref", true);
        clientlessDescription.setText("If the security appliance does not receive a response from "
                + "the remote device, it sends a clientless authentication request to the "
                + "Access Control Server (ACS) for an access policy to apply to the device. "
                + "The username and password must match the values on the ACS configured for "
                + "clientless authentication.");
        clientlessUserField.setColumns(10);
        clientBuilder.indent();
        clientlessUserLabel = clientBuilder.appendLabelledLine("Clientless Username:", clientlessUserField);
        clientlessPasswordLabel = clientBuilder.appendLabelledLine("Password:",
                clientlessPasswordField);
        clientlessConfirmLabel = clientBuilder.appendLabelledLine("Confirm password:",
                clientlessConfirmField);
        // An empty label text keeps the nested credential panel, the audit button and the none
        // button lined up under the clientless authentication button above.
        mainBuilder.appendLabelledLineWithSpan("", clientBuilder.getPanel(), 3);
        mainBuilder.appendLabelledLineWithSpan("", auditButton, 3);
        mainBuilder.appendLabelledLineWithSpan("", noneButton, 3);
    }

}

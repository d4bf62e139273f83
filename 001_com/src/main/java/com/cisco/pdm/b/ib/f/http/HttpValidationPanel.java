/*
 * Lays out the HTTP protocol checks page. It holds a body match maximum field and a protocol
 * violation checkbox, with the caller's action controls indented beneath it in a titled Actions
 * panel. It also holds a spoof server checkbox with its label and text field. The widgets are
 * package-visible so the controller can fill, read and enable them directly. Layout exceptions are
 * printed rather than thrown.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.swing.field.NumberField;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * HTTP protocol checks view.
 * Handles layout of widgets. UI validation is cared by controller.
 */
public class HttpValidationPanel extends JPanel {
    JCheckBox protocolCheckBox = new JCheckBox("Check for protocol violations");
    TitledPanel actionsPanel = new TitledPanel("Actions");
    JCheckBox spoofServerBox = new JCheckBox("Spoof server string");
    JLabel spoofLabel = new JLabel("Spoof String:");
    JTextField spoofField = new JTextField();
    NumberField bodyMatchField = new NumberField();

    public HttpValidationPanel(JPanel actions) {
        try {
            layoutComponents();
            actionsPanel.add(actions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        // The spoof field is 80 columns wide, the same as the 80-character limit the controller
        // reports in its error message.
        bodyMatchField.setColumns(10);
        spoofField.setColumns(80);

        // Remove actionsPanel default insets to lay controls flush left/top.
        actionsPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));

        ExtendedFormBuilder maxPanel = new ExtendedFormBuilder("pref, lgap, pref");
        maxPanel.appendLabelledLine("Body Match Maximum:", bodyMatchField);

        ExtendedFormBuilder form = new ExtendedFormBuilder("indent, pref, lgap, default, filler", this);

        // Full-width rows span all five columns of the spec, and the indented actions panel spans
        // the remaining four.
        form.appendLineWithSpan(maxPanel.getPanel(), 5);
        form.appendLineWithSpan(protocolCheckBox, 5);
        form.indent();
        form.appendLineWithSpan(actionsPanel, 4);
        form.unindent();
        form.appendLineWithSpan(spoofServerBox, 5);
        form.indent();
        form.appendLinePair(spoofLabel, spoofField);
    }
}

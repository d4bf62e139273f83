package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form of the Service Acceleration idle timeout (ConnectionTimeoutPanel2): a check box that sets
 * the timeout explicitly, the timeout field (h:mm:ss) and its unit label.
 */
public class ConnectionTimeoutForm extends JPanel {
    JCheckBox enableBox = new JCheckBox("Specify the connection idle timeout");
    JTextField timeoutField = new JTextField(15);
    JLabel unitLabel = new JLabel("hh:mm:ss");

    public ConnectionTimeoutForm() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this);
        builder.setDefaultDialogBorder();
        builder.appendLineWithSpan(enableBox, 6);
        builder.appendLabelledLinePair("Idle Timeout:", timeoutField, unitLabel);
    }
}

/*
 * Swing form for one agent. It has a name field and a fixed type label, a host section with an
 * authentication checkbox and credential fields, and a keepalive section with two number fields
 * and their range hints. The fields are package-private so VmAttributeAgentEditor can fill, read
 * and validate them. The form has no behaviour of its own: the editor fills the password-type
 * combo and toggles the credential fields.
 */
package com.cisco.pdm.vmattribute;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class VmAttributeAgentForm extends JPanel
{
    JTextField agentNameField;
    JTextField hostField;
    JTextField userField;
    JPasswordField passwordField;
    public JComboBox<String> passwordTypeCombo;
    NumberField retryIntervalField;
    NumberField retryCountField;
    /**
     * Text hints only; the same ranges are enforced in the editor's checkInput, so the two must
     * change together.
     */
    JLabel retryIntervalRangeLabel= new JLabel("(1 - 65535)");
    JLabel retryCountRangeLabel = new JLabel("(1 - 32)");
    JCheckBox enableAuthCheckBox;

    public VmAttributeAgentForm(ManagerApplet context)
    {
        this.agentNameField = new JTextField(15);
        this.hostField = new JTextField(15);
        this.userField = new JTextField(15);
        this.passwordField = new JPasswordField(15);
        retryIntervalField = new NumberField( 5,5);
        retryCountField = new NumberField(2,2);
        retryIntervalField.setFieldName("Retry Interval");
        retryCountField.setFieldName("Retry Count");

        enableAuthCheckBox = new JCheckBox("Enable IP address and authentication credential");
        passwordTypeCombo = new JComboBox<>();
        FormBuilder fb = new FormBuilder("pref, lgap, filler", this);
        fb.addLabeled("Agent Name:", agentNameField);
        fb.addLabeled("Agent Type:", new JLabel("esxi"));

        fb.appendSeparator("Host Information");

        // The leading indent column sets the credential rows in under the checkbox, which spans
        // all four columns.
        FormBuilder hostPanelBuilder = new FormBuilder("indent,pref, lgap, filler");
        hostPanelBuilder.addSpanning(enableAuthCheckBox, 4);
        hostPanelBuilder.nextRow();
        hostPanelBuilder.addLabeled("DNS Host name/IP Address:", this.hostField);
        hostPanelBuilder.addLabeled("User Name:", this.userField);
        hostPanelBuilder.addLabeled("Password Type:", this.passwordTypeCombo);
        hostPanelBuilder.addLabeled("Password:", this.passwordField);
        fb.addSpanning(hostPanelBuilder.getPanel(), 3);

        // Each number field gets its own small panel, so it sits beside its range hint within one
        // labelled row.
        FormBuilder retryTimerPanelBuilder = new FormBuilder("pref, lgap, pref");
        retryTimerPanelBuilder.addPair(this.retryIntervalField, retryIntervalRangeLabel);

        fb.appendSeparator("Keepalive Information");
        fb.addLabeled("Retry Interval:", retryTimerPanelBuilder.getPanel());

        FormBuilder retryCountPanelBuilder = new FormBuilder("pref, lgap, pref");
        retryCountPanelBuilder.addPair(this.retryCountField, this.retryCountRangeLabel);
        fb.addLabeled("Retry Count:", retryCountPanelBuilder.getPanel());
    }
}

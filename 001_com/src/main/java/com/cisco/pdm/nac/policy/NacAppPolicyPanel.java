/*
 * Lays out the NAC App policy form and exposes its widgets as package-private fields that
 * NacAppPolicyEditor reads and changes directly. The constructor builds the layout once; if
 * building fails, the exception is printed and the panel may be left only partly laid out.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NacAppPolicyPanel extends JPanel {
    WrappingLabel descriptionLabel = new WrappingLabel("Configure NAC APP policy parameters.");
    /**
     * Label fields stay null until buildLayout stores the labels returned by the form builder; the
     * editor enables and disables camLabel, interfaceLabel and communityLabel together with their
     * fields.
     */
    JLabel policyNameLabel;
    /**
     * The editor makes this non-editable and disabled when an existing policy is loaded.
     */
    TextOrLabelPanel policyName = new TextOrLabelPanel();
    JLabel spareLabel;
    /**
     * The editor listens to this box to switch the CAM field group on and off.
     */
    JCheckBox configureCamBox = new JCheckBox("Configure CAM");
    JLabel authVlanLabel;
    NumberField authVlanField = new NumberField(5);
    JLabel casLabel;
    TextField casField = new TextField();
    JLabel camLabel;
    TextField camField = new TextField();
    JLabel communityLabel;
    TextField communityField = new TextField();
    JLabel timeoutLabel;
    NumberField timeoutField = new NumberField(5);
    JLabel interfaceLabel;
    /**
     * Filled by the editor from the current device's interfaces, not here.
     */
    JComboBox interfaceBox = new JComboBox<>();

    public NacAppPolicyPanel() {
        // Any exception from buildLayout is caught and printed, so constructing the panel never
        // throws.
        try {
            this.buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    void buildLayout() throws Exception {
        // Widens the CAS field before it is added to the layout.
        this.casField.setColumns(15);
        // This builder places its rows directly on this panel.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", this);
        builder.appendSpanning(this.descriptionLabel, 5);
        // Two empty labeled rows add space below the description.
        builder.appendLabeled("", new JLabel());
        builder.appendLabeled("", new JLabel());
        this.policyNameLabel = builder.appendLabeled("Policy Name:", this.policyName);
        this.authVlanLabel = builder.appendLabeled("Authentication VLAN ID:", this.authVlanField);
        this.casLabel = builder.appendLabeled("Clean Access Server:", this.casField);
        this.timeoutLabel = builder.appendLabeledWithTrailer("Timeout", this.timeoutField, new JLabel("minutes"));
        builder.appendSeparator("Clean Access Manager (CAM)");
        builder.appendComponent(this.configureCamBox);
        // The leading spaces indent the CAM fields under the Configure CAM check box.
        this.camLabel = builder.appendLabeled("    Clean Access Master:", this.camField);
        this.interfaceLabel = builder.appendLabeled("    Interface:", this.interfaceBox);
        this.communityLabel = builder.appendLabeled("    Community String:", this.communityField);
    }
}

/*
 * Form for one SNMP map: a required name field above a section of four check boxes, one per SNMP
 * version. SnmpMapEditor reads and writes these package-private components directly, treating a
 * checked box as that version being disallowed.
 */
package com.cisco.pdm.b.snmp.map;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel for creating and editing SNMP Version maps.
 */
public class SnmpVersionPanel extends JPanel {
    /**
     * Marked required during layout; the editor separately checks its length and uniqueness.
     */
    TextField nameField = new TextField();
    WrappingLabel descriptionArea = new WrappingLabel();
    /**
     * Labels name the versions, but a checked box stores the matching deny flag.
     */
    JCheckBox snmpV1Box = new JCheckBox("SNMP version 1");
    JCheckBox snmpV2Box = new JCheckBox("SNMP version 2 (party based)");
    JCheckBox snmpV2cBox = new JCheckBox("SNMP version 2c (community based)");
    JCheckBox snmpV3Box = new JCheckBox("SNMP version 3");

    public SnmpVersionPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    void buildLayout() throws Exception {

        descriptionArea.setText("Specify the SNMP protocol " +
                                "versions to disallow through the device.  By " +
                                "default, all SNMP versions are allowed.  The " +
                                "connection will be closed if the traffic " +
                                "contains any disallowed versions.");
        nameField.setRequired(true);
        // The description and check boxes are built in their own panel first, then placed as a
        // single block in the main form.
        ExtendedFormBuilder checkBoxesBuilder = new ExtendedFormBuilder(
            "pref, filler", true
        );
        checkBoxesBuilder.appendLineWithSpan(descriptionArea, 2);
        checkBoxesBuilder.appendLine(snmpV1Box);
        checkBoxesBuilder.appendLine(snmpV2Box);
        checkBoxesBuilder.appendLine(snmpV2cBox);
        checkBoxesBuilder.appendLine(snmpV3Box);

        // Three columns: label, gap, and a field column that grows with the dialog.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref:grow", this
        );
        builder.appendLabelledLine("Name:", nameField);
        builder.appendSeparator("Disallowed SNMP Versions");

        // Spanning all three columns lets the check-box block use the full width below the
        // separator.
        builder.appendLineWithSpan(checkBoxesBuilder.getPanel(), 3);
    }
}

/*
 * Builds a Swing form for DHCP client DNS update settings: an interface and update-method combo, a
 * hostname field, and three mutually exclusive radio buttons choosing which records the DHCP
 * server updates. The constructor creates the radio buttons and then calls buildLayout, which lays
 * out a nested records sub-panel and embeds it at the bottom of the main form built directly on
 * this panel. The component fields are package-private and have no listeners here, so other
 * classes in the package read and fill them.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * "DHCP Client" Configuration panel.
 */
public class DnsUpdatePanel2 extends JPanel {
   // Components used in this panel.
   JComboBox   interfaceCombo = new JComboBox();
   JComboBox   updateMethodCombo = new JComboBox();
   JTextField  hostnameField = new JTextField();
   ButtonGroup recordGroup = new ButtonGroup();
   /**
    * Assigned in the constructor rather than at declaration, and each must be set before
    * buildLayout runs because the group and builders use them.
    */
   JRadioButton ptrOnlyRadio;
   JRadioButton bothRecordsRadio;
   JRadioButton noRecordsRadio;
   WrappingLabel infoText = new WrappingLabel();

    public DnsUpdatePanel2() {
        this.ptrOnlyRadio = new JRadioButton("Default (PTR records only)");
        this.bothRecordsRadio = new JRadioButton("Both (PTR  and A records)");
        this.noRecordsRadio = new JRadioButton("None");

        try {
            // Any exception is only printed, leaving the panel with whatever rows were appended
            // before the failure.
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the GUI.
     */
    private void buildLayout() throws Exception {

        infoText.setText("Specify which DNS records the DHCP client should request to be updated by the DHCP server. " +
                "DHCP Client settings are relevant only if the associated interface has DHCP enabled.");
        hostnameField.setColumns(20);

        // Group for DNS records option.
        recordGroup.add(bothRecordsRadio);
        recordGroup.add(noRecordsRadio);
        // Grouping makes the three choices exclusive; no button is selected here, so the group
        // starts with none chosen until a caller selects one.
        recordGroup.add(ptrOnlyRadio);

        // DNS Options sub-panel handles the DNS options.
        ExtendedFormBuilder recordsBuilder =
           new ExtendedFormBuilder("pref, lgap, pref, filler", true);
        // Four columns in the spec above, so a span of 4 lets the wrapping info text run across
        // the whole sub-panel.
        recordsBuilder.appendLineWithSpan(infoText, 4);
        String recordsLabel = "Records to Update:";
        recordsBuilder.appendLabelledLine(recordsLabel, ptrOnlyRadio);
        // Empty labels keep the second and third radio buttons aligned under the first in the
        // component column.
        recordsBuilder.appendLabelledLine("", bothRecordsRadio);
        recordsBuilder.appendLabelledLine("", noRecordsRadio);

        // Main panel has the controls described above.
        ExtendedFormBuilder builder =
           new ExtendedFormBuilder("pref, lgap, pref, filler", this);
        builder.appendLabelledLine("Interface:", interfaceCombo);
        builder.appendLabelledLine("Update Method:", updateMethodCombo);
        builder.appendLabelledLine("Hostname:", hostnameField);
        builder.appendSeparator("DHCP Server Record Updates");
        // Span 4 again matches the four-column spec, so the records sub-panel fills the full width
        // below the separator.
        builder.appendLineWithSpan(recordsBuilder.getPanel(), 4);
    }
}

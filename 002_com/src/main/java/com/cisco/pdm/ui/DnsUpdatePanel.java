/*
 * Lays out a DHCP client DNS update form on this panel. The form has interface, update method and
 * hostname inputs, then a separator and a nested panel that holds a wrapped explanation and three
 * radio buttons for the records the server should update. The nested panel is built first by its
 * own FormBuilder and then spanned across the main form. The fields are package-private and get no
 * listeners or values here.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DnsUpdatePanel extends JPanel
{
    JComboBox interfaceCombo = new JComboBox();
    JComboBox updateMethodCombo = new JComboBox();
    JTextField hostnameField = new JTextField();
    ButtonGroup recordGroup   = new ButtonGroup();
    JRadioButton defaultRecordsRadio = new JRadioButton("Default (PTR records only)");
    JRadioButton bothRecordsRadio    = new JRadioButton("Both (PTR  and A records)");
    JRadioButton noneRecordsRadio    = new JRadioButton("None");
    WrappedLabel   infoText = new WrappedLabel();

    public DnsUpdatePanel()
    {
        // Layout failures are printed and swallowed, so construction still completes even if the
        // panel is only partly built.
        try
        {
            layoutComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private void layoutComponents()
            throws Exception
    {
        infoText.setText(
                "Specify which DNS records the DHCP client should request to be updated by the DHCP server. " +
                        "DHCP Client settings are relevant only if the associated interface has DHCP enabled.");
        hostnameField.setColumns(20);
        // Sharing one ButtonGroup makes the three choices mutually exclusive, and none of them is
        // selected here. The order they are added in does not set the display order, which follows
        // the appendLabeled calls below.
        recordGroup.add(bothRecordsRadio);
        recordGroup.add(noneRecordsRadio);
        recordGroup.add(defaultRecordsRadio);

        FormBuilder recordsBuilder = new FormBuilder("pref, lgap, pref, filler", true);

        // A span of 4 covers all four entries of the column spec, so the text takes the full row.
        recordsBuilder.appendSpanning(infoText, 4);
        recordsBuilder.appendLabeled("Records to Update:", defaultRecordsRadio);
        // The empty label keeps each later button in the field column, lined up under the first
        // one.
        recordsBuilder.appendLabeled("",                   bothRecordsRadio);
        recordsBuilder.appendLabeled("",                   noneRecordsRadio);

        // This builder lays out directly onto this panel, while the records builder produces a
        // separate panel that is spanned in at the end.
        FormBuilder mainBuilder = new FormBuilder("pref, lgap, pref, filler", this);

        mainBuilder.appendLabeled("Interface:", interfaceCombo);
        mainBuilder.appendLabeled("Update Method:", updateMethodCombo);
        mainBuilder.appendLabeled("Hostname:", hostnameField);
        mainBuilder.appendSeparator("DHCP Server Record Updates");
        mainBuilder.appendSpanning(recordsBuilder.getPanel(), 4);
    }
}

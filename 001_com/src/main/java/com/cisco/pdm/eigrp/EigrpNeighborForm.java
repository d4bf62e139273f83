/*
 * Form panel that lays out the fields of an EIGRP neighbor: AS and interface selectors, IP
 * address, netmask and administrative distance.
 */
package com.cisco.pdm.eigrp;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

public final class EigrpNeighborForm extends JPanel
{

    JComboBox asComboBox;
    JTextField ipAddressField;
    SubnetMaskComboBox netmaskField;
    JTextField adminDistanceField;
    JTextField extraField;
    JComboBox interfaceComboBox;

    public EigrpNeighborForm()
    {
        asComboBox = new JComboBox();
        // The column counts size the fields: 15 columns fit a dotted IPv4 address and 4 fit a
        // distance value.
        ipAddressField = new JTextField(15);
        netmaskField = new SubnetMaskComboBox();
        adminDistanceField = new JTextField(4);
        extraField = new JTextField();
        interfaceComboBox = new JComboBox();
        try
        {
            buildUi();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception
    {
        // The seven columns hold two label, gap and field groups separated by a wider gap. Each
        // append is therefore followed by a labelled-line call that completes the row.
        ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref", this);
        form.append("EIGRP AS:", asComboBox);
        form.appendLabelledLine("Interface:", interfaceComboBox);
        form.append("IP Address:", ipAddressField);
        form.appendLabelledLine("Netmask:", netmaskField);
        form.append("Adminstrative Distance:", adminDistanceField);
        form.appendLabelLine("(default 5)");
    }
}

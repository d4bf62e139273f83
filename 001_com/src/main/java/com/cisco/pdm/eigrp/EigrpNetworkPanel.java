/*
 * Form panel with one labelled row each for an EIGRP AS selector, an IP address field and a
 * netmask selector, followed by a paragraph gap. Its fields are package-visible.
 */
package com.cisco.pdm.eigrp;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

public final class EigrpNetworkPanel extends JPanel
{

    JComboBox asComboBox;
    JTextField ipAddressField;
    SubnetMaskComboBox netmaskField;
    private ExtendedFormBuilder form;

    public EigrpNetworkPanel()
    {
        asComboBox = new JComboBox();
        ipAddressField = new JTextField();
        netmaskField = new SubnetMaskComboBox();
        form = null;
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
        // The filler column takes up the remaining width, so each label and field stays at its
        // preferred size.
        form = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
        form.appendLabelledLine("EIGRP AS:", asComboBox);
        form.appendLabelledLine("IP address:", ipAddressField);
        form.appendLabelledLine("Netmask:", netmaskField);
        form.appendParagraphGap();
    }
}

/*
 * Form for a proxy ARP entry: an interface list, IP and MAC address fields, and a Proxy ARP check
 * box, laid out in label and field columns. It holds no logic; callers fill and read the
 * package-visible fields.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProxyArpPanel extends JPanel
{
    JComboBox interfaceCombo = new JComboBox();
    JTextField ipField = new JTextField();
    JTextField macField = new JTextField();
    JCheckBox proxyArpBox = new JCheckBox("Proxy ARP");

    public ProxyArpPanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        ipField.setColumns(15);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref", this);

        builder.appendLabelledLine("Interface Name:", interfaceCombo);
        builder.appendLabelledLine("IP Address:", ipField);
        builder.appendLabelledLine("MAC Address:", macField);

        // The check box sits in its own two-column panel that spans all three outer columns, so it
        // starts at the left edge instead of in the field column.
        ExtendedFormBuilder checkBuilder
                = new ExtendedFormBuilder("pref, filler");
        checkBuilder.appendLine(proxyArpBox);
        builder.appendLineWithSpan(checkBuilder.getPanel(), 3);
    }
}

/*
 * Lays out a proxy ARP entry form. Interface, IP and MAC rows sit in a labeled two-column form,
 * followed by a Proxy ARP checkbox in its own nested form. The panel only builds widgets: the
 * interface combo starts empty and no listeners are attached.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProxyArpPanel extends JPanel {
    JComboBox interfaceBox = new JComboBox();
    JTextField ipAddressField = new JTextField();
    JTextField macAddressField = new JTextField();
    JCheckBox proxyArpCheckBox = new JCheckBox("Proxy ARP");

    public ProxyArpPanel() {
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Fifteen columns fit the longest dotted IPv4 text, such as 255.255.255.255.
        ipAddressField.setColumns(15);

        FormBuilder fb = new FormBuilder("pref, lgap, pref", this);

        fb.appendLabeled("Interface Name:", interfaceBox);
        fb.appendLabeled("IP Address:", ipAddressField);
        fb.appendLabeled("MAC Address:", macAddressField);

        // The checkbox is nested with a filler column so it stays at preferred width. Spanning 3
        // covers the label, gap and field columns of the outer form.
        FormBuilder checkBuilder = new FormBuilder("pref, filler");
        checkBuilder.appendWide(proxyArpCheckBox);

        fb.appendSpanning(checkBuilder.getPanel(), 3);
    }
}

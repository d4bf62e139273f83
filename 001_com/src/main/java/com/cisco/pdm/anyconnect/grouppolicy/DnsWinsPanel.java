/*
 * Form with three rows, for DNS servers, WINS servers and domain name, each with its own Inherit
 * box beside a 20-column text field; the fields are public and have no listeners, so callers read
 * and bind them directly.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DnsWinsPanel extends JPanel {

    public JTextField dnsServersField = new JTextField(20);
    public JTextField winsServersField = new JTextField(20);
    public JTextField domainNameField = new JTextField(20);

    public JCheckBox dnsInheritCheckBox = new JCheckBox("Inherit");
    public JCheckBox winsInheritCheckBox = new JCheckBox("Inherit");
    public JCheckBox domainInheritCheckBox = new JCheckBox("Inherit");


    public DnsWinsPanel() {

        // Column spec: label, gap, Inherit box, gap, growing text field, then a filler column.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow, filler", this);

        builder.appendLabelledLinePair("DNS Servers:", dnsInheritCheckBox, dnsServersField);
        builder.appendLabelledLinePair("WINS Servers:", winsInheritCheckBox, winsServersField);
        builder.appendLabelledLinePair("Domain Name:", domainInheritCheckBox, domainNameField);

    }



}

/*
 * Lays out the server and address page of a group policy. DNS and WINS server rows are always
 * visible, while DHCP scope and default domain rows sit inside a More Options section that starts
 * collapsed. Each row pairs an Inherit checkbox with a text field, and the panel only holds these
 * widgets as package fields.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.jidesoft.pane.CollapsiblePane;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class NetworkAddressPanel extends JPanel
{
    JCheckBox inheritDnsCheck = new JCheckBox("Inherit");
    JTextField dnsServersField = new JTextField(30);
    JCheckBox inheritWinsCheck = new JCheckBox("Inherit");
    JTextField winsServersField = new JTextField(30);

    JCheckBox inheritDhcpScopeCheck = new JCheckBox("Inherit");
    JTextField dhcpScopeField = new JTextField(30);
    JCheckBox inheritDomainCheck = new JCheckBox("Inherit");
    JTextField defaultDomainField = new JTextField(30);

    /**
     * An exception from buildLayout is printed, not rethrown, so construction always completes
     * with whatever rows were added before it.
     */
    NetworkAddressPanel()
    {
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, pref, urgap, pref:grow", this, true);

        layout.appendParagraphGap();
        layout.appendLabelledLinePair("DNS Servers:", inheritDnsCheck,
                dnsServersField);
        layout.appendLabelledLinePair("WINS Servers:", inheritWinsCheck,
                winsServersField);
        
        layout.appendParagraphGap();
        layout.appendLineWithSpan(createMoreOptionsPane(), 5);
    }


    /**
     * The content panel is set on the pane before rows are added to it, and collapse(true) hides
     * those rows until the user expands the section.
     */
    private CollapsiblePane createMoreOptionsPane()
    {
        CollapsiblePane pane = new CollapsibleSection2("More Options");
        pane.collapse(true);

        JPanel panel = new JPanel();
        pane.setContentPane( panel );

        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, pref, urgap, pref:grow", panel);
        layout.appendLabelledLinePair("DHCP Scope:", inheritDhcpScopeCheck, 
                dhcpScopeField);
        layout.appendLabelledLinePair("Default Domain:", inheritDomainCheck, 
                defaultDomainField);
        // Only these two fields are named in this file; the names are what messages built from
        // getName() print.
        dhcpScopeField.setName("DHCP Scope");
        defaultDomainField.setName("Default Domain");
        
        return pane;
    }
}

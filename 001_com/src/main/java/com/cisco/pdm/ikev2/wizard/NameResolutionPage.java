/*
 * Builds the page where remote users' name resolution is set: one DnsWinsPanel supplies three
 * pairs of inherit checkbox and value field, and each pair goes to its own wizard step. All the
 * steps share the RemoteAccessConfigurator context, and the panel itself becomes the page content.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.anyconnect.grouppolicy.DnsWinsPanel;
import com.cisco.pdm.anyconnect.wizard.DefaultDomainPage;

import javax.swing.JComponent;

/**
 * DNS servers, WINS servers and default domain of the remote users (the AnyConnect wizard's DNS
 * page).
 */
public class NameResolutionPage extends AbstractIkev2Page
{
    private static final String TITLE = "Network Name Resolution Servers";

    private static final String DESCRIPTION = "This step lets you specify how domain names are resolved for the remote user "
            + "when accessing the internal network.";

    public NameResolutionPage(RemoteAccessConfigurator context)
    {
        super(TITLE, DESCRIPTION, context);
    }

    @Override
    public JComponent createWizardContent()
    {
        // The panel's fields are read directly, so each step works on the same component the user
        // sees.
        DnsWinsPanel panel = new DnsWinsPanel();
        addWizardStep(new DnsSettingsPage(context, panel.dnsInheritCheckBox, panel.dnsServersField));
        addWizardStep(new CertificateFieldBinding(context, panel.winsInheritCheckBox, panel.winsServersField));
        addWizardStep(new DefaultDomainPage(context, panel.domainInheritCheckBox, panel.domainNameField));
        // Runs only after all three steps are registered.
        updateContent();
        return panel;
    }

    @Override
    public String helpContent()
    {
        return "vpn_wiz_ikev2_dns";
    }
}

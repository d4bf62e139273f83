/*
 * Builds the page for name resolution settings. One DnsWinsPanel supplies three inherit check box
 * and field pairs, for DNS servers, WINS servers and the default domain. Each pair goes to its own
 * step, so the steps read and write the profile through those shared widgets.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.anyconnect.grouppolicy.DnsWinsPanel;
import com.cisco.pdm.wizard.page.WizardStep;

import javax.swing.JComponent;

public class DnsPage extends WizardPageBase {
    static final String TITLE = "Network Name Resolution Servers";

    static final String DESCRIPTION = "This step lets you specify how domain names are resolved for the remote user "
            + "when accessing the internal network.";

    public DnsPage(RemoteAccessProfile site2site) {
        super(TITLE, DESCRIPTION, site2site);
    }

    @Override
    public JComponent createWizardContent() {
        DnsWinsPanel panel = new DnsWinsPanel();

        steps = new WizardStep[] { new DnsServerStep(profile, panel.dnsInheritCheckBox, panel.dnsServersField),
                new ConfigSyncPage(profile, panel.winsInheritCheckBox, panel.winsServersField),
                new DefaultDomainPage(profile, panel.domainInheritCheckBox, panel.domainNameField) };

        return panel;
    }

    @Override
    public String helpContent() {
        return "anyconnect_wiz_dns";
    }
}

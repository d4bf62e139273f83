package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.NtAuthServer;
import com.cisco.pdm.ui.MessageDialogs;

/**
 * NT Domain server editor: port and domain controller, on an NtDomainParamsPanel.
 */
class SecretServerPanel extends AaaServerEditor
{

    SecretServerPanel(AaaServerGroup group)
    {
        super(group, new NtDomainParamsPanel());
    }

    @Override
    public boolean isActive()
    {
        if (!super.isActive()) return false;

        NtDomainParamsPanel panel = (NtDomainParamsPanel) this.panel;

        if (!MessageDialogs.validateIntegerField(panel, panel.serverPortField,
            AuthServerGroups.getDefaultPort(serverGroup.getProtocol())))
                return false;

        if (!MessageDialogs.validateInputField(panel, panel.domainControllerField,
            NtAuthServer.MAX_DOMAIN_LENGTH, 1))
            return false;

        return true;
    }

    @Override
    public void reset()
    {
        // super.reset must run first, because it creates the editedServer filled below.
        super.reset();

        NtDomainParamsPanel panel = (NtDomainParamsPanel) this.panel;
        NtAuthServer server = (NtAuthServer) editedServer;

        server.setPort(Integer.parseInt(panel.serverPortField.getText().trim()));
        server.setDomain(panel.domainControllerField.getText().trim());
    }

    @Override
    public void initialize(int operation, Object initialValue,
        Object auxilliaryData)
    {
        super.initialize(operation, initialValue, null);

        NtDomainParamsPanel panel = (NtDomainParamsPanel) this.panel;
        // A new entry takes its defaults from a freshly built NtAuthServer.
        NtAuthServer server =
            (originalServer != null) ? (NtAuthServer) originalServer
                : new NtAuthServer("1.1.1.1", "dummy");

        panel.serverPortField.setText(server.getPort() + "");
        panel.domainControllerField.setText(server.getDomain());
    }

    @Override
    protected AaaServerHost createServer(String serverAddress, String interfaceName)
    {
        return new NtAuthServer(serverAddress, interfaceName);
    }

}

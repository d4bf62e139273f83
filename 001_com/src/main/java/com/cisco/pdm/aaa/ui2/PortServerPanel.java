package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.SdiServerHost;
import com.cisco.pdm.ui.MessageDialogs;

/**
 * SDI server editor (AaaServerGroupPanel's "sdi" protocol): server port and retry interval, on an
 * SdiParametersPanel. As SecretServerPanel/RadiusServerEditor; the fields are those of 004's
 * gui/aaa/SdiServerPanel (port, retry interval 1-10 seconds).
 */
class PortServerPanel extends AaaServerEditor
{

    PortServerPanel(AaaServerGroup group)
    {
        super(group, new SdiParametersPanel());

        SdiParametersPanel panel = (SdiParametersPanel) this.panel;
        // Retry interval choices run from 1 to 10 seconds.
        fillSecondsCombo(panel.retryIntervalCombo);
    }

    @Override
    public boolean isActive()
    {
        if (!super.isActive()) return false;

        SdiParametersPanel panel = (SdiParametersPanel) this.panel;

        return MessageDialogs.validateIntegerField(panel, panel.serverPortField,
            AuthServerGroups.getDefaultPort(serverGroup.getProtocol()));
    }

    @Override
    public void reset()
    {
        // super.reset must run first, because it creates the editedServer filled below.
        super.reset();

        SdiParametersPanel panel = (SdiParametersPanel) this.panel;
        AaaServerHost server = editedServer;

        server.setPort(Integer.parseInt(panel.serverPortField.getText().trim()));
        server.setRetryInterval(getSelectedSeconds(panel.retryIntervalCombo));
    }

    @Override
    public void initialize(int operation, Object initialValue,
        Object auxilliaryData)
    {
        super.initialize(operation, initialValue, null);

        SdiParametersPanel panel = (SdiParametersPanel) this.panel;
        // A new entry takes its defaults from a freshly built SdiServerHost.
        AaaServerHost server =
            (originalServer != null) ? originalServer
                : new SdiServerHost("1.1.1.1", "dummy");

        panel.serverPortField.setText(server.getPort() + "");
        panel.retryIntervalCombo.setSelectedItem(formatSeconds(server.getRetryInterval()));
    }

    @Override
    protected AaaServerHost createServer(String serverAddress, String interfaceName)
    {
        return new SdiServerHost(serverAddress, interfaceName);
    }

}

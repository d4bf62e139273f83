/*
 * Edits a TACACS server host. After the base checks it validates the port, the key and, when
 * supported, the SDI messages, and maps them between a TacacsParametersPanel and a TacacsServer.
 * For an add, initialize takes its starting values from a newly constructed TacacsServer, and
 * reset copies the panel into the host that createServer built.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.TacacsServer;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.ui.MessageDialogs;

/**
 * TACACS server editor.
 * 
 */
class TacacsServerEditor extends AaaServerEditor
{

    TacacsServerEditor(AaaServerGroup group)
    {
        super(group, new TacacsParametersPanel());
    }

    @Override
    public boolean isActive()
    {
        if (!super.isActive()) return false;

        TacacsParametersPanel panel = (TacacsParametersPanel) this.panel;

        // The default port passed to the check depends on the group's protocol.
        int defaultPort = AuthServerGroups.getDefaultPort(serverGroup.getProtocol());
        if (!MessageDialogs.validateIntegerField(panel, panel.serverPortField,
            defaultPort))
                return false;

        // As in the RADIUS editor, the key length is checked only for key type 0.
        if (panel.secretKeyField.getKeyType() == 0 &&
            !MessageDialogs.validateInputField(panel, panel.secretKeyField, 128,5))
            return false;

        if (MessageTableHelper.hasAdAgentSupport() &&
            !MessageTableHelper.validateMessages(panel.sdiMessageField))
            return false;

        return true;
    }

    @Override
    public void reset()
    {
        super.reset();

        TacacsParametersPanel panel = (TacacsParametersPanel) this.panel;
        TacacsServer server = (TacacsServer) editedServer;

        server.setPort(Integer.parseInt(panel.serverPortField.getText()));
        server.setKey(new String(panel.secretKeyField.getPassword()));
        server.setKeyType(panel.secretKeyField.getKeyType());

        // The message table is read only when agent support is present, the same condition under
        // which initialize sets it up.
        if (MessageTableHelper.hasAdAgentSupport()) {
            server.getMessages().putAll(
                MessageTableHelper.getMessages(panel.sdiMessageField));
        }
    }

    @Override
    public void initialize(int operation, Object initialValue,
        Object auxilliaryData)
    {
        super.initialize(operation, initialValue, null);

        TacacsParametersPanel panel = (TacacsParametersPanel) this.panel;
        TacacsServer server =
            (originalServer != null) ? (TacacsServer) originalServer
                : new TacacsServer("1.1.1.1", "dummy");

        panel.serverPortField.setText(server.getPort() + "");
        panel.secretKeyField.setText(server.getKey());
        panel.secretKeyField.setKeyType(server.getKeyType());
        if (MessageTableHelper.hasAdAgentSupport()) {
            MessageTableHelper.setupMessageTable((LimitedStringMap) server
                .getMessages().clone(), panel.sdiMessageField);
        }
    }

    @Override
    protected AaaServerHost createServer(String serverAddress, String interfaceName)
    {
        return new TacacsServer(serverAddress, interfaceName);
    }

}

package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.KerberosServer;
import com.cisco.pdm.ui.MessageDialogs;

/**
 * Kerberos server editor: port, retry interval and realm, on a KerberosParamsPanel. The
 * Kerberos page of the KCD setup hands in its own form (built without the group row).
 */
public class KerberosServerPanel extends AaaServerEditor
{

    public KerberosServerPanel(AaaServerGroup group)
    {
        this(group, new KerberosParamsPanel());
    }

    public KerberosServerPanel(AaaServerGroup group, KerberosParamsPanel form)
    {
        super(group, form);

        // Retry interval choices run from 1 to 10 seconds.
        fillSecondsCombo(form.retryIntervalBox);
    }

    @Override
    public boolean isActive()
    {
        if (!super.isActive()) return false;

        KerberosParamsPanel panel = (KerberosParamsPanel) this.panel;

        if (!MessageDialogs.validateIntegerField(panel, panel.portField,
            AuthServerGroups.getDefaultPort(serverGroup.getProtocol())))
                return false;

        if (!MessageDialogs.validateInputField(panel, panel.realmField,
            KerberosServer.MAX_REALM_LENGTH, 1))
            return false;

        return true;
    }

    @Override
    public void reset()
    {
        // super.reset must run first, because it creates the editedServer filled below.
        super.reset();

        KerberosParamsPanel panel = (KerberosParamsPanel) this.panel;
        KerberosServer server = (KerberosServer) editedServer;

        server.setPort(Integer.parseInt(panel.portField.getText().trim()));
        server.setRetryInterval(getSelectedSeconds(panel.retryIntervalBox));
        server.setRealm(panel.realmField.getText().trim());
    }

    @Override
    public void initialize(int operation, Object initialValue,
        Object auxilliaryData)
    {
        super.initialize(operation, initialValue, null);

        KerberosParamsPanel panel = (KerberosParamsPanel) this.panel;
        // A new entry takes its defaults from a freshly built KerberosServer.
        KerberosServer server =
            (originalServer != null) ? (KerberosServer) originalServer
                : new KerberosServer("1.1.1.1", "dummy");

        panel.portField.setText(server.getPort() + "");
        panel.retryIntervalBox.setSelectedItem(formatSeconds(server.getRetryInterval()));
        panel.realmField.setText(server.getRealm());
    }

    @Override
    protected AaaServerHost createServer(String serverAddress, String interfaceName)
    {
        return new KerberosServer(serverAddress, interfaceName);
    }

}

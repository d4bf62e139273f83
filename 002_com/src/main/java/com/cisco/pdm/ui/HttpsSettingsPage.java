/*
 * Settings page for the HTTPS server: a port field above a table of interface entries taken from
 * the running config's HTTP server collection. load copies the port into the field before the base
 * class loads the table, isValid checks the port, and save writes it back. Both the Add button and
 * ensureNamedInterface depend on the current device having at least one named interface.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.HttpsPortConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

public class HttpsSettingsPage extends SettingsPanelBase
{

    private ServiceAccessPanel settings;

    public HttpsSettingsPage(PageHost host, ManagerApplet ctx, String helpTopic)
    {
        super(host, ctx, new ServiceAccessPanel(helpTopic));
        // The cast relies on contentPanel holding the ServiceAccessPanel passed to super.
        settings = (ServiceAccessPanel)contentPanel;
        settings.portField.attachApplyButton(getApplyButton());
    }

    @Override
    protected KeyedCollection getModelData()
    {
        return MainFrameController.currentDevice().getRunningConfig().getHttpServerConfig();
    }

    @Override
    protected AbstractTableModel createBoundModel()
    {
        return new InterfaceAddressTableModel("https");
    }

    @Override
    protected ConfigPage createEditor()
    {
        return new FxosEntryEditor("https");
    }

    @Override
    public void load()
    {
        // Relies on getConfig returning an HttpsPortConfig for this page; the port is set before
        // super.load so both are in place together.
        HttpsPortConfig config = (HttpsPortConfig)getConfig();
        settings.portField.setValue(config.getPort());
        super.load();
    }

    @Override
    public boolean isValid()
    {
        // Only the port is checked here; table rows are not validated by this method.
        if(!HttpsPortConfig.isValidPort(settings.portField.getValue()))
        {
            MessageDialogs.showMessage(settings, "https port must be between (1,65535)", 2);
            return false;
        }
        return true;
    }

    @Override
    public void save()
    {
        HttpsPortConfig config = (HttpsPortConfig)getConfig();
        // Writes the port without checking it, so isValid is expected to have run first.
        config.setPort(settings.portField.getValue());
    }

    @Override
    protected void updateButtons()
    {
        super.updateButtons();
        // Runs after the base update so it has the final say on Add, which is disabled when the
        // device has no named interface.
        getButton("Add").setEnabled(MainFrameController.currentDevice().countNamedInterfaces() > 0);
    }

    @Override
    protected void ensureNamedInterface()
    {
        // With no named interface a warning is shown and the base check is skipped.
        if(MainFrameController.currentDevice().countNamedInterfaces() == 0)
            MessageDialogs.showMessage(getContainer(), "No named interface available in the context.  Please make sure that at least one interface is allocated and named in this context.", 2);
        else
            super.ensureNamedInterface();
    }
}

/*
 * Settings page for SSH access, made of a port field plus the interface/address entry table that
 * SettingsPanelBase manages. The port is read from and written to the device settings model, which
 * must be an SshPortConfig for the casts in loadData and saveData. The table model and entry
 * editor are both built for the "ssh" service. Adding entries is allowed only while the current
 * device has at least one named interface.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.SettingsTableModel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.HttpsPortConfig;
import com.cisco.pdm.pdmdata.SshPortConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class SshPanel extends SettingsPanelBase
{

    public SshPanel(PageHost host, ManagerApplet context, String haPeer)
    {
        super(host, context, new ServiceAccessPanel(haPeer));
        // The ServiceAccessPanel passed to the superclass is the object held as settings, so this
        // cast returns that same panel.
        sshSettings = (ServiceAccessPanel)settings;
        sshSettings.portField.setOwner(getApplyButton());
    }

    @Override
    protected KeyedCollection getSettingsSource()
    {
        return MainFrameController.currentDevice().getAttributes().getSettingsModel();
    }

    @Override
    protected SettingsTableModel createTableModel()
    {
        return new InterfaceAddressTableModel("ssh");
    }

    @Override
    protected ConfigPage createEditor()
    {
        return new FxosEntryEditor("ssh");
    }

    @Override
    public void loadData()
    {
        SshPortConfig model = (SshPortConfig)getSettingsSource();
        sshSettings.portField.setValue(model.getPort());
        super.loadData();
    }

    @Override
    public boolean validateInput()
    {
        // Any port that isValidPort rejects produces the message "SSH port must be between
        // (1,65535)" and a false result.
        if(!HttpsPortConfig.isValidPort(sshSettings.portField.getValue()))
        {
            MessageDialogs.showMessage(sshSettings, (new StringBuilder()).append("ssh".toUpperCase()).append(" port must be between (").append(1).append(",").append(65535).append(")").toString(), 2);
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public void saveData()
    {
        SshPortConfig model = (SshPortConfig)getSettingsSource();
        model.setPort(sshSettings.portField.getValue());
    }

    @Override
    protected void updateAddButton()
    {
        super.updateAddButton();
        // The superclass decides first, then Add is forced on or off purely by whether named
        // interfaces exist, whatever the superclass set.
        getButton("Add").setEnabled(MainFrameController.currentDevice().countNamedInterfaces() > 0);
    }

    @Override
    protected void addEntry()
    {
        // Repeats the named-interface check here, so an add request without named interfaces shows
        // a message instead of opening the editor.
        if(MainFrameController.currentDevice().countNamedInterfaces() == 0)
        {
            MessageDialogs.showMessage(getView(), "No named interface available in the context.  Please make sure that at least one interface is allocated and named in this context.", 2);
            return;
        } else
        {
            super.addEntry();
            return;
        }
    }

    private ServiceAccessPanel sshSettings;
}

/*
 * Settings page that edits two aging values on the current device's aging setup and lists
 * per-interface entries in the inherited table. refresh copies the model values into the two text
 * fields, isValid checks them, and onUpdate writes them back. onUpdate parses the timeout text
 * directly, so it relies on isValid having passed first. A switch aging value of zero stands for
 * an empty field in both directions. The Add button is enabled only while some device interface
 * has no entry in the aging collection.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AgingTimeSetup;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.util.Vector;

public class DynamicEntryPage extends SettingsPanelBase
{
    /**
     * Same object as the inherited contentPanel, kept with its concrete type so the two fields can
     * be reached without a cast each time.
     */
    private MacAgingPanel settingsPanel;

    public DynamicEntryPage(PageHost host, NavigationPanel navPanel)
    {
        super(host, navPanel, new MacAgingPanel());
        this.settingsPanel = (MacAgingPanel) contentPanel;

        // Both fields share the listener from getChangeListener, so typing in either one notifies
        // the base page.
        settingsPanel.timeoutField.setChangeListener(getChangeListener());
        settingsPanel.agingField.setChangeListener(getChangeListener());
    }

    @Override
    protected KeyedCollection getDataModel()
    {
        // Looked up on every call, so each caller gets the aging setup of whichever device is
        // current at that moment.
        return MainFrameController.currentDevice().getDeviceSettings().getAgingTimeSetup();
    }

    @Override
    protected EntryTableModel createTableModel()
    {
        return new InterfaceTableModel2();
    }

    @Override
    protected ConfigPage createEditor()
    {
        return new StaticMacEntryEditor();
    }

    @Override
    public void refresh()
    {
        AgingTimeSetup settings = (AgingTimeSetup) getDataModel();
        settingsPanel.timeoutField.setText(Integer.toString(settings.getAgingTime()));
        // Zero or a negative value is shown as a blank field; a stored 0 gives "" and a stored 300
        // gives "300".
        if (settings.getSwitchAgingTime() > 0)
        {
            settingsPanel.agingField.setText(Integer.toString(settings.getSwitchAgingTime()));
        }
        else
        {
            settingsPanel.agingField.setText("");
        }

        // The base refresh runs last, after both fields already hold the model values.
        super.refresh();
    }

    @Override
    public boolean isValid()
    {
        boolean isValid = true;

        // The timeout is required; its rule lives in AgingTimeSetup, and the message text states
        // the accepted range.
        if (!AgingTimeSetup.isValidAgingTime(settingsPanel.timeoutField.getText()))
        {
            MessageDialogs.showMessage(settingsPanel, "The Dynamic Entry Timeout must be between 5 and 720 minutes. ", 2);
            return false;
        }

        // The switch aging field is optional: an empty field skips the check, otherwise the text
        // must be an integer within the bounds 1 and 956 passed to the validator.
        if (!settingsPanel.agingField.getText().equals(""))
        {
            isValid = InputValidator.validateIntFieldDefault(settingsPanel, settingsPanel.agingField, 1, 956);
            if (!isValid)
            {
                settingsPanel.agingField.requestFocus();
                return false;
            }
        }

        return true;
    }

    @Override
    public void onUpdate()
    {
        AgingTimeSetup settings = (AgingTimeSetup) getDataModel();
        settings.setAgingTime(Integer.parseInt(settingsPanel.timeoutField.getText()));
        // An empty field is stored as 0, which refresh turns back into an empty field.
        if (settingsPanel.agingField.getText().equals(""))
        {
            settings.setSwitchAgingTime(0);
        }
        else
        {
            settings.setSwitchAgingTime(settingsPanel.agingField.getIntValue());
        }
    }

    @Override
    protected void updateButtons()
    {
        super.updateButtons();
        getButton("Add").setEnabled(getUnconfiguredInterfaceNames().length > 0);
    }

    private String[] getUnconfiguredInterfaceNames()
    {
        // Collects the name of each device interface that has no key in the aging collection, in
        // interface order, then copies them into an array; an empty array leaves Add disabled.
        Vector entries = new Vector();
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        AgingTimeSetup aging = MainFrameController.currentDevice().getDeviceSettings().getAgingTimeSetup();

        for (int i = 0; i < interfaces.length; i++)
        {
            String name = interfaces[i].getNameIf();
            if (aging.get(name) == null) // not configured yet
            {
                entries.addElement(name);
            }
        }

        String array[] = new String[entries.size()];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = entries.elementAt(i).toString();
        }

        return array;
    }
}

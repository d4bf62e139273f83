/*
 * Edits the device's host name and domain name through a HostDomainPanel view. In system mode the
 * panel is deferred and works on the system device; otherwise it works on the current device's
 * SystemConfig. prepare fills the fields from the chosen source, isBusy checks them, and reset
 * writes the trimmed text back to the same source.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.awt.Panel;

public class HostDomainPanel2
extends ChangeApplier
{

    private HostDomainPanel panel = null;


    public HostDomainPanel2(BasePanel2 basePanel)
    {
        super(basePanel);
        panel = new HostDomainPanel();

        // Deferred mode decides which object prepare reads and reset writes.
        setDeferred(AppContext.getMainInstance().isSystemMode());

        configureFields();
    }


    public Panel getView()
    {
        return panel;
    }


    /**
     * Fills the fields from the system device in deferred mode, otherwise from the device
     * configuration.
     */
    public void prepare()
    {
        if (isDeferred())
        {
            panel.hostNameField.setText(AppContext.getSystemDevice().getHostName());
            panel.domainNameField.setText(AppContext.getSystemDevice().getDomainName());
        }
        else
        {
            final SystemConfig cfg = AppContext.getDevice().getReferences();

            panel.hostNameField.setText(cfg.getHostname());
            panel.domainNameField.setText(cfg.getDomainName());
        }
    }


    /**
     * Writes the trimmed field values into the model; prepare and this method use the same source,
     * so a value written here is what prepare shows next time.
     */
    public void reset()
    {
        if (isDeferred())
        {
            AppContext.getSystemDevice().setHostName(panel.hostNameField.getText().trim());
            AppContext.getSystemDevice().setDomainName(panel.domainNameField.getText().trim());
        }
        else
        {
            final SystemConfig cfg = AppContext.getDevice().getReferences();
            final String hostName = panel.hostNameField.getText().trim();
            final String domainName = panel.domainNameField.getText().trim();

            cfg.setHostname(hostName);
            cfg.setDomainName(domainName);
        }
    }


    /**
     * Checks the fields and returns false on the first error after showing a message; true means
     * the values may be stored.
     */
    public boolean isBusy()
    {
        final FirewallConfig dataModel = AppContext.getDevice();

        String hostName = panel.hostNameField.getText().trim();

        if (hostName.trim().equals(""))
        {
            PromptDialog.displayMessage(this, "Host Name cannot be empty.", 2);
            return false;
        }

        // Host name rules depend on the platform type. The message only changes the capital
        // letters of "Host Name" on FWSM.
        if (!SystemConfig.isValidHostname(hostName, dataModel.getPlatformType()))
        {
            String format = "Host name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.";

            if (dataModel.isFwsmPlatform())
                format = "Host Name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.";

            PromptDialog.displayMessage(this, format, 2);
            return false;
        }

        String domainName = panel.domainNameField.getText().trim();

        // A blank domain name only shows a notice with level 0 instead of 2, and the check still
        // passes.
        if (domainName.equals(""))
        {
            PromptDialog.displayMessage(this, MessageStrings.domainNameBlankMessage, 0);
        }
        else
        {
            if (!SystemConfig.isValidDomainName(domainName))
            {
                PromptDialog.displayMessage(this, "The Domain Name is not valid.\nThe Domain Name can contain only letters, digits, and the characters '.' or '-'.  It can consist of multiple sections, each separated by a '.'.  Each section must start and end with a letter or digit.", 2);
                return false;
            }
        }

        return true;
    }


    /**
     * On FWSM the host name field gets an extra input rule; both fields are then tied to the
     * primary button of the main view.
     */
    protected void configureFields()
    {
        if (AppContext.getDevice().isFwsmPlatform())
        { // need to apply FWSM enforcement
            panel.hostNameField.setFieldType(5, 63);
        }

        // link the mainview buttons to these fields
        panel.hostNameField.setLinkedButton(getPrimaryButton());
        panel.domainNameField.setLinkedButton(getPrimaryButton());
    }

}

/*
 * Edits two server fields of an SmtpServerPanel, backed by the SMTP server object in the current
 * device's SystemSettings. onOpen loads the primary field from the host address and the secondary
 * field from the host name. isValid checks the trimmed text, and onUpdate writes it back to the
 * same two properties. Typing any key in either field enables Apply.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class DnsServersPanel extends PanelController implements KeyListener
{
    private SmtpServerPanel serverPanel = null;
    
    public DnsServersPanel(TabPage tab, ManagerApplet context)
    {
        super(tab, context);

        // The panel must exist before registerKeyListeners, which attaches to its fields.
        serverPanel = new SmtpServerPanel();
        
        registerKeyListeners();
    }

    protected void registerKeyListeners()
    {
        serverPanel.primaryServerField.addKeyListener(this);
        serverPanel.secondaryServerField.addKeyListener(this);
    }

    @Override
    public Container createContent()
    {
        return serverPanel;
    }

    @Override
    public void onOpen()
    {
        // The settings are read from whichever device is current at open time, not cached.
        SystemSettings provider = MainFrameController.currentDevice().getExtraSettings();
        
        serverPanel.primaryServerField.setText(provider.getSmtpServer().getHostAddress());
        serverPanel.secondaryServerField.setText(provider.getSmtpServer().getHostName());
    }

    @Override
    public void onUpdate()
    {
        SystemSettings provider = MainFrameController.currentDevice().getExtraSettings();
        
        // Values are stored trimmed; when both are empty, which isValid allows, empty strings are
        // written.
        String primary = serverPanel.primaryServerField.getText().trim();
        String secondary = serverPanel.secondaryServerField.getText().trim();
        
        provider.getSmtpServer().setHostAddress(primary);
        provider.getSmtpServer().setHostName(secondary);
    }

    @Override
    public boolean isValid()
    {
        String primary = serverPanel.primaryServerField.getText().trim();
        String secondary = serverPanel.secondaryServerField.getText().trim();
        
        // Both fields empty is accepted. A secondary value without a primary is refused, with
        // focus sent to the primary field.
        if ((primary.length() <= 0) && (secondary.length() <= 0))
            return true;
        else if ((primary.length() <= 0) && (secondary.length() > 0)) 
        {
            String message = "Primary Server IP Address cannot be empty.";
            MessageDialogs.showErrorAndFocus(this, serverPanel.primaryServerField, message);
            return false;
        }

        // Any non-zero return from validateIPAddress counts as invalid.
        if (SystemSettings.validateIPAddress(primary, false, false) != 0)
        {
            String message = "Primary Server IP Address is not valid.";
            MessageDialogs.showErrorAndFocus(this, serverPanel.primaryServerField, message);
            return false;
        }

        if (SystemSettings.validateIPAddress(secondary, false, false) != 0)
        {
            String message = "Secondary Server IP Address is not valid.";
            MessageDialogs.showErrorAndFocus(this, serverPanel.secondaryServerField, message);
            return false;
        }

        // Compares the trimmed text exactly, so identical entries are refused and focus goes to
        // the secondary field.
        if (primary.equals(secondary))
        {
            String message = "The Primary and Secondary server IP addresses cannot be the same.";
            MessageDialogs.showErrorAndFocus(this, serverPanel.secondaryServerField, message);
            return false;
        }

        return true;
    }

    @Override
    public void keyPressed(KeyEvent e) 
    {
    }

    @Override
    public void keyReleased(KeyEvent e) 
    {
    }

    @Override
    public void keyTyped(KeyEvent e) 
    {
        // Every typed key enables Apply, including keys that leave the text unchanged.
        getApplyButton().setEnabled(true);
    }
}

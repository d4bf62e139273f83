/*
 * Edits the primary and backup server, ports, retry count, license key and encryption flag of a
 * ScansafeGeneralOptions object, using a SiteTab for display. onOpen copies the settings into the
 * fields. isValid checks the fields in order and stops at the first error with a focused message,
 * and onUpdate writes the fields back. Each host field holds either an IPv4 address or a host
 * name, which the settings keep in separate properties. The settings come from the applet's device
 * config when standalone and from the current device otherwise.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.ScansafeGeneralOptions;

import java.awt.Container;

public final class ServerSettingsPanel
    extends PanelController
{
    private final SiteTab siteTab;

    public static final String ZERO_TEXT = "0";
    public static final String EIGHT_TEXT = "8";
    private final ScansafeGeneralOptions settings;
    /**
     * The limit applies only to text that isValidAddress rejects: a 65-character name fails, while
     * any accepted address is exempt.
     */
    public static final int MAX_FQDN_LENGTH = 64;

    public ServerSettingsPanel(TabPage tabPage, ManagerApplet context)
    {

        super(tabPage, context);
        siteTab = new SiteTab(context);

        if (isStandalone())
            settings = getContext().getDeviceConfig().getScansafeOptions();
        else
            settings = MainFrameController.currentDevice().getScansafeOptions();
        // Binding ties each field to the Apply button.
        siteTab.primaryHostField.bindButton(getApplyButton());
        siteTab.primaryPortField.bindButton(getApplyButton());
        siteTab.backupHostField.bindButton(getApplyButton());
        siteTab.backupPortField.bindButton(getApplyButton());
        siteTab.retryField.bindButton(getApplyButton());
        siteTab.licenseKeyField.bindButton(getApplyButton());
        siteTab.confirmLicenseKeyField.bindButton(getApplyButton());
        enableOnCompletion();
    }

    public void onInit()
    {
    }

    @Override
    public Container createContent()
    {
        return siteTab;
    }

    @Override
    public void onOpen()
    {

        // The IP is preferred when it is non-empty; otherwise the FQDN is shown, and it may be
        // empty too.
        String addr = settings.getPrimaryIp();
        if(addr != null && addr.length() > 0)
            siteTab.primaryHostField.setText(settings.getPrimaryIp());
        else
            siteTab.primaryHostField.setText(settings.getPrimaryFqdn());

        siteTab.primaryPortField.setIntValue(settings.getPrimaryPort());

        addr = settings.getBackupIp();
        if(addr != null && addr.length() > 0)
            siteTab.backupHostField.setText(settings.getBackupIp());
        else
            siteTab.backupHostField.setText(settings.getBackupFqdn());

        siteTab.backupPortField.setIntValue(settings.getBackupPort());

        siteTab.retryField.setIntValue(settings.getRetryCount());
        siteTab.licenseKeyField.setRevealMode(8);
        // Both license fields get the stored value, so an untouched form passes the confirm check
        // in isValid.
        siteTab.licenseKeyField.setText(settings.getLicense());
        siteTab.confirmLicenseKeyField.setRevealMode(8);
        siteTab.confirmLicenseKeyField.setText(settings.getLicense());
        siteTab.encryptedCheck.setSelected(settings.isEncrypted());
    }

    @Override
    public void onUpdate()
    {

        String serverAddr = siteTab.primaryHostField.getText().trim();
        if(IpAddress.isValidIpv4(serverAddr))
        {
            settings.setPrimaryIp(serverAddr);
            settings.setPrimaryFqdn("");
        }
        else
        {
            settings.setPrimaryIp("");
            settings.setPrimaryFqdn(serverAddr);
        }


        settings.setPrimaryPort(siteTab.primaryPortField.getIntValue());


        serverAddr = siteTab.backupHostField.getText().trim();
        if(IpAddress.isValidIpv4(serverAddr))
        {
            settings.setBackupIp(serverAddr);
            settings.setBackupFqdn("");
        }
        else
        {
            settings.setBackupIp("");
            settings.setBackupFqdn(serverAddr);
        }


        settings.setBackupPort(siteTab.backupPortField.getIntValue());

        settings.setRetryCount(siteTab.retryField.getIntValue());
        // Only the first license field is saved; isValid has already required the confirm field to
        // match it.
        settings.setLicense(siteTab.licenseKeyField.getTrimmedText());
        settings.setEncrypted(siteTab.encryptedCheck.isSelected());
    }

    @Override
    public boolean isValid()
    {

        // Each check shows its message and focuses the field, then returns, so at most one error
        // is reported per attempt.
        String serverAddr = siteTab.primaryHostField.getText().trim();
        if(serverAddr.equals(""))
        {
            MessageDialogs.showErrorAndFocus(siteTab, siteTab.primaryHostField, "Primary Server IP Address or FQDN name cannot be empty.");
            return false;
        }
        if(serverAddr.contains(" "))
        {
            MessageDialogs.showErrorAndFocus(siteTab, siteTab.primaryHostField, "Primary Server IP Address or FQDN name cannot contain space character.");
            return false;
        }
        // The length limit is applied only to values that isValidAddress rejects.
        if(!IpAddress.isValidAddress(serverAddr) && serverAddr.length() > MAX_FQDN_LENGTH)
        {
            MessageDialogs.showErrorAndFocus(siteTab, siteTab.primaryHostField, "Primary Server FQDN name cannot contain more than "+MAX_FQDN_LENGTH+" characters.");
            return false;
        }


        if(!ScansafeGeneralOptions.isValidPort(siteTab.primaryPortField.getIntValue()))
        {
            MessageDialogs.showErrorAndFocus(siteTab, siteTab.primaryPortField, "Primary Server Http Port  must be a number between 0 and 65535.  Default value is 8080.");
            return false;
        }

        serverAddr = siteTab.backupHostField.getText().trim();
        // An empty backup host is allowed and skips the backup port check. The space and length
        // checks below still run on it, and empty text passes both.
        if(!serverAddr.equals(""))
        {
            if(!ScansafeGeneralOptions.isValidPort(siteTab.backupPortField.getIntValue()))
            {
                MessageDialogs.showErrorAndFocus(siteTab, siteTab.backupPortField, "Backup Server Http Port  must be a number between 0 and 65535. Default value is 8080.");
                return false;
            }
        }

        if(serverAddr.contains(" "))
        {
            MessageDialogs.showErrorAndFocus(siteTab, siteTab.backupHostField, "Backup Server IP Address or FQDN name cannot contain space character.");
            return false;
        }
        if(!IpAddress.isValidAddress(serverAddr) && serverAddr.length() > MAX_FQDN_LENGTH)
        {
            MessageDialogs.showErrorAndFocus(siteTab, siteTab.backupHostField, "Backup Server FQDN name cannot contain more than "+MAX_FQDN_LENGTH+" characters.");
            return false;
        }
        if(!ScansafeGeneralOptions.isValidRetryCount(siteTab.retryField.getIntValue()))
        {
            MessageDialogs.showErrorAndFocus(siteTab, siteTab.retryField, "Retry Counter  must be a number between 2 and 100. Default value is 5.");
            return false;
        }
        String license = siteTab.licenseKeyField.getTrimmedText();
        String confirmLicense = siteTab.confirmLicenseKeyField.getTrimmedText();

        // An empty license skips the hash check; any other value must be accepted by isValidHash.
        if ( !license.equals("") && !ScansafeGeneralOptions.isValidHash(license))
        {
            MessageDialogs.showErrorAndFocus(siteTab, siteTab.licenseKeyField, "License Key must contain a 16 byte Hex key.");
            return false;
        }

        // Both values are trimmed before comparing, so surrounding spaces never cause a mismatch,
        // and two empty fields match.
        if (!license.equals(confirmLicense))
        {
            MessageDialogs.showErrorAndFocus(siteTab, siteTab.licenseKeyField, "Confirm License Key is different from License Key.");
            return false;
        }

        return true;
    }
}

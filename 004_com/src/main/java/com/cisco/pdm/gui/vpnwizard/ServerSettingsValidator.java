/*
 * Reads and checks the DNS, WINS and default domain fields of an AttributesPanel, and switches
 * that panel's tunnel group and default domain display on or off. The getters trim the field text.
 * validateFields checks each address, then the domain, then that no secondary server is entered
 * without its primary. The newConfig flag, set in the constructor or through setNewConfig, decides
 * in showTunnelGroup whether the default domain controls appear.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.config.SystemConfig;

public class ServerSettingsValidator
{
    private AttributesPanel owner;
    private boolean newConfig;

    public ServerSettingsValidator(AttributesPanel owner, boolean newConfig)
    {
        this.owner = owner;
        this.newConfig = newConfig;
    }

    /**
     * For a new configuration, the default domain label and field are hidden and the field is
     * emptied. A null or empty group name hides the tunnel group label rather than showing a blank
     * value.
     */
    public void showTunnelGroup(String tunnelGrp)
    {
        owner.defaultDomainLabel.setVisible(!newConfig);
        owner.defaultDomainField.setVisible(!newConfig);

        if (newConfig)
        {
            owner.defaultDomainField.setText("");
        }

        if ((tunnelGrp == null) || tunnelGrp.equals(""))
        {
            owner.tunnelGroupLabel.setVisible(false);
        }
        else
        {
            owner.tunnelGroupLabel.setVisible(true);
            owner.tunnelGroupLabel.setText("Tunnel Group:                         " + tunnelGrp);
        }
    }

    public void setNewConfig(boolean newConfig)
    {
        this.newConfig = newConfig;
    }

    public boolean validateFields()
    {
        // The && chain stops at the first bad address, so at most one address error dialog appears
        // and the fields after it go unchecked.
        boolean validFields = validateField(getPrimaryDns()) &&
                              validateField(getSecondaryDns()) &&
                              validateField(getPrimaryWins()) &&
                              validateField(getSecondaryWins());

        // This check runs before validFields is tested, so an invalid domain is still reported,
        // with focus on its field, even when an address has already failed.
        if (!SystemConfig.isValidDomainName(getDefaultDomain()))
        {
            owner.defaultDomainField.requestFocus();
            PromptDialog.displayMessage(owner, "Default Domain field has invalid domain name.", 2);
            return false;
        }

        if (!validFields)
        {
            return false;
        }

        // Example: with primary DNS blank and secondary DNS filled, hasPrimaryDns is false and the
        // secondary length is positive, so the page is rejected.
        if (!hasPrimaryDns() && (getSecondaryDns().length() > 0))
        {
            String message = "Please enter the Primary DNS server.";
            PromptDialog.displayMessage(owner, message, 2);
            return false;
        }

        if (!hasPrimaryWins() && (getSecondaryWins().length() > 0))
        {
            String message = "Please enter the Primary WINS server.";
            PromptDialog.displayMessage(owner, message, 2);
            return false;
        }

        return true;
    }

    private boolean validateField(String fieldValue)
    {
        // An empty field is accepted. Only non-empty text goes to FirewallUtils.validateIpAddress,
        // and any non-null result it returns is shown as the error message.
        if (fieldValue.length() > 0)
        {
            String IPv4AddressErrorMsg = FirewallUtils.validateIpAddress(fieldValue, false);
            if (IPv4AddressErrorMsg != null)
            {
                PromptDialog.displayMessage(owner, IPv4AddressErrorMsg, 2);
                return false;
            }
        }

        return true;
    }

    public String getPrimaryDns()
    {
        return owner.primaryDnsField.getText().trim();
    }

    public boolean hasPrimaryDns()
    {
        return (getPrimaryDns().length() > 0);
    }

    public String getSecondaryDns()
    {
        return owner.secondaryDnsField.getText().trim();
    }

    public String getPrimaryWins()
    {
        return owner.primaryWinsField.getText().trim();
    }

    public boolean hasPrimaryWins()
    {
        return (getPrimaryWins().length() > 0);
    }

    public String getSecondaryWins()
    {
        return owner.secondaryWinsField.getText().trim();
    }

    public String getDefaultDomain()
    {
        return owner.defaultDomainField.getText().trim();
    }

    public boolean hasDefaultDomain()
    {
        return (getDefaultDomain().length() > 0);
    }
}

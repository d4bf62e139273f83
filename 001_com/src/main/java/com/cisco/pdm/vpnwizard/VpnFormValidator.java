/*
 * Checks and reads the DNS, WINS and default domain fields of a ClientAttributesPanel by reaching
 * straight into its package-visible fields. The newConfig flag, set at construction or through
 * setReadOnly, decides in loadFields whether the domain is shown or hidden and cleared. The
 * getters trim the live text, and validate combines them with per-address checks and ordering
 * rules, showing a dialog for each failure it meets.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * Checks the DNS, WINS and default domain fields of the wizard's ClientAttributesPanel (the older
 * wizard's ServerSettingsValidator on the newer page). It shows a dialog for each failed check it
 * reaches.
 */
public class VpnFormValidator
{
    private ClientAttributesPanel owner;
    private boolean newConfig;

    public VpnFormValidator(ClientAttributesPanel owner, boolean newConfig)
    {
        this.owner = owner;
        this.newConfig = newConfig;
    }

    /** Shows the tunnel group's name; a new configuration hides and clears the default domain. */
    public void loadFields(String tunnelGrp)
    {
        // A new configuration hides the domain and clears it, so a stale domain cannot reach
        // validate or getDefaultDomain.
        owner.domainLabel.setVisible(!newConfig);
        owner.domainField.setVisible(!newConfig);

        if (newConfig)
        {
            owner.domainField.setText("");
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

    /**
     * Replaces the flag only; visibility changes at the next loadFields call.
     */
    public void setReadOnly(boolean newConfig)
    {
        this.newConfig = newConfig;
    }

    public boolean validate()
    {
        // The && chain short-circuits: only the first bad address among primary DNS, secondary
        // DNS, primary WINS and secondary WINS gets a dialog, and the rest go unchecked.
        boolean validFields = validateField(getPrimaryDns()) &&
                              validateField(getSecondaryDns()) &&
                              validateField(getPrimaryWins()) &&
                              validateField(getSecondaryWins());

        // Runs even when an address has already failed, so one call can show two dialogs, one for
        // the address and one for the domain.
        if (!SystemSettings.isValidDomainName(getDefaultDomain()))
        {
            owner.domainField.requestFocus();
            StandardDialog2.showMessage(owner, "Default Domain field has invalid domain name.", 2);
            return false;
        }

        if (!validFields)
        {
            return false;
        }

        if (getPrimaryDns().length() == 0 && (getSecondaryDns().length() > 0))
        {
            StandardDialog2.showMessage(owner, "Please enter the Primary DNS server.", 2);
            return false;
        }

        if (getPrimaryWins().length() == 0 && (getSecondaryWins().length() > 0))
        {
            StandardDialog2.showMessage(owner, "Please enter the Primary WINS server.", 2);
            return false;
        }

        return true;
    }

    private boolean validateField(String fieldValue)
    {
        // Empty values pass with no dialog, so each server is optional; a non-empty one fails when
        // validateIpAddress returns a message, which is shown as is.
        if (fieldValue.length() > 0)
        {
            String message = AsdmDeviceUtils.validateIpAddress(fieldValue, false);
            if (message != null)
            {
                StandardDialog2.showMessage(owner, message, 2);
                return false;
            }
        }

        return true;
    }

    public String getPrimaryDns()
    {
        return owner.primaryDnsField.getText().trim();
    }

    public String getSecondaryDns()
    {
        return owner.secondaryDnsField.getText().trim();
    }

    public String getPrimaryWins()
    {
        return owner.primaryWinsField.getText().trim();
    }

    public String getSecondaryWins()
    {
        return owner.secondaryWinsField.getText().trim();
    }

    public String getDefaultDomain()
    {
        return owner.domainField.getText().trim();
    }
}

/*
 * Edits the running configuration's host name, secondary host name and domain name through a
 * HostDomainForm. load copies the three values into the form, validateInput checks them and shows
 * a message on the first problem, and save writes the trimmed text back. Change listeners on all
 * three fields report edits through the base panel's listener. The secondary host field and its
 * label are shown only on devices matching model code 198, and that field is checked only while it
 * is visible.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.b.failover.FailoverStore;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;

public class HostDomainPanel extends ConfigPanel
{

    private HostDomainForm form = null;

	public HostDomainPanel(PageHost pageHost, ManagerApplet configContext)
	{
		super(pageHost, configContext);
		form = new HostDomainForm();
		// The system-context flag is taken from the main window's current context before the
		// fields are configured.
		setSystemContext(AsdmMainWindow.getCurrentContext().isSystemContext());
		configureFields();
	}

	@Override
	public Container getContent()
	{
		return form;
	}

	@Override
	public void load()
    {
        // Values are copied as stored; trimming happens only in save and in validation.
        form.hostNameField.setText(getConfigData().getRunningConfig().getHostName());
        form.secondaryHostField.setText(getConfigData().getRunningConfig().getSecondaryHostName());
        form.domainField.setText(getConfigData().getRunningConfig().getDomainName());
    }

    @Override
	public void save()
    {
        getConfigData().getRunningConfig().setHostName(form.hostNameField.getText().trim());
        getConfigData().getRunningConfig().setSecondaryHostName(form.secondaryHostField.getText().trim());
        getConfigData().getRunningConfig().setDomainName(form.domainField.getText().trim());
    }

    @Override
    public boolean validateInput()
    {
        // The device's platform type decides which host names are accepted.
        Firewall fp = AsdmMainWindow.getFirePowerDevice();

        // Validation stops at the first failing check, so later fields are not examined once one
        // fails.
        if(!InputValidator.validateRequired(this, form.hostNameField, 63))
            return false;
        String s = form.hostNameField.getText().trim();

        if(!SystemSettings.isValidHostName(s, fp.getPlatformType()))
        {
            MessageDialogs.showMessage(this, "Host Name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.", 2);
            return false;
        }
        String secHostNameStr = form.secondaryHostField.getText().trim();

        if(form.secondaryHostField.isVisible())
        {
            if(!InputValidator.validateOptional(this, form.secondaryHostField, 63, 5))
                return false;
            // An empty secondary name is allowed; a non-empty one must pass the same host-name
            // rule as the primary.
            if(secHostNameStr.length() != 0 && !SystemSettings.isValidHostName(secHostNameStr, fp.getPlatformType()))
            {
                MessageDialogs.showMessage(this, "Secondary Host Name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.", 2);
                return false;
            }
            // The primary name is required, so an empty secondary never matches it. A value such
            // as "fw1" in both fields is rejected.
            if(s.equals(secHostNameStr))
            {
                MessageDialogs.showMessage(this, "Primary Host Name and Secondary Host Name cannot be the same.", 2);
                return false;
            }
            
            //Warn when a secondary hostname is configured while failover is not enabled.
			if(!(FailoverStore.useLocalConfig() ? 
						getConfigData().getRunningConfig().getCommandSet() :
						AsdmMainWindow.getFirePowerDevice().getCommandSet()).isFailoverEnabled() && secHostNameStr.length() != 0)
			{
				// This warning does not stop validation; the domain check still follows. Failover
				// state comes from the local running config when FailoverStore.useLocalConfig() is
				// true, and from the connected device otherwise.
				MessageDialogs.showMessage(this, "Failover is not enabled, yet a Secondary Hostname is being configured.  Please proceed to Configuration > Device Management > High Availability and Scalability > Failover " +
						" to enable it.", 1);
			}
        }
        String domainName = form.domainField.getText().trim();
        // An empty domain name passes. On a cached FWSM device a message is shown, but the method
        // still returns true.
        if(domainName.length() != 0)
        {
            if(!InputValidator.validateOptional(this, form.domainField, 63, 1))
                return false;
            if(!SystemSettings.isValidDomainName(domainName))
            {
                MessageDialogs.showMessage(this, "The Domain Name is not valid.\nThe Domain Name can contain only letters, digits, and the characters '.' or '-'.  It can consist of multiple sections, each separated by a '.'.  Each section must start and end with a letter or digit.", 2);
                return false;
            }
        } else
        if(Firewall.isFwsmCached())
            MessageDialogs.showMessage(this, ValidationMessages.domainNameEmptyMessage, 0);
        return true;
    }

    protected void configureFields()
    {
	    // Hiding the field and its label also turns off its checks in validateInput.
	    if(!AsdmMainWindow.getFirePowerDevice().matchesModelCode(198))
        {
            form.secondaryHostField.setVisible(false);
            form.secondaryHostLabel.setVisible(false);
        }
        // Every field, hidden or not, reports edits to the base panel's change listener.
        form.hostNameField.addChangeListener(getChangeListener());
        form.secondaryHostField.addChangeListener(getChangeListener());
        form.domainField.addChangeListener(getChangeListener());
    }

}

package com.cisco.pdm.context;

import com.cisco.pdm.failover.InterfaceRegistry;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;

/**
 * Controller for the host name, secondary host name and domain name fields of the system settings.
 */
public class HostNamePanel2 extends PanelController {
	
    /** 
     * The content panel holding the host and domain name fields.
     */
    
	private HostNamePanel hostNamePanel = null; 
   
    /**
     * Construct the host name panel controller and its content panel.
     * 
     * @param tabPage The enclosing system settings tab panel.
     * @param mgr The manager applet for this session.
     */

	public HostNamePanel2(TabPage tabPage, ManagerApplet mgr) {
		super(tabPage, mgr);
		        
        // Created before configureFields, which hides fields and attaches the Apply button on this
        // same instance that createContent returns.
        hostNamePanel = new HostNamePanel();     
		setStandalone(MainFrameController.getInstance2().isSystemView());
		configureFields();
	}
	
    @Override
    public Container createContent() {
        return hostNamePanel;
    }
    
    /**
     * Load the host name information when displaying the general system  
     * properties panel.
     */
    
	@Override
	public void onOpen() {
		hostNamePanel.hostNameField.setText(getContext().getConfig().getHostname());
		hostNamePanel.secondaryHostField.setText(getContext().getConfig().getSecondaryHostname());
		hostNamePanel.domainNameField.setText(getContext().getConfig().getDomainName());
	}
	
	/**
     * Update the current host name data with changes made by the user
     * prior to persistence.
     */
    
	@Override
	public void onUpdate() {     
		// Values are trimmed here just as isValid trims them, so validation and save see the same
		// text.
		getContext().getConfig().setHostname(hostNamePanel.hostNameField.getText().trim());
		getContext().getConfig().setSecondaryHostname(hostNamePanel.secondaryHostField.getText().trim());
		getContext().getConfig().setDomainName(hostNamePanel.domainNameField.getText().trim());
	}
	
	/**
     * Validate the current hostname contents of the panel and return
     * true if the panel contents are valid, false otherwise.
     * 
     * @return True if the configuration is valid, false otherwise.
     */
    
	@Override
	public boolean isValid( ) {

		// The checks run as primary host name, then secondary, then domain name. The first failure
		// shows a message and returns false.
		Firewall currentConfig = MainFrameController.currentDevice();
        
        /* Validate the primary hostname field, which may be no longer than
         * 63 characters. */
        
        if (!FormValidator.validateInputFieldMaxLength(this, hostNamePanel.hostNameField, 63))
            return false;
        String hostName = hostNamePanel.hostNameField.getText().trim();
        
		// The host name rule depends on the current device's platform type.
		if (!SystemSettings.isValidHostname(hostName, currentConfig.getPlatformType())) {
			StandardDialog2.showMessage(this,
		        "Host Name must start and end with a letter or digit, and have as interior characters " + 
		        "only letters, digits, or a hyphen.", 2);
			return false;
		}
		
        /* Validate the secondary hostname if it is presented to the user. */
        
        String secondaryHostName = hostNamePanel.secondaryHostField.getText().trim();
        // The secondary host name is checked only when configureFields left it visible. An empty
        // secondary name skips the host name rule.
        if (hostNamePanel.secondaryHostField.isVisible()) {
            if (!FormValidator.validateInputField(this, hostNamePanel.secondaryHostField, 63, 5))
                return false;
            if (secondaryHostName.length() != 0 && !SystemSettings.isValidHostname(secondaryHostName, currentConfig.getPlatformType())) {
                StandardDialog2.showMessage(this,  
                    "Secondary Host Name must start and end with a letter or digit, and have as interior characters " + 
                    "only letters, digits, or a hyphen.", 2);
                return false;
            }
            // Equal primary and secondary names are rejected.
            if (hostName.equals(secondaryHostName)) {
                StandardDialog2.showMessage(this,
                  "Primary Host Name and Secondary Host Name cannot be the same.", 2);
                return false;
            }
            
            /* Warn the user if we don't appear to have failover enabled. */
            
            boolean failoverEnabled = InterfaceRegistry.hasCliSession() ?
                                      getContext().getConfig().getRouteConfig().isFailoverEnabled() :
                                      MainFrameController.currentDevice().getRouteConfig().isFailoverEnabled();
            // This is only a warning. Validation continues, and a secondary name is accepted
            // without failover.
            if (!failoverEnabled && secondaryHostName.length() != 0)
                StandardDialog2.showMessage(this,
                    "Failover is not enabled, yet a Secondary Hostname is being configured.  Please proceed to Configuration > " +
                    "Device Management > High Availability and Scalability > Failover  to enable it.", 1);
        }
        
        /* Verify that the specified domain name contains only valid characters and is no
         * longer than 63 characters.  If the domain name is omitted on an FWSM type
         * device, show a message to the user. */
        
        String domainName = hostNamePanel.domainNameField.getText().trim();
        // An empty domain name is accepted. On an FWSM type device a message is shown, but isValid
        // still returns true.
        if (domainName.length() != 0) {
            if (!FormValidator.validateInputField(this, hostNamePanel.domainNameField, 63, 1))
                return false;
            if (!SystemSettings.isValidDomainName(domainName)) {
                StandardDialog2.showMessage(this,  
                  "The Domain Name is not valid.\n" +
                  "The Domain Name can contain only letters, digits, and the characters '.' or '-'.  " +
                  "It can consist of multiple sections, each separated by a '.'.  " +
                  "Each section must start and end with a letter or digit.", 2);
                return false;
            }
        }
        else if (Firewall.isFwsmType())
            StandardDialog2.showMessage(this, ValidationMessages.domainNameEmpty, 0); 
        
		return true;
	}

    /**
     * Configure the fields of the content panel.  The secondary host name
     * fields are hidden when not supported, and the text fields are connected
     * to the apply button.
     */
    
    protected void configureFields() {
        
        /* Don't display the secondary host name unless we support its use
         * for the current platform. */
        
        if (!MainFrameController.currentDevice().supportsFeature(198)) {
            // The field and its label are hidden together. A hidden field is skipped by isValid.
            hostNamePanel.secondaryHostField.setVisible(false);
            hostNamePanel.secondaryHostLabel.setVisible(false);
        }

        // Edits in any of the three fields are tied to the Apply button.
        hostNamePanel.hostNameField.setApplyButton(getApplyButton());
        hostNamePanel.secondaryHostField.setApplyButton(getApplyButton());
        hostNamePanel.domainNameField.setApplyButton(getApplyButton());
    }
}

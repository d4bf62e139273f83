/*
 * Configuration page for the cloud web security servers: primary and backup server with their
 * ports, retry count, license key, encryption flag, optional health-check URL and timeout, and a
 * DNS server group. The constructor reads two feature flags, builds CloudWebSecurityPanel with
 * them, picks the config object and ties the fields to the Apply and action buttons. loadSettings
 * copies config into the fields. validateInput checks them in a fixed order and stops at the first
 * failure. saveSettings writes them back, deciding for each server whether its text is stored as
 * an IPv4 address or as an FQDN. The DNS combo uses a "-- None --" entry that stands for an empty
 * group name.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.ScansafeGeneralOptions;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;

/**
 * Panel for the cloud web security server settings.
 *
 */
public final class SslVpnClientPanel extends ConfigPanel
	implements ActionListener,ItemListener {

	public static final String DEFAULT_VALUE_TEXT="0";
	public static final String DEFAULT_PORT_TEXT = "8";
	/**
	 * Limit applied in validateInput only to server text that is not a valid address; a valid IP
	 * passes whatever its length.
	 */
	public static final int MAX_FQDN_LENGTH = 64;

	// Client UI
    private final CloudWebSecurityPanel panel;

    private final ScansafeGeneralOptions config;

	// checkbox/components dependencies
	private Map<JCheckBox, Component[]> componentsByCheckBox;

    /**
     * Decides whether the application URL and timeout fields are bound, shown, validated and
     * saved.
     */
    private boolean applicationUrlSupported=false;

    private boolean healthCheckSupported=false;
	/**
	 * Constructor for the panel.
	 *
	 * @param pageHost The parent tabbed panel.
	 * @param context The context manager
	 */
	public SslVpnClientPanel(PageHost pageHost, ManagerApplet context)
	{
		super(pageHost, context);

        // Both flags come from Firewall.getInstance(), while config may come from a device
        // context, so the flags and the config are not always read from the same source.
        applicationUrlSupported=  Firewall.getInstance().isFeatureEnabled(343);


        healthCheckSupported=  Firewall.getInstance().isFeatureEnabled(350);

       panel =new CloudWebSecurityPanel(context,applicationUrlSupported,healthCheckSupported);

		// A device context uses that context's own config; otherwise the config comes from the
		// current device's getScansafeOptions.
		if (this.isDeviceContext()) {
		    this.config =  this.getConfigContext().getDevice().getScansafeConfig();
		} else {
			this.config =  MainFrameController.currentDevice().getScansafeOptions();
		}

        // Each text and number field is handed the page's Apply button.
        panel.primaryServerField.setApplyButton(this.getApplyButton());
        panel.primaryPortField.setApplyButton(this.getApplyButton());
        panel.backupServerField.setApplyButton(this.getApplyButton());
        panel.backupPortField.setApplyButton(this.getApplyButton());

        panel.retryCountField.setApplyButton(this.getApplyButton());
        panel.licenseKeyField.bindButton(this.getActionButtons());
        panel.confirmLicenseKeyField.bindButton(this.getActionButtons());
        // The health-check fields are bound only when the feature is on; loadSettings hides them
        // otherwise.
        if(applicationUrlSupported){
        	panel.applicationUrlField.setApplyButton(this.getApplyButton());
        	panel.applicationTimeoutField.setApplyButton(this.getApplyButton());
        }

        // Any DNS group selection change goes to itemStateChanged, which enables Apply.
        panel.dnsServerGroupCombo.addItemListener(this);

		componentsByCheckBox = new HashMap<JCheckBox, Component[]>();

		//loop through the list of JCheckBoxes and setup up dependencies and listeners
		for (JCheckBox checkBox : componentsByCheckBox.keySet())
		{
			//register for checkBox events
			checkBox.addActionListener(this);

			//set checkBox's dependents to disabled
			setCheckBoxDependents(checkBox, false);
		}

		// Runs last, after the panel, the config and all bindings are in place.
		completeInit();
	}

	/**
	 * Empty override, so nothing extra happens each time the page is shown.
	 */
	@Override
	public void onShow() {
	}

	/**
	 *
	 * @see ConfigPanel#getPanel()
	 */
	@Override
	public Container getPanel()
	{
		return panel;
	}

	/**
	 *  Load settings from the database and display them in the panel.
	 */
	@Override
	public void loadSettings()
	{
		// An IP address wins over an FQDN. Example: primaryIp "" with an FQDN set shows the FQDN,
		// and a null IP is treated the same as an empty one.
		String ip = config.getPrimaryIp();

        if(ip!= null && ip.length()>0)
        	panel.primaryServerField.setText(config.getPrimaryIp());
        else
           panel.primaryServerField.setText(config.getPrimaryFqdn());

        panel.primaryPortField.setValue(config.getPrimaryPort());

        ip = config.getBackupIp();

        if(ip!= null && ip.length()>0)
        	panel.backupServerField.setText(config.getBackupIp());
        else
        	panel.backupServerField.setText(config.getBackupFqdn());

        panel.backupPortField.setValue(config.getBackupPort());


       panel.retryCountField.setValue(config.getRetryCount());
       // The confirm field is filled with the same license as the key field, so an untouched form
       // passes the match check in validateInput.
       panel.licenseKeyField.setRevealMode(8);
       panel.licenseKeyField.setText(config.getLicense());
       panel.confirmLicenseKeyField.setRevealMode(8);
       panel.confirmLicenseKeyField.setText(config.getLicense());
       panel.encryptedCheckBox.setSelected(config.isEncrypted());

       // Hidden fields are skipped by validateInput, which tests isVisible, and saveSettings skips
       // them through applicationUrlSupported.
       if(!applicationUrlSupported){
           panel.applicationUrlField.setVisible(false);
           panel.applicationTimeoutField.setVisible(false);
       }else{
    	   panel.applicationUrlField.setText(config.getHealthCheckUrl());
    	   panel.applicationTimeoutField.setValue(config.getHealthCheckTimeout());
    	   panel.applicationUrlField.setVisible(true);
    	   panel.applicationTimeoutField.setVisible(true);
       }
       // The combo is rebuilt on each load before the stored group is selected, so the selection
       // can only land on a name in the fresh list.
       populateServerGroups();
       
       // An empty stored group selects nothing here, leaving the combo on "-- None --", the first
       // item added.
       if(!config.getDnsServerGroup().isEmpty()) {
		   panel.dnsServerGroupCombo.setSelectedItem(config.getDnsServerGroup());
	   }

	}

	private void populateServerGroups() {
		// Cleared first so repeated loads don't stack duplicate group names.
		panel.dnsServerGroupCombo.removeAllItems();
		panel.dnsServerGroupCombo.addItem("-- None --");
		
		for (DnsServerGroup group : MainFrameController.currentDevice().getDnsConfig().getServerGroups().getGroups()) {
			panel.dnsServerGroupCombo.addItem(group.getGroupName());
		}
	}

	/**
	 *  Save settings that are in the panel's controls to the database.
	 */
	@Override
	public void saveSettings()
	{
        String ip = panel.primaryServerField.getText().trim();
        // Text that is a valid IPv4 address is stored as the IP and the FQDN is cleared; anything
        // else, IPv6 text included, is stored as the FQDN and the IP is cleared. An empty backup
        // field clears both.
        if(IpAddress.isValidIpv4(ip)){
            config.setPrimaryIp(ip);
            config.setPrimaryFqdn("");
        }else{
            config.setPrimaryIp("");
            config.setPrimaryFqdn(ip);
        }

        config.setPrimaryPort(panel.primaryPortField.getValue());

        ip = panel.backupServerField.getText().trim();

        if(IpAddress.isValidIpv4(ip)){
        	config.setBackupIp(ip);
        	config.setBackupFqdn("");
        }else{
        	config.setBackupIp("");
        	config.setBackupFqdn(ip);
        }

        config.setBackupPort(panel.backupPortField.getValue());

        config.setRetryCount(panel.retryCountField.getValue());

        // Only the license field is saved; the confirm field is only compared in validateInput.
        config.setLicense(panel.licenseKeyField.getTrimmedText());

        config.setEncrypted(panel.encryptedCheckBox.isSelected());

        if(applicationUrlSupported)   {
        	config.setHealthCheckUrl(panel.applicationUrlField.getText());
        	config.setHealthCheckTimeout(panel.applicationTimeoutField.getValue());
        }
        
        // The sentinel maps back to an empty group name, the same value loadSettings treats as "no
        // group".
        if (panel.dnsServerGroupCombo.getSelectedItem().equals("-- None --")) {
        	config.setDnsServerGroup("");
        } else {
        	config.setDnsServerGroup((String)panel.dnsServerGroupCombo.getSelectedItem());
        }
	}

	/**
	 *  Validate user input.
	 */
	@Override
	public boolean validateInput()
	{
	     String ip = panel.primaryServerField.getText().trim();

	     // Text is trimmed first, so a field holding only spaces counts as empty.
	     if(ip.equals("")){
	    	InputValidator.showErrorAndFocus(panel,panel.primaryServerField,"Primary Server IP Address or FQDN " +
	                 "name cannot be empty.");
	         return false;
	     }

	     if(ip.contains(" ")){

	     InputValidator.showErrorAndFocus(panel,panel.primaryServerField,"Primary Server IP Address or FQDN " +
	             "name cannot contain space character.");
	     return false;
	     }

	     // Example: a 65-character name that is not an address is refused; a valid IP address
	     // skips this check.
	     if((!IpAddress.isValidAddress(ip)) && ip.length()>MAX_FQDN_LENGTH){

	     InputValidator.showErrorAndFocus(panel,panel.primaryServerField,"Primary Server FQDN " +
	                 "name cannot contain more than "+MAX_FQDN_LENGTH+" characters.");
	     return false;
	     }
	     if(!ScansafeGeneralOptions.isValidPort(panel.primaryPortField.getValue())){

	    	InputValidator.showErrorAndFocus(panel,panel.primaryPortField,"Primary Server Http Port " +
	                " must be a number between 0 and 65535.  Default value is "+ DEFAULT_PORT_TEXT+"80.");
	    	return false;
	     }


	    ip = panel.backupServerField.getText().trim();

	    // An empty backup server skips the backup port check. Its space and length checks also
	    // pass, so no backup server is needed.
	    if(!(ip.equals(""))  && !ScansafeGeneralOptions.isValidPort(panel.backupPortField.getValue())){
	    	InputValidator.showErrorAndFocus(panel,panel.backupPortField,"Backup Server Http Port " +
                " must be a number between 0 and 65535. Default value is "+ DEFAULT_PORT_TEXT+"80.");
	    	return false;
	       }

	     if(ip.contains(" ")){
	    	InputValidator.showErrorAndFocus(panel,panel.backupServerField,"Backup Server IP Address or FQDN " +
	                 "name cannot contain space character.");
	        return false;
	     }

	     if((!IpAddress.isValidAddress(ip)) && ip.length()>MAX_FQDN_LENGTH){
	    	 InputValidator.showErrorAndFocus(panel,panel.backupServerField,"Backup Server FQDN " +
	                 "name cannot contain more than "+MAX_FQDN_LENGTH+" characters.");
           return false;
	     }

	     if(panel.applicationUrlField.isVisible() &&  (!panel.applicationUrlField.getText().trim().isEmpty()) && (!panel.applicationUrlField.getText().startsWith("http://"))){
	    	 InputValidator.showErrorAndFocus(panel, panel.applicationUrlField, "Application url " +
	                 " must start with 'http://'.");
	        return false;
	     }

	     if(panel.applicationTimeoutField.isVisible())  {

	    	 if(!ScansafeGeneralOptions.isValidTimeout(panel.applicationTimeoutField.getValue())){
	    		 InputValidator.showErrorAndFocus(panel, panel.applicationTimeoutField, "Application Timeout "
	                     + " must be between 5 and 120. Default value is 15.");
	    		 return false;
	    	 }

	     }

	     if(!ScansafeGeneralOptions.isValidRetryCount(panel.retryCountField.getValue())){
	    	InputValidator.showErrorAndFocus(panel,panel.retryCountField,"Retry Counter " +
	                " must be a number between 2 and 100. Default value is 5.");
	    	return false;
	     }

	     String licenseKey= panel.licenseKeyField.getTrimmedText();

	     String licenseKeyConfirmed= panel.confirmLicenseKeyField.getTrimmedText();

	     // An empty key is allowed; a non-empty one must pass isValidHash.
	     if((!licenseKey.equals(""))  && !ScansafeGeneralOptions.isValidHash(licenseKey)){

	    	 InputValidator.showErrorAndFocus(panel,panel.licenseKeyField,"License Key " +
	                " must contain a 32 byte Hex key.");
	        return false;
	     }

	     // Runs even when the key is empty, so an empty key with a filled confirm field is
	     // refused. The message focuses the license field, not the confirm field.
	     if(!licenseKey.equals(licenseKeyConfirmed)){
	    	 InputValidator.showErrorAndFocus(panel, panel.licenseKeyField, "Confirm License Key " +
	              " is different from License Key.");
	     return false;
	     }


		return true;
	}

	/**
	 *  Reset enabled/disabled dependancies for the given checkBox
	 */
	private void refreshDependents(JCheckBox checkBox)
	{
		// Re-applies the enabled state that matches the box's current selection.
		setCheckBoxDependents(checkBox, checkBox.isSelected());

	}

	/**
	 * Set the enabled/disabled dependancies for the given checkBox.
	 * If the checkBox is selected then all the checkbox dependents are enabled,
	 * otherwise they are disabled.
	 */
	private void setCheckBoxDependents(final JCheckBox checkBox, final boolean enable)
	{
		// Boxes with no registered dependents are ignored, and Apply stays as it is for them.
		if (componentsByCheckBox.get(checkBox) != null)
		{

			final Component[] components = componentsByCheckBox.get(checkBox);

	        for (Component component : components)
			{
				component.setEnabled(enable);
			}

	        // Any change to a registered box's dependents marks the page as changed.
	        this.getApplyButton().setEnabled(true);
		}
	}


	/**
	 *  Event handler for checkbox actions
	 *
	 * @param actionEvent  The </code>ActionEvent</code> who's source we're interested in
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Only check box sources are handled; other action sources are ignored.
		if(actionEvent.getSource() instanceof JCheckBox) 
		{
			JCheckBox source = (JCheckBox)actionEvent.getSource();
			setCheckBoxDependents(source, source.isSelected());
		}
	}

	@Override
	public void itemStateChanged(final ItemEvent itemEvent)
		{

	      // Enables Apply for any item event, including the ones raised when loadSettings selects
	      // the stored group.
	      this.getApplyButton().setEnabled(true);

		}
}

/*
 * Builds and serves the device-administration section of a configuration navigation tree.
 * loadNodes checks the current device's features, licensing, virtual status, failover, NTP and
 * context mode to decide which entries to list, and stores them in the inherited nodes array.
 * Where an entry names a parent, that parent is the label of an entry added earlier in the same
 * list. When an entry is chosen, applyNode calls getDataFor, which maps the entry's label to a
 * newly built editing page, and shows that page in the shared panel inside the container. canLeave
 * guards moving away from an entry with pending edits by offering to apply, discard or cancel
 * them.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.pdmdata.LicenseConfig;
import com.cisco.pdm.pdmdata.callhome.CallHomeConfig;
import com.cisco.pdm.ui.AbstractConfigPanel;
import com.cisco.pdm.ui.ActivationKeyPanel;
import com.cisco.pdm.ui.AgentHeartbeatPage;
import com.cisco.pdm.ui.AclPartitionPanel;
import com.cisco.pdm.ui.ArpSettingsPanel;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.BannerPanel;
import com.cisco.pdm.ui.ClockPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ConsoleTimeoutPanel;
import com.cisco.pdm.ui.FailoverPanel3;
import com.cisco.pdm.ui.FipsModeSettings;
import com.cisco.pdm.ui.FtpModePanel2;
import com.cisco.pdm.ui.HaWizardPanel;
import com.cisco.pdm.ui.MasterPassphrasePanel;
import com.cisco.pdm.ui.NtpPage;
import com.cisco.pdm.ui.OptionCheckPanel;
import com.cisco.pdm.ui.PromptOrderPanel;
import com.cisco.pdm.ui.ResourceAllocationPanel;
import com.cisco.pdm.ui.SecureCopyKeysPanel;
import com.cisco.pdm.ui.SmartLicensePanel2;
import com.cisco.pdm.ui.TrustedFlowPanel;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.cluster.AsaClusterMasterPanel;
import com.cisco.pdm.cluster.ClusterConfigPanel2;
import com.cisco.pdm.widgets.DialogHelper;

import java.util.Vector;

/**
 * Labels serve as lookup keys: getDataFor matches on the label that loadNodes gave each entry. A
 * label changed in loadNodes but not in getDataFor leaves that entry with no dedicated page, so it
 * falls through to createChildData.
 */
public final class DeviceAdminPanel extends AbstractConfigPanel
{
    /**
     * Each label is paired with a help key string that goes into the tree entry. Tree entries pass
     * the label as their name, and getDataFor compares only that name.
     */
    private static final String deviceAdminLabel = "Device Administration";
    private static final String adminKey = "admin";
    private static final String bootImageLabel = "Boot Image/Configuration";
    private static final String bootImageKey = "admin_boot_image_config";
    private static final String consoleTimeoutLabel = "Console Timeout";
    private static final String consoleKey = "admin_console";
    private static final String clockLabel = "Clock";
    private static final String clockKey = "admin_clock";
    private static final String deviceNameLabel = "Device Name";
    private static final String deviceKey = "admin_device";
    private static final String passphraseLabel = "Master Passphrase";
    private static final String passphraseKey = "master_passphrase";
    private static final String ntpLabel = "NTP";
    private static final String ntpKey = "admin_ntp";
    private static final String secureCopyLabel = "Secure Copy";
    private static final String secureCopyKey = "secure_copy";
    private static final String ftpModeLabel = "FTP Mode";
    private static final String ftpModeKey = "ftp_mode";
    private static final String userAccountsLabel = "User Accounts";
    private static final String userAccountsKey = "admin_user_accounts";
    private static final String cliPromptLabel = "CLI Prompt";
    private static final String cliPromptKey = "cli_prompt";
    private static final String systemTimeLabel = "System Time";
    private static final String haLabel = "High Availability and Scalability";
    private static final String haWizardLabel = "HA/Scalability Wizard";
    private static final String haWizardKey = "haswiz_configuring";
    private static final String failoverLabel = "Failover";
    private static final String failoverKey = "sys_failover";
    private static final String asaClusterLabel = "ASA Cluster";
    private static final String asaClusterKey = "asa_cluster";
    /**
     * Used instead of asaClusterKey when the device is clustered and is the master. The entry's
     * label is the same in both cases.
     */
    private static final String asaClusterMasterKey = "asa_cluster_master";
    private static final String activationKeyLabel = "Activation Key";
    private static final String activationKeyKey = "activation_key";
    private static final String smartLicensingLabel = "Smart Licensing";
    private static final String smartLicensingKey = "smart_licensing";
    private static final String arpLabel = "ARP";
    private static final String arpKey = "system_config_arp";
    private static final String botnetLabel = "Botnet Database";
    private static final String botnetKey = "botnet_update_server_help";
    private static final String passwordLabel = "Password";
    private static final String passwordKey = "password";
    private static final String resourceAllocationLabel = "Resource Allocation";
    private static final String resourceGlobalRulesKey = "global_rules";
    private static final String localRulesLabel = "Local Rules";
    private static final String dynamicResourceKey = "dynamic_resource_allocation";
    private static final String globalRulesLabel = "Global Rules";
    private static final String globalRulesKey = "global_rules";
    private static final String trustedFlowLabel = "Trusted Flow Acceleration";
    private static final String trustedFlowKey = "serv_accel_timeout_help";
    private static final String smartCallHomeLabel = "Smart Call-Home";
    private static final String telemetryLabel="Telemetry";
    private static final String sseTelemetryKey="Sse_telemetry_config";
    private static final String smartCallHomeKey = "smart_call_home";
    private static final String scansafeKey = "scansafe_help";
    private static final String serviceModuleKey = "servicemodule_help";
    private static final String sessionQuotaLabel = "Management Session Quota";
    private static final String sessionQuotaKey = "admin_session_quota";
    private static final String bannerLabel ="Banner";
    private static final String bannerKey ="admin_banner";
    private static final String fipsLabel ="FIPS";
    private static final String fipsKey ="fips_help";
    private static final String appAgentLabel ="APP Agent";
    private static final String appAgentKey ="app_agent_help";
  
    
    com.cisco.pdm.ui.BootImagePanel2 bootImagePanel;
    ConsoleTimeoutPanel consoleTimeoutPanel;
    ClockPanel clockPanel;
    HostDomainPanel deviceNamePanel;
    NtpPage ntpPanel;
    SecureCopyKeysPanel secureCopyPanel;
    FtpModePanel2 ftpModePanel;
    com.cisco.pdm.ui.auth.UserAccountsPanel userAccountsPanel;
    PromptOrderPanel cliPromptPanel;
    HelperPanel helperPanel;
    EnablePasswordPanel passwordPanel;
    ResourceAllocationPanel resourcePanel;

    /**
     * Create a new DeviceAdminPanel
     * @param name String
     * @param title String
     * @param context ManagerApplet
     */
    public DeviceAdminPanel(String name, String title, ManagerApplet context)
    {
        super(name, title, context);
    }
    
    /**
     * Builds the navigation items for device administration.
     */
    @Override
    public void loadNodes()
    {
        // Entries are collected in insertion order, and that order carries straight into the nodes
        // array. Parent entries such as Device Administration, High Availability and System Time
        // are added before the entries that name them.
        Vector<com.cisco.framework.config.tree.ConfigItem> items = new Vector<com.cisco.framework.config.tree.ConfigItem>();
    	//load the Device Administration first as it is the parent of all devices admin
        //configuration    	
    	items.add(new com.cisco.framework.config.tree.ConfigItem(deviceAdminLabel, null, true, -1, adminKey,
                                   com.cisco.pdm.resources.IconResources.ADMIN_ICON));
    	
		// Smart Licensing and Activation Key are alternatives, and exactly one is added. A virtual
		// device always gets Smart Licensing. A non-virtual device gets it only when it has
		// feature 267 and LicenseConfig.canShowLicense() is true; otherwise Activation Key is
		// listed. Example: a non-virtual device with feature 267 but canShowLicense() false gets
		// Activation Key.
		if (AsdmMainWindow.getFirePowerDevice().isVirtualDevice()
				|| (AsdmMainWindow.getFirePowerDevice().hasFeature(267) && LicenseConfig.canShowLicense())) {
			items.add(new com.cisco.framework.config.tree.ConfigItem(smartLicensingLabel, null, true, 235802112, smartLicensingKey,
					com.cisco.pdm.resources.IconResources.LICENSE_ICON));
		} else {
			items.add(new com.cisco.framework.config.tree.ConfigItem(activationKeyLabel, null, true, 235802112, activationKeyKey,
					com.cisco.pdm.resources.IconResources.LICENSE_ICON));
		}
    	
    	
    	//load the ARP config
    	if (AsdmMainWindow.getFirePowerDevice().hasFeature(165))
    	{
    		// Listed only with feature 165, the same check that gates Master Passphrase further
    		// down.
    		items.add(new com.cisco.framework.config.tree.ConfigItem(arpLabel, null, true, 16711680, arpKey,
                    com.cisco.pdm.resources.IconResources.ARP_ICON));
    	}
    	
    	//load boot image configuration
        items.add(new com.cisco.framework.config.tree.ConfigItem(bootImageLabel, null, true, 235798528, bootImageKey,
                com.cisco.pdm.resources.IconResources.BOOT_IMAGE_ICON));
        
        // Banner Configuration
        items.addElement(new com.cisco.framework.config.tree.ConfigItem(bannerLabel, deviceAdminLabel, true, -1,bannerKey,
        		com.cisco.pdm.resources.IconResources.BANNER_ICON));
        
        // Like Banner, these entries name Device Administration as their parent label and pass -1
        // where the licensing entries pass a larger int.
        items.add(new com.cisco.framework.config.tree.ConfigItem(cliPromptLabel, deviceAdminLabel, true, -1, cliPromptKey,
                com.cisco.pdm.resources.IconResources.PROMPT_ICON));
        items.add(new com.cisco.framework.config.tree.ConfigItem(deviceNameLabel, deviceAdminLabel, true, -1, deviceKey,
                com.cisco.pdm.resources.IconResources.DEVICE_ICON));
        items.add(new com.cisco.framework.config.tree.ConfigItem(ftpModeLabel, deviceAdminLabel, true, -1, ftpModeKey,
                com.cisco.pdm.resources.IconResources.PROMPT_ICON));
        
        //Fips Configuration
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(401))
        {
            items.add(new com.cisco.framework.config.tree.ConfigItem(fipsLabel, null, true, 235802112, fipsKey,
                    com.cisco.pdm.resources.IconResources.LICENSE_ICON));        	
        }        
        // Management Session Quota appears with feature 240 alone. It also appears with feature
        // 241 when compareVersion against 9.00/12/1 returns a negative number. Having feature 241
        // with a non-negative comparison, and no feature 240, hides it.
        if(AsdmMainWindow.getFirePowerDevice().hasFeature(240)||                              
                (AsdmMainWindow.getFirePowerDevice().hasFeature(241)&&
						     (AsdmMainWindow.getFirePowerDevice().compareVersion(9.00F,12,1)<0))){               
	        items.addElement(new com.cisco.framework.config.tree.ConfigItem(sessionQuotaLabel,deviceAdminLabel, true, -1, sessionQuotaKey, 
	                                  com.cisco.pdm.resources.IconResources.SESSION_QUOTA_ICON));
        }
        
        //APP agent configuration
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(403))
        {
        	items.addElement(new com.cisco.framework.config.tree.ConfigItem(appAgentLabel,null,true,16711680,appAgentKey,
        			com.cisco.pdm.resources.IconResources.AGENT_ICON));
        }
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(165))
        {
        // This overload takes an extra string array holding alternative wordings of the entry's
        // subject alongside the label.
        items.addElement(new com.cisco.framework.config.tree.ConfigItem(passphraseLabel, deviceAdminLabel, true, 917504, passphraseKey,
                com.cisco.pdm.resources.IconResources.PASSPHRASE_ICON, new String[]{"master passphrase", "passphrase", "password", "pass phrase", "pass word"}));
        }
        items.add(new com.cisco.framework.config.tree.ConfigItem(secureCopyLabel, deviceAdminLabel, true, -1, secureCopyKey,
                com.cisco.pdm.resources.IconResources.SECURE_COPY_ICON));
        items.add(new com.cisco.framework.config.tree.ConfigItem(userAccountsLabel, deviceAdminLabel, true, -1, userAccountsKey,
                com.cisco.pdm.resources.IconResources.USER_ICON));
        items.add(new com.cisco.framework.config.tree.ConfigItem(consoleTimeoutLabel, null, true, 235798528, consoleKey,
                com.cisco.pdm.resources.IconResources.CONSOLE_ICON));

        // High Availability and Scalability
        items.add(new com.cisco.framework.config.tree.ConfigItem(haLabel, null, true, -1, "no_help",
                com.cisco.pdm.resources.IconResources.HA_ICON));
        
        // The wizard is hidden only when the device is virtual and failover is disabled. Example:
        // a virtual device with failover enabled still shows the wizard, because the second
        // operand is true.
        if (!AsdmMainWindow.getFirePowerDevice().isVirtualDevice() || !AsdmMainWindow.getFirePowerDevice().isFailoverDisabled())
            items.add(new com.cisco.framework.config.tree.ConfigItem(haWizardLabel, haLabel, true, -1, haWizardKey,
                    com.cisco.pdm.resources.IconResources.HA_ICON));

        // Unlike the wizard, Failover depends only on failover not being disabled, whether or not
        // the device is virtual.
        if (!AsdmMainWindow.getFirePowerDevice().isFailoverDisabled())
        items.add(new com.cisco.framework.config.tree.ConfigItem(failoverLabel, haLabel, true, -1, failoverKey,
                com.cisco.pdm.resources.IconResources.HA_ICON));

        if (AsdmMainWindow.getFirePowerDevice().hasFeature(216))
        {
            // Both branches add the same label under the HA parent and differ only in the help
            // key. This constructor takes no int argument. The page built for the entry is chosen
            // separately in getDataFor.
            if (FeatureFlags2.isClustered() && FeatureFlags2.isMaster())
                items.addElement(new com.cisco.framework.config.tree.ConfigItem(asaClusterLabel, haLabel, true, asaClusterMasterKey,
                        com.cisco.pdm.resources.IconResources.HA_ICON));
            else
                items.addElement(new com.cisco.framework.config.tree.ConfigItem(asaClusterLabel, haLabel, true, asaClusterKey,
                        com.cisco.pdm.resources.IconResources.HA_ICON));
        }

        // Gated on isFeatureLicensed rather than hasFeature, unlike most entries here.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureLicensed(145))
        {
            items.add(new com.cisco.framework.config.tree.ConfigItem(botnetLabel, null, true, 16711680, botnetKey,
                com.cisco.pdm.resources.IconResources.BOTNET_ICON, new String[]{"Botnet Traffic Filter"}));
        }

        //Time Settings
        
        if (!AsdmMainWindow.getFirePowerDevice().isUserContext())
        {
            // System Time and its Clock child appear only when the device is not a user context.
            items.add(new com.cisco.framework.config.tree.ConfigItem(systemTimeLabel, null, true, 235798528, "no_help",
                    com.cisco.pdm.resources.IconResources.CLOCK_ICON));
            items.add(new com.cisco.framework.config.tree.ConfigItem(clockLabel, systemTimeLabel, true, 235798528, clockKey,
                    com.cisco.pdm.resources.IconResources.CLOCK_ICON));
            // NTP additionally requires that NTP is not disabled and that the device is not
            // virtual. Example: a virtual device outside user context shows Clock but no NTP.
            if(!AsdmMainWindow.getFirePowerDevice().isNtpDisabled() && !AsdmMainWindow.getFirePowerDevice().isVirtualDevice())
            {
                items.add(new com.cisco.framework.config.tree.ConfigItem(ntpLabel, systemTimeLabel, true, 235798528, ntpKey,
                    com.cisco.pdm.resources.IconResources.CLOCK_ICON));
            }
        }
        items.add(new com.cisco.framework.config.tree.ConfigItem(passwordLabel, null, true,
            65280, passwordKey,
                com.cisco.pdm.resources.IconResources.USER_ICON));
        
        //Resource Allocation
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(111))
        {
            // With feature 122, two children are added under Resource Allocation. getDataFor then
            // builds no page for the parent label itself and lets createChildData handle it.
            items.add(new com.cisco.framework.config.tree.ConfigItem(resourceAllocationLabel, null, true, 3584, globalRulesKey,
                    com.cisco.pdm.resources.IconResources.RESOURCE_ICON));
            if(AsdmMainWindow.getFirePowerDevice().hasFeature(122)){             
	            items.add(new com.cisco.framework.config.tree.ConfigItem(localRulesLabel, resourceAllocationLabel, true, 3584, dynamicResourceKey,
	                    com.cisco.pdm.resources.IconResources.RESOURCE_ICON));
	            items.add(new com.cisco.framework.config.tree.ConfigItem(globalRulesLabel, resourceAllocationLabel, true, 3584, globalRulesKey,
	                    com.cisco.pdm.resources.IconResources.RESOURCE_ICON));
            }
        }
        
        //Trusted Flow Acceleration
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(157)&&
        	AsdmMainWindow.getFirePowerDevice().hasFeature(160))
        {
            items.add(new com.cisco.framework.config.tree.ConfigItem(trustedFlowLabel, null, true, 65280, trustedFlowKey,
                    com.cisco.pdm.resources.IconResources.DEVICE_ICON));
        }
        
        //Cloud Web Security
        if(AsdmMainWindow.getFirePowerDevice().hasFeature(231))
        {
            items.addElement(new com.cisco.framework.config.tree.ConfigItem("Cloud Web Security",null, true, -1,
                scansafeKey, com.cisco.pdm.resources.IconResources.CLOUD_ICON, new String[]{"Cloud Web Security"}));
        }
       //Service module Settings
    
        if(AsdmMainWindow.getFirePowerDevice().hasFeature(495))
        {
            items.addElement(new com.cisco.framework.config.tree.ConfigItem("Service Module Settings",
                null, true, 917504, serviceModuleKey,
                com.cisco.pdm.resources.IconResources.SERVICE_ICON, new String[]{"service-module"}));
        }
       //Smart Call-Home
        if(CallHomeConfig.isSupportedVersion(AsdmMainWindow.getFirePowerDevice()) )
        {
            items.addElement(new com.cisco.framework.config.tree.ConfigItem(smartCallHomeLabel,
                                   null, true, 917504, smartCallHomeKey,
                com.cisco.pdm.resources.IconResources.SERVICE_ICON, new String[]{"call home"}));
        }
        
       //Telemetry Configs
       if(AsdmMainWindow.getFirePowerDevice().hasFeature(458)){
    	   items.addElement(new com.cisco.framework.config.tree.ConfigItem(telemetryLabel,
                   null, true, 917504, sseTelemetryKey,
                   com.cisco.pdm.resources.IconResources.SERVICE_ICON, new String[]{"Telemetry"}));     
       }


        // toArray fills the presized array in list order. Assigning to nodes replaces any entries
        // from an earlier call.
        nodes = (com.cisco.framework.config.tree.ConfigItem[])items.toArray((new com.cisco.framework.config.tree.ConfigItem[items.size()]));
    }

    /**
     * Can the navigation tree navigate to selected tree item.
     * The logic here is to check the value of dirty flag first.
     * @param selected ConfigItem
     * @return boolean
     */
    @Override
    public boolean canLeave(com.cisco.framework.config.tree.ConfigItem selected)
    {
        // With nothing selected there is no page whose edits could be lost.
        if (selectedItem == null)
            return true;
        //check for dirty flag first
        if (!dirty)
            return true;
        //This will be called only if the user has made some modifications to
        //the previous selection
        if (isComponentEnabled(selectedItem.getName()) && 
            !UserPreferences.isEnabled("batchCLI"))
        {
            // The prompt appears only when the selected item's component is enabled and the
            // batchCLI preference is off. Otherwise, leaving with unsaved edits goes straight to
            // the readiness check without asking.
            int opt = DialogHelper.showOptionDialog(this,
                "Unapplied Changes", ValidationMessages.unappliedChangesWarning,
                1, "Apply Changes", "Discard Changes", "Cancel", null, null);
            // 1 applies, 0 discards, anything else cancels
            if (opt == 1)
            {
                // The cancelled flag is raised before applying. If it is still raised after
                // activateSelected returns, the apply did not complete, so the selection stays
                // put.
                AsdmMainWindow.getInstance().setConfigCancelled(true);
                activateSelected();
                if (AsdmMainWindow.getInstance().isConfigCancelled())
                    return false;
            }
            else if (opt != 0)
                return false;
            else
                disableSelected();
        }
        // This check runs on every path past the dirty test, including after a successful apply or
        // a discard. The panel can still veto leaving.
        if (!panel.isReadyToLeave())
            return false;
        // The current page is deactivated only once leaving is certain. A false return leaves it
        // active.
        panel.getCurrentPage().deactivate();
        return true;
    }

    /**
     * Get the config data
     * @param configItem ConfigItem
     * @return ConfigComponent
     */
    @Override
    public com.cisco.gui.config.panel.ConfigComponent getDataFor(com.cisco.framework.config.tree.ConfigItem configItem)
    {
        String name = configItem.getName();
        // If the base class returns a component for this item, it is used as is. The label chain
        // below runs only when the base class returns null, and each matching branch builds a new
        // page.
        com.cisco.gui.config.panel.ConfigComponent data = super.getDataFor(configItem);
        if (data != null)
            return data;
        // Branches are tried in order and the first label match wins. Labels not matched here
        // reach createChildData at the end.
        if (name.equals(userAccountsLabel))
        {
            com.cisco.pdm.ui.auth.UserAccountsPanel userAccounts = new com.cisco.pdm.ui.auth.UserAccountsPanel(panel, context);
            // Marked embedded before it is returned for display inside the shared panel.
            userAccounts.setEmbedded(true);
            return userAccounts;
        }
        else if (name.equals(consoleTimeoutLabel))
        {
            return new ConsoleTimeoutPanel(panel, context);
        }
        else if (name.equals(deviceNameLabel))
        {
            return new HostDomainPanel(panel, context);
        }
        else if (name.equals(passphraseLabel))
        {
            return new MasterPassphrasePanel(panel, context, true);
        }
        else if (name.equals(secureCopyLabel))
            return new SecureCopyKeysPanel(panel, context);
        else if (name.equals(clockLabel))
        {
            return new ClockPanel(panel, context);
        }
        else if (name.equals(ntpLabel))
        {
            return new NtpPage(panel, context);
        }
        else if (name.equals(bootImageLabel))
        {
            return new com.cisco.pdm.ui.BootImagePanel2(panel, context);
        }
        else if (name.equals(activationKeyLabel))
        {
        	return new ActivationKeyPanel(panel, context);
        }
        else if (name.equals(smartLicensingLabel))
        {
        	return new SmartLicensePanel2(panel, context);
        }
        else if (name.equals(arpLabel))
        {
            return new ArpSettingsPanel(panel, context);
        }
        else if (name.equals(ftpModeLabel))
        {
        	return new FtpModePanel2(panel, context);
        }
        else if (name.equals(bannerLabel))
        {
        	return new BannerPanel(panel, context);
        }
        else if (name.equals(fipsLabel))
        {
        	return new FipsModeSettings(panel, context);
        }
        else if ("CLI Prompt".equals(name))
        {
            return new PromptOrderPanel(panel, context,true);
        }
        else if (haWizardLabel.equals(name))
        {
            return new HaWizardPanel(panel, context,true);
        }
        else if (appAgentLabel.equals(name))
        {
        	return new AgentHeartbeatPage(panel, context);
        }
       

        else if ("Failover".equals(name))
        {
            return new FailoverPanel3(panel, context, true); 
        }

        else if (asaClusterLabel.equals(name))
        {
        	// The master page is built when the device is clustered and is the master, or when it
        	// has feature 282 or 299. Example: a device that is not clustered but has feature 299
        	// still gets the master page. Only when all three tests fail is the plain cluster page
        	// built.
        	if((FeatureFlags2.isClustered() && FeatureFlags2.isMaster()) || 
        		AsdmMainWindow.getFirePowerDevice().hasFeature(282)||
        		AsdmMainWindow.getFirePowerDevice().hasFeature(299))
        		return new AsaClusterMasterPanel(panel, context);
        	else return new ClusterConfigPanel2(panel, context);
        }

        else if (botnetLabel.equals(name))
        {
            // The third argument is passed through unchanged to the botnet page.
            return new com.cisco.pdm.ui.botnet.BotnetPanel(panel, context, 3);
        }
        else if (passwordLabel.equals(name))
        {
            return new EnablePasswordPanel(panel, context);
        }
        else if (resourceAllocationLabel.equals(name)&& !AsdmMainWindow.getFirePowerDevice().hasFeature(122))
        {
            return new ResourceAllocationPanel(panel, context, true);
        }
        else if (localRulesLabel.equals(name))
        {
        	return new AclPartitionPanel(panel, context, true);
        }
        else if (globalRulesLabel.equals(name))
        {
        	return new ResourceAllocationPanel(panel, context, true);
        }
        else if (trustedFlowLabel.equals(name))
        {
        	return new TrustedFlowPanel(panel, context);
        }
        else if (smartCallHomeLabel.equals(name))
        {
        	return new com.cisco.pdm.subscription.SmartCallHomePanel(panel, context);
        }else if(telemetryLabel.equals(name))
        {
        	return new OptionCheckPanel(panel, context );
        }
        else if ("Cloud Web Security".equals(name) && hasPrivilege(231))
        {
           return new com.cisco.pdm.ui.SslVpnClientPanel(panel, context);
        }
        else if ("Service Module Settings".equals(name) && hasPrivilege(495))
        {
            // The same pattern applies here with privilege 495.
            return new com.cisco.pdm.ui.KeepalivePanel(panel, context);
        }
        else if(sessionQuotaLabel.equals(name))
        {
            // No feature check is repeated here, so this page is built whenever the label arrives,
            // whatever gated it in loadNodes.
            return new com.cisco.pdm.ui.ManagementSessionQuotaPanel(panel, context);
        }
        // Reached by grouping labels with no page of their own, such as Device Administration,
        // High Availability and Scalability, and System Time. It is also reached by
        // privilege-gated labels that failed their check.
        return super.createChildData(configItem);
    }

    /**
     * Apply a node
     * @param configItem ConfigItem
     */
    @Override
    public void applyNode(com.cisco.framework.config.tree.ConfigItem configItem)
    {
        // Goes through getDataFor, so the base class's result takes precedence, and otherwise a
        // new page is built.
        com.cisco.gui.config.panel.ConfigComponent data = getDataFor(configItem);
        String name = configItem.getName();
        // Registers the name and page with the base class before anything is shown.
        setNodeInfo(name, data);
        // The container is hidden during the swap and shown again only after validate. Removing
        // all its children and re-adding the shared panel ensures only one view is present.
        container.setVisible(false);
        container.removeAll();
        container.add(panel);
        panel.showPage(name, data);
        // Apply is enabled from the whole configuration's modified state, not from this page
        // alone. It can therefore be on when the newly shown page itself is unchanged.
        panel.getApplyButton().setEnabled(getContext().getConfig().isModified());
        // Validation is needed after removeAll and add so the container lays out its new child
        // before it becomes visible again.
        container.validate();
        container.setVisible(true);
    }

}

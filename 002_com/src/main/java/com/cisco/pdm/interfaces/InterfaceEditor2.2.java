package com.cisco.pdm.interfaces;

import com.cisco.gui.common.dialog.ConfirmDialog;
import com.cisco.gui.common.form.FormBuilder;
import com.cisco.pdm.ui.pages.ConfigPage;
import com.cisco.pdm.cluster.AdminStateRules;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ConfigContext;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.pdmdata.config.AclPartitionInfo;
import com.cisco.pdm.pdmdata.DhcpClientRoute;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IndexedEntryMap;
import com.cisco.pdm.pdmdata.PppoeClientGroup;
import com.cisco.pdm.pdmdata.ProductInfo;
import com.cisco.pdm.pdmdata.SlaMonitor;
import com.cisco.pdm.pdmdata.ServiceManager;
import com.cisco.pdm.pdmdata.VpdnCredentials;
import com.cisco.pdm.pdmdata.VpdnGroup;
import com.cisco.pdm.pdmdata.zone.Zone;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionListener;

/**
 * Interface Editor.
 * <br>This panel provides configuration details for Interfaces.
 */
public class InterfaceEditor2 implements ConfigPage, ActionListener, ItemListener, ListSelectionListener, FocusListener
{
	InterfaceConfigPanel2 panel;
	int mode = 0;

	FirewallInterface currentInterface;
    InterfaceData config2;

	ConfigContext context;
	private Firewall config = AsdmMainWindow.getFirePowerDevice();

    /**
     * Feature flags are read once when the editor is created; later changes are not seen by this
     * instance.
     */
    private boolean aeVlanGeneral      = config.isFeatureEnabled (67);
    private boolean failoverEnabled = config.isFeatureEnabled (71);
    private boolean etherChannelCheckEnabled =  config.isFeatureEnabled (201);
    private boolean bridgeGroupEnabled = config.isFeatureEnabled (203);
    private boolean fasEnabled = Firewall.getCurrent().isFeatureEnabled(281);
    boolean advancedMode = config.isKnownPlatform();
    /**
     * In refreshFields a true value marks a pool interface: pool branches fill address and pool
     * fields, and several locking and hiding steps are skipped.
     */
    private boolean ignoreEvents;

    private void refreshFields()
	{
		Firewall fw = AsdmMainWindow.getFirePowerDevice();

		if (fw.isFeatureEnabled(450))
		{
			if (currentInterface.isSharedInterface())
			{
				panel.interfaceNameField.setEnabled (false);
				panel.securityLevelField.setEnabled (false);
				panel.managementOnlyCheck.setEnabled(false);
			    panel.vtepSourceCheck.setEnabled(false);

				panel.staticIpRadio.setEnabled(false);
				panel.dhcpRadio.setEnabled(false);
				panel.pppoeRadio.setEnabled(false);
				
				panel.staticIpField.setEnabled(false);
				panel.staticSubnetMaskField.setEnabled(false);
				panel.serviceClassField.setEnabled(false);

				panel.bridgeGroupCombo.setEnabled(false);
			}
		}

        // Pool interfaces
        if (ignoreEvents && currentInterface.isChannelGroupMember())
        {
        	// Pool channel-group members hide name, security level, address and pool fields.
        	FormBuilder.setComponentVisible(panel.interfaceNameField, false);
        	FormBuilder.setComponentVisible(panel.securityLevelField, false);

            FormBuilder.setComponentVisible(panel.ipAddressField, false);
            FormBuilder.setComponentVisible(panel.clusterIpPools, false);
            FormBuilder.setComponentVisible(panel.macAddressPool, false);
        }

		// Name and security level stay editable only when allowsNameEdit is true. Addressing
		// fields are always locked for these interface kinds.
		if (currentInterface.isFailover() || currentInterface.isChannelGroupMember()
				|| currentInterface.isServicePolicy() || currentInterface.allowsNameEdit())
		{
			panel.interfaceNameField.setEnabled(currentInterface.allowsNameEdit());
			panel.securityLevelField.setEnabled(currentInterface.allowsNameEdit());
			panel.managementOnlyCheck.setEnabled(false);
            panel.vtepSourceCheck.setEnabled(false);
			panel.staticIpRadio.setEnabled(false);
			panel.dhcpRadio.setEnabled(false);
			panel.pppoeRadio.setEnabled(false);
			panel.staticIpField.setEnabled(false);
			panel.staticSubnetMaskField.setEnabled(false);
			panel.serviceClassField.setEnabled(false);
			if (hasValidPolicy(currentInterface))
			{
                    panel.configureHardwareButton.setToolTipText("This interface is in use by failover.  The hardware properties cannot be changed.");
                    // Only an interface that is up has its enable box locked, so a shut interface
                    // can still be brought up.
                    if (!currentInterface.isShutdown())
                    {
                        JCheckBox enableCheck = panel.enableInterfaceCheck;
						enableCheck.setEnabled(false);
                    	enableCheck.setToolTipText("This interface is in use by failover and cannot be disabled.");
                    }
                    if (bridgeGroupEnabled)
                    	panel.bridgeGroupCombo.setEnabled(false);
			}
		}

        // Redundant interfaces
        if (currentInterface.isRedundant())
        { 
            // The raw name must start with "redundant"; the rest is the group id, e.g.
            // "redundant3" gives "3". The same prefix stripping is used for vni, Tunnel, vlan, bvi
            // and service names below.
            String groupName = currentInterface.getDisplayNameRaw().substring("redundant".length());
            panel.portChannelIdField.setText(groupName);
            ProductInfo.fillInterfaces(fw,  panel.redundantPrimaryCombo);
            ProductInfo.fillInterfaces(fw,  panel.redundantSecondaryCombo);
            // Each existing member is added to both combos so either member can be picked for
            // either role. Only the matching combo selects it.
            if(currentInterface.getMemberInterface() != null && currentInterface.getMemberInterface().length() != 0)
            {
                panel.redundantPrimaryCombo.addItem(currentInterface.getMemberInterface());
                panel.redundantPrimaryCombo.setSelectedItem(currentInterface.getMemberInterface());
                panel.redundantSecondaryCombo.addItem(currentInterface.getMemberInterface());
            }
            if(currentInterface.getMemberInterfaceAlt() != null && currentInterface.getMemberInterfaceAlt().length() != 0)
            {
                panel.redundantSecondaryCombo.addItem(currentInterface.getMemberInterfaceAlt());
                panel.redundantSecondaryCombo.setSelectedItem(currentInterface.getMemberInterfaceAlt());
                panel.redundantPrimaryCombo.addItem(currentInterface.getMemberInterfaceAlt());
            }
            // A combo with no candidates is disabled. Secondary mode then disables both, even when
            // they have items.
            if (0 == panel.redundantPrimaryCombo.getItemCount())
            	panel.redundantPrimaryCombo.setEnabled(false);
            if (0 == panel.redundantSecondaryCombo.getItemCount())
				panel.redundantSecondaryCombo.setEnabled(false);
            panel.portChannelIdField.setEnabled(false);

            if (AsdmMainWindow.getFirePowerDevice().isModeSecondary())
            {
                panel.redundantPrimaryCombo.setEnabled (false);
                panel.redundantSecondaryCombo.setEnabled (false);
            }
        } else

        if (currentInterface.isVni())
        {
            String vniText = currentInterface.getDisplayNameRaw().substring("vni".length());
            panel.vniIdField.setText(vniText);
            panel.vniIdField.setEnabled(false);
            
            if (currentInterface.getSegmentId() > 0)
            	panel.vniSegmentIdField.setIntValue(currentInterface.getSegmentId());
            
            panel.mapToVtepCheck.setSelected(currentInterface.getVtepMapping() == 1);

            panel.multicastGroupField.setText(currentInterface.getMulticastGroup());
            panel.portChannelIdField.setText(currentInterface.getPortName());
        } else

        if (currentInterface.isTunnel())
        {
            String tunnelText = currentInterface.getDisplayNameRaw().substring("Tunnel".length());
            panel.vtiIdField.setText(tunnelText);
            panel.vtiIdField.setEnabled(false);

            panel.ipAddressField.setText(currentInterface.getEffectiveAddress() == null ? "" : currentInterface.getEffectiveAddress().toString());
            // A missing mask shows as 255.255.255.0.
            panel.subnetMaskField.setSelectedItem(currentInterface.ipMask == null ? "255.255.255.0" : currentInterface.getIpMaskOrDefault());
        }
        else

        if (currentInterface.isVlan())
        {
            String vlanText = currentInterface.getDisplayNameRaw().substring("vlan".length());
            panel.vlanRangeField.setText(vlanText);

            panel.vlanRangeField.setEnabled(false);
        }
        else

        if (etherChannelCheckEnabled && currentInterface.isEtherChannel())
        {
            // Checking feature configuration for span/unspan feature
			if (true == FeatureFlags2.isSpanEtherChannelSupported())
            {
                panel.spanEtherChannelCheck.addActionListener(this);
                panel.spanEtherChannelCheck.setVisible(true);
                panel.spanEtherChannelCheck.setEnabled(true);
                panel.spanEtherChannelCheck.setSelected((currentInterface.isSpanned()));
            }

            if (AdminStateRules.isLocked(currentInterface) && !ignoreEvents)
            {
            	panel.configureHardwareButton.setVisible(false);
            	
            	panel.managementOnlyCheck.setEnabled(false);
            	panel.enableInterfaceCheck.setEnabled(false);
            	panel.interfaceNameField.setEditable(false);
            	panel.securityLevelField.setEnabled(false);
            	panel.ipAddressField.setEnabled(false);
            	panel.subnetMaskField.setEnabled(false);
            	panel.staticIpRadio.setEnabled(false);
            	panel.dhcpRadio.setEnabled(false);
            	panel.pppoeRadio.setEnabled(false);
            	panel.staticIpField.setEnabled(false);
            	panel.staticSubnetMaskField.setEnabled(false);
            	panel.descriptionField.setEnabled(false);
            }

            // Use the channel number to determine
            // if we have ether channel sub interface
            String channelText = currentInterface.getChannelNumber();
            // subif fields
            if (channelText.indexOf(".") >= 0 && fw.isModePrimary())
            {
                String rpsStr = "";
                String mxsStr = "";

                // Subinterface VLAN fields are filled only for a VLAN id above zero; otherwise
                // they keep their previous text.
                if (currentInterface.getVlanIdValue() > 0)
                {
                    rpsStr = "" + currentInterface.getVlanIdValue();
                    mxsStr = "" + currentInterface.getSecondaryVlanText();

                    panel.vlanIdField.setText(rpsStr);
                    panel.secondaryVlanTextField.setText(mxsStr);
                    panel.subinterfaceIdField.setText(currentInterface.getNumberPart());
                    panel.subinterfaceIdField.setEnabled(false);
                }
            }
            else
            {
                if (!ignoreEvents)
                {
                    // Disable fields
		            FormBuilder.setComponentVisible(panel.vlanIdField, false);
	                FormBuilder.setComponentVisible(panel.secondaryVlanField, false);
	                FormBuilder.setComponentVisible(panel.subinterfaceIdField, false);

                }
            }

            if (ignoreEvents) // Pool Interfaces
            {
                panel.ipAddressField.setText(currentInterface.getEffectiveAddress() == null ? "" : currentInterface.getEffectiveAddress().toString());
                panel.subnetMaskField.setSelectedItem(currentInterface.ipMask == null ? "255.255.255.0" : currentInterface.getIpMaskOrDefault());
            }

            panel.portChannelIdField.setText(channelText);
            panel.portChannelIdField.setEnabled(false);

            panel.availableInterfacesList.addDoubleClickListener(this); // double click listener
            panel.membersList.addDoubleClickListener(this); // double click listener

            panel.availableInterfacesList.getSelectionModel().addListSelectionListener(this);
            panel.membersList.getSelectionModel().addListSelectionListener(this);

            panel.addMemberButton.addActionListener(this);
            panel.removeMemberButton.addActionListener(this);

            panel.availableInterfacesList.setSortingEnabled(false);
            panel.membersList.setSortingEnabled(false);

            // Hide interface mapping for ether channel sub interface
            // or for interface in the secondary failover state
            if (channelText.indexOf(".") < 0 && !AsdmMainWindow.getFirePowerDevice().isModeSecondary())
                loadAvailablePorts();
            else
            {
                FormBuilder.setComponentVisible(panel.availablePhysicalLabel, false);
                FormBuilder.setComponentVisible(panel.membersInGroupLabel, false);
                FormBuilder.setComponentVisible(panel.memberCountLabel, false);

                FormBuilder.setComponentVisible(panel.availableInterfacesScroll, false);
                FormBuilder.setComponentVisible(panel.membersScroll, false);

                FormBuilder.setComponentVisible(panel.addMemberButton, false);
                FormBuilder.setComponentVisible(panel.removeMemberButton, false);
            }
        }
        else

        if (bridgeGroupEnabled && currentInterface.isBvi())
        {
            String bviText = currentInterface.getDisplayNameRaw().substring("bvi".length());
            panel.portChannelIdField.setText(bviText);
            panel.portChannelIdField.setEnabled(false);
            if (currentInterface.getEffectiveAddress() != null) {
                panel.bridgeGroupIpField.setText(currentInterface.getEffectiveAddress().toString());
                panel.bridgeGroupSubnetMask.setMask(currentInterface.getIpMaskOrDefault().toString());
            }
        }
        // if current interface is a service policy
        else if(  currentInterface.isServicePolicy())
        {
            String gosText = currentInterface.getServiceClass();
            if(!InputValidator.isNullOrEmpty(gosText))
            {
                panel.serviceClassField.setText(gosText);
            }
            String svcText = currentInterface.getDisplayNameRaw().substring("service".length());
            panel.portChannelIdField.setText(svcText);
            panel.portChannelIdField.setEnabled(false);
        }
        else

        if (currentInterface.isPhysical())
        {
            // The raw name must have at least two "/" parts with numeric parts after the first.
            // For example, "GigabitEthernet0/1" gives label "GigabitEthernet0" and port 1, and
            // "Ethernet1/2/3" also fills the sub-port with 3. A name with one part throws
            // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
            String[] parts = currentInterface.getDisplayNameRaw().split("/");
            panel.hardwarePortLabel.setText(parts[0]);
            panel.portIdField.setIntValue(Integer.parseInt(parts[1]));
            if (parts.length == 3)
            	panel.subPortIdField.setIntValue(Integer.parseInt(parts[2]));
            
            panel.portIdField.setEditable(false);
            panel.subPortIdField.setEditable(false);
        }
        else
        {
            if (!aeVlanGeneral)
            {
                if (fw.isModePrimary() && !currentInterface.isSwitchPort()
                		&& !fw.isFwsmFamily() && !ignoreEvents)
                {
                    String rpsStr = "";
                    if (currentInterface.getVlanIdValue() > 0)
                        rpsStr = "" + currentInterface.getVlanIdValue();

                    panel.vlanIdField.setText(rpsStr);

                    // Secondary VLAN
                    panel.secondaryVlanTextField.setText(currentInterface.getSecondaryVlanText());

                    // Subinterface ID
                    if (fw.isAsaFamily())
                    {
		            	panel.subinterfaceIdField.setText(currentInterface.getNumberPart());
		            	panel.subinterfaceIdField.setEnabled(false);
                    }

                }
                else
                {
                    if (!ignoreEvents)
                    {
						FormBuilder.setComponentVisible(panel.vlanIdField, false);
                        FormBuilder.setComponentVisible(panel.secondaryVlanField, false);
                        FormBuilder.setComponentVisible(panel.subinterfaceIdField, false);
                    }
                    else
                    if (ignoreEvents)
                    {
                        // Pool Interfaces
                        panel.ipAddressField.setText(currentInterface.getEffectiveAddress() == null ? "" : currentInterface.getEffectiveAddress().toString());
                        panel.subnetMaskField.setSelectedItem(currentInterface.ipMask == null ? "255.255.255.0" : currentInterface.getIpMaskOrDefault());

                        panel.clusterIpPools.setSelectedItem(currentInterface.getIpClusterPool());
                        panel.macAddressPool.setSelectedItem(currentInterface.getMacClusterPool());
                        if (currentInterface.getVlanIdValue() > 0)
                        {
                            String rpsStr = "" + currentInterface.getVlanIdValue();
                            panel.vlanIdField.setText(rpsStr);
                            panel.secondaryVlanTextField.setText(currentInterface.getSecondaryVlanText());
                        }
                    }
                }
            }
            panel.hardwarePortLabel.setText(currentInterface.getDisplayNameRaw());
        }

        if (fasEnabled && fw.getMode() == Firewall.MODE_FAILOVER && !ignoreEvents &&
    		   mode != 9 && mode != 10 && mode != 12 && mode != 13)
        {
        	// A shared interface enables the bridge group label only when it is a VTEP source, and
        	// other interfaces only when it is not.
        	if (currentInterface.isSharedInterface())
        		FormBuilder.setComponentEnabled(panel.bridgeGroupLabel,  currentInterface.isVtepSource());
        	else
        		FormBuilder.setComponentEnabled(panel.bridgeGroupLabel,  !currentInterface.isVtepSource());
        	// Enabling these two fields reads vtepSourceCheck's enabled state as set earlier in
        	// this method. The check is disabled again further down for bridge-group members, but
        	// that happens after this point.
        	FormBuilder.setComponentEnabled(panel.sectionIpField,  currentInterface.isVtepSource() && panel.vtepSourceCheck.isEnabled());
        	
        	FormBuilder.setComponentEnabled(panel.sectionSubnetMaskField,  currentInterface.isVtepSource() && panel.vtepSourceCheck.isEnabled());

            if (currentInterface.getEffectiveAddress() != null)
            {
                panel.sectionIpField.setText(currentInterface.getEffectiveAddress().toString());
                panel.sectionSubnetMaskField.setMask(currentInterface.getIpMaskOrDefault().toString());
            }
        }
        
		panel.vtepSourceCheck.setSelected(currentInterface.isVtepSource());
		panel.enableInterfaceCheck.setSelected(!currentInterface.isShutdown());
		panel.asaCxForwardCheck.setSelected(currentInterface.isAsaCxForward());
		panel.firepowerForwardCheck.setSelected(currentInterface.isFirepowerForward());
		panel.managementOnlyCheck.setSelected(currentInterface.isManagementOnly());

		if (FeatureFlags2.isIndividualManagementSupported() || advancedMode)
			panel.managementOnlyIndividualCheck.setSelected(currentInterface.isIndividualManagement());
        
        if (true == panel.ssmPortForwardingCheck.isVisible())
        	if (currentInterface.portForwarding())
			{
			    panel.ssmPortForwardingCheck.setSelected(currentInterface.portForwarding());
			    panel.interfaceNameField.setEnabled(false);
			    panel.interfaceNameField.setText("");
			}


        // Interface Management0/0 only configuration
        if (currentInterface.getDisplayNameRaw().equals ("Management0/0"))
        {
            panel.ssmPortForwardingCheck.setEnabled(false);
            panel.vtepSourceCheck.setVisible(false);

			if (!fw.getCommandBuilder().isManagementOnlySupported())
				panel.managementOnlyCheck.setEnabled(false);
	    }

		if (currentInterface.getDisplayNameRaw().equals ("Management0/0"))
		{
			panel.ssmPortForwardingCheck.setEnabled (false);
		}

		if (failoverEnabled)
		{
 		    // An interface with a backup, or named in some port's description, is treated as used
 		    // by failover. That locks management only and marks config2 as trunk.
 		    if (currentInterface.hasBackupInterface() ||
    		    		null != fw.findPortByDescription(currentInterface.getDisplayNameRaw()))
    		{
    			// Interface is used by failover, not allow disable for management mode
    			panel.managementOnlyCheck.setEnabled(false);
    			config2.isTrunk = true;
    		}
		}
		
		panel.descriptionField.setText(currentInterface.descriptionText());
		panel.interfaceNameField.setText(currentInterface.getNameIf() != null ? currentInterface.getNameIf() : "");

        // A negative security level means unset and shows an empty field.
        if (currentInterface.getSecurityLevel() >= 0)
            panel.securityLevelField.setText(String.valueOf(currentInterface.getSecurityLevel()));
        else
            panel.securityLevelField.setText("");

        // -1 means no bridge group. A bridge group member cannot have its VTEP source box changed.
        if (currentInterface.getBridgeGroup() != -1)
        {
            panel.bridgeGroupCombo.setSelectedItem("" + currentInterface.getBridgeGroup() + "");
            panel.vtepSourceCheck.setEnabled(false);
        }
        else
        {
            panel.bridgeGroupCombo.setSelectedItem("--None--");
        }

        if (etherChannelCheckEnabled && currentInterface.isChannelGroupMember())
        {
        	panel.channelGroupField.setText(currentInterface.channelGroup());
        	if (bridgeGroupEnabled)
        		panel.bridgeGroupCombo.setEnabled(false);
        }

        // Normal state enables the static address fields, and any other state enables the bridge
        // group address fields.
        if (mode == 10)
        {
        	if (fw.isNormalState())
        	{
        		panel.staticIpField.setEnabled(true);
        		panel.staticSubnetMaskField.setEnabled(true);
        	}
        	else
        	{
        		panel.bridgeGroupIpField.setEnabled(true);
				panel.bridgeGroupSubnetMask.setEnabled(true);
        	}
        }
        	
		JRadioButton radio;
		
		// Exactly one address type radio ends up selected. DHCP and PPPoE also load their detail
		// settings into config2.
		if(currentInterface.isDhcp())
		{
			radio = panel.dhcpRadio;
			loadSubinterface();
		}
		else
		if(currentInterface.isPppoe())
		{
			radio = panel.pppoeRadio;
			loadDetails();
		}
		else {
			radio = panel.staticIpRadio;
			if (currentInterface.getEffectiveAddress() != null)
            {
                panel.staticIpField.setText(currentInterface.getEffectiveAddress().toString());
                panel.staticSubnetMaskField.setMask(currentInterface.getIpMaskOrDefault().toString());
            }
		}

		radio.setSelected(true);

		panel.zoneCombo.setSelectedItem(currentInterface.getZoneName());
		panel.routeMapCombo.setSelectedItem(currentInterface.getPolicyRouteMap());
	}
	
	/**
	 * Refills the combo with distinct zone names behind a "-- None --" entry and restores the
	 * prior selection. An empty-string selection maps back to "-- None --".
	 */
	private void fillInterfaceCombo(final JComboBox box)
	{
		Object selectedObject = box.getSelectedItem();
		
		box.removeAllItems();
		box.addItem("-- None --");

		List uniqueList = new ArrayList();
		
		for (Zone zone : config.getListener())
		{
			String name = zone.getName();
			if (!uniqueList.contains(name))
			{
				box.addItem(name);
				uniqueList.add(name);
			}
		}
		
		if(selectedObject!=null)
		{
			// An empty selection is shown as "-- None --"
			box.setSelectedItem(selectedObject.equals("") ? "-- None --":selectedObject);
		}
	}

	/**
	 * With VPN enabled, the three address type radios are hidden except in modes 12 and 13.
	 */
	private void hideUnsupportedTabs()
	{
		if (AsdmMainWindow.getFirePowerDevice().isVpnEnabled())
		{
			if(mode != 12 && mode != 13)
			{
				panel.staticIpRadio.setVisible (false);
				panel.pppoeRadio.setVisible (false);
				panel.dhcpRadio.setVisible (false);
			}
		}
	}

	/**
	 * Loads DHCP client settings into a clone stored in config2. Later edits change
	 * config2.dhcpSettings, not the object returned by getZoneDelta.
	 */
	private void loadSubinterface()
	{
		Firewall fw = AsdmMainWindow.getFirePowerDevice();
		DhcpClientRoute dc = (DhcpClientRoute) currentInterface.getZoneDelta().clone();

		config2.dhcpSettings = dc;

		panel.obtainDefaultRouteCheck.setSelected(dc.isObtainDefaultRoute());
		String hostname = dc.getClientId();

		// getClientId must not return null. A non-empty client id selects the MAC address option,
		// and an empty one selects the other option.
		if(!hostname.equals(""))
			panel.useMacAddressRadio.setSelected(true);
		else
			panel.useCiscoNameRadio.setSelected(true);

		panel.dhcpBroadcastCheck.setSelected(fw.isKeepAliveEnabled());
		config2.isAutoRoute = fw.isKeepAliveEnabled();
		
		// Modes 9 and 10 hide metric and route tracking, so the track and SLA values are not
		// loaded.
		if(mode==10 || mode==9)
		{
			FormBuilder.setComponentVisible(panel.dhcpMetricField,  false);
			FormBuilder.setComponentVisible(panel.dhcpRouteTrackingCheck,  false);

			FormBuilder.setComponentVisible(panel.dhcpTrackLayout.getPanel(), false);
		}
		else
		{
			panel.dhcpMetricField.setIntValue(dc.getMetric());
			panel.dhcpRouteTrackingCheck.setSelected(dc.isTrackingEnabled());

			int idInt = dc.getTrackId();
			panel.trackIdField.setIntValue(idInt);
			IndexedEntryMap map = fw.getLicenseInfo();
			String ip = map.getPrimaryText(idInt);
			panel.trackIpField.setText(ip);

			panel.slaIdField.setLongValue(map.getLongValue(idInt));

			setCfPanelEnabled(dc.isTrackingEnabled());

			// The SLA monitor is attached only when the track id has an entry in the map;
			// otherwise dhcpSettings keeps whatever it had.
			SlaMonitor val = map.getDetail(idInt);

			if (null != val)
			{
				config2.dhcpSettings.setSlaMonitor((SlaMonitor)val.clone());
			}
		}
	}

	private void setCfPanelEnabled(final boolean param)
	{
        InputValidator.setContainerEnabled(panel.dhcpTrackLayout.getPanel(), param);
	}

    /**
     * Runs only when spanned clusters are supported. It decides whether the addressing fields are
     * enabled and may clear the name and addresses after asking the user.
     */
    private void validateAndConfirm()
	{
		if (!FeatureFlags2.isSpannedClusterSupported())
			return;

		// Management only keeps the interface configurable without asking.
		if (isManualSelectable())
		{
			if (panel.managementOnlyCheck.isSelected()) {
				updateEnablement(true);
			} else {
				int spanCount = 0;
				if (!InputValidator.isNullOrEmpty(panel.staticIpField.getText())) spanCount++;
				// spanCount is 1 for a non-empty IPv4 field plus one per IPv6 address. For
				// example, an IPv4 address and 2 IPv6 addresses give 3. Only zero versus non-zero
				// changes the message.
				if (currentInterface != null && currentInterface.ipv6Config.getAddresses().getCount() > 0)
					spanCount += currentInterface.ipv6Config.getAddresses().getCount();

				if (spanCount > 0 || !InputValidator.isNullOrEmpty(panel.interfaceNameField.getText()))
				{

					String warningMessage = "In spanned EtherChannel cluster mode, non-EtherChannel interfaces must be designated as management only in order to be configured.  If you continue, ";
					if (! InputValidator.isNullOrEmpty(panel.interfaceNameField.getText()))
					{
						warningMessage += " the interface name";
						if (spanCount > 0) warningMessage += " and";
					}
					if (spanCount > 0)
						warningMessage += " all assigned IPv4 and IPv6 addresses";
					warningMessage += " will be removed.";

					AclPartitionInfo cc = context.getCurrentPartition();
					// The disconnect warning is added only when editing the active context (or no
					// named partition), the interface is up, and its saved name matches.
					if ((null == cc || null == cc.getName()
							|| cc.getName().equals(AsdmMainWindow.getMainWindow().getActiveContext()))

						&& null != currentInterface && currentInterface.isNotShutdown()
						&& matchesInterfaceName(config2.ifName))
					{
						warningMessage += " You might be disconnected as a result.";
					}

					warningMessage += "\nWould you like to continue?";

					int result = ConfirmDialog.showConfirm(panel, "Warning", warningMessage, 1);

					// Only result 1 strips the name and both address configs. Any other answer
					// re-selects management only, so the earlier state stays.
					if (result == 1)
					{
						updateEnablement(false);
						config2.ipv4Config = null;
						config2.ipv6Config = null;
						config2.ifName = "";
					}
					else
						panel.managementOnlyCheck.setSelected(true);
				} else if (!advancedMode) updateEnablement(false);
			}
		}
		else
		{
			// Otherwise port forwarding is cleared and enablement follows the span box or
			// port-channel status.
			panel.ssmPortForwardingCheck.setSelected(false);

			if (FeatureFlags2.isSpanEtherChannelSupported())
			{
	            updateEnablement (
	                	panel.spanEtherChannelCheck.isSelected() || isPortChannel());

	        }
		}
		
		// Individual management assignment follows the management only setting
		if (FeatureFlags2.isIndividualManagementSupported())
		{
			// Individual management can be set only while management only is selected.
			panel.managementOnlyIndividualCheck.setEnabled(panel.managementOnlyCheck.isSelected());
		}
    }
    
	/**
	 * A selected span box enables the fields directly and skips the management-only confirmation.
	 */
	private void applyChanges()
	{
		// deal with span checkbox
        if (panel.spanEtherChannelCheck.isSelected())
     		updateEnablement(true);

		else
			validateAndConfirm();
	}
	
	/**
	 * Loads PPPoE settings into a clone stored in config2. Group, credentials and authentication
	 * radios are filled only when the service manager exists.
	 */
	private void loadDetails()
	{
		Firewall fw = AsdmMainWindow.getFirePowerDevice();
		ServiceManager serviceManager = fw.getHaState();

		if(null != currentInterface)
		{
			config2.routeSettings = (PppoeClientGroup)currentInterface.getPppoeSettings().clone();

			if(null != serviceManager)
			{
				String groupName = config2.routeSettings.getGroupName();
				
				VpdnGroup group = serviceManager.findGroup(groupName);
				if(null != group)
				{
					panel.groupNameField.setText(groupName);
					VpdnCredentials credentials = serviceManager.findCredentials(group.getCredentialsKey());
					
					if(credentials != null)
					{
				        // Set initial pwd type flag
						panel.pppoeUsernameField.setText(credentials.getUsername());
				        int pwdType = credentials.getPasswordType ();
						panel.pppoePasswordField.setText(credentials.getPassword());
						panel.pppoePasswordField.setPasswordType (pwdType);
						// Both password fields get the same value and type so they start out
						// matching.
						panel.confirmPasswordField.setText(credentials.getPassword());
						panel.confirmPasswordField.setPasswordType (pwdType);
						panel.storeCredentialsCheck.setSelected(credentials.isStoreLocal());
					}

					// CHAP takes precedence over MS-CHAP; PAP is the fallback, and also applies
					// when the group is not found.
					if(group.isChap())
						panel.chapRadio.setSelected(true);
					else
					if(group.isMsChap())
						panel.mschapRadio.setSelected(true);
					else
						panel.papRadio.setSelected(true);
				} else {
					panel.papRadio.setSelected(true);
				}
			}

			// Load IP addresses, if any
			if (null != currentInterface.getEffectiveAddress() && ! currentInterface.getPppoeSettings().isAddressFromServer())
			{
				config2.ipv4Config = currentInterface.getEffectiveAddress();
				config2.ipv6Config = currentInterface.getIpMaskOrDefault();
				config2.routeSettings.setAddressFromServer(false);
			} else
				config2.routeSettings.setAddressFromServer(true);

			// The track id comes from the interface's own settings, not from the clone in config2.
			int idInt = currentInterface.getPppoeSettings().getTrackId();
			IndexedEntryMap map = fw.getLicenseInfo();
			SlaMonitor val = map.getDetail(idInt);

			if (null != val)
			{
				config2.routeSettings.setSlaMonitor((SlaMonitor)val.clone());
			}
			
		}
	}

	/**
	 * Return current panel
	 */
	@Override
	public Component getPanel()
	{
		return panel;
	}

}

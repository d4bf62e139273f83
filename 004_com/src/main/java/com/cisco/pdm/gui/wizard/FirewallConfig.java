package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.ConfigItem;
import com.cisco.pdm.pdmdata.DynamicNatRuleHolder;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.GlobalPoolEntry;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NatWarningFilter;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ObjectSource;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.PoolGroup;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.VpnClientConfig;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.config.AutoUpdateConfig;
import com.cisco.pdm.pdmdata.config.DhcpServerConfig;
import com.cisco.pdm.pdmdata.config.DhcpdPool;
import com.cisco.pdm.pdmdata.config.HttpServerConfig;
import com.cisco.pdm.pdmdata.config.SshConfig;
import com.cisco.pdm.pdmdata.config.TelnetTimeout;

import java.awt.Choice;
import java.net.InetAddress;
import java.util.Vector;

/**
   A collection of configuration information about the firewall

   This class encapsulates a number of data items from the firewall,
   and provides public methods to change them.
 **/
public class FirewallConfig extends ConfigItem implements Cloneable
{
	public static final int	MAX_RULE_COUNT	= 48;
	public static final int	DEFAULT_PRIORITY	= 3;
	public static final int	MAX_ENTRY_SIZE	= 16;
	public static final int	DEFAULT_RETRY_COUNT	= 10;

	private com.cisco.pdm.pdmdata.FirewallConfig device;
	private String enablePassword;
	private String defaultGateway = "";
	private Interface gatewayObject;
	private int gatewayMetric;
	private int natId;
	private Interface activeInterface;

	private IpAddress managementAddress;
	private boolean saveToMemory;
	private boolean dirty;
	private boolean sawBuildHeader;
	private boolean dhcpRelayEnabled;
	// "Launch ... after configuring": the wizard's last page reads and sets it.
	private boolean launchEnabled;

	// Cached name of the first interface.
	private String firstInterfaceName;

	// Constructors

	public FirewallConfig()
	{
		this(AppContext.getDevice());
	}

	public FirewallConfig(com.cisco.pdm.pdmdata.FirewallConfig device)
	{
		this.device = device;

		resetEnablePassword();

		// The default gateway comes from a route lookup for ANY/0 on the first interface. Without
		// a match, or without a first interface, the gateway is empty, the first interface stands
		// in (possibly null) and the metric is 1.
		Interface interfaceObj = getFirstInterface();
		ObjectSource source = null;
		if (interfaceObj != null) {
			NetworkObjectNode destNetworkObj
				= new NetworkObjectNode("", interfaceObj, IpAddress.ANY,
										SubnetMask.ZERO);
			source = device.routingTable.findRule(destNetworkObj);
		}
		if (source != null) {
			defaultGateway = source.getObject().toString();
			gatewayObject = source.getInterface();
			gatewayMetric = source.getIndex2();
		}
		else {
			defaultGateway = "";
			gatewayObject = getFirstInterface();
			gatewayMetric = 1;
		}

		// -1 means no nat id. A nat id is taken only from the inside interface, and only if its
		// NAT rules pass hasValidNatRule.
		natId = -1;
		Interface defaultInterface = getDefaultRoute();
		if (defaultInterface != null && hasValidNatRule(defaultInterface)) {
			NATRule nat = getNatRule(defaultInterface);
			if (nat != null)
				natId = nat.getNATOption().getPoolId();
		}

		saveToMemory = false;
		dirty = false;
		dhcpRelayEnabled = false;

		// This may be null when the host name cannot be resolved.
		managementAddress = detectManagementAddress();
		activeInterface = device.findInsideInterface();
	}

    /**
       Clone this object, including its device configuration

       @return a clone of this object
     **/
	public Object clone()
	{
		// The copy gets its own device and event log clones, so wizard edits made on it can later
		// be diffed against this object. Both this object and the copy leave with dirty cleared.
		FirewallConfig newObject = (FirewallConfig)super.clone();
		newObject.device
			= (com.cisco.pdm.pdmdata.FirewallConfig)device.clone();

		newObject.device.eventLog
			= (VpnClientConfig)device.eventLog.clone();

		dirty = false;
		newObject.dirty = false;
		return newObject;
	}
	public void copyVpnConfig(FirewallConfig other)
	{
		device.eventLog = (VpnClientConfig)other.device.eventLog.clone();
	}

	public void copyAutoUpdateConfig(FirewallConfig other)
	{
		this.device.getReferences().setAutoUpdate(
			(AutoUpdateConfig)other.device.getReferences().getAutoUpdate().clone());
	}

	public void syncInterfaces(FirewallConfig other)
	{
		com.cisco.pdm.pdmdata.FirewallConfig otherDevice = other.device;
		Interface []interfaces = device.copyInterfaces();
		// Cloning the array is shallow, so thisIf refers to the same Interface objects as
		// interfaces.
		Interface [] baseInterfaces = interfaces.clone();
		Interface firstInterface = getFirstInterface();
	
		for (int i = 0; i < interfaces.length; i++) {
			Interface thisIf = baseInterfaces[i];

			// An interface is skipped only when the other config is not FWSM, not transparent, and
			// the interface is the first interface. Every other interface is synced.
			if ( ! (other.isUpdatePending() || other.isTransparentMode() || !equalsNullSafe(thisIf, firstInterface)))
			    continue;

			// Interfaces missing from the other config are marked deleted. Matching ones get
			// shutdown state, nameif, security level and address/mask copied, each only where it
			// differs.
			Interface otherIf = otherDevice.findInterfaceByName(thisIf.getObjectName());
			if (otherIf == null) {
				thisIf.setDeleted(true);
			}
			else {
				thisIf.setDeleted(false);

				if (thisIf.isShutdown() != otherIf.isShutdown()) {
					thisIf.setAdminUp(!otherIf.isShutdown());
				}
				if (!equalsNullSafe(thisIf.getNameIf(), otherIf.getNameIf())) {
					thisIf.setNameIf(otherIf.getNameIf());
				}
				if (thisIf.getSecurityLevel() != otherIf.getSecurityLevel()) {
					thisIf.setSecurityLevel(otherIf.getSecurityLevel());
				}
				if (!equalsNullSafe(thisIf.ipAddress, otherIf.ipAddress)
					|| !equalsNullSafe(thisIf.ipMask, otherIf.ipMask)) {
					thisIf.setIpAddress(otherIf.ipAddress, otherIf.ipMask);
				}
			}
		}
	}

    /**
       Update the entire DHCP configuration

       @param other the object to copy
     **/
	public void copyDhcpConfig(FirewallConfig other)
	{
		this.device.getReferences().setDhcpServer(
			(DhcpServerConfig)other.device.getReferences().getDhcpServer().clone());

		Interface []interfaces = this.device.copyInterfaces();
	
		for (int i = 0; i < interfaces.length; i++) {
			Interface otherInterface
				= other.device.findInterfaceByName(interfaces[i].getObjectName());
			// Interfaces the other config lacks are marked deleted. Matching ones take a cloned
			// DHCP pool binding and the relay flag.
			if (otherInterface == null) {
				interfaces[i].setDeleted(true);
			}
			else {
				interfaces[i].setDeleted(false);
				interfaces[i].setDhcpBinding((DhcpdPool)otherInterface.getDhcpBinding().clone());
				interfaces[i].setDhcpRelay(otherInterface.isDhcpRelay());
			}
		}
	}

	public void copyServiceConfig(FirewallConfig other)
	{
		this.device.getReferences().setDnsHosts((SshConfig)other.device.getReferences().getDnsHosts().clone());
		this.device.getReferences().setInterfaces((TelnetTimeout)other.device.getReferences().getInterfaces().clone());
		this.device.getReferences().setFailover((HttpServerConfig)other.device.getReferences().getFailover().clone());
		this.device.getReferences().setAsdmHistoryEnabled(other.device.getReferences().isAsdmHistoryEnabled());
	}

	public void copyAddresses(FirewallConfig otherDevice)
	{
		setManagementAddress(otherDevice.getServerAddress());
		setSecurityContext(otherDevice.getSecurityContext());
	}

	///////////////////////////////////////////////////////////////////////////
	////////  Information probes on the FirewallConfig object
	///////////////////////////////////////////////////////////////////////////


	/**
	   Get the host name from the server

	   @return the host name of the server.
	 **/
	public String getHostname()
	{
		return device.getReferences().getHostname();
	}

	public boolean isSystemContext()
	{
		return AppContext.isSystemContext();
	}

	public String getDomainName()
	{
		return device.getReferences().getDomainName();
	}

	public String getEnablePassword()
	{
		return enablePassword;
	}

	public Interface getInterface(int nextIfID)
	{
		// Each call copies the interface array. An index outside 0 to length-1 throws
		// ArrayIndexOutOfBoundsException.
		return device.copyInterfaces()[nextIfID];
	}

	public int getInterfaceCount()
	{
		return device.interfaceCount;
	}

	public VpnClientConfig getCryptoMap()
	{
		return device.eventLog;
	}

	public AutoUpdateConfig getAccessRules()
	{
		return device.getReferences().getAutoUpdate();
	}

	public DhcpServerConfig getGlobalObjects()
	{
		return device.getReferences().getDhcpServer();
	}

	public IpAddress getServerAddress()
	{
		return device.getCurrentIpAddress();
	}

	public SubnetMask getSecurityContext()
	{
		return device.getIpMask();
	}

	public boolean isAddressConfigured(IpAddress address)
	{
		return device.findInterfaceByAddress(address) != null;
	}

	private IpAddress detectManagementAddress()
	{
		String host = FirewallUtils.resolveCodeBaseHost(this.device);
		if (host == null || (host = host.trim()).length() <= 0) {
			host = CliContext.getHost2();
		}

		// assert: Host is now a host name or IP address.
		CliContext.logDebugMessage("Startup Wizard", ""
							   + FirewallUtils.getProductName()
							   + " is connecting to "
							   + host);

		int pos = host.indexOf("/");
		if (pos != -1)
			host = host.substring(0, pos); // strip any path suffix

		if (!IpAddress.isValidAddress(host)) {
			try {
				// resolve the host name
				host = InetAddress.getByName(host).getHostAddress();
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return new IpAddress(host);
	}
	public IpAddress getManagementAddress()
	{
		return managementAddress;
	}
	public Interface getActiveInterface()
	{
		return activeInterface;
	}
	public IpAddress getActiveAddress()
	{
		return activeInterface == null ? null : activeInterface.getEffectiveAddress();
	}
	public boolean isReachable()
	{
		// Transparent mode needs the management address to be configured on the device. Routed
		// mode only needs an active interface.
		if (isTransparentMode())
			return isAddressConfigured(managementAddress);
		else
			return (activeInterface != null);
	}

	public Interface findActiveInterface()
	{
	    // This relies on getInterfaceCount matching the length of the copied interface array.
	    int count = getInterfaceCount();

	    for (int i = 0; i < count; i++) {
		Interface iface = getInterface(i);
		if (isActiveInterface(iface)) {
		    return iface;
		}
	    }
	    return null;
	}
	public boolean isActiveInterface(Interface ifi)
	{
		return equalsNullSafe(ifi, activeInterface);
	}
	public boolean isAddressAllowed(String address)
	{
		// This is false when no management address was detected. Otherwise it is true for any
		// address other than the management address.
		return (managementAddress != null)
			&& !managementAddress.equalsString(address);
	}

	public boolean isAsdmHistoryEnabled()
	{
		return this.device.getReferences().isAsdmHistoryEnabled();
	}

	public void setAsdmHistoryEnabled(boolean enabled)
	{
		this.device.getReferences().setAsdmHistoryEnabled(enabled);
	}

	/**
	   Is the unit read-only ?

	   @return true if the standby feature of this unit is enabled
	 **/
	public boolean isReadOnly()
	{
		return device.isStandbyFeatureEnabled();
	}

	public HttpServerConfig getSshSettings()
	{
		return device.getReferences().getFailover();
	}

	public SshConfig getCryptoSettings()
	{
		return device.getReferences().getDnsHosts();
	}

	public TelnetTimeout getAuthSettings()
	{
		return device.getReferences().getInterfaces();
	}

    public Interface getInterfaceByName(String str)
    {
    	return device.findInterfaceByName(str);
    }

    public Interface getInterfaceByNameOrId(String str)
    {
        return device.findInterfaceByNameliteral(str);
    }

	///////////////////////////////////////////////////////////////////////////
	////////  Routing Information 
	///////////////////////////////////////////////////////////////////////////

    /**
       Return the first interface of this firewall

       @return the first interface on the device, or null if the device specifies
       no such interface.
     **/
	public Interface getFirstInterface()
    {
		return device.findInterfaceByName(getFirstInterfaceName());
    }

    public String getFirstInterfaceLabel()
	{
		return getFirstInterface().getNameIf();
    }

    public String getFirstInterfaceName()
    {
		// The name is looked up once and cached. Later changes on the device are not seen until
		// setFirstInterfaceName is called.
		if (firstInterfaceName == null && device.getOutsideInterface() != null)
			setFirstInterfaceName(device.getOutsideInterface().getObjectName());
		return firstInterfaceName;
    }

    public void setFirstInterfaceName(String firstInterfaceName)
    {
		this.firstInterfaceName = firstInterfaceName;
    }

    /**
       Return the default route interface of this firewall

       @return the default route interface hint on the device
     **/
    public Interface getDefaultRoute()
    {
	return device.findInsideInterface();
    }

	/**
	   Fill a Choice component with the interfaces of this object

	   @param ifChoice a Choice component whose items will get populated
	   with the interfaces of this firewall.
	*/
	public void populateInterfaceChoice(Choice ifChoice)
	{
		FirewallUtils.populateChoiceFrom(device, ifChoice);
	}

	public void populateRouteChoice(Choice ifChoice)
	{
		FirewallUtils.populateChoiceSkippingDisabled(device, ifChoice);
	}

	public void populateVpnChoice(Choice ifChoice)
	{
		FirewallUtils.populateChoice(device, ifChoice);
	}

	/**
	   Return a vector of the valid interfaces of this object
	*/
	public Vector getRoutes()
    {
		return device.getInterfaceList();
    }

    /**
       Get the name of the interface to which default routes point on this firewall

       @return the name of the interface to which default routes point on this firewall
     **/
    public String getDefaultInterfaceName()
    {
		return getDefaultRoute().getNameIf();
    }

	public boolean isRoutingEnabled()
	{
		return device.hasUnnamedInterfaces();
	}

	public String getDefaultGateway()
	{
		return defaultGateway;
	}
	public Interface getGatewayObject()
	{
		return gatewayObject;
	}
	public int getGatewayMetric()
	{
		return gatewayMetric;
	}

	/**
	   Returns the nat id used for the default interface

	   @return the nat id used for the default interface
	 **/
	public int getNatId()
	{
		return natId;
	}

	/**
	   Is the PIX in multiple context mode

	   @return is the PIX in multiple context mode
	*/

	public boolean isMultiContext()
	{
		return device.isRunModeTwo();
	}

	/**
	   Is trust point enabled for the PIX

	   @return is trust point enabled for the PIX
	*/
	public boolean isTrustPointEnabled()
	{
		return device.timeoutConfig.getEnabled();
	}

	/**
	   Is a particular interface enabled

	   @param ifIndex index of the interface

	   @return is a particular interface enabled
	*/
	public boolean isInterfaceEnabled(int ifIndex)
	{
		return device.supportsFeature(ifIndex);
	}

	/**
     * Is a particular interface flag set
   	 *
     * @param ifIndex index of the interface
     * @return is a particular interface is set to some value
     */

	public boolean isInterfaceFlagSet(int ifIndex)
	{
		return device.supportsFeatureId(ifIndex);
	}

	public boolean isTransparentMode()
	{
		return device.getContextMode() == com.cisco.pdm.pdmdata.FirewallConfig.TRANSPARENT_MODE;
	}

	public int getVersionNumber()
	{
		return device.getPlatformType();
	}

	/**
	   Does the firewall emit NAT commands

	   @return true if the firewall supports the NAT command.
	 **/
	public boolean isNatEnabled()
	{
		return device.isPixPlatform();
	}

	public boolean isUpdatePending()
	{
		return device.isFwsmPlatform();
	}

	public boolean isContextsEnabled()
	{
		return device.isAsaPlatform();
	}

	/**
	   Is a "write memory" to be generated after updating

	   This method return true if a write memory needs
	   to be entered after the current set of changes.

	   @return true if a "write memory" should be generated
	   after configuration changes
	*/
	public boolean getSaveToMemory()
	{
		return saveToMemory;
	}

	/**
	   Has anything changed on the current config screen ?

	   This method will return true if any modifications
	   have been made to this object.

	   @return true if this object has been modified.
	*/
	public boolean getDirty()
	{
		return dirty;
	}

	/**
	   Did we see the header for the configuration file ?

	   This method will return true if we have read the
	   "Building configuration..." line from the firewall.

	   @return did we see the header for the configuration file
	 **/
	public boolean getSawBuildHeader()
	{
		return sawBuildHeader;
	}

    /**
       Check the NAT rules of an interface

       @return true if the interface has no NAT rule, or a single
       rule that is not outbound or targets any destination.
    */
	public boolean hasValidNatRule(Interface interfaceObj)
    {
    	DynamicNatRuleHolder acls = interfaceObj.getAclConfig();
		// No rules is valid and more than one is invalid. A single rule is valid when it is not
		// outbound, or when its destination is ANY.
		int count = acls.getRuleCount();
		if (count == 0)
			return true;
		else if (count > 1)
			return false;
		else {
			NATRule natObj = (NATRule)acls.getRule(0);
			if (!natObj.isOutbound())
				return true;
			return natObj.getNATObject().getDestinationAddress().equalsAddress(IpAddress.ANY);
		}
    }

	///////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////
	////////  Information probes on the user-added sub items
	///////////////////////////////////////////////////////////////////////////

	public NATRule getNatRule(Interface interfaceObj)
	{
		DynamicNatRuleHolder acls = interfaceObj.getAclConfig();
		// Only the first rule is returned. Callers that need exactly one rule check
		// hasValidNatRule first.
		if (acls.getRuleCount() > 0)
			return (NATRule)acls.getRule(0);
		else
			return null;
	}

    public boolean hasMultipleNatEntries(Interface interfaceObj, int preset)
    {
        // A negative preset, such as the unset nat id -1, never has a pool group.
        if (preset < 0)
            return false;

		PoolGroup group = interfaceObj.getNatConfig().getRuleByIndex(preset);
		if (group != null && group.size() > 1)
			return true;
		else
	    	return false;
    }

    /**
       Get the first NAT pool entry of a nat id

       This method will return the first NAT pool entry for the
       specified interface, and nat id.

       @return the first NAT pool entry for the
       specified interface, and nat id, or null if the nat id
       has no associated GlobalPoolEntries.
    */
    public GlobalPoolEntry getFirstNatEntry(Interface interfaceObj, int preset)
    {
		PoolGroup group = interfaceObj.getNatConfig().getRuleByIndex(preset);
		if (group == null || group.size() == 0)
			return null;
		else 
	    	return (GlobalPoolEntry)group.valueEnumerator().nextElement();
    }
	///////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////
	////////  Mutator Methods, used by Wizards 
	///////////////////////////////////////////////////////////////////////////

	public void setHostname(String hostname)
	{
		device.getReferences().setHostname(hostname);
	}

	public void setDomainName(String domain)
	{
		device.getReferences().setDomainName(domain);
	}

	public void setEnablePassword(String password)
	{
		this.enablePassword = password;
	}

	/**
	 * "\0" marks the password as not entered. generateConfigCommands compares against it.
	 */
	public void resetEnablePassword()
	{
		this.enablePassword = "\0";
	}

	public void setDefaultGateway(String gateway)
	{
		defaultGateway = gateway;
	}
	public void setGatewayObject(Interface gatewayObject)
	{
		this.gatewayObject = gatewayObject;
	}
	public void setGatewayMetric(int gatewayMetric)
	{
		this.gatewayMetric = gatewayMetric;
	}
   
	public void setNatId(int nat)
	{
		natId = nat;
	}
	public void resetNatId()
	{
		natId = -1;
	}

	public void setDhcpRelayEnabled(boolean value)
	{
		dhcpRelayEnabled = value;
		// Turning relay on clears the relay flag of every interface. Turning it off leaves the
		// flags as they are.
		if (dhcpRelayEnabled) {
			Interface []interfaces = device.copyInterfaces();
			for (int i = 0; i < interfaces.length; i++)
				interfaces[i].setDhcpRelay(false);
		}
	}

	public void setManagementAddress(IpAddress address)
	{
		device.setCurrentIpAddress(address);
	}

	public void setSecurityContext(SubnetMask mask)
	{
		device.setIpMask(mask);
	}

	///////////////////////////////////////////////////////////////////////////
	////////  Configuration Setters for use by the Wizards 
	///////////////////////////////////////////////////////////////////////////

	public void setSaveToMemory(boolean saveToMemory)
	{
		this.saveToMemory = saveToMemory;
	}
	
	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public boolean isLaunchEnabled()
	{
		return launchEnabled;
	}

	public void setLaunchEnabled(boolean launchEnabled)
	{
		this.launchEnabled = launchEnabled;
	}
	///////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////
	////////  Methods for Handling Existing Configurations 
	///////////////////////////////////////////////////////////////////////////

	/**
	   Add the text commands that would change 'other' into this object

	   @param commands accumulates the commands being generated
	   @param other another firewall configuration item to compare
	   with this one
	*/
	public void generateConfigCommands(Vector commands,
									   FirewallConfig other)
	{
		// Hostname and domain commands run under the NEW_FILTER_INT origin. The origin is reset
		// before any other command.
		resetOrigin();
		Interface []interfaces = device.copyInterfaces();
		com.cisco.pdm.pdmdata.FirewallConfig otherDevice = other.device;

		setOrigin(OutputFilter.KEY_PAIR_FILTER);
		
		compareStringsDefaultMsg(commands, other.getHostname(), 
								 getHostname(), "hostname {0}");
		compareStringsStrict(commands, other.getDomainName(), 
							 getDomainName(), "domain-name {0}", 
							 "no domain-name");				 
		resetOrigin();
		
		// In transparent mode the device emits its own commit commands.
		if (isTransparentMode()) {
			device.generateIpAddressCommand(commands);
		}

		// Relay commands are compared only for interfaces that were saved and not deleted.
		if (dhcpRelayEnabled) {
			for (int i = 0; i < interfaces.length; i++) {
				if (interfaces[i].isDeleted() || !interfaces[i].wasSaved())
					continue;
				Interface otherIf = otherDevice.findInterfaceByName(interfaces[i].getObjectName());
				compareBooleans(commands, otherIf.isDhcpRelay(), 
								interfaces[i].isDhcpRelay(), "dhcprelay enable " + otherIf.getNameIf());
			}
		}
		boolean firstIfChanged = false;

		Vector interfaceDiff = new Vector();
		Vector interfaceWrite = new Vector();
		Vector interfaceCommands = new Vector();
	
		for (int i = 0; i < interfaces.length; i++) {

			Interface otherIf;
	
			// Deleted interfaces emit their removal straight into commands, ahead of every
			// interface diff below. A deleted interface that was never saved produces nothing.
			if (interfaces[i].isDeleted()) {
				if (interfaces[i].wasSaved())
					interfaces[i].collectChanges(commands);
				continue;
			}

			String id = interfaces[i].getObjectName();

			// An interface never saved to the device is diffed against null, so all of its
			// settings are written as new.
			otherIf = interfaces[i].wasSaved() ? otherDevice.findInterfaceByName(id) : null;

			interfaces[i].diffAgainst(otherIf, interfaceDiff);
			interfaces[i].writeDiff(otherIf, interfaceWrite);
			// A change to the first interface is recorded here so the global pool comparison below
			// runs.
			if (interfaces[i].isChanged()) {
				DhcpdPool poolObj = interfaces[i].getDhcpBinding();
				DhcpdPool oldPool = otherIf != null ? otherIf.getDhcpBinding() : null;
				if (interfaces[i].equals(getFirstInterface()))
					firstIfChanged = true;
				poolObj.diffAgainst(oldPool, interfaceCommands);
			}
		}

		// The order is structural diffs, then written settings, then DHCP pool changes. Each batch
		// is complete before the next one starts.
		FirewallUtils.addAllRules(commands, interfaceDiff, false);
		FirewallUtils.addAllRules(commands, interfaceWrite, false);
		FirewallUtils.addAllRules(commands, interfaceCommands, false);

		if (device.isPixPlatform() || device.isAsaPlatform()) {

			// Global pool commands are compared only when the first interface changed. The old
			// entry is withdrawn and the new one is written as brand new. If only one side has an
			// entry, only that half is emitted.
			if (firstIfChanged == true) {
				// handle the global pool commands for the first interface.
				String oldGlobal = "";
				String newGlobal = "";
				GlobalPoolEntry oldNat = other.getFirstNatEntry(
					other.getFirstInterface(), other.getNatId());
				if (oldNat != null) 
					oldGlobal = oldNat.toGlobalCommand();
				GlobalPoolEntry nat
					= getFirstNatEntry(getFirstInterface(), getNatId());
				if (nat != null)
					newGlobal = nat.toGlobalCommand();
				if (!oldGlobal.equals(newGlobal)) {
					if (oldGlobal.length() > 0)
						oldNat.collectChanges(commands);
					if (newGlobal.length() > 0)
						nat.diffAgainst(null, commands);
				}
			}

			// A natId of -1 means no nat id and becomes an empty string here. compareStrings can
			// then add or remove the catch-all nat line for the default interface.
			String oldNat = (other.getNatId() != -1)
				? Integer.toString(other.getNatId()) : "";
			String newNat = (getNatId() != -1)
				? Integer.toString(getNatId()) : "";

			setOrigin(new NatWarningFilter());
			compareStrings(commands, oldNat, newNat, "nat (" + getDefaultInterfaceName()
				+ ") {0} 0.0.0.0 0.0.0.0", null, true);
			resetOrigin();

			// clear the xlate if the nat id changed
			if (oldNat.length() > 0 && !oldNat.equals(newNat)) {
				addMessage(commands, "clear xlate interface " + getDefaultInterfaceName());
			}
		}

		Vector diffCommands = new Vector();

		//------------------------------------------------------------
		// Handle the referenced items next.
		//------------------------------------------------------------
		
		device.getReferences().getFailover().collectRemoved(otherDevice.getReferences().getFailover(),
													diffCommands);
		device.getReferences().getFailover().generateAdditionCommands(otherDevice.getReferences().getFailover(),
													  diffCommands);
		device.getReferences().getDnsHosts().collectRemoved(otherDevice.getReferences().getDnsHosts(),
														diffCommands);
		device.getReferences().getDnsHosts().generateAdditionCommands(otherDevice.getReferences().getDnsHosts(),
														diffCommands);

		device.getReferences().getInterfaces().collectRemoved(otherDevice.getReferences().getInterfaces(),
														 diffCommands);

		device.getReferences().getInterfaces().generateAdditionCommands(otherDevice.getReferences().getInterfaces(),
														 diffCommands);

		FirewallUtils.addConfigLines(getParentNode(), commands, diffCommands);
		device.getReferences().getFailover().collectChanges(otherDevice.getReferences().getFailover(),
													commands);

		compareBooleans(commands, other.isAsdmHistoryEnabled(), isAsdmHistoryEnabled(),
						"asdm history enable");

		////////////////////////////////////////////////////////////
		// Handle the commands related to the routing table
		////////////////////////////////////////////////////////////

		String oldDefaultRoute = other.getDefaultGateway();
		String newDefaultRoute = getDefaultGateway();
		String oldDefaultObj = other.getGatewayObject() != null
			? other.getGatewayObject().getNameIf() : "";
		String newDefaultObj = getGatewayObject() != null
			? getGatewayObject().getNameIf() : "";

		// While the route commands run, empty replies and the two listed error texts are
		// swallowed, so a failed removal of a route that is already gone is not reported.
		setOrigin(new OutputFilter() {
				public String filter(String message)
				{
					if (message == null || message.length() == 0
						|| (message.startsWith("cannot remove route entry"))
						|| message.startsWith("Unable to open SCP driver")) {
						return null;
					}
					else
						return message;
				}});
			
		// The old default route is removed only when the gateway address changed but the interface
		// name did not. When the interface also changed, no "no route" is sent. Removal also needs
		// a non-empty old gateway and an old interface name the device still resolves.
		if (!equalsNullSafe(newDefaultRoute, oldDefaultRoute)
			&& equalsNullSafe(newDefaultObj, oldDefaultObj)) {
			if (oldDefaultRoute != null && oldDefaultRoute.length() > 0
				&& device.findInterfaceByNameliteral(oldDefaultObj) != null) {
				addMessage(commands, "no route " + oldDefaultObj + " 0 0 "
					+ oldDefaultRoute + " " + other.getGatewayMetric());
			}
		}

		if (!equalsNullSafe(newDefaultRoute, oldDefaultRoute)
			&& newDefaultRoute.length() > 0)
			addMessage(commands, "route " + newDefaultObj + " 0 0 "
				+ newDefaultRoute + " 1");
		resetOrigin();

		device.getReferences().getDhcpServer().diffAgainst(
			otherDevice.getReferences().getDhcpServer(), commands);

		// If the password changed, add a password message.
		String oldPassword = other.getEnablePassword(), newPassword = getEnablePassword();	
		// A fresh config holds the "\0" value from resetEnablePassword, so two configs where no
		// password was entered produce no enable password command.
		if (!oldPassword.equals(newPassword)) {
			addMessage(commands, "enable password " + getEnablePassword());
		}

		// write memory.
		if (saveToMemory) {
			OutputFilter converter =  new ConfigOutputFilter();
			setOrigin(converter);
			if (commands.size() > 0) {
				CommandNode lastNode = (CommandNode)commands.lastElement();
				if (lastNode.getName().startsWith("enable password ")) {
					lastNode.setConverter(converter);
					addChainedMessage(commands, "write memory");
				}
				else
					addNewMessage(commands, "write memory");
			}
		}
	}

	public void generateDelta(Vector commands,
							  com.cisco.pdm.pdmdata.FirewallConfig oldConfig) {
            }

        public class ConfigOutputFilter implements OutputFilter {
		public String filter(String message)
		{
			// A reply starting with the build header and checksum marks the save as seen through
			// sawBuildHeader and is hidden from output. Empty replies are hidden too.
			if (message == null || message.length() <= 0)
				return null;
			else if (message.startsWith("Building configuration...\nCryptochecksum")) {
				sawBuildHeader = true;
				return null;
			}
			else
				return message;
		}
	}

	/** Host names must start and end with a letter or digit on platform types 1 to 3 (SystemConfig.isValidHostname). */
	public boolean isStrictHostname() {
		int type = device.getPlatformType();
		return type >= 1 && type <= 3;
	}

	public String getInterfaceLogicalName(String name){
		Interface iface = device.findInterfaceByName(name);
		return iface == null ? null : iface.getNameIf();
	}

	public com.cisco.pdm.pdmdata.FirewallConfig getParentNode(){
		return device;
	}
}

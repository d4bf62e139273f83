/*
 * Holds the failover settings of a firewall (LAN and stateful links, their addresses, poll and
 * hold times, key, role, monitored interfaces and up to two failover groups) and turns them into
 * CLI lines. Setters store trimmed or compared values and call propagateModified only when
 * something really changes. buildCommands renders the settings into a slot-indexed array and, as a
 * side effect, fills cfgLines, which writeConfig later emits. diffAgainst builds the arrays of
 * this object and of an older copy, then appends to a Vector the CommandNodes for changed lines in
 * slot order, followed by the inherited and group differences. clone loads the per-interface lines
 * first, so a copy can later act as the old side of a diff.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.graph.MetricsParser;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.context.FailoverGroup;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Inherits getPrimary, getSecondary, getEnabled, getUseName/getName, getUseAlias/getAlias and
 * getInterval, which buildCommands renders as the lan unit role, replication, interface-policy and
 * interface polltime lines.
 */
public class FoData extends InterfaceMacPairs {

	/**
	 * Drives the final "failover" or "no failover" line and the status returned by getStatus.
	 */
	private boolean enableFoCheck;
	/**
	 * Only consulted on PIX; isLanFailoverEnabled reports true on other platforms whatever this
	 * holds.
	 */
	private boolean lanFailoverEnabled;
	private EthernetPort lanInterface; 
	/**
	 * Starts as an empty string rather than null; equals calls String.equals on it directly.
	 */
	private String lanVlanId = "";
	private String lanIfcName = "";
	private IpAddress lanActiveIp;
	private SubnetMask lanSubnet;
	private IpAddress lanStandbyIp;
	private EthernetPort stateInterface;
	private String stateVlanId = "";
	private String stateIfcName = "";
	private IpAddress stateActiveIp;
	private SubnetMask stateSubnet;
	private IpAddress stateStandbyIp;
	
	public static final int modeOff = 0;
	public static final int modeOn  = 1;  
	
   	public static final String defaultPollTimeOne   = "1";
   	public static final String defaultPollTime15    = "15";
   	/* msec */
   	public static final int pollUnitSeconds         = 1;
   	public static final int pollTimeDefault         = 15;
   	public static final int maxPollMsec             = 500;
   	public static final int maxHoldTime             = 999;
   	public static final String defaultHoldTime15    = "15";
   	public static final String defaultHoldTime45    = "45";
   	public static final int holdTimeMin             = 3;
   	public static final int holdTimeDefault         = 45;
	/**
	 * buildCommands compares this with pollUnitSeconds (1); a value of 1 puts "msec " before the
	 * poll time.
	 */
	private int pollTimeUnit = 0;
	public static final int linkNone   = 0;
	public static final int linkOne    = 1;
	public static final int linkTwo    = 2;
	public static final int linkThree  = 3;

		
	/**
	 * The defaults depend on whether a PIX was detected when the object is created: PIX gets poll
	 * 15 and hold 45, others get poll 1 and hold 15.
	 */
	private String unitPollTime = FirewallConfig.isDetectedPix() ? defaultPollTime15 : defaultPollTimeOne;
	private String unitHoldTime = FirewallConfig.isDetectedPix() ? defaultHoldTime45 : defaultHoldTime15;
	
	/**
	 * buildCommands stores this exact instance in the link slot and diffAgainst tests it by
	 * reference, so the constant itself must be assigned there.
	 */
	public static final String NO_FAILOVER_LINK = "no failover link";	
	public static final String FAILOVER_KEYWORD = "failover";
	/**
	 * An empty key makes buildCommands emit "no failover key".
	 */
	private String failoverKey = "";
	private boolean failoverKeyHex = false;

	private FailoverGroups groups;
	public static final OutputFilter typeAddress = new StandbyMessageFilter();
	public static final OutputFilter typeName = new CommandUsageFilter();
	public static final OutputFilter typeStandbyLink = new InfoFilter();

	/**
	 * Each slot is an index into the array returned by buildCommands; the numbering set in the
	 * static block, not the order of these declarations, fixes the order in which diffAgainst
	 * emits changed lines.
	 */
	private static final int slotNoLink;
	private static final int slotLink;
	private static final int slotLanInterface;
	private static final int slotInterfaceIp;
	private static final int slotKey;
	private static final int slotNoMacAddress;
	private static final int slotMacAddress;
	private static final int slotStandbyIp;
	private static final int slotPollTimeUnit;
	private static final int slotPollTimeInterface;
	private static final int slotReplication;
	private static final int slotInterfacePolicy;
	private static final int slotFailover;
	private static final int slotLanUnit;
	private static final int slotLanEnable;
	private static final int slotCount;
	private static OutputFilter[] slotTypes;
	
	static {
		// The counter keeps the indexes dense from 0 to slotCount-1; slotTypes must list one
		// filter per slot in that same order.
		int i = 0;
		slotNoLink = i++;
		slotLanInterface = i++;
		slotInterfaceIp = i++;
		slotKey = i++;
		slotNoMacAddress = i++;
		slotLink = i++;
		slotMacAddress = i++;
		slotStandbyIp = i++;
		slotPollTimeUnit = i++;
		slotPollTimeInterface = i++;
		slotReplication = i++;
		slotInterfacePolicy = i++;
		slotFailover = i++;
		slotLanUnit = i++;
		slotLanEnable = i++;
		slotCount = i;
		// slotTypes is static and shared by all instances, and buildCommands rewrites its slotLink
		// entry on every call.
		slotTypes = new OutputFilter[]{
				OutputFilter.NEW_FILTER_BYTE,  //slotNoLink
				OutputFilter.NEW_FILTER_B,  //slotLanInterface
				OutputFilter.NEW_FILTER_BYTE,  //slotInterfaceIp
				OutputFilter.NEW_FILTER_BYTE,  //slotKey
				OutputFilter.NEW_FILTER_BYTE,  //slotNoMacAddress
				OutputFilter.NEW_FILTER_B,  //slotLink
				OutputFilter.NEW_FILTER_H,  //slotMacAddress
				OutputFilter.NEW_FILTER_BYTE,  //slotStandbyIp
				OutputFilter.NEW_FILTER_BYTE,  //slotPollTimeUnit
				OutputFilter.NEW_FILTER_LONG,  //slotPollTimeInterface
				OutputFilter.NEW_FILTER_LONG,  //slotReplication
				OutputFilter.NEW_FILTER_LONG,  //slotInterfacePolicy
				typeAddress,  //slotFailover
				typeName,  //slotLanUnit
				OutputFilter.NEW_FILTER_BYTE,  //slotLanEnable				
		};
	}

	/**
	 * Counter used only while the static block below assigns the cfg indexes.
	 */
	private static int cfgNext = 0;
	private static final int cfgNoFailover;
	private static final int cfgLinkDisabled;
	private static final int cfgLanDisabled;
	private static final int cfgInterface;
	private static final int cfgNameif;
	private static final int cfgVlan;
	private static final int cfgShutdown;
	private static final int cfgInterfaceName;
	private static final int cfgNoShutdownIf;
	private static final int cfgKey;
	private static final int cfgLanInterface;
	private static final int cfgInterfaceIp;
	private static final int cfgLanUnit;
	private static final int cfgLanEnable;
	private static final int cfgFailover;
	private static final int cfgCount;
	private static final OutputFilter[] cfgTypes;
	static {
		// The cfg order is the order writeConfig emits lines: the disabling lines, then the LAN
		// port's interface block, then key, LAN interface, address, role, lan enable and finally
		// failover.
		cfgNoFailover = cfgNext++;
		cfgLinkDisabled = cfgNext++;
		cfgLanDisabled = cfgNext++;
		cfgInterface = cfgNext++;
		cfgNameif = cfgNext++;
		cfgVlan = cfgNext++;
		cfgShutdown = cfgNext++;
		cfgInterfaceName = cfgNext++;
		cfgNoShutdownIf = cfgNext++;
		cfgKey = cfgNext++;
		cfgLanInterface = cfgNext++;
		cfgInterfaceIp = cfgNext++;
		cfgLanUnit = cfgNext++;
		cfgLanEnable = cfgNext++;
		cfgFailover = cfgNext++;
		cfgCount = cfgNext;
		cfgTypes = new OutputFilter[]{
			typeAddress, 		//cfgNoFailover
			OutputFilter.NEW_FILTER_BYTE,       //cfgLinkDisabled
			OutputFilter.NEW_FILTER_BYTE,       //cfgLanDisabled
			OutputFilter.NEW_FILTER_BYTE,		//cfgInterface
			OutputFilter.NEW_FILTER_DO,  		//cfgNameif
			OutputFilter.NEW_FILTER_BYTE,		//cfgVlan
			OutputFilter.NEW_FILTER_BYTE,       //cfgShutdown
			OutputFilter.NEW_FILTER_BYTE,       //cfgInterfaceName
			OutputFilter.NEW_FILTER_BYTE,      	//cfgNoShutdownIf
			OutputFilter.NEW_FILTER_BYTE,       //cfgKey
			OutputFilter.NEW_FILTER_B,      	//cfgLanInterface
			OutputFilter.NEW_FILTER_BYTE,     	//cfgInterfaceIp
			typeName,  		                  	//cfgLanUnit
			OutputFilter.NEW_FILTER_BYTE,		//cfgLanEnable
			OutputFilter.NEW_FILTER_BYTE,       //cfgFailover
		};
	}
	/**
	 * One optional line per cfg index; writeConfig skips null entries. buildCommands and
	 * diffAgainst both fill it, so writeConfig reflects whichever of them ran last.
	 */
	private String[] cfgLines = new String[cfgCount];
	/**
	 * Both arrays line up by index with the parent's copyInterfaces result as loaded by
	 * loadInterfaceClis; an interfaceClis entry stays null for an interface without an address.
	 */
	private String[] interfaceClis;
	private String[] monitoredClis;
	/**
	 * Size of the command vector when the last diffAgainst finished.
	 */
	private int changeCount = 0;
	/**
	 * Set by diffAgainst from needsReconfigure and read and cleared by takeModified.
	 */
	private boolean modified2 = false;
	/**
	 * Updated by needsReconfigure only when it gets past its early returns; otherwise it keeps its
	 * previous value.
	 */
	private boolean roleChanged = false;	
	public static final int failoverGroupOne = 1;
	public static final int failoverGroupTwo = 2;
	
	
	/**
	 * The group collection gets this object as its parent, so group changes propagate here.
	 */
	public FoData(ValidatorBase parent) {
		super (parent);
		groups = new FailoverGroups(this);
	}
	
	/**
	 * Returns 3 when the current firewall's rule holder says failover is off, 2 when failover
	 * checking is off, 1 when a LAN active address is needed but missing, and 0 otherwise. In the
	 * 2 case, a single-context device under a FirewallConfig still returns 0 while graphs are
	 * pending or when the device's "show failover" output contains "Failover On"; a null output
	 * leaves 2. On PIX a missing LAN address counts only when LAN failover is enabled; on other
	 * platforms it always counts.
	 */
	public int getStatus() {
		int status = 0;
		if (!FirewallConfig.getCurrentFirewall().getRuleHolder().isFailoverEnabled()) {
			status = 3;
		} else if (!this.enableFoCheck) {
			status = 2;
			if (!AppContext.isMultiContextMode() && getParent2() instanceof FirewallConfig) {
				if (MetricsParser.hasGraphsPending()) {
					return 0;
				}
				String result  = AppContext.getDevice().executeCommand("show failover");
				if (result != null && result.indexOf("Failover On") >= 0) {
					return 0;
				}
			}
		} else if (FirewallConfig.isDetectedPix()) {
			status = lanFailoverEnabled ? 
					(lanActiveIp != null ? 0 : 1)
					: 0;
		} else {
			status = (lanActiveIp != null ? 0 : 1);
		}
		return status;
	}
	
	/** whether failover is enabled */
	public void setFailoverCheckEnabled(boolean foCheck){
		// Returning early on an equal value keeps propagateModified from firing when nothing
		// changed; the other setters follow the same pattern.
		if (enableFoCheck == foCheck) {
			return;
		}
		enableFoCheck = foCheck;
		propagateModified();
	}
	
	public boolean isFailoverCheckEnabled() {
		return enableFoCheck;
	}

	/** whether the failover lan enable command appears in the PIX configuration.  
	 *  Non-PIX firewalls always have it implied */
	public void setLanFailoverEnabled(boolean enable) {
		// Non-PIX firewalls accept only true, matching isLanFailoverEnabled, which treats them as
		// always enabled.
		if (!FirewallConfig.isDetectedPix() && !enable) {
			throw new IllegalArgumentException();
		}
		if (lanFailoverEnabled == enable) {
			return;
		}
		lanFailoverEnabled = enable;
		propagateModified();
	}

	public boolean isLanFailoverEnabled() {
		return lanFailoverEnabled || !FirewallConfig.isDetectedPix();
	}

	/** which interface the failover cable is attached to */
	public void  setLanInterface( EthernetPort lanInterface) {
		// A null clears the interface. A new non-null port has autonegotiation turned off, and so
		// does its parent port when the name is a subinterface.
		if (lanInterface == null) {
			if (this.lanInterface == null) {
				return;
			}
		} else {
			if (lanInterface.equals(this.lanInterface)) {
				return;
			}
			lanInterface.setAutoNegotiate(false);
			clearLinkPrefix(lanInterface);
		}
		this.lanInterface = lanInterface;
		propagateModified();
	}
		
	public EthernetPort getLanInterface() {
		return lanInterface;
	}
	
	/**
	 * For a name such as "e0.5", the part before the first dot, "e0", is looked up in the
	 * FirewallConfig's node, or otherwise in the parent element, and autonegotiation is turned off
	 * there too. A name with no dot, or one starting with a dot, is left alone.
	 */
	private void clearLinkPrefix(EthernetPort link) {
		String linkId = link.getName();
		int dotIndex = linkId.indexOf('.');
		if (dotIndex > 0) {
			String oldLink = linkId.substring(0, dotIndex);
			ConfigBase parent = getParent2() instanceof FirewallConfig ? getParentNode() : getParentElement();
			EthernetPort prefix = parent.findObject(oldLink);
			if (prefix != null) {
				prefix.setAutoNegotiate(false);
			}
		}
	}

	/** the vlan_id of the failover cable interface */
	public void setLanVlanId(String lanVlanId) {
		String newId = trimToEmpty(lanVlanId);
		if (newId.equals(this.lanVlanId)) {
			return;
		}
		this.lanVlanId = newId;
		propagateModified();
	}
	
	public String getLanVlanId() {
		return lanVlanId;
	}
	
	/** identifies the interface used for the failover cable */
	public void setLanIfcName(String ifcName) {
		String newName = trimToEmpty(ifcName);
		if (newName.equals(lanIfcName)) {
			return;
		}
		lanIfcName = newName;
		propagateModified();
	}
	
	public String getLanIfcName() {
		return lanIfcName;
	}
	
	/** the IP address that the failover cable uses for its active firewall */
	public void setLanActiveIp( IpAddress lanActiveIp) {
		// The change test uses equalsAddress only when an address is already stored; while it is
		// null, every call, even one passing null, stores the value and marks the object modified.
		// The subnet and standby setters below behave the same way.
		if (this.lanActiveIp != null && this.lanActiveIp.equalsAddress( lanActiveIp)) {
			return;
		}
		this.lanActiveIp = lanActiveIp;
		propagateModified();
	}
	
	public IpAddress getLanActiveIp() {
		return lanActiveIp;
	}
	
	/** the Subnet Mask that the failover cable uses for its active firewall */
	public void setLanSubnet( SubnetMask lanSubnet) {
		if (this.lanSubnet != null && this.lanSubnet.equalsMask( lanSubnet)) {
			return;
		}
		this.lanSubnet = lanSubnet;
		propagateModified();
	}
	
	public SubnetMask getLanSubnet() {
		return lanSubnet;
	}
	
	/** the IP address that the failover cable uses for its standby firewall */
	public void setLanStandbyIp( IpAddress lanStandbyIp) {
		if (this.lanStandbyIp != null && this.lanStandbyIp.equalsAddress( lanStandbyIp)) {
			return;
		}
		this.lanStandbyIp = lanStandbyIp;
		propagateModified();
	}
	
	public IpAddress getLanStandbyIp() {
		return lanStandbyIp;
	}
	
	/** when set, the device is *not* actually the primary */
	public boolean getSecondary() {
		// Besides the inherited secondary flag, a unit counts as secondary when it has a LAN
		// active address, LAN failover is on and it is not primary; buildCommands uses this to
		// pick the lan unit line.
		return super.getSecondary() || 
		(lanActiveIp != null && isLanFailoverEnabled() && !getPrimary());	
	}
	
	/** which interface the stateful info is sent through */
	public void setStateInterface( EthernetPort stateInterface) {
		// Follows the same rules as setLanInterface, including turning off autonegotiation on the
		// port and on its parent port.
		if (stateInterface == null) {
			if (this.stateInterface == null) {
				return;
			}
		} else {
			if (stateInterface.equals(this.stateInterface)) {
				return;
			}
			stateInterface.setAutoNegotiate(false);
			clearLinkPrefix(stateInterface);
		}
		this.stateInterface = stateInterface;
		propagateModified();
	}
		
	public EthernetPort getStateInterface() {
		return stateInterface;
	}
	
	/** the vlan_id of the stateful interface */
	public void setStateVlanId(String stateVlanId) {
		String newId = trimToEmpty(stateVlanId);
		if (newId.equals(this.stateVlanId)) {
			return;
		}
		this.stateVlanId = newId;
		propagateModified();
	}
	
	public String getStateVlanId() {
		return stateVlanId;
	}
	
	/**
	 * Returns the same value as getStateVlanId.
	 */
	public String getStateVlan() {
		return stateVlanId;
	}
	
	/** identifies the interface used for stateful info */
	public void setStateIfcName(String ifcName) {
		String newName = trimToEmpty(ifcName);
		if (newName.equals(this.stateIfcName)) {
			return;
		}
		this.stateIfcName = newName;
		propagateModified();
	}
	
	public String getStateIfcName() {
		return stateIfcName;
	}
	
	/** the IP address that the stateful interface uses for its active firewall */
	public void setStateActiveIp( IpAddress stateActiveIp) {
		// The stateful setters handle null on both sides, so clearing a value that is already null
		// is not a change.
		if (stateActiveIp == null) {
			if (this.stateActiveIp == null) {
				return;
			}
		} else if (stateActiveIp.equalsAddress(this.stateActiveIp)) {
			return;
		}
		this.stateActiveIp = stateActiveIp;
		propagateModified();
	}
	
	public IpAddress getStateActiveIp() {
		return stateActiveIp;
	}
	
	/** the Subnet Mask that the stateful interface uses for its active firewall */
	public void setStateSubnet( SubnetMask stateSubnet) {
		if (stateSubnet == null) {
			if (this.stateSubnet == null) {
				return;
			}
		} else if (stateSubnet.equalsMask(this.stateSubnet)) {
			return;
		}
		this.stateSubnet = stateSubnet;
		propagateModified();
	}
	
	public SubnetMask getStateSubnet() {
		return stateSubnet;
	}
	
	/** the IP address that the stateful interface uses for its standby firewall */
	public void setStateStandbyIp( IpAddress stateStandbyIp) {
		if (stateStandbyIp == null) {
			if (this.stateStandbyIp == null) {
				return;
			}
		} else if (stateStandbyIp.equalsAddress(this.stateStandbyIp)) {
			return;
		}
		this.stateStandbyIp = stateStandbyIp;
		propagateModified();
	}
	
	public IpAddress getStateStandbyIp() {
		return stateStandbyIp;
	}
	
	/** the polltime for the unit monitor daemon. */
	public void setUnitPollTime(String unitPollTime) {
		String newId = trimToEmpty(unitPollTime);
		if (newId.equals(this.unitPollTime)) {
			return;
		}
		this.unitPollTime = newId;
		propagateModified();
	}
	
	public String getUnitPollTime() {
		return unitPollTime;
	}
	
	/** sets the unit of the polltime 
	 * 0 == seconds, 1 == milliseconds */
	public void setPollTimeUnit( int unit) {
		// Stores the value as given; buildCommands only tests it against pollUnitSeconds.
		this.pollTimeUnit = unit;
	}

	/** returns the unit of the polltime, 
	* 0 == seconds,  1 == milliseconds */
	public int getPollTimeUnit() {
		return pollTimeUnit;
	}
	
	/** the holdtime for the unit monitor daemon. */
	public void setUnitHoldTime(String unitHoldTime) {
		String newId = trimToEmpty(unitHoldTime);
		if (newId.equals(this.unitHoldTime)) {
			return;
		}
		this.unitHoldTime = newId;
		propagateModified();
	}
	
	public String getUnitHoldTime() {
		return unitHoldTime;
	}
		
	/** the failover key */
	public void setFailoverKey(String failoverKey) {
		// The key is kept trimmed; an empty key leads buildCommands to emit "no failover key".
		String newId = trimToEmpty(failoverKey);
		if (newId.equals(this.failoverKey)) {
			return;
		}
		this.failoverKey = newId;
		propagateModified();
	}
	
	public String getFailoverKey() {
		return failoverKey;
	}
		
	/** whether the key is given in hex digits */
	public void setFailoverKeyHex(boolean failoverKeyHex) {
		if (this.failoverKeyHex == failoverKeyHex) {
			return;
		}
		this.failoverKeyHex = failoverKeyHex;
		propagateModified();
	}
	
	public boolean isFailoverKeyHex() {
		return failoverKeyHex;
	}
	
	/** Add a new group to the collection to be stored.
	 * If there are already two groups, newGroup will only be saved
	 * if it is an updated value of an existing group.
	 * @return whether the group was saved in the collection */
	public boolean addFailoverGroup(FailoverGroup newGroup) {
		// Group names are numbers, with "1" mapping to index 0. An existing index is replaced, and
		// the next index is appended only while fewer than two groups exist. For example, with one
		// group the name "2" gives index 1, equal to the size, so the group is appended; with two
		// groups the name "3" gives index 2 and the method returns false. A non-numeric name
		// throws NumberFormatException.
		int groupIndex = Integer.parseInt(newGroup.getGroupName())-1;
		if (groupIndex < groups.size() || (groupIndex == groups.size() && groups.size() < 2)) {
			groups.setGroup(newGroup);
		} else {
			return false;
		}
		propagateModified();
		return true;
	}
	
	/** remove a group from this collection. */
	public boolean removeFailoverGroup(FailoverGroup doomedGroup) {
		// Always reports success; FailoverGroups.removeGroup decides which entry goes.
		groups.removeGroup(doomedGroup);
		propagateModified();
		return true;
	}
	
	/** The number of failover groups in the collection. */
	public int getFailoverGroupCount() {
		return groups.size();
	}
	
	/** Retrieve group indicated by the group name, ie "1" or "2". */
	public FailoverGroup getFailoverGroup(String groupName) {
		// The name "1" reads index 0; a name past the stored groups makes the underlying Vector
		// throw.
		return groups.getGroupByName(groupName);
	}

	/** retrieve the particular failover group. */
	public FailoverGroup getFailoverGroupAt(int i) {
		return groups.getGroupAt(i);
	}
		
	/**
	 * Enumerates the groups in index order, that is, group "1" first.
	 */
	public Enumeration getFailoverGroups() {
		return groups.elements();
	}
	
	/** sets the monitor-interface command lines, one per interface */
	public void setMonitoredClis(String[] cmds) {
		// The array is stored as given, so later edits by setMonitoredInterface write into the
		// caller's array.
		if (sameLines(this.monitoredClis, cmds)) {
			return;
		}
		this.monitoredClis = cmds;
		propagateModified();
	}
	
	
	public String[] getMonitoredClis() {
		return this.monitoredClis;
	}
	
	/** for debugging */
	public String toString() {
		// Some labels differ from the field names, and the array fields print as array references,
		// not as their lines.
		StringBuffer result = new StringBuffer("FoData [");
        result.append(" enableFOCheck="+ enableFoCheck);
		result.append(" lanVlanID="+ lanVlanId);
		result.append(" lanIFCName="+ lanIfcName);
		result.append(" lanActiveIP="+ lanActiveIp);
		result.append(" lanSubnet="+ lanSubnet);
		result.append(" lanStandby="+ lanStandbyIp);
		result.append(" primaryRadio="+ getPrimary());
		result.append(" secondaryRadio="+ super.getSecondary());
		result.append(" stateVlanID="+ stateVlanId);
		result.append(" stateIFCName="+ stateIfcName);
		result.append(" stateActiveIP="+ stateActiveIp);
		result.append(" stateSubnet="+ stateSubnet);
		result.append(" stateStandbyIP="+ stateStandbyIp);
		result.append(" httpReplicate="+ getEnabled());
		result.append(" failedInterfaceNumberRadio="+ getUseName());
		result.append(" failedInterfacePercentageRadio="+ getUseAlias());
		result.append(" failedInterfaceNumber="+ getName());
		result.append(" failedInterfacePercentage="+ getAlias());
		result.append(" unitPollTime="+ unitPollTime);
		result.append(" unitHoldTime="+ unitHoldTime);
		result.append(" monitoredPollTime="+ getInterval());
		result.append(" interfaceCLIs="+ interfaceClis);
		result.append(" monitoredCLIs="+ monitoredClis);
		result.append(" ]");
		return result.toString();
	}

	/** builds the "ip address" and monitor-interface CLIs for the parent's interfaces */
	public void loadInterfaceClis() {
		// Only a FirewallConfig parent supplies interfaces; otherwise both arrays keep their
		// current contents. Each call rebuilds both arrays from scratch.
		if (!(getParent2() instanceof FirewallConfig)) {
			return;
		}
		Interface[] interfaces = getParentNode().copyInterfaces();
		interfaceClis = new String[interfaces.length];
		monitoredClis = new String[interfaces.length];
		for (int i=0; i<interfaces.length; i++) {
			Interface access = interfaces[i];
			String nameif = access.getNameIf();
			IpAddress address = access.getEffectiveAddress();
			boolean isDhcp = access.isDhcpEnabled();
			// The monitor line follows the interface's DHCP flag: enabled gives "monitor-interface
			// name" and disabled gives "no monitor-interface name".
			monitoredClis[i] = isDhcp ? 
					"monitor-interface " + nameif :
					"no monitor-interface " + nameif;
			String addr = address != null ? address.toString() : "";
			// An interface without an address gets no "ip address" line and leaves a null entry,
			// which setInterfaceStandby skips.
			if (addr.equals("")) {
				continue;
			}
			SubnetMask mask = access.getIpMask();
			IpAddress standbyIp = access.getDhcpServerAddress();
			String maskString = mask != null ? mask.toString() : "";
			String standby = standbyIp != null ? " standby " + standbyIp.toString() : "";
			// With address A, mask M and standby S the line is "ip address A M standby S"; without
			// a standby the suffix is omitted, and a missing mask leaves an empty field between
			// two spaces.
			interfaceClis[i] = "ip address " + addr + " " + maskString + standby;
		}
	}
	
	/**
	 * Adds nothing to the vector; this class reports its changes through diffAgainst.
	 */
	public void collectChanges (Vector changes) {
	}
	
	/** sets or clears the standby address on the "ip address" line of the named interface */
	public void setInterfaceStandby(String oldIfc, String newStandby) {
		// interfaceClis must already be loaded, and its indexes must still match the parent's
		// copyInterfaces order, because each interface name is read from interfaces[i].
		if (!(getParent2() instanceof FirewallConfig) ||
				oldIfc == null) {
			throw new IllegalArgumentException("Bad arguments to FoData.setStandBy");
		}
		Interface[] interfaces = getParentNode().copyInterfaces();
		for (int i=0; i<interfaceClis.length; i++) {
			if (interfaceClis[i] == null) {
				continue;
			}
			String nameif = interfaces[i].getNameIf();
			if (nameif == null || !nameif.equals(oldIfc)) {
				continue;
			}
			// Any existing standby suffix is cut first, so a null or blank newStandby simply
			// removes it. For example, "ip address A M standby S" with newStandby T becomes "ip
			// address A M standby T".
			int offset = interfaceClis[i].indexOf(" standby ");
			if (offset > 0) {
				interfaceClis[i] = interfaceClis[i].substring(0, offset);
			}
			if (newStandby != null && newStandby.trim().length() > 0) {
				interfaceClis[i] = interfaceClis[i] + " standby " + newStandby;
			}
			// Only the first matching line changes; when no interface has that name, nothing is
			// marked modified.
			propagateModified();
			return;
		}
	}
	
	/**
	 * monitoredClis must already be loaded. The first line whose interface name is oldIfc is
	 * rewritten.
	 */
	public void setMonitoredInterface(String oldIfc, boolean enable) {
		if (oldIfc == null) {
			return;
		}
		for (int i=0; i<monitoredClis.length; i++) {
			// endsWith matches both the enabled and the "no" form, because both end with
			// "monitor-interface " plus the name. Every entry must be non-null.
			if (monitoredClis[i].endsWith("monitor-interface " + oldIfc)) {
				monitoredClis[i] = enable ? 
						"monitor-interface " + oldIfc :
						"no monitor-interface " + oldIfc;
				propagateModified();
				return;
			}
		}
	}
	
	private static void addLine(String text, Vector results) {
		// Lines added this way use NEW_FILTER_ELSE rather than a slot filter.
		results.addElement(new CommandNode(text, OutputFilter.NEW_FILTER_ELSE, null));
	}

	private static void addIndexedLine(String text, int index, Vector results) {
		// The filter comes from slotTypes at that slot, so index must be a valid slot.
		results.addElement(new CommandNode(text, slotTypes[index], null));
	}
	
	private static void addOptionalLine(String text, Vector results, String indent, OutputFilter type) { 
		// Null text is skipped, which is how cleared cfgLines entries drop out of the written
		// config.
		if (text != null) {
			results.addElement(new CommandNode(null, text, type, null, indent, false));
		}
	}

	/**
	 * Emits cfgLines in cfg index order, each with its cfgTypes filter and the given indent. Call
	 * it after buildCommands or diffAgainst, since those fill cfgLines.
	 */
	public void writeConfig (Vector commands, String indent) {
		for(int i = 0; i < cfgLines.length; i++) {
			addOptionalLine(cfgLines[i], commands, indent, cfgTypes[i]);
		}
	}	
		
	/**
	 * Returns one line per slot, with null where nothing applies, and also rewrites parts of
	 * cfgLines and the shared slotTypes[slotLink]. Calling it on an old copy updates that copy's
	 * cfgLines, not this one's.
	 */
	public String[] buildCommands() {
		String monitorRemoveCmd = null;
		String monitorAddCmd = null;
		String[] results = new String[slotCount];
		if (FirewallConfig.isDetectedPix()) {
			// The lan enable line exists only on PIX; on other platforms the slot stays null.
			results[slotLanEnable] = isLanFailoverEnabled() ? "failover lan enable" : "no failover lan enable";
			cfgLines[cfgLanEnable] = results[slotLanEnable];
		}
		if (failoverKey.length() > 0) {
			results[slotKey] = "failover key " + (failoverKeyHex ? "hex " : "") + failoverKey;
			cfgLines[cfgKey] = results[slotKey];
		} else {
			results[slotKey] = "no failover key";
			cfgLines[cfgKey] = results[slotKey];
		}
		// The config line holds the opposite role to the command line. With neither role set, both
		// get "no failover lan unit primary".
		if (getPrimary()) {
			results[slotLanUnit] = "failover lan unit primary";
			cfgLines[cfgLanUnit] = "failover lan unit secondary";
		} else if (getSecondary()) {
			results[slotLanUnit] = "failover lan unit secondary";
			cfgLines[cfgLanUnit] = "failover lan unit primary";
		} else {
			results[slotLanUnit] = "no failover lan unit primary";
			cfgLines[cfgLanUnit] = "no failover lan unit primary";
		}
		
		String lanName = getLanIfcName();
		EthernetPort lanPort = getLanInterface();
		String lanPortId = lanPort != null ? lanPort.getName() : "";
		// Both the interface name and the port name must be non-empty to produce "failover lan
		// interface name port"; otherwise the command form is removal and nothing goes to the
		// config.
		if (lanName == null || lanName.length() <= 0 || lanPortId.length() <= 0) {
			results[slotLanInterface] = "no failover lan interface";
			cfgLines[cfgLanInterface] = null;
		} else {
			results[slotLanInterface] = "failover lan interface " + lanName + " " + lanPortId;
			cfgLines[cfgLanInterface] = results[slotLanInterface];
		}

		// With poll "1", hold "15" and unit 0 the line is "failover polltime unit 1 holdtime 15";
		// unit 1 gives "failover polltime unit msec 1 holdtime 15". An empty hold time drops the
		// holdtime part.
		if (getUnitPollTime() != null && getUnitPollTime().trim().length() > 0) {
			results[slotPollTimeUnit] = "failover polltime unit ";
			if (pollTimeUnit == pollUnitSeconds) {
				results[slotPollTimeUnit] += "msec ";
			}
  			results[slotPollTimeUnit] += getUnitPollTime();
  			results[slotPollTimeUnit] += getUnitHoldTime() != null && getUnitHoldTime().trim().length() > 0 ?
  					" holdtime " + getUnitHoldTime() : "";
		} else {
			// Reached only when the poll time is null or blank, so that value is appended to the
			// "no" form as it is.
			results[slotPollTimeUnit] = "no failover polltime unit " + getUnitPollTime();
		}
		if (getInterval() != null && getInterval().trim().length() > 0) {
			results[slotPollTimeInterface] = "failover polltime interface " + getInterval();
		} else {
    		results[slotPollTimeInterface] = "no failover polltime interface";
    	}
    	results[slotReplication] = getEnabled() ? "failover replication http" : "no failover replication http";		
		
		String statelessIfcName = getStateIfcName().trim();
		EthernetPort statefulIfc = getStateInterface();
		String statefulIfcId  = statefulIfc != null ? statefulIfc.getName().trim() : "";
		// Resets the filter to its default because an earlier call may have switched it to
		// typeStandbyLink.
		slotTypes[slotLink] = OutputFilter.NEW_FILTER_B;
		// Cases are tried in order. If the stateful port is the LAN port and a LAN name exists,
		// the line is "failover link lanName". If the stateful port is an Interface whose nameif
		// equals the state name, the line is "failover link name", the standby slot is cleared and
		// the filter switches. If both state name and port name are set, the line is "failover
		// link name port". Otherwise the slot holds NO_FAILOVER_LINK.
		if (statefulIfc != null && statefulIfc.equals(lanPort) && (lanName != null && lanName.length() > 0)) {
			results[slotLink] = "failover link " + lanName;
		} else if (statefulIfc != null && (statefulIfc instanceof Interface) &&
			statelessIfcName.equals(((Interface)statefulIfc).getNameIf())) {
			results[slotLink] = "failover link " + statelessIfcName;
			results[slotStandbyIp] = null;
			slotTypes[slotLink] = typeStandbyLink;
		} else if (statelessIfcName.length() > 0 && statefulIfcId.length() > 0) {
			results[slotLink] = "failover link " + statelessIfcName + " " + statefulIfcId;
		} else {
			results[slotLink] = NO_FAILOVER_LINK;
		}
		IpAddress activeLanIp = getLanActiveIp();
		String activeLanAddress = activeLanIp != null ? activeLanIp.toString() : "";
		SubnetMask lanMask = getLanSubnet();
		String lanMaskString = lanMask != null ? lanMask.toString() : "";
		IpAddress standbyLanIp = getLanStandbyIp();
		String standbyLan = standbyLanIp != null ? standbyLanIp.toString() : "";
		results[slotInterfaceIp] = null;
		cfgLines[cfgInterfaceIp] = null;
		// The LAN address line needs the active address, mask and standby address all set;
		// otherwise the slot and the config entry stay null.
		if (activeLanIp != null && lanMask != null && standbyLanIp != null) {
			results[slotInterfaceIp] = "failover interface ip " + 
				getLanIfcName() + " " + activeLanAddress + " " + 
				lanMaskString + " standby " + standbyLan;
				cfgLines[cfgInterfaceIp] = results[slotInterfaceIp];
		}
		
		IpAddress activeIp = getStateActiveIp();
		String address = activeIp != null ? activeIp.toString() : "";
		SubnetMask mask = getStateSubnet();
		String addressMask = mask != null ? mask.toString() : "";
		IpAddress standbyIp = getStateStandbyIp();

		String standby = standbyIp != null ? standbyIp.toString() : "";
		results[slotStandbyIp] = null;
		// The stateful address line is built only for a stateful port separate from the LAN port
		// with all three values set. If any value is missing on a separate port that is not
		// matched by nameif, the "no failover interface ip name" form is used; in every other case
		// the slot stays null.
		if (activeIp != null && mask != null && standbyIp != null && statefulIfc != null && !statefulIfc.equals(lanPort)){
			results[slotStandbyIp] = "failover interface ip " + 
				getStateIfcName() + " " + address + " " + 
				addressMask + " standby " + standby;
		} else if ((activeIp == null || standbyIp == null || mask == null) && 
				statefulIfc != null && !statefulIfc.equals(lanPort) &&
					!((statefulIfc instanceof Interface) && statelessIfcName.equals(((Interface)statefulIfc).getNameIf()))) {
			results[slotStandbyIp] = "no failover interface ip " + getStateIfcName();
		}

    	// The number form takes priority over the percentage form; a percentage of "50" yields
    	// "failover interface-policy 50%". With neither set, the slot stays null and no policy
    	// line is emitted.
    	if (getUseName() && getName().trim().length() > 0) {
    		results[slotInterfacePolicy] = "failover interface-policy " + 
    		getName();
    	} else if (getUseAlias() && getAlias().trim().length() > 0) {
    		results[slotInterfacePolicy] = "failover interface-policy " + 
    		getAlias().trim() + "%";
    	}
    	
    	// Only the enabled form reaches the config; "no failover" goes to the commands alone.
    	if (isFailoverCheckEnabled()) {
    		results[slotFailover] = "failover";
    		cfgLines[cfgFailover] = results[slotFailover];
    	} else { 
    		results[slotFailover] = "no failover"; 
    		cfgLines[cfgFailover] = null;
    	}
		return results;
			
	}
	
	/**
	 * Matches by content anywhere in lines, not by position, so reordered lines count as present.
	 */
	private boolean containsLine(String[] lines, String target) {
		if (target == null) {
			return false; // never a removal of a null line
		}
		for (int i=0; i<lines.length; i++) {
			if (target.equals(lines[i])) {
			return true;
			}
		}
		return false;
	}
	public int getChangeCount() {
		return changeCount;
	}

	/** returns whether the last diff needed a reconfiguration and clears that flag */
	public boolean takeModified() {
		boolean result = modified2;
		modified2 = false;
		return result;
	}
	public boolean isRoleChanged() {
		return roleChanged;
	}
	
	/** add CommandNodes bringing the parameter up to the state of this object
	 * to the given command list.
	 * @param oldValidator is the object whose commands can be skipped
	 *        if they are correct.
	 * @param commands is a vector which is augmented by the changes needed.*/
	public void diffAgainst(ValidatorBase oldValidator,  Vector commands) {
		// The old object must be a FoData. Both sides are rendered with buildCommands, so the
		// cfgLines of both objects are refreshed as part of the diff.
		if (oldValidator != null && !(oldValidator instanceof FoData)) {
			throw new IllegalArgumentException();
		}			
		FoData old = (FoData)oldValidator;
		// needsReconfigure also updates roleChanged as a side effect.
		modified2 = needsReconfigure(old);
		String[] oldCommands = old.buildCommands();
		String[] newCommands = buildCommands();
		
		if (getParent2() instanceof FirewallConfig) {
			Interface[] interfaces = getParentNode().copyInterfaces();
			// An interface line is emitted when no line of the old array has the same text. The
			// object name is set to "interface name" around the addNewMessage call and cleared
			// afterwards.
			for (int i = 0; i < interfaceClis.length; i++) {
				if (!containsLine(old.interfaceClis, interfaceClis[i])) {
					setObjectName("interface " + interfaces[i].getName());
					addNewMessage(commands, interfaceClis[i]);
					setObjectName(null);
				}
			}
			// A monitor line is appended when the old array has no identical line.
			for (int i = 0; i < monitoredClis.length; i++) {
				if (!containsLine(old.monitoredClis, monitoredClis[i])) {
					addLine(monitoredClis[i], commands);
				}
			}
		}
		// These fixed disabling lines and the LAN port block below go only into cfgLines, for
		// writeConfig.
		cfgLines[cfgNoFailover] = "no failover";
		cfgLines[cfgLinkDisabled] = "no failover link";
		cfgLines[cfgLanDisabled] = "no failover lan interface";
		EthernetPort lan = getLanInterface();
		cfgLines[cfgVlan] = null;
		cfgLines[cfgInterfaceName] = null;
		cfgLines[cfgNoShutdownIf] = null;
		if (lan != null) {
			String interfaceName = lan.getName();
			cfgLines[cfgInterface] = "interface " + interfaceName;
			cfgLines[cfgNameif] = getParent2() instanceof FirewallConfig ? "  no nameif" : null;
			// When the port's description is non-empty, getSpeedValue supplies the number for the
			// vlan line; a negative value gives "  no vlan".
			if (lan.getDescription().length() > 0)  { // has vlan
				int vlanId = lan.getSpeedValue();
				cfgLines[cfgVlan] = vlanId < 0 ? "  no vlan" : "  vlan " + vlanId;
			}
			cfgLines[cfgShutdown] = "  no shutdown";
			// For a subinterface such as "e0.5", the parent port "e0", if found, also gets an
			// "interface e0" block with "  no shutdown".
			int dotIndex = interfaceName.indexOf('.');
			if (dotIndex > 0) {
				String oldLink = interfaceName.substring(0, dotIndex);
				ConfigBase parent = getParent2() instanceof FirewallConfig ? getParentNode() : getParentElement();
				EthernetPort prefix = parent.findObject(oldLink);
				
				if (prefix != null) {
					cfgLines[cfgInterfaceName] = "interface " + oldLink;
					cfgLines[cfgNoShutdownIf] =   "  no shutdown";
				}
			}
		} else {
			cfgLines[cfgInterface] = null;
			cfgLines[cfgNameif] = null;
			cfgLines[cfgShutdown] = null;
		}
		// without an old failover link, drop the removal of the standby interface address
		boolean noLinkExists = oldCommands[slotLink] == NO_FAILOVER_LINK; 
		if (noLinkExists && newCommands[slotStandbyIp] != null && newCommands[slotStandbyIp].startsWith("no")) {
			newCommands[slotStandbyIp] = null;				
		}
		// when the lan interface changes, remove the link first and resend the link commands
		if (newCommands[slotLanInterface] != null &&
				!newCommands[slotLanInterface].equals(oldCommands[slotLanInterface])) {
			newCommands[slotNoLink] = cfgLines[cfgLinkDisabled];
			oldCommands[slotLink] = null;
			oldCommands[slotStandbyIp] = null;
			if (NO_FAILOVER_LINK.equals(newCommands[slotLink])) {
				newCommands[slotLink] = null;
			}
		}
		// MAC lines are emitted only when the stateful Interface has a nameif, differs from the
		// old stateful interface, and the rule for its prefix equals the old rule for that prefix.
		// The "no" slot comes before the add slot, so the old entry is removed first.
		newCommands[slotNoMacAddress] = null;
		newCommands[slotMacAddress] = null;
		FailoverMacPair rule = null;
		EthernetPort statefulIfc = getStateInterface();
		if (statefulIfc != null && statefulIfc instanceof Interface &&
				((Interface)statefulIfc).getNameIf() != null && ((Interface)statefulIfc).getNameIf().length() > 0 &&
				old != null && !statefulIfc.equals(old.getStateInterface())) {
			String prefix = ((Interface)statefulIfc).getPrefix();
			rule = getRule(prefix);
			if (rule != null && rule.equals(old.getRule(prefix))) {
				newCommands[slotMacAddress] = 
						"failover mac address " + rule.getInterfaceId() + " " +
						rule.getActiveMacAddress() + " " + rule.getStandbyMacAddress();
				newCommands[slotNoMacAddress] = 
						"no failover mac address " + rule.getInterfaceId();
			} 
		}
		
		// Unmatched inherited rules and removed group rules are collected before any slot line is
		// appended.
		collectUnmatchedRules(oldValidator, commands);
		FailoverGroups oldGroups = null;
		if (old != null) {
			oldGroups = old.groups;
			groups.diffGroups( oldGroups, commands);
		}
		boolean isEnable = false;
		// When the group count changes, the LAN mode changes or there is no old copy, failover is
		// first turned off with "no failover", which is skipped if the old copy already had it
		// off. isEnable then remembers to append "failover" at the very end, after the group
		// commands.
		if ((oldGroups == null ? 0 : oldGroups.size()) != groups.size() || 
				old == null || old.isLanFailoverEnabled() != isLanFailoverEnabled()) {
			newCommands[slotFailover] = old != null && !old.isFailoverCheckEnabled() ? null : "no failover";
			isEnable = isFailoverCheckEnabled();
			if ((old.isLanFailoverEnabled() != isLanFailoverEnabled()) && !isEnable) {
				cfgLines[cfgFailover] = null;
			} 
		} 
		// Slots are appended in slot index order, only when the new line is non-null and differs
		// from the old one.
		for (int i = 0; i < newCommands.length; i++) {
			if ((oldCommands[i] == null || !oldCommands[i].equals(newCommands[i])) &&
					newCommands[i] != null) {
				addIndexedLine(newCommands[i], i, commands);
			}
		}	      		
		// Walking backwards lets removeElementAt run without shifting entries not yet visited.
		// Null nodes and nodes with blank names are dropped, including any that were in the vector
		// before this call.
		for (int i = commands.size()-1; i >= 0; i--) {
			CommandNode node = (CommandNode)commands.elementAt(i);
			if (node != null) {
				String cliCommand = node.getName();
				if (cliCommand == null || cliCommand.trim().length() <= 0) {
					commands.removeElementAt(i);
				}
			} else {
				commands.removeElementAt(i);
			}
		}
		// The inherited differences and then the group differences follow the slot lines.
		super.diffAgainst(oldValidator, commands);
		groups.diffAgainst(oldGroups, commands);
		if(isEnable) {
			addLine("failover", commands);
		}	
		if (!isLanFailoverEnabled()) {
			// Without LAN failover, the cfg entries from cfgLinkDisabled up to but not including
			// cfgLanUnit are cleared. That leaves "no failover" and the lan unit, lan enable and
			// failover lines for writeConfig.
			for (int i = cfgLinkDisabled; i < cfgLanUnit; i++) { 
				cfgLines[i] = null;
			}
		}
		// Counts every entry in the vector, including any present before the call.
		changeCount = commands.size();
	}	
	
	/**
	 * Two null arrays match, and one null array does not. Otherwise the lengths must match and
	 * each pair must be both null or equal strings; the loop breaks at the first mismatch, so i
	 * ends short of the length.
	 */
	private boolean sameLines(String[] oldCmds, String[] newCmds) {
		if (oldCmds == null && newCmds == null) 
			return true;
		if (oldCmds == null ^ newCmds == null) 
			return false;
		if (oldCmds.length != newCmds.length) 
			return false;
		int i = 0;
		for (; i<oldCmds.length; i++) {
			String oldCmd = oldCmds[i];
			String newCmd = newCmds[i];
			if ((oldCmd == null && newCmd == null) ||
				(oldCmd != null && newCmd != null && oldCmd.equals(newCmd))) {
				continue;
			}
			break;
		}
		return i == oldCmds.length;
	}
	
	
	/**
	 * A null-aware mask comparison used by equals: two nulls match and a single null does not.
	 */
	private boolean sameSubnet(SubnetMask lhs, SubnetMask rhs) {
		if (lhs == null && rhs == null) {
			return true;
		}
		if (lhs != null && rhs != null) {
			return lhs.equalsMask(rhs);
		}
		return false;
	}

	/**
	 * A null-aware address comparison used by equals, following the same rule as sameSubnet.
	 */
	private boolean sameIp(IpAddress lhs, IpAddress rhs) {
		if (lhs == null && rhs == null) {
			return true;
		}
		if (lhs != null && rhs != null) {
			return lhs.equalsAddress(rhs);
		}
		return false;
	}
		
	/** tests whether the failover role, lan mode or enabling changed against oldFo */
	public boolean needsReconfigure(FoData oldFo) {	
		// The checks run in order and the first decisive one wins. A missing LAN standby address
		// while LAN failover is on, a missing old copy, or failover checking being off all give
		// false. After that, a changed primary flag, a changed LAN mode or failover checking off
		// in the old copy give true.
		if (lanStandbyIp == null && isLanFailoverEnabled()) {
			return false;
		}
		if (oldFo == null) {
			return false;
		}
		if (!enableFoCheck) {
			return false;
		}
		roleChanged = oldFo.getPrimary() != getPrimary();
		if (roleChanged) {
			return true;
		}
		if (oldFo.isLanFailoverEnabled() != isLanFailoverEnabled()) {
			return true;
		}
		if (!oldFo.enableFoCheck) {
			return true;
		}
		return false;
	}
	
	/** explicitly resets itself as if changes have 
	 * been written to the configuration */
	public void resetModified() {
		// Clears the modified state of the inherited part, of both referenced ports and of every
		// group.
		super.resetModified();
		if (lanInterface != null) {
			lanInterface.resetModified();
		}
		if (stateInterface != null) {
			stateInterface.resetModified();
		}
		groups.resetModified();
	}
	
	/** for equals operator */
	public boolean equals(Object rhs) {
		// Compares the scalar settings field by field, compares the three line arrays with
		// sameLines, and finally compares the inherited state.
		if (rhs == null || !(rhs instanceof FoData)) {
			return false;
		}
		FoData rhsFoData = (FoData)rhs;
		if (enableFoCheck != rhsFoData.enableFoCheck) {
			return false;
		}
		if (!lanVlanId.equals(rhsFoData.lanVlanId)) {
			return false;
		}
		if (!lanIfcName.equals(rhsFoData.lanIfcName)) {
			return false;
		}
		if (!sameIp(lanActiveIp, rhsFoData.lanActiveIp)) {
			return false;
		}
		if (!sameSubnet(lanSubnet, rhsFoData.lanSubnet)) {
			return false;
		}
		if (!sameIp(lanStandbyIp, rhsFoData.lanStandbyIp)) {
			return false;
		}
		if (!stateVlanId.equals(rhsFoData.stateVlanId)) {
			return false;
		}
		if (!stateIfcName.equals(rhsFoData.stateIfcName)) {
			return false;
		}
		if (!sameIp(stateActiveIp, rhsFoData.stateActiveIp)) {
			return false;
		}
		if (!sameSubnet(stateSubnet, rhsFoData.stateSubnet)) {
			return false;
		}
		if (!sameIp(stateStandbyIp, rhsFoData.stateStandbyIp)) 
		{
			return false;
		}
		if (getEnabled() != rhsFoData.getEnabled()) {
			return false;
		}
		if (!unitPollTime.equals(rhsFoData.unitPollTime)) {
			return false;
		}
		if (!unitHoldTime.equals(rhsFoData.unitHoldTime)) {
			return false;
		}
		if (!sameLines(interfaceClis, rhsFoData.interfaceClis)) {
			return false;
		}
		if (!sameLines(monitoredClis, rhsFoData.monitoredClis)) {
			return false;
		}
		if (!sameLines(cfgLines, rhsFoData.cfgLines)) {
			return false;
		}
		return super.equals(rhsFoData);
	}
	
	/** clones this object after loading up the interface cli arrays */
	public Object clone() {
		// loadInterfaceClis runs on this object first, so the source and the copy both hold
		// freshly built lines. The arrays are then copied so that edits to one do not reach the
		// other, and the groups are cloned and given the copy as parent.
		loadInterfaceClis();
		FoData result = (FoData)super.clone();
		if (interfaceClis != null) {
			result.interfaceClis = interfaceClis.clone();
		}
		if (monitoredClis != null) {
			result.monitoredClis = monitoredClis.clone();
		}
		result.cfgLines = cfgLines.clone();
		result.groups = (FailoverGroups)groups.clone();
		result.groups.setParent2(result);
		return result;
	}

	/** points the interfaces back at the parent's current interface objects */
	public void updateReferences() {
		// Each port is looked up again by name in the FirewallConfig's node, or otherwise in the
		// parent element, so the reference points at whatever object the parent now holds under
		// that name.
		ConfigBase parent = getParent2() instanceof FirewallConfig ? getParentNode() :getParentElement();
		if (lanInterface != null) {
			lanInterface = parent.findObject(lanInterface.getName());
		}
		if(stateInterface != null) {
			stateInterface = parent.findObject(stateInterface.getName());
		}
	}
	
	public void addResetCommand(Vector commands) {
	addLine("failover reset", commands);
	}
	
	public static void main(String[] args) {
		// Prints the text form of an instance that has no parent.
		System.out.println(new FoData(null));
	}

/**
	 * The failover groups, stored by group number
	 */
	static class FailoverGroups extends ValidatorBase {
		/**
		 * Index i holds the group named i+1.
		 */
		private Vector groupList = new Vector(2, 1);

		public FailoverGroups(FoData parent) {
			super(parent);
		}

		/**
		 * Save a failover group to the collection. 
		 * The group name of newGroup must be set before this method is called.
		 * @param newGroup Group to be saved.
		 */
		public void setGroup(FailoverGroup newGroup) {
			// An index equal to the size appends and a lower index replaces; a higher index makes
			// Vector.set throw. The group is then given this collection as parent and marked
			// modified.
			int groupIndex = Integer.parseInt(newGroup.getGroupName())-1;
			
			if (groupIndex == size()) {
				groupList.addElement(newGroup);
			} else {
				groupList.set(groupIndex, newGroup);
			}
			
			newGroup.setParent2(this);
			newGroup.propagateModified();
		}
		
		/** retrieve the particular failover group by group name. */
		public FailoverGroup getGroupByName(String groupName) {
			return getGroupAt(Integer.parseInt(groupName)-1);
		}

		/** retrieve the particular failover group by index. */
		public FailoverGroup getGroupAt(int i) {
			return (FailoverGroup) groupList.elementAt(i);
		}
		
		/** remove a group from this collection. */
		public void removeGroup(FailoverGroup fgDoomed) {
			String groupName = fgDoomed.getGroupName();
			int groupIndex = Integer.parseInt(groupName)-1;
			
			// A group that is not the last one, or not equal to the stored entry, is still removed
			// after the message prints; removing a middle group shifts the later groups down one
			// index.
			if (groupIndex != this.size()-1 || 
					!fgDoomed.equals(groupList.elementAt(groupIndex))) {
				System.out.println("Removed failover group name, " + groupName + 
					", does not match collection size, " + this.size() + '.');
			}

			groupList.remove(groupIndex);
			propagateModified();
		}

		/** The number of failover groups in the collection. */
		public int size() {
			return groupList.size();
		}

		public Enumeration elements() {
			return groupList.elements();
		}
		
		/** collect the changes of all groups, last group first */
		public void collectChanges(Vector commands) {
			// i is decremented inside the call, so indexes run from size-1 down to 0.
			for(int i = size(); i > 0;) {
				((FailoverGroup)groupList.elementAt(--i)).collectChanges(commands);
			}	
		}		

		/** collect the removed rules of the groups present in both collections, last group first */
		public void diffGroups(ValidatorBase oldValidator, Vector commands) {
			// The empty for loop clamps oldSize to at most the new size, so only indexes present
			// in both lists are compared, highest first. oldList is read only when oldSize is
			// above zero, which requires old groups.
			FailoverGroups oldGroups = (FailoverGroups) oldValidator;
			Vector oldList = null;
			int oldSize = 0;
			int size = size();

			if (oldGroups != null) {
				oldSize = oldGroups.size();
				oldList = oldGroups.groupList;
			}
			for(; oldSize > size; oldSize = size) {
			}
			while(oldSize > 0) {
				FailoverGroup oldGroup = (FailoverGroup) oldList.elementAt(--oldSize);
				FailoverGroup group = (FailoverGroup) groupList.elementAt(oldSize);
				group.collectUnmatchedRules(oldGroup, commands);
			}
			
		}
		
		/** propagate changes */
		public void diffAgainst(ValidatorBase oldValidator, Vector commands) {
			// Old groups beyond the new size go to collectChanges, highest index first. Shared
			// indexes are diffed pair by pair, and new groups beyond the old size are diffed
			// against null.
			FailoverGroups oldGroups = (FailoverGroups) oldValidator;
			Vector oldList = null;
			int oldSize = 0;
			int size = size();

			if (oldGroups != null) {
				oldSize = oldGroups.size();
				oldList = oldGroups.groupList;
			}
			for(; oldSize > size; oldSize--) {
				((FailoverGroup)oldList.elementAt(oldSize-1)).collectChanges(commands);
			}
			for(int i = 0; i < oldSize; i++) {
				FailoverGroup oldGroup = (FailoverGroup) oldList.elementAt(i);
				FailoverGroup group = (FailoverGroup) groupList.elementAt(i);
				group.diffAgainst(oldGroup, commands);
			}
			for(int i = oldSize; i < size; i++) {
				((FailoverGroup)groupList.elementAt(i)).diffAgainst((FailoverGroup)null, commands);
			}
		}
		
		public void resetModified() {
			super.resetModified();
			int size = size();
			for(int i = 0; i < size; i++) {
				FailoverGroup group = ((FailoverGroup)groupList.get(i));
				group.resetModified();
			}
		}
		
		/**
		 * The list is rebuilt with cloned groups, each given the new collection as parent, so the
		 * copy and the source share no group objects.
		 */
		public Object clone() {
			FailoverGroups result = (FailoverGroups)super.clone();
			result.groupList = new Vector(2, 1);
			for(int i = 0; i < size(); i++) {
				FailoverGroup fg = (FailoverGroup)((FailoverGroup)groupList.elementAt(i)).clone();
				result.groupList.add(fg);
				fg.setParent2(result);
			}
			return result;
		}

	} // FailoverGroups
	

}

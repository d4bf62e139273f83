/*
 * Models a port-channel interface: it is built from a device FirewallInterface or from JSON, and
 * validated before its member changes are pushed back to the device. The ssp flag is read once at
 * construction from the current device. When ssp is false, the object carries minimum and maximum
 * active members, a load-balance index and a member list. When the device is a known model, those
 * getters return null and the channel fields are neither applied nor validated. validate runs
 * validateMembers, which sorts members into removed (getAclPolicies) and added (getAclPolicyList)
 * wrappers and stamps their channel groups. copyFrom then reads those two lists and writes the
 * channel groups onto the device interfaces.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6ConfigCopy;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PortChannelInterface2 extends InterfaceConfig {
	/**
	 * Set only by the (FirewallInterface, Firewall) constructor; it stays null when the other
	 * constructors are used.
	 */
	Firewall context = null;
	
	/**
	 * Captured once per instance, so it selects the kind, the 45 or 48 channel ceiling and whether
	 * channel fields are handled, even if the current device changes later; the channel getters
	 * instead query the device on every call.
	 */
	private boolean ssp = MainFrameController.currentDevice().isKnownModel();

	/**
	 * Same order as the values in loadBalanceIndex, so loadBalanceOptions[i] names load-balance
	 * index i, e.g. index 14 is "vlan-only".
	 */
	String[] loadBalanceOptions = {
			"dst-ip", "dst-ip-port", "dst-mac", "dst-port", "src-dst-ip", 
			"src-dst-mac", "src-dst-ip-port", "src-dst-port",
			"src-ip", "src-ip-port", "src-mac", "src-port",
			"vlan-dst-ip", "vlan-dst-ip-port", "vlan-only",
			"vlan-src-dst-ip", "vlan-src-dst-ip-port", 
			"vlan-src-ip", "vlan-src-ip-port"
	};
	
	/**
	 * Maps each load-balance option name to the integer stored in channelGroupLoadBal; its 19
	 * entries give validate the range 0 to 18, and as a TreeMap its toString lists the names in
	 * alphabetical order.
	 */
	public static Map<String,Integer> loadBalanceIndex = new TreeMap<String,Integer>();
	static {
		loadBalanceIndex.put("dst-ip",0);
		loadBalanceIndex.put("dst-ip-port",1);
		loadBalanceIndex.put("dst-mac",2);
		loadBalanceIndex.put("dst-port",3);
		loadBalanceIndex.put("src-dst-ip",4); 
		loadBalanceIndex.put("src-dst-mac",5);
		loadBalanceIndex.put("src-dst-ip-port",6);
		loadBalanceIndex.put("src-dst-port",7);
		loadBalanceIndex.put("src-ip",8);
		loadBalanceIndex.put("src-ip-port",9);
		loadBalanceIndex.put("src-mac",10);
		loadBalanceIndex.put("src-port",11);
		loadBalanceIndex.put("vlan-dst-ip",12);
		loadBalanceIndex.put("vlan-dst-ip-port",13);
		loadBalanceIndex.put("vlan-only",14);
		loadBalanceIndex.put("vlan-src-dst-ip",15);
		loadBalanceIndex.put("vlan-src-dst-ip-port",16);
		loadBalanceIndex.put("vlan-src-ip",17);
		loadBalanceIndex.put("vlan-src-ip-port",18);
	}

	public PortChannelInterface2(String hwId) {
		super(hwId);
	}
	
	public PortChannelInterface2(FirewallInterface si, Firewall context) {
		this(si);
		this.context = context;
	}
	
	public PortChannelInterface2(FirewallInterface si) {
		// An empty bridge group ID becomes -1; any other value goes through Integer.parseInt, so a
		// non-numeric value throws NumberFormatException.
		this(si.getDisplayName(), si.getInterfaceDesc(), 
				si.isForwardTrafficCx(), si.isForwardTrafficSfr(), si.getActiveMacAddress(), si.getStandByMacAddress(),
				si.isManagementOnly(), si.getVcwMtu(),
				si.getNameIf(), si.getSecurityLevel(), si.isDown(), 
				si.getChannelGroupMinValue(),
				si.getChannelGroupMaxValue(),
				si.getChannelGroupLoadBalValue(),
				si.getIpAddress(),
				si.getBridgeGroupId().equals("") ? -1 : Integer.parseInt(si.getBridgeGroupId()),
				si.getSubInterfaces(),
				si.ipv6Config
				);
	}

	@JsonCreator
	public PortChannelInterface2(
			@JsonProperty("hardwareID") String hwID, 
			@JsonProperty("interfaceDesc") String interfaceDesc,
			@JsonProperty("forwardTrafficCX") boolean forwardTrafficCx,
			@JsonProperty("forwardTrafficSFR") boolean forwardTrafficSfr,
			@JsonProperty("activeMacAddress") String activeMacAddress,
			@JsonProperty("standByMacAddress") String standByMacAddress,
			@JsonProperty("managementOnly") boolean managementOnly,
			@JsonProperty("mtu") int mtu,
			@JsonProperty("name") String name,
			@JsonProperty("securityLevel") int securityLevel,
			@JsonProperty("shutdown") boolean shutdown,
			@JsonProperty("channelGroupMin") int channelGroupMin,
			@JsonProperty("channelGroupMax") int channelGroupMax,
			@JsonProperty("channelGroupLoadBal") int channelGroupLoadBal,
			@JsonProperty("ipAddress") Choice2 ipAddress,
			@JsonProperty("bridgeGroupID") int bridgeGroupId,
			@JsonProperty("pcMemberInterfaces") List<FirewallInterface> memberInterfaces,
			@JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info 
			)
	{
		super(hwID, interfaceDesc, forwardTrafficCx, forwardTrafficSfr, activeMacAddress, standByMacAddress, 
				managementOnly, mtu, name, securityLevel, shutdown,
				ipAddress, bridgeGroupId);
		
		standalone = true;
		// On known models the JSON values for min, max, load balance and members are dropped,
		// leaving whatever the superclass set.
		if (!ssp) {
			setChannelGroupMin(channelGroupMin);
			setChannelGroupMax(channelGroupMax);
			setChannelGroupLoadBal(channelGroupLoadBal);
			// Without a member list in the input, members are derived from device interfaces whose
			// channel group matches this port-channel number, and they are not flagged as channel
			// members; a supplied list goes through setPcMemberInterfaces, which flags each
			// member.
			if(memberInterfaces == null)
				 setSubInterfaces(getPcMemberInterfaces());
			else setPcMemberInterfaces(memberInterfaces);
		}
		
		// In secondary state, IPv6 config is built only when ipv6Info is non-null. Management
		// interfaces get an Ipv6ConfigCopy and the rest an Ipv6InterfaceConfig.
		if(MainFrameController.currentDevice().isSecondaryState()){
			if(ipv6Info != null){
				if(isManagement())
					ipv6Config = new Ipv6ConfigCopy(ipv6Info,this);
				else
				ipv6Config = new Ipv6InterfaceConfig(ipv6Info,this);	
				ipv6Config.setOwner(this);	
			}
		}
		else {
			// Unlike the secondary-state branch, copyFor is called even when ipv6Info is null.
			ipv6Config = Ipv6InterfaceInfo.copyFor(ipv6Info,this);	
		}	
	}

	@Override
	public ObjectType getKind() {
		// Uses the ssp value captured at construction, not the device's current model.
		return ssp ? ObjectType.SSP_PC_INTERFACE : ObjectType.PC_INTERFACE;
	}
	
	@JsonProperty("channelGroupMin")
	public Object getChannelGroupMin() {
		if( MainFrameController.currentDevice().isKnownModel()) return null; // channelGroupMin is not available in SSP
		// Wraps the stored int in an IntRangeValue for JSON output; copyFrom reads it back with
		// getValue(), and the max and load-balance getters below follow the same pattern.
		IntRangeValue irv = new IntRangeValue("");
		irv.setValue(new Integer(getChannelGroupMinValue()));
		return irv;
	}
	
	@JsonProperty("channelGroupMin")
	public void setChannelGroupMin(int val) {
		// Input arrives as a plain int, while output is the IntRangeValue object from the getter.
		setChannelGroupMinValue(val);
	}
	
	@JsonProperty("channelGroupMax")
	public Object getChannelGroupMax() {
		if( MainFrameController.currentDevice().isKnownModel()) return null; // channelGroupMax is not available in SSP
		IntRangeValue irv = new IntRangeValue("");
		irv.setValue(new Integer(getChannelGroupMaxValue()));
		return irv;
	}
	
	@JsonProperty("channelGroupMax")
	public void setChannelGroupMax(int val) {
		setChannelGroupMaxValue(val);
	}
	
	@JsonProperty("channelGroupLoadBal")
	public Object getChannelGroupLoadBal() {
		if( MainFrameController.currentDevice().isKnownModel()) return null; // channelGroupLoadBal is not available in SSP
		IntRangeValue irv = new IntRangeValue("");
		irv.setValue(new Integer(getChannelGroupLoadBalValue()));
		return irv;		
	}
	
	@JsonProperty("channelGroupLoadBal")
	public void setChannelGroupLoadBal(int val) {
		setChannelGroupLoadBalValue(val);
	}
	
	@JsonProperty("pcMemberInterfaces")
	public void setPcMemberInterfaces(List<FirewallInterface> members) {
		// A null list leaves the current sub-interfaces untouched.
		if (members == null)
			return;
		// Replaces the list rather than appending, so earlier members are dropped; each new member
		// is flagged as a channel member owned by this interface's display name.
		setSubInterfaces(new ArrayList<FirewallInterface>());
		for(FirewallInterface member : members){
			getSubInterfaces().add(member);
			member.setChannelMember(true); 
			member.setMemberOwner(getDisplayName());
		}
	}

	@ContentCodec(kind = ObjectType.INTERFACE)
	@JsonProperty("pcMemberInterfaces")
	public List<FirewallInterface> getPcMemberInterfaces() {		
		Firewall device = MainFrameController.currentDevice();
		if( device.isKnownModel()) return null; // pcMemberInterfaces is not available in SSP
		// Members are matched by string equality between each device interface's channel group and
		// this port-channel number; the result is a fresh list, empty when nothing matches.
		String channelNumber = getPortChannelNumber();
		FirewallInterface[] sis = device.getInterfaces();
		List<FirewallInterface> members = new ArrayList<FirewallInterface>();
		for (FirewallInterface si : sis) {
			if (si.getChannelGroup().isEmpty()) continue;
			if (si.getChannelGroup().equals(channelNumber)) members.add(si);
		}
		return members;
	}
	
	@Override
	public void copyFrom(InterfaceConfig pdmic) {
		super.copyFrom(pdmic);
		Firewall device = MainFrameController.currentDevice(); 
		FirewallInterface fdmic = device.findInterface(pdmic.getDisplayName());
		// The device interface with pdmic's display name receives pdmic's ipv6Config reference
		// directly.
		fdmic.ipv6Config = pdmic.ipv6Config;
		
		// If values are same do not perform set.
		int val1 = pdmic.getChannelGroupMinValue();
		Object obj = getChannelGroupMin();
			int val2 = device.isKnownModel() ? -1 : 1;
			if (obj != null)
				val2 = ((IntRangeValue) obj).getValue();
			if (!bothEqual(val2, val1))
				fdmic.setChannelGroupMinValue(val1);

		val1 = pdmic.getChannelGroupMaxValue();
		obj = getChannelGroupMax();
			val2 = device.isKnownModel() ? -1 : device.isFeatureEnabled(251) ? 16 : 8;
			if (obj != null)
				val2 = ((IntRangeValue) obj).getValue();
			if (!bothEqual(val2, val1))
				fdmic.setChannelGroupMaxValue(val1);

		val1 = pdmic.getChannelGroupLoadBalValue();
		obj = getChannelGroupLoadBal();
			val2 = device.isKnownModel() ? -1 : 4;
			if (obj != null)
				val2 = ((IntRangeValue) obj).getValue(); 
			if (!bothEqual(val2, val1))
				fdmic.setChannelGroupLoadBalValue(val1);
		
		// reset channelGroup in current channel members
		FirewallInterface newIc = null;
		// Removed members in pdmic.getAclPolicies() are cleared before the added ones are stamped,
		// so an interface found in both lists ends with the new channel group.
		List<InterfaceConfig> currentMembers = this.getAclPolicies();
		if(currentMembers != null){
			for (InterfaceConfig ic : pdmic.getAclPolicies()) {
				newIc = device.findInterface(ic.getDisplayName());
				newIc.setChannelGroup("");
			}
		}
		List<InterfaceConfig> newMembers = this.getAclPolicyList();
		if( newMembers != null ){
			for (InterfaceConfig ic : pdmic.getAclPolicyList()) {
				newIc = device.findInterface(ic.getDisplayName());
				// The added wrappers carry the channel number that validateMembers stamped on
				// them.
				newIc.setChannelGroup(ic.getChannelGroup());
			}
		}
	}

	public boolean checkDuplicateMember(FirewallInterface currentInf, ErrorResponse errorResponse, String operation) throws ResourceException2 {	
		// For an "add" operation (case-insensitive) on an interface that already exists, this
		// throws DuplicateException; in every other case it returns true.
		if( operation.equalsIgnoreCase("ADD")
			&& currentInf != null ) {	
				throw new DuplicateException("DUPLICATE", currentInf.getDisplayName());
		}
		return true;
	}
	
	public String memberInvalidReason(FirewallInterface si) {
		// Returns the first failing reason in check order, or an empty string when the member
		// passes; validateMembers treats any non-empty result as a failure.
		String reason = "";
		if (si.isSubInterface())
			return "Member interface must not have a sub-interface.";
		if (si.getNameIf() != null && si.getNameIf().trim().length() > 0)
			return "Member interface must not have nameif configuration.";
		if (si.getActiveMacAddress() != null && si.getActiveMacAddress().trim().length() > 0)
			return "Member interface must not have virtual MAC address configured.";
		if (si.isEtherChannel())
			return "Member interface must not be an Etherchannel Interface.";
		// The route config's LAN and state interfaces, a non-zero loopback IP, non-physical,
		// failover, cluster control link, redundant member, bridge group member, promiscuous and
		// half-duplex interfaces all share one message.
		if( si.equals(MainFrameController.currentDevice().getFirewall().getRouteConfig().getLanInterface()) ||
				si.equals(MainFrameController.currentDevice().getFirewall().getRouteConfig().getStateInterface()) 
				|| !si.getLoopbackIp().isSameAddress(new IpAddress("0.0.0.0")) || !si.isPhysical()
				||  si.isFailover() || com.cisco.pdm.cluster.ClusterManager.isControlLinkInterfaceName(si) || si.isRedundantMember() || si.isBridgeGroupMember() || 
				si.isPromiscuous() || si.getJbwDuplex().equals("half"))
			return "Member interface must be a physical interface, not be used by failover, not be used by clustering, not be Redundant Interface or its member, not be a Bridge Group Interface, not be a Promiscuous Interface, and not be a Half Duplex interface.";
		return reason;
	}
	
	/**
	 * Compares the requested members (getSubInterfaces) with the device's current members by
	 * display name. For example, if channel members Gi0/1 and Gi0/2 are replaced by Gi0/2 and
	 * Gi0/3, the wrapper for Gi0/1 goes to getAclPolicies and the one for Gi0/3 goes to
	 * getAclPolicyList. Physical interfaces that are not management, gigabit or ten-gig are not
	 * recorded in either list.
	 */
	public boolean validateMembers(ErrorResponse errorResponse, String operation) {
		Set<FirewallInterface> siSet = new HashSet<FirewallInterface>();
		List<FirewallInterface> newMembers; 
		// Duplicates are detected through FirewallInterface equality. They are only recorded as errors
		// and do not stop validation here.
		for(FirewallInterface member : this.getSubInterfaces()){
			if(!siSet.add(member)) {
				errorResponse.addErrorEntry("Error", "INTERFACE-PC-MEMBER-INVALID", "pcMemberInterfaces", "Duplicate member " + member.getDisplayName()	+ ".");
			}
		}
		// Members as the device currently records them, found by channel group.
		newMembers = this.getPcMemberInterfaces();
		for (FirewallInterface member : newMembers) {
			boolean found = false;
			for (FirewallInterface siNew : this.getSubInterfaces()) {
				if(member.getDisplayName().equals(siNew.getDisplayName()))
					found = true;
			}
			if(!found && member.isPhysical()){ // collect removed members into aclPolicies
				if( member.isManagement() )
					this.getAclPolicies().add(new ManagementInterface(member));
				else if( member.isGigabit() ) 
					this.getAclPolicies().add(new GigabitEthernetInterface(member));
				else if( member.isTenGig() ) 
					this.getAclPolicies().add(new TenGigInterface(member));
			}
		}
		
		for (FirewallInterface currentSpec : this.getSubInterfaces()) {
			boolean found = false;
			for (FirewallInterface si : newMembers) {
				if(currentSpec.getDisplayName().equals(si.getDisplayName()))
					found = true;
			}
			if(!found && currentSpec.isPhysical()){ // collect new members into aclPolicyList
				if( currentSpec.isManagement() )
					this.getAclPolicyList().add(new ManagementInterface(currentSpec));
				else if( currentSpec.isGigabit() )  
					this.getAclPolicyList().add(new GigabitEthernetInterface(currentSpec));
				else if( currentSpec.isTenGig() )  
					this.getAclPolicyList().add(new TenGigInterface(currentSpec));
			}
		}
		
		String channelNumber = getPortChannelNumber();
		for (InterfaceConfig ic : this.getAclPolicies()) {
			// Only the wrapper objects are cleared here; the device interfaces change later in
			// copyFrom.
			ic.setChannelGroup(""); // reset the old member list
		}
		for (InterfaceConfig ic : this.getAclPolicyList()) {
			// Validation stops at the first failing added member, and members earlier in the list
			// keep the channel number already stamped on them.
			boolean validChannel = GigabitEthernetInterface.validateChannelGroup(ic,errorResponse, operation); // verify members' channel group num
			if(!validChannel)
				return false;
			String reason = memberInvalidReason(ic);
			if (reason.length() > 0) {
				errorResponse.addErrorEntry("Error", "INTERFACE-PC-MEMBER-INVALID", "pcMemberInterfaces", reason);
				return false;
			}
			if(ic.getChannelGroup() != null && !ic.getChannelGroup().equals("")) { // same or other channel
				errorResponse.addErrorEntry("Error", "INTERFACE-PC-MEMBER-INVALID", "pcMemberInterfaces", 
						"Invalid member " + ic.getDisplayName() + " which is already a member of " + ic.getChannelGroup() + ".");
				return false;
			}
			ic.setChannelGroup(channelNumber); // set channel-group XX for valid member
		}
		
	    // This runs after both lists have been filled and stamped, so they stay populated even
	    // when this check fails.
	    if( !Firewall.getInstance().isPhaseTwo() && this.getSubInterfaces().isEmpty() && this.getNameIf() != null && !this.getNameIf().isEmpty() ) {  // nameif used in no member channel
			errorResponse.addErrorEntry("Error", "INTERFACE-NAME-INVALID", "nameif", "nameif not allowed on empty etherchannel interface.");
			return false;
		}

		return true;
	}

	/* Returns any validation errors for the object. */
	@Override
	public boolean validate(FirewallInterface currentInf, ErrorResponse errorResponse, String operation) throws ResourceException2 {
		// Checks run in order: name prefix, large-model management-only guard, superclass
		// validation, channel number parse and range, duplicate check, then the non-ssp member
		// checks.
		final String hwID = getDisplayName();
		// The prefix test ignores case, and the parse below uses the fixed prefix length, so
		// "Port-Channel12" yields 12.
		if (!hwID.toLowerCase().startsWith("port-channel")) {
			errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", "Hardware ID " + hwID + " is not valid.");
			return false;
		}
		Firewall device = MainFrameController.currentDevice();
		if(device.isLargeModel() && currentInf != null) {
			// On large models, an existing management-only interface cannot have that option
			// turned off.
			if(currentInf.isManagementOnly() && !isManagementOnly()) {
				errorResponse.addErrorEntry("Error", "INVALD_INPUT", "ManagementOnly", "It is not allowed to make changes to this option for management interface on this platform");
					return false;
			}
		}
		if (!super.validate(currentInf, errorResponse, operation))
			return false;

		int chNum=0;
		try {
			// For a bare "port-channel", parseInt receives an empty string and throws, which is
			// reported as an invalid hardware ID.
			chNum = Integer.parseInt(hwID.substring("port-channel".length()));
		}
		catch (Exception ex) {
			errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", "hardwareID " + hwID + " is not valid.");
			return false;
		}

		// Known models allow channels 1 to 45, others 1 to 48.
		final int MAX_CHANNELS = (ssp? 45 : 48);
		if (chNum < 1 || chNum > MAX_CHANNELS) {
			errorResponse.addErrorEntry("Error", "INTERFACE-CHANNEL-GROUP-ID-RANGE", "hardwareID", "Port-channel ID must be an integer from 1 to " + MAX_CHANNELS + ".");
			return false;
		}
		
		if( !checkDuplicateMember(currentInf, errorResponse, operation) )
			return false;
		
		if (!ssp) {

			// The member ceiling is 16 when feature 251 is enabled, otherwise 8.
			final int MAX_MEMBERS = (device.isFeatureEnabled(251)? 16 : 8);
			int memberMin = getChannelGroupMinValue();
			int memberMax = getChannelGroupMaxValue();
			if (memberMin < 1 || memberMin > MAX_MEMBERS) {
				errorResponse.addErrorEntry("Error", "INTERFACE-PC-ACTIVE-MEMBER-OUT-OF-RANGE", "channelGroupMin", "Minimum active member interface must be an integer from 1 to " + MAX_MEMBERS + ".");
				return false;
			}
			if (memberMax < 1 || memberMax > MAX_MEMBERS) {
				errorResponse.addErrorEntry("Error", "INTERFACE-PC-ACTIVE-MEMBER-OUT-OF-RANGE", "channelGroupMax", "Maximum active member interface must be an integer from 1 to " + MAX_MEMBERS + ".");
				return false;
			}
			// An equal minimum and maximum is accepted; only min greater than max fails.
			if (memberMin > memberMax) {
				errorResponse.addErrorEntry("Error", "INTERFACE-PC-ACTIVE-MEMBER-OUT-OF-RANGE", "channelGroupMin", "Minimum active member interface must be smaller than Maximum active member.");
				return false;
			}

			int val = getChannelGroupLoadBalValue();
			// The upper bound is loadBalanceIndex.size()-1, which is 18 for its 19 entries.
			if (val < 0 || val > loadBalanceIndex.size()-1) {
				errorResponse.addErrorEntry("Error", "INTERFACE-PC-ACTIVE-MEMBER-OUT-OF-RANGE", "channelGroupLoadBal", "Load balance is an integer value from 0 to 18." + loadBalanceIndex.toString());
				return false;
			}
	
			if( !validateMembers(errorResponse, operation) ) // list old members/new members before setChannelGroup					
				return false;
		}
		return true;
	}
}

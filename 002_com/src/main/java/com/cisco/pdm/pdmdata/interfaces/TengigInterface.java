/*
 * Models a ten-gigabit Ethernet physical interface as an AddressEntry built either from JSON or
 * from an existing FirewallInterface. Channel mode travels as a name and is converted to and from
 * the stored index through GigabitEthernetInterface's tables. Flow control is forced into an
 * applied state on construction. copyFrom writes changed fields onto the matching port of
 * MainFrameController.currentDevice(). validateSettings adds name checks, shared gigabit checks
 * and multi-context restrictions on top of the base checks, stopping at the first failure.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6Interface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.Ipv6InterfaceSettings;
import com.cisco.pdm.pdmdata.config.ContextInterface;
import com.cisco.pdm.rest.support.Choice;
import com.cisco.pdm.pdmdata.interfaces2.GigabitEthernetInterface;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class TengigInterface extends AddressEntry {
	public TengigInterface(String hwId) {
		super(hwId);
	}

	/**
	 * Takes the display name rather than the raw one and turns the stored channel mode index into
	 * its name. An empty bridge group becomes -1, and any other value is parsed as an integer.
	 */
	public TengigInterface(FirewallInterface iface) {
		this(iface.getDisplayName(), iface.getDescription(),
				iface.channelGroup(),
				GigabitEthernetInterface.CHANNEL_MODE_NAMES[iface.channelMode()],
				iface.flowControlEnabled(), iface.flowControlSend(),
				iface.flowControlHigh(), iface.flowControlLow(),
				iface.flowControlPeriod(), iface.isForwardTrafficCX(), iface.isForwardTrafficSFR(),
				iface.lacpPriority(), iface.getActiveMacAddress(), iface.getStandbyMacAddress(),
				iface.isManagementOnly(), iface.getMtu(), iface.getNameIf(),
				iface.getSecurityLevel(), iface.isShutdownActive(),
				iface.getIpAddress(),
				iface.getBridgeGroup().equals("") ? -1 : Integer
						.parseInt(iface.getBridgeGroup()),  iface.ipv6Config);
	}

	@JsonCreator
	public TengigInterface(
			@JsonProperty("hardwareID") String hwId,
			@JsonProperty("interfaceDesc") String desc,
			@JsonProperty("channelGroupID") String channelGroupId,
			@JsonProperty("channelGroupMode") String channelGroupMode,
			@JsonProperty("flowcontrolSupported") Boolean fcSupported,
			@JsonProperty("flowcontrolOn") Boolean fcOn,
			@JsonProperty("flowcontrolHigh") int fcHigh,
			@JsonProperty("flowcontrolLow") int fcLow,
			@JsonProperty("flowcontrolPeriod") int fcPeriod,
			@JsonProperty("forwardTrafficCX") Boolean forwardTrafficCX,
			@JsonProperty("forwardTrafficSFR") Boolean forwardTrafficSFR,
			@JsonProperty("lacpPriority") int lacpPriority,
			@JsonProperty("activeMacAddress") String amA,
			@JsonProperty("standByMacAddress") String amS,
			@JsonProperty("managementOnly") boolean mgOnly,
			@JsonProperty("mtu") int mtu, @JsonProperty("name") String name,
			@JsonProperty("securityLevel") int secLevel,
			@JsonProperty("shutdown") boolean shutdownIf,
			@JsonProperty("ipAddress") Choice ipA,
			@JsonProperty("bridgeGroupID") int bridgeGrp,
			@JsonProperty("ipv6Info") Ipv6InterfaceConfig ipv6Info) {
		super(hwId, desc, forwardTrafficCX, forwardTrafficSFR, amA, amS,
				mgOnly, mtu, name, secLevel, shutdownIf, ipA, bridgeGrp,ipv6Info);
		setChannelGroupId(channelGroupId);
		setChannelGroupMode(channelGroupMode);
		setLacpPriority(lacpPriority);
		// Flow control is always marked applied and not none, whatever the request holds.
		// flowcontrolOn sets the flow-control send flag.
		setFlowControlApplied(true);
		setFlowcontrolOn(fcOn);
		setFlowControlNone(false);
		setFlowcontrolHigh(fcHigh);
		setFlowcontrolLow(fcLow);
		setFlowcontrolPeriod(fcPeriod);
		// The IPv6 config passed to the base constructor is replaced here. In secondary state it
		// is built directly in settings or interface form; otherwise Ipv6InterfaceConfig.create
		// chooses.
		if (MainFrameController.currentDevice().isSecondaryState()) {
			if (isUsingSettings()) {
				ipv6Config = new Ipv6InterfaceSettings(ipv6Info, this);
			} else {
				ipv6Config = new Ipv6Interface(ipv6Info, this);
			}
		} else {
			ipv6Config = Ipv6InterfaceConfig.create(ipv6Info, this);		
		}
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.TENGIG_INTERFACE;
	}

	@JsonProperty("channelGroupID")
	public String getChannelGroupId() {
		return channelGroup();
	}

	@JsonProperty("channelGroupID")
	public void setChannelGroupId(String id) {
		setChannelGroupIdRaw(id);
	}

	/**
	 * Uses the stored mode as an index into CHANNEL_MODE_NAMES, while the setter looks the name up
	 * in CHANNEL_MODE_VALUES. A round trip therefore holds only when the two tables agree.
	 */
	@JsonProperty("channelGroupMode")
	public String getChannelGroupMode() {
		return GigabitEthernetInterface.CHANNEL_MODE_NAMES[channelMode()];
	}

	@JsonProperty("channelGroupMode")
	public void setChannelGroupMode(String str) {
		setChannelModeRaw(GigabitEthernetInterface.CHANNEL_MODE_VALUES.get(str));
	}

	@JsonProperty("lacpPriority")
	public int getLacpPriority() {
		return lacpPriority();
	}

	@JsonProperty("lacpPriority")
	public void setLacpPriority(int prio) {
		setLacpPriorityRaw(prio);
	}

	@JsonProperty("flowcontrolOn")
	public boolean isFlowcontrolOn() {
		return flowControlSend();
	}

	@JsonProperty("flowcontrolOn")
	public void setFlowcontrolOn(boolean fcOn) {
		setFlowControlSend(fcOn);
	}

	/**
	 * Reports -1 instead of the stored threshold when flowControlSupported is false. The low
	 * threshold and the period follow the same rule.
	 */
	@JsonProperty("flowcontrolHigh")
	public int getFlowcontrolHigh() {
		if (!flowControlSupported)
			return -1;
		return flowControlHigh();
	}

	@JsonProperty("flowcontrolHigh")
	public void setFlowcontrolHigh(int x) {
		setFlowControlHigh(x);
	}

	@JsonProperty("flowcontrolLow")
	public int getFlowcontrolLow() {
		if (!flowControlSupported)
			return -1;
		return flowControlLow();
	}

	@JsonProperty("flowcontrolLow")
	public void setFlowcontrolLow(int x) {
		setFlowControlLow(x);
	}

	@JsonProperty("flowcontrolPeriod")
	public int getFlowcontrolPeriod() {
		if (!flowControlSupported)
			return -1;
		return flowControlPeriod();
	}

	@JsonProperty("flowcontrolPeriod")
	public void setFlowcontrolPeriod(int x) {
		setFlowControlPeriod(x);
	}

	/**
	 * Changes go to the device port named by the other entry, and each field is written only when
	 * it differs from this object's value. The three thresholds are copied only when send is on
	 * and the device is not series B or the port uses settings. With send off, the port keeps its
	 * old thresholds.
	 */
	@Override
	public void copyFrom(AddressEntry other) {
		super.copyFrom(other);
		FirewallInterface iface = MainFrameController.currentDevice()
				.findPort(other.getDisplayNameRaw());
		String s = other.channelGroup();
		if (!equalsNullable(getChannelGroupId(), s))
			iface.setChannelGroupIdRaw(s);
		int i = other.channelMode();
		if (channelMode() != i)
			iface.setChannelModeRaw(i);
		i = other.lacpPriority();
		if (getLacpPriority() != i)
			iface.setLacpPriorityRaw(i);
		iface.setFlowControlApplied(true);
		iface.setFlowControlNone(iface.flowControlNone());
		boolean b = other.flowControlSend();
		if (flowControlSend() != b)
			iface.setFlowControlSend(b);
		int high = other.flowControlHigh();
		int low = other.flowControlLow();
		int period = other.flowControlPeriod();
		if (!Firewall.getInstance().isFirewallSeriesB()
				|| iface.isUsingSettings()) {
			if (b)
			{
				if (flowControlHigh() != high)
					iface.setFlowControlHigh(high);
				if (flowControlLow() != low)
					iface.setFlowControlLow(low);
				if (flowControlPeriod() != period)
					iface.setFlowControlPeriod(period);
			}
		}
	}

	@Override
	public boolean validateSettings(FirewallInterface iface,
			ErrorResponse errors, String operation)
			throws ResourceException2 {
		if (!super.validateSettings(iface, errors, operation))
			return false;
		
		// In multi-context mode the display name is first translated through the context name
		// mapping, so the prefix check sees the mapped name. Without a mapping entry the display
		// name itself is checked: "TenGigabitEthernet0/0" passes and "GigabitEthernet0/0" fails.
		String ifacename=null;
		if (Firewall.getInstance().isMultiContext()) {
			HashMap nameMap = ContextInterface.getNameMapping();
			if ((nameMap != null)&&(nameMap.get(this.getDisplayNameRaw()) != null))
				ifacename = (String) nameMap.get(this.getDisplayNameRaw());
			else
			ifacename = this.getDisplayNameRaw();
		}
		else
			ifacename = this.getDisplayNameRaw();
		if (!ifacename.toLowerCase().startsWith("tengigabitethernet")) {
			errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
					"Hardware ID " + ifacename + " is not valid.");
			return false;
		}
		if (!GigabitEthernetInterface.validateInterfaceType(this, errors, operation))
			return false;
		if (!GigabitEthernetInterface.validateCommonSettings(this, errors, operation))
			return false;
		// In multi-context mode, any difference from the existing interface's send flag or
		// thresholds is an error, so iface must be non-null on this path.
		if ((Firewall.getInstance().isMultiContext())
			&&((iface.flowControlSend() != this.flowControlSend())||
			   (iface.flowControlHigh() != this.flowControlHigh())||
			   (iface.flowControlLow() != this.flowControlLow())||
			   (iface.flowControlPeriod() != this.flowControlPeriod()))){
			errors.addErrorEntry(
					"Error",
					"INTERFACE-FLOW-CONTROL-NOT-CONFIGURABLE",
					"flowcontrol",
					"flowcontrol properties are not configurable in admin/user context");
			return false;
		}
		if (Firewall.getInstance().isMultiContext() && 
				!GigabitEthernetInterface.validateAdminContext(this, iface, errors, operation))
			return false;
		return true;
	}
}

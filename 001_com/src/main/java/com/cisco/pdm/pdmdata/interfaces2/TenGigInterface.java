/*
 * Models a TenGigabitEthernet interface for the REST layer, adding channel-group, LACP and
 * flow-control settings to the inherited interface fields. Objects come from Jackson through the
 * annotated constructor or from a device FirewallInterface, whose values are fed into that same
 * constructor. Channel-group modes travel in the JSON as strings and are stored as codes,
 * translated through GigabitEthernetInterface's shared tables. copyFrom writes only changed values
 * to the device's interface, and validate checks the hardware ID, channel group, LACP priority and
 * flow control in that order.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Ipv6ConfigCopy;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class TenGigInterface extends InterfaceConfig {

    public TenGigInterface(String hardwareID) {
        super(hardwareID);
    }

    /**
     * Copies a device interface through the annotated constructor. The stored mode index is turned
     * into its name through channelGroupModes. An empty bridge group ID becomes -1, and any other
     * value is parsed as an integer.
     */
    public TenGigInterface(FirewallInterface iface) {
        this(
            iface.getDisplayName(),
            iface.getDescription(),
            iface.getChannelGroup(),
            GigabitEthernetInterface.channelGroupModes[iface.getChannelModeIndex()],
            iface.isFlowcontrolSupported(),
            iface.isFlowcontrolEnabled(),
            iface.getFlowHighWater(),
            iface.getFlowLowWater(),
            iface.getFlowPausePeriod(),
            iface.isForwardTrafficCx(),
            iface.isForwardTrafficSfr(),
            iface.getPortLacpPriority(),
            iface.getActiveMacAddress(),
            iface.getStandbyMacAddress(),
            iface.isManagementOnly(),
            iface.getVcwMtu(),
            iface.getNameIf(),
            iface.getSecurityLevel(),
            iface.isDown(),
            iface.getIpAddress(),
            iface.getBridgeGroupId().equals("") ? -1 : Integer.parseInt(iface.getBridgeGroupId()),
            iface.ipv6Config
        );
    }

    /**
     * Jackson entry point; ipv6Info goes to the superclass and is also rebuilt into ipv6Config
     * below.
     */
    @JsonCreator
    public TenGigInterface(
        @JsonProperty("hardwareID") String hardwareID,
        @JsonProperty("interfaceDesc") String description,
        @JsonProperty("channelGroupID") String channelGroup,
        @JsonProperty("channelGroupMode") String channelMode,
        @JsonProperty("flowcontrolSupported") Boolean flowcontrolSupported,
        @JsonProperty("flowcontrolOn") Boolean flowcontrolOn,
        @JsonProperty("flowcontrolHigh") int flowcontrolHigh,
        @JsonProperty("flowcontrolLow") int flowcontrolLow,
        @JsonProperty("flowcontrolPeriod") int flowcontrolPeriod,
        @JsonProperty("forwardTrafficCX") Boolean forwardCX,
        @JsonProperty("forwardTrafficSFR") Boolean forwardSFR,
        @JsonProperty("lacpPriority") int lacpPriority,
        @JsonProperty("activeMacAddress") String activeMac,
        @JsonProperty("standByMacAddress") String standbyMac,
        @JsonProperty("managementOnly") boolean management,
        @JsonProperty("mtu") int mtu,
        @JsonProperty("name") String nameif,
        @JsonProperty("securityLevel") int securityLevel,
        @JsonProperty("shutdown") boolean shutdown,
        @JsonProperty("ipAddress") Choice2 ipAdder,
        @JsonProperty("bridgeGroupID") int bridgeGroup,
        @JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info
    ) {
        super(
            hardwareID,
            description,
            forwardCX,
            forwardSFR,
            activeMac,
            standbyMac,
            management,
            mtu,
            nameif,
            securityLevel,
            shutdown,
            ipAdder,
            bridgeGroup,
            ipv6Info
        );
        setChannelGroupId(channelGroup);
        setChannelGroupMode(channelMode);
        setLacpPriority(lacpPriority);
        // The flowcontrolSupported argument is not used: support is always set to true, a null
        // flowcontrolOn counts as false, and capability is set to false.
        setFlowcontrolSupported(true);
        setFlowcontrolOn(Boolean.TRUE.equals(flowcontrolOn));
        // With capability false, the three flow-control getters below return -1, even though the
        // high, low and period values are still stored.
        setFlowcontrolCapable(false);
        setFlowcontrolHigh(flowcontrolHigh);
        setFlowcontrolLow(flowcontrolLow);
        setFlowcontrolPeriod(flowcontrolPeriod);

        // In the secondary state a config is built even when ipv6Info is null: Ipv6ConfigCopy for
        // system interfaces and Ipv6InterfaceConfig otherwise. Outside that state, copyFor builds
        // it.
        if (MainFrameController.currentDevice().isSecondaryState()) {
            if (isSystemInterface()) {
                ipv6Config = new Ipv6ConfigCopy(ipv6Info, this);
            } else {
                ipv6Config = new Ipv6InterfaceConfig(ipv6Info, this);
            }
        } else {
            ipv6Config = Ipv6InterfaceInfo.copyFor(ipv6Info, this);
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.TENGIG_INTERFACE;
    }

    @JsonProperty("channelGroupID")
    public String getChannelGroupId() {
        return getChannelGroup();
    }

    @JsonProperty("channelGroupID")
    public void setChannelGroupId(String groupId) {
        setChannelGroup(groupId);
    }

    /**
     * Converts the stored mode index to its name through channelGroupModes. The setter maps a name
     * to a code through channelGroupModeCodes, so incoming names must be keys of that map.
     */
    @JsonProperty("channelGroupMode")
    public String getChannelGroupMode() {
        return GigabitEthernetInterface.channelGroupModes[getChannelModeIndex()];
    }

    @JsonProperty("channelGroupMode")
    public void setChannelGroupMode(String groupModeStr) {
        setChannelMode(GigabitEthernetInterface.channelGroupModeCodes.get(groupModeStr));
    }

    @JsonProperty("lacpPriority")
    public int getLacpPriority() {
        return getPortLacpPriority();
    }

    @JsonProperty("lacpPriority")
    public void setLacpPriority(int priority) {
        setPortLacpPriority(priority);
    }

    @JsonProperty("flowcontrolOn")
    public boolean isFlowcontrolOn() {
        return isFlowcontrolEnabled();
    }

    @JsonProperty("flowcontrolOn")
    public void setFlowcontrolOn(boolean mode) {
        setFlowcontrolEnabled(mode);
    }

    /**
     * Reports -1 instead of the stored high-water value whenever flowcontrolCapable is false; the
     * low-water and period getters follow the same rule.
     */
    @JsonProperty("flowcontrolHigh")
    public int getFlowcontrolHigh() {
        if (!flowcontrolCapable) {
            return -1;
        } else {
            return getFlowHighWater();
        }
    }

    @JsonProperty("flowcontrolHigh")
    public void setFlowcontrolHigh(int high) {
        setFlowHighWater(high);
    }

    @JsonProperty("flowcontrolLow")
    public int getFlowcontrolLow() {
        if (!flowcontrolCapable) {
            return -1;
        } else {
            return getFlowLowWater();
        }
    }

    @JsonProperty("flowcontrolLow")
    public void setFlowcontrolLow(int low) {
        setFlowLowWater(low);
    }

    @JsonProperty("flowcontrolPeriod")
    public int getFlowcontrolPeriod() {
        if (!flowcontrolCapable) {
            return -1;
        } else {
            return getFlowPausePeriod();
        }
    }

    @JsonProperty("flowcontrolPeriod")
    public void setFlowcontrolPeriod(int period) {
        setFlowPausePeriod(period);
    }

    /**
     * Applies ifcc's values to the device's interface with the same display name, writing only the
     * fields that differ from this object's. That interface must exist, because it is used without
     * a null check.
     */
    @Override
    public void copyFrom(InterfaceConfig ifcc) {
        super.copyFrom(ifcc);
        Firewall firewall = MainFrameController.currentDevice();
        FirewallInterface iface = firewall.findInterface(ifcc.getDisplayName());
        String groupId = ifcc.getChannelGroup();
        if (!bothEqual(getChannelGroupId(), groupId)) {
            iface.setChannelGroup(groupId);
        }

        int groupMode = ifcc.getChannelModeIndex();
        if (getChannelModeIndex() != groupMode) {
            iface.setChannelMode(groupMode);
        }

        int priority = ifcc.getPortLacpPriority();
        if (getLacpPriority() != priority) {
            iface.setPortLacpPriority(priority);
        }

        // Flow-control support is always marked on the device interface, and the enabled flag is
        // copied only when it changes.
        iface.setFlowcontrolSupported(true);
        iface.setFlowcontrolCapable(iface.isFlowcontrolCapable());
        boolean flowcontrolOn = ifcc.isFlowcontrolEnabled();
        if (isFlowcontrolEnabled() != flowcontrolOn) {
            iface.setFlowcontrolEnabled(flowcontrolOn);
        }

        int flowcontrolHigh = ifcc.getFlowHighWater();
        int flowcontrolLow = ifcc.getFlowLowWater();
        int flowcontrolPeriod = ifcc.getFlowPausePeriod();
        // Water marks and the pause period are written only when the incoming flow control is on
        // and the device is either single-context or this is a system interface; otherwise the
        // device keeps its current values.
        if ((!Firewall.getInstance().isMultiContext() || iface.isSystemInterface()) && flowcontrolOn) {
            if (getFlowHighWater() != flowcontrolHigh) {
                iface.setFlowHighWater(flowcontrolHigh);
            }

            if (getFlowLowWater() != flowcontrolLow) {
                iface.setFlowLowWater(flowcontrolLow);
            }

            if (getFlowPausePeriod() != flowcontrolPeriod) {
                iface.setFlowPausePeriod(flowcontrolPeriod);
            }
        } else {
            flowcontrolHigh = -1;
            flowcontrolLow = -1;
            flowcontrolPeriod = -1;
        }
    }

    /**
     * Inherited checks run first; after that, the first failing check returns false.
     */
    @Override
    public boolean validate(FirewallInterface currentIface, ErrorResponse response, String method)
        throws ResourceException2 {
        if (!super.validate(currentIface, response, method)) {
            return false;
        } else {
            String hardwareId = null;
            // In phase two the display name may differ from the hardware name, so the name is
            // looked up in buildMappingIndex, and the display name itself is used only when no
            // mapping exists.
            if (Firewall.getInstance().isPhaseTwo()) {
                HashMap devs = InterfaceConfig2.buildMappingIndex();
                if (devs != null && devs.get(this.getDisplayName()) != null) {
                    hardwareId = (String)devs.get(this.getDisplayName());
                } else {
                    hardwareId = this.getDisplayName();
                }
            } else {
                hardwareId = this.getDisplayName();
            }

            // The hardware ID must start with tengigabitethernet in any case, for example
            // TenGigabitEthernet1/0.
            if (!hardwareId.toLowerCase().startsWith("tengigabitethernet")) {
                response.addMessage("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", "Hardware ID " + hardwareId + " is not valid.");
                return false;
            } else if (!GigabitEthernetInterface.validateChannelGroup(this, response, method)) {
                return false;
            } else if (!GigabitEthernetInterface.validateLacpPriority(this, response, method)) {
                return false;
            } else if (
                !Firewall.getInstance().isPhaseTwo() ||
                    (
                        currentIface.isFlowcontrolEnabled() == this.isFlowcontrolEnabled() &&
                            currentIface.getFlowHighWater() == this.getFlowHighWater() &&
                            currentIface.getFlowLowWater() == this.getFlowLowWater() &&
                            currentIface.getFlowPausePeriod() == this.getFlowPausePeriod()
                    )
            ) {
                // Outside phase two, the result of validateFlowControl decides. In phase two flow
                // control is read-only: the request passes only when the enabled flag, high and
                // low water marks and pause period all equal currentIface's, which must then be
                // non-null. Any difference reports FLOW-CONTROL-NOT-CONFIGURABLE.
                return Firewall.getInstance().isPhaseTwo() ||
                    GigabitEthernetInterface.validateFlowControl(
                        this,
                        currentIface,
                        response,
                        method
                    );
            } else {
                response.addMessage(
                    "Error",
                    "INTERFACE-FLOW-CONTROL-NOT-CONFIGURABLE",
                    "flowcontrol",
                    "flowcontrol properties are not configurable in admin/user context"
                );
                return false;
            }
        }
    }
}

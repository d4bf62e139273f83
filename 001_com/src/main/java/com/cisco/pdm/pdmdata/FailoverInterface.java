/*
 * Represents an interface's failover settings for the REST layer: names, active address and mask,
 * standby address and a monitored flag, serialized by Jackson. validateChange checks a proposed
 * copy against the current one and rejects edits to identifying and address fields. applyChanges
 * then pushes the accepted standby address and monitored flag into the device's interface and
 * failover data. getFirewall returns the current device from the main frame controller, so both
 * methods act on whichever device is current when they are called. generateDelete and
 * generateDelta add nothing to a delta.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

/**
 * Every property is marked required, so Jackson expects all six keys when deserializing.
 */
@JsonPropertyOrder(value = {"interfaceName", "name", "activeIPAddress", "subnetMask", "standbyIPAddress", "isMonitored"})
public class FailoverInterface extends ConfigObject {
    @JsonProperty(value = "interfaceName", required = true)
    String interfaceName;

    @JsonProperty(value = "name", required = true)
    String name;

    @JsonProperty(value = "activeIPAddress", required = true)
    IpAddress activeIPAddress;

    @JsonProperty(value = "subnetMask", required = true)
    NetworkMask subnetMask;

    @JsonProperty(value = "standbyIPAddress", required = true)
    IpAddress standbyIPAddress;

    @JsonProperty(value = "isMonitored", required = true)
    boolean monitored;

    // Maps the display name to interfaceName, the nameif to name, and the interface's IPv6-enabled
    // flag to monitored.
    public FailoverInterface(FirewallInterface iface) {
        this(iface.getDisplayName(), iface.getNameIf(), iface.getPrimaryIp(), iface.getLbwMask(), iface.getStandbyIp(), iface.isIpv6Enabled());
    }

    @JsonCreator
    public FailoverInterface(@JsonProperty(value = "interfaceName") String interfaceName, @JsonProperty(value = "name") String name,
            @JsonProperty(value = "activeIPAddress") IpAddress activeIPAddress, @JsonProperty(value = "subnetMask") NetworkMask subnetMask,
            @JsonProperty(value = "standbyIPAddress") IpAddress standbyIPAddress, @JsonProperty(value = "isMonitored") boolean monitored) {
        this.interfaceName = interfaceName;
        this.name = name;
        this.activeIPAddress = activeIPAddress;
        this.subnetMask = subnetMask;
        this.standbyIPAddress = standbyIPAddress;
        this.monitored = monitored;
    }

    @Override
    public FailoverInterface clone() {
        // Deep-copies the mutable address and mask objects so the clone can be edited without
        // touching this instance.
        FailoverInterface result = (FailoverInterface) super.clone();

        if (activeIPAddress != null) {
            result.activeIPAddress = (IpAddress) activeIPAddress.clone();
        }

        if (subnetMask != null) {
            result.subnetMask = (NetworkMask) subnetMask.clone();
        }

        if (standbyIPAddress != null) {
            result.standbyIPAddress = (IpAddress) standbyIPAddress.clone();
        }

        return result;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getName() {
        return name;
    }

    public IpAddress getActiveIPAddress() {
        return activeIPAddress;
    }

    public NetworkMask getSubnetMask() {
        // A mask is reported only when an active address exists, so validateChange also skips the
        // mask check in that case.
        return getActiveIPAddress() == null ? null : subnetMask;
    }

    public IpAddress getStandbyIPAddress() {
        return standbyIPAddress;
    }

    public void setStandbyIPAddress(IpAddress standbyIPAddress) throws JsonMappingException {
        // Assigns only on a real change; unlike the failover data updates in applyChanges, this
        // does not mark anything modified.
        if (!bothEqual(getStandbyIPAddress(), standbyIPAddress)) {
            this.standbyIPAddress = standbyIPAddress;
        }
    }

    public boolean isMonitored() {
        return monitored;
    }

    public void setMonitored(boolean value) {
        this.monitored = value;
    }

    @Override
    public Firewall getFirewall() {
        return MainFrameController.currentDevice();
    }

    // Looks up the live interface by interfaceName and copies the monitored flag and standby
    // address from ai into the failover data and that interface, marking the interface modified
    // for each change. Call validateChange first, since no checks are done here.
    public void applyChanges(FailoverInterface ai) {
        Firewall fc = getFirewall();
        FirewallInterface iface = fc.findInterface(this.interfaceName);
        FailoverData fdata = fc.getFailoverData();

        boolean newValue = ai.isMonitored();
        if (this.isMonitored() != newValue) {
            // A monitored change is written both to the failover monitor setting and to the
            // interface's IPv6-enabled flag.
            fdata.setMonitorInterface(iface.getNameIf(), newValue);
            iface.setIpv6Enabled(newValue);
            iface.setModified();
        }

        IpAddress newAddr = ai.getStandbyIPAddress();
        Ipv6InterfaceAddress val = null;
        if (val != null) {
            if (!Validator2.areEqual(newAddr, val.getStandbyAddress())) {
                val.setStandbyAddress(newAddr);
                iface.setModified();
            }
        } else {
            // A changed standby address is recorded in the failover data as a string (null when
            // cleared) except on bridge group interfaces; the interface itself is updated in every
            // case.
            if (!Validator2.areEqual(newAddr, iface.getStandbyIp())) {
                if (!iface.isBvi()) {
                    fdata.setInterfaceStandbyIp(iface.getNameIf(), newAddr == null ? null : newAddr.toString());
                }
                iface.setStandbyIp(newAddr);
                iface.setModified();
            }
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.FAILOVER_INTERFACE;
    }

    // Checks that the standby address is valid and lies in the subnet of the bridge group interface.
    boolean validateStandbyIp(String standbyIp, BviInterface iface, ErrorResponse rc) {
        standbyIp = standbyIp.trim();
        if (standbyIp.length() == 0) {
            return true;
        }

        if (standbyIp.equals("0.0.0.0") || !IpAddress.isValidAddress(standbyIp)) {
            rc.addMessage("Error", "FAILOVER-31", "standbyIPAddress", "The IP Address is not valid. : " + standbyIp);
            return false;
        }
        IpAddress a1 = new IpAddress(iface.getIpAddressString());
        NetworkMask m = iface.getSubnetMask();
        if (!new IpAddress(standbyIp).isInRange(a1, m)) {
            rc.addMessage("Error", "FAILOVER-31", "standbyIPAddress", "The active IP address of the interface and the standby IP address must be in the same subnet");
            return false;
        }

        return true;
    }

    // Stops at the first failed check, so rc receives at most one message and the result is false.
    public boolean validateChange(FailoverInterface newObject, ErrorResponse rc) {
        if (!bothEqual(this.getInterfaceName(), newObject.getInterfaceName())) {
            rc.addMessage("Error", "READ-ONLY-FIELD", "interfaceName", "interfaceName is read-only");
            return false;
        }

        // name is checked only when the new object supplies one; active address and mask are
        // compared only when this object already has them.
        if (newObject.getName() != null && !bothEqual(this.getName(), newObject.getName())) {
            rc.addMessage("Error", "READ-ONLY-FIELD", "name", "name is read-only");
            return false;
        }

        if (this.getActiveIPAddress() != null && !bothEqual(this.getActiveIPAddress(), newObject.getActiveIPAddress())) {
            rc.addMessage("Error", "READ-ONLY-FIELD", "activeIPAddress", "activeIP is read-only");
            return false;
        }
        if (this.getSubnetMask() != null && !bothEqual(this.getSubnetMask(), newObject.getSubnetMask())) {
            rc.addMessage("Error", "READ-ONLY-FIELD", "subnetMask", "subnetMask is read-only");
            return false;
        }

        if (newObject.getActiveIPAddress() == null && newObject.getStandbyIPAddress() != null) {
            rc.addMessage("Error", "FAILOVER-32", "standbyIPAddress", "standbyIP is not editable when active IP is empty.");
            return false;
        }

        if (newObject.getStandbyIPAddress() != null && !newObject.getStandbyIPAddress().isInRange(newObject.getActiveIPAddress(), newObject.getSubnetMask())) {
            rc.addMessage("Error", "FAILOVER-31", "standbyIPAddress", "The active IP address of the interface and the standby IP address must be in the same subnet");
            return false;
        }


        Firewall fwc = getFirewall();
        if (fwc.findInterface(this.interfaceName).isBvi()) {
            if (this.isMonitored() != newObject.isMonitored()) {
                rc.addMessage("Error", "READ-ONLY-FIELD", "isMonitored", "isMonitored is read-only because the interface is a bridge group interface.");
                return false;
            }
        }

        // When feature 55 is enabled, each failover interface's standby address is checked against
        // the bridge group interface whose number is parsed from its interfaceName;
        // Integer.valueOf throws NumberFormatException for a non-numeric name.
        if (fwc.isFeatureEnabled(55)) {
            BviInterfaceCollection bvis = fwc.getRoutingTable();
            FailoverInterface[] ifaces = fwc.getFailoverData().getInterfaceViews();
            for (int i = 0; i < ifaces.length; i++) {
                FailoverInterface fiface = ifaces[i];
                BviInterface bi = bvis.findByNumber(Integer.valueOf(fiface.getInterfaceName()));
                if (!validateStandbyIp(fiface.getStandbyIPAddress().toString(), bi, rc)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> delta) {
    }

    @Override
    public void generateDelta(ConfigObject ref, Vector<ConfigSetting> delta) {
    }

    @Override
    public String getDMObjectKeyForRestApi() {
        // The interface name serves as the object's key in REST paths.
        return getInterfaceName();
    }
}

/*
 * Carries the failover view of one interface for the REST layer. That view is its name, display
 * name, active and standby IPv4 addresses, mask and monitored flag, filled from a
 * FirewallInterface or from JSON through the JsonCreator constructor. validateUpdate checks a
 * requested copy against the stored one and reports the first problem into an ErrorResponse.
 * updateFrom then copies the monitored flag and standby address onto the device's interface and
 * failover command set. No CLI is produced here; changes reach the device through the interface
 * this edits.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

@JsonPropertyOrder({"interfaceName", "name", "activeIPAddress",  "subnetMask", "standbyIPAddress","isMonitored"})
public class FailoverInterface extends AbstractDMObject {

    @JsonProperty(value = "interfaceName",required = true)
    String interfaceName;

    @JsonProperty(value = "name", required = true)
    String displayName;

    @JsonProperty(value = "activeIPAddress", required = true)
    IpAddress activeIpAddress;

    @JsonProperty(value = "subnetMask", required = true)
    SubnetMask subnetMask;

    @JsonProperty(value = "standbyIPAddress", required = true)
    IpAddress standbyIpAddress;

    @JsonProperty(value = "isMonitored", required = true)
    boolean monitored;

    // The arguments map by position: getDisplayNameRaw fills interfaceName, getNameIf fills
    // displayName, the effective address becomes the active address, and isClusterMember becomes
    // monitored.
    public FailoverInterface(FirewallInterface in) {
        this(in.getDisplayNameRaw(), in.getNameIf(), in.getEffectiveAddress(),in.getIpMaskOrDefault(),
                in.getStandbyAddress(), in.isClusterMember());
    }

    @JsonCreator
    public FailoverInterface(@JsonProperty("interfaceName") String interfaceName, @JsonProperty("name") String displayName,
                             @JsonProperty("activeIPAddress") IpAddress activeIpAddress, @JsonProperty("subnetMask") SubnetMask subnetMask,
                             @JsonProperty("standbyIPAddress") IpAddress standbyIpAddress, @JsonProperty("isMonitored") boolean monitored) {
        this.interfaceName = interfaceName;
        this.displayName = displayName;
        this.activeIpAddress = activeIpAddress;
        this.subnetMask = subnetMask;
        this.standbyIpAddress = standbyIpAddress;
        this.monitored = monitored;
    }

    @Override
    public FailoverInterface clone() {
        // The address and mask objects are replaced with their own clones in the copy.
        FailoverInterface fo = (FailoverInterface) super.clone();
        if (this.activeIpAddress != null) fo.activeIpAddress = (IpAddress)this.activeIpAddress.clone();
        if (this.subnetMask != null) fo.subnetMask = (SubnetMask)this.subnetMask.clone();
        if (this.standbyIpAddress != null) fo.standbyIpAddress = (IpAddress)this.standbyIpAddress.clone();
        return fo;
    }

    public String getInterfaceName() { return interfaceName; }

    public String getDisplayName() {
        return displayName;
    }

    public IpAddress getActiveIpAddress() {
        return activeIpAddress;
    }

    public SubnetMask getSubnetMask() {
        // The mask is hidden when no active address is set, which makes validateUpdate skip its
        // mask check for such interfaces.
        return getActiveIpAddress() == null ? null : subnetMask;
    }

    public IpAddress getStandbyIpAddress() {
        return standbyIpAddress;
    }

    public void setStandbyIpAddress(IpAddress standbyIpAddress) throws JsonMappingException {
        // Assigns only on change and does not mark the object modified.
        if (!equalsNullable(this.getStandbyIpAddress(), standbyIpAddress)) {
            this.standbyIpAddress = standbyIpAddress;
        }
    }

    public boolean isMonitored() {
        return monitored;
    }

    public void setMonitored(boolean monitored) {
        this.monitored = monitored;
    }

    @Override
    public Firewall getFirewall() {
        return AsdmMainWindow.getFirePowerDevice();
    }

    public void updateFrom(FailoverInterface in) {
        // The device must find a port named interfaceName; a missing port makes the dereferences
        // below throw NullPointerException.
        final Firewall fdev = getFirewall();
        FirewallInterface intf = fdev.findPort(interfaceName);
        FailoverData fdata = fdev.getCommandSet();
        final boolean newMonitored = in.isMonitored();
        // A change of the monitored flag is written to the failover data first, then mirrored on
        // the interface's cluster-member flag.
        if (this.isMonitored() != newMonitored) {
            fdata.setInterfaceMonitored(intf.getNameIf(), newMonitored);
            intf.setClusterMember(newMonitored);
            intf.setModified();
        }
        final IpAddress standbyIpAddress = in.getStandbyIpAddress();
        final Ipv6InterfaceAddress ipv6Addr = null;
        if (ipv6Addr == null) {
            // For bridge-group members the failover data is left untouched and only the
            // interface's standby address changes. A null standby address is passed on as null,
            // which clears it.
            if (!ObjectComparator.areEqual(standbyIpAddress, intf.getStandbyAddress())) {
                if (!intf.isBridgeGroupMember()) {
                    fdata.setInterfaceStandbyIp(intf.getNameIf(), standbyIpAddress == null ? null : standbyIpAddress.toString());
                }
                intf.setStandbyAddress(standbyIpAddress);
                intf.setModified();
            }
        } else {
            if (!ObjectComparator.areEqual(standbyIpAddress, ipv6Addr.getStandbyAddress())) {
                ipv6Addr.setStandbyAddress(standbyIpAddress);
                intf.setModified();
            }
        }
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.FAILOVER_INTERFACE;
    }

    boolean validateStandbyIp(String standbyIpStr, BviInterface bviIntf, ErrorResponse err) {
        standbyIpStr = standbyIpStr.trim();
        if (standbyIpStr.length() == 0) {
            return true;
        }

        if (standbyIpStr.equals("0.0.0.0") || !IpAddress.isValidAddress(standbyIpStr)) {
            err.addMessage("Error", "FAILOVER-31", "standbyIPAddress", "The IP Address is not valid. : "+standbyIpStr);
            return false;
        } else {
            IpAddress ip = new IpAddress(bviIntf.getIpAddressText());
            SubnetMask mask = bviIntf.getSubnetMask();
            if (!(new IpAddress(standbyIpStr)).isInSubnet(ip,mask)) {
                err.addMessage("Error", "FAILOVER-31", "standbyIPAddress", "The Primary IP address of the interface and the Secondary IP address must be in the same subnet");
                return false;
            }
        }
        return true;
    }

    // Checks run in order and stop at the first failure, leaving one message in err. A null
    // display name passes as unchanged. The active address and mask checks apply only when this
    // object already holds a value.
    public boolean validateUpdate(FailoverInterface newData, ErrorResponse err) {
        // interfaceName is not editable.
        if(!equalsNullable(this.getInterfaceName(), newData.getInterfaceName())) {
            err.addMessage("Error", "READ-ONLY-FIELD", "interfaceName", "interfaceName is read-only");
            return false;
        }

        // displayName is not editable.
        if(newData.getDisplayName() != null && !equalsNullable(this.getDisplayName(), newData.getDisplayName())) {
            err.addMessage("Error", "READ-ONLY-FIELD", "name", "name is read-only");
            return false;
        }

        // active ip Addr is not editable.
        if (this.getActiveIpAddress() != null && !equalsNullable(this.getActiveIpAddress(), newData.getActiveIpAddress())) {
            err.addMessage("Error", "READ-ONLY-FIELD", "activeIPAddress", "activeIP is read-only");
            return false;
        }

        // subnetMask is not editable.
        if (this.getSubnetMask() != null && !equalsNullable(this.getSubnetMask(), newData.getSubnetMask())) {
            err.addMessage("Error", "READ-ONLY-FIELD", "subnetMask", "subnetMask is read-only");
            return false;
        }

        // standbyIPAddr is not editable if primary is empty.
        if (newData.getActiveIpAddress() == null && newData.getStandbyIpAddress() != null) {
            err.addMessage("Error", "FAILOVER-32", "standbyIPAddress", "standbyIP is not editable when Primary IP is empty.");
            return false;
        }


        // Checks the requested standby address against the stored primary address and mask.
        if (newData.getStandbyIpAddress() != null && !newData.getStandbyIpAddress().isInSubnet(
                this.getActiveIpAddress(), this.getSubnetMask())) {
            err.addMessage("Error", "FAILOVER-31", "standbyIPAddress", "The Primary IP address of the interface and the Secondary IP address must be in the same subnet");
            return false;
        }

        final Firewall fdev = getFirewall();
        // The monitored flag cannot change on a bridge-group member.
        FirewallInterface fi = fdev.findPort(interfaceName);
        if (fi.isBridgeGroupMember() && this.isMonitored()!=newData.isMonitored()) {
            err.addMessage("Error", "READ-ONLY-FIELD", "isMonitored", "isMonitored is read-only because the interface is a bridge group interface.");
            return false;
        }

        // When feature 55 is on, each failover entry from the command set is re-checked, not
        // newData. Its name is parsed with Integer.valueOf to find its BVI, so a non-numeric name
        // throws NumberFormatException. Its standby address then goes through validateStandbyIp
        // against that BVI.
        if (fdev.isFeatureEnabled(55)) {
            BviInterfaceCollection bviCollection = fdev.getRoutingTable();
            FailoverInterface[] fiList = (FailoverInterface[]) fdev.getCommandSet().getFailoverDevices();
            for (int i = 0; i < fiList.length; i++) {
                FailoverInterface fo = fiList[i];
                BviInterface bviInterface = bviCollection.findBviInterface(
                        Integer.valueOf(fo.getInterfaceName()));
                String standbyStr = fo.getStandbyIpAddress() == null ? "" : fo.getStandbyIpAddress().toString();
                if(!this.validateStandbyIp(standbyStr,bviInterface,err)) return false;
            }
        }

        return true;
    }

    @Override
    public void generateDelete(Vector<CliCommand> commands) {
        // No CLI commands for a failover interface.
    }

    @Override
    public void generateDelta(AbstractDMObject old, Vector<CliCommand> commands) {
        // No CLI commands for a failover interface.
    }

    @Override
    public String getDMObjectKeyForRestApi() {
        // The REST key is interfaceName, which validateUpdate keeps read-only.
        return getInterfaceName();
    }
}

/*
 * Builds a JSON-ready copy of failover settings from an existing FailoverData. The constructor
 * passes the target's owner to the superclass and copies each scalar setting through the
 * superclass setters. It then uses the current failover-group mode to pick the collection data. In
 * group mode only the failover groups are filled and the interface array stays null; otherwise
 * only the interface array is taken. MAC address pairs are taken in both modes.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.config.FailoverGroup;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fixes the JSON field order; failoverGroups is not in this list, so Jackson writes it after the
 * listed properties.
 */
@JsonPropertyOrder({ "enableFOCheck", "secretKey", "ipSecKey", "hexKey", "lanFoInterface", "lanIFCName", "lanActiveIP",
		"lanStandby", "lanSubnet", "isLANInterfacePreferredPrimary", "isLANInterfacePreferredSecondary",
		"stateFoInterface", "stateIFCName", "stateActiveIP", "stateStandbyIP", "stateSubnet", "httpReplicate",
		"replicateRate", "failedInterfacesUnit", "failedInterfacesTriggeringFailover", "unitPollTime", "unitPollTimeUnit",
		"unitHoldTime", "unitHoldTimeUnit", "monitoredPollTime","monitoredPollTimeUnit","interfaceHoldTime", "interfaces", "macAddresses" })
public class FailoverConfig2 extends FailoverData{

    // Serialized as "interfaces"; left null while failover-group mode is on.
    @JsonProperty("interfaces")
    FailoverInterface[] interfaces2;
    
    @JsonProperty("macAddresses")
    FailoverMacPair[] macAddresses;
    
    // Filled only in failover-group mode; null otherwise.
    @JsonProperty("failoverGroups")
    ArrayList <FailoverGroup>  failoverGroups2;
    
    public FailoverConfig2(FailoverData target){
    	// The owner is cast to AbstractDMObject for the super constructor, so an owner of another
    	// type fails here with a ClassCastException.
    	super((AbstractDMObject)target.getOwner());
        super.setEnableFOCheck(target.isEnableFOCheck());
        super.setSecretKey(target.getSecretKey());
        super.setIpSecKey(target.getIpSecKey());
        super.setHexKey(target.isHexKey());
        super.setLanFoInterface(target.getLanFoInterface());
        super.setLanIfcName(target.getLanIfcName());
        super.setLanActiveIP(target.getLanActiveIp());
        super.setLanStandby(target.getLanStandby());
        super.setLanSubnet(target.getLanSubnet());
        super.setLanPreferredPrimary(target.isLanPreferredPrimary());
        super.setLanPreferredSecondary(target.isLanPreferredSecondary());
        super.setStateFoInterface(target.getStateFoInterface());
        super.setStateIfcName(target.getStateIfcName());
        super.setStateActiveIP(target.getStateActiveIP());
        super.setStateStandbyIP(target.getStateStandbyIP());
        super.setStateSubnet(target.getStateSubnet());
        super.setHttpReplicate(target.isHttpReplicate());
        super.setReplicateRate(target.getReplicateRate());
        super.setFailedInterfacesUnit(target.getFailedInterfacesUnit());
        super.setNumberMode(target.isNumberMode());
        super.setFailedInterfacesTriggeringFailover(target.getFailedInterfacesTriggeringFailover());
        super.setUnitPollTime(target.getUnitPollTime());
        super.setUnitPollTimeUnit(target.getUnitPollTimeUnit());
        super.setUnitHoldTime(target.getUnitHoldTime());
        super.setUnitHoldTimeUnit(target.getUnitHoldTimeUnit());
        super.setMonitoredPollTime(target.getMonitoredPollTime());
        super.setPollTimeUnit(target.getMonitoredPollTimeUnit());
        super.setInterfaceHoldTime(target.getInterfaceHoldTime());
        // The same mode test chooses between interfaces2 here and failoverGroups2 below.
        this.interfaces2 = RestUtils.isFailoverGroupMode()?null:target.getFailoverDevices();
        this.macAddresses = target.getMacAddresses();
        // Collections.list drains the target's enumeration into a new ArrayList, so later
        // additions to or removals from the target's groups do not show up here.
        this.failoverGroups2 = RestUtils.isFailoverGroupMode()?Collections.list(target.getFailoverGroupEnumeration()):null;
    }
	@Override
	public ObjectKind getKind() {
		return ObjectKind.FAILOVER;
	}

}

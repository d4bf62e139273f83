/*
 * Builds a Jackson-serialized view of a FailoverData for the REST model, under the same owner as
 * the source. The constructor copies each scalar failover setting through the superclass setters
 * and then fills the collections. RestUtils.isHaEnabled decides whether the interface views or the
 * failover groups are filled. The annotation fixes the JSON property order, and getKind tags the
 * object as FAILOVER.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The struct defining a failover rule, in easy to get to format.
 */
@JsonPropertyOrder({
   "enableFOCheck", "secretKey", "ipSecKey", "hexKey",
   "lanFoInterface", "lanIFCName", "lanActiveIP", "lanStandby", "lanSubnet",
   "isLANInterfacePreferredPrimary", "isLANInterfacePreferredSecondary",
   "stateFoInterface", "stateIFCName", "stateActiveIP", "stateStandbyIP", "stateSubnet",
   "httpReplicate", "replicateRate", "failedInterfacesUnit",
   "failedInterfacesTriggeringFailover", "unitPollTime", "unitPollTimeUnit",
   "unitHoldTime", "unitHoldTimeUnit", "monitoredPollTime", "monitoredPollTimeUnit",
   "interfaceHoldTime", "interfaces", "macAddresses"
})
public class FailoverConfig extends FailoverData {
   // Per-interface failover views; left null when HA is enabled.
   @JsonProperty("interfaces")
   FailoverInterface[] interfaces;

   @JsonProperty("macAddresses")
   FailoverMacPair[] macAddresses;

   // Filled only when HA is enabled. It is serialized as failoverGroups, which the order list does
   // not name, so it comes after the listed properties.
   @JsonProperty("failoverGroups")
   ArrayList<FailoverGroup> failoverGroupList;

   /**
    * Constructs a new failover config instance.
    * @param data is the failover data config object
    */
   public FailoverConfig(FailoverData data) {
      // The copy takes the source's owner as its parent, so both sit under the same config object.
      super((ConfigObject)data.getOwner());

      // Every scalar setting is copied by hand, so a setting added to FailoverData is missing from
      // this view until a line is added here.
      super.setFailoverEnabled(data.isFailoverEnabled());
      super.setSecretKey(data.getSecretKey());
      super.setIpSecKey(data.getIpSecKey());
      super.setHexKey(data.isHexKey());
      super.setLanFoInterface(data.getLanFoInterface());
      super.setLanInterfaceName(data.getLanInterfaceName());
      super.setLanActiveIp(data.getLanActiveIp());
      super.setLanStandby(data.getLanStandby());
      super.setLanSubnet(data.getLanSubnet());
      super.setLanPreferredPrimary(data.getLanPreferredPrimary());
      super.setLanPreferredSecondary(data.getLanPreferredSecondary());
      super.setStateFoInterface(data.getStateFoInterface());
      super.setStateInterfaceName(data.getStateInterfaceName());
      super.setStateActiveIp(data.getStateActiveIp());
      super.setStateStandbyIp(data.getStateStandbyIp());
      super.setStateSubnet(data.getStateSubnet());
      super.setHttpReplicate(data.getHttpReplicate());
      super.setReplicateRate(data.getReplicateRate());
      super.setFailedByPercentage(data.getFailedByPercentage());
      super.setFailedByCount(data.getFailedByCount());
      super.setFailedCount(data.getFailedCount());
      super.setFailedPercentage(data.getFailedPercentage());
      super.setUnitPollTime(data.getUnitPollTime());
      super.setUnitPollTimeUnitCode(data.getUnitPollTimeUnitCode());
      super.setUnitHoldTime(data.getUnitHoldTime());
      super.setUnitHoldTimeUnitCode(data.getUnitHoldTimeUnitCode());
      super.setMonitoredPollTime(data.getMonitoredPollTime());
      super.setPollTimeUnitIndex(data.getPollTimeUnitIndex());
      super.setInterfaceHoldTime(data.getInterfaceHoldTime());

      // The two modes exclude each other: with HA enabled, interfaces stays null and groups are
      // listed; otherwise groups stays null.
      interfaces = RestUtils.isHaEnabled() ? null : data.getInterfaceViews();
      macAddresses = data.getFailoverMacAddresses();
      // Collections.list drains the enumeration into a new ArrayList.
      failoverGroupList = RestUtils.isHaEnabled() ?
                  Collections.list(data.getFailoverGroups()) : null;
   }

   @Override
   public ObjectType getKind() {
      return ObjectType.FAILOVER;
   }
}

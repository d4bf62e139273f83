/*
 * Represents a VLAN subinterface of a redundant interface. It adds to VlanInterface only its own
 * object kind and a stricter hardware ID check. The InterfaceConfig constructor copies the name,
 * description, shutdown state and VLAN ID through the JSON constructor.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RedundantInterface2 extends VlanInterface {
  public RedundantInterface2(String name) {
    super(name);
  }

  @JsonCreator
  public RedundantInterface2(
      @JsonProperty("hardwareID") String name,
      @JsonProperty("interfaceDesc") String description,
      @JsonProperty("shutdown") boolean intfShutdown,
      @JsonProperty("vlanID") int vlanId) {

    super(name, description, intfShutdown, vlanId);
  }

  public RedundantInterface2(InterfaceConfig c) {
    this(c.getName(), c.getDescription(), c.isShutdown(), c.getVlanId());
  }

  @Override
  public ObjectType getKind() {
    return ObjectType.SYS_VLAN_RED_INTERFACE;
  }

  @Override
  public boolean validate(InterfaceConfig ic, ErrorResponse errorResponse, String method)
      throws ResourceException2 {
    String ifname = getName();
    String msg;
    // The name must start with "redundant" in any case and contain a dot, as in Redundant1.10.
    // Only then do the VlanInterface checks of hardware ID, VLAN ID and subinterface run.
    if (!ifname.toLowerCase().startsWith("redundant") || ifname.indexOf(".") < 0) {
      msg = "Hardware ID " + ifname + " is not valid.";
      errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", msg);
      return false;
    }
    if (!super.validate(ic, errorResponse, method)) return false;

    return true;
  }
}

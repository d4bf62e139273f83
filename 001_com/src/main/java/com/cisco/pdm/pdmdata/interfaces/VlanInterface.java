/*
 * Holds a VLAN subinterface and its VLAN ID; the hardware ID is a parent interface name, a dot and
 * a subinterface number. validate runs the inherited checks, then the hardware ID, VLAN ID and
 * subinterface checks in that order. Each failure adds one error entry and returns false, except
 * that an ADD of an existing name throws DuplicateException. The table from getInterfaceTable
 * serves the lookups for parent interfaces, VLAN duplicates and existing names. applyTo writes a
 * changed VLAN ID into that table's entry.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class VlanInterface extends BaseInterface {
  public VlanInterface(String name) {
    super(name);
  }

  public VlanInterface(
      @JsonProperty("hardwareID") String name,
      @JsonProperty("interfaceDesc") String description,
      @JsonProperty("shutdown") boolean intfShutdown,
      @JsonProperty("vlanID") int vlanId) {

    super(name, description, intfShutdown);
    setVlanId(vlanId);
  }

  @JsonProperty("vlanID")
  public int getVlanId2() {
    return getVlanId();
  }

  @Override
  public void applyTo(BaseInterface c) {
    super.applyTo(c);
    // The entry is looked up by the given interface's name, and its VLAN ID is replaced only when
    // it differs from this object's.
    InterfaceConfig ic = getInterfaceTable().findInterface(c.getName());
    int x = c.getVlanId();
    if (!bothEqual(getVlanId2(), x)) {
      ic.setVlanId(x);
    }
  }

  public boolean validateHardwareId(ErrorResponse errorResponse, String method) {
    boolean special = MainFrameController.currentDevice().isMidModel();
    if (special && getName().toLowerCase().startsWith("management")) {
      String msg = "Vlan configuration on management interface is not allowed on this platform.";
      errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", msg);
      return false;
    }

    String ifname = getName();
    if (ifname.indexOf('.') == -1) {
      String msg = "Hardware ID specified in invalid.";
      errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", msg);
      return false;
    }
    // The parent is the text before the first dot, so Gi0/1.10 checks Gi0/1. An unknown parent
    // passes; a known one fails if it already belongs to a channel group, a bridge group or a
    // redundant interface.
    String s = ifname.substring(0, ifname.indexOf('.'));
    InterfaceConfig x = getInterfaceTable().findInterface(s);
    if (x != null
        && (x.isChannelMember() || x.isBridgeGroupMember() || x.isRedundantMember())) {
      String msg = "Interface " + s + " is a member of other interface.";
      errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", msg);
      return false;
    }
    return true;
  }

  public boolean validateVlanId(ErrorResponse errorResponse, String method) {
    int vid = getVlanId();
    String msg = FirewallInterface.validateVlanId(vid);
    // A VLAN ID of 0 is exempt from the range check, even when FirewallInterface returns a
    // message.
    if (msg != null && vid != 0) {
      errorResponse.addErrorEntry("Error", "INTERFACE-VLANID-INVALID", "vlanID", msg);
      return false;
    }
    boolean add = method.equalsIgnoreCase("ADD");
    Firewall dc = MainFrameController.currentDevice();
    // This limit applies only to ADD. The later check applies to every method once the interface
    // has a VLAN assigned.
    if (add && dc.hasVlanLimit()) {
      int max = getInterfaceTable().getConfigRoot().getMaxVlanCount();
      msg = "Cannot exceed maximum " + max + " VLANs in your system.";
      errorResponse.addErrorEntry("Error", "INTERFACE-VLANID-MAX-OUT", "vlanID", msg);
      return false;
    }
    // Scans for an entry with the same nonzero VLAN ID under another name, counting only
    // unregistered entries. For example, adding VLAN 20 fails when an unregistered Gi0/2.20
    // already has 20.
    Vector list = getInterfaceTable().getInterfacesByType(vid);
    Object v1 = null;
    for (int i = 0; i < list.size(); i++) {
      InterfaceConfig tx = (InterfaceConfig) list.elementAt(i);
      if (!tx.isRegistered()
          && tx != null
          && tx.getVlanId() != 0
          && tx.getVlanId() == vid
          && !tx.getName().equals(getName())) {
        msg = "VLAN ID " + vid + " already exist.";
        errorResponse.addErrorEntry("Error", "INTERFACE-VLANID-ALREADY-EXIST", "vlanID", msg);
        return false;
      }
    }
    if (isConfigured() && dc.hasVlanLimit()) {
      int max = dc.getConfigRoot().getMaxVlanCount();
      msg = "Unable to have more than " + max + " VLANs in your system.";
      errorResponse.addErrorEntry("Error", "INTERFACE-VLANID-MAX-OUT", "vlanID", msg);
      return false;
    }
    return true;
  }

  public boolean validateSubinterface(ErrorResponse errorResponse, String method)
      throws ResourceException2 {
    String ifname = getName();
    int i = ifname.indexOf('.');
    String msg;
    if (i < 0) {
      msg = "hardwareID  " + ifname + " is missing the subinterface.";
      errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", msg);
      return false;
    }
    // The subinterface is everything after the first dot and must parse as a long. Gi0/1.x and
    // Gi0/1.1.2 are therefore rejected, while an empty tail gets the missing-subinterface message.
    String sub = ifname.substring(i + 1);
    if (sub == null || sub.length() == 0) {
      msg = "hardwareID  " + ifname + " is missing the subinterface.";
      errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", msg);
      return false;
    }
    long n = -1;
    try {
      n = Long.parseLong(sub);
    } catch (Exception x) {
      msg = "hardwareID " + ifname + " has an invalid subinterface.";
      errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", msg);
      return false;
    }
    // Only a code of 16 from toUint32Code is treated as out of range; the message gives 1 through
    // 4294967295.
    int ec = toUint32Code(n);
    if (ec == 16) {
      msg = "hardwareID " + ifname + " must have subinterface between " + 1L + " and " + 4294967295L + ".";
      errorResponse.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", msg);
      return false;
    }
    // For ADD, an existing entry with the same full name throws DuplicateException instead of
    // adding an error entry. Here the method name must match case-sensitively, unlike in
    // validateVlanId.
    if (method.equals("ADD")) {
      InterfaceConfig tx = getInterfaceTable().findInterface(ifname);
      if (tx != null) throw new DuplicateException("DUPLICATE", ifname);
    }
    return true;
  }

  @Override
  public boolean validate(InterfaceConfig c, ErrorResponse errorResponse, String method)
      throws ResourceException2 {
    if (!super.validate(c, errorResponse, method)) return false;

    // Unlike ManagementInterface, the response is marked modified only after the inherited check
    // passes.
    errorResponse.setModified(true);
    if (!validateHardwareId(errorResponse, method)) return false;

    if (!validateVlanId(errorResponse, method)) return false;

    if (!validateSubinterface(errorResponse, method)) return false;

    return true;
  }
}

/*
 * Models one DHCP relay server address with an optional vrf and turns it into relay server command
 * lines for the device. generateDelta emits the add command when there is no old entry, and
 * otherwise deletes the old entry and adds this one when the addresses differ. generateDelete
 * emits the matching "no" form. Both methods first copy the owner's mode command, so the owner
 * must be a ConfigObject before any command is generated. Feature 476 on the current device
 * decides whether a set vrf is appended to the command.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

class DhcpRelayServer extends ConfigObject {
  private static final String dhcprelayPrefix = "dhcprelay server ";
  private static final String noDhcprelayPrefix = "no dhcprelay server ";

  private IpAddress serverAddress;
  private String vrf;

  public DhcpRelayServer(String serverAddress) {
    this.serverAddress = new IpAddress(serverAddress);
  }

  public DhcpRelayServer(String serverAddress, String vrf) {
    this.serverAddress = new IpAddress(serverAddress);
    this.vrf = vrf;
  }

  public DhcpRelayServer(IpAddress serverAddress) {
    this.serverAddress = serverAddress;
  }

  /**
   * The key is the address text alone, so two entries that differ only in vrf share a key.
   */
  @Override
  public String getObjectKey() {
    return serverAddress.toString();
  }

  public String getAddressText() {
    return serverAddress.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof DhcpRelayServer))
      return false;
    DhcpRelayServer other = (DhcpRelayServer) obj;
    // Only the addresses are compared; vrf plays no part in equality.
    return serverAddress.isSameAddress(other.serverAddress);
  }

  @Override
  public Object clone() {
    DhcpRelayServer newObject = (DhcpRelayServer) super.clone();

    // Gives the copy its own IpAddress object instead of sharing this one's; the vrf string is
    // shared.
    newObject.serverAddress = (IpAddress) this.serverAddress.clone();
    return newObject;
  }

  @Override
  public void generateDelete(Vector<ConfigSetting> vector) {
    // The line is issued under the owner's mode, and a non-ConfigObject owner fails the cast.
    setModeCommand(((ConfigObject) getOwner()).getModeCommand());
    // When feature 476 is supported and a vrf is set, the vrf is appended to the command; otherwise
    // only the address is sent.
    if (!MainFrameController.currentDevice().supportsFeature(476) || vrf == null) {
      addLine(vector, noDhcprelayPrefix + serverAddress);
    } else {
      addLine(vector, noDhcprelayPrefix + serverAddress + " " + vrf);
    }
  }

  @Override
  public void generateDelta(ConfigObject object, Vector<ConfigSetting> vector) {
    setModeCommand(((ConfigObject) getOwner()).getModeCommand());
    // Only null or another relay server is accepted; any other type raises
    // IllegalArgumentException.
    if (object == null || object instanceof DhcpRelayServer) {
      // This is correct
    } else {
      throw new IllegalArgumentException();
    }

    if (object == null) {
      if (!MainFrameController.currentDevice().supportsFeature(476) || vrf == null) {
        addLine(vector, dhcprelayPrefix + serverAddress);
      } else {
        addLine(vector, dhcprelayPrefix + serverAddress + " " + vrf);
      }
    } else if (!equals(object)) {
      object.setModeCommand(((ConfigObject) getOwner()).getModeCommand());
      object.generateDelete(vector);
      if (!MainFrameController.currentDevice().supportsFeature(476) || vrf == null) {
        addLine(vector, dhcprelayPrefix + serverAddress);
      } else {
        addLine(vector, dhcprelayPrefix + serverAddress + " " + vrf);
      }
    }
  }
}

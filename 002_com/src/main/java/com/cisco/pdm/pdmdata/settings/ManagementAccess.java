/*
 * Models one management access entry, which pairs a type (http, telnet or ssh) with an address, a
 * mask and an interface name. It renders itself as a command line, and a hash of that line becomes
 * its object key. generateDelta always deletes the old entry and then adds this one.
 * validateAddressPair checks user-entered address and mask text and returns 0 on success or one of
 * the result constants. validate checks the type and rejects an entry already present in the
 * device's management access list.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.nat.Ipv6Validator;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.validator.InList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ManagementAccess extends AbstractDMObject {
  @InList(value = {"http", "telnet", "ssh"}, message = "MGMT-ACCESS-INVALID-TYPE")
  @JsonProperty(value = "type", required = true)
  private String type = null;
  @JsonProperty(value = "ip", required = true)
  private IpAddress ip = null;
  @JsonProperty(required = true, value = "netmask")
  private SubnetMask netmask = null;
  /**
   * Not a JSON field; it is filled from the interface reference in the JSON constructor and read
   * back through getInterface.
   */
  private String interfaceName = null;
  // Result codes matching those returned by validateAddressPair
  public static final int INVALID_IP = 1;
  public static final int INVALID_MASK = 2;
  public static final int IP_MASK_MISMATCH = 3;
  public static final int INVALID_ANY_ADDRESS = 4;

  /**
   * Looked up by name on the current device at each call, so JSON shows whatever interface now
   * holds that name.
   */
  @ConfigAttribute(kind = ObjectKind.INTERFACE)
  @JsonProperty(required = true, value = "interface")
  public AbstractDMObject getInterface() {
    return AsdmMainWindow.getFirePowerDevice().findInterfaceByName(this.interfaceName);
  }

  /**
   * Always throws, so an entry can only be built with all four values given.
   */
  public ManagementAccess() {
    throw new IllegalArgumentException();
  }

  public ManagementAccess(String type, IpAddress ip, SubnetMask mask, String interfaceName) {
    if (type == null || ip == null || mask == null || interfaceName == null)
      throw new IllegalArgumentException();
    this.type = type;
    this.ip = ip;
    this.netmask = mask;
    this.interfaceName = interfaceName;
  }

  @JsonCreator
  public ManagementAccess(@JsonProperty(value = "type") String type, @JsonProperty(value = "ip") IpAddress ip, @JsonProperty(value = "netmask") SubnetMask netmask,
      @JsonProperty(value = "interface") AbstractDMObject intfRef) {
    // The interface reference must be a FirewallInterface, since its name becomes the stored
    // interface name; any other type fails the cast.
    this(type, ip, netmask, ((FirewallInterface) intfRef).getNameIf());
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    if (type == null)
      throw new IllegalArgumentException();
    // Marks the object modified only when the type really changes; setting the same type leaves
    // the flag as it is.
    if (!this.type.equals(type)) {
      this.type = type;
      setModified();
    }
  }

  public IpAddress getIp() {
    return this.ip;
  }

  public SubnetMask getNetmask() {
    return this.netmask;
  }

  public String getIpText() {
    return this.ip.toString();
  }

  public String getNetmaskText() {
    return this.netmask.toString();
  }

  public String getInterfaceName() {
    return this.interfaceName;
  }

  private String toCommandLine() {
    if (this.ip.isIPv6())
      return this.type + " " + this.ip.toString() + "/" + this.netmask.toString() + " " + this.interfaceName;
    else
      return this.type + " " + this.ip.toString() + " " + this.netmask.toString() + " " + this.interfaceName;
  }

  /**
   * The key is a hash of the command line, so changing any of the four fields changes the key.
   */
  public String getObjectKey() {
    return Long.toString(RestUtils.hashObjectId(toCommandLine()));
  }

  public static int validateAddressPair(boolean isSet, String ipsText, String maskText) {
    if (isSet ? !IpAddress.isValidAddress(ipsText) : !IpAddress.isValidIPv4Format(ipsText))
      return 1;
    boolean isIpv6 = Ipv6Validator.isIPv6Address(ipsText);
    if (!SubnetMask.isValidMask(maskText, isIpv6))
      return 2;
    if (isIpv6 || IpAddress.isSameNetwork(ipsText, maskText)) {
      if ((ipsText.equals("0.0.0.0") || ipsText.equals("0")) && !"0.0.0.0".equals(maskText))
        return 4;
      return 0;
    }
    return 3;
  }

  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof ManagementAccess))
      return false;
    ManagementAccess other = (ManagementAccess) obj;
    // The interface name is compared as text, and the address and mask through their own
    // comparison methods.
    return this.type.equals(other.type) && this.ip.equalsAddress(other.ip) && this.netmask.sameAs(other.netmask) && this.interfaceName.equals(other.interfaceName);
  }

  public boolean matches(String type, String ipsText, String maskText, String interfaceName) {
    return this.type.equals(type) && this.ip.hasText(ipsText) && this.netmask.matchesText(maskText) && this.interfaceName.equals(interfaceName);
  }

  public Object clone() {
    ManagementAccess newObject = (ManagementAccess) super.clone();
    newObject.ip = (IpAddress) this.ip.clone();
    newObject.netmask = (SubnetMask) this.netmask.clone();
    return newObject;
  }

  public void generateDelete(Vector cmds) {
    addLine(cmds, "no " + toCommandLine());
  }

  /**
   * An old entry is always deleted and re-added, even when it equals this one.
   */
  public void generateDelta(AbstractDMObject oldObject, Vector cmds) {
    if (oldObject == null || (oldObject instanceof ManagementAccess)) {
      if (oldObject == null) {
        addLine(cmds, toCommandLine());
        return;
      }
      oldObject.generateDelete(cmds);
      addLine(cmds, toCommandLine());
      return;
    }
    throw new IllegalArgumentException();
  }

  /**
   * An unknown type only records an error message, while a matching entry in the device list
   * raises DuplicateException at once.
   */
  public boolean validate(ErrorResponse errors, String key) throws ResourceException2 {
    errors.setModified(true);
    List<String> validMgmtType = new ArrayList<>();
    validMgmtType.add("http");
    validMgmtType.add("telnet");
    validMgmtType.add("ssh");
    if (!validMgmtType.contains(this.type))
      errors.addMessage("Error", "MGMT-ACCESS-INVALID-TYPE", "type", "");
    if (AsdmMainWindow.getFirePowerDevice().getConfiguration().getManagementAccessList().containsEntry(this.type, this.ip, this.netmask, this.interfaceName))
      throw new DuplicateException("DUPLICATE", getDMObjectKeyForRestApi());
    return errors.isModified();
  }

  public ObjectKind getKind() {
    return ObjectKind.DEV_MGMT_TRAFFIC;
  }
}

package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.config.FailoverGroup;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Holds one interface's active and standby MAC address pair; the interface name is also the object
 * key, so pairs are looked up by interface name.
 */
public class FailoverMacPair extends AbstractDMObject
{
  /**
  *  InterfaceID Assosiated with this failover mac pair.
  */
  private String interfaceId;
  /**
  *  MacAddress active address
  */
  private MacAddress activeMacAddress = null;
  /**
  *  MacAddress standby address
  */
  private MacAddress standbyMacAddress = null;
  /**
   * Instantiates a new empty FailoverMacPair entry.
   */
  public FailoverMacPair()
  {
    // empty ctor
  }

  /**
   * Instantiate with parameters from a slightly malformed command line.
   *
   * @param id InterfaceID to be set.
   * @param ACAddress MacAddress to be set active.
   * @param SBAddress Mac Address to be set standby.
   */
  public FailoverMacPair(String id, MacAddress ACAddress, MacAddress SBAddress) {
    interfaceId = id;
    // The fields are assigned before the setters run, so the setters still reject a null or empty
    // address but find the value unchanged and record no modification.
    activeMacAddress =ACAddress;
    standbyMacAddress = SBAddress;
    setActiveMacAddress(ACAddress);
    setStandbyMacAddress(SBAddress);
  }

  /**
   * Instantiate with parameters from a slightly malformed command line.
   *
   * @param source Source entry
   * @param id InterfaceID
   * @param ACAddress activeMacAddress
   * @param SBAddress standbyMacAddress.
   */
  public FailoverMacPair(AbstractDMObject source, String id, MacAddress ACAddress, MacAddress SBAddress) {
    super(source);
    interfaceId = id;
    // The address fields start as null here, so both setters record a modification.
    setActiveMacAddress(ACAddress);
    setStandbyMacAddress(SBAddress);
  }

  /**
   * Returns the InterfaceID.
   *
   * @return The InterfaceID.
   */
  public String getInterfaceId() {
    return interfaceId;
  }

  /**
   * Sets the active MAC address.
   *
   * @param fomac - The ActiveMacAddress to set.
   */
  public void setActiveMacAddress(MacAddress fomac) {
    // Empty text is rejected along with null, so every stored address has a non-empty string form.
    if (fomac == null || fomac.toString().equals("")) {
      throw new IllegalArgumentException("ActiveMACAddress is null.");
    }
    // Only a real change marks the object modified; setting the same address again leaves the
    // modified state as it was.
    if (!equalsNullable(activeMacAddress, fomac)) {
      activeMacAddress = fomac;
      setModified();
    }
  }

  /**
   * Returns activeMacAddress.
   *
   * @return The activeMacAddress.
   */
  public MacAddress getActiveMacAddress() {
    return activeMacAddress;
  }

  /**
   * Sets the standby MAC address.
   *
   * @param fomac - The StandbyMacAddress to set.
   */
  public void setStandbyMacAddress(MacAddress fomac) {
    if (fomac == null || fomac.toString().equals("")) {
      throw new IllegalArgumentException("StandbyMACAddress is null.");
    }
    if (!equalsNullable(standbyMacAddress, fomac)) {
      standbyMacAddress = fomac;
      setModified();
    }
  }

  /**
   * Returns StandbyMacAddress.
   *
   * @return The Standby MacAddress.
   */
  public MacAddress getStandbyMacAddress() {
    return standbyMacAddress;
  }

  /*
   * This method generates commands to negate this object's presence on the
   * device.
   */
  public void generateNegation(Vector lines) {
    // A ModelContainer owner is stepped over to reach the failover group or failover data that
    // holds it; generateDelta does the same lookup.
    ModelObject owner = getOwner();
    String csv = "failover ";
    if (owner != null && (owner instanceof ModelContainer)) {
      owner = owner.getOwner();
    }
    // Inside a failover group the command runs in that group's mode without the "failover "
    // prefix, e.g. "no mac address <interface>" instead of "no failover mac address <interface>".
    if (owner != null && (owner instanceof FailoverGroup)) {
      csv = "";
      setModeCommand("failover group " + ((FailoverGroup) owner).getGroupId());
    } else if (owner != null && (owner instanceof FailoverData)) {
      // With a failover mode above zero, the device reply goes through standbyLockParser.
      if (((FailoverData) owner).getFailoverMode() > 0) {
        setResponseParser(standbyLockParser);
      }
    }
    addLine(lines, "no " + csv + "mac address "
        + interfaceId);
  }

  /*
   * This method is a no-op.
   */
  @Override
  public void generateDelete(Vector lines) {
   }

  /*
   * This method compares existing FailoverMacPair object with new info object
   * and generates a CSV command that will be appended to Vector lines.
   */
  @Override
  public void generateDelta(AbstractDMObject targetObj, Vector lines) {
    ModelObject owner = getOwner();
    String csv = "failover ";
    if (owner != null && (owner instanceof ModelContainer)) {
      owner = owner.getOwner();
    }
    if (owner != null && (owner instanceof FailoverGroup)) {
      csv = "";
      setModeCommand("failover group " + ((FailoverGroup) owner).getGroupId());
    } else if (owner != null && (owner instanceof FailoverData)) {
      if (((FailoverData) owner).getFailoverMode() > 0) {
        setResponseParser(standbyLockParser);
      }
    }

    // A full line is sent whenever the target is absent or differs in interface or in either
    // address; it carries both addresses even if only one changed.
    if (targetObj == null || !this.equals((FailoverMacPair) targetObj)) {
      addLine(lines, csv + "mac address " + interfaceId
          + " " + activeMacAddress.toString () + " " + standbyMacAddress.toString () );
    }
  }

  /*
   * This method returns the object's key which is the InterfaceID.
   */
  @Override
  public String getObjectKey() {
    return interfaceId;
  }

  /*
   * This method will compare two objects of type FailoverMacPair.
   * Returns true if two objects are equals otherwise returns false.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof FailoverMacPair) {
      FailoverMacPair lf = (FailoverMacPair) obj;
      // This object's interfaceId and both addresses must be non-null here; addresses are compared
      // with matches, not equals.
      return (interfaceId.equals (lf.interfaceId)
        && activeMacAddress.matches(lf.activeMacAddress) &&
        standbyMacAddress.matches(lf.standbyMacAddress));
    } else {
      return false;
    }
  }

  /*
   * This method will return a string which represents the current state of
   * this FailoverMacPair object.
   */
  @Override
  public String toString(){
    return "FoMACPair: InterfaceID=" + interfaceId
        + " ActiveMACAddress=" + activeMacAddress.toString()
        + " StandbyMACAddress=" + standbyMacAddress.toString()
        + "\n";
  }

  @JsonProperty(value = "interface", required = true)
  @ConfigAttribute(kind = ObjectKind.INTERFACE)
  public AbstractDMObject getInterface() {
    // Resolves the name on the main window's device at each call, so the result may be null when
    // no port has that name.
    return AsdmMainWindow.getFirePowerDevice().findPort(interfaceId);
  }

  @JsonProperty(value = "interface", required = true)
  public void setInterface(final AbstractDMObject arg) {
    // A null argument clears the name; any other argument must be a FirewallInterface, whose raw
    // display name becomes the interface id and so the object key.
    if (null == arg) {
      interfaceId = null;
      return;
    }
    interfaceId = ((FirewallInterface)arg).getDisplayNameRaw();
  }

  @JsonProperty(value = "activeMACAddress", required = true)
  public String getActiveMacAddressText() {
    return activeMacAddress.toString();
  }

  @JsonProperty(value = "activeMACAddress", required = true)
  public void setActiveMacAddressText(String arg) {
    // Parsed text goes through the setter, so its null/empty check and modification tracking
    // apply.
    setActiveMacAddress(new MacAddress(arg));
  }

  @JsonProperty(value = "standbyMACAddress", required = true)
  public String getStandbyMacAddressText() {
    return standbyMacAddress.toString();
  }

  @JsonProperty(value = "standbyMACAddress", required = true)
  public void setStandbyMacAddressText(String arg) {
    setStandbyMacAddress(new MacAddress(arg));
  }

  /**
   * fromRest reads failover data from the API context's device instead of the main window's; the
   * failover LAN and stateful interfaces are excluded, and the returned list is fixed-size.
   */
  private List<String> getAvailableInterfaceNames(boolean fromRest) {
    FailoverData fd;
    if (fromRest) {
      fd = ApiStartup.getInstance().getContextManager().getDevice().getCommandSet();
    } else {
      fd = AsdmMainWindow.getFirePowerDevice().getCommandSet();
    }
    return Arrays.asList(collectInterfaceNames(fd,
            fd.getLanInterface() == null ? null : fd.getLanInterface().getDisplayNameRaw(),
            fd.getStatefulInterface() == null ? null : fd.getStatefulInterface().getDisplayNameRaw(),
            fromRest));
  }

  /**
   * see collectInterfaceNames().
   *
   * @param config
   * @param lan
   * @param stateful
   * @return
   */
  public String[] getInterfaceNames(FailoverConfig config, String lan, String stateful) {
    return collectInterfaceNames(config, lan, stateful, false);
  }

  /**
   * Generates a list of interfaces available for failover monitoring.
   * Unless fromRest is set, interfaces already known to the configuration are skipped.
   *
   * @param config FailoverConfig instance
   * @param dontInclude1 interface (eg: failover data interface) to be excluded from the list
   * @param dontInclude2 interface (eg: stateful failover interface) to be excluded from the list
   * @param fromRest if we're in REST
   * @return list of pickable interfaces
   */
  public String[] collectInterfaceNames(FailoverConfig config, String dontInclude1, String dontInclude2, boolean fromRest) {
    Vector v = new Vector();
    ModelObject top = config.getTop();
    boolean allow_virtual_if = false;
    InterfaceBase[] ib_list = null;

    // Virtual interfaces are offered only on a Firewall top with feature 67 enabled; a partition
    // top offers only physical interfaces, and any other top is rejected.
    if (top instanceof Firewall) {
      ib_list = config.getFirewall().copyPorts();
      allow_virtual_if = config.getFirewall().isFeatureEnabled(67);
    } else if (top instanceof SystemConfig) {
      ib_list = config.getSystem().getInterfaces();
    } else {
      throw new IllegalArgumentException("illegal top");
    }

    for (int i = 0; i < ib_list.length; i++) {
      if (ib_list[i] != null) {
        String inf = ib_list[i].getDisplayNameRaw();
        // A null exclusion name never matches, so passing null excludes nothing; outside REST,
        // interfaces for which config.findMacPair returns a value are left out.
        if ((allow_virtual_if || ib_list[i].isPhysical()) &&
            !inf.equals(dontInclude1) && !inf.equals(dontInclude2) &&
            (fromRest || null == config.findMacPair(inf))) {
          v.addElement(inf);
        }
      }
    }

    // Names keep the order of the port list.
    String[] array = new String[v.size()];
    for (int i = 0; i < v.size(); i++) {
      array[i] = (String) v.elementAt(i);
    }
    return array;
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.FAILOVER_MAC_ADDRESS;
  }

  /**
   * Accepts only the dotted 14-character form, e.g. "0011.2233.4455" with dots at index 4 and 9;
   * multicast addresses are refused even in that form.
   */
  private Boolean isValidMacAddress(MacAddress Addr) {
    String MacAddress = Addr.toString();
    if (MacAddress.length() == 14
        && MacAddress.charAt(4) == '.'
        && MacAddress.charAt(9) == '.')
    {
      if (Addr.isMulticast()) {
        // invalid: multicast
        return false;
      }
      // valid mac address
      return true;
    }
    return false;
  }

  /**
   * Validate a failover mac address association.
   * @param previous - previous FailoverMacPair
   * @param errBuf
   * @param isRestImport - if used from REST import.
   * @return true or false
   */
  public boolean validateAgainst(
      FailoverMacPair previous, ErrorResponse errBuf, boolean isRestImport) throws ResourceException2 {
    return doValidate(previous, errBuf, isRestImport, false);
  }

  public boolean validateStandalone(
      ErrorResponse errBuf, boolean isRestImport, boolean containerMode) throws ResourceException2 {
    return doValidate(null, errBuf, isRestImport, containerMode);
  }

  /**
   * Checks stop at the first failure and add exactly one message to errBuf; true means every check
   * passed.
   */
  public boolean doValidate(
      FailoverMacPair previous, ErrorResponse errBuf, boolean isImport, boolean containerMode) throws ResourceException2 {

    // When validating against a previous pair the interface may not change, since it is the key.
    if (previous != null && !interfaceId.equals(previous.getInterfaceId())) {
      errBuf.addMessage("Error",
          "FAILOVER-52",
          "interface", null);
      return false;
    }

    // The port lookup runs only when not headless, where the main window device exists.
    if (!RestUtils.isHeadless()) {
      if (AsdmMainWindow.getFirePowerDevice().findPort(interfaceId) == null) {
        errBuf.addMessage("Error",
            "FAILOVER-50",
            "interface", null);
        return false;
      }
    }

    // containerMode chooses the device source and also keeps interfaces that already have a pair
    // in the list.
    List<String> faList = getAvailableInterfaceNames(containerMode);
    // A pair edited against its previous version keeps its own interface, which already has a pair.
    Boolean isValidInterface = faList.contains(interfaceId) || previous != null;

    // On import an interface outside the available list is still accepted.
    if (!isImport && !isValidInterface) {
      errBuf.addMessage("Error",
          "FAILOVER-51",
          "interface", null);
      return false;
    }
    // Standby is checked only after active passes; identical active and standby addresses fail
    // with FAILOVER-55.
    if (!isValidMacAddress(activeMacAddress)) {
      errBuf.addMessage("Error",
          "FAILOVER-53",
          "activeMACAddress", null);
      return false;
    }

    if (activeMacAddress != null) {
      if (!isValidMacAddress(standbyMacAddress)) {
        errBuf.addMessage("Error",
          "FAILOVER-54",
          "standbyMACAddress", null);
        return false;
      } else {
        if (standbyMacAddress != null && activeMacAddress.matches(standbyMacAddress)) {
          errBuf.addMessage("Error",
            "FAILOVER-55",
            "standbyMACAddress", null);
          return false;
        }
      }
    }
    return true;
  }

  /**
   * LineFilter to discard the "no longer locked" message if received.
   */
  public final static LineFilter standbyLockParser = new ActiveActiveWarningFilter();
}

package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.HostAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.LocalPool;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.model.RegexValue;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.ui.widgets.ConfirmDialog;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.awt.Component;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration of address translation.
 *
 */
@JsonPropertyOrder({
    "kind",
    "selfLink",
    "originalInterface",
    "translatedInterface",
    "originalSource",
    "originalDestination",
    "originalService",
    "translatedSource",
    "translatedDestination",
    "translatedService",
    "mode"
})
public abstract class NatRule2 extends RuleHolder implements IndexedItems
{

  /**
   * Largest number of IPv6 hosts allowed in a mapped address.
   */
  private static final BigInteger MAX_MAPPED_HOSTS =
      new BigInteger(1, new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff,
          (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff });

  /**
   * Maximum prefix length of an IPv6 mapped address network.
   */
  private static final int MAX_MAPPED_PREFIX_LENGTH = 96;

  /**
   * Largest number of IPv6 hosts allowed in a real address. This amount
   * is 2^64.
   */
  private static final BigInteger MAX_REAL_HOSTS = new BigInteger(
      1, new byte[] { 0x01, 0, 0, 0, 0, 0, 0, 0, 0 });

  /**
   * Minimum prefix length of an IPv6 real address network.
   */
  private static final int MIN_REAL_PREFIX_LENGTH = 64;

  protected static final String ORIGINAL = "original";
  protected static final String ANY = "any";
  // -1 until the owning set assigns a place.
  protected int index;

  /**
   * Converts a proposed source address object into an address object suitable for
   * the NetSet (original / translated) source.
   * @param value - proposed address translation source.
   * @param wantsTranslated - true to get the translated source,
   * false for the original source
   * @return an AddressRef, or 'null' to indicate "any" or "original"
   */
  public static AddressRef toAddress(AbstractDMObject value, boolean wantsTranslated)
      throws JsonMappingException
  {
    AddressRef result = null;
    if (value == null) { return result; }
    // Only "original" is accepted for a translated source and only "any" for an original source,
    // compared case-sensitively. The other keyword, or any other text, is rejected.
    if(value instanceof RegexValue) {
      if(wantsTranslated && ((RegexValue)value).getValue().equals(ORIGINAL)) {
        /* nop - return null */
      }
      else if(!wantsTranslated && ((RegexValue)value).getValue().equals(ANY)) {
        /* nop - return null */
      }
      else {
        throw new JsonMappingException(((RegexValue)value).getValue() + " is invalid.");
      }
    }
    else {
      // A failed cast is reported as a JsonMappingException, so callers handle one exception type.
      try {
        result = (AddressRef)value;
      }
      catch(Exception ex) {
        throw new JsonMappingException("Invalid address kind found");
      }
    }
    return result;
  }

  /**
   * Converts a proposed interface object into a suitable interface object for the
   * NetSet original interface.
   * @param value - proposed interface.
   * @return a FirewallInterface, or 'null' to indicate "any"
   */
  public static FirewallInterface toInterface(AbstractDMObject value)
      throws JsonMappingException
  {
    FirewallInterface result = null;
    if (value == null) { return result; }
    if(value instanceof RegexValue) {
      // Interfaces accept only "any", case-sensitively; "original" is rejected here.
      if(((RegexValue)value).getValue().equals(ANY)) {
        /* nop - return null */
      }
      else {
        throw new JsonMappingException(((RegexValue)value).getValue() + " is not allowed for interfaces.");
      }
    }
    else {
      try {
        result = (FirewallInterface)value;
      }
      catch(Exception ex) {
        throw new JsonMappingException("Invalid interface kind found");
      }
    }
    return result;
  }

  /**
   * Converts a proposed service object into a service object suitable for
   * the NetSet (original / translated) service.
   * @param value - proposed address translation service.
   * @param wantsTranslated - true to get the translated service,
   * false for the original service
   * @return a PortDefinition, or 'null' to indicate "any"
   */
  public static PortDefinition toService(AbstractDMObject value, boolean wantsTranslated)
      throws JsonMappingException
  {
    PortDefinition result = null;
    if (value == null) { return result; }
    // desc is the JSON property name, used to label error messages.
    String desc = wantsTranslated ? "translatedService" : "originalService";
    if(value instanceof PortDefinition) {
      // A port definition named "default", in any case, is treated like "any" and yields null.
      if(((PortDefinition)value).getName().equalsIgnoreCase("default")) {
        /* nop - return null */
      }
      else {
        result = (PortDefinition)value;
      }
    }
    else if(value instanceof AnyObject && value.getObjectKey().equals(ANY)) {
      /* nop - return null */
    }
    else if(value instanceof NetworkObject) {
      // A network object is accepted only when equal to NetworkObject.ANY_ANY; any other network
      // is not a service.
      if(((NetworkObject)value).equals(NetworkObject.ANY_ANY)) {
        /* nop - return null */
      }
      else {
        throw new JsonMappingException("Invalid value found for " + desc);
      }
    }
    else if(value instanceof RegexValue) {
      // Only the translated service accepts the "original" keyword; the original service has none.
      if(wantsTranslated && ((RegexValue)value).getValue().equals(ORIGINAL)) {
        /* nop - return null */
      }
      else {
        throw new JsonMappingException(((RegexValue)value).getValue() + " is invalid for " + desc);
      }
    }
    else {
      throw new JsonMappingException("Invalid kind found for " + desc + " : " + value.getKind().getKindName());
    }
    return result;
  }

  public enum NatMode
  {
    DYNAMIC("dynamic"),
    STATIC("static");

    private final String label;
    private static final Map<String,NatMode> LABEL_MAP;

    static {
      LABEL_MAP = new HashMap<String,NatMode>();
      for(NatMode natMode: NatMode.values()) {
        LABEL_MAP.put(natMode.label, natMode);
      }
    }

    private NatMode(String label) {
      this.label = label;
    }

    public String getLabel() {
      return label;
    }

    /**
     * Returns null for an unknown or null label instead of throwing.
     */
    public static NatMode fromLabel(String label) {
      return LABEL_MAP.get(label);
    }
  }

  /**
   * Indication of how NAT is performed.
   */
  public enum TranslationType
  {
    DYNAMIC,
    /**
     * Address PAT'd to a different address or another interface address.
     */
    PAT,
    STATIC,
  }

  protected NatRule2() {
    index = -1;
  }

  // Only index is copied; atStart and fixedPosition take their field defaults in the copy.
  protected NatRule2(NatRule2 src) {
    this();
    this.index = src.index;
  }

  public abstract NatRule2 copy();

  @Override
  public NatRuleSet getOwner() {
    // The owner must be a NatRuleSet, or the cast fails.
    return (NatRuleSet)super.getOwner();
  }

  public abstract boolean isMatch(boolean allowIdNat);

  /**
   * Zero-origin index within the owning set.
   */
  public int getIndex() {
    return index;
  }

  /**
   * Sets the zero-origin index within the owning set.
   * @param index - zero-origin index within the owning set
   */
  void setIndex(int index) {
    this.index = index;
  }

  /**
   * Indication of how NAT is performed, as a normalized property
   * rather than raw state.
   */
  public TranslationType getTranslationType() {
    // A dynamic rule counts as PAT when it translates to an interface, or to a host while not
    // bidirectional. Setting the PAT pool flag turns either case back to DYNAMIC.
    switch(getMode()) {
    case DYNAMIC:
      AddressRef translatedSource = getTranslatedSource();
      if(translatedSource != null &&
         ((translatedSource.isHost() &&
           !isBidirectional()) ||
          translatedSource.isInterface())) {
        if(isPatPool()) {
          return TranslationType.DYNAMIC;
        }
        return TranslationType.PAT;
      }
      return TranslationType.DYNAMIC;
    case STATIC:
      return TranslationType.STATIC;
    }
    // Reached only if a NatMode constant is added without a case above. A null mode fails earlier
    // in the switch.
    throw new IllegalStateException("NAT mode is invalid.");
  }

  public boolean isPlainStatic() {
    return (getMode() == NatMode.STATIC &&
      !isUnidirectional() &&
      !isNoProxyArp() &&
      !isRouteLookup());
  }

  public abstract boolean isAuto();

  @JsonProperty("description")
  public abstract String getDescription3();

  @JsonProperty("isDNS")
  public abstract boolean isDns();

  public abstract NatMode getMode();

  @JsonProperty("isNetToNet")
  public abstract boolean isNetToNet();

  public abstract AddressRef getOriginalDestination();

  public abstract FirewallInterface getOriginalInterface();

  public abstract ServiceObject2 getOriginalService();

  public abstract AddressRef getOriginalSource();

  public abstract AddressRef getTranslatedDestination();

  public abstract FirewallInterface getTranslatedInterface();

  public abstract ServiceObject2 getTranslatedService();

  public abstract AddressRef getTranslatedSource();

  /**
   * PAT pool of addresses.
   */
  public abstract AddressRef getTranslatedSourcePatPool();

  @JsonProperty("isPatPool")
  public abstract boolean isPatPool();

  @JsonProperty("isRoundRobin")
  public abstract boolean isRoundRobin();

  @JsonProperty("useSourceInterfaceIPv6")
  public abstract boolean usesSourceInterfaceIpv6();

  public abstract boolean isBidirectional();

  @JsonProperty("isUnidirectional")
  public abstract boolean isUnidirectional();

  @JsonProperty("isNoProxyArp")
  public abstract boolean isNoProxyArp();

  @JsonProperty("isRouteLookup")
  public abstract boolean isRouteLookup();

  @JsonProperty("flat")
  public abstract boolean isFlat();

  /**
   * Getter corresponding to {@link #getOriginalDestination()} for use by jackson.
   */
  @JsonProperty("originalDestination")
  @ConfigAttribute(kind = ObjectKind.ADDRESS_NETWORK_OBJS)
  public AbstractDMObject getOriginalDestinationRef() {
    // Null original addresses are emitted as ANY_ANY, so the JSON never carries a null here.
    AddressRef value = getOriginalDestination();
    if(value == null) {
      value = NetworkObject.ANY_ANY;
    }
    return value;
  }

  @JsonProperty("originalService")
  @ConfigAttribute(kind = ObjectKind.SERVICE_OBJS_NAT)
  public AbstractDMObject getOriginalServiceRef() {
    // A null original service is emitted as ServiceObject2.ANY_SERVICE.
    ServiceObject2 value = getOriginalService();
    if(value == null) {
      value = ServiceObject2.ANY_SERVICE;
    }
    return value;
  }

  @JsonProperty("originalSource")
  @ConfigAttribute(kind = ObjectKind.ADDRESS_NETWORK_OBJS)
  public AbstractDMObject getOriginalSourceRef() {
    AddressRef value = getOriginalSource();
    if(value == null) {
      value = NetworkObject.ANY_ANY;
    }
    return value;
  }

  /**
   * Getter corresponding to {@link #getTranslatedSourcePatPool()} for use by jackson.
   */
  @JsonProperty("translatedSourcePatPool")
  @ConfigAttribute(kind = ObjectKind.ADDRESS_NETWORK_OBJS)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public AbstractDMObject getTranslatedSourcePatPoolRef() {
    return getTranslatedSourcePatPool();
  }

  @JsonProperty("translatedDestination")
  @ConfigAttribute(kind = ObjectKind.ADDRESS_NETWORK_OBJS)
  public AbstractDMObject getTranslatedDestinationRef() {
    // A null translated side is emitted as "original", which toAddress and toService map back to
    // null, so the value round-trips.
    AbstractDMObject value = getTranslatedDestination();
    if(value == null) {
      value = new RegexValue(ORIGINAL);
      ((RegexValue)value).setValue(ORIGINAL);
    }
    return value;
  }

  /**
   * Getter corresponding to {@link #getTranslatedService()} for use by jackson.
   */
  @JsonProperty("translatedService")
  @ConfigAttribute(kind = ObjectKind.SERVICE_OBJS_NAT)
  public AbstractDMObject getTranslatedServiceRef() {
    AbstractDMObject value = getTranslatedService();
    if(value == null) {
      value = new RegexValue(ORIGINAL);
      ((RegexValue)value).setValue(ORIGINAL);
    }
    return value;
  }

  /**
   * Getter corresponding to {@link #getTranslatedSource()} for use by jackson.
   */
  @JsonProperty("translatedSource")
  @ConfigAttribute(kind = ObjectKind.ADDRESS_NETWORK_OBJS)
  public AbstractDMObject getTranslatedSourceRef() {
    AbstractDMObject value = getTranslatedSource();
    if(value == null) {
      value = new RegexValue(ORIGINAL);
      ((RegexValue)value).setValue(ORIGINAL);
    }
    return value;
  }

  /**
   * Getter corresponding to {@link #getOriginalInterface()} for use by jackson.
   */
  @JsonProperty("originalInterface")
  @ConfigAttribute(kind = ObjectKind.INTERFACE)
  public AbstractDMObject getOriginalInterfaceRef() {
    // A null interface is emitted as "any", which toInterface maps back to null.
    AbstractDMObject value = getOriginalInterface();
    if(value == null) {
      value = new RegexValue(ANY);
      ((RegexValue)value).setValue(ANY);
    }
    return value;
  }

  /**
   * Getter corresponding to {@link #getTranslatedInterface()} for use by jackson.
   */
  @JsonProperty("translatedInterface")
  @ConfigAttribute(kind = ObjectKind.INTERFACE)
  public AbstractDMObject getTranslatedInterfaceRef() {
    AbstractDMObject value = getTranslatedInterface();
    if(value == null) {
      value = new RegexValue(ANY);
      ((RegexValue)value).setValue(ANY);
    }
    return value;
  }

  /**
   * Getter corresponding to {@link #getMode} for use by jackson.
   */
  @JsonProperty("mode")
  public String getModeLabel() {
    // A null mode makes this throw NullPointerException.
    return getMode().getLabel();
  }

  /**
   * Setter corresponding to {@link #getPosition} for use by jackson.
   * @param position - desired position within owner, 1 is first.
   */
  @JsonProperty("position")
  public void setPosition(int position) {
    // Any value below 1, including 0 and negatives, requests placement at the start. A later
    // positive value sets fixedPosition but does not clear atStart.
    if(position < 1) {
      setAtStart(true);
    }
    else {
      setFixedPosition(position);
    }
  }

  // These hold only the placement requested through JSON. getPosition derives its value from index
  // and never reads them.
  private boolean atStart = false;
  private int fixedPosition = -1;

  /**
   * 1-origin index within the owning set.
   */
  @JsonProperty("position")
  public int getPosition() {
    int pos = getIndex() + 1;
    NatRuleSet owner = getOwner();
    // With no owner, no offset applies, so an unplaced rule (index -1) reports 0.
    if(owner == null) {
      return pos;
    }

    // Auto rules subtract the auto offset only when they carry a section offset, and isAuto must
    // only be true on AutoNatRule or the cast fails. Example: a manual rule at index 12 with
    // manual offset 10 reports position 3.
    if(isAuto() && ((AutoNatRule)this).hasSectionOffset()) {
      pos -= owner.getAutoOffset();
    }
    else if(!isAuto()) {
      pos -= owner.getManualOffset();
    }
    return pos;
  }

/**
 * Contributes CLI commands to clear the address translations of this rule.
 * @param results - storage for results.
 */
  public void addClearCommands(List<CliCommand> results) {

    // Without a PAT pool, or when a plain translated source also exists, the plain translation is
    // cleared. The pool gets a separate command. With neither, a command is still emitted from the
    // original source alone.
    ServiceObject2 servicePort = getTranslatedService();
    FirewallInterface originalInterface =
        getOriginalInterface();
    AddressRef originalSource = getOriginalSource();
    AddressRef translatedSource = getTranslatedSourcePatPool();
    AddressRef simpleTranslation =
      getTranslatedSource();
    boolean bidirectional = isBidirectional();
    if(translatedSource == null
          || simpleTranslation != null) {
      addClearCommand(originalInterface, originalSource,
          simpleTranslation, servicePort, false, results);
    }
    if(translatedSource != null) {
      addClearCommand(originalInterface, originalSource,
          translatedSource, servicePort, false, results);
    }
    // A bidirectional rule also clears against the mapped interface address, using family 1024
    // when the source interface IPv6 option is set and 512 otherwise. The mapped interface must be
    // non-null here.
    if(bidirectional) {
      addClearCommand(originalInterface, originalSource,
          new InterfaceObject(getTranslatedInterface().getNameIf(), usesSourceInterfaceIpv6()
              ? 1024 : 512), servicePort, false, results);
    }

    // For destination translation the roles swap: the mapped interface is used, the translated
    // destination becomes the local part, the original destination becomes the global part, and
    // the destination ports of the original service are used.
    AddressRef originalDestination = getOriginalDestination();
    if(originalDestination != null) {
      addClearCommand(getTranslatedInterface(), getTranslatedDestination(),
          originalDestination, getOriginalService(), true, results);
    }
  }

  private void addClearCommand(FirewallInterface iface,
                               AddressRef originalSource,
                               AddressRef translatedSource,
                               ServiceObject2 servicePort, boolean destination,
                               List<CliCommand> results)
  {

    // Groups expand into one command per leaf. The original source is expanded first, so when both
    // sides are groups the translated group reaches each leaf whole. It is only used when no local
    // clause can be written.
    if(originalSource == null) {
      if(translatedSource != null && translatedSource.isGroup()) {
        AddressRef[] translatedSourceMembers = translatedSource.getMembers();
        for(AddressRef composite: translatedSourceMembers) {
          addClearCommand(iface, null, composite, servicePort, destination, results);
        }
        return;
      }
    }
    else {
    if(originalSource.isGroup()) {
      AddressRef[] originalSourceMembers = originalSource.getMembers();
      for(AddressRef composite: originalSourceMembers) {
        addClearCommand(iface, composite, translatedSource, servicePort, destination, results);
      }
      return;
    }
    }

    StringBuilder command = new StringBuilder();
    command.append("clear xlate");

    if(iface != null) {
      command.append(" interface ");
      command.append(iface);
    }

    // The global clause is written only when the local one could not be; a command never carries
    // both.
    if(!appendAddressPart(" local ", originalSource, command)) {
      appendAddressPart(" global ", translatedSource, command);
    }

    if(servicePort instanceof PortDefinition) {
      PortDefinition port = (PortDefinition)servicePort;
      if(destination ? port.hasDestinationPort() :
        port.hasSourcePort()) {
        int stop = destination ? port.getDestinationPortHigh() :
          port.getSourcePortHigh();
        int start = destination ? port.getDestinationPortLow() :
          port.getSourcePortLow();
        command.append(" gport ");
        command.append(start);
        // A single port prints as "gport 80", a span as "gport 1024-2048".
        if(stop != start) {
          command.append('-');
          command.append(stop);
        }
      }
    }
    results.add(new CliCommand(command.toString(), LineFilter.DEFAULT, null));
  }

  private boolean appendAddressPart(String clause, AddressRef address,
                                    StringBuilder results) {
    // Only addresses whose family has the 0x200 bit (512, the IPv4 code) are written, and this
    // includes mixed 1536. An interface object is resolved to its interface's protection profile.
    // Unresolvable or unspecified addresses write nothing and return false.
    if(address == null || (address.getAddressFamily() & 0x200) == 0) {
      return false;
    }
    NetworkObject obj = null;
    if(address instanceof NetworkObject) {
      obj = (NetworkObject)address;
    }
    else if(address instanceof InterfaceObject) {
      FirewallInterface iface = getFirewall().
          getInterfaceByKey(((InterfaceObject)address).getInterfaceName());
      if(iface != null) {
        obj = iface.getProtectionProfile();
      }
    }
    if(obj == null || obj.getAddress().isUnspecified()) {
      return false;
    }
    results.append(clause);
    results.append(obj.getAddress());
    // A network gets " netmask m", a range gets "-end", and a host is written as the bare address.
    if(obj.isNetwork()) {
      results.append(" netmask ");
      results.append(obj.getNetmask());
    }
    else if(obj.isRange()) {
      results.append('-');
      results.append(obj.getRangeEnd());
    }
    return true;
  }

  /**
   * Tests an interesting AddressRef that is not 'null'.
   * @param address - value to test
   * @return a non-'null' argument when the argument defines a usable result,
   * 'null' for 'any' and invalid item indications.
   */
  public static <T extends AddressRef> T nonEmptyAddress(T address) {
    return (address == null || address.isEmpty() ? null : address);
  }

  /**
   * Tests an interesting ServiceObject that is not 'null'.
   * @param service - value to test
   * @return a non-'null' argument when the argument defines a usable result,
   * 'null' for 'any' and invalid item indications.
   */
  public static <T extends ServiceObject> T nonEmptyObject(T service) {
    return (service == null || service.isEmpty() ? null : service);
  }

  // The match is found by identity (==), not equals. The composite is cloned and detached from its
  // owner before the member is replaced, so the original composite stays unchanged.
  protected static AddressRef replaceAddress(AddressRef composite, AddressRef match, AddressRef replacement) {
    if(composite == match) {
      return replacement;
    }
    if(composite instanceof CompositeAddress && ((CompositeAddress)composite).contains(match)) {
      CompositeAddress copy = (CompositeAddress)((CompositeAddress)composite).clone();
      copy.setOwner(null);
      copy.replaceMember(match, replacement);
      return copy;
    }
    return composite;
  }

  /**
   * Produces an error message from an AddressRef that may have inconsistent address versions.
   * @param address - AddressRef to test
   * @param label - string to include in error message
   * @return error message, or null
   */
  public static String mixedVersionError(AddressRef address, String label)
  {
    if(address == null) {
      return null;
    }
    // 1536 is the 512 and 1024 family codes combined, so only an address holding both IPv4 and
    // IPv6 members matches.
    if(address.getAddressFamily() == 1536) {
      StringBuilder result = new StringBuilder();
      result.append(label);
      result.append(" cannot contain both IPv4 and IPv6 addresses.");
      return result.toString();
    }
    return null;
  }

  private final static String WARN_IDENTITY_NAT_PROXY_ARP =
    "warn_identity_nat_proxy_arp";

  /**
   *
   * @return - true: allow to proceed, false: stop validation
   */
  public static boolean confirmProxyArp(Component owner, AddressRef translatedSource,
          AddressRef originalSource, boolean isProxyArp) {

    // When the warning flag is off, the prompt is skipped and the rule proceeds.
    if(!UserPreferences.getBoolean(WARN_IDENTITY_NAT_PROXY_ARP)) {
      return true;
    }

    boolean idNat = NatRule2.sameAddressForNat(translatedSource, originalSource);

    if(!idNat || !isProxyArp) {
      return true;
    }

    String message = "Proxy ARP is enabled with identity NAT.  This is not normally required."
                 + "  In some cases it can cause connectivity issues.  For example, if you configure a"
                 + " broad identity NAT rule for \"any\" IP address, then leaving proxy ARP enabled can"
                 + " cause problems for hosts on the network directly-connected to the mapped interface."
                 + '\n' + "Do you want to continue?";

      ConfirmDialog dlg = ConfirmDialog.create(
        owner, "Identity NAT with Proxy ARP", message, 1, "Yes", "No", true);

    int result = dlg.getResult();
    // Don't-ask-again turns the flag off whichever answer was chosen, so later calls return true
    // at once.
    if(dlg.isDontAskAgain()) {
      UserPreferences.setBoolean(WARN_IDENTITY_NAT_PROXY_ARP, false);
    }
    return (result == 1);
  }

  public static String overlapError(AddressRef address, FirewallInterface iface,
      String label, Firewall device)
  {
    // Checks run in order: management address (failover state only), then interface addresses,
    // then VPN pools. The first kind that overlaps decides the message. A null or empty address
    // yields no error.
    address = nonEmptyAddress(address);
    if(address == null) {
      return null;
    }
    StringBuilder result;
    if(device.isFailoverState()) {
      HostAddress appliedAddress = device.getIpAddress();
      if(appliedAddress != null) {
        NetworkObject applied = new NetworkObject(appliedAddress);
        if(applied.intersects(address)) {
          result = new StringBuilder();
          result.append(label);
          result.append(" overlaps with the management IP address.");
          return result.toString();
        }
      }
    }

    // Interface-address overlap is skipped when the address is itself an interface reference. A
    // null iface tests every interface and names the first that overlaps.
    if(!address.isInterface()) {
      if(iface == null) {
        for(FirewallInterface testIface: device.getInterfaceList()) {
          HostAddress appliedAddress = testIface.getEffectiveAddress();
          if(appliedAddress == null) {
            continue;
          }
          NetworkObject applied = new NetworkObject(appliedAddress);

          if(applied.intersects(address)) {
            result = new StringBuilder();
            result.append(label);
            result.append(" overlaps with the IP address for the interface ");
            result.append(testIface.getNameIf());
            result.append('.');
            return result.toString();
          }
        }
      }
      else {
        HostAddress appliedAddress = iface.getEffectiveAddress();
        if(appliedAddress != null) {
          NetworkObject applied = new NetworkObject(appliedAddress);
          if(applied.intersects(address)) {
            result = new StringBuilder();
            result.append(label);
            result.append(" overlaps with the IP address for the interface ");
            result.append(iface.getNameIf());
            result.append('.');
            return result.toString();
          }
        }
      }
    }

    // All overlapping pools are listed, with the plural form used when more than one matches.
    List<LocalPool> poolsHit = device.getCdRegistry().findPools(address);
    if(poolsHit.size() > 0) {
        result = new StringBuilder();
        result.append(label);
        result.append(" overlaps with the IP addresses of the following VPN IP pool");
        if(poolsHit.size() > 1) {
          result.append('s');
        }
        result.append(":\n");
        for(LocalPool pool: poolsHit) {
          result.append("- ");
          result.append(pool.getName());
          result.append(": ");
          result.append(pool.getLowerBound());
          if(pool.getUpperBound() != null) {
            result.append(" - ");
            result.append(pool.getUpperBound());
          }
          result.append('\n');
        }
        return result.toString();
    }

    return null;
  }

  /**
   * Applies consistency tests involving IP versions.
   * @param i1 - NetSet value to compare
   * @param i2 - NetSet value to compare
   * @param require4to6 - true to require both values to have the required version,
   * false for consistency only.
   * @param inNetSet - true when the required version is IPv6
   * @param inParm1 - label of the first value
   * @param inParm2 - label of the second value
   * @param allowParm - label of the required version
   * @return error message, or 'null'.
   */
  public static String ipVersionError(AddressRef i1, AddressRef i2, boolean require4to6,
                                     boolean inNetSet, String inParm1, String inParm2,
                                     String allowParm) {
    // Interface references are given the required version, so they never cause a mismatch. When i1
    // is null, only i2 is compared with the required version. Example: require4to6 with inNetSet
    // true and an IPv4 i1 (512) reports inParm1 against allowParm before i2 is examined.
    int requiredVersion = (inNetSet ? 1024 : 512);
    int v1 = 0;
    if(i1 != null) {
      v1 = (i1.isInterface() ? requiredVersion : i1.getAddressFamily());
      if(require4to6 && v1 != requiredVersion) {
        StringBuilder result = new StringBuilder();
        result.append("Incompatible IP version between ");
        result.append(inParm1);
        result.append(" and ");
        result.append(allowParm);
        result.append('.');
        return result.toString();
      }
    }
    if(i2 != null) {
      int v2 = (i2.isInterface() ? requiredVersion : i2.getAddressFamily());
      if(i1 != null && v1 != v2) {
        StringBuilder result = new StringBuilder();
        result.append("Incompatible IP version between ");
        result.append(inParm1);
        result.append(" and ");
        result.append(inParm2);
        result.append('.');
        return result.toString();
      }
      if(require4to6 && v2 != requiredVersion) {
        StringBuilder result = new StringBuilder();
        result.append("Incompatible IP version between ");
        result.append(inParm2);
        result.append(" and ");
        result.append(allowParm);
        result.append('.');
        return result.toString();
      }
    }
    return null;
  }

  /**
   * Sums the host counts of a large address object.
   * @param address - address to examine
   * @return - sum of the host counts of all of the addresses,
   * or zero if none are set.
   */
  private static BigInteger sumHostCount(AddressRef address) {
    // Only NetworkObject leaves add to the count; other leaves add zero. Nested groups recurse,
    // and a network listed twice is counted twice.
    if(address.isGroup()) {
      BigInteger sum = BigInteger.ZERO;
      AddressRef[] contents = address.getMembers();
      for(AddressRef member: contents) {
        sum = sum.add(sumHostCount(member));
      }
      return sum;
    }
    if(address instanceof NetworkObject) {
      return ((NetworkObject)address).getCountBig();
    }
    return BigInteger.ZERO;
  }

  /**
   * Determines if an address object with NetworkObject leaves covers
   * the default route along the way.
   * @param address - address to check.
   * @return true if the address intersects the default route.
   */
  private static boolean coversDefaultRoute(AddressRef address) {
    if(address.isGroup()) {
      AddressRef[] contents = address.getMembers();
      for(AddressRef member: contents) {
        if(coversDefaultRoute(member)) {
          return true;
        }
      }
      return false;
    }
    return NetworkObject.ANY_IPV4.intersects(address);
  }

  /**
   * Determines if any of the leaf components of an address object
   * is a private network.
   * @param address - address to check.
   * @return true if the address intersects a private net.
   */
  private static boolean containsPrivateAddress(AddressRef address) {
    if(address.isGroup()) {
      AddressRef[] contents = address.getMembers();
      for(AddressRef member: contents) {
        if(containsPrivateAddress(member)) {
          return true;
        }
      }
      return false;
    }
    // A leaf with no host address counts as not private.
    IpAddress host = address.getHostAddress();
    return(host != null && host.isPrivate());
  }

  /**
   * Determines if any of the leaf components of an address object
   * is a range.
   * @param address - address to check.
   * @return true if any of the leaf components of the address object is a range.
   */
  private static boolean containsRange(AddressRef address) {
    if(address.isGroup()) {
      AddressRef[] contents = address.getMembers();
      for(AddressRef member: contents) {
        if(containsRange(member)) {
          return true;
        }
      }
      return false;
    }
    return address.isRange();
  }

  /**
   * Determines if the multiple networks lurking in an address object
   * are small enough to be mapped to IPv6.
   * @param address - address to check.
   * @return true if the sum of the host counts of all of the component
   * address networks fits in a mapped network.
   */
  private static boolean fitsMappedHostCount(AddressRef address) {
    // A sum equal to MAX_MAPPED_HOSTS still passes.
    return (sumHostCount(address).compareTo(MAX_MAPPED_HOSTS) <= 0);
  }

  /**
   * Determines if the multiple networks lurking in an address object
   * have a prefix length small enough to be mapped to IPv6.
   * @param address - address to check.
   * @return true if the largest prefix size netmask is less than
   * or equal to {@value #MAX_MAPPED_PREFIX_LENGTH}.
   */
  private static boolean hasValidMappedPrefix(AddressRef address) {
    // Non-network leaves and a null netmask pass. Example: /96 passes and /97 fails.
    if(address.isGroup()) {
      AddressRef[] contents = address.getMembers();
      for(AddressRef member: contents) {
        if(!hasValidMappedPrefix(member)) {
          return false;
        }
      }
    }
    else if(address instanceof NetworkObject) {
      IpMask prefixSize = ((NetworkObject)address).getNetmask();
      if(prefixSize != null && prefixSize.getPrefixLength() > MAX_MAPPED_PREFIX_LENGTH) {
        return false;
      }
    }
    return true;
  }

  /**
   * Determines if the multiple networks lurking in an address object
   * are small enough to be mapped from IPv6.
   * @param address - address to check.
   * @return true if the sum of the host counts of all of the component
   * networks fits in a real network.
   */
  private static boolean fitsRealHostCount(AddressRef address) {
    // A sum equal to MAX_REAL_HOSTS (2^64) still passes.
    return (sumHostCount(address).compareTo(MAX_REAL_HOSTS) <= 0);
  }

  /**
   * Determines if the multiple networks lurking in an address object
   * have a prefix length large enough to be mapped from IPv6.
   * @param address - address to check.
   * @return true if every prefix size netmask is greater than
   * or equal to {@value #MIN_REAL_PREFIX_LENGTH}.
   */
  private static boolean hasValidRealPrefix(AddressRef address) {
    if(address.isGroup()) {
      AddressRef[] contents = address.getMembers();
      for(AddressRef member: contents) {
        if(!hasValidRealPrefix(member)) {
          return false;
        }
      }
    }
    else if(address instanceof NetworkObject) {
      IpMask prefixSizeValue = ((NetworkObject)address).getNetmask();
      // Example: /64 passes and /63 fails. Non-network leaves and a null netmask pass.
      if(prefixSizeValue != null && prefixSizeValue.getPrefixLength() < MIN_REAL_PREFIX_LENGTH) {
        return false;
      }
    }
    return true;
  }

  /**
   * Replaces all composite addresses in a list with their network members;
   * interface members are replaced by unspecified network objects.
   * This method is destructive of the list content
   *
   * @param list - List to test and update. Modified
   * @return true if successful, false if any invalid member is found.
   */
  private static boolean flattenGroups(List list) {
    // Only the first group found is expanded per pass. Its members are appended at the end, so
    // list order changes, and the method recurses until no group is left. A member that is neither
    // NetworkObject nor InterfaceObject returns false, with the list already partly modified.
    AddressRef[] addresses = null;
    int replaceAt = -1;
    for(int i = 0; i < list.size(); i++)  {
      if(((AddressRef)list.get(i)).isGroup()) {
        addresses = ((AddressRef)list.get(i)).getMembers();
        replaceAt = i;
        break;
      }
    }
    if(replaceAt != -1) {
      list.remove(replaceAt);
      for(int i = 0; i < addresses.length; i++) {
        if(addresses[i] instanceof NetworkObject) {
          list.add(addresses[i]);
        }
        else if(addresses[i] instanceof InterfaceObject) {
          list.add(new NetworkObject(IpAddress.UNSPECIFIED));
        }
        else {
          return false;
        }
      }
      return flattenGroups(list);
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Rules with the same object key hash alike.
    return getObjectKey().hashCode();
  }

  /**
   * Checks the prefix lengths of a static mapping from many to few IPv6 addresses.
   * @return true if the real prefix lengths are valid.
   */
  private static boolean isValidManyToFew(AddressRef realSource, AddressRef mappedSource) {
    // Every real prefix must be at least as long as every mapped prefix, or else at least
    // requiredPrefix. Example: a single real /60 with a mapped /64 fails, since 60 < 64 and 60 <
    // 64. A single real /64 with a mapped /48 passes. A real group needs 65 instead of 64 for the
    // fallback.
    List<AddressRef> realSources = new ArrayList<AddressRef>();
    List<AddressRef> mappedSources = new ArrayList<AddressRef>();

    int requiredPrefix;
    if(realSource.isGroup()) {
      requiredPrefix = 65;
      AddressRef[] contents = realSource.getMembers();
      for(AddressRef member: contents) {
        if(member.isGroup()) {
          realSources.add(member);
        }
        else if(member instanceof NetworkObject) {
          realSources.add(member);
        }
        else if(member instanceof InterfaceObject) {
          realSources.add(new NetworkObject(IpAddress.UNSPECIFIED));
        }
        else {
          return false;
        }
      }
      if(!flattenGroups(realSources)) { return false; }
    }
    else {
      requiredPrefix = 64;
      if(realSource instanceof NetworkObject) {
        realSources.add(realSource);
      }
      else if(realSource instanceof InterfaceObject) {
        realSources.add(new NetworkObject(IpAddress.UNSPECIFIED));
      }
      else {
        return false;
      }
    }

    if(mappedSource.isGroup()) {
      AddressRef[] contents = mappedSource.getMembers();
      for(AddressRef member: contents) {
        if(member.isGroup()) {
          mappedSources.add(member);
        }
        else if(member instanceof NetworkObject) {
          mappedSources.add(member);
        }
        else if(member instanceof InterfaceObject) {
          mappedSources.add(new NetworkObject(IpAddress.UNSPECIFIED));
        }
        else {
          return false;
        }
      }
      if(!flattenGroups(mappedSources)) { return false; }
    }
    else {
      if(mappedSource instanceof NetworkObject) {
        mappedSources.add(mappedSource);
      }
      else if(mappedSource instanceof InterfaceObject) {
        mappedSources.add(new NetworkObject(IpAddress.UNSPECIFIED));
      }
      else {
        return false;
      }
    }

    for(int realIndex = 0; realIndex < realSources.size(); realIndex++) {
      // After flattening, every entry is cast to NetworkObject and its netmask is read. Interface
      // members were replaced by unspecified network objects for this reason.
      int realPrefixLength = ((NetworkObject)realSources.get(realIndex)).getNetmask().getPrefixLength();
      for(int mappedIndex = 0; mappedIndex < mappedSources.size(); mappedIndex++) {
        boolean result = ((realPrefixLength >= ((NetworkObject)mappedSources.get(mappedIndex)).getNetmask().getPrefixLength()) ||
                          (realPrefixLength >= requiredPrefix));
        if(!result) { return result; }
      }
    }

    return true;
  }

  // Checks run in a fixed order and most return false at the first hard error. The
  // PAT-pool-on-STATIC, interface-PAT and dynamic proxy ARP messages are only added to errors, so
  // this can return true while errors still holds messages. Callers must inspect errors as well as
  // the result.
  public static boolean validateRule(NatRule2 projected, ErrorResponse errors, String automaticPart) {
    // In failover state, a management-interface overlap is caught here with the transparent-mode
    // message and returns before the general overlap check further down.
    if(AsdmMainWindow.getFirePowerDevice().isFailoverState()) {
      // An interface whose nameif is "any", in any case, is treated the same as no interface.
      if(projected.getOriginalInterface() == null || projected.getOriginalInterface().getNameIf().equalsIgnoreCase(ANY) ||
         projected.getTranslatedInterface() == null || projected.getTranslatedInterface().getNameIf().equalsIgnoreCase(ANY)) {
      errors.addMessage("Error", "INVALID-INTERFACE",
            "interfaces", "In transparent mode, you must specify the real and mapped interfaces");
      return false;
      }
      if((projected.getOriginalSource() != null && projected.getOriginalSource().isInterface()) ||
         (projected.getTranslatedSource() != null && projected.getTranslatedSource().isInterface()) ||
         (projected.getTranslatedSourcePatPool() != null && projected.getTranslatedSourcePatPool().isInterface())) {
        errors.addMessage("Error", "INVALID-SOURCE",
              "source address", "In transparent mode, source cannot be an interface address");
        return false;
      }
      if(projected.getTranslatedSource() != null && projected.getTranslatedSourcePatPool() != null) {
        errors.addMessage("Error", "INVALID-SOURCE",
              "translated address", "In transparent mode, same mapped parameter cannot be used to do both NAT and PAT.");
        return false;
      }
      for(FirewallInterface fwIf: AsdmMainWindow.getFirePowerDevice().copyPorts()) {
        if(fwIf.isManagement() && fwIf.getEffectiveAddress() != null && fwIf.getEffectiveAddress().toText().length() > 2) {
          NetworkObject ifAddress = new NetworkObject(fwIf.getEffectiveAddress());
          if(ifAddress.overlaps(projected.getTranslatedSource()) || ifAddress.overlaps(projected.getTranslatedSourcePatPool())) {
            errors.addMessage("Error", "INVALID-SOURCE",
                "translated address", "In transparent mode, mapped parameter cannot overlap with mgmt interface");
            return false;
          }
        }
      }
    }
    if(NatRule2.hasFqdn(projected.getTranslatedSource(), projected.getOriginalSource(),
        projected.getOriginalDestination(), projected.getTranslatedDestination(), projected.getTranslatedSourcePatPool())) {
      errors.addMessage("Error", "INVALID-NAT-RULE", "real and mapped addresses",
            "FQDN objects are not supported in NAT configurations");
      return false;
    }
    // Route lookup is rejected as soon as either interface is a named one.
    if((projected.getOriginalInterface() != null && !projected.getOriginalInterface().getNameIf().equalsIgnoreCase(ANY)) ||
       (projected.getTranslatedInterface() != null && !projected.getTranslatedInterface().getNameIf().equalsIgnoreCase(ANY))) {
      if(projected.isRouteLookup()) {
        errors.addMessage("Error", "INVALID_ROUTE_LOOKUP",
              "isRouteLookup", "Attribute is not applicable when either real or mapped interface is specified");
        return false;
      }
    }
    if(projected.getTranslatedService() != null) {
      if(projected.isDns()) {
        errors.addMessage("Error", "INVALID_DNS",
              "isDNS", "Attribute is not applicable when translated service is specified");
        return false;
      }
    }

    if(projected.getMode() == NatMode.STATIC) {
      if(usesPatPool(projected)) {
        errors.addMessage("Error", "INVALID-NAT-RULE",
            "patPool, roundRobin, flat, translatedSourcePATPool",
            "PAT pool related parameters is not applicable for STATIC NAT");
      }
    }

    for(FirewallInterface fwIf: AsdmMainWindow.getFirePowerDevice().copyPorts()) {
      if(fwIf.isManagement() && fwIf.getEffectiveAddress() != null && fwIf.getEffectiveAddress().toText().length() > 2) {
        NetworkObject ifAddress = new NetworkObject(fwIf.getEffectiveAddress());
        if(ifAddress.overlaps(projected.getTranslatedSource()) || ifAddress.overlaps(projected.getTranslatedSourcePatPool())) {
          errors.addMessage("Error", "INVALID-SOURCE",
              "translated address", "Address " + ifAddress + " overlaps with mgmt interface address. NAT Policy is not downloaded.");
          return false;
        }
      }
    }

    if(projected.getMode() == NatMode.DYNAMIC) {
      // The && clauses bind tighter than ||, so each side is null-guarded on its own. Either a
      // network translated source or a network PAT pool rejects the rule.
      if(projected.getTranslatedSource() != null && projected.getTranslatedSource().isNetwork() ||
          projected.getTranslatedSourcePatPool() != null && projected.getTranslatedSourcePatPool().isNetwork()) {
        errors.addMessage("Error", "INVALID-SOURCE",
            "translated ", "Subnet can not be used as mapped source in dynamic NAT policy.");
        return false;
      }
      if(projected.getTranslatedSource() != null && projected.getTranslatedSource().isInterface()){
        if(usesPatPool(projected) || projected.isNetToNet()) {
          errors.addMessage("Error", "INVALID-NAT-RULE",
              "patPool, roundRobin, flat, netToNet, translatedSourcePATPool",
              "PAT pool parameters is not applicable for Interface PAT");
        }
        // A null mapped interface is always an error here. Otherwise the interface name of the
        // translated source must equal the mapped interface's nameif exactly (case-sensitive), and
        // the check is skipped when either name is null.
        if(projected.getTranslatedInterface() == null ||
            (projected.getTranslatedSource() != null && projected.getTranslatedSource().getInterfaceName() != null &&
                projected.getTranslatedInterface().getNameIf() != null &&
                !projected.getTranslatedSource().getInterfaceName().equals(projected.getTranslatedInterface().getNameIf()))) {
          errors.addMessage("Error", "INVALID-INTERFACE",
                "translatedInterface", "For interface PAT, mapped interface must be same as mapped source");
        }
      }
      if (projected.isNoProxyArp()){
          errors.addMessage("Error", "INVALID_PROXY_ARP",
                  "isNoProxyArp", "Attribute is not applicable for Dynamic mode");
      }
    }
    return true;
  }

  /**
   * Determines if any of a set of addresses is an FQDN address.
   *
   * @param addresses - set of addresses to test.  'Null' is acceptable.
   * @return true when any element of the set is an FQDN address.
   */
  public static boolean hasFqdn(AddressRef... addresses) {
    // Null entries are skipped, so unset rule fields can be passed directly.
    for(AddressRef address: addresses) {
      if(address != null && address.isFqdn()) {
        return true;
      }
    }
    return false;
  }

  // Any single flag or a pool object counts as using a PAT pool.
  public static boolean usesPatPool(NatRule2 rule) {
    return rule.isPatPool() ||
           rule.isRoundRobin() ||
           rule.getTranslatedSourcePatPool() != null ||
           rule.isFlat();
  }

  /**
   *
   * @param mode - NAT mode
   * @param source - real address.
   * @param target - mapped address.
   * @param validateSubnets - true to check the mapped host count,
   * false to check ranges and prefix lengths.
   * @return null if the mapping is valid, else a ValidationError indicating a problem.
   */
  public static ValidationError checkMapping(NatRule2.NatMode mode,
                                            AddressRef source,
                                            AddressRef target,
                                            boolean validateSubnets)
  {
    // A null target counts as valid, but source must not be null. Only the exact family codes 512
    // (IPv4) and 1024 (IPv6) are checked, so a mixed source or target (1536) skips every test
    // below. IPv4 to IPv4 always passes.
    if(target == null) {
      return null;
    }
    if(source.getAddressFamily() == 512 && target.getAddressFamily() == 1024) {
      if(mode != NatMode.STATIC) {
        return new ValidationError(ValidationError.Kind.MODE,
                                   "Only Static NAT is supported for mapping from IPv4 to IPv6");
      }

      // validateSubnets selects exactly one of two checks: the summed host count, or the range and
      // prefix-length tests. The Well-Known Prefix checks after this block run in both cases.
      if(validateSubnets) {
        if(!NatRule2.fitsMappedHostCount(target)) {
          return new ValidationError(ValidationError.Kind.MAPPED,
            "The number of mapped IPv6 hosts must be less than " +
            MAX_MAPPED_HOSTS + " (0x" + MAX_MAPPED_HOSTS.toString(16) + ").");
        }
      }
      else {
        if(NatRule2.containsRange(target)) {
          return new ValidationError(ValidationError.Kind.MAPPED,
            "An IPv6 range can only be used for mapping from IPv6 to IPv6 or for one-to-one address translation.");
        }

        if(!NatRule2.hasValidMappedPrefix(target)) {
          return new ValidationError(ValidationError.Kind.MAPPED,
            "The mapped IPv6 prefix length must be less than or equal to " + MAX_MAPPED_PREFIX_LENGTH + '.');
        }
      }

      IpAddress targetAddress = target.getHostAddress();
      if(targetAddress != null && targetAddress.isWellKnownPrefix()) {
        if(NatRule2.coversDefaultRoute(source)) {
          return new ValidationError(ValidationError.Kind.REAL,
            "An address of 0.0.0.0/0 cannot be mapped to the RFC 6052 Well-Known Prefix of " +
            IpAddress.WELL_KNOWN_PREFIX + '.');
        }
        if(NatRule2.containsPrivateAddress(source)) {
          return new ValidationError(ValidationError.Kind.REAL,
            "A private address (10/8 prefix or 172.16/12 prefix or 192.168/16 prefix)"
            + " cannot be mapped to the RFC 6052 Well-Known Prefix of "
            + IpAddress.WELL_KNOWN_PREFIX + '.');
        }
      }
    }
    else if(source.getAddressFamily() == 1024 && target.getAddressFamily() == 512) {
      // In IPv6 to IPv4 only STATIC is checked, so a DYNAMIC rule in this direction always passes.
      if(mode == NatMode.STATIC) {
        if(!NatRule2.hasValidRealPrefix(source)) {
          return new ValidationError(ValidationError.Kind.PREFIX,
              "The real IPv6 prefix length must be greater than or equal to " +
              MIN_REAL_PREFIX_LENGTH +'.');
        }

        if(!NatRule2.fitsRealHostCount(source)) {
          return new ValidationError(ValidationError.Kind.REAL,
            "The number of real IPv6 hosts must be less than " +
            MAX_REAL_HOSTS + " (0x" + MAX_REAL_HOSTS.toString(16) + ").");
        }
      }
    }
    else if(source.getAddressFamily() == 1024 && target.getAddressFamily() == 1024) {
      if(mode == NatMode.STATIC) {
        if(!isValidManyToFew(source, target)) {
          return new ValidationError(ValidationError.Kind.PREFIX,
              "The real IPv6 prefix length must be greater than or equal to " +
              MIN_REAL_PREFIX_LENGTH +' ' +"for static mapping from many to few addresses.");
        }
      }
    }
    return null;
  }

	public boolean isAtStart() {
		return atStart;
	}

	public void setAtStart(boolean atStart) {
		this.atStart = atStart;
	}

	public int getFixedPosition() {
		return fixedPosition;
	}

	public void setFixedPosition(int fixedPosition) {
		this.fixedPosition = fixedPosition;
	}


  // Kind marks the failing part: MAPPED for the target, REAL for the source, PREFIX for prefix
  // lengths, MODE for the NAT mode. Instances are immutable.
  public static class ValidationError
  {

    public enum Kind
    {
      MAPPED, MODE, PREFIX, REAL
    }

    private final Kind kind;
    private final String message;

    public ValidationError(Kind kind, String message) {
      this.kind = kind;
      this.message = message;
    }

    protected ValidationError(ValidationError src) {
      kind = src.kind;
      message = src.message;
    }

    public Kind getKind() {
      return kind;
    }

    public String getMessage() {
      return message;
    }
  }
}

package com.cisco.pdm.pdmdata.acl;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;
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
import java.util.Objects;

/**
 * This is the base class for NAT rules.  It contains accessors for the fields of translation rules and utility methods
 * for dealing with NAT.
 * <p>
 * The owner of a rule is the {@link XlateRuleList} that holds it.
 * <p>
 * The {@link #buildXlateCommands(java.util.List)} method converts a single rule into one or more "clear xlate"
 * commands.
 */
@JsonPropertyOrder({"kind", "selfLink", "originalInterface", "translatedInterface", "originalSource",
                    "originalDestination", "originalService", "translatedSource", "translatedDestination",
                    "translatedService", "mode"})
public abstract class NatRule2 extends ValidatedModel implements ChildContainer
{
    // Inclusive upper bound on the host count of a mapped address when sourceIfc is set.
    private static final BigInteger MAX_MAPPED_HOSTS =
            new BigInteger(1, new byte[] {-1, -1, -1, -1, -1, -1, -1, -1});
    // Inclusive upper bound on a mapped prefix length.
    private static final int MAX_MAPPED_PREFIX = 96;
    // Inclusive upper bound on the host count of a real address in static mapping.
    private static final BigInteger MAX_REAL_HOSTS =
            new BigInteger(1, new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0});
    // Inclusive lower bound on a real prefix length. isManyToFewValid raises it by one for tagged
    // real addresses.
    private static final int MIN_REAL_PREFIX = 64;

    protected static final String ORIGINAL_KIND = "original";
    protected static final String ANY_KIND = "any";

    // For translated fields "original" means null. For original fields "any" means null. Any other
    // string, "any" on a translated field, or "original" on an original field throws. Null input
    // returns null.
    public static AbstractNetworkObject asAddress(ConfigObject value, boolean isTranslated) throws JsonMappingException
    {
        AbstractNetworkObject address = null;
        if (value == null) {
            // do nothing
        }
        else if (value instanceof ValidatedString) {
            if (isTranslated && ((ValidatedString)value).getValue().equals(ORIGINAL_KIND)) {
                address = null;
            }
            else if (isTranslated || !((ValidatedString)value).getValue().equals(ANY_KIND)) {
                throw new JsonMappingException(((ValidatedString)value).getValue() + " is invalid.");
            }
            else {
                address = null;
            }
        }
        else {
            try {
                // A non-string that is not an AbstractNetworkObject fails this cast, and the catch turns the
                // ClassCastException into a JsonMappingException.
                address = (AbstractNetworkObject)value;
            }
            catch (Exception exc) {
                throw new JsonMappingException("Invalid address kind found");
            }
        }

        return address;
    }

    // Only the string "any" is accepted, and it maps to null, the same as a missing interface.
    public static FirewallInterface asInterface(ConfigObject value) throws JsonMappingException
    {
        FirewallInterface iface = null;
        if (value == null) {
            // do nothing
        }
        else if (value instanceof ValidatedString) {
            if (!((ValidatedString)value).getValue().equals(ANY_KIND)) {
                throw new JsonMappingException(((ValidatedString)value).getValue() + " is not allowed for interfaces.");
            }
            iface = null;
        }
        else {
            try {
                iface = (FirewallInterface)value;
            }
            catch (Exception exc) {
                throw new JsonMappingException("Invalid interface kind found");
            }
        }

        return iface;
    }

    public static PortMatch asService(ConfigObject value, boolean isTranslated) throws JsonMappingException
    {
        PortMatch service = null;
        if (value == null) {
            // do nothing
        }
        else {
            String errorField = (isTranslated ? "translatedService" : "originalService");
            if (value instanceof PortMatch) {
                // A service labelled "default", in any case, means null. getPortLabel() must
                // not return null here.
                if (((PortMatch)value).getPortLabel().equalsIgnoreCase("default")) {
                    service = null;
                }
                else {
                    service = (PortMatch)value;
                }
            }
            else if (value instanceof NetworkProtocolObject && value.getObjectKey().equals(ANY_KIND)) {
                service = null;
            }
            else if (value instanceof NetworkObject) {
                // the only valid network object here is "any"
                if (!((NetworkObject)value).equals(NetworkObject.ANY_NETWORK)) {
                    throw new JsonMappingException("Invalid value found for " + errorField);
                }

                service = null;
            }
            else if (value instanceof ValidatedString) {
                // only the translated service may be given as "original"
                if (!isTranslated || !((ValidatedString)value).getValue().equals(ORIGINAL_KIND)) {
                    throw new JsonMappingException(((ValidatedString)value).getValue() + " is invalid for " +
                                                   errorField);
                }

                service = null;
            }
            else {
                throw new JsonMappingException("Invalid kind found for " + errorField + " : " +
                                               value.getKind().getDisplayName());
            }
        }

        return service;
    }

    public enum NatMode
    {
        DYNAMIC("dynamic"),
        STATIC("static");

        /**
         * fromLabel returns null for an unknown label. Lookup is case-sensitive, so "Static" is
         * not found.
         */
        private static final Map<String, NatMode> BY_LABEL = new HashMap<>();

        static {
            for (NatMode mode : NatMode.values()) {
                BY_LABEL.put(mode.label, mode);
            }
        }

        private final String label;

        private NatMode(String label)
        {
            this.label = label;
        }

        public String getLabel()
        {
            return label;
        }

        public static NatMode fromLabel(String label)
        {
            return BY_LABEL.get(label);
        }
    }

    public enum NatType
    {
        DYNAMIC,
        PAT,
        STATIC
    }

    /**
     * This is the index of this rule in the list of NAT rules.  It is -1 until it gets set.
     */
    protected int index;

    /**
     * Constructor to create a default rule.
     */
    protected NatRule2()
    {
        // -1 marks a rule that has not yet been placed in a list.
        this.index = -1;
    }

    /**
     * Copy constructor.  This copies the base class fields from the original rule.
     *
     * @param  original Rule to be copied
     */
    protected NatRule2(NatRule2 original)
    {
        // Only the index is copied. atTop and fixedPosition return to their defaults of false and
        // -1 in the copy.
        this.index = original.index;
    }

    /**
     * Copy method.  This must be implemented for each subclass.
     */
    public abstract NatRule2 copy();

    /**
     * @return the NAT rule list that this NAT rule belongs to
     */
    @Override
    public XlateRuleList getOwner()
    {
        return (XlateRuleList)super.getOwner();
    }

    /**
     * Indicates whether this type of list is section based.
     *
     * @param manualBeforeAutoNAT  indication that manual NAT precedes auto NAT
     */
    public abstract boolean isSectionBased(boolean manualBeforeAutoNAT);

    /**
     * @return the index value used for ordering entries in a list of NAT rules, starting at 0
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * Set method for the index of this rule.
     *
     * @param  index New index value.
     */
    void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * @return the type of this NAT rule
     */
    public NatType resolveNatType()
    {
        // getNatMode() must not return null, or this switch throws NullPointerException. A dynamic
        // rule is PAT when its translated source is an interface IP, or a host on a rule that is
        // not bidirectional. The PAT pool flag turns that case back into DYNAMIC.
        switch (getNatMode()) {
        case DYNAMIC:
            AbstractNetworkObject mapped = getTranslatedSourceAddress();
            if (mapped != null
                    && ((mapped.isHost() && !isBidirectional()) || mapped.isInterfaceIp())) {
                if (isPatPool()) {
                    return NatType.DYNAMIC;
                }

                return NatType.PAT;
            }

            return NatType.DYNAMIC;

        case STATIC:
            return NatType.STATIC;

        default:
            throw new IllegalStateException("NAT mode is invalid.");
        }
    }

    /**
     * @return true if this rule is a plain static rule
     */
    public boolean isPlainStatic()
    {
        // Any one of unidirectional, no proxy ARP or route lookup makes a static rule not plain.
        return (getNatMode() == NatMode.STATIC && !isUnidirectional() && !isNoProxyArp() && !isRouteLookup());
    }

    /**
     * @return true if this rule's position is counted within its own section of the list
     */
    public abstract boolean isSectionBased();

    /**
     * @return description for the NAT rule
     */
    @JsonProperty("description")
    public abstract String getDescription();

    /**
     * @return true if this is a DNS type rule
     */
    @JsonProperty("isDNS")
    public abstract boolean isDns();

    /**
     * @return the NatMode value for this NAT rule
     */
    public abstract NatMode getNatMode();

    /**
     * @return true if this is a net to net translation
     */
    @JsonProperty("isNetToNet")
    public abstract boolean isNetToNet();

    /**
     * @return the original destination address from the NAT rule, null if none.
     */
    public abstract AbstractNetworkObject getOriginalDestinationAddress();

    /**
     * @return the real interface, null for any
     */
    public abstract FirewallInterface getOriginalInterfaceObject();

    /**
     * @return the original service object, null for any
     */
    public abstract ProtocolObject getOriginalServiceObject();

    /**
     * @return the original source address from the NAT rule, null for any
     */
    public abstract AbstractNetworkObject getOriginalSourceAddress();

    /**
     * @return the translated destination address, null for original
     */
    public abstract AbstractNetworkObject getTranslatedDestinationAddress();

    /**
     * @return the mapped interface, null for any
     */
    public abstract FirewallInterface getTranslatedInterfaceObject();

    /**
     * @return the translated service object, null for original
     */
    public abstract ProtocolObject getTranslatedServiceObject();

    /**
     * @return the translated source address object, null for original
     */
    public abstract AbstractNetworkObject getTranslatedSourceAddress();

    /**
     * @return the translated source address if a PAT pool address is explicitly configured
     */
    public abstract AbstractNetworkObject getTranslatedPatPoolAddress();

    /**
     * @return true if a PAT pool is used
     */
    @JsonProperty("isPatPool")
    public abstract boolean isPatPool();

    /**
     * @return true if round robin is enabled
     */
    @JsonProperty("isRoundRobin")
    public abstract boolean isRoundRobin();

    /**
     * @return If IPv6 addresses from the source interface should be used
     */
    @JsonProperty("useSourceInterfaceIPv6")
    public abstract boolean isUseSourceInterfaceIPv6();

    /**
     * @return flag indicating that this is a bidirectional rule
     */
    public abstract boolean isBidirectional();

    /**
     * @return true if the rule is unidirectional
     */
    @JsonProperty("isUnidirectional")
    public abstract boolean isUnidirectional();

    /**
     * @return true if proxy ARP is disabled for this rule
     */
    @JsonProperty("isNoProxyArp")
    public abstract boolean isNoProxyArp();

    /**
     * @return true if route lookup is enabled for the rule
     */
    @JsonProperty("isRouteLookup")
    public abstract boolean isRouteLookup();

    /**
     * @return true if the flat option is set
     */
    @JsonProperty("flat")
    public abstract boolean isFlat();

    /**
     * @return the original destination as an ANY network object instead of null
     */
    @JsonProperty("originalDestination")
    @Codec(kind = ObjectType.ADDRESS_NETWORK_OBJS)
    public ConfigObject getOriginalDestination()
    {
        // The JSON getters substitute ANY objects or "original"/"any" strings for null, so every
        // field carries a value. asAddress, asInterface and asService map those values back to
        // null. For example, a null translated destination is written as "original" and read back
        // as null.
        AbstractNetworkObject address = getOriginalDestinationAddress();
        if (address == null) {
            return NetworkObject.ANY_NETWORK;
        }

        return address;
    }

    /**
     * @return the original service object as an ANY protocol object instead of null
     */
    @JsonProperty("originalService")
    @Codec(kind = ObjectType.SERVICE_OBJS_NAT)
    public ConfigObject getOriginalService()
    {
        ProtocolObject ps = getOriginalServiceObject();
        if (ps == null) {
            return ProtocolObject.ANY_PROTOCOL;
        }

        return ps;
    }

    /**
     * @return the original source address as an ANY network object instead of null
     */
    @JsonProperty("originalSource")
    @Codec(kind = ObjectType.ADDRESS_NETWORK_OBJS)
    public ConfigObject getOriginalSource()
    {
        AbstractNetworkObject orsrc = getOriginalSourceAddress();
        if (orsrc == null) {
            return NetworkObject.ANY_NETWORK;
        }

        return orsrc;
    }

    /**
     * @return the translated source PAT pool address if it is present, null otherwise
     */
    @JsonProperty("translatedSourcePatPool")
    @Codec(kind = ObjectType.ADDRESS_NETWORK_OBJS)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ConfigObject getTranslatedSourcePatPool()
    {
        // Unlike the other address fields, a missing PAT pool is left out of the JSON entirely.
        return getTranslatedPatPoolAddress();
    }

    /**
     * @return the translated destination, or an "original" value instead of null
     */
    @JsonProperty("translatedDestination")
    @Codec(kind = ObjectType.ADDRESS_NETWORK_OBJS)
    public ConfigObject getTranslatedDestination()
    {
        ConfigObject xdst = getTranslatedDestinationAddress();
        if (xdst == null) {
            // A new ValidatedString is built on every call, so callers never share one instance.
            xdst = new ValidatedString(ORIGINAL_KIND);
            ((ValidatedString)xdst).setValue(ORIGINAL_KIND);
        }

        return xdst;
    }

    /**
     * @return the translated service object, or an "original" value instead of null
     */
    @JsonProperty("translatedService")
    @Codec(kind = ObjectType.SERVICE_OBJS_NAT)
    public ConfigObject getTranslatedService()
    {
        ConfigObject xsrv = getTranslatedServiceObject();
        if (xsrv == null) {
            xsrv = new ValidatedString(ORIGINAL_KIND);
            ((ValidatedString)xsrv).setValue(ORIGINAL_KIND);
        }

        return xsrv;
    }

    /**
     * @return the translated source, or an "original" value instead of null
     */
    @JsonProperty("translatedSource")
    @Codec(kind = ObjectType.ADDRESS_NETWORK_OBJS)
    public ConfigObject getTranslatedSource()
    {
        ConfigObject xsrc = getTranslatedSourceAddress();
        if (xsrc == null) {
            xsrc = new ValidatedString(ORIGINAL_KIND);
            ((ValidatedString)xsrc).setValue(ORIGINAL_KIND);
        }

        return xsrc;
    }

    /**
     * @return the original interface as an "any" interface instead of null
     */
    @JsonProperty("originalInterface")
    @Codec(kind = ObjectType.INTERFACE)
    public ConfigObject getOriginalInterface()
    {
        ConfigObject oifc = getOriginalInterfaceObject();
        if (oifc == null) {
            oifc = new ValidatedString(ANY_KIND);
            ((ValidatedString)oifc).setValue(ANY_KIND);
        }

        return oifc;
    }

    /**
     * @return the translated interface as an "any" interface instead of null
     */
    @JsonProperty("translatedInterface")
    @Codec(kind = ObjectType.INTERFACE)
    public ConfigObject getTranslatedInterface()
    {
        ConfigObject tifc = getTranslatedInterfaceObject();
        if (tifc == null) {
            tifc = new ValidatedString(ANY_KIND);
            ((ValidatedString)tifc).setValue(ANY_KIND);
        }

        return tifc;
    }

    /**
     * @return the mode label for the NAT rule
     */
    @JsonProperty("mode")
    public String getMode()
    {
        return getNatMode().getLabel();
    }

    // Any position below 1, including 0 and negatives, marks the rule for the top of its section.
    // fixedPosition then keeps its earlier value, which starts at -1.
    @JsonProperty("position")
    public void setPosition(int pos)
    {
        if (pos < 1) {
            setAtTop(true);
        }
        else {
            setFixedPosition(pos);
        }
    }

    private boolean atTop = false;
    private int fixedPosition = -1;

    /**
     * @return the position of this NAT rule within its section of the list, starting at 1
     */
    @JsonProperty("position")
    public int getPosition()
    {
        // The index is 0-based and the position 1-based, so an unset index of -1 gives position 0
        // when there is no owner.
        int pos = getIndex() + 1;
        XlateRuleList parent = getOwner();
        if (parent == null) {
            return pos;
        }

        // A linked rule must be a ManualNatRule (the manual rule), or this cast throws ClassCastException. Linked
        // rules placed after the auto section count from the owner's trailing start, and unlinked
        // rules count from the owner's leading limit. For example, index 7 with a trailing start
        // of 5 gives position 8 - 5 = 3.
        if (isSectionBased() && ((ManualNatRule)this).isAfterAuto()) {
            return pos - parent.getTrailingStart();
        }

        if (!isSectionBased()) {
            return pos - parent.getLeadingLimit();
        }

        return pos;
    }

    /**
     * Retrieves the list of "clear xlate" commands for this NAT rule
     *
     * @param commands  receives the commands
     */
    public void buildXlateCommands(List<ConfigSetting> commands)
    {
        ProtocolObject service = getTranslatedServiceObject();
        FirewallInterface oifc = getOriginalInterfaceObject();
        AbstractNetworkObject osource = getOriginalSourceAddress();

        AbstractNetworkObject patpool = getTranslatedPatPoolAddress();
        AbstractNetworkObject tsource = getTranslatedSourceAddress();
        boolean bidirectional = isBidirectional();
        // The translated source gets an entry unless only a PAT pool is set. With neither set, one
        // entry is still produced with a null global address. With both set, the same local
        // address gets two entries.
        if (tsource != null || patpool == null) {
            appendXlate(oifc, osource, tsource, service, false, commands);
        }

        if (patpool != null) {
            appendXlate(oifc, osource, patpool, service, false, commands);
        }

        // A bidirectional rule must have a translated interface, or getNameIf() throws
        // NullPointerException here.
        if (bidirectional) {
            appendXlate(oifc, osource,
                        new ServiceObject(getTranslatedInterfaceObject().getNameIf(),
                                          (isUseSourceInterfaceIPv6() ? 1024 : 512)),
                        service, false, commands);
        }

        AbstractNetworkObject odest = getOriginalDestinationAddress();
        // The destination entry is reversed: the translated destination is the local address and
        // the original destination the global one. It uses the original service's destination
        // ports.
        if (odest != null) {
            appendXlate(getTranslatedInterfaceObject(), getTranslatedDestinationAddress(), odest,
                        getOriginalServiceObject(), true, commands);
        }
    }

    /**
     * Formats and appends a single entry for the xlate command
     *
     * @param iface     interface for the xlate command (null if none)
     * @param local     local address (null for any)
     * @param global    global address (null for any)
     * @param service   service for the xlate command (null for any)
     * @param reverse   indicator to swap source and destination parts of the service if it is a port match
     * @param commands  target list
     */
    private void appendXlate(FirewallInterface iface, AbstractNetworkObject local, AbstractNetworkObject global,
                             ProtocolObject service, boolean reverse, List<ConfigSetting> commands)
    {
        // if either address is a security tag, add an entry for each address it includes
        if (local == null) {
            // Tags are expanded recursively into one command per member, the local side first.
            // When both sides are tags, each local member's call then expands the global tag,
            // giving one command per pair. A tag with no members adds no command.
            if (global == null || !global.isSecurityTag()) {
                // nothing to expand
            }
            else {
                for (AbstractNetworkObject paddr : global.getMembers()) {
                    appendXlate(iface, null, paddr, service, reverse, commands);
                }

                return;
            }
        }
        else if (!local.isSecurityTag()) {
            // not a tag, continue
        }
        else {
            // expand the local address
            for (AbstractNetworkObject laddr : local.getMembers()) {
                appendXlate(iface, laddr, global, service, reverse, commands);
            }

            return;
        }

        StringBuilder sbuf = new StringBuilder("clear xlate");
        if (iface != null) {
            sbuf.append(" interface ");
            sbuf.append(iface);
        }

        // At most one address goes into a command: the local one if it can be written, otherwise
        // the global one. A command with neither is still added, carrying only the interface and
        // any ports.
        if (!appendAddress(" local ", local, sbuf)) {
            appendAddress(" global ", global, sbuf);
        }

        if (service instanceof PortMatch) {
            PortMatch match = (PortMatch)service;

            // With reverse set the destination ports are used, otherwise the source ports. Equal
            // low and high ports print one number: 80-80 becomes " gport 80", while 80-90 becomes
            // " gport 80-90".
            if (reverse ? !match.isDestinationSet() : !match.isSourceSet()) {
                // nothing to add to the command
            }
            else {
                // if the ports are the same, don't make it a range
                int hi = (reverse ? match.getHighPort() : match.getSourceHighPort());
                int lo = (reverse ? match.getLowPort() : match.getSourceLowPort());
                sbuf.append(" gport ");
                sbuf.append(lo);
                if (hi != lo) {
                    sbuf.append('-');
                    sbuf.append(hi);
                }
            }
        }

        commands.add(new ConfigSetting(sbuf.toString(), ResponseParser.XLATE_PARSER, null));
    }

    /**
     * Appends a portion of an "xlate" command to the string buffer
     *
     * @param keyword  introduces the added portion (e.g., " global ")
     * @param address  address or object to be formatted for the xlate command
     * @param sbuf     buffer to contain a part of the xlate command
     *
     * @return true if an address is appended, false if not (e.g., any)
     */
    private boolean appendAddress (String keyword, AbstractNetworkObject address, StringBuilder sbuf)
    {
        // 0x200 is 512, one of the family values compared in the checks below. A null address, or
        // a family without that bit, writes nothing. A ServiceObject is resolved through the
        // firewall interface of the same key name, and an unknown name also writes nothing.
        if (address == null || (address.getAddressFamily() & 0x200) == 0) {
            return false;
        }

        NetworkObject ni = null;
        if (address instanceof NetworkObject) {
            ni = (NetworkObject)address;
        }
        else if (address instanceof ServiceObject) {
            FirewallInterface iface = getFirewall().findInterfaceByName(((ServiceObject)address).getInterfaceName());
            if (iface != null) {
                ni = iface.getNetworkObject();
            }
        }

        // A host equal to the any address writes nothing, so "any" never narrows the command. A
        // network adds its mask after " netmask ". A range adds a second address after '-'.
        if (ni == null || ni.getHost().isAnyAddress()) {
            return false;
        }

        sbuf.append(keyword);
        sbuf.append(ni.getHost());
        if (ni.isNetwork()) {
            sbuf.append(" netmask ");
            sbuf.append(ni.getMask());
        }
        else if (ni.isRange()) {
            sbuf.append('-');
            sbuf.append(ni.getIpAddress());
        }

        return true;
    }

    /**
     * Tests whether an IP address is usable.  This method returns the address if the address is non-null and not
     * "any" and null otherwise.
     *
     * @param address  address to test
     *
     * @return the address provided unless it is null or "any"
     */
    public static <T extends AbstractNetworkObject> T requireUsableAddress(T address)
    {
        // "any" is treated like null, so callers can test a single result for null.
        return (address == null || address.isAny() ? null : address);
    }

    /**
     * This is an extension to {@link #requireUsableAddress(com.cisco.pdm.pdmdata.objects.AbstractNetworkObject)} for network
     * services, which returns null if the value passed is null or "any".
     *
     * @param object  object to be tested
     * @param <T>     any object of the appropriate class
     *
     * @return the object if it is neither null nor "any"
     */
    public static <T extends NetworkService> T requireUsableObject(T object)
    {
        return (object == null || object.isAnyService() ? null : object);
    }

    /**
     * This method replaces one address with another.  It handles single addresses as well as network object groups.
     *
     * @param caddr    address or group in which to replace
     * @param oldAddr  old address to be replaced
     * @param newAddr  new address to be substituted
     *
     * @return a new instance of the object with all instances of old replaced with new
     */
    protected static AbstractNetworkObject replaceAddress(AbstractNetworkObject caddr, AbstractNetworkObject oldAddr, AbstractNetworkObject newAddr)
    {
        // Replacement uses identity, so an equal but distinct object is not replaced. A group is
        // cloned and detached from its owner before the swap, so the change lands on the copy
        // rather than on the group passed in. A group that lacks the old address, directly or
        // nested, is returned as is.
        if (caddr == oldAddr) {
            return newAddr;
        }

        // change a copy of the group that holds the old address
        if (caddr instanceof NetworkObjectGroup2) {
            NetworkObjectGroup2 ngrp = (NetworkObjectGroup2)caddr;
            if (ngrp.hasMemberRecursive(oldAddr)) {
                NetworkObjectGroup2 nngrp = (NetworkObjectGroup2)ngrp.clone();
                nngrp.setOwner(null);
                nngrp.replaceMember(oldAddr, newAddr);
                return nngrp;
            }
        }

        return caddr;
    }

    /**
     * Tests for an address being mixed IPv4 and IPv6
     *
     * @param address   address to test
     * @param xlabel    label to identify the focus of the test in the error message
     *
     * @return an error message if the address is mixed version, null if it isn't
     */
    public static String checkMixedFamily(AbstractNetworkObject address, String xlabel)
    {
        if (address == null) {
            return null;
        }

        // 1536 is 512 + 1024, the two family values used in the version checks, so only an address
        // reporting both at once is rejected. A null address passes.
        if (address.getAddressFamily() == 1536) {
            return xlabel + " cannot contain both IPv4 and IPv6 addresses.";
        }

        return null;
    }

    /**
     * Asks whether to continue despite the danger of breaking connectivity from the mapped interface
     *
     * @param host    parent component for the dialog
     * @param real    real address of the rule
     * @param mapped  mapped address of the rule
     * @param enable  indication that proxy ARP is enabled
     *
     * @return true to continue working with the rule, false otherwise
     */
    public static boolean confirmIdentityProxyArp(Component host, AbstractNetworkObject real, AbstractNetworkObject mapped, boolean enable)
    {
        // The warning appears only when the preference is on, proxy ARP is enabled and
        // bothEqual(real, mapped) holds. In every other case the caller continues without a
        // dialog.
        if (!UserPreferences.getBoolean("warn_identity_nat_proxy_arp")
            || !bothEqual(real, mapped) || !enable) {
            return true;
        }

        ConfirmDialog warningDialog = ConfirmDialog.showPanelDialog(host, "Identity NAT with Proxy ARP",
                "Proxy ARP is enabled with identity NAT.  This is not normally required.  In some cases it can cause connectivity issues.  For example, if you configure a broad identity NAT rule for \"any\" IP address, then leaving proxy ARP enabled can cause problems for hosts on the network directly-connected to the mapped interface.\nDo you want to continue?",
                1, "Yes", "No", true);

        int selection = warningDialog.showAndGetResult();
        // The preference is cleared whenever "don't show again" is ticked, whatever the answer.
        // Only a result of 1 continues.
        if (warningDialog.isDontShowAgainSelected()) {
            UserPreferences.setBoolean("warn_identity_nat_proxy_arp", false);
        }

        return (selection == ConfirmDialog.RESULT_OK);
    }

    /**
     * Tests whether an address overlaps the management address, an interface address or a VPN IP pool
     *
     * @param address     address to test
     * @param iface       interface that this address belongs to
     * @param xlabel      label to introduce the address in a message about the overlap
     * @param deviceData  device data to use for the test
     *
     * @return a message about the overlap, null if none is found
     */
    public static String findAddressOverlap(AbstractNetworkObject address, FirewallInterface iface, String xlabel,
                                            Firewall deviceData)
    {
        // Null and "any" addresses are never reported. The management address is checked only in
        // secondary state.
        AbstractNetworkObject spec = requireUsableAddress(address);
        if (spec == null) {
            return null;
        }

        // check for overlap with the management address
        if (deviceData.isSecondaryState()) {
            IpAddress mip = deviceData.getIpAddress();
            if (mip != null && new NetworkObject(mip).sameAddress(spec)) {
                return xlabel + " overlaps with the management IP address.";
            }
        }

        // an interface IP specification is not checked against interface addresses
        if (!spec.isInterfaceIp()) {
            // see if it overlaps with the IP address for the selected interface (if one is identified)
            if (iface == null) {
                for (FirewallInterface niface : deviceData.getActiveUnits()) {
                    IpAddress ifaddr = niface.getPrimaryIp();
                    if (ifaddr != null && new NetworkObject(ifaddr).sameAddress(spec)) {
                        return xlabel + " overlaps with the IP address for the interface " + niface.getNameIf() + '.';
                    }
                }
            }
            else {
                IpAddress ifaddr = iface.getPrimaryIp();
                if (ifaddr != null && new NetworkObject(ifaddr).sameAddress(spec)) {
                    return xlabel + " overlaps with the IP address for the " + "interface " + iface.getNameIf() + '.';
                }
            }
        }

        // Each pool is listed on its own line as "- name: source", with " - destination" added
        // when a destination is set. "pool" becomes "pools" only for more than one match.
        List<IpLocalPool> overlapping = deviceData.getFailover().collectServiceMatches(spec);
        if (overlapping.size() > 0) {
            StringBuilder message = new StringBuilder(xlabel);
            message.append(" overlaps with the IP addresses of the following VPN IP pool");
            if (overlapping.size() > 1) {
                message.append('s');
            }

            message.append(":\n");
            for (IpLocalPool pool : overlapping) {
                message.append("- ");
                message.append(pool.getPoolName());
                message.append(": ");
                message.append(pool.getSource());
                if (pool.getDestination() != null) {
                    message.append(" - ");
                    message.append(pool.getDestination());
                }

                message.append('\n');
            }

            return message.toString();
        }

        return null;
    }

    /**
     * Tests that the address families for the addresses in a NAT policy are compatible
     *
     * @param real             object for the original source address
     * @param mapped           object for the translated source address
     * @param enable64         indication that the destination family is checked
     * @param dest64           indication for IPv6 destination
     * @param xlabelReal       label to associate with the real address
     * @param xlabelMapped     label to associate with the mapped address
     * @param xlabelDest       label to associate with the destination address
     *
     * @return an error message if the object families are incompatible, null if ok
     */
    public static String checkIpVersionCompatibility(AbstractNetworkObject real, AbstractNetworkObject mapped, boolean enable64,
                                                     boolean dest64, String xlabelReal, String xlabelMapped,
                                                     String xlabelDest)
    {
        // An interface-IP address takes the destination family, so it never fails a destination
        // test. origFamily stays 0 for a null real address, and the real-versus-mapped test is
        // then skipped. Checks run in order: real vs destination, real vs mapped, then mapped vs
        // destination. The first failure's message is returned.
        int destFamily = (dest64 ? 1024 : 512);
        int origFamily = 0;
        if (real != null) {
            origFamily = (real.isInterfaceIp() ? destFamily : real.getAddressFamily());
            if (enable64 && origFamily != destFamily) {
                return "Incompatible IP version between " + xlabelReal + " and " + xlabelDest + '.';
            }
        }

        if (mapped != null) {
            int transFamily = (mapped.isInterfaceIp() ? destFamily : mapped.getAddressFamily());
            // matching is checked even if enable64 is false
            if (real != null && origFamily != transFamily) {
                return "Incompatible IP version between " + xlabelReal + " and " + xlabelMapped + '.';
            }

            if (enable64 && transFamily != destFamily) {
                return "Incompatible IP version between " + xlabelMapped + " and " + xlabelDest + '.';
            }
        }

        return null;
    }

    /**
     * This method counts the total number of hosts represented by a single address or a group of addresses
     *
     * @param address  address to be counted
     *
     * @return the total number of hosts represented by the address
     */
    private static BigInteger countHosts(AbstractNetworkObject address)
    {
        // Tags are summed over their members recursively. A NetworkObject adds its
        // getBigNumericValue(), and every other kind adds zero.
        if (address.isSecurityTag()) {
            BigInteger count = BigInteger.ZERO;
            for (AbstractNetworkObject spec : address.getMembers()) {
                count = count.add(countHosts(spec));
            }

            return count;
        }

        if (address instanceof NetworkObject) {
            return ((NetworkObject)address).getBigNumericValue();
        }

        return BigInteger.ZERO;
    }

    private static boolean overlapsWellKnownSource(AbstractNetworkObject spec)
    {
        if (spec.isSecurityTag()) {
            for (AbstractNetworkObject scan : spec.getMembers()) {
                if (overlapsWellKnownSource(scan)) {
                    return true;
                }
            }

            return false;
        }

        // A non-tag address matches only when it is the same address as NetworkObject.ANY_IPV4. A
        // tag matches if any member does.
        return NetworkObject.ANY_IPV4.sameAddress(spec);
    }

    private static boolean containsPrivateAddress(AbstractNetworkObject spec)
    {
        if (spec.isSecurityTag()) {
            for (AbstractNetworkObject scan : spec.getMembers()) {
                if (containsPrivateAddress(scan)) {
                    return true;
                }
            }

            return false;
        }

        // An address that does not build to a com.cisco.pdm.pdmdata.acl.IpAddress counts as not private.
        com.cisco.pdm.pdmdata.acl.IpAddress address = spec.buildIpAddress();
        return (address != null && address.isPrivate());
    }

    private static boolean containsRange(AbstractNetworkObject spec)
    {
        if (spec.isSecurityTag()) {
            for (AbstractNetworkObject scan : spec.getMembers()) {
                if (containsRange(scan)) {
                    return true;
                }
            }

            return false;
        }

        // A tag counts as containing a range if any member, at any depth, is a range.
        return spec.isRange();
    }

    // The comparison is inclusive: a count equal to MAX_MAPPED_HOSTS passes.
    private static boolean hostCountFitsMapped(AbstractNetworkObject spec)
    {
        return (countHosts(spec).compareTo(MAX_MAPPED_HOSTS) <= 0);
    }

    // A tag passes only if all its members pass, and a tag with no members passes. A NetworkObject
    // without a mask passes, as does any other kind.
    private static boolean prefixWithin96(AbstractNetworkObject spec)
    {
        if (spec.isSecurityTag()) {
            for (AbstractNetworkObject scan : spec.getMembers()) {
                if (!prefixWithin96(scan)) {
                    return false;
                }
            }
        }
        else if (spec instanceof NetworkObject) {
            Netmask nmask = ((NetworkObject)spec).getMask();
            return (nmask == null || nmask.getPrefixLength() <= MAX_MAPPED_PREFIX);
        }

        return true;
    }

    private static boolean hostCountFitsReal(AbstractNetworkObject spec)
    {
        // The comparison is inclusive: a count equal to MAX_REAL_HOSTS passes.
        return (countHosts(spec).compareTo(MAX_REAL_HOSTS) <= 0);
    }

    // A tag passes only if all its members pass. A NetworkObject without a mask passes, as does
    // any other kind.
    private static boolean prefixAtLeast64(AbstractNetworkObject spec)
    {
        if (spec.isSecurityTag()) {
            for (AbstractNetworkObject scan : spec.getMembers()) {
                if (!prefixAtLeast64(scan)) {
                    return false;
                }
            }
        }
        else if (spec instanceof NetworkObject) {
            Netmask nmask = ((NetworkObject)spec).getMask();
            return (nmask == null || nmask.getPrefixLength() >= MIN_REAL_PREFIX);
        }

        return true;
    }

    /**
     * Replaces the first group in the list by its members, then repeats for the rest of the list
     *
     * @return false if a member is neither a network object nor a service object
     */
    private static boolean expandRanges(List list)
    {
        // Each call expands only the first tag in the list, then recurses until no tag is left. A
        // false return leaves the list partly expanded. The list is raw, so every element must be
        // an AbstractNetworkObject or the cast throws.
        AbstractNetworkObject [] ranges = null;
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (((AbstractNetworkObject)list.get(i)).isSecurityTag()) {
                ranges = ((AbstractNetworkObject)list.get(i)).getMembers();
                index = i;
                break;
            }
        }

        if (index != -1) {
            list.remove(index);

            for (int i = 0; i < ranges.length; i++) {
                if (ranges[i] instanceof NetworkObject) {
                    list.add(ranges[i]);
                }
                else if (ranges[i] instanceof ServiceObject) {
                    list.add(new NetworkObject(com.cisco.pdm.pdmdata.acl.IpAddress.LOOPBACK_IPV6));
                }
                else {
                    return false;
                }
            }

            return expandRanges(list);
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Rules with the same object key hash alike. getObjectKey() must not return null here.
        return getObjectKey().hashCode();
    }

    // Both sides are flattened into plain NetworkObjects, and ServiceObject entries become a
    // NetworkObject built from com.cisco.pdm.pdmdata.acl.IpAddress.LOOPBACK_IPV6. Every real/mapped pair is then compared.
    // Any kind other than a tag, NetworkObject or ServiceObject fails the whole check.
    private static boolean isManyToFewValid(AbstractNetworkObject real, AbstractNetworkObject mapped)
    {
        List reals = new ArrayList();
        List mappeds = new ArrayList();
        int minimumPrefixValue;
        if (real.isSecurityTag()) {
            AbstractNetworkObject [] ranges = real.getMembers();
            // A tagged real side needs one more bit of prefix than a single real address. For
            // example, a real /64 against a mapped /96 passes on its own but fails inside a tag.
            minimumPrefixValue = MIN_REAL_PREFIX + 1;
            for (AbstractNetworkObject scan : ranges) {
                if (scan.isSecurityTag()) {
                    reals.add(scan);
                }
                else if (scan instanceof NetworkObject) {
                    reals.add(scan);
                }
                else if (scan instanceof ServiceObject) {
                    reals.add(new NetworkObject(com.cisco.pdm.pdmdata.acl.IpAddress.LOOPBACK_IPV6));
                }
                else {
                    return false;
                }
            }

            if (!expandRanges(reals)) {
                return false;
            }
        }
        else {
            minimumPrefixValue = MIN_REAL_PREFIX;
            if (real instanceof NetworkObject) {
                reals.add(real);
            }
            else if (real instanceof ServiceObject) {
                reals.add(new NetworkObject(com.cisco.pdm.pdmdata.acl.IpAddress.LOOPBACK_IPV6));
            }
            else {
                return false;
            }
        }

        if (mapped.isSecurityTag()) {
            AbstractNetworkObject[] ranges = mapped.getMembers();
            for (AbstractNetworkObject scan : ranges) {
                if (scan.isSecurityTag()) {
                    mappeds.add(scan);
                }
                else if (scan instanceof NetworkObject) {
                    mappeds.add(scan);
                }
                else if (scan instanceof ServiceObject) {
                    mappeds.add(new NetworkObject(com.cisco.pdm.pdmdata.acl.IpAddress.LOOPBACK_IPV6));
                }
                else {
                    return false;
                }
            }

            if (!expandRanges(mappeds)) {
                return false;
            }
        }
        else {
            if (mapped instanceof NetworkObject) {
                mappeds.add(mapped);
            }
            else if (mapped instanceof ServiceObject) {
                mappeds.add(new NetworkObject(com.cisco.pdm.pdmdata.acl.IpAddress.LOOPBACK_IPV6));
            }
            else {
                return false;
            }
        }

        for (int i = 0; i < reals.size(); i++) {
            // An entry without a mask, such as a host or range, passes, as in prefixAtLeast64 and
            // prefixWithin96.
            Netmask firstMask = ((NetworkObject)reals.get(i)).getMask();
            if (firstMask == null) {
                continue;
            }
            int firstPrefix = firstMask.getPrefixLength();
            for (int j = 0; j < mappeds.size(); j++) {
                Netmask secondMask = ((NetworkObject)mappeds.get(j)).getMask();
                if (secondMask == null) {
                    continue;
                }
                int secondPrefix = secondMask.getPrefixLength();
                boolean valid = true;
                // A pair fails only when the real prefix is both shorter than the mapped prefix
                // and below the minimum. Examples: real /60 with mapped /96 fails, real /60 with
                // mapped /56 passes, and real /64 with mapped /96 passes for a single address.
                if (firstPrefix < secondPrefix && firstPrefix < minimumPrefixValue) {
                    valid = false;
                }

                if (!valid) {
                    return valid;
                }
            }
        }

        return true;
    }

    /**
     * Validates a NatRule2 object.
     *
     * @param rule        NAT rule to be validated
     * @param response    response to receive any error messages
     * @param invoker     name of the caller
     *
     * @return whether the object is valid
     */
    public static boolean validateRule(NatRule2 rule, ErrorResponse response, String invoker)
    {
        // check if transparent mode of firewall
        if (MainFrameController.currentDevice().isSecondaryState()) {
            // In secondary state both interfaces must be set and not named "any", compared
            // ignoring case. The first failure in this block ends validation.
            if (rule.getOriginalInterfaceObject() == null || rule.getOriginalInterfaceObject().getNameIf().equalsIgnoreCase("any") || rule.getTranslatedInterfaceObject() == null || rule.getTranslatedInterfaceObject().getNameIf().equalsIgnoreCase("any")) {
                response.addErrorEntry("Error", "INVALID-INTERFACE", "interfaces", "In transparent mode, you must specify the real and mapped interfaces");
                return false;
            }

            if ((rule.getOriginalSourceAddress() != null && rule.getOriginalSourceAddress().isInterfaceIp())
                || (rule.getTranslatedSourceAddress() != null && rule.getTranslatedSourceAddress().isInterfaceIp()) || (rule.getTranslatedPatPoolAddress() != null && rule.getTranslatedPatPoolAddress().isInterfaceIp())) {
                response.addErrorEntry("Error", "INVALID-SOURCE", "source address", "In transparent mode, source cannot be an interface address");
                return false;
            }

            if (rule.getTranslatedSourceAddress() != null && rule.getTranslatedPatPoolAddress() != null) {
                response.addErrorEntry("Error", "INVALID-SOURCE", "translated address", "In transparent mode, same mapped parameter cannot be used to do both NAT and PAT.");
                return false;
            }

            for (FirewallInterface iface : MainFrameController.currentDevice().getInterfaces()) {
                if (iface.isManagement()) {
                    // A management interface whose primary IP text is two characters or shorter is
                    // skipped.
                    if (iface.getPrimaryIp() != null && iface.getPrimaryIp().getText().length() > 2) {
                        NetworkObject mgmtNetwork = new NetworkObject(iface.getPrimaryIp());
                        if (mgmtNetwork.overlaps(rule.getTranslatedSourceAddress()) || mgmtNetwork.overlaps(rule.getTranslatedPatPoolAddress())) {
                            response.addErrorEntry("Error", "INVALID-SOURCE", "translated address", "In transparent mode, mapped parameter cannot overlap with mgmt interface");
                            return false;
                        }
                    }

                }
            }

        }

        // All five addresses are checked; null entries are skipped by hasFqdn.
        if (hasFqdn(rule.getTranslatedSourceAddress(), rule.getOriginalSourceAddress(), rule.getOriginalDestinationAddress(), rule.getTranslatedDestinationAddress(), rule.getTranslatedPatPoolAddress())) {
            response.addErrorEntry("Error", "INVALID-NAT-RULE", "real and mapped addresses", "FQDN objects are not supported in NAT configurations");
            return false;
        }

        // Route lookup is rejected as soon as either interface is set and is named anything other
        // than "any".
        if (((rule.getOriginalInterfaceObject() != null && !rule.getOriginalInterfaceObject().getNameIf().equalsIgnoreCase("any"))
                || (rule.getTranslatedInterfaceObject() != null && !rule.getTranslatedInterfaceObject().getNameIf().equalsIgnoreCase("any")))
            && rule.isRouteLookup()) {
            response.addErrorEntry("Error", "INVALID_ROUTE_LOOKUP", "isRouteLookup", "Attribute is not applicable when either real or mapped interface is specified");
            return false;
        }

        if (rule.getTranslatedServiceObject() != null && rule.isDns()) {
            response.addErrorEntry("Error", "INVALID_DNS", "isDNS", "Attribute is not applicable when translated service is specified");
            return false;
        }

        if (rule.getNatMode() == NatMode.STATIC) {
            if (usesPatPool(rule)) {
                response.addErrorEntry("Error", "INVALID-NAT-RULE", "patPool, roundRobin, flat, translatedSourcePATPool", "PAT pool related parameters is not applicable for STATIC NAT");
                return false;
            }
        }

        for (FirewallInterface iface : MainFrameController.currentDevice().getInterfaces()) {
            if (iface.isManagement()) {
                if (iface.getPrimaryIp() != null && iface.getPrimaryIp().getText().length() > 2) {
                    NetworkObject mgmtNetwork = new NetworkObject(iface.getPrimaryIp());
                    if (mgmtNetwork.overlaps(rule.getTranslatedSourceAddress()) || mgmtNetwork.overlaps(rule.getTranslatedPatPoolAddress())) {
                        response.addErrorEntry("Error", "INVALID-SOURCE", "translated address", "Address " + mgmtNetwork + " overlaps with mgmt interface address. NAT Policy is not downloaded.");
                        return false;
                    }
                }
            }
        }

        if (rule.getNatMode() == NatMode.DYNAMIC) {
            // && binds tighter than ||, so the test is (translated source is a subnet) || (PAT
            // pool is a subnet). Either one rejects the rule.
            if (rule.getTranslatedSourceAddress() != null && rule.getTranslatedSourceAddress().isNetwork() || (rule.getTranslatedPatPoolAddress() != null && rule.getTranslatedPatPoolAddress().isNetwork())) {
                response.addErrorEntry("Error", "INVALID-SOURCE", "translated ", "Subnet can not be used as mapped source in dynamic NAT policy.");
                return false;
            }

            if (rule.getTranslatedSourceAddress() != null && rule.getTranslatedSourceAddress().isInterfaceIp()) {
                if (usesPatPool(rule) || rule.isNetToNet()) {
                    response.addErrorEntry("Error", "INVALID-NAT-RULE", "patPool, roundRobin, flat, netToNet, translatedSourcePATPool", "PAT pool parameters is not applicable for Interface PAT");
                    return false;
                }

                // Objects.equals lets a null key name match only a null interface name, so the
                // names are compared without a null check on the key.
                if (rule.getTranslatedInterfaceObject() == null || !Objects.equals(rule.getTranslatedSourceAddress().getName2(), rule.getTranslatedInterfaceObject().getNameIf())) {
                    response.addErrorEntry("Error", "INVALID-INTERFACE", "translatedInterface", "For interface PAT, mapped interface must be same as mapped source");
                    return false;
                }
            }

            if (rule.isNoProxyArp()) {
                response.addErrorEntry("Error", "INVALID_PROXY_ARP", "isNoProxyArp", "Attribute is not applicable for Dynamic mode");
                return false;
            }
        }

        return true;
    }

    /**
     * Tests if any address specified for the NAT statement is an FQDN type object
     *
     * @param addresses  addresses or objects to be examined
     *
     * @return true if any address is an FQDN value
     */
    public static boolean hasFqdn(AbstractNetworkObject ... addresses)
    {
        for (AbstractNetworkObject cspec : addresses) {
            if (cspec != null && cspec.isFqdn()) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return true if a given NAT rule uses a PAT pool from the mapped parameters
     */
    public static boolean usesPatPool(NatRule2 rule)
    {
        // Any one of the four PAT pool settings counts as using a PAT pool.
        return (rule.isPatPool() || rule.isRoundRobin() || rule.getTranslatedPatPoolAddress() != null || rule.isFlat());
    }

    /**
     * This method performs the real/mapped address check on a single address pair.
     *
     * @param mode       NAT mode for the NAT configuration
     * @param real       real address for the rule
     * @param mapped     mapped address for the rule
     * @param sourceIfc  selects the host count check instead of the range and prefix checks for IPv4 to IPv6
     *
     * @return an object describing the error, null if none is found
     */
    public static NatError validateAddressMapping(NatMode mode, AbstractNetworkObject real, AbstractNetworkObject mapped, boolean sourceIfc)
    {
        // check that the mapping of prefix lengths is consistent
        if (mapped == null) {
            // A null mapped address always passes. The real address must be non-null whenever a
            // mapped one is given, or getAddressFamily() throws.
            return null;
        }
        else if (real.getAddressFamily() == 512 && mapped.getAddressFamily() == 1024) {
            // For a real family of 512 mapped to 1024, only static mode is accepted. sourceIfc
            // replaces the range and prefix checks with the host-count check.
            if (mode != NatMode.STATIC) {
                return new NatError(NatError.ErrorField.MODE, "Only Static NAT is supported for mapping from IPv4 to IPv6");
            }

            if (sourceIfc) {
                if (!hostCountFitsMapped(mapped)) {
                    return new NatError(NatError.ErrorField.MAPPED, "The number of mapped IPv6 hosts must be less than " + MAX_MAPPED_HOSTS + " (0x" + MAX_MAPPED_HOSTS.toString(16) + ").");
                }
            }
            else {
                if (containsRange(mapped)) {
                    return new NatError(NatError.ErrorField.MAPPED, "An IPv6 range can only be used for mapping from IPv6 to IPv6 or for one-to-one address translation.");
                }

                if (!prefixWithin96(mapped)) {
                    return new NatError(NatError.ErrorField.MAPPED, "The mapped IPv6 prefix length must be less than or equal to " + MAX_MAPPED_PREFIX + '.');
                }
            }

            // The real-side checks run only when the mapped address builds to a com.cisco.pdm.pdmdata.acl.IpAddress
            // reporting isNat64(). A null build skips them.
            com.cisco.pdm.pdmdata.acl.IpAddress tsa = mapped.buildIpAddress();
            if (tsa != null && tsa.isNat64()) {
                if (overlapsWellKnownSource(real)) {
                    return new NatError(NatError.ErrorField.REAL, "An address of 0.0.0.0/0 cannot be mapped to the RFC 6052 Well-Known Prefix of " + com.cisco.pdm.pdmdata.acl.IpAddress.NAT64_PREFIX + '.');
                }

                if (containsPrivateAddress(real)) {
                    return new NatError(NatError.ErrorField.REAL, "A private address (10/8 prefix or 172.16/12 prefix or 192.168/16 prefix) cannot be mapped to the RFC 6052 Well-Known Prefix of " + com.cisco.pdm.pdmdata.acl.IpAddress.NAT64_PREFIX + '.');
                }
            }
        }
        else if (real.getAddressFamily() == 1024 && mapped.getAddressFamily() == 512) {
            // In this direction only static mode is checked. The prefix test runs before the host
            // count, so PREFIX is reported ahead of REAL.
            if (mode == NatMode.STATIC) {
                if (!prefixAtLeast64(real)) {
                    return new NatError(NatError.ErrorField.PREFIX, "The real IPv6 prefix length must be greater than or equal to " + MIN_REAL_PREFIX + '.');
                }

                if (!hostCountFitsReal(real)) {
                    return new NatError(NatError.ErrorField.REAL, "The number of real IPv6 hosts must be less than " + MAX_REAL_HOSTS + " (0x" + MAX_REAL_HOSTS.toString(16) + ").");
                }
            }
        }
        else if (real.getAddressFamily() == 1024 && mapped.getAddressFamily() == 1024) {
            // Between two 1024-family addresses only static mode is checked. Dynamic mappings pass
            // without further tests.
            if (mode == NatMode.STATIC) {
                if (!isManyToFewValid(real, mapped)) {
                    return new NatError(NatError.ErrorField.PREFIX, "The real IPv6 prefix length must be greater than or equal to " + MIN_REAL_PREFIX + " for static mapping from many to few addresses.");
                }
            }
        }

        return null;
    }

    public boolean isAtTop()
    {
        return atTop;
    }

    public void setAtTop(boolean atTop)
    {
        this.atTop = atTop;
    }

    public int getFixedPosition()
    {
        return fixedPosition;
    }

    public void setFixedPosition(int fixedPosition)
    {
        this.fixedPosition = fixedPosition;
    }

    // Carries the part of the mapping that failed along with its message. Both fields are fixed at
    // construction.
    public static class NatError
    {
        public enum ErrorField { MAPPED, MODE, PREFIX, REAL }

        private final ErrorField type;
        private final String message;

        public NatError(ErrorField type, String message)
        {
            this.type = type;
            this.message = message;
        }

        protected NatError(NatError original)
        {
            this.type = original.type;
            this.message = original.message;
        }

        public ErrorField getType()
        {
            return type;
        }

        public String getMessage()
        {
            return message;
        }
    }
}

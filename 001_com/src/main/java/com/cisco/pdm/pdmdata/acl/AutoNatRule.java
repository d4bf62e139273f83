/*
 * Wraps one NetworkObject2 as a NAT rule; the object's attached NatMapping (getNatRule) holds
 * every NAT setting. Most getters read that mapping and return null, false or STATIC when none is
 * attached, though the JSON getters and isFlat read it unchecked. fromJson validates the JSON
 * fields, builds a NatMapping and attaches it to a duplicate of the referenced source object.
 * Rules sort with static before dynamic, then by address and name, and compare equal when their
 * network object keys match. Delete and delta generation emit nothing here.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

@JsonIgnoreProperties({"isUnidirectional", "isTranslatedSourcePAT", "useSourceInterfaceIPv6", "realPort", "mappedPort", "protocol", "translatedDestination", "originalDestination"})
public final class AutoNatRule extends NatRule2 implements Comparable<AutoNatRule> {
    // The network object carrying this rule; updateReferences may replace it with the instance
    // returned by useObj.
    private NetworkObject2 networkObject;

    public AutoNatRule(NetworkObject2 netObj) {
        networkObject = netObj;
    }

    // Holds what duplicate() returns rather than the source rule's reference, so the copy does not
    // point at the same field value.
    public AutoNatRule(AutoNatRule from) {
        super(from);
        networkObject = from.networkObject.duplicate();
    }

    @Override
    public AutoNatRule copy() {
        return new AutoNatRule(this);
    }

    // Static rules sort before dynamic ones; within one mode the order is numeric value, then host
    // long value, then object name. For example, numeric values 10 and 20 give delta -10 and
    // return -1; equal values fall through to the host comparison.
    @Override
    public int compareTo(AutoNatRule o) {
        if (getNatMode() == NatMode.STATIC && o.getNatMode() == NatMode.DYNAMIC) {
            return -1;
        }
        if (getNatMode() == NatMode.DYNAMIC && o.getNatMode() == NatMode.STATIC) {
            return 1;
        }

        long delta = networkObject.getNumericValue() - o.networkObject.getNumericValue();
        if (delta != 0)
            return delta < 0 ? -1 : 1;
        delta = networkObject.getHost().getLongValue() - o.networkObject.getHost().getLongValue();
        if (delta != 0)
            return delta < 0 ? -1 : 1;
        return networkObject.getObjectName().compareTo(o.networkObject.getObjectName());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AutoNatRule))
            return false;
        return sameAs((AutoNatRule)obj);
    }

    // Identity gives true and null gives false; otherwise two rules match when their network
    // objects are keyEquals, whatever their NAT settings.
    public boolean sameAs(AutoNatRule o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        return networkObject.keyEquals(o.networkObject);
    }

    // Releases the network object through unUseObj before the parent processing runs.
    @Override
    public void process() {
        unUseObj(networkObject);
        super.process();
    }

    @Override
    public void updateReferences() {
        networkObject = useObj(networkObject);
        NatMapping nat2 = networkObject.getNatRule();
        if (nat2 != null)
            nat2.updateReferences();
    }

    @Override
    public boolean isSectionBased(boolean checkRawFormat) {
        return false;
    }

    public NetworkObject2 getNetworkObject() {
        return networkObject;
    }

    @Override
    public boolean isSectionBased() {
        return false;
    }

    @Override
    public boolean isDns() {
        NatMapping nat2 = networkObject.getNatRule();
        return (nat2 != null) && nat2.isDns();
    }

    @Override
    public boolean isPatPool() {
        NatMapping nat2 = networkObject.getNatRule();
        return (nat2 != null) && nat2.isPatPool();
    }

    @Override
    public boolean isRoundRobin() {
        NatMapping nat2 = networkObject.getNatRule();
        return (nat2 != null) && nat2.isRoundRobin();
    }

    @Override
    public String getDescription() {
        return networkObject.getDescription3();
    }

    // A network object with no mapping counts as STATIC, so compareTo sorts such rules with the
    // static ones.
    @Override
    public NatMode getNatMode() {
        NatMapping nat2 = networkObject.getNatRule();
        return nat2 == null || nat2.isStatic() ? NatMode.STATIC : NatMode.DYNAMIC;
    }

    @Override
    public boolean isNetToNet() {
        NatMapping nat2 = networkObject.getNatRule();
        return (nat2 != null) && nat2.isNetToNet();
    }

    @Override
    public AbstractNetworkObject getOriginalDestinationAddress() {
        return null;
    }

    // Looks up the mapping's source interface name on the owning firewall; when there is no
    // firewall or the name is not found, the mapping's own FirewallInterface is returned instead.
    @Override
    public FirewallInterface getOriginalInterfaceObject() {
        NatMapping nat2 = networkObject.getNatRule();
        if (nat2 == null)
            return null;
        Firewall fw = getFirewall();
        FirewallInterface iface = fw == null ? null : fw.findInterface(nat2.getSourceInterface());
        if (iface == null)
            iface = nat2.getSourceFirewallInterface();
        return iface;
    }

    @Override
    public ConfigObject getOriginalService() {
        return getOriginalServiceObject();
    }

    // Returns null when there is no mapping, the real port is empty, the PortMatch label is
    // "default", or the PortMatch constructor throws IllegalArgumentException.
    @Override
    public ProtocolObject getOriginalServiceObject() {
        NatMapping nat2 = networkObject.getNatRule();
        if (nat2 == null)
            return null;
        String realPort = nat2.getRealPort();
        if (realPort == null || realPort.length() <= 0)
            return null;
        try {
            PortMatch svc = new PortMatch(nat2.getProtocol(), realPort);
            if (svc.getPortLabel().equals("default"))
                return null;
            return svc;
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    @Override
    public AbstractNetworkObject getOriginalSourceAddress() {
        return networkObject;
    }

    @Override
    public AbstractNetworkObject getTranslatedDestinationAddress() {
        return null;
    }

    // Same lookup as getOriginalInterfaceObject, but with the mapping's destination interface.
    @Override
    public FirewallInterface getTranslatedInterfaceObject() {
        NatMapping nat2 = networkObject.getNatRule();
        if (nat2 == null)
            return null;
        Firewall fw = getFirewall();
        FirewallInterface iface = fw == null ? null : fw.findInterface(nat2.getDestinationInterface());
        if (iface == null)
            iface = nat2.getDestinationFirewallInterface();
        return iface;
    }

    // Unlike the original service, a port labelled "default" is still returned here; only an empty
    // port or a rejected PortMatch yields null.
    @Override
    public ProtocolObject getTranslatedServiceObject() {
        NatMapping nat2 = networkObject.getNatRule();
        if (nat2 == null)
            return null;
        String mappedPort = nat2.getMappedPort();
        if (mappedPort == null || mappedPort.length() <= 0)
            return null;
        try {
            return new PortMatch(nat2.getProtocol(), mappedPort);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    // When the mapping has no translated object but interface PAT is set, a ServiceObject named
    // after the destination interface is returned.
    @Override
    public AbstractNetworkObject getTranslatedSourceAddress() {
        NatMapping nat2 = networkObject.getNatRule();
        if (nat2 == null)
            return null;
        AbstractNetworkObject source = nat2.getTranslatedObject();
        if (source == null && nat2.isInterfacePat())
            source = new ServiceObject(nat2.getDestinationInterface());
        return source;
    }

    @Override
    public boolean isUseSourceInterfaceIPv6() {
        NatMapping nat2 = networkObject.getNatRule();
        if (nat2 == null)
            return false;
        return nat2.isIpv6();
    }

    @Override
    public AbstractNetworkObject getTranslatedPatPoolAddress() {
        NatMapping nat2 = networkObject.getNatRule();
        if (nat2 == null)
            return null;
        return nat2.getPatPoolAddress();
    }

    // True only when the mapping has a translated object and the interface PAT flag is also set.
    @Override
    public boolean isBidirectional() {
        NatMapping nat2 = networkObject.getNatRule();
        if (nat2 == null)
            return false;
        return nat2.getTranslatedObject() != null && nat2.isInterfacePat();
    }

    @Override
    public boolean isUnidirectional() {
        return false;
    }

    @Override
    public boolean isNoProxyArp() {
        NatMapping nat2 = networkObject.getNatRule();
        return (nat2 != null) && nat2.isNoProxyArp();
    }

    @Override
    public boolean isRouteLookup() {
        NatMapping nat2 = networkObject.getNatRule();
        return (nat2 != null) && nat2.isRouteLookup();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> buf) {
        //AutoNatRule is embedded within NetworkObject configuration
    }

    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> buf) {
        //AutoNatRule is embedded within NetworkObject configuration
    }

    // Registers this rule as a check on the network object; onCheckRemoved below undoes the
    // registration.
    @Override
    protected void onCheckAdded() {
        networkObject.addCheck(this);
    }

    @Override
    protected void onCheckRemoved() {
        networkObject.removeCheck(this);
    }

    @Override
    public int childIndex(ValidatedModel child) {
        return 0;
    }

    // Any child change is passed on to this rule's own checks.
    @Override
    public void childChanged(ValidatedModel child) {
        notifyChecks();
    }

    // Reprocessing on removal releases the network object through process().
    @Override
    public void childRemoved(ValidatedModel child) {
        process();
    }

    @Override
    public String getObjectKey() {
        // The suffix keeps the rule's key apart from its network object's key; an object keyed
        // "obj1" gives "obj1_autonat".
        return networkObject.getObjectKey() + "_autonat";
    }

    /*
     * AutoNatRule's do not have a unique ID, use the NetworkObject ID.
     */
    @Override
    public String getDMObjectKeyForRestApi() {
        return networkObject.getObjectKey();
    }

    // Checks run in order: the original source must resolve and be a NetworkObject2, and the mode
    // must equal the static or dynamic label exactly. Static rules may not combine DNS with
    // services, dynamic rules may not have services at all, and static rules may not set
    // routeLookup. A JsonMappingException is rethrown as is; any other exception becomes an
    // INVALID-NAT-RULE ValidationException carrying its message.
    @JsonCreator
    public static AutoNatRule fromJson(
            @JsonProperty("mode") String modestr,
            @JsonProperty("originalSource") ConfigObject a0,
            @JsonProperty("translatedSource") ConfigObject a1,
            @JsonProperty("isInterfacePAT") boolean useInterface,
            @JsonProperty("useInterfaceIPv6") boolean useInterfaceIPv6,
            @JsonProperty("isPatPool") boolean keepSourcePort,
            @JsonProperty("translatedSourcePatPool") ConfigObject m2,
            @JsonProperty("extended") boolean extended,
            @JsonProperty("flat") boolean nb,
            @JsonProperty("includeReserve") boolean phm,
            @JsonProperty("blockAllocation") boolean pbm,
            @JsonProperty("isRoundRobin") boolean rr,
            @JsonProperty("originalService") ConfigObject origService,
            @JsonProperty("translatedService") ConfigObject translatedservice,
            @JsonProperty("originalInterface") ConfigObject origInterface,
            @JsonProperty("translatedInterface") ConfigObject translatedInterface,
            @JsonProperty("active") boolean np,
            @JsonProperty("isNetToNet") boolean dns,
            @JsonProperty("isDNS") boolean translateDns,
            @JsonProperty("isNoProxyArp") boolean noproxyarp,
            @JsonProperty("isRouteLookup") boolean routeLookup,
            @JsonProperty("description") String description) throws JsonMappingException {
        try {
            AbstractNetworkObject originalSource = asAddress(a0, false);
            if (originalSource == null)
                throw new ValidationException("INVALID-SOURCE", "originalSource", "originalSource is mandatory for auto NAT");
            if (!(originalSource instanceof NetworkObject2))
                throw new ValidationException("INVALID-SOURCE", "originalSource", "Invalid originalSource found. Must be a reference to an existing NetworkObject");
            if (!NatMode.DYNAMIC.getLabel().equals(modestr) && !NatMode.STATIC.getLabel().equals(modestr)) {
                throw new ValidationException("INVALID-NAT-RULE", "mode", "Invalid value");
            }
            boolean isStatic = NatMode.STATIC.getLabel().equals(modestr);
            FirewallInterface origIf = asInterface(origInterface);
            FirewallInterface translatedIf = asInterface(translatedInterface);
            // Without an original service the protocol stays ANY (256). A translated TCP service
            // alone then compares 6 with 256 and is rejected.
            int protocol = ProtocolObject.ANY;
            String realPort = null;
            String mappedPort = null;
            PortMatch origSvc = asService(origService, false);
            PortMatch translatedSvc = asService(translatedservice, true);
            if (isStatic && (translateDns && (origSvc != null || translatedSvc != null))) {
                throw new ValidationException("INVALID-SERVICE", "dns", "Either Translate dns or services is permitted");
            }
            if (!isStatic && (origSvc != null || translatedSvc != null)) {
                throw new ValidationException("INVALID-SERVICE", "real and mapped service", "In dynamic mode, real and mapped service is not permitted");
            }
            if (isStatic && routeLookup) {
                throw new ValidationException("INVALID-NAT-RULE", "routeLookup", "Must be false for static NAT");
            }
            if (origSvc != null) {
                protocol = origSvc.protocolNumber;
                realPort = origSvc.getDisplayString();
            }
            if (translatedSvc != null) {
                int protocol2 = translatedSvc.protocolNumber;
                mappedPort = translatedSvc.getDisplayString();
                if (protocol != protocol2) {
                    throw new ValidationException("INVALID-SERVICE", "service protocol", "real and mapped service protocol must be the same (tcp or udp)");
                }
            }
            // The static flag comes from fromLabel on the lowercased mode string, which was
            // already checked above; interfaces that did not resolve are passed as null names.
            NatMapping natrule = new NatMapping(
                    np,
                    NatMode.fromLabel(modestr.toLowerCase()) == NatMode.STATIC,
                    origIf == null ? null : origIf.getNameIf(),
                    translatedIf == null ? null : translatedIf.getNameIf(),
                    asAddress(a1, true),
                    protocol,
                    realPort,
                    mappedPort,
                    translateDns,
                    useInterface,
                    asAddress(m2, true),
                    keepSourcePort,
                    extended,
                    nb,
                    phm,
                    pbm,
                    rr,
                    noproxyarp,
                    routeLookup,
                    useInterfaceIPv6,
                    dns);
            NetworkObject2 nomised = null;
            // The description and mapping are set on the object returned by duplicate(), not on
            // the object the JSON referenced.
            NetworkObject2 netObj = (NetworkObject2) originalSource.duplicate();
            if (description != null)
                netObj.setDescription3(description);
            netObj.setNatRule(natrule);
            return new AutoNatRule(netObj);
        } catch (JsonMappingException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ValidationException("INVALID-NAT-RULE", null, "Invalid AutoNAT json data parsing encountered problems: " + ex.getMessage());
        }
    }

    /*
     * Properties for JSON serialization
     */
    @JsonProperty("protocol")
    String getProtocol() {
        // The stored number is turned back into a name, for example 6 gives "tcp"; ANY (256) has
        // no table entry and gives null.
        return ProtocolObject.getProtocolNameByNumber(networkObject.getNatRule().getProtocol());
    }

    @JsonProperty("realPort")
    String getRealPort() {
        return networkObject.getNatRule().getRealPort();
    }

    @JsonProperty("mappedPort")
    String getMappedPort() {
        return networkObject.getNatRule().getMappedPort();
    }

    @JsonProperty("isInterfacePAT")
    boolean isInterfacePat() {
        return networkObject.getNatRule().isInterfacePat();
    }

    @JsonProperty("useInterfaceIPv6")
    boolean isUseInterfaceIpv6Flag() {
        return networkObject.getNatRule().isIpv6();
    }

    @JsonProperty("extended")
    public boolean isExtended() { return networkObject.getNatRule().isExtended(); }

    @JsonProperty("includeReserve")
    public boolean isIncludeReserve() { return networkObject.getNatRule().isIncludeReserve(); }

    @JsonProperty("blockAllocation")
    public boolean isBlockAllocation() { return networkObject.getNatRule().isBlockAllocation(); }

    @Override
    public ObjectType getKind() {
        return ObjectType.NAT_OBJECTNAT;
    }

    @Override
    public ConfigObject getTranslatedService() {
        return this.getTranslatedServiceObject();
    }

    @Override
    public ConfigObject getTranslatedSource() {
        return this.getTranslatedSourceAddress();
    }

    // Like the JSON getters, this reads the mapping without a null check.
    @Override
    public boolean isFlat() {
        return networkObject.getNatRule().isFlat();
    }

}

/*
 * Pairs a network object that carries a NAT rule with an access rule and with the service before
 * and after translation. MappedRuleCollector.addRules builds each one from the first constructor
 * for every permitting rule whose destination address equals the object's address, and uses
 * matchesAll to skip duplicates. The identity strings compared by matchesAll, matchesIdentity and
 * matchesLoose are all read through policy and its NAT rule. So those three methods need policy
 * and its NAT rule to be set on both objects, which the no-argument constructor does not do.
 */
package com.cisco.pdm.pdmdata.model2;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class MappedRule extends ConfigObject {

    private NetworkObject2 policy;

    private NetworkService sourceValue;

    private NetworkService targetValue;

    public ExtendedAccessRule attribute;

    /**
     * sourceValue is the rule's destination service. targetValue stays null unless the NAT rule
     * names a mapped service, which parseTarget turns into a port match using the NAT rule's
     * protocol.
     */
    public MappedRule(NetworkObject2 policy, ExtendedAccessRule attribute) {
        this.policy = policy;
        this.sourceValue = attribute.getDestinationService();
        if (policy.getNatRule() != null && policy.getNatRule().getMappedService() != null) {
            this.targetValue = parseTarget(policy.getNatRule().getProtocol(),
                    policy.getNatRule().getMappedService());
        }
        this.attribute = attribute;
    }

    /**
     * Casts policy to NetworkObject2, so any other subtype throws ClassCastException. It then
     * replaces that object's NAT rule with a new mapping built from ipHost and the two interface
     * names, changing the caller's object. attribute stays null here.
     */
    public MappedRule(AbstractNetworkObject policy, AbstractNetworkObject ipHost, String iface,
            String iname, NetworkService originalService, NetworkService mappedService)
    {
        NatMapping mapping = new NatMapping(true, true, iface, iname, ipHost, 0, null, null,
                false, false);

        this.policy = (NetworkObject2)policy;
        this.policy.setNatRule(mapping);

        this.sourceValue = originalService;
        this.targetValue = mappedService;
    }

    public MappedRule() {
        this.policy = null;
        this.attribute = null;
    }

    ////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////

    public NetworkObject2 getPolicy() {
        return this.policy;
    }

    /**
     * Calls setModified only when bothEqual reports a different value, so setting the same policy
     * again leaves the modified state alone; the value setters below follow the same rule.
     */
    public void setPolicy(NetworkObject2 policy) {
        if (!bothEqual(this.policy, policy)) {
            this.policy = policy;
            setModified();
        }
    }

    public String getKeyString() {
        return this.policy.getHost().toString();
    }

    /**
     * Builds the address text from the NAT rule's real address, so two rules on the same real host
     * compare equal here.
     */
    public String getTypeString() {
        return this.policy.getNatRule().getRealAddress().buildIpAddress().toString();
    }

    public String getIdentifier() {
        return this.policy.getNatRule().getDestinationInterface();
    }

    public String getSecondaryIdentifier() {
        return this.policy.getNatRule().getSourceInterface();
    }

    public NetworkService getSourceValue() {
        return this.sourceValue;
    }

    public NetworkService getTargetValue() {
        return this.targetValue;
    }

    public void setSourceValue(NetworkService value) {
        if (!bothEqual(this.sourceValue, value)) {
            this.sourceValue = value;
            setModified();
        }
    }

    public void setTargetValue(NetworkService value) {
        if (!bothEqual(this.targetValue, value)) {
            this.targetValue = value;
            setModified();
        }
    }

    /**
     * Keeps the text after the first '/'; "tcp/80" yields a PortMatch for "80", while "tcp/"
     * leaves an empty string and returns null. With no '/', indexOf gives -1 and the whole string
     * is used.
     */
    public ProtocolObject parseTarget(int sourceType, String target) {
        String str = target.substring(target.indexOf('/') + 1);
        if (str != null && str.length() > 0) {
            return new PortMatch(sourceType, str);
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////
    // Comparison
    ////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MappedRule)) {
            return false;
        }
        MappedRule mr = (MappedRule) obj;
        // Compares the stored fields, including the access rule. matchesAll instead compares the
        // values derived from the NAT rule and ignores attribute.
        return (bothEqual(this.policy, mr.policy) && bothEqual(this.sourceValue, mr.sourceValue)
                && bothEqual(this.targetValue, mr.targetValue) && bothEqual(this.attribute,
                mr.attribute));
    }

    /**
     * Used by MappedRuleCollector.containsEquivalent: two mappings match when host, both
     * interfaces, real address and both services agree, even if they came from different access
     * rules.
     */
    public boolean matchesAll(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MappedRule)) {
            return false;
        }
        MappedRule mr = (MappedRule) obj;
        return (bothEqual(getKeyString(), mr.getKeyString())
                && bothEqual(getSecondaryIdentifier(), mr.getSecondaryIdentifier())
                && bothEqual(getTypeString(), mr.getTypeString())
                && bothEqual(getIdentifier(), mr.getIdentifier())
                && bothEqual(getSourceValue(), mr.getSourceValue()) && bothEqual(
                getTargetValue(), mr.getTargetValue()));
    }

    public static boolean sameValue(NetworkService serviceOne, NetworkService serviceTwo) {
        return bothEqual(serviceOne, serviceTwo);
    }

    /**
     * Same checks as matchesAll without the two services, so mappings that differ only in ports
     * still match.
     */
    public boolean matchesIdentity(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MappedRule)) {
            return false;
        }
        MappedRule mr = (MappedRule) obj;
        return (bothEqual(getKeyString(), mr.getKeyString())
                && bothEqual(getSecondaryIdentifier(), mr.getSecondaryIdentifier())
                && bothEqual(getTypeString(), mr.getTypeString()) && bothEqual(getIdentifier(),
                mr.getIdentifier()));
    }

    /**
     * Both interfaces must agree, but either the real address or the host is enough; for example,
     * two mappings on the same interfaces with the same host but different real addresses still
     * match.
     */
    public boolean matchesLoose(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MappedRule)) {
            return false;
        }
        MappedRule mr = (MappedRule) obj;
        return (bothEqual(getSecondaryIdentifier(), mr.getSecondaryIdentifier())
                && bothEqual(getIdentifier(), mr.getIdentifier()) && (bothEqual(getTypeString(),
                mr.getTypeString()) || bothEqual(getKeyString(), mr.getKeyString())));
    }

    ////////////////////////////////////////////////////////////////////////
    // Flush configuration changes
    ////////////////////////////////////////////////////////////////////////

    @Override
    public void generateDelta(ConfigObject previous, Vector<ConfigSetting> commands) {
    }

    /**
     * generateDelete adds nothing to commands, and neither does generateDelta above.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
    }

}

package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Mutable collection of IKE policies. Encapsulates default
 * policies implicitly used by ASA.
 */
public class IkePolicyList extends ConfigObject {

    // Static definitions for default IKE policies. Some policies use
    // authentication methods different from the default of pre-share.
    private static final IkeV1Policy policy150 = new IkeV1Policy();
    private static final IkeV1Policy policy140RsaSig = new IkeV1Policy();
    private static final IkeV1Policy policy130Crack = new IkeV1Policy();
    private static final IkeV1Policy policy120 = new IkeV1Policy();
    private static final IkeV1Policy policy110RsaSig = new IkeV1Policy();
    private static final IkeV1Policy policy100Crack = new IkeV1Policy();
    private static final IkeV1Policy policy90 = new IkeV1Policy();
    private static final IkeV1Policy policy80RsaSig = new IkeV1Policy();
    private static final IkeV1Policy policy70Crack = new IkeV1Policy();
    private static final IkeV1Policy policy60 = new IkeV1Policy();
    private static final IkeV1Policy policy50RsaSig = new IkeV1Policy();
    private static final IkeV1Policy policy40Crack = new IkeV1Policy();
    private static final IkeV1Policy policy30 = new IkeV1Policy();
    private static final IkeV1Policy policy20RsaSig = new IkeV1Policy();
    private static final IkeV1Policy policy10Crack = new IkeV1Policy();

    static {
        // Priorities step down by 10 in groups of three that share one encryption value: plain
        // (pre-share), then rsa-sig, then crack. For example 150, 140 and 130 all use encryption
        // value 0, and 30, 20 and 10 all use 4.
        policy150.setPriority(150);
        policy150.setEncryptionValue(0);

        policy140RsaSig.setPriority(140);
        policy140RsaSig.setAuthenticationValueName("rsa-sig");
        policy140RsaSig.setEncryptionValue(0);

        policy130Crack.setPriority(130);
        policy130Crack.setAuthenticationValueName("crack");
        policy130Crack.setEncryptionValue(0);

        policy120.setPriority(120);
        policy120.setEncryptionValue(1);

        policy110RsaSig.setPriority(110);
        policy110RsaSig.setAuthenticationValueName("rsa-sig");
        policy110RsaSig.setEncryptionValue(1);

        policy100Crack.setPriority(100);
        policy100Crack.setAuthenticationValueName("crack");
        policy100Crack.setEncryptionValue(1);

        policy90.setPriority(90);
        policy90.setEncryptionValue(2);

        policy80RsaSig.setPriority(80);
        policy80RsaSig.setEncryptionValue(2);
        policy80RsaSig.setAuthenticationValueName("rsa-sig");

        policy70Crack.setPriority(70);
        policy70Crack.setEncryptionValue(2);
        policy70Crack.setAuthenticationValueName("crack");

        policy60.setPriority(60);
        policy60.setEncryptionValue(3);

        policy50RsaSig.setPriority(50);
        policy50RsaSig.setEncryptionValue(3);
        policy50RsaSig.setAuthenticationValueName("rsa-sig");

        policy40Crack.setPriority(40);
        policy40Crack.setEncryptionValue(3);
        policy40Crack.setAuthenticationValueName("crack");

        policy30.setPriority(30);
        policy30.setEncryptionValue(4);

        policy20RsaSig.setPriority(20);
        policy20RsaSig.setEncryptionValue(4);
        policy20RsaSig.setAuthenticationValueName("rsa-sig");

        policy10Crack.setPriority(10);
        policy10Crack.setEncryptionValue(4);
        policy10Crack.setAuthenticationValueName("crack");
    }

    /**
     * Keys are each policy's object key. containsPriority looks up String.valueOf(priority), so it
     * relies on that key being the priority as text. LinkedHashMap keeps insertion order, so
     * enumeration follows the order in which policies were added.
     */
    private KeyedCollection<IkeV1Policy> policies = new KeyedCollection<IkeV1Policy>(this) {
        @Override
        protected Map<String, IkeV1Policy> createMap() {
            return new LinkedHashMap<String, IkeV1Policy>();
        }
    };

    /**
     * Enumerates policies in list.
     */
    public Enumeration enumeratePolicies() {
        return policies.getKeyEnumeration();
    }

    public int policyCount() {
        return policies.size();
    }

    /**
     * Adds a policy to this list.
     */
    public void addPolicy(IkeV1Policy p) {
        // A null policy is ignored, and the list is not marked modified.
        if (p != null) {
            policies.addObject(p);
            setModified();
        }
    }

    /**
     * Replace the policy with the same priority as p.
     *
     * @param p The policy to be replaced.
     */
    public void replacePolicy(IkeV1Policy p) {
        if (p != null) {
            policies.removeObject(p);
            policies.addObject(p);
            setModified();
        }
    }

    /**
     * Removes policy by priority (as a key).
     */
    public void removePolicy(String key) {
        // A null key is ignored, and the list is not marked modified.
        if (key != null) {
            policies.removeKey(key);
            setModified();
        }
    }

    /**
     * Returns true if one or more of the policies are the same. If 'p' has the
     * same priority as a policy in this list, then this method returns true.
     *
     * @param p The policy being compared.
     */
    public boolean containsPolicy(IkeV1Policy p) {
        // p must not be null.
        return (policies.containsKey(p.getObjectKey()));
    }

    /**
     * Returns true if there is a policy defined with the specified
     * priority.
     */
    public boolean containsPriority(int priority) {
        return (policies.containsKey(String.valueOf(priority)));
    }

    public IkeV1Policy getPolicy(String key) {
        return policies.getObject(key);
    }

    @Override
    public Object clone() {
        // The copy gets its own collection, owned by the copy rather than by this list, so adding
        // or removing policies in one list does not show in the other.
        IkePolicyList copy = (IkePolicyList) super.clone();
        copy.policies = (KeyedCollection<IkeV1Policy>) this.policies.clone();
        copy.policies.setOwner(copy);
        return copy;
    }

    /**
     * Called to reset the modified flag after generating a command(s) to
     * save/apply the changes.
     */
    @Override
    public void resetModified() {
        super.resetModified();
        // Clears the collection's flags as well as this object's, so neither still reports changes
        // after commands are generated.
        policies.resetModified();
    }

    /**
     * Generates no delete commands for the policy list.
     */
    @Override
    public void generateDelete(Vector lines) {
    }

    /**
     * Generate deltas between the ike policies in this object
     * and the ike policies in 'z'.
     */
    @Override
    public void generateDelta(ConfigObject z, Vector lines) {
        if (z != null && !(z instanceof IkePolicyList)) {
            throw new IllegalArgumentException();
        }
        IkePolicyList o = (IkePolicyList) z;

        policies.generateDelta(o == null ? null : o.policies, lines);
    }

    /**
     * Matches on getPriority() by scanning every entry rather than by key lookup. A policy created
     * here is added without calling setModified, unlike in addPolicy.
     */
    public IkeV1Policy findOrCreatePolicy(int priority) {
        String key;
        IkeV1Policy p = null;
        for (Enumeration i = policies.getKeyEnumeration(); i.hasMoreElements(); ) {
            key = (String) i.nextElement();
            p = policies.getObject(key);
            if (p.getPriority() == priority)
                return (p);
        }

        p = new IkeV1Policy();
        p.setPriority(priority);
        policies.addObject(p);
        return (p);
    }

    /**
     * Returns the live collection, not a copy.
     */
    public KeyedCollection<IkeV1Policy> getPolicyMap() {
        return (policies);
    }

    /**
     * Inserts default policies into list.
     */
    public void addDefaultPolicies() {
        // Without strong encryption only 130-150 are added. With it, 100-120 are added as well. If
        // feature 23 is also present, 10-90 are added too. Resulting insertion order: 70-90,
        // 40-60, 10-30, 100-120, 130-150, each group as crack, rsa-sig, plain.
        if (getFirewall().getConfigRoot().isStrongEncryptionEnabled()) {

            if (getFirewall().hasFeature(23)) {
                // Each default is cloned, so later edits to a list entry never change the shared
                // static template.
                policies.addObject((IkeV1Policy) policy70Crack.clone());
                policies.addObject((IkeV1Policy) policy80RsaSig.clone());
                policies.addObject((IkeV1Policy) policy90.clone());

                policies.addObject((IkeV1Policy) policy40Crack.clone());
                policies.addObject((IkeV1Policy) policy50RsaSig.clone());
                policies.addObject((IkeV1Policy) policy60.clone());

                policies.addObject((IkeV1Policy) policy10Crack.clone());
                policies.addObject((IkeV1Policy) policy20RsaSig.clone());
                policies.addObject((IkeV1Policy) policy30.clone());
            }
            policies.addObject((IkeV1Policy) policy100Crack.clone());
            policies.addObject((IkeV1Policy) policy110RsaSig.clone());
            policies.addObject((IkeV1Policy) policy120.clone());
        }
        policies.addObject((IkeV1Policy) policy130Crack.clone());
        policies.addObject((IkeV1Policy) policy140RsaSig.clone());
        policies.addObject((IkeV1Policy) policy150.clone());
    }
}

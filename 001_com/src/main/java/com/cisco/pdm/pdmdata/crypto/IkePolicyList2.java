package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Mutable collection of the IKEv1 IPsec transform sets ("crypto ipsec ikev1 transform-set"),
 * keyed by name. The built-in transform sets of IpsecTransformSet (isDefault true) are the
 * defaults: they are found by name even when the configuration does not hold them, and
 * mergeDefaultPolicies copies them in.
 */
public class IkePolicyList2 extends ConfigObject {

    private static final IpsecTransformSet[] DEFAULT_POLICIES = {
        IpsecTransformSet.ESP_DES_SHA, IpsecTransformSet.ESP_DES_MD5,
        IpsecTransformSet.ESP_3DES_SHA, IpsecTransformSet.ESP_3DES_MD5,
        IpsecTransformSet.ESP_AES_128_SHA, IpsecTransformSet.ESP_AES_128_MD5,
        IpsecTransformSet.ESP_AES_192_SHA, IpsecTransformSet.ESP_AES_192_MD5,
        IpsecTransformSet.ESP_AES_256_SHA, IpsecTransformSet.ESP_AES_256_MD5,
        IpsecTransformSet.ESP_DES_SHA_TRANSPORT, IpsecTransformSet.ESP_DES_MD5_TRANSPORT,
        IpsecTransformSet.ESP_3DES_SHA_TRANSPORT, IpsecTransformSet.ESP_3DES_MD5_TRANSPORT,
        IpsecTransformSet.ESP_AES_128_SHA_TRANSPORT, IpsecTransformSet.ESP_AES_128_MD5_TRANSPORT,
        IpsecTransformSet.ESP_AES_192_SHA_TRANSPORT, IpsecTransformSet.ESP_AES_192_MD5_TRANSPORT,
        IpsecTransformSet.ESP_AES_256_SHA_TRANSPORT, IpsecTransformSet.ESP_AES_256_MD5_TRANSPORT
    };

    /**
     * The configured transform sets, in the order they were added.
     */
    private KeyedCollection<IpsecTransformSet> policies = createPolicies();

    public IkePolicyList2() {
    }

    public IkePolicyList2(ConfigObject owner) {
        super(owner);
    }

    private KeyedCollection<IpsecTransformSet> createPolicies() {
        return new KeyedCollection<IpsecTransformSet>(this) {
            @Override
            protected Map<String, IpsecTransformSet> createMap() {
                return new LinkedHashMap<String, IpsecTransformSet>();
            }
        };
    }

    /**
     * Copies of the built-in transform sets.
     */
    public static Vector getDefaultPolicies() {
        Vector<IpsecTransformSet> v = new Vector<IpsecTransformSet>();
        for (IpsecTransformSet p : DEFAULT_POLICIES) {
            v.add((IpsecTransformSet) p.clone());
        }
        return v;
    }

    /**
     * Copies of the built-in transform sets of one mode (IpsecTransformSet.MODE_*).
     */
    public static Vector getDefaultPoliciesOfType(int mode) {
        Vector<IpsecTransformSet> v = new Vector<IpsecTransformSet>();
        for (IpsecTransformSet p : DEFAULT_POLICIES) {
            if (p.getMode() == mode) {
                v.add((IpsecTransformSet) p.clone());
            }
        }
        return v;
    }

    private static IpsecTransformSet findDefaultPolicy(String name) {
        for (IpsecTransformSet p : DEFAULT_POLICIES) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the live collection of configured transform sets.
     */
    public KeyedCollection<IpsecTransformSet> getPolicies() {
        return policies;
    }

    public int policyCount() {
        return policies.size();
    }

    /**
     * The configured transform sets, then the built-in ones not configured.
     */
    public List<IpsecTransformSet> getAllPolicies() {
        List<IpsecTransformSet> all = new ArrayList<IpsecTransformSet>(policies.getObjects());
        for (IpsecTransformSet p : DEFAULT_POLICIES) {
            if (!policies.containsKey(p.getName())) {
                all.add((IpsecTransformSet) p.clone());
            }
        }
        return all;
    }

    /**
     * The configured transform set of that name, or null.
     */
    public IpsecTransformSet findLocalPolicy(String name) {
        return name == null ? null : policies.getByKey(name);
    }

    /**
     * The configured transform set of that name, else the built-in one, else null.
     */
    public IpsecTransformSet findPolicy(String name) {
        IpsecTransformSet p = findLocalPolicy(name);
        if (p == null && name != null) {
            IpsecTransformSet d = findDefaultPolicy(name);
            if (d != null) {
                p = (IpsecTransformSet) d.clone();
            }
        }
        return p;
    }

    /**
     * The first configured transform set with these values, or null.
     */
    public IpsecTransformSet findPolicyByParams(int mode, int flags, int cipher, int authType) {
        for (IpsecTransformSet p : policies) {
            if (p.getMode() == mode && p.getFlags() == flags && p.getEspCipher() == cipher
                    && p.getEspAuthType() == authType) {
                return p;
            }
        }
        return null;
    }

    /**
     * The configured transform set of that name; one is added when missing (starting from the
     * built-in set of that name, if there is one).
     */
    public IpsecTransformSet getOrCreatePolicy(String name) {
        IpsecTransformSet p = findLocalPolicy(name);
        if (p == null) {
            IpsecTransformSet d = findDefaultPolicy(name);
            p = d != null ? (IpsecTransformSet) d.clone() : new IpsecTransformSet(name);
            policies.addObject(p);
        }
        return p;
    }

    /**
     * Adds a transform set; one of the same name is replaced. A null set is ignored.
     */
    public void addPolicy(IpsecTransformSet p) {
        if (p != null) {
            policies.putEntry(p.getObjectKey(), p);
            setModified();
        }
    }

    /**
     * Puts p in place of the transform set stored under name.
     */
    public void replacePolicy(String name, IpsecTransformSet p) {
        if (p != null) {
            if (name != null && !name.equals(p.getObjectKey())) {
                policies.removeKey(name);
            }
            policies.putEntry(p.getObjectKey(), p);
            setModified();
        }
    }

    /**
     * Removes a transform set. A null set is ignored.
     */
    public void removePolicy(IpsecTransformSet p) {
        if (p != null) {
            policies.removeKey(p.getObjectKey());
            setModified();
        }
    }

    /**
     * Adds the built-in transform sets that are not configured yet.
     */
    public void mergeDefaultPolicies() {
        for (IpsecTransformSet p : DEFAULT_POLICIES) {
            if (!policies.containsKey(p.getName())) {
                policies.addObject((IpsecTransformSet) p.clone());
            }
        }
    }

    /**
     * Gives every configured built-in transform set (isDefault) the values of its template again,
     * so the delta emits the built-in values.
     */
    public void syncDefaultPolicies() {
        for (IpsecTransformSet p : policies) {
            IpsecTransformSet d = p.isDefault() ? findDefaultPolicy(p.getName()) : null;
            if (d != null) {
                p.copyFrom(d);
            }
        }
    }

    @Override
    public Object clone() {
        IkePolicyList2 copy = (IkePolicyList2) super.clone();
        copy.policies = (KeyedCollection<IpsecTransformSet>) this.policies.clone();
        copy.policies.setOwner(copy);
        return copy;
    }

    @Override
    public void resetModified() {
        super.resetModified();
        policies.resetModified();
    }

    /**
     * Generates no delete commands for the list itself.
     */
    @Override
    public void generateDelete(Vector lines) {
    }

    @Override
    public void generateDelta(ConfigObject z, Vector lines) {
        if (z != null && !(z instanceof IkePolicyList2)) {
            throw new IllegalArgumentException();
        }
        IkePolicyList2 o = (IkePolicyList2) z;
        policies.generateDelta(o == null ? null : o.policies, lines);
    }
}

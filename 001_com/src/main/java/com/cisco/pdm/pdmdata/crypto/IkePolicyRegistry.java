package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The IKEv2 policies ("crypto ikev2 policy"), keyed by priority, with the device-dependent
 * default policies that populateDefaults adds.
 */
public class IkePolicyRegistry extends KeyedCollection<IkeV2Proposal> {

    /**
     * Default policies, cloned into the registry by populateDefaults(). Each name gives the
     * priority, then the encryption value; every default also uses DH group 5.
     */
    static final IkeV2Proposal p40e0 = createDefault(40, 0);
    static final IkeV2Proposal p30e1 = createDefault(30, 1);
    static final IkeV2Proposal p20e2 = createDefault(20, 2);
    static final IkeV2Proposal p10e3 = createDefault(10, 3);
    static final IkeV2Proposal p1e4 = createDefault(1, 4);
    static final IkeV2Proposal p20e0 = createDefault(20, 0);
    static final IkeV2Proposal p10e1 = createDefault(10, 1);
    static final IkeV2Proposal p1e2 = createDefault(1, 2);

    private static IkeV2Proposal createDefault(int priority, int encryption) {
        IkeV2Proposal p = new IkeV2Proposal(priority);
        p.setEncryptionValue(encryption);
        p.getDhGroupList().add("5");
        return p;
    }

    /**
     * Adds a policy parsed from the configuration.
     */
    public void addProposal(IkeV2Proposal p) {
        addEntry(p);
    }

    /**
     * Adds the default policies supported by the device, as clones of the templates.
     */
    public void populateDefaults() {
        if (getFirewall().getConfigRoot().supportsVpn()) {
            if (getFirewall().supportsFeature(23)) {
                if (getFirewall().supportsFeature(473)) {
                    addEntry((IkeV2Proposal) p1e2.clone());
                    addEntry((IkeV2Proposal) p10e1.clone());
                    addEntry((IkeV2Proposal) p20e0.clone());
                } else {
                    addEntry((IkeV2Proposal) p1e4.clone());
                    addEntry((IkeV2Proposal) p10e3.clone());
                    addEntry((IkeV2Proposal) p20e2.clone());
                }
            }
            if (!getFirewall().supportsFeature(473)) {
                addEntry((IkeV2Proposal) p30e1.clone());
            }
        }
        addEntry((IkeV2Proposal) p40e0.clone());
    }

    @Override
    protected Map<String, IkeV2Proposal> createMap() {
        // Insertion order is kept, so entries iterate in the order they were added.
        return new LinkedHashMap<String, IkeV2Proposal>();
    }
}

/*
 * Keeps DNS settings in two ElementContainer slots, a BoundedSet of domain lookups and a
 * TypedCollection of DnsServerGroup objects, each fetched by the index that add returned. The
 * group collection starts with the DEFAULT_NAME group, and refreshServers restores that group if
 * it is missing.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.BoundedSet;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class DnsConfig extends ElementContainer {
    public static final String DEFAULT_NAME = "DefaultDNS";
    private int defaultDomainIndex;

    /**
     * Field initializers run right after super(parent), so this slot is added before the group
     * collection that the constructor adds.
     */
    private int domainLookupIndex = add(new BoundedSet("dns domain-lookup"));

    public DnsConfig(ValidatorBase parent) {
        super(parent);
        DnsServerGroup defGroup = new DnsServerGroup("DefaultDNS");
        TypedCollection tc = new TypedCollection(defGroup.getClass());
        tc.add(defGroup);
        this.defaultDomainIndex = add(tc);
    }

    public BoundedSet getDomainLookup() {
        return (BoundedSet) get(this.domainLookupIndex);
    }

    public TypedCollection getDefaultDomain() {
        return (TypedCollection) get(this.defaultDomainIndex);
    }

    /**
     * The DefaultDNS server group always exists (the DNS panel never deletes it); it is added
     * again when the group collection no longer holds it.
     */
    public void refreshServers() {
        if (getDefaultDomain().get(DEFAULT_NAME) == null) {
            getDefaultDomain().add(new DnsServerGroup(DEFAULT_NAME));
        }
    }
}

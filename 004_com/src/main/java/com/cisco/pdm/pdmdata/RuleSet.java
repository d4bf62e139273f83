/*
 * Holds the NAT PoolGroup objects of one Interface, keyed by each group's object key, and answers
 * address queries over their GlobalPoolEntry items. mergeFrom brings this set in line with an
 * edited copy. It asks the parent FirewallConfig to apply or withdraw each pool across interfaces
 * as groups are added or dropped.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TokenComparator;

import java.util.Enumeration;
import java.util.Vector;

/**  Rule sets are collections of PoolGroup objects */

public class RuleSet extends TokenComparator {

/**************************************************************************************/

private Interface owner;

/**************************************************************************************/

public RuleSet(Interface owner) {
    super(owner);
    this.owner = owner;
}

//------------------------------------------------------------------------------
// ValidatorBase methods
//------------------------------------------------------------------------------

public boolean equals(Object other) {
    if((other == null) || !(other instanceof RuleSet)) return false;
    RuleSet o = (RuleSet)other;
    // Two sets are equal only when their owning interfaces share a nameIf and their contents are
    // equal.
    return (owner.getNameIf().equals(o.owner.getNameIf()) && super.equals(o));
}

public int compare(Object src, Object tgt) {
    return super.compareTokens(src, tgt, 1);
}

public void mergeFrom(RuleSet source) {
    // First pass: groups missing from the source are withdrawn through the firewall and removed
    // with the enumerator's removeCurrent while iterating.
    FirewallConfig firewall = getParentNode();
    HashCollection.HashEnumerator iter = valueEnumerator();
    while(iter.hasMoreElements()) {
        PoolGroup group = (PoolGroup)iter.nextElement();
        if(!source.containsKey(group.getObjectKey())) {
            firewall.applyPoolFromInterfaces(group, group.getOwner());
            iter.removeCurrent();
        }
    }
    // Second pass: only modified source groups are taken. One with a matching key replaces the
    // existing group, while a new one is added and then applied through the firewall; unmodified
    // source groups are left alone.
    iter = source.valueEnumerator();
    while(iter.hasMoreElements()) {
        PoolGroup group = (PoolGroup)iter.nextElement();
        if(group.isModified()) {
            PoolGroup matching = (PoolGroup)get(group.getObjectKey());
            if(matching != null) {
                removeObject(matching);
                add(group);
            } else {
                add(group);
                firewall.applyPoolToInterfaces(group, group.getOwner());
            }
        }
    }
}

/**
 * Every contained group gets the new owner too, so groups and set agree.
 */
public void setOwner(Interface owner) {
    this.owner = owner;
    Enumeration iter = valueEnumerator();
    while(iter.hasMoreElements())
        ((PoolGroup)iter.nextElement()).setOwner(owner);
}

//------------------------------------------------------------------------------
// NAT/PAT methods
//------------------------------------------------------------------------------

public PoolGroup getRuleByIndex(int index) {
    // Builds a temporary PoolGroup only to compute the key for this owner and index.
    return(PoolGroup)get(new PoolGroup(owner, index).getObjectKey());
}

public PoolGroup getOrCreateRule(int index) {
    PoolGroup group = getRuleByIndex(index);
    if(group == null) {
        // A missing group is created and added, so repeated calls with one index return the same
        // object.
        group = new PoolGroup(owner, index);
        add(group);
    }
    return group;
}

/**
 * Returns the first match in enumeration order. When localOnly is false and a pool with a positive
 * PAT type covers the interface's own address, it returns a single-address entry for that address
 * instead of null.
 */
public GlobalPoolEntry findMatch(GlobalPoolEntry pool, boolean localOnly) {
    Enumeration iter = valueEnumerator();
    while(iter.hasMoreElements()) {
        PoolGroup group = (PoolGroup)iter.nextElement();
        GlobalPoolEntry match = group.findMatching(pool);
        if(match != null) return match;
    }
    if((localOnly == false) && (pool.getPatType() > 0) &&
       (owner.ipAddress != null) && pool.containsAddress(owner.ipAddress))
        return new GlobalPoolEntry(-2, owner.ipAddress, owner.ipAddress, owner.ipMask, false);
    return null;
}

public int collectMatchesByAddress(IpAddress addr, SubnetMask mask, Vector result) {
    // The result vector may already hold items, so the starting size lets the method return only
    // how many it added, for example 2 when the vector grows from 3 to 5.
    int nhits = result.size();
    GlobalPoolEntry pool = new GlobalPoolEntry(-4, addr, addr.broadcast(mask), mask, false);
    Enumeration iter = valueEnumerator();
    while(iter.hasMoreElements()) {
        PoolGroup group = (PoolGroup)iter.nextElement();
        group.collectMatching(pool, result);
    }
    return result.size() - nhits;
}

/**
 * Same query as collectMatchesByAddress, but it collects each whole group that contains a match
 * rather than the matching entries.
 */
public int collectRulesByAddress(IpAddress addr, SubnetMask mask, Vector result) {
    int nhits = result.size();
    GlobalPoolEntry pool = new GlobalPoolEntry(-4, addr, addr.broadcast(mask), mask, false);
    Enumeration iter = valueEnumerator();
    while(iter.hasMoreElements()) {
        PoolGroup group = (PoolGroup)iter.nextElement();
        if(group.containsMatching(pool)) result.addElement(group);
    }
    return result.size() - nhits;
}

/**************************************************************************************/

}

/*
 * Finds or adds static NAT rules on a firewall, first turning plain network objects into named
 * objects. An unnamed endpoint reuses a firewall object only if it has the generated name and the
 * same kind, address and mask. Otherwise it gets a new object under a unique name. New rules and
 * new objects are queued in two lists until releaseAll calls process() on each and clears them, or
 * reset drops them unprocessed.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;

import java.util.ArrayList;

public class NetworkObjectRegistry {

    /**
     * Rules added by createObject, held until releaseAll or reset.
     */
    private ArrayList<ManualNatRule> pendingObjects = new ArrayList<>();
    private ArrayList<NetworkObject2> createdObjects = new ArrayList<>();
    private Firewall dataSource;

    public NetworkObjectRegistry(Firewall dataSource) {
        this.dataSource = dataSource;
    }

    public void releaseAll() {
        for (ManualNatRule o : pendingObjects) {
            // Pending rules are processed before any created objects.
            o.process();
        }
        for (NetworkObject2 o : createdObjects) {
            o.process();
        }
        pendingObjects.clear();
        createdObjects.clear();
    }

    /**
     * Drops the pending rules and created objects without processing them (the wizard needs no
     * NAT exemption after all).
     */
    public void reset() {
        pendingObjects.clear();
        createdObjects.clear();
    }

    public ManualNatRule createObject(AbstractNetworkObject src, AbstractNetworkObject dst, FirewallInterface in, FirewallInterface out) {
        // Both endpoints are resolved before the rule is added, which may queue new named objects
        // as a side effect.
        ManualNatRule answer = dataSource.getXlateRuleList().addStaticRule(resolveObject(src), resolveObject(dst), in, out);

        pendingObjects.add(answer);

        return answer;
    }

    public ManualNatRule findObject(AbstractNetworkObject src, AbstractNetworkObject dst, FirewallInterface in, FirewallInterface out) {
        // Although only a lookup, resolving the endpoints here can still add new objects to
        // createdObjects.
        return dataSource.getXlateRuleList().findMatchingRule(resolveObject(src), resolveObject(dst), in, out);
    }

    private AbstractNetworkObject resolveObject(AbstractNetworkObject x) {
        // Any-objects and objects that already carry a name pass through unchanged.
        if (x.isAny()) return x;

        if (x.getName2() != null) return x;

        // Assumes every unnamed, non-any object is a NetworkObject; another subtype would throw
        // ClassCastException here.
        NetworkObject y = (NetworkObject) x;

        NetworkObject2 z = findExistingObject(y);

        if (z == null) {
            String objName = uniqueObjectName(y);

            z = new NetworkObject2(objName, y.getHost(), y.getMask());

            createdObjects.add(z);
        }

        return z;
    }

    private String buildObjectName(NetworkObject x) {
        String name = "NETWORK_OBJ_" + x.getHost().toString();

        if (x.getTypeFlags() == 4) {
            name = name + "_" + x.getMask().getPrefixLength();
        }

        return name;
    }

    // Appends the first free numeric suffix when the base name is already taken
    private String uniqueObjectName(NetworkObject x) {
        String name = buildObjectName(x);

        if (dataSource.getPrimaryBlocks().findByName(name) == null) return name;

        // Suffixes start at 0: if NAME is taken but NAME_0 is free, NAME_0 is returned. The loop
        // has no bound and ends only when a free name is found.
        int i = 0;

        while (true) {
            String nextName = name + "_" + i;

            if (dataSource.getPrimaryBlocks().findByName(nextName) == null) return nextName;

            i++;
        }
    }

    private NetworkObject2 findExistingObject(NetworkObject x) {
        String name = buildObjectName(x);

        NetworkObject2 existing = dataSource.getPrimaryBlocks().findByName(name);

        if (existing == null) return null;

        // An object found under the name but with another address or mask is not reused, so
        // uniqueObjectName will pick a suffixed name instead.
        if (matchesObject(existing, x)) return existing;

        else return null;
    }

    private boolean matchesObject(NetworkObject2 y, NetworkObject x) {
        // Both objects must be hosts, or both networks, before address and mask are compared; any
        // other kind of y never matches.
        if (y.isHost()) {
            if (!x.isHost()) return false;

            return y.getHost().sameAddress(x.getHost()) && y.getMask().sameMaskAs(x.getMask());
        } else if (y.isNetwork()) {
            if (!x.isNetwork()) return false;

            return y.getHost().sameAddress(x.getHost()) && y.getMask().sameMaskAs(x.getMask());
        }

        return false;
    }

}

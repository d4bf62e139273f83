/*
 * Holds the space-separated address pool names for one interface, or for no interface, and turns
 * them into address-pool commands. The names live in one string. The setters and the add and
 * remove methods rebuild that string and call propagateModified when it changes, while
 * validatePoolName and hasPoolName read it back as a word set. diffAgainst and collectChanges emit
 * the add and "no" commands, with any interface wrapped in parentheses. findObjectUsage reports
 * the owning tunnel group when one of the pools is referenced.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Storage for address pools.
 */
public class AddressPool
    extends ValidatorBase
    implements ObjectUsageFinder {

    private String interfaceName;
    private String poolNames;

    /**
     * An empty interface name is stored as null, so both forms give the same key "" and the same
     * commands without an interface.
     */
    public AddressPool(String interfaceName) {
        if ((interfaceName != null) && (interfaceName.length() == 0))
            interfaceName = null;
        this.interfaceName = interfaceName;
    }

    AddressPool() {
    }

    /**
     * Copies the parent's object name so that messages from this node carry the parent's command
     * header.
     */
    public void setParent2(DataObject node) {
        super.setParent2(node);
        if (node instanceof ValidatorBase) {
            setObjectName(((ValidatorBase)node).getObjectName());
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AddressPool)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        AddressPool that = (AddressPool)obj;
        return equalsNullSafe(that.interfaceName, this.interfaceName) && equalsNullSafe(that.poolNames, this.poolNames);
    }

    /**
     * Hashes only the interface key, so objects that are equal share an interface name and
     * therefore a hash, even when their pool lists differ.
     */
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    public String getObjectKey() {
        return (interfaceName == null) ? "" : interfaceName;
    }

    public void collectChanges(Vector messages) {
        addNewMessage(messages, "no address-pool " + getInterfaceQualifier() + ' ' + poolNames);
    }

    public void diffAgainst(ValidatorBase base, Vector messages) {
        if (base != null && !(base instanceof AddressPool))
            throw new IllegalArgumentException();

        // With no base, the pools are compared against a fresh object whose pool list is null, so
        // any pools that are set are emitted as new.
        AddressPool that = (base == null) ? new AddressPool("dummy") : (AddressPool)base;

        compareStrings(messages, that.poolNames, this.poolNames, "address-pool " + getInterfaceQualifier() + " {0}", null, true);
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getPoolNames() {
        return poolNames;
    }

    public void setPoolNames(String poolNames) {
        // The limit counts distinct words because the names go into a Set, so "a b a" counts as
        // two; seven distinct names throw before anything changes.
        Set p = TunnelGroup.splitWords(poolNames);
        if (poolNames != null && p.size() > TunnelGroup2.MAX_ADDRESS_POOLS)
            throw new IllegalArgumentException();

        // Blank input such as "  " is stored as null, the same as an empty list.
        if (poolNames != null && poolNames.trim().length() == 0)
            poolNames = null;

        if (!equalsNullSafe(this.poolNames, poolNames)) {
            this.poolNames = poolNames;
            propagateModified();
        }
    }

    public void addPoolName(String poolName) {
        poolName = poolName.trim();
        // Rejects a name that is already present, or any new name when six are stored; a null
        // argument fails at trim.
        if (validatePoolName(poolName) != 0)
            throw new IllegalArgumentException();

        if (poolNames == null) {
            poolNames = poolName;
        } else {
            poolNames = poolNames + ' ' + poolName;
        }
        propagateModified();
    }

    /**
     * Drops every token equal to the name and rejoins the rest with single spaces; for example "a
     * b a" minus "a" becomes "b", and removing the only name leaves null. propagateModified runs
     * once per matching token and not at all when nothing matches.
     */
    public void removePoolName(String poolName) {
        if (poolNames == null)
            return;

        String newPoolNames = null;
        StringTokenizer tok = new StringTokenizer(poolNames, " ");
        while (tok.hasMoreTokens()) {
            String s = tok.nextToken();
            if (s.equals(poolName)) {
                propagateModified();
            } else {
                if (newPoolNames == null) {
                    newPoolNames = s;
                } else {
                    newPoolNames = newPoolNames + ' ' + s;
                }
            }
        }

        poolNames = newPoolNames;
    }

    public boolean hasPoolName(String poolName) {
	return TunnelGroup.splitWords(poolNames).contains(poolName);
    }

    public int validatePoolName(String poolName) {
	Set pools = TunnelGroup.splitWords(poolNames);

	int result = 0;
	// The duplicate check comes first, so an existing name reports ENTRY_EXISTS even when the list
	// is full.
	if (pools.contains(poolName))
	    result = TunnelGroup2.ENTRY_EXISTS;
	else if (pools.size() == TunnelGroup2.MAX_ADDRESS_POOLS)
	    result = TunnelGroup2.ENTRY_LIMIT_REACHED;

	return result;
    }

    private String getInterfaceQualifier() {
        // For example "outside" gives "(outside)", and a blank name gives an empty qualifier.
        return isBlank(interfaceName) ? "" : ('(' + interfaceName + ')');
    }

    public void findObjectUsage(int objectType, String name, Vector result) {
        Set pools = TunnelGroup.splitWords(poolNames);
        switch (objectType) {
        case 6:
            if (pools.contains(name)) {
                ObjectUsage u = new ObjectUsage();
                // The ancestor three steps up the parent chain is cast to TunnelGroup, and its
                // name labels the usage.
                u.setUsage(this, "tunnel group " +  ((TunnelGroup)getParent2().getParent2().getParent2()).getTunnelGroupName());
                result.add(u);
            }
            break;
        }
    }
}

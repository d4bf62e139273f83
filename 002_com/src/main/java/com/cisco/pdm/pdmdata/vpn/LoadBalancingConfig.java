/*
 * Holds the VPN load-balancing settings as plain fields and turns them into commands under the
 * "vpn load-balancing" mode. Each setter marks the object modified only when the value really
 * changes. generateDelta compares against an older copy, or a fresh one built from this object
 * when there is none. It emits one delta per setting in a fixed order: interfaces, cluster
 * addresses, port, key and encryption, NAT addresses, priority, redirect-fqdn, and participate
 * last. An unset priority is resolved through priorityMap, keyed by the firewall's config mode,
 * before the comparison. generateDelete emits nothing.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.HashMap;
import java.util.Vector;

/**
 * Load-balancing configuration object.
 *
 */
public class LoadBalancingConfig extends AbstractDMObject
{
    public static final int DEFAULT_PRIORITY = 1;

    public static final int MAX_CLUSTER_KEY_TYPE = 10;
    public static final int DEFAULT_KEY_TYPE = 4;

    public static final int MAX_KEY_LENGTH = 16;

    public static final int DEFAULT_CLUSTER_PORT = 9023;
    public static final String OUTSIDE_INTERFACE = "outside";
    public static final String INSIDE_INTERFACE = "inside";

    /**
     * Sentinel for "no priority set", also returned by lookupPriority when a key has no entry.
     */
    public static final int UNSET = -1;

    private boolean participate = false;
    private IpAddress primaryClusterIp = null;
    private IpAddress secondaryClusterIp = null;
    private int clusterPort = DEFAULT_CLUSTER_PORT;
    private boolean redirectFqdn = false;
    private boolean clusterEncryption = false;
    private String clusterKey = "";
    private int clusterKeyType = 0;         // 0 - set the key value; > 0 set the key value and type
    private IpAddress primaryNatAddress = null;
    private IpAddress secondaryNatAddress = null;
    private int priority = UNSET;           // vpn lb priority
    private String publicInterface = OUTSIDE_INTERFACE; // vpn lb public interface
    private String privateInterface = INSIDE_INTERFACE; // vpn lb private interface

    /**
     * Maps a config mode or model key to its default load-balancing priority, filled per instance
     * by initPriorityMap.
     */
    private HashMap<Integer, Integer> priorityMap = new HashMap<>();

    public LoadBalancingConfig(AbstractDMObject model)
    {
        super(model);
        // The map must be filled in the constructor because getDefaultPriority, which
        // generateDelta calls, reads it.
        initPriorityMap();
    }

    public boolean isParticipate()
    {
        return participate;
    }

    public void setParticipate(boolean participate)
    {
        if (this.participate != participate) {
            this.participate = participate;
            setModified();
        }
    }

    public IpAddress getPrimaryClusterIp()
    {
        return primaryClusterIp;
    }

    /**
     * Nothing changes when both values are null or the addresses match by equalsAddress. A change
     * from null to an address, from an address to null, or between different addresses stores the
     * new value and marks the object modified.
     */
    public void setPrimaryClusterIp(IpAddress primaryClusterIp)
    {
        if (this.primaryClusterIp == null) {
            if (primaryClusterIp == null)
                return;
        } else if (primaryClusterIp != null && this.primaryClusterIp.equalsAddress(primaryClusterIp))
            return;

        this.primaryClusterIp = primaryClusterIp;
        setModified();
    }

    public IpAddress getSecondaryClusterIp()
    {
        return secondaryClusterIp;
    }

    public void setSecondaryClusterIp(IpAddress secondaryClusterIp)
    {
        if (this.secondaryClusterIp == null) {
            if (secondaryClusterIp == null)
                return;
        } else if (secondaryClusterIp != null && this.secondaryClusterIp.equalsAddress(secondaryClusterIp))
            return;

        this.secondaryClusterIp = secondaryClusterIp;
        setModified();
    }

    public int getClusterPort()
    {
        return clusterPort;
    }

    public void setClusterPort(int clusterPort)
    {
        if (this.clusterPort != clusterPort) {
            this.clusterPort = clusterPort;
            setModified();
        }
    }

    public boolean isRedirectFqdn()
    {
        return redirectFqdn;
    }

    public void setRedirectFqdn(boolean redirectFqdn)
    {
        if (this.redirectFqdn != redirectFqdn) {
            this.redirectFqdn = redirectFqdn;
            setModified();
        }
    }

    public boolean isClusterEncryption()
    {
        return clusterEncryption;
    }

    public void setClusterEncryption(boolean clusterEncryption)
    {
        if (this.clusterEncryption != clusterEncryption) {
            this.clusterEncryption = clusterEncryption;
            setModified();
        }
    }

    public String getClusterKey()
    {
        return clusterKey;
    }

    /**
     * Uses the same null-safe rule as the address setters, but compares keys with String.equals.
     */
    public void setClusterKey(String clusterKey)
    {
        if (this.clusterKey == null) {
            if (clusterKey == null)
                return;
        } else if (clusterKey != null && this.clusterKey.equals(clusterKey))
            return;

        this.clusterKey = clusterKey;
        setModified();
    }

    public int getClusterKeyType()
    {
        return clusterKeyType;
    }

    public void setClusterKeyType(int clusterKeyType)
    {
        if (this.clusterKeyType != clusterKeyType) {
            this.clusterKeyType = clusterKeyType;
            setModified();
        }
    }

    public IpAddress getPrimaryNatAddress()
    {
        return primaryNatAddress;
    }

    public void setPrimaryNatAddress(IpAddress primaryNatAddress)
    {
        if (this.primaryNatAddress == null) {
            if (primaryNatAddress == null)
                return;
        } else if (primaryNatAddress != null && this.primaryNatAddress.equalsAddress(primaryNatAddress))
            return;

        this.primaryNatAddress = primaryNatAddress;
        setModified();
    }

    public IpAddress getSecondaryNatAddress()
    {
        return secondaryNatAddress;
    }

    public void setSecondaryNatAddress(IpAddress secondaryNatAddress)
    {
        if (this.secondaryNatAddress == null) {
            if (secondaryNatAddress == null)
                return;
        } else if (secondaryNatAddress != null && this.secondaryNatAddress.equalsAddress(secondaryNatAddress))
            return;

        this.secondaryNatAddress = secondaryNatAddress;
        setModified();
    }

    public int getPriority() { return priority; }

    public void setPriority(int priority)
    {
        if (this.priority != priority) {
            this.priority = priority;
            setModified();
        }
    }

    /**
     * Assigns the priority directly without setModified, unlike setPriority, so on its own it does
     * not make generateDelta emit anything.
     */
    public void setPriorityFromKey(int configKey) { priority = lookupPriority(configKey); }

    /**
     * Returns UNSET when the firewall's current config mode has no entry in the map.
     */
    public int getDefaultPriority()
    {
        return lookupPriority(Firewall.getInstance().getConfigMode());
    }

    /**
     * A key that is missing gives UNSET (-1) rather than a null unboxing.
     */
    public int lookupPriority(int key)
    {
        Integer value = priorityMap.get(key);
        return (value == null) ? UNSET : value;
    }

    /**
     * Initializes the map from a config mode key (defined in Firewall) to its
     * default load-balancing priority.
     */
    private void initPriorityMap()
    {
        // Several keys share the value 10; a later put replaces an earlier one for an equal key.
        priorityMap.put(Firewall.MODE_DEFAULT, 1);
        priorityMap.put(Firewall.MODE_ZONE, 2);
        priorityMap.put(Firewall.MODE_BASE, 5);
        priorityMap.put(Firewall.asaModelIdA, 7);
        priorityMap.put(Firewall.asaModelIdB, 8);

        priorityMap.put(Firewall.MODE_X, 10);
        priorityMap.put(Firewall.MODE_MIN, 10);
        priorityMap.put(Firewall.asaModelIdC, 10);
        priorityMap.put(Firewall.asaModelIdD, 10);
        priorityMap.put(Firewall.asaModelIdE, 10);

        priorityMap.put(Firewall.MODE_RANGE_START, 10);
        priorityMap.put(Firewall.asa5580ModelId, 10);
        priorityMap.put(Firewall.asa5580ModelIdB, 10);
        priorityMap.put(Firewall.asa5580ModelIdC, 10);
        priorityMap.put(Firewall.MODE_RANGE_END, 10);
    }

    public String getPublicInterface()
    {
        return publicInterface;
    }

    public void setPublicInterface(String publicInterface)
    {
        if (this.publicInterface == null) {
            if (publicInterface == null)
                return;
        } else if (publicInterface != null && this.publicInterface.equals(publicInterface))
            return;

        this.publicInterface = publicInterface;
        setModified();
    }

    public String getPrivateInterface()
    {
        return privateInterface;
    }

    public void setPrivateInterface(String privateInterface)
    {
        if (this.privateInterface == null) {
            if (privateInterface == null)
                return;
        } else if (privateInterface != null && this.privateInterface.equals(privateInterface))
            return;

        this.privateInterface = privateInterface;
        setModified();
    }

    //
    // AbstractDMObject overrides
    //

    @Override
    public Object clone()
    {
        // The addresses are cloned so that changing one through the copy does not change the
        // original.
        LoadBalancingConfig object = (LoadBalancingConfig) super.clone();
        if (primaryClusterIp != null)
            object.primaryClusterIp = (IpAddress) primaryClusterIp.clone();
        if (secondaryClusterIp != null)
            object.secondaryClusterIp = (IpAddress) secondaryClusterIp.clone();
        if (primaryNatAddress != null)
            object.primaryNatAddress = (IpAddress) primaryNatAddress.clone();
        if (secondaryNatAddress != null)
            object.secondaryNatAddress = (IpAddress) secondaryNatAddress.clone();
        return object;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object != null && object instanceof LoadBalancingConfig) {
            LoadBalancingConfig other = (LoadBalancingConfig) object;
            return (participate == other.participate)
                && (equalsNullable(primaryClusterIp, other.getPrimaryClusterIp()))
                && (equalsNullable(secondaryClusterIp, other.getSecondaryClusterIp()))
                && (clusterPort == other.getClusterPort())
                && (isRedirectFqdn() == other.isRedirectFqdn())
                && (equalsNullable(clusterKey, other.getClusterKey()))
                && (clusterEncryption == other.isClusterEncryption())
                && (equalsNullable(primaryNatAddress, other.getPrimaryNatAddress()))
                && (equalsNullable(secondaryNatAddress, other.getSecondaryNatAddress()))
                && (getPriority() == other.getPriority())
                && (publicInterface.equals(other.getPublicInterface()))
                && (privateInterface.equals(other.getPrivateInterface()));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Load balancing emits no delete commands; removing it has to go through generateDelta.
     */
    @Override
    public void generateDelete(Vector<CliCommand> commands)
    {
    }

    @Override
    public void generateDelta(AbstractDMObject old, Vector<CliCommand> commands)
    {
        if (old != null && ! (old instanceof LoadBalancingConfig))
            throw new IllegalArgumentException();
        // Without an old object, the baseline is a new config built from this one, whose fields
        // start at the defaults: not participating, port 9023, empty key, outside and inside
        // interfaces, and UNSET priority.
        LoadBalancingConfig oldObj = old != null ? (LoadBalancingConfig) old : new LoadBalancingConfig(this);
        // Nothing is emitted unless a setter recorded a real change.
        if (!isModified())
            return;

        setModeCommand("vpn load-balancing");

        addStringDeltaSimple(commands, oldObj.publicInterface, publicInterface, "interface lbpublic {0}", "no interface lbpublic");
        addStringDeltaSimple(commands, oldObj.privateInterface, privateInterface, "interface lbprivate {0}", "no interface lbprivate");

        // The two addresses are compared and sent as one argument, joined by a space when both are
        // set. With only the secondary address set, it is sent alone.
        if (!equalsNullable(primaryClusterIp, oldObj.primaryClusterIp) || !equalsNullable(secondaryClusterIp, oldObj.secondaryClusterIp)) {
            String newIp = null, oldIp = null;
            if (primaryClusterIp != null)
                newIp = ipToString(primaryClusterIp);
            if (secondaryClusterIp != null) {
                if (newIp == null)
                    newIp = ipToString(secondaryClusterIp);
                else
                    newIp += ' ' + ipToString(secondaryClusterIp);
            }
            if (oldObj.primaryClusterIp != null)
                oldIp = ipToString(oldObj.primaryClusterIp);
            if (oldObj.secondaryClusterIp != null) {
                if (oldIp == null)
                    oldIp = ipToString(oldObj.secondaryClusterIp);
                else
                    oldIp += ' ' + ipToString(oldObj.secondaryClusterIp);
            }
            addStringDeltaSimple(commands, oldIp, newIp, "cluster ip address {0}", "no cluster ip address");
        }
        // The ports are compared as text, so an unchanged 9023 yields two equal strings.
        addStringDeltaSimple(commands, String.valueOf(oldObj.clusterPort), String.valueOf(clusterPort), "cluster port {0}", "no cluster port");

        // Both branches put the key type before the key. Type 8 with key "k1" gives "cluster
        // key 8 k1", and type 0 gives "cluster key k1".
        if (! clusterEncryption) { // if disabled, remove encryption first, then update the key
            addFlagDeltaSimple(commands, oldObj.clusterEncryption, clusterEncryption, "cluster encryption");
            addStringDeltaSimple(commands, oldObj.clusterKey, clusterKey, "cluster key " + ((clusterKeyType > 0) ? clusterKeyType + " " : "") + "{0}", "no cluster key");
        } else { // if enabled, set the key first then enable encryption
            addStringDeltaSimple(commands, oldObj.clusterKey, clusterKey, "cluster key " + ((clusterKeyType > 0) ? clusterKeyType + " " : "") + "{0}", "no cluster key");
            addFlagDeltaSimple(commands, oldObj.clusterEncryption, clusterEncryption, "cluster encryption");
        }

        // The NAT addresses are joined the same way as the cluster addresses and sent as one "nat"
        // argument.
        if (!equalsNullable(primaryNatAddress, oldObj.primaryNatAddress) || !equalsNullable(secondaryNatAddress, oldObj.secondaryNatAddress)) {
            String newIp = null, oldIp = null;
            if (primaryNatAddress != null)
                newIp = ipToString(primaryNatAddress);
            if (secondaryNatAddress != null) {
                if (newIp == null)
                    newIp = ipToString(secondaryNatAddress);
                else
                    newIp += ' ' + ipToString(secondaryNatAddress);
            }
            if (oldObj.primaryNatAddress != null)
                oldIp = ipToString(oldObj.primaryNatAddress);
            if (oldObj.secondaryNatAddress != null) {
                if (oldIp == null)
                    oldIp = ipToString(oldObj.secondaryNatAddress);
                else
                    oldIp += ' ' + ipToString(oldObj.secondaryNatAddress);
            }
            addStringDeltaSimple(commands, oldIp, newIp, "nat {0}", "no nat");
        }

        // Each UNSET side is replaced by the default for the current config mode, so two unset
        // priorities resolve to the same number.
        int oldPriority = oldObj.getPriority();
        if (oldPriority == UNSET)
            oldPriority = oldObj.getDefaultPriority();
        int newPriority = getPriority();
        if (newPriority == UNSET)
            newPriority = getDefaultPriority();
        // A priority that is still UNSET after the lookup is passed as an empty string.
        addStringDeltaSimple(commands,
                (oldPriority == UNSET) ? "" : String.valueOf(oldPriority),
                (newPriority == UNSET) ? "" : String.valueOf(newPriority),
                "priority {0}", "no priority");

        // A change to redirect-fqdn is written as an explicit enable or "no" line.
        if (oldObj.isRedirectFqdn() != isRedirectFqdn()) {
            addLineDelta(commands, isRedirectFqdn() ? "redirect-fqdn enable" : "no redirect-fqdn");
        }

        // Participation is handled last, after all the cluster settings it depends on have been
        // sent.
        addFlagDeltaSimple(commands, oldObj.isParticipate(), participate, "participate");
    }
}

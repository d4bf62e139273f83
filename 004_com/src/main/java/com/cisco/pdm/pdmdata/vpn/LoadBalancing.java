/*
 * Holds the VPN load-balancing settings of one device: cluster address and port, encryption flag
 * and shared key, NAT address, priority, and the public and private interface names. It writes the
 * commands that bring a base configuration in line with these settings. Each setter calls
 * propagateModified only on a real change, and treats two nulls as equal. Default priorities come
 * from a string-keyed table built in the constructor and indexed by model or feature-level
 * constants. diffAgainst does nothing unless the object is modified; otherwise it emits interface,
 * cluster, NAT, priority and finally participation commands in a fixed order.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.HashMap;
import java.util.Vector;

public class LoadBalancing extends ValidatorBase {

    public static final int MIN_PRIORITY = 1;
    public static final int MAX_PRIORITY = 10;
    public static final int PRIORITY_STEP = 4;

    /** Shortest shared secret the panel accepts ("between 4 and 16 characters"). */
    public static final int MIN_CLUSTER_KEY_LEN = 4;
    /**
     * Longest shared secret accepted, paired with MIN_CLUSTER_KEY_LEN.
     */
    public static final int CLUSTER_KEY_LENGTH = 16;
    public static final int DEFAULT_CLUSTER_PORT = 9023;

    public static final String DEFAULT_PUBLIC_INTERFACE = "outside";
    public static final String DEFAULT_PRIVATE_INTERFACE = "inside";

    /**
     * Marks a priority that has not been set; new objects start with it.
     */
    public static final int NO_PRIORITY = -1;

    private boolean enabled = false;
    private IpAddress clusterIp = null;
    private int clusterPort = DEFAULT_CLUSTER_PORT;
    private boolean clusterEncrypted = false;
    private String clusterKey = "";
    private IpAddress natAddress = null;
    private int priority = NO_PRIORITY;

    private String publicInterface = DEFAULT_PUBLIC_INTERFACE;
    private String privateInterface = DEFAULT_PRIVATE_INTERFACE;

    /**
     * Maps String.valueOf of a model or feature-level constant to the decimal text of its default
     * priority. It is filled once by initPriorityMap.
     */
    private HashMap priorityMap = new HashMap();

    public LoadBalancing(ValidatorBase parent) {
        super(parent);

        // The table must be filled here, because lookupPriority and getDefaultPriority read it and
        // return MIN_PRIORITY for any missing key.
        initPriorityMap();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            propagateModified();
        }
    }

    public IpAddress getClusterIp() {
        return clusterIp;
    }

    /**
     * Null and non-null count as different values. Two nulls, or two equal addresses, leave the
     * state untouched and signal no modification.
     */
    public void setClusterIp(IpAddress clusterIp) {
        if (this.clusterIp == null) {
            if (clusterIp == null)
                return;
        } else if ((clusterIp != null) && (this.clusterIp.equalsAddress(clusterIp)))
            return;

        this.clusterIp = clusterIp;
        propagateModified();
    }

    public int getClusterPort() {
        return clusterPort;
    }

    public void setClusterPort(int clusterPort) {
        if (this.clusterPort != clusterPort) {
            this.clusterPort = clusterPort;
            propagateModified();
        }
    }

    public boolean isClusterEncrypted() {
        return clusterEncrypted;
    }

    public void setClusterEncrypted(boolean clusterEncrypted) {
        if (this.clusterEncrypted != clusterEncrypted) {
            this.clusterEncrypted = clusterEncrypted;
            propagateModified();
        }
    }

    public String getClusterKey() {
        return clusterKey;
    }

    public void setClusterKey(String clusterKey) {
        if (this.clusterKey == null) {
            if (clusterKey == null)
                return;
        } else if ((clusterKey != null) && (this.clusterKey.equals(clusterKey)))
            return;

        this.clusterKey = clusterKey;
        propagateModified();
    }

    public IpAddress getNatAddress() {
        return natAddress;
    }

    public void setNatAddress(IpAddress natAddress) {
        if (this.natAddress == null) {
            if (natAddress == null)
                return;
        } else if ((natAddress != null) && (this.natAddress.equalsAddress(natAddress)))
            return;

        this.natAddress = natAddress;
        propagateModified();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        if (this.priority != priority) {
            this.priority = priority;
            propagateModified();
        }
    }

    /**
     * Assigns the table value for the given kind directly, without the change check and
     * propagateModified that setPriority performs.
     */
    public void updatePriority(int model) {
        priority = lookupPriority(model);
    }

    /**
     * Uses the model feature level reported by AppContext's device; a level missing from the table
     * yields MIN_PRIORITY, which is 1.
     */
    public int getDefaultPriority() {
        return lookupPriority(AppContext.getDevice().getModelFeatureLevel());
    }

    /**
     * Keys are stored as strings, so the int is converted with String.valueOf before the lookup,
     * and a hit is parsed back to an int. Example: FEATURE_LEVEL_D gives "7" and so returns 7,
     * while an unknown kind returns 1.
     */
    public int lookupPriority(int featureKind) {
        String defPriority = "";
        String s = (String) priorityMap.get(String.valueOf(featureKind));

        if (s == null) {
            return MIN_PRIORITY;
        }

        return Integer.parseInt(s);
    }

    /**
     * Model kinds and feature levels share one table. Entries are put in this order, so if two
     * constants had the same value, the later put would win.
     */
    private void initPriorityMap() {
        priorityMap.put(
            String.valueOf(FirewallConfig.MODEL_KIND_A),
            String.valueOf(5));
        priorityMap.put(
            String.valueOf(FirewallConfig.MODEL_KIND_B),
            String.valueOf(6));
        priorityMap.put(
            String.valueOf(FirewallConfig.MODEL_KIND_C),
            String.valueOf(10));

        priorityMap.put(
            String.valueOf(FirewallConfig.FEATURE_LEVEL_A),
            String.valueOf(2));
        priorityMap.put(
            String.valueOf(FirewallConfig.FEATURE_LEVEL_B),
            String.valueOf(5));
        priorityMap.put(
            String.valueOf(FirewallConfig.FEATURE_LEVEL_C),
            String.valueOf(5));
        priorityMap.put(
            String.valueOf(FirewallConfig.FEATURE_LEVEL_D),
            String.valueOf(7));
        priorityMap.put(
            String.valueOf(FirewallConfig.FEATURE_LEVEL_E),
            String.valueOf(8));

    }

    public String getPublicInterface() {
        return publicInterface;
    }

    public void setPublicInterface(String publicInterface) {
        if (this.publicInterface == null) {
            if (publicInterface == null) {
                return;
            }
        } else if ((publicInterface != null) && (this.publicInterface.equals(publicInterface))) {
            return;
        }

        this.publicInterface = publicInterface;
        propagateModified();
    }

    public String getPrivateInterface() {
        return privateInterface;
    }

    public void setPrivateInterface(String privateInterface) {
        if (this.privateInterface == null) {
            if (privateInterface == null) {
                return;
            }
        } else if ((privateInterface != null) && (this.privateInterface.equals(privateInterface))) {
            return;
        }

        this.privateInterface = privateInterface;
        propagateModified();
    }

    // Cloneable interface.
    public Object clone() {
        // The two IP addresses are cloned so that the copy does not share them with this object.
        LoadBalancing dest = (LoadBalancing) super.clone();

        if (clusterIp != null)
            dest.clusterIp = (IpAddress) clusterIp.clone();

        if (natAddress != null)
            dest.natAddress = (IpAddress) natAddress.clone();

        return dest;
    }

    /**
     * Compares every setting field, including priority, using null-aware checks; the priority
     * table is not part of equality.
     */
    public boolean equals(Object an_object) {
        if ((an_object instanceof LoadBalancing) == false)
            return false;

        LoadBalancing lb = (LoadBalancing) an_object;
        return ((enabled == lb.enabled)
            && (clusterIp == null ? lb.getClusterIp() == null : clusterIp.equalsAddress(lb.getClusterIp()))
            && (clusterPort == lb.getClusterPort())
            && (clusterEncrypted == lb.isClusterEncrypted())
            && equalsNullSafe(clusterKey, lb.getClusterKey())
            && (natAddress == null ? lb.getNatAddress() == null : natAddress.equalsAddress(lb.getNatAddress()))
            && (priority == lb.getPriority())
            && equalsNullSafe(publicInterface, lb.getPublicInterface())
            && equalsNullSafe(privateInterface, lb.getPrivateInterface()));

    }

    public void collectChanges(Vector msgs) {
    }

    public void diffAgainst(ValidatorBase another, Vector msgs) {
        if (another != null) {
            if ((another instanceof LoadBalancing) == false) {
                throw new IllegalArgumentException();
            }
        }

        LoadBalancing lb = (LoadBalancing) another;

        // An unmodified object emits nothing at all, even when it differs from the base.
        if (isModified() == false)
            return;

        // The object name is set here, before any message is generated.
        setObjectName("vpn load-balancing");

        compareStringsStrict(
            msgs,
            lb.publicInterface,
            publicInterface,
            "interface lbpublic {0}",
            "no interface lbpublic");
        compareStringsStrict(
            msgs,
            lb.privateInterface,
            privateInterface,
            "interface lbprivate {0}",
            "no interface lbprivate");

        // Addresses are compared as text through ipToString, so absent addresses go through the
        // same string comparison.
        compareStringsStrict(
            msgs,
            ipToString(lb.clusterIp),
            ipToString(clusterIp),
            "cluster ip address {0}",
            "no cluster ip address");
        compareStringsStrict(
            msgs,
            String.valueOf(lb.clusterPort),
            String.valueOf(clusterPort),
            "cluster port {0}",
            "no cluster port");

        // The order depends on the target state. When encryption ends up off, the encryption
        // command comes before the key command. When it ends up on, the key command comes first,
        // so the key is in place before encryption is switched on.
        if (clusterEncrypted == false) {
            compareBooleans(
                msgs,
                lb.clusterEncrypted,
                clusterEncrypted,
                "cluster encryption");
            compareStringsStrict(
                msgs,
                lb.clusterKey,
                clusterKey,
                "cluster key {0}",
                "no cluster key");
        } else {
            compareStringsStrict(
                msgs,
                lb.clusterKey,
                clusterKey,
                "cluster key {0}",
                "no cluster key");
            compareBooleans(
                msgs,
                lb.clusterEncrypted,
                clusterEncrypted,
                "cluster encryption");
        }

        compareStringsStrict(
            msgs,
            ipToString(lb.natAddress),
            ipToString(natAddress),
            "nat {0}",
            "no nat");
        compareStringsStrict(
            msgs,
            String.valueOf(lb.priority),
            String.valueOf(priority),
            "priority {0}",
            "no priority");

        // Participation is emitted last, after all the other settings.
        compareBooleans(msgs, lb.isEnabled(), enabled, "participate");
    }
}

/*
 * Models the vpn load-balancing block: cluster addresses, port, key and encryption, NAT addresses,
 * priority, interfaces, and the participate and redirect-fqdn flags. Each setter changes its field
 * and calls setModified only when the new value differs, comparing IP addresses with isSameAddress
 * and strings with equals. generateDelta compares this object with a basis copy, or with a fresh
 * default instance when none is given, and appends a CLI line for each difference in a fixed order
 * under the vpn load-balancing mode command. A priority left at NOT_SET is resolved through a
 * table of per-model defaults keyed by the global Firewall model.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.HashMap;
import java.util.Vector;

/**
 * VPN load-balancing configuration
 *
 * CLI Mode(s) - vpn load-balancing
 */
public class LoadBalancingConfig extends ConfigObject
{
    public static final int MIN_PRIORITY = 1;
    public static final int MAX_PRIORITY = 10;
    public static final int PRIORITY_FOUR = 4;
    public static final int SIXTEEN = 16;

    public static final int DEFAULT_CLUSTER_PORT = 9023;
    public static final String PUBLIC_INTERFACE_NAME = "outside";
    public static final String PRIVATE_INTERFACE_NAME = "inside";

    /**
     * Marks an unset priority; lookupPriority also returns it for a model that has no entry.
     */
    public static final int NOT_SET = -1;

    /**
     * If true, this device participates in the cluster, otherwise this is
     * set to false.
     */
    private boolean participate = false;

    /**
     * This device's virtual cluster IP address
     */
    private IpAddress clusterIpAddress = null;

    /**
     * This device's virtual cluster secondary IP address
     */
    private IpAddress clusterIpAddressSecondary = null;

    /**
     * This device's cluster port
     */
    private int clusterPort = DEFAULT_CLUSTER_PORT;

    /**
     * This device performs FQDN redirection
     */
    private boolean redirectFqdn = false;

    /**
     * True if the cluster participants encrypt cluster communications
     * false otherwise
     */
    private boolean clusterEncryption = false;

    /**
     * Cluster shared secret
     */
    private String clusterKey = "";

    /**
     * Number written before the cluster key when positive and encryption is off
     */
    private int clusterKeyLength = 0;

    /**
     * This device's NAT address.
     */
    private IpAddress natAddress = null;

    /**
     * This device's secondary NAT address.
     */
    private IpAddress natAddressSecondary = null;

    /**
     * This device's priority within the cluster
     */
    private int priority = NOT_SET;

    /**
     * Public interface name
     */
    private String publicInterface = PUBLIC_INTERFACE_NAME;

    /**
     * Private interface name
     */
    private String privateInterface = PRIVATE_INTERFACE_NAME;

    /**
     * Maps a model id to its default priority; the constructor fills it once, and only
     * lookupPriority reads it.
     */
    private HashMap<Integer, Integer> priorityMap = new HashMap<Integer, Integer>();

    public LoadBalancingConfig(ConfigObject anchor)
    {
        super(anchor);
        // Runs after super(anchor), so the table is ready before any priority lookup on this
        // object.
        initPriorityMap();
    }

    public boolean isParticipate() {
        return participate;
    }

    public void setParticipate(boolean participate) {
        if(this.participate != participate) {
            this.participate = participate;
            setModified();
        }
    }

    public IpAddress getClusterIpAddress() {
        return clusterIpAddress;
    }

    public void setClusterIpAddress(IpAddress clusterIpAddress) {
        // Null-aware comparison: null to null is no change; null to an address, or an address to
        // null, counts as a change and marks the object modified; two non-null addresses are
        // compared with isSameAddress rather than equals.
        if(this.clusterIpAddress == null)
        {
            if(clusterIpAddress == null)
                return;
        }
        else
        {
               if(clusterIpAddress != null && this.clusterIpAddress.isSameAddress(clusterIpAddress))
                    return;
        }

        this.clusterIpAddress = clusterIpAddress;
            setModified();
    }

    public IpAddress getClusterIpAddressSecondary() {
        return clusterIpAddressSecondary;
    }

    public void setClusterIpAddressSecondary(IpAddress clusterIpAddressSecondary) {
        // Uses the same null handling as setClusterIpAddress.
        if(this.clusterIpAddressSecondary == null)
        {
            if(clusterIpAddressSecondary == null)
                return;
        }
        else
        {
               if(clusterIpAddressSecondary != null && this.clusterIpAddressSecondary.isSameAddress(clusterIpAddressSecondary))
                    return;
        }

        this.clusterIpAddressSecondary = clusterIpAddressSecondary;
            setModified();
    }

    public int getClusterPort() {
        return clusterPort;
    }

    public void setClusterPort(int clusterPort) {
        if(this.clusterPort != clusterPort) {
            this.clusterPort = clusterPort;
            setModified();
        }
    }

    public boolean isRedirectFqdn() {
        return redirectFqdn;
    }

    public void setRedirectFqdn(boolean redirectFqdn) {
        if(this.redirectFqdn != redirectFqdn) {
            this.redirectFqdn = redirectFqdn;
            setModified();
        }
    }

    public boolean isClusterEncryption() {
        return clusterEncryption;
    }

    public void setClusterEncryption(boolean clusterEncryption) {
        if(this.clusterEncryption != clusterEncryption) {
            this.clusterEncryption = clusterEncryption;
            setModified();
        }
    }

    public String getClusterKey() {
        return clusterKey;
    }

    public void setClusterKey(String clusterKey) {
        // A null key replacing a non-null one, or the reverse, counts as a change; otherwise
        // String.equals decides.
        if(this.clusterKey == null)
        {
            if(clusterKey == null)
                return;
        }
        else
        {
               if(clusterKey != null && this.clusterKey.equals(clusterKey))
                    return;
        }

        this.clusterKey = clusterKey;
            setModified();
    }

    public int getClusterKeyLength() {
        return clusterKeyLength;
    }

    public void setClusterKeyLength(int clusterKeyLength) {
        // Changing the length marks the object modified, but equals does not compare this field.
        if (this.clusterKeyLength != clusterKeyLength) {
            this.clusterKeyLength = clusterKeyLength;
            setModified();
        }
    }

    public IpAddress getNatAddress() {
        return natAddress;
    }

    public void setNatAddress(IpAddress natAddress) {
        if(this.natAddress == null)
        {
            if(natAddress == null)
                return;
        }
        else
        {
               if(natAddress != null && this.natAddress.isSameAddress(natAddress))
                    return;
        }

        this.natAddress = natAddress;
            setModified();
    }


    public IpAddress getNatAddressSecondary() {
        return natAddressSecondary;
    }

    public void setNatAddressSecondary(IpAddress natAddressSecondary) {
        // Uses the same null handling as the other address setters, written as a single else-if.
        if (this.natAddressSecondary == null) {
            if (natAddressSecondary == null) {
                return;
            }
        } else if (natAddressSecondary != null && this.natAddressSecondary.isSameAddress(natAddressSecondary)) {
            return;
        }
        this.natAddressSecondary = natAddressSecondary;
        setModified();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
            // NOT_SET (-1) is accepted like any other value; in generateDelta it later means the
            // model default is used.
            if(this.priority != priority) {
            this.priority = priority;
            setModified();
        }
    }

    /**
     * Sets the priority to the default for the given model.
     */
    public void applyPriorityForAttribute(int modelId) {
        // Assigns the field directly without calling setModified, so this method does not by
        // itself mark the object modified. An unknown model sets the priority to NOT_SET.
        priority = lookupPriority(modelId);
    }

    public int getDefaultPriority() {
        // Uses the model of the Firewall singleton, so the result depends on that global
        // model rather than on this object.
        return lookupPriority(Firewall.getInstance().getModelId());
    }

    /**
     * Unboxes the stored Integer, and a missing key gives NOT_SET; with the table below,
     * Firewall.MODE_BASE gives 5.
     */
    public int lookupPriority(int modelId) {
        Integer temp = priorityMap.get(modelId);
        return temp == null ? NOT_SET : temp;
    }

    /**
     * Initialize the internal map of model types to default priorities
     */
    private void initPriorityMap()
    {
        // If two of these Firewall constants share a value, the later put replaces the earlier
        // entry in the map.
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

    public String getPublicInterface() {
        return publicInterface;
    }

    public void setPublicInterface(String publicInterface) {
        // A change to or from null counts as a change; otherwise equals decides.
        if(this.publicInterface == null)
        {
            if(publicInterface == null)
                return;
        }
        else
        {
               if(publicInterface != null && this.publicInterface.equals(publicInterface))
                    return;
        }

        this.publicInterface = publicInterface;
            setModified();
    }

    public String getPrivateInterface() {
        return privateInterface;
    }

    public void setPrivateInterface(String privateInterface) {
        // Uses the same null handling as setPublicInterface.
        if(this.privateInterface == null)
        {
            if(privateInterface == null)
                return;
        }
        else
        {
               if(privateInterface != null && this.privateInterface.equals(privateInterface))
                    return;
        }

        this.privateInterface = privateInterface;
            setModified();
    }

    public Object clone()
    {
        // super.clone supplies the field copy; each non-null address field is then replaced by its
        // own clone() result, and null ones stay null.
        LoadBalancingConfig other = (LoadBalancingConfig) super.clone();
        if(clusterIpAddress != null)
            other.clusterIpAddress = (IpAddress) clusterIpAddress.clone();

        if(clusterIpAddressSecondary != null)
            other.clusterIpAddressSecondary = (IpAddress) clusterIpAddressSecondary.clone();

        if(natAddress != null)
            other.natAddress = (IpAddress) natAddress.clone();

        if(natAddressSecondary != null)
            other.natAddressSecondary = (IpAddress) natAddressSecondary.clone();
        return other;
    }

    public boolean equals(Object obj)
    {
        if(obj != null && obj instanceof LoadBalancingConfig)
        {
            LoadBalancingConfig other = (LoadBalancingConfig) obj;

            // Compares every configured field except clusterKeyLength, using bothEqual for the
            // nullable addresses and the key.
            return (participate == other.participate &&
                    bothEqual(clusterIpAddress, other.getClusterIpAddress()) &&
                    bothEqual(clusterIpAddressSecondary, other.getClusterIpAddressSecondary()) &&
                    clusterPort == other.getClusterPort() &&
                    isRedirectFqdn() == other.isRedirectFqdn() &&
                    bothEqual(clusterKey, other.getClusterKey()) &&
                    clusterEncryption == other.isClusterEncryption() &&
                    bothEqual(natAddress, other.getNatAddress()) &&
                    bothEqual(natAddressSecondary, other.getNatAddressSecondary()) &&
                    getPriority() == other.getPriority() &&
                    publicInterface.equals(other.getPublicInterface()) &&
                    privateInterface.equals(other.getPrivateInterface()));
        }

        return false;
    }

    public int hashCode()
    {
        return super.hashCode();
    }

    public void generateDelete(Vector<ConfigSetting> cliInterface) {}

    public void generateDelta(ConfigObject basis, Vector<ConfigSetting> cli)
    {
        // A null basis is allowed, but any other type is rejected with IllegalArgumentException,
        // and this check runs before the modified test.
        if(basis != null && !(basis instanceof LoadBalancingConfig))
            throw new IllegalArgumentException();
        // With no basis, a new instance anchored on this one supplies the defaults: participate
        // off, port 9023, interfaces outside and inside, an empty key, no addresses and priority
        // NOT_SET.
        LoadBalancingConfig basisOtpView = basis != null ? (LoadBalancingConfig) basis : new LoadBalancingConfig(this);
        // When isModified is false, no lines are added, whatever the basis holds.
        if(!isModified())
            return;
        // Look for all cli commands that need to be issued
        setModeCommand("vpn load-balancing");
        // Interfaces come first, followed by the cluster address, port, encryption and key, NAT,
        // priority, redirect-fqdn and participate, in that order.
        addStringDeltaPlain(cli, basisOtpView.publicInterface, publicInterface, "interface lbpublic {0}", "no interface lbpublic");
        addStringDeltaPlain(cli, basisOtpView.privateInterface, privateInterface, "interface lbprivate {0}", "no interface lbprivate");
        // Primary and secondary go out together in one command, so a change to either one re-sends
        // both.
        if (!bothEqual(clusterIpAddress, basisOtpView.clusterIpAddress)
                || !bothEqual(clusterIpAddressSecondary, basisOtpView.clusterIpAddressSecondary)) {
            String newIpAddress = null;
            String oldIpAddress = null;
            if (clusterIpAddress != null) {
                newIpAddress = ipToString(clusterIpAddress);
            }
            if (clusterIpAddressSecondary != null) {
                if (newIpAddress == null) {
                    newIpAddress = ipToString(clusterIpAddressSecondary);
                } else {
                    newIpAddress = newIpAddress + " " + ipToString(clusterIpAddressSecondary);
                }
            }
            if (basisOtpView.clusterIpAddress != null) {
                oldIpAddress = ipToString(basisOtpView.clusterIpAddress);
            }
            if (basisOtpView.clusterIpAddressSecondary != null) {
                if (oldIpAddress == null) {
                    oldIpAddress = ipToString(basisOtpView.clusterIpAddressSecondary);
                } else {
                    oldIpAddress = oldIpAddress + " " + ipToString(basisOtpView.clusterIpAddressSecondary);
                }
            }
            addStringDeltaPlain(cli, oldIpAddress, newIpAddress, "cluster ip address {0}", "no cluster ip address");
        }
        // Port values are compared as strings, so 9023 on both sides gives "9023" twice.
        addStringDeltaPlain(cli, String.valueOf(basisOtpView.clusterPort), String.valueOf(clusterPort), "cluster port {0}", "no cluster port");
        // The order depends on the new encryption state: with encryption off, the encryption flag
        // change comes before the key; with it on, the key comes first and the flag after.
        if (!clusterEncryption) {
            addFlagDelta(cli, basisOtpView.clusterEncryption, clusterEncryption, "cluster encryption");
            // A positive clusterKeyLength goes in front of the key, and only in this branch: a
            // length of 8 gives the pattern "cluster key 8 {0}", while 0 or less leaves "cluster
            // key {0}".
            addStringDeltaPlain(cli, basisOtpView.clusterKey, clusterKey, "cluster key " + (clusterKeyLength > 0 ? (clusterKeyLength + " ") : "") + "{0}", "no cluster key");
        } else {
            addStringDeltaPlain(cli, basisOtpView.clusterKey, clusterKey, "cluster key {0}", "no cluster key");
            addFlagDelta(cli, basisOtpView.clusterEncryption, clusterEncryption, "cluster encryption");
        }
        // Built the same way as the cluster address pair: both NAT addresses, separated by a
        // space, in one nat command.
        if (!bothEqual(natAddress, basisOtpView.natAddress)
                || !bothEqual(natAddressSecondary, basisOtpView.natAddressSecondary)) {
            String newNatAddress = null;
            String oldNatAddress = null;
            if (natAddress != null) {
                newNatAddress = ipToString(natAddress);
            }
            if (natAddressSecondary != null) {
                if (newNatAddress == null) {
                    newNatAddress = ipToString(natAddressSecondary);
                } else {
                    newNatAddress = newNatAddress + " " + ipToString(natAddressSecondary);
                }
            }
            if (basisOtpView.natAddress != null) {
                oldNatAddress = ipToString(basisOtpView.natAddress);
            }
            if (basisOtpView.natAddressSecondary != null) {
                if (oldNatAddress == null) {
                    oldNatAddress = ipToString(basisOtpView.natAddressSecondary);
                } else {
                    oldNatAddress = oldNatAddress + " " + ipToString(basisOtpView.natAddressSecondary);
                }
            }
            addStringDeltaPlain(cli, oldNatAddress, newNatAddress, "nat {0}", "no nat");
        }
        int basisPriority = basisOtpView.getPriority();
        // For example, a basis of NOT_SET, this object at 3, and a current-model default of 5 give
        // old "5" and new "3"; if both sides are NOT_SET, they resolve to the same default and
        // compare equal.
        if (basisPriority == NOT_SET) {
            basisPriority = basisOtpView.getDefaultPriority(); // take system default if no priority in current config
        }
        int otpViewPriority = getPriority();
        if (otpViewPriority == NOT_SET) {
            otpViewPriority = getDefaultPriority();
        }
        // When the model has no default, a side that is still NOT_SET becomes an empty string.
        addStringDeltaPlain(cli, basisPriority == NOT_SET ? "" : String.valueOf(basisPriority), otpViewPriority == NOT_SET ? "" : String.valueOf(otpViewPriority), "priority {0}", "no priority");
        if (basisOtpView.isRedirectFqdn() != isRedirectFqdn()) {
            // Emitted through addLine only when the flag differs, choosing the enable form or the
            // no form directly.
            addLine(cli, isRedirectFqdn() ? "redirect-fqdn enable" : "no redirect-fqdn");
        }
        // Participation is handled last, after every other setting.
        addFlagDelta(cli, basisOtpView.isParticipate(), participate, "participate");
    }

}

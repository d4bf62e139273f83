/*
 * Represents one address-and-mask network object with type and address-family flags, plus an
 * optional name, description and inline marker. The constructors chain to the five-argument one,
 * deriving the mask, type value and family from the host when they are omitted. buildIpAddress and
 * getIpAddress give the low and high ends of the range, which containsHost, contains3 and overlaps
 * compare. setHostAndMask and setDescription create a backup before the first change and then mark
 * the object modified, while host references are taken with useObj and released with unUseObj.
 * Delta generation emits "asdm location" lines, and only for the description.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.math.BigInteger;
import java.util.Vector;

/**
 * The PDM data format for network objects.
 */
public class NetworkObject extends AbstractNetworkObject implements ChildContainer {
    private IpAddress host;
    private Netmask mask;
    String name;
    String description;
    boolean inlined;

    /**
     * Starts at -1; getLabel and toString fall back to the name only when it equals 2097152.
     */
    private int flags = -1;

    public static final NetworkObject ANY_IPV4;
    public static final NetworkObject ANY_IPV6;
    public static final NetworkObject ANY_NETWORK;

    static {
        // Shared "any" instances, each disabled right after construction in this block.
        ANY_IPV4 = new NetworkObject(IpAddress.ANY_IPV4, Netmask.ANY_MASK,
                1, "any");
        ANY_IPV6 = new NetworkObject(IpAddress.ANY_IPV6, Netmask.EMPTY_MASK,
                262144, "any");
        ANY_NETWORK = new NetworkObject(524288, 1536, "any");

        ANY_IPV4.setEnabled(false);
        ANY_IPV6.setEnabled(false);
        ANY_NETWORK.setEnabled(false);
    }

    public NetworkObject(IpAddress host) {
        // A bare host gets HOST_MASK for IPv6 or BROADCAST_MASK otherwise, with type value 2.
        this(host, host.isIpv6() ? Netmask.HOST_MASK : Netmask.BROADCAST_MASK,
                2);
    }

    public NetworkObject(IpAddress host, Netmask mask) {
        // Type value is 2 for a broadcast mask and 4 otherwise; toString appends a prefix or mask
        // only for type 4.
        this(host, mask, mask.isBroadcast() ? 2 : 4);
    }

    public NetworkObject(IpAddress host, Netmask mask, int typeFlags) {
        this(host, mask, typeFlags, null);
    }

    public NetworkObject(IpAddress host, Netmask mask, int typeFlags, String name) {
        // Family is 1024 for an IPv6 host and 512 otherwise, the same values setHostAndMask
        // applies when the host changes.
        this(host, mask, typeFlags, host.isIpv6() ? 1024 : 512, name);
    }

    public NetworkObject(IpAddress host, Netmask mask, int typeFlags, int addressFamily, String name) {
        super(typeFlags, addressFamily);
        this.host = host;
        this.mask = mask;
        this.name = name;
    }
    
    public NetworkObject(com.cisco.pdm.pdmdata.IpAddress ipAddress){
        this(new IpAddress(ipAddress));
    }
    
    public NetworkObject(com.cisco.pdm.pdmdata.IpAddress address, com.cisco.pdm.pdmdata.NetworkMask networkMask) {
        this(new IpAddress(address), new Netmask(networkMask));
    }
    
    public NetworkObject(int typeFlags, int addressFamily) {
        this(typeFlags, addressFamily, null);
    }

    public NetworkObject(int typeFlags, int addressFamily, String name) {
        // Address-less objects get IpAddress.EMPTY and NULL_MASK rather than null.
        this(IpAddress.EMPTY, Netmask.NULL_MASK, typeFlags, addressFamily,
                name);
    }
    
    /**
     * Host and mask are replaced with their copy() results when present, so the new object does
     * not hold the source's instances.
     */
    protected NetworkObject(NetworkObject nobj) {
        super(nobj);
        name = nobj.name;
        description = nobj.description;

        if (nobj.host != null) {
            host = nobj.host.copy();
        }
        if (nobj.mask != null) {
            mask = nobj.mask.copy();
        }
        inlined = nobj.inlined;
    }

    public NetworkObject clone() {
        return duplicate();
    }

    /**
     * Returns true if the parent update or the host or mask changed. The old host reference is
     * released before the new one is taken; the mask is assigned directly from src.
     */
    public boolean mergeFrom(NetworkObject src) {
        boolean changed = super.updateFrom(src);
        if (!bothEqual(host, src.host)) {
            unUseObj(host);
            changed = true;
            host = useObj(src.host);
        }

        if (!bothEqual(mask, src.mask)) {
            mask = src.mask;
            changed = true;
        }

        return changed;
    }

    public void updateReferences() {
        super.updateReferences();

        // Replaces the host with whatever useObj returns, so the field ends up pointing at the
        // referenced instance.
        host = useObj(host);
    }

    public void process() {
        // Releases the host reference before the parent's processing runs.
        unUseObj(host);

        super.process();
    }

    public IpAddress getHost() {
        return host;
    }

    /**
     * @param host
     * @param mask
     * @return 0 on success or when nothing changed, 1 if the host could not be referenced
     */
    protected int setHostAndMask(IpAddress host, Netmask mask) {
        if (bothEqual(this.host, host) && bothEqual(this.mask, mask)) {
            return 0;
        }

        // The backup is made only before the first modification, so it holds the state from before
        // any unsaved edits.
        if (!isModified()) {
            createBackup();
        }

        if (!bothEqual(this.host, host)) {
            if (host != null) {
                // A null result from useObj means the host could not be referenced; the method
                // returns 1 before changing either field, though the backup has already been made.
                host = useObj(host);

                if (host == null) {
                    return 1;
                }
            }
            
            this.host = host;
            if (this.host != null) {
                // The family follows the new host; a null host leaves the family as it was.
                setAddressFamily(this.host.isIpv6() ? 1024 : 512);
            }
        }

        // The mask is assigned even when only the host differed.
        this.mask = mask;
        setModified();

        return 0;
    }

    public Netmask getMask() {
        return mask;
    }

    public String getHostName() {
        // Returns null when the current device has feature 169 enabled; otherwise it needs a
        // non-null host.
        Firewall firewall = MainFrameController.currentDevice();
        if (firewall != null && firewall.isFeatureEnabled(169)) {
            return null;
        }

        return host.getName();
    }

    public String getName2() {
        return getHostName();
    }
    
    public void setName(String name){
        this.name = name;
    }
    
    public String getName6(){
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        if (!bothEqual(description, desc)) {
            if (!isModified()) {
                createBackup();
            }

            description = desc;
            setModified();
        }
    }

    public void setInlined(boolean mode) {
        inlined = mode;
    }

    /**
     * Low end of the range: the host itself for a null or broadcast mask, the network address when
     * mask.isAny() holds, and the first host otherwise.
     */
    public IpAddress buildIpAddress() {
        if ((mask == null) || mask.isBroadcast()) {
            return host;
        } else if (mask.isAny()) {
            return host.networkAddress(mask);
        } else {
            return host.firstHost(mask);
        }
    }

    /**
     * High end of the range, mirroring buildIpAddress: the host, the broadcast address, or the
     * last host.
     */
    public IpAddress getIpAddress() {
        if ((mask == null) || mask.isBroadcast()) {
            return host;
        } else if (mask.isAny()) {
            return host.broadcastAddress(mask);
        } else {
            return host.lastHost(mask);
        }
    }

    /**
     * Counts addresses: 1 for a host, the count from host up to the mask's broadcast address for a
     * network, and 0 for any other type.
     */
    public long getNumericValue() {
        if (isHost()) {
            return 1;
        } else if (isNetwork()) {
            return host.addressCount(host.broadcastAddress(mask));
        } else {
            return 0;
        }
    }

    /**
     * Same rule as getNumericValue, in BigInteger, for counts that may not fit in a long.
     */
    public BigInteger getBigNumericValue() {
        if (isHost()) {
            return BigInteger.ONE;
        } else if (isNetwork()) {
            return host.bigAddressCount(host.broadcastAddress(mask));
        } else {
            return BigInteger.ZERO;
        }
    }

    /**
     * An "any" object returns true without looking at addr, even when it is null; otherwise the
     * check is an inclusive range test between the low and high ends.
     */
    public boolean containsHost(IpAddress addr) {
        if (isAny()) {
            return true;
        }

        IpAddress min = buildIpAddress();
        IpAddress max = getIpAddress();

        if ((addr == null) || (min == null) || (max == null)) {
            return false;
        }

        return min.isLessOrEqual(addr) && max.isGreaterOrEqual(addr);
    }

    /**
     * Interface-IP objects are never contained. For a security tag, every member must be
     * contained, checked recursively, so a tag with no members yields true. Otherwise both ends of
     * the other's range must lie inside this range.
     */
    public boolean contains3(AbstractNetworkObject other) {
        if ((other == null) || other.isInterfaceIp()) {
            return false;
        }

        if ((this == other) || equals(other) || isAny()) {
            return true;
        }

        if (other.isSecurityTag()) {
            AbstractNetworkObject[] secTags = other.getMembers();
            for (int i = 0; i < secTags.length; i++) {
                AbstractNetworkObject member = 
                        secTags[i];
                if (!contains3(member)) {
                    return false;
                }
            }
            return true;
        }

        return containsHost(other.buildIpAddress()) &&
                containsHost(other.getIpAddress());
    }

    /**
     * A security tag overlaps if any member does, so a tag with no members yields false. Otherwise
     * it overlaps if the other contains this object or either end of the other's range falls
     * inside this range.
     */
    public boolean overlaps(AbstractNetworkObject other) {
        if ((other == null) || other.isInterfaceIp()) {
            return false;
        }

        if ((this == other) || equals(other) || isAny()) {
            return true;
        }

        if (other.isSecurityTag()) {
            AbstractNetworkObject[] secTags = other.getMembers();
            for (int i = 0; i < secTags.length; i++) {
                AbstractNetworkObject member = 
                        secTags[i];
                if (overlaps(member)) {
                    return true;
                }
            }
            return false;
        }

        return other.contains3(this) ||
                containsHost(other.buildIpAddress()) ||
                containsHost(other.getIpAddress());
    }

    /**
     * Adds host and mask equality to the parent's comparison.
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        if (!(obj instanceof NetworkObject)) {
            return false;
        }

        NetworkObject nobj = (NetworkObject)obj;

        if (!bothEqual(host, nobj.host)) {
            return false;
        }

        if (!bothEqual(mask, nobj.mask)) {
            return false;
        }

        return true;
    }

    /**
     * Compares only host and mask, skipping the parent's fields that equals also checks.
     */
    public boolean sameAddress(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkObject)) {
            return false;
        }
        NetworkObject nobj = (NetworkObject)obj;
        if (!bothEqual(host, nobj.host)) {
            return false;
        }
        if (!bothEqual(mask, nobj.mask)) {
            return false;
        }

        return true;
    }
    
    /**
     * Concatenates the encoded family, the host text ("" when null) and the prefix length (-1 when
     * no mask).
     */
    public String getObjectKey() {
        StringBuilder key = new StringBuilder();

        key.append(encodeInt(getAddressFamily()));
        key.append(encodeIpString((host == null) ? "" : host.toString()));
        key.append(encodeInt((mask == null) ? -1 : mask.getPrefixLength()));

        return key.toString();
    }

    public String getLabel() {
        String label = new String();

        if (mask.isBroadcast()) {
            label = "host " + host;
        } else {
            label = host + (mask.isIpv6() ? "/" : " ") + mask;
        }

        if (label.length() == 1 && flags == 2097152) {
            label = name;
        }

        return label;
    }

    public NetworkObject duplicate() {
        return new NetworkObject(this);
    }

    public String getNetworkString() {
        return host + (mask.isIpv6() ? "/" : " ") + mask;
    }

    public String toString() {
        if (isAny()) {
            return name;
        }

        StringBuffer buffer = new StringBuffer();
        Firewall firewall = MainFrameController.currentDevice();
        if (firewall != null && firewall.isFeatureEnabled(169)) {
            buffer.append(host.toString());
        } else if (host.getName() != null) {
            buffer.append(host.getName());
        } else if (name != null) {
            buffer.append(name);
        } else {
            buffer.append(host.toString());
        }

        if (getTypeFlags() == 4) {
            buffer.append('/');

            if (Netmask.isContiguous(mask)) {
                buffer.append(mask.getPrefixLength());
            } else {
                buffer.append(mask.toString());
            }
        }

        if (buffer.length() == 0 && flags == 2097152) {
            buffer.append(name);
        }
        
        return buffer.toString();
    }

    /**
     * "Any" objects sort first and among themselves by name, ignoring case. Named objects come
     * before unnamed ones, names compare ignoring case, and two unnamed objects compare by host.
     */
    public int compareTo(Object obj) {
        if (obj instanceof NetworkObject) {
            NetworkObject nobj = (NetworkObject)obj;

            if (isAny() &&  nobj.isAny()) {
                return name.compareToIgnoreCase(nobj.name);
            }

            if (isAny()) {
                return -1;
            }

            if (nobj.isAny()) {
                return 1;
            }

            String name1 = (host.getName() != null)? host.getName() : name;
            String name2 = (nobj.host.getName() != null)?
                nobj.host.getName() : nobj.name;

            if ((name1 != null) && (name2 != null)) {
                return name1.compareToIgnoreCase(name2);
            } else if (name1 != null) {
                return -1;
            } else if (name2 != null) {
                return 1;
            }

            return host.compareTo(nobj.host);
        }

        return super.compareTo(obj);
    }

    private String getAsdmLocation() {
        return "asdm location " + this.host +
                (mask.isIpv6()? "/" : " ") + this.mask +
                " " + this.description;
    }

    /**
     * Emits a removal line only when a description exists, since the location line carries just
     * the description.
     */
    public void generateDelete(Vector<ConfigSetting> delta) {
        if (description != null) {
            appendLine(delta, "no " + getAsdmLocation());
        }
    }

    /**
     * When the description differs from the old object's, the old line is removed (unless inlined)
     * before the new one is added; a null new description only removes. A new object (obj null)
     * just adds its line.
     */
    public void generateDelta(ConfigObject obj, Vector<ConfigSetting> delta) {
        NetworkObject nobj = (NetworkObject)obj;

        if (obj != null) {
            // Don't regenerate all parent object if inlined.
            if (!bothEqual(description, nobj.description)) {
                if (!inlined) {
                    obj.generateDelete(delta);
                }

                if (description != null) {
                    appendLine(delta, getAsdmLocation());
                }
            }
        } else {
            if (description != null) {
                appendLine(delta, getAsdmLocation());
            }
        }
    }

    protected void onCheckAdded() {
        // Forwards check registration to the host so host changes reach this object.
        if (host != null) {
            host.addCheck(this);
        }
    }

    protected void onCheckRemoved() {
        if (host != null) {
            host.removeCheck(this);
        }
    }

    /**
     * Any host change marks this object modified; a removed host processes the whole object.
     */
    public void childChanged(ValidatedModel child) {
        setModified();
    }

    public void childRemoved(ValidatedModel child) {
        process();
    }

    public int childIndex(ValidatedModel child) {
        return validate();
    }
    
    /**
     * Parse a network object from a JSON object.
     * 
     * @throws JsonMappingException 
     */
    @JsonCreator
    public static NetworkObject fromJson(
        @JsonProperty("kind") String kind,
        @JsonProperty("value") String value
    ) throws JsonMappingException {
        // Throws unless kind is a known ObjectType label, and again if parsing yields something
        // other than a NetworkObject, such as a group.
        if (ObjectType.fromLabel(kind) == null) {
            throw new JsonMappingException("Invalid kind: " + kind);
        }

        AbstractNetworkObject obj = AbstractNetworkObject.parseAddress(kind, value);
        if (obj instanceof NetworkObject) {
            return (NetworkObject)obj;
        } else {
            throw new JsonMappingException("Invalid object for kind: " + kind);
        }
    }
}

/*
 * An address object built from an IP address and mask that can be a host, a network or one of the
 * shared "any" constants. It gives the start and end of its range, which containment, overlap and
 * counting rely on. Changes go through saveOriginalState before setModified so earlier values can
 * be restored. The address object is reference-counted through useObj and unUseObj on merge,
 * update and release, and onActivate and onDeactivate register this object with it. It also builds
 * the sort order, the key string, the CLI and display text, and the location commands for
 * description changes, and a JSON factory creates instances from a kind and a value.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.math.BigInteger;
import java.util.Vector;

public class NetworkObject extends AddressRef implements IndexedItems {
    /**
     * Obtained through useObj, and released with unUseObj whenever it is replaced or the object is
     * released.
     */
    private IpAddress address;
    private IpMask netmask;
    String name;
    String description;
    boolean keepOld;
    private int flags = -1;
    public final static NetworkObject ANY_IPV4;
    public final static NetworkObject ANY_IPV6;
    public final static NetworkObject ANY_ANY;

    static {
        ANY_IPV4 = new NetworkObject(IpAddress.ANY_IPV4_ADDRESS, IpMask.ZERO, 1, "any");
        ANY_IPV6 = new NetworkObject(IpAddress.ANY_IPV6_ADDRESS, IpMask.ZERO_IPV6, 262144, "any");
        ANY_ANY = new NetworkObject(524288, 1536, "any");
        // These constants are shared by every user of the class, so they are locked against edits.
        ANY_IPV4.setEditable(false);
        ANY_IPV6.setEditable(false);
        ANY_ANY.setEditable(false);
    }

    public NetworkObject(IpAddress address, IpMask netmask, int flags) {
        this(address, netmask, flags, null);
    }

    public NetworkObject(IpAddress address) {
        // A bare address becomes a host, with an all-ones mask that matches its family and flag 2.
        this(address, address.isIpv6() ? IpMask.ALL_ONES_IPV6 : IpMask.ALL_ONES, 2);
    }

    public NetworkObject(IpAddress address, IpMask netmask) {
        // Flag 2 is chosen for an all-ones mask and 4 otherwise, and toString appends a prefix
        // only when the flag is 4.
        this(address, netmask, netmask.isAllOnes() ? 2 : 4);
    }

    public NetworkObject(IpAddress address, IpMask netmask, int flags, String name) {
        // The type is 1024 for IPv6 and 512 for IPv4, the same mapping setAddressAndNetmask
        // applies.
        this(address, netmask, flags, address.isIpv6() ? 1024 : 512, name);
    }

    public NetworkObject(IpAddress address, IpMask netmask, int flags, int type, String name) {
        super(flags, type);
        this.address = address;
        this.netmask = netmask;
        this.name = name;
    }

    public NetworkObject(com.cisco.pdm.pdmdata.IpAddress ip, SubnetMask mask) {
        this(new IpAddress(ip), new IpMask(mask));
    }

    public NetworkObject(com.cisco.pdm.pdmdata.IpAddress ip) {
        this(new IpAddress(ip));
    }
    public NetworkObject(int flags, int type) {
        this(flags, type, null);
    }

    public NetworkObject(int flags, int type, String name) {
        this(IpAddress.EMPTY_ADDRESS, IpMask.EMPTY_MASK, flags, type, name);
    }

    /**
     * Address and netmask are copied only when present, so null fields stay null in the copy.
     */
    protected NetworkObject(NetworkObject other) {
        super(other);
        this.name = other.name;
        this.description = other.description;
        if (other.address != null)
            this.address = other.address.copy();
        if (other.netmask != null)
            this.netmask = other.netmask.copy();
        this.keepOld = other.keepOld;
    }

    @Override
    public NetworkObject clone() {
        return duplicate();
    }

    /**
     * Returns true if the base update or either field changed. The old address is released before
     * the new one is taken through useObj, while the source's mask object reference is assigned
     * directly.
     */
    public boolean mergeFrom(NetworkObject source) {
        boolean modified = super.updateFrom(source);
        if (!equalsNullable(address, source.address)) {
            unUseObj(address);
            address = useObj(source.address);
            modified = true;
        }
        if (!equalsNullable(netmask, source.netmask)) {
            netmask = source.netmask;
            modified = true;
        }
        return modified;
    }

    @Override
    public void updateReferences() {
        super.updateReferences();
        address = useObj(address);
    }

    @Override
    public void release() {
        unUseObj(address);
        super.release();
    }

    public IpAddress getAddress() {
        return address;
    }

    /**
     * Returns 0 when nothing changed or the update succeeded, and 1 when useObj yields null for
     * the new address. In that case the original state has already been saved but neither field
     * has changed. A new address also resets the type to its family, and the mask is assigned on
     * every change.
     */
    protected int setAddressAndNetmask(IpAddress address, IpMask netmask) {
        if (equalsNullable(this.address, address) && equalsNullable(this.netmask, netmask))
            return 0;
        if (!isModified())
            saveOriginalState();
        if (!equalsNullable(this.address, address)) {
            if (address != null) {
                address = useObj(address);
                if (address == null)
                    return 1;
            }
            this.address = address;
            if (this.address != null)
                setType(this.address.isIpv6() ? 1024 : 512);
        }
        this.netmask = netmask;
        setModified();
        return 0;
    }

    public IpMask getNetmask() {
        return netmask;
    }

    public String getAddressString() {
        // Returns null when the device from the main window has feature 169 enabled, and otherwise
        // the address alias, which may itself be null.
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        if (firewall != null && firewall.isFeatureEnabled(169))
            return null;
        return address.getAlias();
    }

    @Override
    public String getAliasName() {
        return getAddressString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (!equalsNullable(this.description, description)) {
            if (!isModified())
                saveOriginalState();
            this.description = description;
            setModified();
        }
    }

    public void setKeepOld(boolean keepOld) {
        this.keepOld = keepOld;
    }

    @Override
    public IpAddress getStartAddress() {
        if (netmask == null || netmask.isAllOnes())
            return address;
        if (netmask.isAllZeros())
            return address.getLowAddress(netmask);
        return address.getNetworkAddress(netmask);
    }

    @Override
    public IpAddress getEndAddress() {
        if (netmask == null || netmask.isAllOnes())
            return address;
        if (netmask.isAllZeros())
            return address.getHighAddress(netmask);
        return address.getBroadcastAddress(netmask);
    }

    public long getCount() {
        // Hosts count 1 and networks count from their own address up to the mask's high address,
        // while any other kind counts 0.
        if (this.isHost())
            return 1L;
        if (this.isNetwork())
            return this.address.countTo(this.address.getHighAddress(this.netmask));
        return 0L;
    }

    /**
     * Same rules as getCount, but a BigInteger holds IPv6 ranges that do not fit in a long.
     */
    public BigInteger getCountBig() {
        if (this.isHost())
            return BigInteger.ONE;
        if (this.isNetwork())
            return this.address.countToBig(this.address.getHighAddress(this.netmask));
        return BigInteger.ZERO;
    }

    public boolean containsAddress(IpAddress value) {
        // An "any" object contains every address, even null, before any range check runs.
        if (this.isAny())
            return true;
        IpAddress start = this.getStartAddress();
        IpAddress end = this.getEndAddress();
        // Both bounds are inclusive, and a null value or bound gives false.
        return (value != null && start != null && end != null) ? (start.isLessOrEqual(value) && end.isGreaterOrEqual(value)) : false;
    }

    public boolean containsRange(IpAddress value, IpMask mask) {
        // Unlike containsAddress, an "any" object reports false here.
        if (this.isAny())
            return false;
        IpAddress start = this.getStartAddress();
        IpAddress end = this.getEndAddress();
        // without a mask the value matches when the end address equals it or lies one above it
        if (mask == null)
            return (value != null && start != null && end != null) && ((start == end && !end.isIpv6()) ? (end.toLong() == value.toLong() || end.toLong() == value.toLong() + 1L) : (end.toBigInteger().equals(value.toBigInteger()) || end.toBigInteger().equals(value.toBigInteger().add(new BigInteger("1")))));
        // With a mask, only the end address is compared, against the value's high address under
        // that mask.
        return (value != null && start != null && end != null) ? end.isSameAddress(value.getHighAddress(mask)) : false;
    }

    public boolean containsObject(AddressRef object) {
        // Ranges, dynamic objects, empty objects and an "any" receiver are never reported as
        // contained.
        if (object == null || object.isEmpty() || this.isAny() || object.isRange() || object.isDynamic())
            return false;
        String ip = null;
        String mask = null;
        String[] spl = object.getAddressText().split("/");
        if (spl.length == 2) {
            ip = spl[0];
            mask = spl[1];
        }
        if (mask != null) {
            return containsRange(object.getEndAddress(), AddressRef.parseMask(mask));
        } else
            if (ip == null && object != null)
                return containsRange(object.getEndAddress(), null);
        return false;
    }

    @Override
    public boolean contains(AddressRef other) {
        // A group is contained only if every member is contained, so a group with no members
        // counts as contained. Any other address must have both its start and its end inside this
        // range.
        if (other == null || other.isEmpty())
            return false;
        else if (this == other || this.equals(other) || this.isAny())
            return true;
        else if (other.isGroup()) {
            AddressRef[] children = other.getMembers();
            for (AddressRef child : children) {
                boolean containsChild = contains(child);
                if (!containsChild)
                    return false;
            }
            return true;
        }
        return (containsAddress(other.getStartAddress()) && containsAddress(other.getEndAddress()));
    }

    @Override
    public boolean overlaps(AddressRef other) {
        if (other == null || other.isEmpty())
            return false;
        else if (this == other || this.equals(other) || this.isAny())
            return true;
        else if (other.isGroup()) {
            AddressRef[] children = other.getMembers();
            for (AddressRef child : children) {
                boolean containsChild = overlaps(child);
                if (containsChild)
                    return true;
            }
            return false;
        }

        return (other.contains(this) || containsAddress(other.getStartAddress()) || containsAddress(other.getEndAddress()));
    }

    @Override
    public boolean equals(Object object) {
        // The base comparison must pass as well, while sameAddressAndNetmask skips it and compares
        // only address and mask.
        if (!super.equals(object))
            return false;
        if (!(object instanceof NetworkObject))
            return false;
        NetworkObject no = (NetworkObject) object;
        return (equalsNullable(this.address, no.address)) && (equalsNullable(this.netmask, no.netmask));
    }

    public boolean sameAddressAndNetmask(Object object) {
        if (this == object)
            return true;
        if (!(object instanceof NetworkObject))
            return false;
        NetworkObject no = (NetworkObject) object;
        return (equalsNullable(this.address, no.address)) && (equalsNullable(this.netmask, no.netmask));
    }

    @Override
    public String getObjectKey() {
        // The key joins the encoded type, the address text (empty when null) and the prefix length
        // (-1 when the mask is null).
        StringBuilder sb = new StringBuilder();
        sb.append(encodeInt(getType()));
        sb.append(encodeIpString(this.address == null ? "" : this.address.toString()));
        sb.append(encodeInt(this.netmask == null ? -1 : this.netmask.getPrefixLength()));
        return sb.toString();
    }

    @Override
    public String toCliString() {
        String result = new String();
        {
            // An all-ones mask renders as "host <address>". IPv6 puts "/" between address and
            // mask, and IPv4 uses a space.
            if (this.netmask.isAllOnes())
                result = "host " + this.address;
            else
                result = this.address + (this.netmask.isIpv6() ? "/" : " ") + this.netmask;
            // A one-character result on an object with flags 2097152 is replaced by the name.
            if (result.length() == 1 && getFlags() == 2097152)
                result = this.name;
        }
        return result;
    }

    @Override
    public NetworkObject duplicate() {
        return new NetworkObject(this);

    }

    public String getDisplayString() {
        return address + (netmask.isIpv6() ? "/" : " ") + netmask;
    }

    @Override
    public String toString() {
        // The shared "any" constants print their name, "any".
        if (this.isAny())
            return name;
        StringBuffer sb = new StringBuffer();
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        // The label prefers the plain address when feature 169 is on, and otherwise the alias,
        // then the name, then the address.
        if (firewall != null && firewall.isFeatureEnabled(169))
            sb.append(address.toString());
        else if (address.getAlias() != null)
            sb.append(address.getAlias());
        else if (name != null)
            sb.append(name);
        else
            sb.append(address.toString());
        if (getFlags() == 4) {
            sb.append('/');
            if (IpMask.isContiguous(netmask))
                sb.append(netmask.getPrefixLength());
            else
                sb.append(netmask.toString());
        }
        if (sb.length() == 0 && this.flags == 2097152)
            sb.append(name);
        return sb.toString();
    }

    @Override
    public int compareTo(Object other) {
        if (!(other instanceof NetworkObject))
            return super.compareTo(other);
        NetworkObject ao = (NetworkObject) other;

        // "Any" objects sort before all others and are ordered among themselves by name, ignoring
        // case.
        if (this.isAny() && ao.isAny())
            return this.name.compareToIgnoreCase(ao.name);
        else if (this.isAny())
            return -1;
        else if (ao.isAny())
            return 1;

        int compVal = 0;
        // The label is the alias or else the name. Labelled objects sort before unlabelled ones,
        // and two unlabelled objects compare by address.
        String a = this.address.getAlias() != null ? this.address.getAlias() : this.name;
        String b = ao.address.getAlias() != null ? ao.address.getAlias() : ao.name;
        if (a != null && b != null)
            compVal = a.compareToIgnoreCase(b);
        else if (a != null)
            compVal = -1;
        else if (b != null)
            compVal = 1;
        else
            compVal = this.address.compareTo(ao.address);
        return compVal;
    }

    private String describeLocation() {
        return "asdm location " + address + (netmask.isIpv6() ? "/" : " ") + netmask + " " + description;
    }

    @Override
    public void generateDelete(Vector<CliCommand> target) {
        // A delete line is produced only when a description exists.
        if (description != null)
            addLine(target, "no " + describeLocation());
    }


    @Override
    public void generateDelta(AbstractDMObject other, Vector<CliCommand> target) {
        NetworkObject previous = (NetworkObject) other;
        if (other != null) {
            if (!equalsNullable(description, previous.description)) {
                if (!this.keepOld)
                    other.generateDelete(target);
                if (description != null)
                    addLine(target, describeLocation());
            }
        } else if (description != null)
            addLine(target, describeLocation());
    }

    @Override
    protected void onActivate() {
        // Activation registers this object with its address, and onDeactivate undoes the
        // registration.
        if (address != null)
            address.addReference(this);
    }

    @Override
    protected void onDeactivate() {
        if (address != null)
            address.removeReference(this);
    }

    @Override
    public void insertItem(RuleHolder sp) {
        // Inserting only marks the object modified, removing releases the address reference, and
        // the index reported is the reference count.
        setModified();
    }

    @Override
    public void removeItem(RuleHolder sp) {
        release();
    }

    @Override
    public int indexOfItem(RuleHolder sp) {
        return getReferenceCount();
    }

    @JsonCreator
    public static NetworkObject fromKindValue(@JsonProperty("kind") String kind, @JsonProperty("value") String value) throws JsonMappingException {
        // A kind that ObjectKind cannot parse is rejected, and so is any object created from the
        // value that is not a NetworkObject.
        if (ObjectKind.fromString(kind) == null) {
            throw new JsonMappingException("Invalid kind: " + kind);
        }

        AddressRef result = AddressRef.create(kind, value);
        if (result instanceof NetworkObject)
            return (NetworkObject) result;
        throw new JsonMappingException("Invalid object for kind: " + kind);
    }
}

/*
 * Base of the address objects used in NAT and access rules. It holds an address family and a bit
 * set of type flags, answers kind questions from those flags, and sorts, keys and serialises
 * objects by them and by the subclass label. Static helpers turn user text into objects:
 * parseAddress picks the kind from a label, and lookupAddress resolves a name or a literal against
 * the current device's primary blocks, checking masks with parseSubnetMask and validateSubnet. A
 * backup can be taken once per edit cycle: resetModified clears both the backup and the
 * initialized mark, and the next createBackup then duplicates the object.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * JSON output leaves out objectId and refLink, and writes kind (getKind), selfLink and value
 * (getValue, which is the label) in that order.
 */
@JsonIgnoreProperties(value = { "objectId", "refLink" })
@JsonPropertyOrder(value = { "kind", "selfLink", "value" })
public abstract class AbstractNetworkObject extends ValidatedModel implements Comparable<Object>
{
    public static final int UNSET = -1;
    
    // Family code. getKind reads 1024 as IPv6, and the constructor that takes only type flags uses
    // 512.
    private int addressFamily;
    // Bit set of kinds. The is* methods, getSortRank and setTypeFlags test it against fixed masks
    // and values.
    private int typeFlags;
    private String objectName;
    
    private boolean dynamic;
    
    // Copy made by createBackup. It is null until then, and null again after resetModified.
    private AbstractNetworkObject backup = null;
    // True from construction until resetModified. createBackup and the delete step in process act
    // only while it is false.
    private boolean initialized = false;

    public static final int TYPE_HOST = 0x01;
    public static final int TYPE_NETWORK = 0x02;
    public static final int TYPE_RANGE = 0x03;
    
    public AbstractNetworkObject(int typeFlags)
    {
        // Defaults the family to 512.
        this(typeFlags, 512);
    }

    public AbstractNetworkObject(int typeFlags, int addressFamily)
    {
        this.typeFlags = typeFlags;
        this.addressFamily = addressFamily;
        initialized = true;
    }
    
    // Copies only the family and the type flags. The name and the dynamic mark stay at their
    // defaults, null and false.
    protected AbstractNetworkObject(AbstractNetworkObject a)
    {
        this.addressFamily = a.addressFamily;
        this.typeFlags = a.typeFlags;
        initialized = true;
    }
    
    @Override
    public void resetModified()
    {
        // Clearing both lets the next createBackup take a fresh copy of the state as it stands at
        // that point.
        super.resetModified();
        backup = null;
        initialized = false;
    }
    
    // Takes the family and flags from a and returns true if either one differed. It does not call
    // setModified, so callers must act on the result.
    public boolean updateFrom(AbstractNetworkObject a)
    {
        boolean modified = false;
        if (addressFamily != a.addressFamily) {
            addressFamily = a.addressFamily;
            modified = true;
        }
        if (typeFlags != a.typeFlags) {
            typeFlags = a.typeFlags;
            modified = true;
        }
        return modified;
    }
    
    public boolean isInitialized()
    {
        return initialized;
    }
    
    public void createBackup()
    {
        // Only the first call after resetModified makes a copy. Later calls keep that first
        // snapshot.
        if (backup == null && !initialized) {
            backup = duplicate();
        }
    }
    
    @Override
    public AbstractNetworkObject getBackup()
    {
        return backup;
    }
    
    public int getAddressFamily()
    {
        return addressFamily;
    }
    
    protected void setAddressFamily(int family)
    {
        addressFamily = family;
    }
    
    public int getTypeFlags()
    {
        return typeFlags;
    }
    
    public String getObjectName()
    {
        return objectName;
    }

    /** The name callers ask every address object for; subclasses with a name of their own override it. */
    public String getName2()
    {
        return getObjectName();
    }
    
    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }
    
    public boolean isDynamic()
    {
        return dynamic;
    }
    
    public void setDynamic(boolean dynamic)
    {
        this.dynamic = dynamic;
    }
    

    @Override
    public void process()
    {
        // In a DC device context, an object not yet initialized since resetModified first writes
        // its delete commands into the firewall's changed-object list, and only then runs the base
        // processing.
        if (DeviceContext.isDc() && !isInitialized())
            generateDelete(getFirewall().changedObjects);
        super.process();
    }
    
    // A change is allowed only when the old and new flags both hit the 0xc0007 mask, or both hit
    // 0x201070, or both equal 128, or both equal 131072. For example, 16 to 32 passes because both
    // hit 0x201070, while 16 to 1 throws.
    protected void setTypeFlags(int flags)
    {
        // The type may only change within the same group of kinds
        if (((this.typeFlags & 0xc0007) == 0 || (flags & 0xc0007) == 0) &&
                ((this.typeFlags & 0x201070) == 0 || (flags & 0x201070) == 0) &&
                (this.typeFlags != 128 || flags != 128) &&
                (this.typeFlags != 131072 || flags != 131072) ) {
            throw new IllegalArgumentException();
        }
        this.typeFlags = flags;
    }
    
    public boolean isAny()
    {
        // Any bit of 0xc0001 counts. Such an object also lies in the 0xc0007 group, yet
        // getSortRank checks isAny first and gives it rank 0.
        return ((typeFlags & 0xc0001) != 0);
    }
    
    public boolean isFqdn()
    {
        return false;
    }
    
    public boolean isHost()
    {
        return (typeFlags == 2 || typeFlags == 16);
    }
    
    public boolean isNetwork()
    {
        // Flag 4 or flag 32, or both, counts as a network.
        return ((typeFlags & 0x24) != 0);
    }
    
    public boolean isRange()
    {
        return (typeFlags == 64);
    }
    
    public boolean isObjectGroup()
    {
        return (typeFlags == 2097152);
    }
    
    public boolean isSecurityTag()
    {
        return false;
    }
    
    public boolean isSecurityName()
    {
        return false;
    }
    
    public boolean isInterfaceIp()
    {
        return typeFlags == 8;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!(obj instanceof AbstractNetworkObject))
            return false;
        // Compares only the family and the flags; the label is not part of this test.
        return (addressFamily == ((AbstractNetworkObject) obj).addressFamily) &&
            (typeFlags == ((AbstractNetworkObject) obj).typeFlags);
    }
    
    @Override
    public boolean keyEquals(Object obj)
    {
      if (obj == this)
          return true;
      if (!(obj instanceof AbstractNetworkObject))
          return false;
      return getObjectKey().equals(((AbstractNetworkObject) obj).getObjectKey());
    }
    
    // The key, and with it keyEquals and hashCode, is the subclass label.
    @Override
    public String getObjectKey()
    {
        return getLabel();
    }
    
    @Override
    public int hashCode()
    {
        return getObjectKey().hashCode();
    }
    
    @Override
    public String toString()
    {
        return getLabel();
    }
    
    
    public abstract boolean contains3(AbstractNetworkObject a);
    
    public abstract boolean overlaps(AbstractNetworkObject a);
    
    public abstract AbstractNetworkObject duplicate();

    public abstract String getLabel();

    public abstract IpAddress buildIpAddress();
    
    public IpAddress getIpAddress()
    {
        return buildIpAddress();
    }
    
    public AbstractNetworkObject[] getMembers()
    {
        return new AbstractNetworkObject[0];
    }
    
    
    public NatPolicy getContainer()
    {
        // Walks up the owner chain to the nearest NatPolicy, and returns null if the chain ends
        // first.
        return findContainer(getOwner());
    }
    
    private NatPolicy findContainer(ModelObject b)
    {
        if (b == null)
            return null;
        if (b instanceof NatPolicy)
            return (NatPolicy) b;
        return findContainer(b.getOwner());
    }
    
    @Override
    public boolean isCollection()
    {
        return true;
    }
    
    @Override
    public NatPolicy getContext()
    {
        return getContainer();
    }
    
    @Override
    public AbstractNetworkObject bind(Firewall device)
    {
        if (device == null) {
            return this;
        }
        // Unnamed objects belong to the device's primary blocks and named ones to its secondary
        // blocks. An object already held there is returned as is; otherwise addObjectByType
        // supplies the device's object for it.
        NatPolicy b = getObjectName() == null ? device.getPrimaryBlocks() : device.getSecondaryBlocks();
        if (b == getContainer()) {
            return this;
        }
        return b.addObjectByType(this);
    }
    
    @Override
    public int compareTo(Object a)
    {
        if (!(a instanceof AbstractNetworkObject)) {
            String cn = a != null ? a.getClass().getName() : null;
            // A null argument also ends here, with "null" as the class name in the message.
            throw new ClassCastException(cn + " cannot be typecast to Address");
        }
        // Ranks run from 0 to 6, so the subtraction cannot overflow. For example, an any object
        // (rank 0) sorts before a type-8 object (rank 3).
        return getSortRank() - ((AbstractNetworkObject) a).getSortRank();
    }
    
    private int getSortRank()
    {
        // Rank order: any first, then the 0xc0007 group, the 0x201070 group, flags 8, 128 and
        // 2097152, and everything else last.
        if (isAny())
            return 0;
        if ((this.typeFlags & 0xc0007) != 0)
            return 1;
        if ((this.typeFlags & 0x201070) != 0)
            return 2;
        if (this.typeFlags == 8)
            return 3;
        if (this.typeFlags == 128)
            return 4;
        if (this.typeFlags == 2097152)
            return 5;
        return 6;
    }
    
    
    @Override
    public ObjectType getKind()
    {
        // Only family 1024 picks the IPv6 variants; every other family gives the IPv4 ones. The
        // checks run in this order, so an any object is never reported as a host or a network.
        boolean ipv6 = (getAddressFamily() == 1024);
        
        if (isAny()) {
            return ipv6 ? ObjectType.ANY_IPV6ADDRESS : ObjectType.ANY_ADDRESS;
        }
        if (isFqdn()) {
            return ipv6 ? ObjectType.IPV6FQDN : ObjectType.IPV4FQDN;
        }
        if (isInterfaceIp()) {
            return ObjectType.INTERFACEIP;
        }
        if (isHost()) {
            return ipv6 ? ObjectType.IPV6ADDRESS : ObjectType.IPV4ADDRESS;
        }
        if (isNetwork()) {
            return ipv6 ? ObjectType.IPV6NETWORK : ObjectType.IPV4NETWORK;
        }
        if (isRange()) {
            return ipv6 ? ObjectType.IPV6RANGE : ObjectType.IPV4RANGE;
        }
        return ObjectType.UNKNOWN;
    }
    
    @JsonProperty(value = "value", required = true)
    public String getValue()
    {
        return toString();
    }
    
    
    public static AbstractNetworkObject parseAddress(String nextWord, String ip1)
    {
        Firewall device = MainFrameController.currentDevice();
        String ip2 = ip1;
        // nextWord is the kind label and ip1 the value. An UNKNOWN kind gives null rather than an
        // exception.
        ObjectType kind = ObjectType.fromLabel(nextWord);
        if (kind == ObjectType.UNKNOWN) {
            return null;
        }
        if (kind == ObjectType.ANY_ADDRESS) {
            // Returns the shared any constants themselves.
            return NetworkObject.ANY_IPV4;
        }
        if (kind == ObjectType.ANY_IPV6ADDRESS) {
            return NetworkObject.ANY_IPV6;
        }
        if (kind == ObjectType.INTERFACEIP) {
            return new ServiceObject(ip2);
        }
        if (kind == ObjectType.SECURITY_TAG_OBJ) {
            validateSecurityTag(ip1);
            return new SecurityGroup(true, "", ip1);
        }
        if (kind == ObjectType.SECURITY_NAME_OBJ) {
            validateSecurityName(ip1);
            return new SecurityGroup(false, ip1, "");
        }
        String ip3 = null;
        String[] ipSet = ip2.split("/");
        if (ipSet.length == 2) {
            ip2 = ipSet[0];
            ip3 = ipSet[1];
        }
        NetworkObject nw = lookupAddress(ip2, ip3, device);
        if (nw != null) {
            return nw;
        }
        // Reached when lookupAddress found neither a name nor a literal and no subnet was given.
        throw new IllegalArgumentException("Invalid address.");
    }
    
    public static NetworkObject lookupAddress(String ip, String subnet, Firewall device)
    {
        // A name defined in the primary blocks wins over reading ip as a literal. A literal that
        // fails to parse is dropped quietly, so the name-based fallback below can still run.
        NatPolicy b = device.getPrimaryBlocks();
        IpAddress addr = b.getAddressByName(ip);
        if (addr == null) {
            try {
                addr = new IpAddress(ip);
            }
            catch (NumberFormatException iae) {
            }
        }
        if (addr != null) {
            if (subnet != null) {
                Netmask mask = addr.isIpv6() ? new Netmask(subnet, true) : parseSubnetMask(subnet);
                validateSubnet(subnet, mask, addr);                
                IpAddress inet = new IpAddress(addr, mask);
                // An any address with an any mask maps to the shared any constants.
                if (inet.isAnyAddress() && mask.isAny())
                    return inet.isIpv6() ? NetworkObject.ANY_IPV6 : NetworkObject.ANY_IPV4;
                return new NetworkObject(inet, mask);
            }
            return new NetworkObject(addr);
        }
        if (subnet != null) {
            // When ip is neither a name nor a literal but a subnet was given, it must name a
            // network object whose mask equals the given one. Otherwise the method throws.
            NetworkObject nwObj = b.findNetworkObjectByName(ip);
            if (nwObj != null) {
                Netmask mask = nwObj.getHost().isIpv6() ? new Netmask(subnet, true) : parseSubnetMask(subnet);
                if (nwObj.getMask().sameMaskAs(mask)) {
                    return nwObj;
                }
            }
            throw new IllegalArgumentException("Invalid IP Address.");
        }
        // Neither a known name nor a literal, and no subnet: the method returns null, which
        // parseAddress turns into an exception.
        return null;
    }
    
    public static void validateSubnet(String subnet, Netmask mask, IpAddress addr)
    {
        if (addr.ipv6) {
            IpAddress subnetIp = addr.maskedTo(mask);
            if (!addr.sameAddress(subnetIp)) {
                String msg = "The IP Address " + addr.toString() + " does not match with prefix length " + subnet + 
                    ".To specify a network use " + subnetIp + "/" + subnet + ".To specify a host use " + addr.toString() + "/128.";
                throw new IllegalArgumentException(msg);
            }
        }
        else {
            IpAddress subnetIp = addr.networkAddress(mask);
            if (!addr.sameAddress(subnetIp)) {
                String msg = "The IP Address " + addr.toString() + " does not match with Netmask " + subnet + 
                    ".To specify a network use " + subnetIp + "/" + subnet + ".To specify a host use " + addr.toString() + "/255.255.255.255.";
                throw new IllegalArgumentException(msg);
            }
        }
    }
    
    private static Netmask parseSubnetMask(String subnet)
    {
        try {
            int bits = Integer.parseInt(subnet);
            if (bits >= 1 && bits <= 32) {
                return new Netmask(bits);
            }
        }
        catch (NumberFormatException ex) {
        }
        if (Netmask.isValidMask(subnet)) {
            return new Netmask(subnet);
        }
        throw new IllegalArgumentException("Invalid subnet mask.");
    }
    
    private static void validateSecurityName(String securityName)
    {
        // The name must have 1 to 32 characters before the character check runs.
        int nameLen = securityName.length();
        if (nameLen == 0) {
            throw new IllegalArgumentException("Security Name " + securityName + " cannot be empty.");
        }
        if (nameLen > 32) {
            throw new IllegalArgumentException("Security Name " + securityName + " cannot exceed 32 characters.");
        }
        if (!SecurityGroup.isValidName(securityName)) {
            throw new IllegalArgumentException("Security Name " + securityName + " has invalid characters.");
        }
    }
    
    private static void validateSecurityTag(String tagValue)
    {
        // Accepts whole numbers from 0 to 65533. Empty text, non-numeric text and out-of-range
        // values each raise an IllegalArgumentException that quotes the value.
        int tagNumber = 0;
        if (tagValue.length() == 0) {
            throw new IllegalArgumentException("Security Tag " + tagValue + " cannot be empty.");
        }
        try {
            tagNumber = Integer.valueOf(tagValue).intValue();
        }
        catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("Security Tag " + tagValue + " must be a number between 0 to 65533.");
        }
        if (tagNumber < 0 || tagNumber > 65533) {
            throw new IllegalArgumentException("Security Tag " + tagValue + " must be a number between 0 to 65533.");
        }
    }
}

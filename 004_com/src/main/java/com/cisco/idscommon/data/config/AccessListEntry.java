package com.cisco.idscommon.data.config;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.SubnetMask;
import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * Contains the address and port of the access list entries.
 *
 */
public class AccessListEntry extends com.cisco.idscommon.data.base.IDSObject
{
    /**
     * protocol holds a SubnetMask. In the stored key it appears as a prefix length after the
     * separator.
     */
    private DMCommonIPAddressType address;
    private SubnetMask protocol;

    private static final String SEPARATOR = "/";
    private static final int ADDRESS_PART = 0;
    private static final int PORT_PART = 1;

    /**
     * Constructor
     *
     * @param parent container object for this object
     */
    public AccessListEntry(IDSObject parent)
    {
        super(parent);
    }

    /**
     * Constructor
     *
     * @param address
     * @param protocol
     */
    public AccessListEntry(DMCommonIPAddressType address,
        SubnetMask protocol)
    {
        this.address = address;
        this.protocol = protocol;
    }

    /**
     * True if this and the given object are equal, otherwise false.
     *
     * @param obj
     *
     * @return true if this and the given object are equal
     */
    public boolean equals(Object obj)
    {
        AccessListEntry test;

        // The null test is redundant with instanceof, which is already false for null.
        if ((obj == null) || !(obj instanceof AccessListEntry))
            return false;

        test = (AccessListEntry)obj;

        if (InputValidator.objectsEqual(address, test.address) == false ||
            InputValidator.objectsEqual(protocol, test.protocol) == false)
        {
            return false;
        }

        return true;
    }

    /**
     * Gets the hash code for this entry.
     *
     * @return the hash code of this entry
     */
    public int hashCode()
    {
        // Uses the same two fields as equals(). A null field contributes 0.
        int hash = 0;

        if(address != null)
        {
            hash = address.hashCode();
        }
        if(protocol != null)
        {
            hash += protocol.hashCode();
        }
        return hash;
    }

    /**
     * Get the object key for this AccessListEntry.  The key is an unsigned long
     * of IP in 4 upper bytes and the mask value in 4 least significant bytes.
     *
     * @return An unsigned long representing IP in 4 upper bytes and the mask
     * value in 4 least significant bytes.
     *
     */
    public String getObjectKey()
    {
        // The address fills the upper 32 bits. The mask is shifted up and then unsigned-shifted
        // back down, which clears any sign-extended upper bits. For example, -256 (0xFFFFFF00)
        // becomes 0x00000000FFFFFF00, so it cannot overwrite the address bits. String.valueOf
        // prints the result as a signed decimal.
        return (String.valueOf( (long)address.getValue() << 32
             | (long)protocol.getValue() << 32 >>> 32 ) );
    }

    /**
     * Gets the address and port information from the ConfigManager.
     *
     * @exception Exception is thrown if the access lists parse fails
     */
    public void parse() throws Exception
    {
        String key;
        String prefix;
        String address;

        // xPath must already point at this entry's key in the "host" working configuration.
        KeyedSet.KeyEntry listEntry = (KeyedSet.KeyEntry)((Sensor)getRoot()).
                getComponentIdconf("host").getWorkingRoot().findItem(xPath);

        key = listEntry.getValue();
        address = extractPart(key, ADDRESS_PART);
        this.address = new DMCommonIPAddressType(address);

        prefix = extractPart(key, PORT_PART);
        // A non-numeric prefix throws NumberFormatException.
        this.protocol = new SubnetMask(SubnetMask.countDots(
                Integer.parseInt(prefix)));
    }

    /**
     * Generates delete XML for the AccessListEntry.
     *
     * @exception Exception is thrown if generation of the XML fails
     */
    public void generateDelete() throws Exception
    {
        // Entries that were never parsed or stored have no configuration node and are skipped.
        if (address == null || protocol == null || xPath == null)
            return;

        KeyedSet.KeyEntry listEntry = (KeyedSet.KeyEntry)((Sensor)getRoot()).
                getComponentIdconf("host").getWorkingRoot().findItem(xPath);
        KeyedSet listData = (KeyedSet)listEntry.getParent();
        listData.isVisible(listEntry);
    }

    /**
     * Generates complete XML for a new AccessListEntry.
     *
     * @param defaultEntry optional default configuration of this object
     *
     * @exception Exception is thrown if generation of the XML fails
     *
     */
    public void generateDelta(IDSObject defaultEntry) throws Exception
    {
        KeyedSet.KeyEntry listEntry;
        KeyedSet listData;
        ConfigManager cfgMgr;
        AccessListEntry alDefaultEntry = (AccessListEntry)defaultEntry;

        // exit if data has not changed, or required values are null
        if (equals(alDefaultEntry) == true ||
                address == null || protocol == null)
        {
            return;
        }

        // The default entry's record is processed before the new key is built from the current
        // values.
        if (alDefaultEntry != null)
            alDefaultEntry.generateDelete();

        cfgMgr = ((Sensor)getRoot()).getComponentIdconf("host");
        // Builds the key in the same "address/prefix" form that parse() splits.
        String key = buildKey(address, protocol);
        // xPath temporarily holds the list's path. At the end it is replaced by the path of the
        // entry found for the new key.
        xPath = ((NetworkAccessList)getParent2()).getXPath();
        listData = (KeyedSet)cfgMgr.getWorkingRoot().findItem(xPath);
        listEntry = (KeyedSet.KeyEntry)listData.fromKeyString(key);
        listData.isDeletable(listEntry);
        xPath = listEntry.getXPath();
    }

    /**
     * Gets the address for this AccessListEntry.
     *
     * @return the address for this AccessListEntry
     */
    public DMCommonIPAddressType getAddress()
    {
        return address;
    }

    /**
     * Sets the address for this AccessListEntry and notify any listeners
     * that the value has changed.
     *
     * @param address the address to use for this AccessListEntry
     *
     */
    public void setAddress(DMCommonIPAddressType address)
    {
        if (address == null)
            throw new NullPointerException();

        if (InputValidator.objectsEqual(this.address, address) == false)
        {
            this.address = address;
            propagateModified();
        }
    }

    /**
     * Gets the protocol for this AccessListEntry.
     *
     * @return protocol protocol for this AccessListEntry
     */
    public SubnetMask getProtocol()
    {
        return protocol;
    }

    /**
     * Sets the protocol for this AccessListEntry and notify any listeners
     * that the value has changed.
     *
     * @param protocol the protocol to use for this AccessListEntry
     *
     */
    public void setProtocol(SubnetMask protocol)
    {
        if (protocol == null)
            throw new NullPointerException();

        if (InputValidator.objectsEqual(this.protocol, protocol) == false)
        {
            this.protocol = protocol;
            propagateModified();
        }
    }

    /**
     * Splits at the first "/". With no separator, the address part throws
     * StringIndexOutOfBoundsException and the port part returns the whole string. Any other part
     * value returns "".
     */
    private static String extractPart(String m, int part)
    {
        String result = "";
        int firstDigit=0;
        int lastDigit=0;

        switch (part)
        {
            case ADDRESS_PART:
                result = m.substring(firstDigit,m.indexOf(SEPARATOR) );
                break;
            case PORT_PART:
                result = m.substring(m.indexOf(SEPARATOR) + 1);
                break;
        }

        return result;
    }

    private static String buildKey(DMCommonIPAddressType address,
        SubnetMask port)
    {
        int prefixInt = port.prefixLength();

        return new StringBuffer().
            append(address.toString()).
            append(SEPARATOR).
            append(Integer.toString(prefixInt)).
            toString();
    }
}

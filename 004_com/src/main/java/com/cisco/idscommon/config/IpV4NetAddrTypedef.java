package com.cisco.idscommon.config;

import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;

/**
 * object that will handle the typedef and properties of a type declared as an
 * IP network address
 */
public class IpV4NetAddrTypedef extends BaseType
{
    static final  String[] OCTET_NAMES = 
    {
        "first", "second", "third", "fourth"
    };
    
    static final long[] OCTET_WEIGHTS = { 0x01000000L, 0x00010000L, 0x00000100L, 0x00000001L };
    
    /**
     * These bounds are fixed and are not read from the element.
     */
    String       minAddress = "0.0.0.0";
    String       maxAddress = "255.255.255.255";
    
    String       defaultAddress  = null;
    
    /**
     * construct the object and store the default address property.
     * 
     * @param typeElem
     *            the element which holds the data for this
     *            type
     */
    public IpV4NetAddrTypedef(Element typeElem)
    {
        super(typeElem);
        
        // Stored without validation. It is null when the attribute is absent.
        this.defaultAddress = typeElem.getAttributeValue("default");
    }
    
    /**
     * validate the given network address.  The value must be an ipv4 address
     * followed by a netmask of 0-32 bits, and the address must have no bits
     * set outside the netmask, otherwise an error will be thrown.
     * 
     * @param networkId
     *            the networkId to check
     * @throws ValidationException
     *             will be throw if the value does not validate correctly
     */
    public void validate(String networkId) throws ValidationException
    {
        if(networkId == null || networkId.length() == 0)
        {
            throw(new ValidationException("Validation Error: No value to validate.", getTypeName()));
        }
        
        StringTokenizer st = null;
        String          address = null, netmask = null;
        
        st = new StringTokenizer(networkId, "/");
        
        if(st.hasMoreTokens() == true)
        {
            address = st.nextToken();
        }
        
        // Without a "/" the netmask stays null. Integer.parseInt(null) then throws
        // NumberFormatException, so a prefix length is always required.
        if(st.hasMoreTokens() == true)
        {
            netmask = st.nextToken();
        }
        
        if(st.hasMoreTokens() == true)
        {
            throw(new ValidationException("Validation Error: Too many parts to the interface address, the value " 
                                + networkId 
                                + " is illegal.", getTypeName()));
        }
        
        // previous check verifies that there is just an address remaining and 
        // a possible netmask
        
        IpAddressData ipObj;
        
        Vector octetList = IpAddressData.splitOctets(address);
        
        if(octetList.size() != 4)
        {
            // not a valid ipV4 address style
            throw(new ValidationException("Validation Error: Host address is not a valid ipv4 address, the value " 
                                + networkId 
                                + " is illegal.", getTypeName()));

        }
        
        // Errors from IpAddressData.validate below propagate unchanged.
        ipObj = new IpAddressData();
        
        // first validate the ip address portion to make sure
        // that it is a valid IP address
        ipObj.validate(address);
        
        try
        {
            int nmIntValue = Integer.parseInt(netmask);
            
            // The ValidationException thrown here is not a NumberFormatException, so it passes the
            // catch below unchanged.
            if(nmIntValue < 0 || nmIntValue > 32)
            {
                throw(new ValidationException("Validation Error: Netmask is not a value between 0-32 inclusive, the value " 
                                    + networkId 
                                    + " is illegal.", getTypeName()));
            }
        }
        catch(NumberFormatException nfe)
        {
            throw(new ValidationException("Validation Error: Netmask is not a valid numeric value, the value " 
                                + networkId 
                                + " is illegal.", getTypeName()));
        }
        
        // now we have a format that is correct and should check against compatibility
        // between the address and the subnet, we use the netmask and address
        // to get the complete netmask and address value and check that the 
        // address is legal for the netmask.
        //
        // get the netmask as a value represented
        long netmaskValue = IpAddressData.toNumber(IpAddressData.expandAddress("255.255.255.255/" + netmask));
        long addressValue = IpAddressData.toNumber(address);
        
        if((addressValue & ~netmaskValue) != 0)
        {
            throw(new ValidationException("Validation Error: Ip and netmask are incompatible, the value " 
                                + networkId 
                                + " is illegal.", getTypeName()));
        }
        
        // it is good
        
    }
    
    /**
     * return the minimum allowed IP address for this IP type.
     * 
     * @return the minimum allowed IP address
     */
    public String getMinAddress()       { return (this.minAddress); }
    
    /**
     * return the maximum allowed IP address for this IP type.
     * 
     * @return the maximum allowed IP address
     */
    public String getMaxAddress()       { return (this.maxAddress); }
    
    /**
     * get the default address for this IP address type.  If there is no default
     * address then the return value will be null
     * 
     * @return the default IP address for this type or null if there isn't one
     */
    public String getDefaultAddress()   { return (this.defaultAddress); }
    
    public String getDefaultValue()
    {
        return (this.getDefaultAddress());
    }

}

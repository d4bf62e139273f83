package com.cisco.idscommon.config;

import java.util.StringTokenizer;

import org.jdom.Element;

public class InterfaceAddressSetting extends BaseType
{

    public InterfaceAddressSetting(Element element)
    {
        super(element);
    }

    public InterfaceAddressSetting()
    {
        super();
    }

    public void validate(String value) throws ValidationException
    {
        if (value == null || value.length() == 0)
            throw new ValidationException("Validation Error: No value to validate.", getTypeName());

        String addressString = null;
        String maskBits = null;
        String gatewayString = null;
        // Both ',' and '/' act as separators, so their order is not checked. Address, mask bits
        // and gateway are taken by position, and a fourth token is rejected.
        StringTokenizer st = new StringTokenizer(value, ",/");
        if (st.hasMoreTokens())
            addressString = st.nextToken();
        if (st.hasMoreTokens())
            maskBits = st.nextToken();
        if (st.hasMoreTokens())
            gatewayString = st.nextToken();
        if (st.hasMoreTokens())
            throw new ValidationException("Validation Error: Too many parts to the interface address, the value " + value + " is illegal.", getTypeName());

        // Counting octets first gives a value with the wrong number of parts the not-IPv4 message
        // before IpAddressData.validate runs.
        int len = IpAddressData.splitOctets(addressString).size();
        if (len != 4)
            throw new ValidationException("Validation Error: Host address is not a valid ipv4 address, the value " + value + " is illegal.", getTypeName());
        String temp = addressString;
        IpAddressData interfaceType = new IpAddressData();
        interfaceType.validate(temp);
        len = IpAddressData.splitOctets(gatewayString).size();
        if (len != 4)
            throw new ValidationException("Validation Error: Host address is not a valid ipv4 address, the value " + value + " is illegal.", getTypeName());
        String temp2 = gatewayString;
        interfaceType = new IpAddressData();
        interfaceType.validate(temp2);
        int diff = IpAddressData.compareAddresses(addressString, gatewayString);
        if (diff == 0)
            throw new ValidationException("Validation Error: Host address cannot be the same as gateway, the value " + value + " is illegal.", getTypeName());
        int maskNum;
        try
        {
            maskNum = Integer.parseInt(maskBits);
        }
        catch (NumberFormatException e)
        {
            throw new ValidationException("Validation Error: Netmask is not a number, the value " + value + " is illegal.", getTypeName());
        }
        // The mask range is checked before the CIDR string used to compute the network bounds is
        // built.
        if (maskNum < 0 || maskNum > 32)
            throw new ValidationException("Validation Error: Netmask is not a value between 0-32 inclusive, the value " + value + " is illegal.", getTypeName());
        String cidr = addressString + "/" + maskBits;
        String minAddress = IpAddressData.expandAddress(cidr);
        String maxAddress = IpAddressData.toMaxAddress(cidr);
        diff = IpAddressData.compareAddresses(gatewayString, minAddress);     // gateway > min addr
        int diff2 = IpAddressData.compareAddresses(maxAddress, gatewayString); // max addr > gateway
        // The range comes from address/maskBits through expandAddress and toMaxAddress, and both
        // comparisons must return exactly 1. A gateway equal to either bound, which
        // compareAddresses reports as 0, fails just as one outside the range does.
        if (diff != 1 || diff2 != 1)
        {
            throw new ValidationException("Validation Error: Gateway must be in the same network as host address, the value " + value + " is illegal.", getTypeName());
        }
    }
}

/*
 * Represents a static MAC table entry bound to an interface and emits "mac-address-table static"
 * add and "no" remove commands. Both lines are added with a shared bridge message filter as
 * response parser, which is restored to the default afterwards. The key is the MAC address
 * followed directly by the interface name.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public final class StaticMacAddress extends AbstractDMObject
{
    private String macAddress = "";
    private String interfaceName = "";

    /**
     * One parser instance is shared by all objects of this class; the field is public and not
     * final.
     */
    public static BridgeMessageFilter staticMacResponseParser = new BridgeMessageFilter();

    public StaticMacAddress(String macAddr, String ifName)
    {
        // A null argument is rejected, so equals and the command builder never see null fields.
        if (macAddr == null || ifName == null)
            throw new IllegalArgumentException();
        macAddress = macAddr;
        interfaceName = ifName;
    }

    public String getInterfaceName()
    {
        return interfaceName;
    }

    public String getMacAddress() {
    	return macAddress;
    }
    
    private String buildMacCommand()
    {
        return "mac-address-table static " + macAddress + " " + interfaceName;
    }

    public String getObjectKey()
    {
        return macAddress + interfaceName;
    }

    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof StaticMacAddress))
            return false;

        StaticMacAddress another = (StaticMacAddress) o;

        return interfaceName.equals(another.interfaceName)
            && macAddress.equals(another.macAddress);
    }

    public void generateDelete(Vector vector)
    {
        setResponseParser(staticMacResponseParser);
        addLine(vector, "no " + buildMacCommand());
        setDefaultResponseParser();
    }

    /**
     * The filter is set before and reset after the add; a previous entry that is equal adds
     * nothing, and a missing one adds this entry.
     */
    public void generateDelta(AbstractDMObject preObj, Vector vector)
    {
        if (preObj != null && !(preObj instanceof StaticMacAddress))
            throw new IllegalArgumentException();
        setResponseParser(staticMacResponseParser);
        if (preObj == null)
            addLine(vector, buildMacCommand());         // just create one
        else if (!equals(preObj))                   // do nothing if same
            addLine(vector, buildMacCommand());         // just create one
        setDefaultResponseParser();
    }

}

/*
 * Models one sunrpc-server entry as a single CLI line built from an address, interface and source
 * references, a service number, a protocol, either one port or a port range, and a timeout. Both
 * public constructors reject null references and set the default line filter as the response
 * parser. buildCommand renders the fields into that line, and the line feeds the object key, the
 * "no" form used for deletion and the add form used for deltas. Equality compares the fields
 * directly, with the two IpAddress fields compared by address.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class SunrpcServerSettings extends AbstractDMObject
{
    private String                      address                 = null;
    private IpAddress                   interfaceReference      = null;
    private IpAddress                   sourceReference         = null;
    private long                      serviceNumber;
    private String                      protocol                = null;
    private int                       port;
    private int                       portStart;
    private int                       portEnd;
    private String  timeout;

    /**
     * Always throws, so every instance comes from one of the two full constructors and holds
     * non-null references.
     */
    public SunrpcServerSettings(){
        throw new IllegalArgumentException();
    }

    /**
     * Single-port form; portStart and portEnd keep their default of 0.
     */
    public SunrpcServerSettings(String address,
                                IpAddress interfaceReference, 
                                IpAddress sourceReference, 
                                long serviceNumber,
                                String protocol,
                                int port,
                                String timeout)
    {
        if ( address == null || interfaceReference == null || sourceReference == null 
                || protocol == null || timeout == null)
            throw new IllegalArgumentException();
        this.address = address;
        this.interfaceReference = interfaceReference;
        this.sourceReference = sourceReference;
        this.serviceNumber = serviceNumber;
        this.protocol = protocol;
        this.port = port;

        this.timeout = timeout;
        setResponseParser(LineFilter.DEFAULT);
    }

    /**
     * Range form; port is forced to 0, which is the value buildCommand uses to choose the range
     * text.
     */
    public SunrpcServerSettings(String address,
                                IpAddress interfaceReference, 
                                IpAddress sourceReference, 
                                long serviceNumber,
                                String protocol,
                                int portStart,
                                int portEnd,
                                String timeout)
    {
        if ( address == null || interfaceReference == null || sourceReference == null 
                || protocol == null || timeout == null)
            throw new IllegalArgumentException();
        this.address = address;
        this.interfaceReference = interfaceReference;
        this.sourceReference = sourceReference;
        this.serviceNumber = serviceNumber;
        this.protocol = protocol;
        this.portStart = portStart;
        this.portEnd = portEnd;

        this.port = 0;
        this.timeout = timeout;
        setResponseParser(LineFilter.DEFAULT);
    }

    public String getAddress()
    {
        return address;
    }

    public String getInterfaceReference()
    {
        return interfaceReference.toString();
    }

    public String getSourceReference()
    {
        return sourceReference.toString();
    }

    public long getServiceNumber() 
    {
        return serviceNumber;
    }
    
    public String getProtocol()
    {
        return protocol;
    }

    public int getPort()
    {
        return port;
    }

    public int getPortStart()
    {
        return portStart;
    }
    public int getPortEnd()
    {
        return portEnd;
    }


    public String getTimeout()
    {
        return timeout;
    }

    private String buildCommand()
    {
        String prefix = "sunrpc-server ";
        // Port 0 selects the range branch: with portStart 111 and portEnd 120 the line reads "port
        // 111-120 timeout" followed by the timeout. A single-port object built with port 0 also
        // takes this branch and prints "port 0-0".
        if(port == 0){
            return prefix + address + " " + interfaceReference + " " + 
            sourceReference + " service " + serviceNumber + " protocol " + protocol + " port " + portStart + "-" + portEnd + " timeout " + timeout;
        }else{
            return prefix + address + " " + interfaceReference + " " + 
                sourceReference + " service " + serviceNumber + " protocol " + protocol + " port " + port + " timeout " + timeout;
        }
    }

    @Override
    public String getObjectKey()
    {
        // Because the whole command is part of the key, changing any field that appears in the
        // command, such as the timeout, also changes the key.
        return encodeString(address) + encodeIp(interfaceReference) + encodeString(buildCommand());
    }

    @Override
    public boolean equals(Object other)
    {
        if ((other == null) || (!(other instanceof SunrpcServerSettings)))
            return false;
        SunrpcServerSettings otherSettings = (SunrpcServerSettings)other;
        // All nine fields must match, and the two references use equalsAddress rather than equals.
        if (address.equals(otherSettings.address) && interfaceReference.equalsAddress(otherSettings.interfaceReference) 
            && sourceReference.equalsAddress(otherSettings.sourceReference) && serviceNumber == otherSettings.serviceNumber 
            && protocol.equals(otherSettings.protocol) && port == otherSettings.port && portStart == otherSettings.portStart 
            && portEnd == otherSettings.portEnd && timeout.equals(otherSettings.timeout))
            return true;
        return false;
    }

    @Override
    public Object clone()
    {
        SunrpcServerSettings copy = (SunrpcServerSettings)super.clone();
        // The references are replaced with their own clones rather than left as super.clone copied
        // them.
        copy.interfaceReference = (IpAddress)interfaceReference.clone();
        copy.sourceReference = (SubnetMask)sourceReference.clone();
        return copy;
    }

    @Override
    public void generateDelete(Vector lines)
    {
        // The delete line is the add line prefixed with "no ", so it is built from the current
        // field values.
        addLine(lines, "no " + buildCommand());
    }

    @Override
    public void generateDelta(AbstractDMObject modified, Vector lines)
    {
        // Null is allowed and means there is no entry to compare with; any other non-matching type
        // is rejected.
        if ((modified != null) && (!(modified instanceof SunrpcServerSettings)))
            throw new IllegalArgumentException();
        if (modified == null)
            addLine(lines, buildCommand());
        else {
            // An existing entry is replaced, not edited. The passed object's own "no" line comes
            // first, then this object's line, even when the two are equal.
            modified.generateDelete(lines);
            addLine(lines, buildCommand());
        }
    }

    //====== Helper methods
    public static boolean isValidServiceNumber(long serviceNumber)
    {
        // Accepts every value, so isValidServiceNumberString rejects only strings that are empty
        // or cannot be parsed as a long.
        return true;
    }

    public static boolean isValidServiceNumberString(String serviceNumber)
    {
        // The empty check runs before parsing, and a null argument throws NullPointerException
        // here. For example, "" and "abc" give false, while "100005" gives true.
        if (serviceNumber.length() == 0)
            return false;
        try {
            long val = Long.parseLong(serviceNumber);
            return isValidServiceNumber(val);
        } catch(NumberFormatException e) {
            return false;
        }
    } 
}

/*
 * Immutable row of seven strings, each set once by the package-private constructor. Only code in
 * this package can create entries, while any code can read them through the getters.
 */
package com.cisco.pdm.monitor;

public class TableEntry
{
    private final String name;
    private final String type; 
    private final String status; 
    private final String address; 
    private final String port; 
    private final String protocol; 
    private final String description; 
    
    /**
     * Arguments are stored as given, nulls included, in the same order as the fields.
     */
    TableEntry(final String name, final String type, final String status, 
            final String address, final String port, final String protocol,
            final String description)
    {
        this.name = name;
        this.type = type; 
        this.status= status; 
        this.address= address; 
        this.port= port; 
        this.protocol= protocol; 
        this.description= description; 
    }
    
    public String getName()
    {
        return name;
    }
    public String getType()
    {
        return type;
    }
    public String getStatus()
    {
        return status;
    }
    public String getAddress()
    {
        return address;
    }
    public String getPort()
    {
        return port;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public String getDescription()
    {
        return description;
    }
}

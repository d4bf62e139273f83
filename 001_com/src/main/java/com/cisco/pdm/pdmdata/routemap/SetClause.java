package com.cisco.pdm.pdmdata.routemap;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * This class represents the set clause for route maps.
 */

public class SetClause extends ConfigObject
{

    // Constants
    public static final int ONE = 1;
    public static final int MAX_PORT = 65535;
    public static final int MIN_PORT = 1;
    public static final int MAX_BURST = 500;
    public static final int ZERO = 0;
    /**
     * DSCP is a 6-bit field, so numeric values run from 0 to 63.
     */
    public static final int MAX_DSCP=63;
    
    /**
     * Named DSCP keywords. getValue gives the lowercase CLI spelling.
     */
    public enum DscpValue {
        DEFAULT("default"),
        AF11("af11"),
        AF12("af12"),
        AF13("af13"),
        AF21("af21"),
        AF22("af22"),
        AF23("af23"),
        AF31("af31"),
        AF32("af32"),
        AF33("af33"),
        AF41("af41"),
        AF42("af42"),
        AF43("af43"),
        CS1("cs1"),
        CS2("cs2"),
        CS3("cs3"),
        CS4("cs4"),
        CS5("cs5"),
        CS6("cs6"),
        CS7("cs7"),
        EF("ef");
        
        private String value;
        
        private DscpValue(String value){
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
        
        /**
         * The match ignores case, so "AF11" and "af11" are both known. A null value returns false.
         */
        public static boolean isKnown(String value) {
            for (DscpValue dscpValue : DscpValue.values()) {
                if (dscpValue.getValue().equalsIgnoreCase(value)) {
                    return true;
                }
            }
            return false;
        }
    }
    
    // Fields
    private String nextHopIp = null;
    private String nextHopIpv6 = null;
    private String recursiveNextHop = null;
    private String interfaceName = null;
    
    private String dscp = null;
    private String dscpV6 = null;
    private NextHopList nextHops;
    
    private String df = null;
    private boolean nullInterface = false;
    
    /**
     * Constructor
     */
    public SetClause()
    {
        // Pass null as the owner
        this(null);
    }
    
    /**
     * Constructor
     * 
     * @param parent Owner of ConfigObject.
     */
    public SetClause(ConfigObject parent)
    {
        super(parent);
        // The next-hop list is owned by this clause.
        nextHops = new NextHopList(this);
    }
    
    
    /**
     * Constructor that makes a copy of another SetClause.
     * 
     * @param parent Owner of ConfigObject.
     * @param another the other set clause
     */
    public SetClause(ConfigObject parent, SetClause another)
    {
        this(parent);
        this.nextHopIp = another.nextHopIp;
        this.nextHopIpv6 = another.nextHopIpv6;
        this.recursiveNextHop = another.recursiveNextHop;
        this.interfaceName = another.interfaceName;
        this.nullInterface = another.nullInterface;
        this.df = another.df;
        this.dscp = another.dscp;
        this.dscpV6 = another.dscpV6;
        // The empty list built by this(parent) is replaced with a copy of another's entries, owned
        // by this clause.
        this.nextHops = new NextHopList(this, another.nextHops);
    }
    
    
    /**
     * Gets next-hop.
     * 
     * @return next-hop IP address
     */
    public String getNextHopIp()
    {
        return nextHopIp;
    }
    
    /**
     * Sets the next-hop IP address.
     * 
     * @param nextHopIp next-hop IP address
     */
    public void setNextHopIp(String nextHopIp)
    {
        if (!bothEqual(nextHopIp, this.nextHopIp))
        {
            this.setModified();
            this.nextHopIp = nextHopIp;
        }
    }

    /**
     * Gets IPv6 next-hop.
     * 
     * @return next-hop IPv6 address
     */
    public String getNextHopIpv6()
    {
        return nextHopIpv6;
    }
    
    /**
     * Sets the next-hop IPv6 address.
     * 
     * @param nextHopIp next-hop IPv6 address
     */
    public void setNextHopIpv6(String nextHopIp)
    {
        if (!bothEqual(nextHopIp, this.nextHopIpv6))
        {
            this.setModified();
            this.nextHopIpv6 = nextHopIp;
        }
    }
    
    /**
     * Gets recursive next-hop IP address.
     * 
     * @return recursive next-hop IP address
     */
    public String getRecursiveNextHop()
    {
        return recursiveNextHop;
    }
    
    /**
     * Sets the recursive next-hop IP address.
     * 
     * @param recursiveNextHop recursive next-hop IP address
     */
    public void setRecursiveNextHop(String recursiveNextHop)
    {
        if (!bothEqual(recursiveNextHop, this.recursiveNextHop))
        {
            this.setModified();
            this.recursiveNextHop = recursiveNextHop;
        }
    }
    
    /**
     * Gets next-hop objects.
     * 
     * @return next-hop objects
     */
    public NextHopList getNextHops()
    {
        return nextHops;
    }
    
    /**
     * Returns a value indicating whether the next interface is Null0.
     * 
     * @return true if the next interface is Null0; false otherwise
     */
    public boolean isNullInterface()
    {
        return nullInterface;
    }

    /**
     * Change null interface.
     * 
     * @param isNull whether the default interface is Null0
     */
    public void setNullInterface(boolean isNull)
    {
        if (isNull != this.nullInterface)
        {
            this.setModified();
            this.nullInterface = isNull;
        }
    }
    
    
    /**
     * Returns the df-bit policy.
     * 
     * @return the df-bit policy
     */
    public String getDf()
    {
        return df;
    }
    
    /**
     * Sets the df-bit policy.
     * 
     * @param df the new df-bit policy
     */
    public void setDf(String df)
    {
        if (!bothEqual(this.df, df))
        {
            this.df = df;
            setModified();
        }
    }
    
    public String getDscp()
    {
        return dscp;
    }
    
    public void setDscp(String dscp)
    {
        if (!bothEqual(dscp, this.dscp))
        {
            this.setModified();
            this.dscp = dscp;
        }
    }
    
    public String getDscpV6()
    {
        return dscpV6;
    }
    
    public void setDscpV6(String dscpV6)
    {
        if (!bothEqual(dscpV6, this.dscpV6))
        {
            this.setModified();
            this.dscpV6 = dscpV6;
        }
    }
    
    /**
     * Returns the next interface.
     * 
     * @return the next interface
     */
    public String getInterfaceName()
    {
        return interfaceName;
    }
    
    /**
     * Sets the next interface.
     * 
     * @param interfaceName the new next interface
     */
    public void setInterfaceName(String interfaceName)
    {
        if (!bothEqual(interfaceName, this.interfaceName))
        {
            this.setModified();
            this.interfaceName = interfaceName;
        }
    }
    
 
    /**
     * Nothing is written here. RouteMap.generateDelete writes only the route-map line.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> aVector) {
    }

    @Override
    public void generateDelta(final ConfigObject anObj, Vector<ConfigSetting> aVec)
    {
        // Any other ConfigObject type is rejected.
        if (anObj != null && !(anObj instanceof SetClause))
        {
            throw new IllegalArgumentException();
        }
        SetClause anotherClause = (SetClause)anObj;
        if (anotherClause == null)
        {
            // A null original is treated as an empty clause, so every value that is set produces a
            // command.
            anotherClause = new SetClause();
        }

        // Commands go out in a fixed order: default next-hops, recursive next-hop, next-hop list,
        // Null0, interface, df, dscp.
        addStringDelta(aVec, anotherClause.nextHopIp, this.nextHopIp, "set ip default next-hop {0}", null, true);
        addStringDelta(aVec, anotherClause.nextHopIpv6, this.nextHopIpv6, "set ipv6 default next-hop {0}", null, true);
        addStringDelta(aVec, anotherClause.recursiveNextHop, this.recursiveNextHop, "set ip next-hop recursive {0}", null, true);
        // generate the delta for nextHops
        nextHops.generateDelta(anotherClause.nextHops, aVec);

        // The flag has no string form, so its change is written directly. true adds the Null0
        // line, false removes it.
        if (!bothEqual(anotherClause.nullInterface, this.nullInterface))
        {
            appendLine(aVec, this.nullInterface ? "set default interface Null0" : "no set default interface Null0");
        }

        addStringDelta(aVec, anotherClause.interfaceName, this.interfaceName, "set interface {0}", null, true);
        
        addStringDelta(aVec, anotherClause.df, this.df, "set ip df {0}", null, true);
        addStringDelta(aVec, anotherClause.dscp, this.dscp, "set ip dscp {0}", null, true);
        addStringDelta(aVec, anotherClause.dscpV6, this.dscpV6, "set ipv6 dscp {0}", null, true);
    }
    
    @Override
    public boolean equals(final Object anObj)
    {
        if ( (anObj == null) || !(anObj instanceof SetClause))
            return false;
        
        SetClause anotherClause = (SetClause)anObj;
        
        // Equality includes the next-hop list as well as every scalar field.
        return (
            bothEqual(anotherClause.nextHopIp, this.nextHopIp) && 
            bothEqual(anotherClause.nextHopIpv6, this.nextHopIpv6) && 
            bothEqual(anotherClause.recursiveNextHop, this.recursiveNextHop) && 
            bothEqual(anotherClause.nextHops, this.nextHops) && 
            bothEqual(this.interfaceName, anotherClause.interfaceName) && 
            bothEqual(anotherClause.nullInterface, this.nullInterface) && 
            bothEqual(anotherClause.df, this.df) &&
            bothEqual(anotherClause.dscp, this.dscp) &&
            bothEqual(anotherClause.dscpV6, this.dscpV6)
        );
    }

    @Override
    public void updateReferences()
    {
        // The next-hop list is its own ConfigObject collection, so reference updates must be
        // forwarded to it.
        nextHops.updateReferences();
    }
    
    @Override
    public void resetModified()
    {
        super.resetModified();
        // Resetting only this object would leave the list's modified state set.
        nextHops.resetModified();
    }
    
}

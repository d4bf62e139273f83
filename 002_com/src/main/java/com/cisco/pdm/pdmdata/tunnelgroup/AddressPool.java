/*
 * Holds one address pool of a tunnel group: an optional pool name and a space-separated list of at
 * most six pool entries. The family field picks the command prefix, address-pool for 512 and
 * ipv6-address-pool for any other value. setPoolEntries, addPoolEntry and removePoolEntry edit the
 * entry string and mark the object modified. generateDelta and generateDelete turn it into command
 * lines, and dispatch reports an Assignment when a looked-up pool name appears among the entries.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents Address Pool, which is part of TunnelGroup.
 */

public class AddressPool extends AbstractDMObject implements MessageCodes
{
    //~ Constructors -----------------------------------------------------------

    public AddressPool( String poolName )
    {
        // An empty name is stored as null, so getObjectKey and formatName treat "" and null alike.
        if ( poolName != null && poolName.length() == 0 )
        {
            poolName = null;
        }

        this.poolName = poolName;
        setResponseParser( LineFilter.DEFAULT );
    }

    /**
     * Constructs AddressPool for the given address family.
     *
     * @param poolName String poolName
     * @param family int family
     */

    public AddressPool( String poolName, int family )
    {
        this(poolName);
        this.family = family;
    }

    public void setFamily(int family)
    {
        this.family = family;
    }

    public int getFamily()
    {
        return family;
    }

    AddressPool(  )
    {
    	
    }

    //~ Methods ------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#setOwner(com.cisco.core.model.ModelObject)
     */

    public void setOwner( ModelObject owner )
    {
        super.setOwner( owner );

        // Takes the owner's mode command so this pool's lines are issued under the same
        // configuration mode.
        if ( owner instanceof AbstractDMObject )
        {
            AbstractDMObject p = ( AbstractDMObject ) owner;
            setModeCommand( p.getModeCommand(  ) );
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object that )
    {
        if ( !( that instanceof AddressPool ) )
        {
            return false;
        }

        if ( that == this )
        {
            return true;
        }

        AddressPool o = ( AddressPool ) that;

        // Family is not compared. Entries are compared as whole strings, so "a b" and "b a" are
        // not equal.
        return equalsNullable( o.poolName, poolName ) && equalsNullable( o.poolEntries, poolEntries );
    }

    public int hashCode(  )
    {
        // A pool with no name hashes as the empty key.
        return getObjectKey(  ).hashCode(  );
    }

    public String getObjectKey(  )
    {
        return poolName == null? "" : poolName;
    }

    /* (non-Javadoc)
     * @see com.cisco.framework.config.CommandGenerator#generateDelete(java.util.Vector)
     */

    public void generateDelete( Vector commands )
    {
    	String prefix = "no ipv6-address-pool ";
    	// For example name x, entries "p1 p2" and family 512 produce no address-pool (x) p1 p2.
    	if ( this.family == 512 ) {
    		prefix = "no address-pool ";
    	}
        addLine( commands, prefix + formatName(  ) + ' ' + poolEntries );
    }

    /* (non-Javadoc)
     * @see com.cisco.framework.config.CommandGenerator#generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject, java.util.Vector)
     */

    public void generateDelta( AbstractDMObject p, Vector commands )
    {
        if ( ( p != null ) && !( p instanceof AddressPool ) )
        {
            throw new IllegalArgumentException(  );
        }

        AddressPool o = ( p == null )? new AddressPool( "dummy" ) : ( AddressPool ) p;
        String prefix = "ipv6-address-pool ";
        if ( this.family == 512 ) {
        	prefix = "address-pool ";
        }
        addStringDelta( commands, o.poolEntries, poolEntries,
                prefix + formatName(  ) + " {0}", null, true );
    }

    public String getPoolName(  )
    {
        return poolName;
    }

    public String getPoolEntries(  )
    {
        return poolEntries;
    }

    public void setPoolEntries( String poolEntries )
    {
        Set entries = TunnelGroup.splitTokens( poolEntries );

        // More than six tokens is rejected, counted as a Set so repeats count once. A blank string
        // is then stored as null, and the object is marked modified only on an actual change.
        if ( ( poolEntries != null ) && ( entries.size(  ) > 6 ) )
        {
            throw new IllegalArgumentException(  );
        }
        if ( ( poolEntries != null ) && ( poolEntries.trim(  ).length(  ) == 0 ) )
        {
            poolEntries = null;
        }
        if ( !equalsNullable( this.poolEntries, poolEntries ) )
        {
            this.poolEntries = poolEntries;
            setModified(  );
        }
    }

    public void addPoolEntry( String entry )
    {
        // The entry must be non-null. It is trimmed before the check and appended after a single
        // space.
        entry = entry.trim();
        if ( checkAddPoolEntry( entry ) != 0 )
        {
            throw new IllegalArgumentException(  );
        }
        if ( poolEntries == null )
        {
            poolEntries = entry;
        }
        else
        {
            poolEntries = poolEntries + ' ' + entry;
        }
        setModified(  );
    }

    public void removePoolEntry( String entry )
    {
        String updatedEntries = null;

        if ( poolEntries == null )
        {
            return;
        }

        // Every token equal to the entry is dropped, and removing them all leaves null; for
        // example "a b a" without a becomes "b".
        StringTokenizer st = new StringTokenizer( poolEntries, " " );

        while ( st.hasMoreTokens(  ) )
        {
            String e = st.nextToken(  );

            if ( e.equals( entry ) )
            {
                setModified(  );

                continue;
            }
            if ( updatedEntries == null )
            {
                updatedEntries = e;
            }
            else
            {
                updatedEntries = updatedEntries + ' ' + e;
            }
        }
        poolEntries = updatedEntries;
    }

    public boolean containsPoolEntry( String value )
    {
        Set entries = TunnelGroup.splitTokens( poolEntries );

        return entries.contains( value );
    }

    // Returns 0 if the entry can be added, 100 if it is already present, 101 if the pool list is full
    public int checkAddPoolEntry( String newEntry )
    {
        Set entries = TunnelGroup.splitTokens( poolEntries );
        int rc = 0;

        // The duplicate check comes first, so a duplicate in a full list returns 100, not 101.
        if ( entries.contains( newEntry ) )
        {
            return 100;
        }
        if ( entries.size(  ) == 6 )
        {
            return 101;
        }

        return rc;
    }

    private String formatName(  )
    {
        // For example a pool named x formats as (x), and a pool with no name formats as nothing.
        return isNullOrEmpty( poolName ) ? ("") :  ("(" + poolName + ")");
    }

    /* (non-Javadoc)
     * @see com.cisco.framework.config.CommandGenerator#findReferences(int, java.lang.String, java.util.Vector)
     */

    public void dispatch( int typeCode, String line, Vector entries )
    {
        if ( typeCode != 10 )
        {
            return;
        }

        // The line must hold at least two space-separated tokens, the pool name followed by the
        // family number.
        String[] args = line.split( " " );
        String poolName = args[0];
        if ( !args[1].equals(this.family + "") ) {
        	// match address pool family
        	return;
        }

        Set tokens = TunnelGroup.splitTokens( poolEntries );

        if ( ( typeCode == 10 ) && tokens.contains( poolName ) )
        {
            Assignment e = new Assignment(  );
            // The label uses the name of the TunnelGroup three owners up, so this pool must sit at
            // that depth in the ownership chain.
            e.update( this,
                new StringBuffer( "connection profile" ).append( ' ' ).append( ( ( TunnelGroup )  ( ( TunnelGroup )
                                    getOwner().getOwner().getOwner() ) ).getName(  ) ).toString(  ) );
            entries.add( e );
        }
    }

    //~ Instance Variables -------------------------------------------------------------------------

    private int family = 512;
    private String poolName;
    private String poolEntries;
}

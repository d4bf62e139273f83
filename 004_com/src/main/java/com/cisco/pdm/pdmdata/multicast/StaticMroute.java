/*
 * Holds one static multicast route and turns it into device commands. The source and group
 * addresses are set at construction and also form the object key. The input interface, optional
 * dense outgoing interface and optional distance change through setters, which store a new value
 * and call propagateModified only when it differs. toCommand gives the full "mroute" line, and
 * toRemoveCommand gives the shorter "no mroute" line that needs only the address pair. diffAgainst
 * and collectChanges pass these strings to the inherited message helpers.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Multicast route object, of the form:
 * mroute SourceAddress GroupAddress [GroupNetmask]
 * InputInterface [dense OutgoingInterface] [distance]
 */
public class StaticMroute extends ValidatorBase
{
    /**
     * Inclusive bounds checked by isValidDistance; the setter also accepts -1, which lies outside
     * them.
     */
    public static final int MIN_DISTANCE = 0;
    public static final int MAX_DISTANCE = 255;


    private IpAddress sourceAddress = null;

    private IpAddress groupAddress = null;

    // must always be null
    private IpAddress sourceMask = null;

    private IpAddress rpfInterface = null;

    private String interfaceName = "";

    private String denseInterface = "";

    // can be -1 to mean "default"
    private int administrativeDistance = -1;


    /**
     * Leaves both addresses null; only the two-address constructor sets them.
     */
    public StaticMroute( ValidatorBase instanceParent )
    {
        super( instanceParent );
    }


    /**
     * Create a new object
     */
    public StaticMroute( IpAddress sourceAddress, IpAddress groupAddress )
    {
        // Stored as given; no setter changes them afterwards, so the key stays fixed for the
        // object's life.
        this.sourceAddress = sourceAddress;
        this.groupAddress = groupAddress;
    }


    public IpAddress getSourceAddress()
    {
        return sourceAddress;
    }


    public IpAddress getGroupAddress()
    {
        return groupAddress;
    }


    public String getInterfaceName()
    {
        return interfaceName;
    }


    public IpAddress getSourceMask()
    {
        return sourceMask;
    }


    public IpAddress getRpfInterface()
    {
        return rpfInterface;
    }


    public String getDenseInterface()
    {
        return denseInterface;
    }


    public int getAdministrativeDistance()
    {
        return administrativeDistance;
    }

    /**
     * Both ends are allowed: 0 and 255 pass, while -1 and 256 fail.
     */
    public static boolean isValidDistance(int x)
    {
       if ( x >= MIN_DISTANCE && x <= MAX_DISTANCE )
       	  return true;
       return false;
    }

    public void setInterfaceName( String s )
    {
        if ( s == null )
        {
            throw new IllegalArgumentException();
        }
        if ( !s.equals( interfaceName ) )
        {
            interfaceName = s;
            propagateModified();
        }
    }


    public void setDenseInterface( String s )
    {
        if ( s == null )
        {
            throw new IllegalArgumentException();
        }
        if ( !s.equals( denseInterface ) )
        {
            denseInterface = s;
            propagateModified();
        }
    }


    /**
     * Legal values are:  -1 == unspecified(default), or  0 - 255
     * @param x
     */
    public void setAdministrativeDistance( int x )
    {
        // -1 fails isValidDistance but is let through as "default"; for example, 300 throws, and
        // -1 clears a set distance.
        if ( !isValidDistance(x) && x != -1 )
        {
            throw new IllegalArgumentException();
        }
        if ( administrativeDistance != x )
        {
            administrativeDistance = x;
            propagateModified();
        }
    }


    public String toCommand()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "mroute " );

        sb.append( sourceAddress );
        sb.append( " " );
        sb.append( groupAddress );
        sb.append( " " );
        sb.append( interfaceName );
        if ( !denseInterface.equals( "" ) )
        {
            sb.append( " dense " );
            sb.append( denseInterface );
        }
        // At the default of -1 the distance is left off, so the device applies its own.
        if ( administrativeDistance != -1 )
        {
            sb.append( " " );
            sb.append( administrativeDistance );
        }

        return ( sb.toString() );
    }

    /**
     * Build the exact command to be used to remove this object.
     */
    public String toRemoveCommand()
    {
        StringBuffer sb = new StringBuffer();
        // Only source and group are written, because the pair alone identifies the route to
        // remove.
        sb.append( "no mroute " );

        sb.append( sourceAddress );
        sb.append( " " );
        sb.append( groupAddress );

        return ( sb.toString() );
    }


    /**
     * Applicable to set parent.
     */
    public String getObjectKey()
    {
        // The two encoded addresses are joined with no separator. MrouteManager rebuilds this key
        // from a temporary StaticMroute to remove or look up a route.
        return ( new StringBuffer().append( encodeIp( sourceAddress ) ).append( encodeIp( groupAddress ) ).toString() );
    }


    /**
     * Compare two StaticMroutees for equality
     */
    public boolean equals( Object obj )
    {
        if ( obj == null || !( obj instanceof StaticMroute ) )
        {
            return ( false );
        }
        StaticMroute staticMroute = ( StaticMroute ) obj;

        // Unlike the key, equality checks every field, so two routes with the same key are unequal
        // if their interface or distance differ.
        return equalsNullSafe( sourceAddress, staticMroute.sourceAddress ) && equalsNullSafe( groupAddress, staticMroute.groupAddress )
                && equalsNullSafe( sourceMask, staticMroute.sourceMask ) && equalsNullSafe( rpfInterface, staticMroute.rpfInterface )
                && equalsNullSafe( interfaceName, staticMroute.interfaceName ) && equalsNullSafe( denseInterface, staticMroute.denseInterface )
                && administrativeDistance == staticMroute.administrativeDistance;
    }


    public Object clone()
    {
        // this calls clone from ValidatorBase
        StaticMroute newObj = ( StaticMroute ) super.clone();
        
        // Source and group are cloned without a null check, so both must be set before cloning;
        // the optional mask and RPF address are cloned only when present.
        newObj.sourceAddress = ( IpAddress ) sourceAddress.clone();
        newObj.groupAddress = ( SubnetMask ) groupAddress.clone();
        if ( sourceMask != null ) newObj.sourceMask = ( IpAddress ) sourceMask.clone();
        if ( rpfInterface != null ) newObj.rpfInterface = ( SubnetMask ) rpfInterface.clone();
        newObj.interfaceName = interfaceName;
        newObj.denseInterface = denseInterface;
        newObj.administrativeDistance = administrativeDistance;
        return newObj;
    }


    /**
     * Returns commands necessary to remove this object.
     */
    public void collectChanges( Vector changes )
    {
        // Removal needs only the single "no mroute" line built from the address pair.
        addNewMessage( changes, toRemoveCommand() );
    }
    
    public void diffAgainst( ValidatorBase rhs, Vector addOrDeltas )
    {
        // assert
        if ( rhs != null && !( rhs instanceof StaticMroute ) )
        {
            throw new IllegalArgumentException();
        }

        // The full command is added on every call; rhs is only type-checked, and null is allowed.
        addMessage( addOrDeltas, toCommand() );
    }
}

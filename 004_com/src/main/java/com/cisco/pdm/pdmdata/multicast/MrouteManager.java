package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * Manages the collection of StaticMroute objects, which
 * represent static mroute rules, one for each source/destination ip pair.
 * These rules allow static configuration of the multicast routing table.
 */
public class MrouteManager extends TokenComparator
{

    public MrouteManager( ValidatorBase parent )
    {
        super( parent );
    }


    /**
     * Create a new object, add it to the collection.
     * @param source  group's source address
     * @param destination group's destination address
     */
    public StaticMroute createMroute( IpAddress source, IpAddress destination )
    {
        StaticMroute rule = new StaticMroute( source, destination );
        return ( addMroute( rule ) );
    }


    /**
     * Add object to collection
     * @param newRule object to add
     */
    public StaticMroute addMroute( StaticMroute newRule )
    {
        // Null is rejected here rather than being passed to the collection.
        if ( newRule == null || !( newRule instanceof StaticMroute ) )
        {
            throw new IllegalArgumentException();
        }
        return ( ( StaticMroute ) add( newRule ) );
    }


    /**
     * Remove an object from the collection
     */
    public void removeMroute( IpAddress source, IpAddress destination )
    {
        // A throwaway rule is built only to get the same key addMroute stored, so removal matches
        // on the source/destination pair alone.
        removeMroute( new StaticMroute( source, destination ) );
    }


    /**
     * Remove an object from the collection
     */
    public void removeMroute( StaticMroute rule )
    {
        // A null rule is ignored rather than rejected.
        if ( rule != null )
        {
            remove2( rule.getObjectKey() );
        }
    }


    /**
     * Check for rule by address
     */
    public boolean hasMroute( IpAddress source, IpAddress destination )
    {
        // Lookup is by key only, so a rule with the same source and destination counts as present
        // whatever its interface or distance.
        return ( containsKey( new StaticMroute( source, destination ).getObjectKey() ) );
    }


}

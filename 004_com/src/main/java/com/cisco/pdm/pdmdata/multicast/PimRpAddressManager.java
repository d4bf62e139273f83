package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A collection of PimRpAddress.
 */
public class PimRpAddressManager extends HashCollection
{

    public PimRpAddressManager( ValidatorBase instanceParent )
    {
        super( instanceParent );
    }


    /**
     * Create a new object, add it to the collection.
     * @param address  RP's address
     */
    public PimRpAddress getOrCreateRp( IpAddress address )
    {
        return ( getOrCreateRp( address, "" ) );
    }


    /**
     * Create a new object, add it to the collection.
     * @param address  RP's address
     */
    public PimRpAddress getOrCreateRp( IpAddress address, String accessList )
    {
        // Despite its name, this never looks anything up. It always builds a new object, and add
        // decides what happens to an existing address.
        return ( createRp( address, accessList, false ) );
    }


    /**
     * Create a new object, add it to the collection.
     * @param address  RP's address
     */
    public PimRpAddress createRp( IpAddress address, String accessList, boolean bidir )
    {
        PimRpAddress rp = new PimRpAddress( address, accessList, bidir );
        // Returns the object built here, not add's result; addRp returns add's result instead.
        add( rp );
        return ( rp );
    }


    /**
     * Add object to collection
     * @param data object to add
     */
    public PimRpAddress addRp( PimRpAddress data )
    {
        return ( ( PimRpAddress ) add( data ) );
    }


    /**
     * Remove an object from the collection
     */
    public PimRpAddress removeRp( String address )
    {
        // The key is the address text, matching PimRpAddress.getObjectKey.
        return ( ( PimRpAddress ) remove2( address ) );
    }


    /**
     * Find an object by address, in the collection, return null if none.
     */
    public PimRpAddress findRp( String address )
    {
        return ( ( PimRpAddress ) get( address ) );
    }

    /**
     * Find changes.
     */
    public void emitChanges( PimRpAddressManager newManager, Vector changes )
    {
        // Only this manager's keys are walked. Entries present only in newManager produce nothing
        // here.
        Set keyset = map.keySet();
        Iterator keys = keyset.iterator();

        while ( keys.hasNext() )
        {
            String key = ( String ) keys.next();
            PimRpAddress info = (PimRpAddress) get( key );
            ValidatorBase info2 = null;
            if ( newManager != null )
                info2 = (ValidatorBase) newManager.get( key );
            // Emits for entries missing from newManager or modified here; emitAddition then
            // suppresses entries that compare equal.
            if ( info2 == null || info.isModified() )
                info.emitAddition( info2, changes );
        }
    }

}

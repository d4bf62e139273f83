package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Manages the collection of IgmpInterface objects, one per interface.
 */
public class IgmpInterfaceManager extends HashCollection
{

    public IgmpInterfaceManager( ValidatorBase instanceParent )
    {
        super( instanceParent );
    }


    /**
     * Return or create object, add it to the collection.
     */
    public IgmpInterface findOrCreateInterface( String name )
    {
        IgmpInterface igmpInterface = null;

        // A null name returns null and creates nothing.
        if ( null != name )
        {
            igmpInterface = getInterfaceByKey( name );

            if ( igmpInterface == null )
            {
                // This cannot return null here, since the key lookup just failed.
                igmpInterface = createInterface( name );
            }
        }
        return ( igmpInterface );
    }


    /**
     * Extract a non-empty interface by KEY.
     */
    public IgmpInterface getInterfaceByKey( String key )
    {
        if ( null != key )
        {
            return ( ( IgmpInterface ) get( key ) );
        }

        return ( null );
    }


    /**
     * Extract a non-empty interface by IP address
     */
    public IgmpInterface getInterfaceByAddress( String address )
    {
        if ( null == address )
        {
            return ( null );
        }

        Enumeration entries;

        entries = valueEnumerator();
        IgmpInterface igmpInterface;
        while ( entries.hasMoreElements() )
        {
            igmpInterface = ( IgmpInterface ) entries.nextElement();
            // Every entry must resolve to an Interface, or this throws NullPointerException.
            if ( null != igmpInterface.getInterface().getNameIf() )
            {
                // The argument is compared exactly, case-sensitively, with the interface's
                // getNameIf value.
                if ( 0 == address.compareTo( igmpInterface.getInterface().getNameIf() ) )
                {
                    return ( igmpInterface );
                }
            }
        }

        return ( null );
    }

    /**
     * Extract a non-empty interface by NAME
     */
    public IgmpInterface getInterfaceByName( String name )
    {
        if ( null == name )
        {
            return ( null );
        }

        Enumeration entries;

        entries = valueEnumerator();

        IgmpInterface igmpInterface;
        while ( entries.hasMoreElements() )
        {
            igmpInterface = ( IgmpInterface ) entries.nextElement();
            if ( null != igmpInterface.getInterface().getNameIf() )
            {
                // The match is against the interface's object name, not the collection key.
                if ( 0 == name.compareTo( igmpInterface.getInterface().getNameIf() ) )
                {
                    return ( igmpInterface );
                }
            }
        }

        return ( null );
    }


    /**
     * Create a new object, add it to the collection.
     * @return the new object, or null if key already exists.
     */
    private IgmpInterface createInterface( String name )
    {
        // A duplicate key returns null and leaves the existing entry in place.
        if ( getInterfaceByKey( name ) != null )
        {
            // already exists, can't add
            return ( null );
        }

        IgmpInterface i = new IgmpInterface( name );
        // owned by the device the applet registers, where it finds its interface
        i.setOwner( MainFrameController.currentDevice() );
        add( i );
        return ( i );
    }


    /**
     * Add object to collection
     * @param ig object to add
     */
    private IgmpInterface addInterface( IgmpInterface ig )
    {
        // Rejects both null and an already present key, returning null.
        if ( ig == null || ( getInterfaceByKey( ig.getObjectKey() ) != null ) )
        {
            // already exists, can't add
            return ( null );
        }

        add( ig );
        return ( ig );
    }

    /**
     * Collects the access-group commands of interfaces that are new or
     * modified compared to the old manager.
     */
    public void emitDifference( IgmpInterfaceManager old, Vector changes )
    {
        // iterate over current objects
        Set keyset = map.keySet();
        // Only this manager's keys are walked, so interfaces present only in old emit nothing.
        Iterator keys = keyset.iterator();

        while ( keys.hasNext() )
        {
            String key = ( String ) keys.next();
            IgmpInterface igmp = (IgmpInterface)get( key );

            ModelElement oldone = null;
            if( old != null ) 
            {
                oldone = old.get( key );
            }

            // Emits for interfaces missing from old or modified here; unmodified ones with a
            // counterpart are skipped.
            if( oldone == null || igmp.isModified() ) {
                Vector lines = new Vector();
                igmp.generateAddDelta( (IgmpInterface) oldone, lines );
                addSettingLines( changes, lines );
            }

       }

    }

}

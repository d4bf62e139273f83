package com.cisco.pdm.pdmdata.multicast;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * A single pim rp-address configuration.
 */
public class PimRpAddress extends ValidatorBase implements ObjectUsageFinder
{

    //
    //   pim rp-address <address> <access-list-on-groups> bidir
    //
    //   <address>
    //   <access-list-on-groups>
    //   <bidir>

    private String accessList = "";
    
    private IpAddress rpAddress = null;
    
    private boolean bidir = false;

    /**
     * Create a new PimRpAddress
     */
    public PimRpAddress( IpAddress address )
    {
        this( address, "" );
    }


    /**
     * Create a new PimRpAddress
     */
    public PimRpAddress( IpAddress address, String accessList )
    {
        this( address, accessList, false );
    }


    /**
     * Create a new PimRpAddress
     */
    public PimRpAddress( IpAddress address, String accessList, boolean bidir )
    {
        this.rpAddress = address;
        this.accessList = accessList;
        this.bidir = bidir;
    }

    public String getObjectKey()
    {
        // The key is the address text alone, so access list and bidir never make two entries
        // distinct. A null address throws NullPointerException here.
        return rpAddress.toString();
    }


    /**
     * Collect changes that need to be made when this PIM RP Address is added/removed
     */
    public void collectChanges( Vector changes )
    {
        // Removal is the full add command prefixed with "no", so it carries the old access list
        // and bidir keyword.
        addNewMessage( changes, "no "+buildCommand() );
    }


    /**
     * Compare two PimRpAddressces for equality.
     */
    public boolean equals( Object other )
    {
        if ( other == null || !( other instanceof PimRpAddress ) )
        {
            return ( false );
        }

        PimRpAddress pimRpAddress = ( PimRpAddress ) other;
        if ( pimRpAddress.isBidir() != isBidir() || pimRpAddress.getAccessList().compareTo( getAccessList() ) != 0
                || pimRpAddress.getAddressText().compareTo( getAddressText() ) != 0 )
        {
            return false;
        }
        return true;
    }


    /**
     * PimRpAddress comparison.  Compares this PimRpAddress to a backup (old)
     * version and returns commands that need to be issued to update the old config
     */
    public void diffAgainst( ValidatorBase backup, Vector changes )
    {
        // check parameters
        if ( backup != null && !( backup instanceof PimRpAddress ) )
        {
            throw new IllegalArgumentException();
        }

        if ( backup != null )
        {
            PimRpAddress otherAddrData = ( PimRpAddress ) backup;
            // Only the old mapping's removal is emitted here, and only when it had a non-empty
            // access list different from this one. The add command comes from emitAddition.
            if ( otherAddrData.getAccessList().equals( "" ) || otherAddrData.getAccessList().equals( getAccessList() ) )
            {
                // 
                // other access list is either empty or the same as this one, so the
                // old rp mapping does not need to be removed
                //
            }
            else
            {
                // remove the other rp mapping
                otherAddrData.collectChanges( changes );
            }
        }
    }


    public void emitAddition(ValidatorBase backup, Vector changes )
    {
        // Emits when there is no backup or when address, access list or bidir differ. Equal
        // objects produce nothing.
        if( backup == null || ! equals( backup ))
        {
            addMessage( changes, buildCommand() );
        }
    }
    
    

    private String buildCommand()
    {
        // With an empty access list and bidir off this gives "pim rp-address <address>  ", with
        // two trailing spaces.
        return "pim rp-address " + rpAddress+" "+accessList+" "+getBidirKeyword();
    }

    /**
     * Get the RP address as text.
     */
    public String getAddressText()
    {
        return rpAddress.toString();
    }


    public IpAddress getRpAddress()
    {
        return rpAddress;
    }

    public String getAccessList()
    {
        return accessList;
    }

    public boolean isBidir()
    {
        return bidir;
    }

    public String getBidirKeyword()
    {
        // Empty when off, which leaves the trailing space in buildCommand.
        return ( ( bidir == true ) ? "bidir" : "" );
    }

    /**
     * Set the access list of the groups mapped to this RP.
     */
    public void setAccessList( String accessList )
    {
        // check for change
        if ( null != accessList && !accessList.equals( getAccessList() ) )
        {
            // set value and mark modification
            this.accessList = accessList;
            // Null leaves the value as it was without error, and an equal value does not mark the
            // object modified.
            propagateModified();
        }
    }

    /**
     * Set bidirectional mode.
     */
    public void setBidir( boolean bidir )
    {
        // check for change
        if ( bidir != isBidir() )
        {
            // set value and mark modification
            this.bidir = bidir;
            propagateModified();
        }
    }

    public void findObjectUsage( int level, String objectName, Vector vReferences )
    {
        ObjectUsage objectUsageReference;

        // Only level 1 inspects the access list; every other level reports no usage.
        switch ( level )
        {
        case 1:
            // This is an exact, case-sensitive match, and objectName must be non-null.
            if ( objectName.equals( getAccessList() ) )
            {
                objectUsageReference = new ObjectUsage();
                objectUsageReference.setUsage( this, "define the multicast groups mapped to RP " + rpAddress );
                vReferences.add( objectUsageReference );
            }
            break;
        default:
            break;
        }
    }
}

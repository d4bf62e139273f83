package com.cisco.pdm.pdmdata.ctl;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/******************************************************************************
    CTL Entry List.  Holds the record entries of a ctl-file.
*******************************************************************************/
public class CtlEntryList extends KeyedCollection
{
    /**************************************************************************
    Class Constructor
    @param owner The owner object of this entry list
    **************************************************************************/
    public CtlEntryList( ConfigObject owner )
    {
        // The owner is the CtlFile. Entries read their file name through it when building
        // commands.
        super( owner );
    }

    /**************************************************************************
        Adds a CTL entry to the list; throws an exception if the passed
        object is null.
        @param entry the ctl entry to be added to the list
    **************************************************************************/
    public ConfigObject addEntry( CtlEntry entry )
    {
        if ( entry == null )
        {
            throw new IllegalArgumentException();
        }
        // Entries are keyed by trustpoint, so two entries with the same trustpoint share one key.
        return putObject( entry.getObjectKey(), entry );
    }

    /**************************************************************************
        Removes the given entry.
        @param entry The entry to remove.
    **************************************************************************/
    public void removeEntry( CtlEntry entry )
    {
       if ( entry == null )
       {
         throw new IllegalArgumentException();
       }

       removeObject( entry );
    }

    /**************************************************************************
        Removes the given entry from the list.
        @param inKey the key for the object to be removed.
    **************************************************************************/
    public void removeEntryByKey( String inKey )
    {
        // The key is the entry's trustpoint.
        removeKey( inKey );
    }




    /***************************************************************************
         Checks whether a key exists in the list
         @param key get the key
    **************************************************************************/
    public boolean hasEntryKey( String key )
    {
       return containsKey( key );
    }

    /**************************************************************************
        Returns a ctl entry given the key
        @param key get the key
    **************************************************************************/
    public ConfigObject getEntryByKey( String key )
    {
        return getObject( key );
    }

    /**************************************************************************
        This method will check if the specified address exists in the CTL list
        @param address the address to check
    **************************************************************************/
    public boolean hasAddress( String address )
    {
       if ( null == address )
       {
          return false;
       }

       // The count is taken as a snapshot, and the cast assumes every element is a CtlEntry. An
       // empty list yields false.
       CtlEntry[] entryList = new CtlEntry[ getCount() ];
       toEntryArray( entryList );

       for ( CtlEntry current : entryList )
       {
          // Entries whose address is null never match, since a non-null address is never equal to
          // null.
          if ( address.equals( current.getAddress() ) )
          {
             return true;
          }
       }

       return false;
    }

}

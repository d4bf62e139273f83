package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;
import java.util.Vector;

/******************************************************************************
    Represents an hsi-group command with its hsi setting and the
    collection of endpoint entries that belong to it.
*****************************************************************************/
public class HsiGroup extends SortedCollection
{

    public static final int MAX_ENTRIES = 10;

    public static final int MIN_ENTRIES = 0;

    public static final int MAX_ID_VALUE  = Integer.MAX_VALUE;

    private String groupId    = null;
    private IpAddress entryRef  = null;
    private String groupCommand = null;
    private String parentMode = null;


    public HsiGroup () {}

    public HsiGroup ( String name )
    {
        setGroupId( name );
    }


    /*****************************************************************************
            @return The group Id of the HSI Group
     ****************************************************************************/
    public String getGroupId()
    {
       return groupId;
    }


    /*****************************************************************************
            Setter for the group Id
     ****************************************************************************/
    public void setGroupId( String name )
    {
        // The id may change freely until the group has an owner; after that it is fixed. Changing
        // it rebuilds groupCommand and re-applies parentMode so existing entries get the new mode.
        if ( groupId != null && getOwner() != null )
        {
            throw new IllegalArgumentException( "ID cannot be changed" );
        }
        groupId = name;
        groupCommand = "hsi-group " + name;
        if ( parentMode != null )
        {
           setParentMode( parentMode );
        }
    }


    /*****************************************************************************
     @return the entry Reference.
     ****************************************************************************/
   public IpAddress getEntryRef()
   {
      return entryRef;
   }


  /*****************************************************************************
      Setter for entry Reference
     ****************************************************************************/
    public void setEntryRef( IpAddress refId )
    {
        // Only an actual change marks the group modified.
        if ( !bothEqual( entryRef, refId ) )
        {
            entryRef = refId;
            setModified();
        }
    }

    /*****************************************************************************
         @return all entries as a formatted string
    ****************************************************************************/
    public String formatEntries()
    {
       // One line per entry, each ending in '\n'. An empty group yields "".
       StringBuffer buffer = new StringBuffer();

       Enumeration iter = getValueEnumeration();

       while ( iter.hasMoreElements() )
       {
          MgcpEndpointRef entry = (MgcpEndpointRef) iter.nextElement();

          buffer.append( entry.toString() );
          buffer.append( '\n' );
       }
       return buffer.toString();
    }

    /**************************************************************************
      Gets the Key object.
      @return Returns the hsiGroup Id as a key object
      OVERRIDES: ConfigObject.getObjectKey
     **************************************************************************/
    public String getObjectKey()
    {
        // The key wraps groupId in fixed characters, so groups with the same groupId share one
        // key.
        return "%d\u00b3" + groupId + "\u00b2";
    }

    /**************************************************************************
        Compares this object with another and returns true if both hsi
        group objects are equal, otherwise, returns false.

        @return true or false based on the equality
    **************************************************************************/
    public boolean equals( Object obj )
    {

        if ( ( obj == null ) || ! ( obj instanceof HsiGroup ) )
        {
            return false;
        }

        HsiGroup testCase = (HsiGroup) obj;

        // parentMode and groupCommand are not compared; only id, hsi reference and entries count.
        return
          bothEqual( groupId, testCase.groupId ) &&
          bothEqual( entryRef, testCase.entryRef ) &&
          super.equals( obj );
    }


    /**************************************************************************
        Adds an endpoint entry; throws an exception when the group is full.
        @param co the endpoint entry to insert into the list
    **************************************************************************/
    @Override
    public ConfigObject addObject( ConfigObject co )
    {
        // The count is checked before inserting: 10 entries are accepted and the 11th throws.
        // Entries must be MgcpEndpointRef. Their mode is set only once both parentMode and
        // groupCommand are known; otherwise setParentMode sets it later.
        if ( getCount() < MAX_ENTRIES )
        {
            if ( parentMode != null && groupCommand != null )
            {
                ( (MgcpEndpointRef) co ).setModeCommand( parentMode + '\u012c' + groupCommand );
            }
            return super.addObject( co );
        }
        throw new IllegalArgumentException( "Max entries exceeded" );
    }

    /******************************************************************************
       Sets the owning command.
    *****************************************************************************/
    public void setParentMode( String parentStr )
    {
        // Kept for entries added later. Existing entries are updated only when groupCommand is
        // already known.
        parentMode = parentStr;
        if ( groupCommand != null )
        {
            Enumeration iter = getValueEnumeration();
            while ( iter.hasMoreElements() )
            {
                ( (MgcpEndpointRef) iter.nextElement() ).
                      setModeCommand( parentStr + '\u012c' + groupCommand );
            }
        }
    }

    /*************************************************************************
    This will write delete commands so that when all
    then are executed the object is removed from the model.
    @param    deletes    collects the delete command strings.
    *************************************************************************/

    public void generateDelete ( Vector deletes )
    {
          // The group is deleted in its parent's mode, not in its own.
          setModeCommand( parentMode );
          appendLine( deletes, "no " + "hsi-group " + groupId );
    }


    /**************************************************************************
        Takes the HsiGroup object and generates necessary deltas.

    **************************************************************************/
    public void generateDelta( ConfigObject otherSubType,
                               Vector               deltas )
    {
        // The argument is not type-checked: null means a new group, and any non-HsiGroup throws
        // ClassCastException.
        HsiGroup existing = (HsiGroup) otherSubType;
        // The starting size shows afterwards whether any delta was added.
        int     size     = deltas.size();
        setModeCommand( parentMode + '\u012c' + groupCommand );
        addStringDeltaSimple( deltas, otherSubType != null &&
                              existing.getEntryRef() != null ?
                              existing.getEntryRef().toString() :
                              "",
                              entryRef != null ?
                              entryRef.toString() :
                              "",
                              "hsi {0}" );
        super.generateDelta( otherSubType, deltas );

        // A new group with no hsi value and no entries would emit nothing. The bare "hsi-group
        // <id>" line under the parent mode creates it.
        if ( existing == null && size == deltas.size() )
        {
            setModeCommand( parentMode );
            appendLine( deltas, "hsi-group " + groupId );
        }
    }
}

package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Provides support for multicast interfaces.
 */
public class IgmpInterface extends ValidatorBase
{
    public static final int DEFAULT_GROUP_LIMIT = 500;


    public static final int DEFAULT_JOIN_LIMIT = 500;

    /** minimum legal igmp version   */
    public static final int MIN_IGMP_VERSION = 1;

    /** default igmp version */
    public static final int DEFAULT_IGMP_VERSION = 2;

    /** default query interval seconds */
    public static final int DEFAULT_QUERY_INTERVAL = 125;

    /** maximum legal query interval seconds */
    public static final int MAX_QUERY_INTERVAL = 3600;

    /** minimum legal query interval seconds */
    public static final int MIN_QUERY_INTERVAL = 1;

    /** maximum legal interface count for join-group/static-group */
    public static final int MAX_INTERFACE_LIMIT = 255;

    public static final int DEFAULT_QUERY_TIMEOUT_SECONDS = 60;

    public static final int DEFAULT_LIMIT_TIMEOUT = 300;

    public static final int DEFAULT_MAX_RESPONSE_TIME = 10;

    public static final int MIN_MAX_RESPONSE_TIME = 1;

    public static final int DEFAULT_TIMEOUT_FACTOR = 12;

    //
    // attributes from the command line
    //

    private String name;

    private int version;

    private String forwardInterface = "";

    private int queryInterval;

    private int queryTimeout;

    private int maxResponseTime;

    private String localGroup = "";

    private int groupLimit;

    private String accessGroup = "";

    /** list of simple Strings representing group ips */
    private Vector joinGroups = new Vector();

    /** list of simple Strings representing group ips */
    private Vector staticGroups = new Vector();
    
    
    /**
     * If true, igmp is enabled on this interface
     */ 
    private boolean enabled = true;


    /**
     * Create a new object
     */
    public IgmpInterface( String name )
    {
        this.name = name;
        version = DEFAULT_IGMP_VERSION;
        // -1 marks "unset"; the getters substitute defaults. The group limit starts at an explicit
        // 500 instead.
        queryInterval = -1;
        maxResponseTime = -1;
        queryTimeout = -1;
        groupLimit = DEFAULT_GROUP_LIMIT;
        accessGroup = "";
        enabled = true;
        
        joinGroups = new Vector();
        staticGroups = new Vector();
    }

    public int getVersion()
    {
        return version;
    }


    public String getForwardInterface()
    {
        return forwardInterface;
    }


    public String getLocalGroup()
    {
        return localGroup;
    }


    public String getAccessGroup()
    {
        return accessGroup;
    }


    /**
     * An unset value reads as 10.
     */
    public int getMaxResponseTime()
    {
        return ( -1 == maxResponseTime ) ? DEFAULT_MAX_RESPONSE_TIME : maxResponseTime;
    }


    public int getGroupLimit()
    {
        return ( -1 == groupLimit ) ? DEFAULT_GROUP_LIMIT : groupLimit;
    }


    public int getQueryInterval()
    {
        return ( -1 == queryInterval ) ? DEFAULT_QUERY_INTERVAL : queryInterval;
    }


    public int getQueryTimeout()
    {
        // When unset, the timeout derives from the effective values. With defaults that is 125*2 +
        // 10/2 = 255. Integer division drops halves, so a response time of 3 adds 1.
        return ( -1 == queryTimeout ) ? ( getQueryInterval() * 2 ) + ( getMaxResponseTime() / 2 ) : queryTimeout;
    }

    /**
     * Access enable status.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Returns the interface this IgmpInterface is configured on.
     */
    public Interface getInterface()
    {
        // Requires a parent node; the lookup uses the key, which is the interface name.
        return ( getParentNode().findInterfaceByName(getObjectKey()) );
    }

    /**
     * Applicable to set parent.
     * Interface name is a unique key for this class, since an interface can only have one igmp instance.
     */
    public String getObjectKey()
    {
        return ( name );
    }


    /**
     * Returns a copy of the list of simple Strings representing
     * <b>multicast group addresses</b> joined on this interface.
     * Returns a valid Vector even if there are no groups, but the Vector will be empty.
     */
    public Vector getJoinGroups()
    {
        // A copy is returned, so edits to it never reach this object. Use the add/remove methods,
        // which mark the object modified.
        return ( Vector ) joinGroups.clone();
    }


    /**
     * Returns a copy of the list of simple Strings representing
     * static <b>multicast group addresses</b> of this interface.
     * Returns a valid Vector even if there are no groups, but the Vector will be empty.
     */
    public Vector getStaticGroups()
    {
        return ( Vector ) staticGroups.clone();
    }


    public void setGroupLimit( int g )
    {
        // The comparison is against the effective value, so setting the value the getter already
        // returns stores nothing and marks nothing.
        if ( getGroupLimit() != g )
        {
            groupLimit = g;
            propagateModified();
        }
    }


    public void setForwardInterface( String f )
    {
        if ( !forwardInterface.equals( f ) )
        {
            forwardInterface = f;
            propagateModified();
        }
    }


    public void setLocalGroup( String g )
    {
        if ( !localGroup.equals( g ) )
        {
            localGroup = g;
            propagateModified();
        }
    }


    /**
     * Set enabled flag.
     * if True ( the default ), igmp is enabled on this interface
     */
    public void setEnabled( boolean isEnabled )
    {
        if ( enabled != isEnabled )
        {
            enabled = isEnabled;
            propagateModified();
        }
    }

    public void setVersion( int v )
    {
        if ( version != v )
        {
            version = v;
            propagateModified();
        }
    }


    public void setMaxResponseTime( int m )
    {
        // The comparison is against the effective value: setting 10 while unset keeps -1 stored.
        // Setting -1 over an explicit value stores -1 and reverts to default.
        if ( getMaxResponseTime() != m )
        {
            maxResponseTime = m;
            propagateModified();
        }
    }


    public void setQueryTimeout( int t )
    {
        // The comparison is against the derived timeout: with defaults, setting 255 while unset
        // keeps -1 stored, and no command is emitted later.
        if ( getQueryTimeout() != t )
        {
            queryTimeout = t;
            propagateModified();
        }
    }


    public void setQueryInterval( int i )
    {
        // Setting 125 while unset keeps -1 stored. Setting -1 over an explicit value reverts to
        // default.
        if ( getQueryInterval() != i )
        {
            queryInterval = i;
            propagateModified();
        }
    }


    public void setAccessGroup( String ag )
    {
        if ( !accessGroup.equals( ag ) )
        {
            accessGroup = ag;
            propagateModified();
        }
    }


    /**
     * Add a new join group to this interface
     */
    public void addJoinGroup( String g )
    {
        // Duplicates are appended, and the object is marked modified even if the group is already
        // present.
        joinGroups.add( g );
        propagateModified();
    }


    /**
     * Remove a join group from this interface
     */
    public void removeJoinGroup( String g )
    {
        // Removes the first matching entry only, and marks the object modified even when nothing
        // was removed.
        joinGroups.remove( g );
        propagateModified();
    }


    /**
     * Add a new static group to this interface
     */
    public void addStaticGroup( String g )
    {
        staticGroups.add( g );
        propagateModified();
    }


    /**
     * Remove a static group from this interface
     */
    public void removeStaticGroup( String g )
    {
        staticGroups.remove( g );
        propagateModified();
    }


    /**
     * Make a duplicate of this object.
     */
    public Object clone()
    {
        // this calls clone from ValidatorBase
        IgmpInterface newObj = ( IgmpInterface ) super.clone();
        
        // The lists are copied so the clone's group lists change independently. The String
        // elements are shared.
        newObj.joinGroups = ( Vector ) joinGroups.clone();
        newObj.staticGroups = ( Vector ) staticGroups.clone();
        return newObj;
    }

    /**
     * Compare two objects of this class.
     * We do not compare isModified.
     */
    public boolean equals( Object obj )
    {
        if ( obj == null || !( obj instanceof IgmpInterface ) )
        {
            return ( false );
        }
        IgmpInterface other = ( IgmpInterface ) obj;

        // Raw fields are compared, so an unset -1 and an explicit default value count as
        // different.
        if ( queryInterval != other.queryInterval || queryTimeout != other.queryTimeout || maxResponseTime != other.maxResponseTime
                || version != other.version || groupLimit != other.groupLimit )
            return ( false );

        if ( !equalsNullSafe( joinGroups, other.joinGroups ) || !equalsNullSafe( staticGroups, other.staticGroups ) ) return false;

        if ( !name.equals( other.name ) ) return false;
        if ( !forwardInterface.equals( other.forwardInterface ) ) return false;
        if ( !localGroup.equals( other.localGroup ) ) return false;
        if ( !accessGroup.equals( other.accessGroup ) || enabled != other.enabled ) return false;

        return true;
    }


    public void resetModified()
    {
        super.resetModified();
    }


    /**
     * Collect commands necessary to remove this object.
     */
    public void collectChanges( Vector changes )
    {
        // no command should ever be needed to delete an igmp interface entry.
    }

    /**
     * Compare two objects of this class for equality.
     * @param rhs  assumed "old"
     */
    public void diffAgainst( ValidatorBase rhs, Vector changes )
    {
        // check parms
        if ( rhs == null || !( rhs instanceof IgmpInterface ) )
        {
            // A null rhs is rejected: a previous state is always required.
            throw new IllegalArgumentException();
        }
        IgmpInterface prev = ( IgmpInterface ) rhs;

        // An unmodified interface emits nothing, even if it differs from prev.
        if ( isModified() )
        {
            // The object name must be set before any message, since the commands are grouped under
            // it. The interface must resolve to a non-null object.
            setObjectName( new StringBuffer().append( "interface " ).append( this.getInterface().getObjectName() ).toString() );
            compareBooleans( changes, prev.isEnabled(), isEnabled(), "igmp" );
            // The raw version is compared, unlike the interval, which uses the effective value.
            compareStringsDefaultMsg( changes, String.valueOf( prev.version ), String.valueOf( version ), "igmp version  {0}" );
            compareStringsDefaultMsg( changes, String.valueOf( prev.getQueryInterval() ), String.valueOf( getQueryInterval() ), "igmp query-interval  {0}" );

            // The queryTimeout is handled as a special case. If the current timeout is -1 (default) and the previous
            // timeout was set to something other than -1, we issue a "no igmp query-timeout" command.
            // Otherwise, the compareStringsDefaultMsg is executed.
            if ( queryTimeout == -1 && ( prev.queryTimeout != -1 ) )
            {
                addMessage( changes, "no " + "igmp query-timeout " );
            }
            else if ( queryTimeout != prev.queryTimeout )
            {
                // Raw values are compared here, so a switch from an explicit value to -1 is
                // handled by the branch above.
                compareStringsDefaultMsg( changes, String.valueOf( prev.queryTimeout ), String.valueOf( queryTimeout ), "igmp query-timeout  {0}" );
            }

            compareStringsDefaultMsg( changes, String.valueOf( prev.getMaxResponseTime() ), String.valueOf( getMaxResponseTime() ), "igmp query-max-response-time  {0}" );
            // The raw limit is compared, so -1 and 500 differ here.
            compareStringsDefaultMsg( changes, String.valueOf( prev.groupLimit ), String.valueOf( groupLimit ), "igmp limit {0}" );
            compareStringsDefaultMsg( changes, prev.forwardInterface, forwardInterface, "igmp forward interface {0}" );

            // Only the old access-group's removal is emitted here, and nothing when the old one
            // was empty. The new one comes from emitAccessGroupDifference.
            if ( !prev.getAccessGroup().equals( getAccessGroup() ) && !prev.getAccessGroup().equals( "" ) )
            {
                addMessage( changes, "no igmp access-group " + prev.getAccessGroup() );
            }

            // Each group pass emits removals before additions.
            emitGroupChanges( changes, prev.getJoinGroups(), getJoinGroups(), "igmp join-group {0}" );

            emitGroupChanges( changes, prev.getStaticGroups(), getStaticGroups(), "igmp static-group {0}" );
        }
    }

    /**
     * Compare access-groups.
     * @param rhs  assumed "old"
     */
    public void emitAccessGroupDifference( ValidatorBase rhs, Vector changes )
    {
        // check parms
        if ( rhs == null || !( rhs instanceof IgmpInterface ) )
        {
            throw new IllegalArgumentException();
        }
        IgmpInterface prev = ( IgmpInterface ) rhs;

        // Emits only when the new access-group is non-empty; clearing is emitted by diffAgainst.
        if ( !prev.getAccessGroup().equals( getAccessGroup() ) && !getAccessGroup().equals( "" ) )
        {
            addMessage( changes, "igmp access-group " + getAccessGroup() );
        }
    }


    private void emitGroupChanges( Vector changes, Vector oldGroups, Vector newGroups, String format )
    {
        OutputFilter outputFilter = OutputFilter.NEW_FILTER_NEW;
        int i;
        MessageFormat format1;
        MessageFormat format2 = new MessageFormat( "no " + format );
        // Matching is exact String equality. Each duplicate entry missing from newGroups yields
        // its own "no" command.
        for ( i = 0; i < oldGroups.size(); ++i )
        {
            if ( !newGroups.contains( oldGroups.elementAt( i ) ) )
            {
                // This uses the objectName set in diffAgainst.
                changes.addElement( new CommandNode( this.objectName, format2.format( new String[] { ( String ) oldGroups.elementAt( i ) } ), outputFilter, null ) );
            }
        }

        format1 = new MessageFormat( format );
        for ( i = 0; i < newGroups.size(); ++i )
        {
            if ( !oldGroups.contains( newGroups.elementAt( i ) ) )
            {
                changes.addElement( new CommandNode( this.objectName, format1.format( new String[] { ( String ) newGroups.elementAt( i ) } ), outputFilter, null ) );
            }
        }

    }
}

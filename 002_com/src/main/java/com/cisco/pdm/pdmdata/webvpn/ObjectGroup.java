/*
 * Keyed collection of GroupList members identified by a group name, which also serves as its
 * object key, hash code and string form. addMember stamps the group's name on a member before
 * storing it. Renaming the group restamps every member currently held, so members added this way
 * keep matching their group's name.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;

/**
 * A named container of GroupList members.
 */
public class ObjectGroup extends KeyedCollection
{
    private String groupName;

    public ObjectGroup()
    {
        groupName = "";
    }

    public ObjectGroup( String groupName )
    {
        // A null name is rejected here, whereas the no-argument constructor starts with an empty
        // name.
        if ( groupName == null)
        {
            throw new NullPointerException();
        }
        else
        {
            this.groupName = groupName;
        }

    }

    public void setGroupName(String groupName)
    {
        if ( !this.groupName.equals(groupName))
        {
            this.groupName = groupName;
            setModified();
            GroupList gl_;
            // The update clause runs after each body, so every member read into gl_ is renamed
            // before the next one is fetched.
            for ( Enumeration e = getValueEnumeration(); e.hasMoreElements(); gl_.setGroupName(groupName))
                {
                    gl_ = (GroupList) e.nextElement();
                }
            
        }
    }

    public String getGroupName()
    {
        return groupName;
    }

    public String getObjectKey()
    {
        return groupName;
    }

    public String toString()
    {
        return getObjectKey().toString();
    }

    public int hashCode()
    {
        return getObjectKey().hashCode();
    }

    public boolean equals( Object o )
    {
        if ( o == null || !( o instanceof ObjectGroup ) )
        {
            return false;
        }
        ObjectGroup obj = ( ObjectGroup ) o;
        // Group names are compared first, then the base collection's equality is checked.
        return this.groupName.equals( obj.groupName ) &&
                super.equals( o );
    }

    public void addMember( GroupList gl_ )
    {
        if ( gl_ == null)
        {
            throw new NullPointerException();
        }
        // The member gets this group's name before it is stored, so a later rename in setGroupName
        // reaches it as well.
        gl_.setGroupName(groupName);
        addItem(gl_);
    }

    public void removeMember( GroupList gl_ )
    {
        if ( gl_ == null)
        {
            throw new NullPointerException();
        }
        removeObject( gl_ );
    }

    public void removeMemberByKey( String server )
    {
        removeKey( server );
    }

    public boolean containsMember( String server )
    {
        return containsKey( server );
    }
    
    
    
    
}

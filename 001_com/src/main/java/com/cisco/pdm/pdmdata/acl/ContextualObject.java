/*
 * Presents a service group bound to a numeric context: the context number is reported as both port
 * number and protocol, while name, description, membership and containment tests are forwarded to
 * the wrapped group. getMembers re-wraps each child so the context carries down the tree, with
 * nested groups becoming further ContextualObject instances and other members becoming PortMatch
 * copies. Check registration is mirrored onto the wrapped group. updateReferences re-resolves the
 * wrapped group by name from the firewall's name table, so the wrapped reference can change after
 * construction.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ValidatedModel;

public class ContextualObject extends ServiceGroup
{
    int contextId;
    ServiceGroup wrappedObject;
    public ContextualObject(int context, ServiceGroup wrapped)
    {
        // The superclass receives flag 64 and the current name and description, but the overriding
        // getters below read them from the wrapped group instead.
        super(64, wrapped.getName2(), wrapped.getDescription());
        // Only a wrapped group whose flags equal exactly 64 is accepted; anything else throws
        // IllegalArgumentException after the superclass constructor has already run.
        if (wrapped.getFlags() != 64)
            throw new IllegalArgumentException();
        contextId = context;
        wrappedObject = wrapped;
    }

    public ServiceGroup getWrappedObject() {return wrappedObject;}

    @Override
    public void updateReferences()
    {
        super.updateReferences();
        // Looks the group up again by its current name, so the wrapper follows whatever group the
        // name table now holds under that name.
        wrappedObject = getFirewall().getNameTable().findNetworkGroup(wrappedObject.getName2());
    }

    @Override
    public void process()
    {
        unUseObj(wrappedObject);
        super.process();
    }
    
    @Override
    public String getName2()
    {
        return wrappedObject.getName2();
    }

    public int setGroupName(String name)
    {
        return wrappedObject.setGroupName(name);
    }

    @Override
    public String getDescription()
    {
        return wrappedObject.getDescription();
    }

    @Override
    public void setDescription(String description)
    {
        wrappedObject.setDescription(description);
    }

    @Override
    public int getPortNumber()
    {
        return contextId;
    }

    @Override
    public NetworkService[] getMembers()
    {
        // Entries of the returned array are overwritten in place: members with transport flags are
        // treated as nested groups and wrapped with the same context, and all others are cast to
        // PortMatch and rebuilt with this context and their operator, destination port and high
        // port.
        NetworkService[] mems = wrappedObject.getMembers();
        for (int i = 0; i < mems.length; i++)
        {
            if (mems[i].hasTransportFlags())
                mems[i] = new ContextualObject(contextId, (ServiceGroup)mems[i]);
            else
                mems[i] = new PortMatch(contextId, ((PortMatch)mems[i]).getOperator(),
                    ((PortMatch)mems[i]).getDestinationPort(), ((PortMatch)mems[i]).getHighPort());
        }
        return mems;
    }

    public boolean hasItem(NetworkService member)
    {
        return wrappedObject.hasMember(member);
    }

    public boolean containsInTree(NetworkService member)
    {
        return wrappedObject.hasMemberRecursive(member);
    }

    @Override
    public int addMember(NetworkService member)
    {
        return wrappedObject.addMember(member);
    }

    @Override
    public void removeMember(NetworkService member)
    {
        wrappedObject.removeMember(member);
    }

    @Override
    public boolean isAllowedMember(NetworkService member)
    {
        return wrappedObject.isAllowedMember(member);
    }

    @Override
    public String getObjectKey()
    {
        return wrappedObject.getName2();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContextualObject that = (ContextualObject)o;
        // The same wrapped group under two different contexts gives two unequal wrappers.
        if (contextId != that.contextId) return false;
        return wrappedObject.equals(that.wrappedObject);
    }

    @Override
    public boolean contains(NetworkService other)
    {
        return wrappedObject.contains(other);
    }

    @Override
    public boolean overlaps(NetworkService other)
    {
        return wrappedObject.overlaps(other);
    }

    @Override
    public NetworkService copy()
    {
        return new ContextualObject(contextId, (ServiceGroup)wrappedObject.copy());
    }

    @Override
    public String getUniqueName()
    {
        return ProtocolObject.getProtocolNameByNumber(contextId);
    }

    @Override
    public int getProtocol()
    {
        return contextId;
    }

    @Override
    public String toString()
    {
        // Prints the protocol name for the context, a slash, then the wrapped group's own text.
        return ProtocolObject.getProtocolNameByNumber(contextId) + "/" + wrappedObject.toString();
    }
    
    @Override
    protected void onCheckAdded()
    {
        // Check registration is forwarded to the wrapped group with this wrapper as the
        // registrant, and onCheckRemoved undoes it the same way.
        wrappedObject.addCheck(this);
    }
    
    @Override
    protected void onCheckRemoved()
    {
        wrappedObject.removeCheck(this);
    }
    
    @Override
    public void childChanged(ValidatedModel child)
    {
        setModified();
    }
    
    @Override
    public void childRemoved(ValidatedModel child)
    {
        // A removed child triggers full processing of this wrapper, and childIndex answers with
        // the validation result rather than a position.
        process();
    }
    
    @Override
    public int childIndex(ValidatedModel child)
    {
        return validate();
    }
}

package com.cisco.pdm.pdmdata.routemap;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * This class represents a list of next-hop addresses for a set clause
 * statement in a route map.
 */
public class NextHopList extends KeyedCollection<NextHopVerify>
{   
    /**
     * Creates a new {@code NextHopList} with the specified owner.
     * 
     * @param owner the owner of this {@code NextHopList}
     */
    public NextHopList(ConfigObject owner)
    {
        super(owner);
    }
    
    /**
     * Creates a new {@code NextHopList} with the specified owner and
     * the same values as another {@code NextHopList}.
     * 
     * @param owner the owner of the new {@code NextHopList}
     * @param another the values to copy
     */
    public NextHopList(ConfigObject owner, NextHopList another)
    {
        // Copies another's entries into a list owned by owner.
        super(owner, another);
    }

    @Override
    public SetClause getOwner()
    {
        // The cast expects a SetClause owner. Any other owner throws ClassCastException here.
        return (SetClause) super.getOwner();
    }

    /**
     * Adds the specified next-hop to the list.
     * 
     * @param nextHopVerify the next-hop to add
     */
    public void addNextHop(NextHopVerify nextHopVerify)
    {
        add2(nextHopVerify);
    }

    /**
     * Checks if {@code NextHopList} contains specified 
     * {@code NextHopVerify}
     * 
     * @param ip the ip
     * @return true if {@code NextHopList} contains the next-hop, 
     * false otherwise
     */
    public boolean containsNextHop(String ip)
    {
        // Lookup is by collection key, so this finds only entries whose key equals the given ip
        // string.
        return containsKey(ip);
    }
}

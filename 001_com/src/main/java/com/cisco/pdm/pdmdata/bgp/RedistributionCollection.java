/*
 * Keyed collection of Redistribution objects whose owner is an AddressFamily, since both
 * constructors take one. getOwner narrows the owner's type, addRedistribution hands each item to
 * add2, and the copy constructor passes the source collection on to KeyedCollection.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The redistributions of a BGP address family.
 */

public class RedistributionCollection
    extends KeyedCollection<Redistribution>
{

    public RedistributionCollection(AddressFamily owner)
    {
        super(owner);
    }


    public RedistributionCollection(AddressFamily owner, RedistributionCollection copyFrom)
    {
        super(owner, copyFrom);
    }


    @Override
    public AddressFamily getOwner()
    {
        return (AddressFamily)super.getOwner();
    }


    public AddressFamily getAddressFamily()
    {
        return getOwner();
    }


    public void addRedistribution(Redistribution redistribution)
    {
        add2(redistribution);
    }


}

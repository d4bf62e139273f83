/*
 * Keyed collection of InjectedRoute objects under an AddressFamily; addPrefixList builds an
 * InjectedRoute from an address, a mask and a retain flag, inserts it with the base add2 and
 * returns it so the caller can set more fields.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class PrefixListSet extends KeyedCollection<InjectedRoute>
{


  public PrefixListSet(AddressFamily owner)
  {
    super(owner);
  }


  public PrefixListSet(AddressFamily owner, PrefixListSet feed)
  {
    super(owner, feed);
  }
  

  @Override
  public AddressFamily getOwner()
  {
    return (AddressFamily) super.getOwner();
  }

  public AddressFamily getRouter()
  {
    return getOwner();
  }

  public InjectedRoute addPrefixList(String addr, String mask, boolean retain)
  {
    InjectedRoute ipr = new InjectedRoute(addr, mask, retain);
    add2(ipr);
    return ipr;
  }
}

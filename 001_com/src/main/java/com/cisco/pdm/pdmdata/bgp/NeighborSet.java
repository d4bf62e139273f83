/*
 * Keyed collection of BgpNeighbor objects owned by an AddressFamily; the second constructor passes
 * a feed collection to the KeyedCollection base, and addNeighbor inserts a neighbor through the
 * base's add2.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class NeighborSet extends KeyedCollection<BgpNeighbor> implements DeltaGenerator
{


  public NeighborSet(AddressFamily owner)
  {
    super(owner);
  }


  public NeighborSet(AddressFamily owner, NeighborSet feed)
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


  public void addNeighbor(BgpNeighbor neighbor)
  {
    add2(neighbor);
  }
}

package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Keyed collection of {@link NetworkStatement} entries owned by an
 * {@link AddressFamily}.
 */

public class AggregateCollection extends KeyedCollection<NetworkStatement> {
  /**
   * Constructor is parented by a particular Address Family
   *
   * @param family {@link AddressFamily}
   */
  public AggregateCollection(final AddressFamily family) {
    // The family becomes the owner, which getOwner and getRouter cast back to AddressFamily.
    super(family);
  }

  /**
   * Constructor is parented by a particular Address Family and initialized
   * from an existing {@link AggregateCollection}
   *
   * @param family {@link AddressFamily}
   * @param other  collection to initialize from
   */
  public AggregateCollection(final AddressFamily family,
      final AggregateCollection other) {
    // The new collection is owned by family and holds the entries taken from other.
    super(family, other);
  }

  @Override
  public AddressFamily getOwner() {
    return (AddressFamily) super.getOwner();
  }

  /**
   * Get the Address Family (Routing Instance)
   *
   * @return bgp  {@link AddressFamily}
   */
  public AddressFamily getRouter() {
    return getOwner();
  }
  
  /**
   * Create a new entry and add it to this container
   *
   * @param address        Address
   * @param mask           Mask
   *
   * @return {@link NetworkStatement}
   */
  public NetworkStatement addCommunityEntry(String address, String mask) {
    // The created statement is returned; the result of add2 is not used.
    NetworkStatement aggregate = new NetworkStatement(address, mask);
    add2(aggregate);
    return aggregate;
  }
}

package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * {@code SortedCollection} of {@code DistributeListEntry} used by {@code
 * AddressFamily}.
 */
public final class DistributeListCollection
    extends SortedCollection<DistributeListEntry> {
  /**
   * Constructor that is parented by the owning {@link AddressFamily}.
   */
  public DistributeListCollection(final AddressFamily family) {
    // The family becomes the owner, which getOwner casts back and getRouter returns.
    super(family);
  }

  /**
   * Constructor that is parented by the owning {@link AddressFamily} and
   * initializes this collection from the argument's reference
   * {@code DistributeListCollection}.
   */
  public DistributeListCollection(final AddressFamily family,
      final DistributeListCollection other) {
    // The new collection is owned by family and initialized from other.
    super(family, other);
  }

  @Override public AddressFamily getOwner() {
    return (AddressFamily) super.getOwner();
  }

  /**
   * Get the Address family (Routing Instance).
   *
   * @return the owning AddressFamily.
   */
  public AddressFamily getRouter() {
    return getOwner();
  }

  /**
   * Create a new distribute list entry. Note that the newly created entry is
   * also added to the distribute list at the same time.
   *
   * @param direction Direction for this list.
   * @param addressAcl Address access list.
   * @param protocol  Protocol.
   * @param sourceName Source name.
   *
   * @return new DistributeListEntry.
   */
  public DistributeListEntry addPrefixListEntry(final
      DistributeListEntry.Direction direction,
      final String addressAcl,
      final DistributeListEntry.Protocol2 protocol,
      final String sourceName) {
    // The entry is built and added in one step, so the caller gets an entry that is already in
    // this collection.
    DistributeListEntry distributeListEntry = new DistributeListEntry(
        direction, addressAcl, protocol, sourceName);
    add2(distributeListEntry);
    // Returns the created entry; the result of add2 is not used.
    return distributeListEntry;
  }
}

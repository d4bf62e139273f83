package com.cisco.pdm.gui.ospf;

/**
 * Associates an OSPF area filter list with a prefix list entry.
 */
class OspfProcessPair {

  /** The area filter list */
  com.cisco.pdm.pdmdata.ospf.AreaFilterList first;

  /** The prefix list entry */
  com.cisco.pdm.pdmdata.ospf.PrefixListEntry second;

  /**
   * Constructs the instance of <code>OspfProcessPair</code> with provided
   * filter list and prefix list entry.
   * @param l filter list
   * @param e prefix list entry
   */
  OspfProcessPair(com.cisco.pdm.pdmdata.ospf.AreaFilterList l,
                  com.cisco.pdm.pdmdata.ospf.PrefixListEntry e) {
    first = l;
    second = e;
  }

  /** Returns true if either part has been modified. */
  boolean hasAnyEnabled() {
    // Either part being modified is enough. Both first and second must be non-null here.
    return (first.isModified() || second.isModified());
  }

}

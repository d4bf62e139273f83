/*
 * Holds OspfArea entries and diffs them against a previous set. compareEntries writes lines for
 * new and changed areas first. collectRemoved then writes removal lines for areas found only in
 * the previous set. It holds back a removed backbone area until all other removals have been
 * written.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class RouterCommandSet extends TypedCollection {

  public RouterCommandSet() {
    // The element type is the runtime class of a throwaway OspfArea instance.
    super(new OspfArea().getClass());
  }

  public void diffAgainst(ValidatorBase b1, Vector changes) {
    if (b1 != null && !(b1 instanceof RouterCommandSet)) {
      throw new IllegalArgumentException();
    }
    RouterCommandSet b2 = null;
    if (b1 != null) {
      b2 = (RouterCommandSet)b1;
    }
    compareEntries(b2, changes);
    collectRemoved(b2, changes);
  }

  // collectRemoved is special because we need to keep backbone at the
  // end of the table.
  public void collectRemoved(HashCollection h1, Vector changes) {
    OspfArea backbone = null;
    // With no previous set, nothing counts as removed and nothing is written.
    if (h1 != null) {
      Enumeration k1 = h1.keyEnumerator();
      while (k1.hasMoreElements()) {
        String key1 = (String)k1.nextElement();
        // A key that is present in the previous set but missing here marks an area that was
        // removed.
        if (!containsKey(key1)) {
          OspfArea area = (OspfArea)h1.get(key1);
          if (area.isBackbone()) {
            backbone = area;
          } else {
            area.collectChanges(changes);
          }
        }
      }
    }
    if (backbone != null) {
      // Only the last removed area that reports isBackbone is kept here, and it is written after
      // every other removal.
      backbone.collectChanges(changes);
    }
  }
}

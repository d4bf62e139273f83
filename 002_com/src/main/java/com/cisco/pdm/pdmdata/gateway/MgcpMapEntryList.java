/*
 * Sorted collection of MGCP map entries whose generateDelta rejects any old value that is neither
 * null nor another such list, then defers to SortedCollection; ignoreDelta does nothing.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

/**
 * Model of a list of MGCP map entries.
 *
 */
public class MgcpMapEntryList extends SortedCollection{

  public MgcpMapEntryList() {
  }

  public void ignoreDelta(ConfigObject p_old, Vector p_output) {

  }

  /** @see AbstractDMObject#generateDelta */
  public void generateDelta(ConfigObject p_old, Vector p_output) {
    if (p_old != null && !(p_old instanceof MgcpMapEntryList)) {
      throw new IllegalArgumentException();
    }

    super.generateDelta(p_old, p_output);
  }
}

/*
 * Holds a keyed set of VirtualLinkMd5Key entries that belongs to a parent element. Each entry gets
 * a config key built from the parent's area id before it is stored. createRange builds an entry
 * from the stored areaId and passes it through addRange. Lookup, containment and removal all go by
 * each entry's object key.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class AreaRangeList extends TokenComparator {

  private String areaId;

  public AreaRangeList() { };

  public AreaRangeList(ValidatorBase parent, String areaId) {
    super(parent);
    this.areaId = areaId;
  }

  public void addRange(VirtualLinkMd5Key range) {
    if ((range == null) || !(range instanceof VirtualLinkMd5Key)) {
      throw new IllegalArgumentException();
    }
    // The parent is cast to VirtualLink, so addRange throws ClassCastException under any other
    // parent type and NullPointerException when there is no parent.
    range.setConfigKey(OspfProcess.buildRouterCommand(((VirtualLink)
                                                      getParent2()).
                                                     getAreaId()));
    add(range);
  }

  public void createRange(int seq, String key) {
    // The no-arg constructor leaves areaId null, and that null is passed on to each entry built
    // here.
    VirtualLinkMd5Key area = new VirtualLinkMd5Key(areaId, seq, key);
    addRange(area);
  }

  public void removeRange(VirtualLinkMd5Key range) {
    if (range != null) {
      removeObject(range);
    }
  }

  /**
   * Returns null for a null argument, and also when no stored entry has the same object key.
   */
  public OspfMd5Key findRange(VirtualLinkMd5Key range) {
    VirtualLinkMd5Key mRange = null;
    if (range != null) {
      mRange = (VirtualLinkMd5Key)get(range.getObjectKey());
    }
    return(mRange);
  }

  public boolean containsRange(VirtualLinkMd5Key range) {
    // Unlike findRange, this does not check for null, so a null argument throws
    // NullPointerException.
    return(containsKey(range.getObjectKey()));
  }

}

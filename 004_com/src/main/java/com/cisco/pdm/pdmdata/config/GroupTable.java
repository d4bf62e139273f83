/*
 * Keyed collection of MacLearnConfig entries, one per group name, each recording whether dynamic
 * MAC learning is allowed. Entries go in through the inherited add. Lookups build a throwaway
 * MacLearnConfig just to obtain its object key.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * This class captures the group table configuration.
 */

public final class GroupTable extends HashCollection
{
  public GroupTable(ValidatorBase parent)
  {
    super(parent);
  }

  public GroupTable ()
  {
    super ();
  }

  public ModelElement
    addNamedEntry (String groupName, boolean allowDynamicMacLearning)
  {
    MacLearnConfig entry = new MacLearnConfig (groupName);
    entry.setEnabled (allowDynamicMacLearning);

    return add (entry);
  }

  public ModelElement addEntry (MacLearnConfig cfg)
  {
    return add (cfg);
  }

  /**
   * Returns the entry it created, not add's result, so the caller can go on configuring that same
   * object.
   */
  public MacLearnConfig addNewEntry (String groupName)
  {
    MacLearnConfig entry = new MacLearnConfig (groupName);
    addEntry (entry);

    return entry;
  }

  /**
   * The answer comes from containsKey on the probe entry's object key alone. The stored entry's
   * enabled value is never compared here.
   */
  public boolean hasEntry (String groupName, boolean allowDynamicMacLearning)
  {
    MacLearnConfig entry = new MacLearnConfig (groupName);
    entry.setEnabled (allowDynamicMacLearning);

    return containsKey (entry.getObjectKey ());
  }
}

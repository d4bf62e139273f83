/*
 * Keyed collection of MacLearnConfig entries, each built from an entry string and an enabled flag,
 * plus a not flag. Entries are found by object key, so containsEntry builds a throwaway entry with
 * the same string and flag and checks whether its key is already present.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.config.MacLearnConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public final class NegatableEntryList
  extends KeyedCollection
{
  private boolean not;
  
  public NegatableEntryList(ConfigObject owner)
  {
    super(owner);
  }
  
  public NegatableEntryList() {}
  
  public ConfigObject addEntry(String macEntry, boolean enabled)
  {
    MacLearnConfig learn = new MacLearnConfig(macEntry);
    learn.setEnabled(enabled);
    return addObject(learn);
  }
  
  public ConfigObject addEntryObject(MacLearnConfig learnObj)
  {
    return addObject(learnObj);
  }
  
  public MacLearnConfig createEntry(String macEntry)
  {
    MacLearnConfig learn = new MacLearnConfig(macEntry);
    addEntryObject(learn);
    return learn;
  }
  
  public boolean containsEntry(String macEntry, boolean enabled)
  {
    MacLearnConfig learn = new MacLearnConfig(macEntry);
    learn.setEnabled(enabled);
    return containsKey(learn.getObjectKey());
  }
  
  public boolean isNot()
  {
    return not;
  }
  
  /**
   * Only a real change of the flag marks the list modified.
   */
  public void setNot(boolean not)
  {
    if (this.not != not)
    {
      setModified();
      this.not = not;
    }
  }
}

/*
 * Emits the CLI changes for one process's OSPF area collection by comparing it with an earlier
 * snapshot of the same list. Update lines come first, then removal lines for every area that
 * exists only in the snapshot. An area flagged to be deleted last has its delete emitted after the
 * other removed areas, so its "no" lines close the batch.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public final class AreaList extends KeyedCollection<Area>
{
  @Override
  public OspfProcess getOwner()
  {
    return (OspfProcess)super.getOwner();
  }
  
  public OspfProcess getOspfOwner() { return getOwner(); }
  
  @Override
  public void generateDelta(ConfigObject previous, Vector<ConfigSetting> commands)
  {
    // A null previous means there was no earlier state, and any other type is rejected before the
    // cast.
    if ((previous != null) && (!(previous instanceof AreaList)))
      throw new IllegalArgumentException();
    AreaList oldList = (AreaList)previous;
    // Updates are generated before removals, so every removal line ends up after every update line
    // in commands.
    generateUpdateDeltas(oldList, commands);
    generateRemovalDeltas(oldList, commands);
  }
  
  @Override
  public void generateRemovalDeltas(KeyedCollection<Area> previous, Vector<ConfigSetting> commands)
  {
    if (previous == null) {
      return;
    }
    // an area flagged to be deleted last is removed after all others
    Area deferredArea = null;
    for (String key : previous.getKeys()) {
      // Areas that are still present are left to the update pass.
      if (containsKey(key)) {
        continue;
      }
      Area area = previous.get(key);
      if (area.isDeletedLast())
      {
        deferredArea = area;
      } else {
        area.generateDelete(commands);
      }
    }
    if (deferredArea != null)
      deferredArea.generateDelete(commands);
  }
}

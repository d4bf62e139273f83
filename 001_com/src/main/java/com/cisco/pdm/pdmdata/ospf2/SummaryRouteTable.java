/*
 * Holds the OspfArea entries of one Ospfv3Process in insertion order. Before an area is stored,
 * its addCheck runs against this table. Removing an area by id calls process() on it, and a child
 * that reports its removal is taken out of the table.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SummaryRouteTable extends KeyedCollection<OspfArea>
  implements DeltaGenerator, ChildContainer
{
  public SummaryRouteTable(Ospfv3Process process) {
    super(process);
  }
  
  public SummaryRouteTable(Ospfv3Process process, SummaryRouteTable clone) {
    super(process, clone);
  }
  
  //
  // Implementation details
  //
  
  protected Map<String, OspfArea> createMap() {
    // LinkedHashMap makes iteration follow the order in which areas were added.
    return new LinkedHashMap<String, OspfArea>();
  }
  
  //
  // Interface KeyedCollection<OspfArea>
  //
  
  public Ospfv3Process getOwner() {
    return (Ospfv3Process)super.getOwner();
  }
  
  public Ospfv3Process getRouter() {
	    return getOwner();
	  }
  
  public OspfArea createEntry(String areaId)
  {
    // Creates and registers the area in one step, so the returned area is already in the table.
    OspfArea farea = new OspfArea(areaId);
    add2(farea);
    return farea;
  }
  
  //
  // General Collection<OspfArea> methods
  //
  
  public boolean hasEntry(String areaId) {
    // The area id is converted with OspfArea.objectKeyOf before the map is consulted.
    return containsKey(OspfArea.objectKeyOf(areaId));
  }
  
  public OspfArea getEntry(String areaId) {
    return get3(OspfArea.objectKeyOf(areaId));
  }
  
  public OspfArea add2(OspfArea farea) {
    farea.addCheck(this);
    return super.add2(farea);
  }
  
  public OspfArea remove2(String areaId) {
    // The area id goes to the superclass as given. A null result means nothing was removed, and
    // process() is skipped.
    OspfArea farea = super.remove2(areaId);
    if (farea != null) {
      farea.process();
    }
    return farea;
  }
  
  //
  // Interface ChildContainer
  //
  
  public int childIndex(ValidatedModel child) {
    // Every child reports index 0.
    return 0;
  }

  public void childChanged(ValidatedModel child) {
  }

  public void childRemoved(ValidatedModel child) {
    // The child is cast to OspfArea and removed through removeObject, not remove2.
    removeObject((OspfArea)child);
  }
}

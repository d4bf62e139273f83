/*
 * Holds the area ranges of one OspfInterface in a keyed collection backed by a LinkedHashMap, so
 * entries iterate in the order they were added. addRange builds an Ospfv3Neighbor from the prefix,
 * stores it with add2 and returns it, and getProcess hands back the owning interface's
 * FirewallInterface.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AreaRangeSet extends KeyedCollection<Ospfv3Neighbor> implements DeltaGenerator {
   public AreaRangeSet(ConfigObject owner) {
      super(owner);
   }

   public AreaRangeSet(ConfigObject owner, AreaRangeSet source) {
      super(owner, source);
   }

   @Override
   protected Map<String, Ospfv3Neighbor> createMap() {
      return new LinkedHashMap();
   }

   @Override
   public OspfInterface getOwner() {
      return (OspfInterface)super.getOwner();
   }

   public FirewallInterface getProcess() {
      return this.getOwner().getProcess();
   }

   public Ospfv3Neighbor addRange(NetworkObject prefix) {
      Ospfv3Neighbor range = new Ospfv3Neighbor(prefix);
      this.add2(range);
      return range;
   }
}

/*
 * Keeps policy lists in a sorted collection under an owning config object, and answers where-used
 * queries by scanning every route map held by the firewall singleton for a match-as-path clause
 * that names the queried list. The context argument is never consulted.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.pdmdata.routemap.RouteMapManager;

import java.util.Vector;

public class AsPathListCollection extends SortedCollection<PolicyList> {
  public AsPathListCollection(ConfigObject owner) {
    super(owner);
  }

  /**
   * Returns whatever add2 returns for the added list.
   */
  public ConfigObject addAsPathList(PolicyList obj) {
    return add2(obj);
  }

  /**
   * Remove an AS path list; a {@code null} argument is ignored.
   * @param info the list to remove
   */
  public void removeAsPathList(PolicyList info ) {
    if( info != null ) {
       removeObject(info);
    }
  }

  public boolean hasAsPathList(String name) { 
    return containsKey(name);
  }

  @Override public void dispatch(final int context, String value,
      final Vector <Assignment> whereUsed) {
    RouteMapManager routeMaps = Firewall.getInstance().getRouteMaps();

    String keyValue = value;

    for(RouteMap routeMap : routeMaps) {
      // space-separated list names referenced by this route map
      String asPathList = routeMap.getTrackClause().getMatchAsPath();
      String[] routemap;
      // The clause is split on single spaces, so "10 20" gives two tokens, and a null clause gives
      // none.
      if (asPathList != null && asPathList.contains(" ")) {
        routemap = (asPathList.split(" "));
      } else if (asPathList != null && !asPathList.contains(" ")){
        routemap= new String[1];
        routemap[0] = asPathList;
      } else {
        routemap  = new String[0];
      }
      for (int i = 0; i < routemap.length; i++) {
        // A route map that names the list twice adds two assignments, and a null value never
        // matches.
        if (routemap[i].equals(keyValue)) {
          whereUsed.add(new
              Assignment(this, "Route Map " + routeMap.getName()));
        }
      }
    }
  }
}

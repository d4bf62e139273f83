/*
 * Sorted collection of AsPathAccessList entries owned by a Firewall. Its dispatch searches the
 * global Firewall instance for users of a name: it checks the AS-path match clause of every route
 * map's track clause and the AS path of every policy list in the Firewall's AS-path list
 * collection. Each matching token adds one Assignment. addRouteMapEntry builds an AsPathAccessList
 * and inserts it through add2.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.pdmdata.routemap.RouteMapManager;

import java.util.Vector;

public final class ReferenceFinder extends SortedCollection<AsPathAccessList>
{

  public ReferenceFinder(Firewall newScopedOwner)
  {
    super(newScopedOwner);
  }

  public ReferenceFinder(Firewall newScopedOwner, ReferenceFinder feeder)
  {
    super(newScopedOwner, feeder);
  }
 
  public AsPathAccessList addRouteMapEntry(int attr, AsPathAccessList.AccessAction kindId, String ref)
  {
    AsPathAccessList re = new AsPathAccessList(attr, kindId, ref);
    add2(re);
    return re;
  }


  /**
   * Collects the route maps and policy lists whose clause tokens contain the given name.
   */
  @Override
  public void dispatch(int messageCode, String args, Vector<Assignment> v)
  {
     
    // Reads the shared Firewall instance, not the owner given to the constructor, and treats every
    // message code the same way.
    Firewall fw = Firewall.getInstance();
    
    RouteMapManager rmm = fw.getRouteMaps();
    String temp[] = new String[0]; 
    for (RouteMap rm : rmm)
    {
      String arg = rm.getTrackClause().getMatchAsPath();
      
      // Route-map clauses are split on spaces, and tokens are compared with equals without
      // trimming; "10 20" gives tokens "10" and "20", and a repeated token adds one Assignment per
      // occurrence.
      if (arg != null && arg.contains(" "))
        temp = arg.split(" ");
      
      else if (arg != null && !arg.contains(" "))
      {
        temp = new String[]{arg};
      }
      else
        continue;
      for (int i = 0; i < temp.length; i++) 
      {
        if(temp[i].equals(args))
          v.add(new Assignment(this, "Route Map " + rm.getName()));
        
      }
    }
    AsPathListCollection plc = fw.getAsPathLists();
    String temp2[] = new String[0]; 
    for (PolicyList plist : plc)
    {
      String arg2 = plist.getAsPath();
      // Policy-list AS paths are split on commas, so "AP1,AP2" with args "AP2" adds "Policy List"
      // followed by the list name.
      if (arg2 != null && arg2.contains(","))
        temp2 = arg2.split(",");
      else if (arg2 != null && !arg2.contains(","))
      {
        temp2 = new String[]{arg2};
      }
      else
        continue;
      for (int i = 0; i < temp2.length; i++) 
      {
        if(temp2[i].equals(args))
          v.add(new Assignment(this, "Policy List " + plist.getName()));
        
      }
    }

   
  }
}

/*
 * Keeps a firewall's static routes in a sorted collection. It finds them by destination network
 * and interface name, adds them from their parts, and replaces or deletes them by object key.
 * Saving a tracked route also registers its track and SLA monitor on the current device, and
 * releasing a route frees its track id. Default routes to any IPv4 destination have helpers that
 * pick the active route per interface.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class FailoverMacPairManager  extends SortedCollection<StaticRoute2> {

  public FailoverMacPairManager(Firewall firewall) {
    super(firewall);
  }

  /**
   * Returns the first match in getObjects() order, or null, regardless of interface.
   */
  public StaticRoute2 findByKey(NetworkObject destNet) {
    for (StaticRoute2 route : getObjects()) {
      if (route.getNetwork().keyEquals(destNet)) {
        return route;
      }
    }
    return null;
  }

  public StaticRoute2 findByKeyAndName(NetworkObject destNet, String name) {
    for (StaticRoute2 route : getObjects()) {
      if (route.getNetwork().keyEquals(destNet)) {
        if (route.getInterfaceName().equals(name)) {
          return route;
        }
      }
    }
    return null;
  }

  public StaticRoute2 addEntry(NetworkObject destNet, String name,
      IpAddress gateway, int distanceMetric, int trackId) {
    return addEntryInternal(new StaticRoute2(destNet, name, gateway, distanceMetric,
        trackId));
  }

  public StaticRoute2 addEntryWithoutEnd(NetworkObject destNet, String name,
      IpAddress gateway, int distanceMetric) {
    return addEntryInternal(new StaticRoute2(destNet, name, gateway, distanceMetric));
  }

  public StaticRoute2 addWildcardEntry(String name, IpAddress gateway,
                                      int distanceMetric, boolean isTunneled) {
    return addEntryInternal(new StaticRoute2(NetworkObject.ANY_IPV4, name, gateway,
                                          distanceMetric, isTunneled));
  }

  public StaticRoute2 addWildcardEntryWithEnd(String name, IpAddress gateway,
                                      int distanceMetric, int trackId) {
    // A trackId of -1 means untracked: the route is built without a track and not tunneled.
    if (trackId != -1) {
      return addEntryInternal(new StaticRoute2(NetworkObject.ANY_IPV4, name, gateway,
          distanceMetric, trackId));
    } else {
      return addEntryInternal(new StaticRoute2(NetworkObject.ANY_IPV4, name, gateway,
          distanceMetric, false));
    }
  }

  private StaticRoute2 addEntryInternal(StaticRoute2 route) {
    addObject(route);
    return route;
  }

  public StaticRoute2 saveEntry(StaticRoute2 route, StaticRoute previous) {
    // The route replaces an entry only while the previous version's key is still stored. The old
    // key is removed before the add, so an edited route whose key changed leaves no stale entry.
    boolean replace = (previous != null) && containsKey(previous.getObjectKey());
    // The route's track and SLA monitor are registered on the current device before the route
    // itself is stored.
    if (route.isTracked()) {
      TrackReachability slas = route.getTrackSettings();
      MainFrameController.currentDevice().getTrackTable().addTrack(Integer.toString(slas.getTrackId()), slas);
      KeyEntry sla = route.getSlaMonitor();
      MainFrameController.currentDevice().getSlaMonitors().addMonitor(Long.toString(sla.getSlaId()), sla);
    }
    if (replace) {
      removeKey(previous.getObjectKey());
    }
    return addEntryInternal(route);
  }

  public StaticRoute2 removeEntryByKey(NetworkObject destNet, String name, IpAddress gateway,
      int distanceMetric) {
    return get(new StaticRoute2(destNet, name, gateway, distanceMetric).getObjectKey());
  }

  public void deleteEntry(NetworkObject destNet, String name, IpAddress gateway,
      int distanceMetric) {
    deleteEntryObject(new StaticRoute2(destNet, name, gateway, distanceMetric));
  }

  public void deleteEntryObject(StaticRoute2 route) {
    removeKey(route.getObjectKey());
  }

  public StaticRoute2 releaseEntry(StaticRoute2 route) {
    Firewall firewall = MainFrameController.currentDevice();
    // Only positive track ids are released; zero or less means no track is assigned.
    if (route.getTrackId() > 0) {
      firewall.getTrackTable().releaseTrack(route.getTrackId());
    }
    firewall.dnsConfig2.removeEntry(route);
    return route;
  }

  public List<StaticRoute2> findAllByName(String name) {
    List<StaticRoute2> list = new ArrayList<StaticRoute2>();

    for (StaticRoute2 route : getObjects()) {
      // Only default routes are collected; routes to other networks are skipped even when they use
      // the named interface.
      if (!route.getNetwork().equals(NetworkObject.ANY_IPV4)) {
        continue;
      }
      if (route.getInterfaceName().equals(name)) {
        list.add(route);
      }
    }
    return list;
  }

  public StaticRoute2 findActiveByName(String name) {
    List<StaticRoute2> routes = findAllByName(name);
    StaticRoute2 active = null;

    // Tunneled routes are ignored, and the first remaining route is the starting choice. Example:
    // metrics 5, 2, 0 in that order give 2, since 0 is not positive. If the first route has metric
    // 0, it stays chosen.
    for (StaticRoute2 route : routes) {
      if (route.isTunneled()) {
        continue;
      }
      if (active == null) {
        active = route;
        continue;
      }
      // A lower positive metric takes precedence
      if ((route.getDistanceMetric() > 0) &&
          (route.getDistanceMetric() < active.getDistanceMetric())) {
        active = route;
      }
    }
    return active;
  }

  /**
   * Return the list of entries assigned to Object Track ids.
   */
  public Vector<StaticRoute2> findAssignedEntries() {
    Vector<StaticRoute2> v = new Vector<StaticRoute2>();

    Iterator i = getObjects().iterator();
    while (i.hasNext()) {
      StaticRoute2 route = (StaticRoute2) i.next();
      // Any track id above zero counts as assigned.
      if (route.getTrackId() > 0) {
        v.add(route);
      }
    }
    return v;
  }

}

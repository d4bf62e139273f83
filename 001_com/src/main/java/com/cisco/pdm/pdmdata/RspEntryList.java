/*
 * Sorted collection of StaticRoute2 route entries for a device, with lookups by network, interface
 * and key, creation helpers, and store and delete steps. Routes on an interface whose network is
 * NetworkObject.ANY_IPV4 are grouped by findRspByName. findActiveRspByName picks one of them.
 * storeEntry registers a tracked route's track object and SLA monitor with the device's VPN and
 * QoS configs before adding it. deleteEntry removes the track again.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RspEntryList extends SortedCollection<StaticRoute2> {
    public RspEntryList(Firewall device) {
        super(device);
    }

    public StaticRoute2 findByKey(NetworkObject network) {
        // Returns the first match in getObjects order, or null.
        for (StaticRoute2 rtp : getObjects()) {
            if (rtp.getNetwork().keyEquals(network)) {
                return rtp;
            }
        }
        return null;
    }

    public StaticRoute2 findByKeyAndName(NetworkObject network, String ifName) {
        for (StaticRoute2 rtp : getObjects()) {
            // The interface name must match exactly, compared with equals on the stored route's
            // name.
            if (rtp.getNetwork().keyEquals(network) && rtp.getInterfaceName().equals(ifName)) {
                return rtp;
            }
        }
        return null;
    }

    public StaticRoute2 createEntryWithSubindex(NetworkObject network, String name, IpAddress host, int metric, int trackid) {
        return addEntry(new StaticRoute2(network, name, host, metric, trackid));
    }

    public StaticRoute2 createEntry(NetworkObject network, String name, IpAddress host, int metric) {
        return addEntry(new StaticRoute2(network, name, host, metric));
    }

    public StaticRoute2 createRspEntryFlag(String ifName, IpAddress host, int distance, boolean flag) {
        return addEntry(new StaticRoute2(NetworkObject.ANY_IPV4, ifName, host, distance, flag));
    }

    public StaticRoute2 createRspEntry(String ifName, IpAddress host, int distance, int trackid) {
        StaticRoute2 sre;
        // A trackid of -1 means untracked and selects the constructor taking a false flag.
        if (trackid != -1) {
            sre = new StaticRoute2(NetworkObject.ANY_IPV4, ifName, host, distance, trackid);
        } else {
            sre = new StaticRoute2(NetworkObject.ANY_IPV4, ifName, host, distance, false);
        }
        return addEntry(sre);
    }

    public StaticRoute2 addEntry(StaticRoute2 sre) {
        // Returns the argument so the create helpers can hand back the entry they added.
        super.addEntry(sre);
        return sre;
    }

    public StaticRoute2 storeEntry(StaticRoute2 sre, StaticRoute oldSre) {
        boolean modifying = false;
        // Counts as an edit only when the old entry is given and its key is still present.
        if (oldSre != null && containsKey(oldSre.getObjectKey())) {
            modifying = true;
        }
        if (sre.isTracked()) {
            TrackReachability tr = sre.getTrack();
            // The track is registered under its id as a string and the SLA monitor under its SLA
            // id as a string.
            MainFrameController.currentDevice().getVpnConfig2().addTrack(Integer.toString(tr.getTrackIdValue()), tr);
            KeyEntry se = sre.getSlaMonitor();
            MainFrameController.currentDevice().getQosConfig().addMonitor(Long.toString(se.getSlaId()), se);
        }
        if (modifying) {
            // The old key is removed before adding, so an edit that changes the key leaves no
            // stale entry behind.
            removeEntry(oldSre.getObjectKey());
        }
        addEntry(sre);
        return sre;
    }

    public StaticRoute2 lookupEntry(NetworkObject network, String ifName, IpAddress host, int metric) {
        // A temporary entry is built from the arguments only to compute the lookup key.
        return getObject(new StaticRoute2(network, ifName, host, metric).getObjectKey());
    }

    public void addEntryQuietly(NetworkObject network, String ifName, IpAddress host, int metric) {
        // Builds a temporary entry from the arguments and removes whatever is stored under its
        // key.
        removeEntry(new StaticRoute2(network, ifName, host, metric));
    }

    public void removeEntry(StaticRoute2 sre) {
        removeEntry(sre.getObjectKey());
    }

    public StaticRoute2 deleteEntry(StaticRoute2 sre) {
        Firewall device = MainFrameController.currentDevice();
        // A track id above 0 marks a tracked route, whose track is removed from the VPN config
        // first.
        if (sre.getTrackId() > 0) {
            device.getVpnConfig2().removeTrack(sre.getTrackId());
        }
        removeEntry(sre);
        return sre;
    }

    public List<StaticRoute2> findRspByName(String targed) {
        // Returns an empty list when no route on that interface uses ANY_IPV4.
        List<StaticRoute2> sreList = new ArrayList<>();
        for (StaticRoute2 entry : getObjects()) {
            if (entry.getNetwork().equals(NetworkObject.ANY_IPV4) && entry.getInterfaceName().equals(targed)) {
                sreList.add(entry);
            }
        }
        return sreList;
    }

    public StaticRoute2 findActiveRspByName(String targed) {
        StaticRoute2 found = null;
        List<StaticRoute2> entries = findRspByName(targed);
        // Tunneled routes are skipped. The first remaining route is taken, and a later one
        // replaces it only with a distance above 0 and lower than the current one. For distances
        // 5, 0, 2 this picks 5, skips 0, then takes 2; with no candidate it returns null.
        for (StaticRoute2 entry : entries) {
            if (!entry.isTunneled()) {
                if (found != null) {
                    if (entry.getDistanceMetric() > 0 && entry.getDistanceMetric() < found.getDistanceMetric()) {
                        found = entry;
                    }
                } else {
                    found = entry;
                }
            }
        }
        return found;
    }

    public Vector<StaticRoute2> findEntriesWithIndex() {
        Vector<StaticRoute2> rspsWithIndex = new Vector<>();
        for (StaticRoute2 ste : getObjects()) {
            // Only routes with a track id above 0 are returned.
            if (ste.getTrackId() > 0) {
                rspsWithIndex.add(ste);
            }
        }
        return rspsWithIndex;
    }
}

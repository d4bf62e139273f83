package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;

/** A sorted list of VlanAccessEntry objects.
  */
public class VlanAccessList extends SortedObjectContainer
{
    // The suffix selecting all items of a list.
    private static final String ITEM_SUFFIX = "[*]";

// COMPLETE CONSTRUCTION

    /** Create a VlanAccessList.
      */
    public VlanAccessList(IDSObject parent)
    {
        super(parent);
    }

    /** Determine if two VlanAccessLists should be in the given order.
      * Compares alphanumeric order.
      */
    protected boolean isOrdered(Object vlan1Name, Object vlan2Name)
    {
        // Plain String order, so "10" sorts before "9". Equal names count as ordered.
        String name1 = (String)vlan1Name;
        String name2 = (String)vlan2Name;
        return name1.compareTo(name2) <= 0;
    }

    /** Parse a VlanAccessList and its children.
      * <p>
      * Override the default implementation to properly parse dependent objects.
      *
      * @exception Exception If object retrieval fails.
      */
    public void parse() throws Exception
    {
        // Clearing first makes a repeated parse replace the list instead of adding duplicate
        // entries.
        clear();

        // Get the configuration.
        ConfigManager conf = ((Sensor)getRoot()).getComponentIdconf("networkAccess");

        // Get the vacl summary object.
        summary = new ServerPaths(conf, xPath);
        summary.parse();

        // Get the iterator to enumerate the elements of the vlan list at
        // the current working node.
        Iterator iter = conf.getWorkingRoot().findItems(xPath + ITEM_SUFFIX);
        while (iter.hasNext()) {
            // For each element, create a vlan access entry, parse it,
            // and add it to the vlan access list.
            MapData.MapEntry entry = (MapData.MapEntry)iter.next();
            VlanAccessEntry vs = new VlanAccessEntry(this);
            vs.setXPath(entry.getXPath());
            vs.parse();
            addObject(vs);
        }
    }

    /** Get the maximum number of vlans allowed.
      */
    public int getMaxVlans()
    {
        // The limits are read from the live configuration on each call and are never cached.
        ConfigManager conf = ((Sensor)getRoot()).getComponentIdconf("networkAccess");
        MapData root = (MapData)conf.getWorkingRoot().findItem(xPath);
        return root.getMaxItems();
    }

    /** Get the minimum number of vlans required.
      */
    public int getMinVlans()
    {
        ConfigManager conf = ((Sensor)getRoot()).getComponentIdconf("networkAccess");
        MapData root = (MapData)conf.getWorkingRoot().findItem(xPath);
        return root.getMinItems();
    }

    /** Get the vacl summary object.
      * The object is created and parsed on demand.
      */
    public ServerPaths getSummary()
    {
        // The summary is built only when parse has not already built it. A failed parse still
        // leaves summary set, so the parse is never retried.
        if (summary == null) {
            ConfigManager conf = ((Sensor)getRoot()).getComponentIdconf("networkAccess");
            summary = new ServerPaths(conf, xPath);
            try {
                // A failed parse is ignored.
                summary.parse();
            } catch (Exception e) {}
        }
        return summary;
    }

    // The vacl summary object.
    private ServerPaths summary;
}

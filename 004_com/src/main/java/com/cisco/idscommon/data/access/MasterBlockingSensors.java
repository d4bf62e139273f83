package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;

/** Container for the master blocking sensors.
  */
public class MasterBlockingSensors extends SortedObjectContainer
{
    // The location of the master blocking sensors list.
    private static final String SENSORS_XPATH = "general/master-blocking-sensors";
    // The location of all items in the list.
    private static final String SENSORS_ITEM_XPATH = SENSORS_XPATH + "[*]";

    public MasterBlockingSensors(IDSObject parent)
    {
        super(parent);
    }

    /** Determine if two MasterBlockingSensors should be in the given order.
      * Compares the keys as integers.
      */
    protected boolean isOrdered(Object ip1Name, Object ip2Name)
    {
        // Keys must be decimal integer strings, or NumberFormatException is thrown. Comparing them
        // as numbers puts "9" before "10", which string order would not. Equal keys count as
        // ordered.
        int ip1 = Integer.parseInt((String)ip1Name);
        int ip2 = Integer.parseInt((String)ip2Name);
        return ip1 <= ip2;
    }

    /** Parse a MasterBlockingSensors and its children.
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

        // Get the server connection header object.
        xPath = SENSORS_XPATH;
        // The xPath set above is also what getMaxEntries and getMinEntries read, so those two give
        // meaningful results only after parse has run.
        header = new ServerConnection(conf, xPath);
        header.parse();

        // Get the iterator to enumerate the elements of the sensor list at
        // the current working node.
        Iterator iter = conf.getWorkingRoot().findItems(SENSORS_ITEM_XPATH);
        while (iter.hasNext()) {
            // For each element, create a network access entry, parse it,
            // and add it to the list.
            MapData.MapEntry entry = (MapData.MapEntry)iter.next();
            NetworkAccess na = new NetworkAccess(this);
            na.setXPath(entry.getXPath());
            // Each entry is parsed before it is added. A parse failure ends the loop, and the
            // entries added before it stay in the list.
            na.parse();
            addObject(na);
        }
    }

    /** Get the maximum number of network access ids allowed.
      */
    public int getMaxEntries()
    {
        ConfigManager conf = ((Sensor)getRoot()).getComponentIdconf("networkAccess");
        MapData root = (MapData)conf.getWorkingRoot().findItem(xPath);
        return root.getMaxItems();
    }

    /** Get the minimum number of network access ids required.
      */
    public int getMinEntries()
    {
        ConfigManager conf = ((Sensor)getRoot()).getComponentIdconf("networkAccess");
        MapData root = (MapData)conf.getWorkingRoot().findItem(xPath);
        return root.getMinItems();
    }

    /** Get the connection header object.
      */
    public ServerConnection getHeader() { return header; }

    // The connection header object.
    private ServerConnection header;
}

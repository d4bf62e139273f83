package com.cisco.idscommon.data.config;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Iterator;

/**
 * Sorted container of AccessListEntry objects read from the access list in the "host"
 * configuration.
 */
public class NetworkAccessList extends com.cisco.idscommon.data.base.SortedObjectContainer
{
    private static final String NETWORK_SETTINGS_XPATH = "network-settings";
    private static final String ACCESS_LIST_KEY = "access-list";

    /**
     * Constructor
     *
     * @param parent container object for this object
     */
    public NetworkAccessList(IDSObject parent)
    {
        super(parent);
    }

    /**
     * Keys are the decimal strings from AccessListEntry.getObjectKey(). Ordering follows their
     * signed long value, and a non-numeric key throws NumberFormatException.
     */
    protected boolean isOrdered(Object a, Object b)
    {
        // declare as long because int is only 4 bytes and we need 8
        long aLong = Long.parseLong((String)a);
        long bLong = Long.parseLong((String)b);

        return aLong <= bLong;
    }

    /**
     * Parses the values for this object from the ConfigManager for this
     * IDSObject.
     *
     * @exception Exception if the parsing fails
     */
    public void parse() throws Exception
    {
        // Clears first so that a repeated parse() does not duplicate entries.
        clear();

        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("host");

        // AccessListEntry.generateDelta() reads this path back through getXPath().
        xPath = NETWORK_SETTINGS_XPATH + "/" + ACCESS_LIST_KEY;
        KeyedSet keyed =
            (KeyedSet)configMgr.getWorkingRoot().findItem(xPath);

        Iterator entries = keyed.iterator2();
        while (entries.hasNext())
        {
            KeyedSet.KeyEntry entry = (KeyedSet.KeyEntry)entries.next();
            AccessListEntry listEntry = new AccessListEntry(this);

            // The entry path is set before parse(), because AccessListEntry.parse() looks up its
            // key by xPath.
            listEntry.setXPath(entry.getXPath());
            listEntry.parse();
            addObject(listEntry);
        }
    }

    /**
     * Gets the total count of access list Objects.
     *
     * @return the count
     */
    public int getEntryCount()
    {
        return size2();
    }

    /**
     * Get the number of entries that are configured for storage.
     *
     * @return the number of entries that are configured for storage
     */
    public int getStoredEntries()
    {
        // Looks up the access list by type under network-settings rather than by its full path.
        KeyedSet listData =
            (KeyedSet)((StructData)((Sensor)getRoot()).
            getComponentIdconf("host").getWorkingRoot().
            findItem(NETWORK_SETTINGS_XPATH)).findType(ACCESS_LIST_KEY);

        // Returns the list's configured minimum item count.
        return listData.minItems();
    }

    /**
     * Get the maximum number of entries for storage.
     *
     * @return the maximum number of entries for storage
     */
    public int getEntryCapacity()
    {
        KeyedSet listData =
            (KeyedSet)((StructData)((Sensor)getRoot()).
            getComponentIdconf("host").getWorkingRoot().
            findItem(NETWORK_SETTINGS_XPATH)).findType(ACCESS_LIST_KEY);

        // Returns the list's configured maximum item count.
        return listData.maxItems();
    }

}

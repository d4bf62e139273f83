/*
 * Abstract keyed container of configuration entries for one named configuration, holding three
 * maps for entries, aliases and sorted entries. Subclasses supply lookup, import, delta building,
 * validation and edit operations for ConfigEntry objects. The maps are created empty in the
 * constructor and handed out directly by their getters, so callers and subclasses share and change
 * the same instances.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.KeyedObjectContainer;

import java.util.TreeMap;
import java.util.Vector;

public abstract class ConfigContainer extends KeyedObjectContainer
{

    public ConfigContainer(IDSObject parent, String s)
    {
        super(parent);
        // This default is replaced by s a few lines below, so the stored name is whatever the
        // caller passes, including null.
        configName = "idconf";
        entries = new TreeMap();
        aliases = new TreeMap();
        sortedEntries = new TreeMap();
        configName = s;
    }

    /**
     * Delta generation and deletion do nothing at this level.
     */
    public void generateDelta(IDSObject object)
    {
    }

    public void generateDelete()
    {
    }

    /**
     * Returns null when the key is absent; a present key must map to a ConfigEntry, or the cast
     * fails.
     */
    public ParamGroup getEntryValueList(String s)
    {
        if(containsKey(s))
        {
            ConfigEntry entry = (ConfigEntry)get2(s);
            return entry.getValueList();
        } else
        {
            return null;
        }
    }

    /**
     * Each getter returns the live map, not a copy, so callers' changes show up in the container.
     */
    public TreeMap getEntries()
    {
        return entries;
    }

    public TreeMap getAliases()
    {
        return aliases;
    }

    public TreeMap getSortedEntries()
    {
        return sortedEntries;
    }

    /**
     * The abstract operations below all declare Exception, so each implementation can report a
     * failed lookup, import, diff or edit to its caller.
     */
    public abstract ConfigEntry findEntry(String s)
        throws Exception;

    public abstract String getSourceName();

    public abstract ConfigEntry importEntry(ConfigEntry configentry, boolean flag, Vector vector)
        throws Exception;

    public abstract IDSObject buildDelta(ConfigEntry configentry)
        throws Exception;

    public abstract IDSObject diffEntries(ConfigEntry configentry, ConfigEntry configentry1)
        throws Exception;

    public abstract void add(ConfigEntry configentry)
        throws Exception;

    public abstract void update(ConfigEntry configentry)
        throws Exception;

    public abstract void validateEntry(ConfigEntry configentry)
        throws Exception;

    public abstract void remove(ConfigEntry configentry)
        throws Exception;

    public abstract void enable(ConfigEntry configentry)
        throws Exception;

    public abstract void setEntryValue(ConfigEntry configentry, String s)
        throws Exception;

    public abstract void delete(ConfigEntry configentry)
        throws Exception;

    public abstract void rename(String s, String s1)
        throws Exception;

    public abstract TreeMap getEntryParams(String s);

    protected String configName;
    /**
     * Raw maps whose key and value types are fixed only by the subclasses that fill them.
     */
    protected TreeMap entries;
    protected TreeMap aliases;
    protected TreeMap sortedEntries;
}

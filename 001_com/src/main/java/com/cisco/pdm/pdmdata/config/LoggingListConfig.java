/*
 * Represents a named logging list that owns two keyed collections, messages and entries, whose
 * elements each carry the list name. Renaming, resetting, cloning and delta generation all cascade
 * into both collections, and the list's name serves as its object key.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

public class LoggingListConfig extends ConfigObject
{
    private String name;

    private KeyedCollection messages;

    private KeyedCollection entries;

    public LoggingListConfig(String value)
    {
        super();

        name = value;

        messages = new KeyedCollection(this);
        entries = new KeyedCollection(this);
    }

    public void setName(String value)
    {
        // The new name is pushed into every message and entry, so their list name stays in step
        // with this object's name.
        name = value;

        Enumeration e;

        e = messages.getValueEnumeration();
        while (e.hasMoreElements())
        {
            ((LoggingListMessage) e.nextElement()).setListName(name);
        }

        e = entries.getValueEnumeration();
        while (e.hasMoreElements())
        {
            ((LoggingListEntry) e.nextElement()).setListName(name);
        }
    }

    public String getName()
    {
        return name;
    }

    public KeyedCollection getMessages()
    {
        return messages;
    }

    public KeyedCollection getEntries()
    {
        return entries;
    }

    /**
     * True only when both collections are empty.
     */
    public boolean isEmpty()
    {
        return (messages.isEmptyCollection() && entries.isEmptyCollection());
    }

    public String getObjectKey()
    {
        return name;
    }

    public void resetModified()
    {
        super.resetModified();

        // The reset must reach both collections, or their pending changes would still count as
        // modified.
        messages.resetModified();
        entries.resetModified();
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof LoggingListConfig))
            return false;

        LoggingListConfig temp = (LoggingListConfig) obj;

        if (!name.equals(temp.name))
            return false;

        if (!bothEqual(messages, temp.messages))
            return false;

        if (!bothEqual(entries, temp.entries))
            return false;

        return true;
    }

    public Object clone()
    {
        LoggingListConfig dup = (LoggingListConfig) super.clone();

        dup.messages = (KeyedCollection) messages.clone();
        // Each cloned collection is pointed at the duplicate with setOwner, so the copy's
        // collections do not report to the original.
        dup.messages.setOwner(dup);

        dup.entries = (KeyedCollection) entries.clone();
        dup.entries.setOwner(dup);

        return dup;
    }

    public void generateDelete(Vector commands)
    {
        // The whole list is removed with one line, "no logging list <name>".
        String cmd = "no " + "logging list" + " " + name;
        appendLine(commands, cmd);
    }

    public void generateDelta(ConfigObject old, Vector settings)
    {
        if (old != null && !(old instanceof LoggingListConfig))
            throw new IllegalArgumentException();

        // The list emits no line of its own. Each collection is diffed against its counterpart in
        // the old list, or against null when there is no old list, so everything is added. An old
        // object of another type throws.
        if (old == null)
        {
            messages.generateDelta(null, settings);
            entries.generateDelta(null, settings);
        }
        else
        {
            LoggingListConfig temp = (LoggingListConfig) old;
            messages.generateDelta(temp.messages, settings);
            entries.generateDelta(temp.entries, settings);
        }

    }
}

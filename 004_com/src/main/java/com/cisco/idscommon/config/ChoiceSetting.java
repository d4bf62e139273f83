/*
 * Builds a named set of choices from an XML element. Each child element becomes a ValueEntry,
 * stored both in a Hashtable for lookup by name and in a Vector that keeps document order for
 * iteration, and removing a name takes it out of both.
 */
package com.cisco.idscommon.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class ChoiceSetting extends BaseType
{
    /**
     * Keyed by entry name, so a later child with a duplicate name replaces the earlier one here
     * while both stay in orderedItems.
     */
    Hashtable items = new Hashtable();
    Vector orderedItems = new Vector();

    public ChoiceSetting(Element element)
    {
        super(element);
        List children = element.getChildren();
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            ValueEntry entry = new ValueEntry(child);
            items.put(entry.getName(), entry);
            orderedItems.add(entry);
        }
    }

    public ValueEntry getItem(String key)
    {
        return (ValueEntry)items.get(key);
    }

    public Iterator getItemIterator()
    {
        return orderedItems.iterator();
    }

    public void removeItem(String key)
    {
        items.remove(key);
        Iterator iter = orderedItems.iterator();
        while (iter.hasNext())
        {
            ValueEntry entry = (ValueEntry)iter.next();
            if (entry.getName().equals(key))
            {
                // Removing through the iterator keeps it valid, so every entry with this name goes,
                // whereas Vector.remove would make the next advance throw ConcurrentModificationException.
                iter.remove();
            }
        }
    }
}

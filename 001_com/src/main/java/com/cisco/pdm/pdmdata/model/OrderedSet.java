/*
 * Keeps a set of strings in insertion order by backing items with a LinkedHashSet, and lets
 * callers place a new string at a given position. The clone and copySet methods also build
 * LinkedHashSets, so copies keep that order. Equality also needs matching string forms, and
 * generateDelta, when not aggregate, restates the whole set rather than individual changes.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

public class OrderedSet extends LimitedStringSet
{
  public OrderedSet(String group)
  {
    this(group, Integer.MAX_VALUE);
  }

  public OrderedSet(String group, int limit)
  {
    this(null, group, limit);
  }

  public OrderedSet(ConfigObject owner, String group, int limit)
  {
    super(owner, group, limit);
    items = new LinkedHashSet<String>();
  }

  @SuppressWarnings("unchecked")
public Object clone()
  {
    OrderedSet copy = (OrderedSet)super.clone();
    // A fresh set gives the copy its own items, so changing one does not change the other.
    copy.items = new LinkedHashSet<String>(items);
    return copy;
  }

  public boolean equals(Object obj)
  {
    return super.equals(obj) && obj instanceof OrderedSet &&
        obj.toString().equals(toString());
  }

  public void insertAt(Object obj, int position)
  {
    if (contains(obj))
    {
      throw new IllegalArgumentException("Duplicate");
    }
    if (position > size() || position < 0)
    {
      throw new IllegalArgumentException("Index out of bound: " + position);
    }
    if (position == size())
    {
      add(obj);
      return;
    }
    // Rebuilds the set because a LinkedHashSet cannot insert mid-order: with [a, b, c],
    // insertAt(x, 1) copies a, adds x, then b and c, giving [a, x, b, c].
    LinkedHashSet<String> newItems = new LinkedHashSet<String>();
    Iterator<String> iter = items.iterator();
    int index = 0;
    while (iter.hasNext() && index < position)
    {
      newItems.add(iter.next());
      index++;
    }
    newItems.add((String)obj);
    while (iter.hasNext())
    {
      newItems.add(iter.next());
    }
    items = newItems;
    setModified();
  }

  public void generateDelta(ConfigObject base, Vector vec)
  {
    LimitedStringSet baseSet = (LimitedStringSet)base;
    if (baseSet == null)
    {
      // With no base, an empty, ownerless clone stands in, so every current item is written as an
      // add.
      baseSet = (OrderedSet)clone();
      baseSet.setOwner(null);
      baseSet.clear();
    }

    if (equals(baseSet)) 
    {
      return;
    }

    if (aggregate)
    {
      super.generateDelta(base, vec);
    }
    else
    {
      // Every base item is deleted, then every current item is added in order.
      Object[] thisItems = toArray();
      Object[] baseItems = baseSet.toArray();
      for (int index = 0; index < baseItems.length; index++)
      {
        writeDelete(vec, baseItems[index]);
      }
      for (int index = 0; index < size(); index++)
      {
        writeAdd(vec, thisItems[index]);
      }
    }
  }

  protected Set copySet(Set s)
  {
    return (s == null) ? new LinkedHashSet<String>() : new LinkedHashSet<String>(s);
  }
}

/*
 * Holds an ordered list of ConfigObject children and turns the difference between itself and an
 * older list into configuration lines. Elements put in through add, insertAt or set are owned by
 * the list and flagged modified, and so is the list. remove and clear flag only the list.
 * generateDelta walks the new list against the old one, either in one forward pass or, when
 * sortedDiff is set, with a pass that keeps the most elements still in order. keyed makes elements
 * match by object key and lets a matched, modified element send its own delta; clone,
 * resetModified, setModifiedDeep, updateReferences and dispatch each pass down to the children.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * @element-type ConfigObject
 */

public class ChildList<T extends ConfigObject> extends ConfigObject implements Iterable<T>, MessageCodes
{
  protected Vector<T> items;
  /**
   * When true, generateDelta uses generateDeltaSorted, which can keep reordered lists from
   * deleting more than needed; otherwise the sequential walk runs.
   */
  protected boolean sortedDiff = false;
  /**
   * When true, elements match by getObjectKey instead of equals, and a matched element whose
   * modified flag is set emits its own delta against the old element.
   */
  protected boolean keyed = false;

  public ChildList()
  {
      items = new Vector<T>();
  }

  public ChildList(ConfigObject owner)
  {
    super(owner);
    items = new Vector<T>();
  }

  public void setSortedDiff(boolean sortedDiff)
  {
    this.sortedDiff = sortedDiff;
  }

  public void setKeyed(boolean keyed)
  {
    this.keyed = keyed;
  }

  public boolean isEmpty4()
  {
    return items.isEmpty();
  }

  public int size3()
  {
    return items.size();
  }

  /*
   * Callers name the members of this list in these forms too.
   */
  public int size() { return size3(); }
  public int getChildCount() { return size3(); }
  public int childCount() { return size3(); }
  public int getEntryCount() { return size3(); }
  public boolean isEmpty() { return isEmpty4(); }
  public T get(int index) { return get4(index); }
  public T getChild(int index) { return get4(index); }
  public T getChildAt(int index) { return get4(index); }
  public T childAt(int index) { return get4(index); }
  public Enumeration<T> elements() { return elements3(); }
  public Enumeration<T> childElements() { return elements3(); }
  public Enumeration<T> entries() { return elements3(); }
  public Enumeration<T> children() { return elements3(); }
  public void removeAt(int index) { removeAt2(index); }
  public void clear() { clear3(); }
  public int rawSize() { return size3(); }
  public int rawIndexOf(T obj) { return items.indexOf(obj); }
  public T getRaw(int index) { return get4(index); }
  public void removeRaw(int index) { removeAt2(index); }
  public void addFirst(T obj) { insertAt(obj, 0); }
  public void addAt(T obj, int index) { insertAt(obj, index); }
  /**
   * addBefore and addAfter insert nothing when the reference element is not in the list; the first
   * element equal to it is the reference.
   */
  public void addBefore(T obj, T before) { int index = items.indexOf(before); if (index >= 0) insertAt(obj, index); }
  public void addAfter(T obj, T after) { int index = items.indexOf(after); if (index >= 0) insertAt(obj, index + 1); }
  public void setAt(T obj, int index) { set(obj, index); }

  public Iterator<T> iterator()
  {
    return items.iterator();
  }

  public Enumeration<T> elements3()
  {
    return items.elements();
  }

  public T get4(int index)
  {
    return items.elementAt(index);
  }

  public synchronized void add(T obj)
  {
    items.addElement(obj);
    // The new element is flagged modified, so in a keyed list it sends its delta even when its key
    // matches an old element.
    obj.setOwner(this);
    obj.setModified();
    setModified();
  }

  public synchronized void insertAt(T obj, int index)
  {
    items.insertElementAt(obj, index);
    obj.setOwner(this);
    obj.setModified();
    setModified();
  }

  public void insertAfter(T obj, T after) {
      int index = indexOf(after);
      if (index >= 0)
            insertAt(obj, index + 1);
  }

  public void insertBefore(T obj, T before) {
      int index = indexOf(before);
      if (index >= 0)
            insertAt(obj, index);
  }

  public synchronized void set(T obj, int index)
  {
    items.setElementAt(obj, index);
    obj.setOwner(this);
    obj.setModified();
    setModified();
  }

  public synchronized boolean moveUp(T elem)
  {
    // Removing and reinserting moves the first element equal to elem, and insertAt flags it
    // modified; index 0 or a missing element (-1) returns false and changes nothing.
    int index = indexOf(elem);
    if (0 < index)
    {
      remove(elem);
      insertAt(elem, index - 1);
      return true;
    }
    else
      return false;
  }

  public synchronized boolean moveUpAt(int index)
  {
      if (0 < index && index < size3())
      {
          T elem = get4(index);
          removeAt2(index);
          insertAt(elem, index - 1);
          return true;
      }
      else
          return false;
  }

 public synchronized boolean moveDown(T elem)
  {
    int index = indexOf(elem);
    // The last element and a missing one stay put; in a list of 3 only indexes 0 and 1 can move
    // down.
    if (0 <= index && index < size3() - 1)
    {
      remove(elem);
      insertAt(elem, index + 1);
      return true;
    }
    else
      return false;
  }

  public synchronized boolean moveDownAt(int index)
  {
    if (0 <= index && index < size3() - 1)
    {
      T elem = get4(index);
      removeAt2(index);
      insertAt(elem, index + 1);
      return true;
    }
    else
      return false;
  }

  public int indexOf(T obj)
  {
    return items.indexOf(obj);
  }

  public int indexOfFrom(T obj, int fromIndex)
  {
     return items.indexOf(obj, fromIndex);
  }

  public int lastIndexOf(T obj)
  {
     return items.lastIndexOf(obj);
  }

  public int lastIndexOfFrom(T obj, int fromIndex)
  {
     return items.lastIndexOf(obj, fromIndex);
  }

  public synchronized boolean contains(T obj)
  {
    return items.contains(obj);
  }

  public synchronized boolean remove(T obj)
  {
    // The list is flagged modified even when no element equal to obj was found.
    setModified();
    return items.removeElement(obj);
  }

  public synchronized void removeAt2(int index)
  {
    items.removeElementAt(index);
    setModified();
  }
  public synchronized void clear3()
  {
    items.removeAllElements();
    setModified();
  }

  public synchronized boolean containsKey(String objectKey)
  {
    // Linear scan of the keys in list order; objectKey must not be null, as objectKey.equals is
    // called on it.
    for (int index = 0; index < size3(); index++)
    {
      if (objectKey.equals(get4(index).getObjectKey()))
      {
        return true;
      }
    }
    return false;
  }

  public synchronized T getByKey(String objectKey)
  {
    // Returns the first element with that key when several share it.
    for (int index = 0; index < size3(); index++)
    {
      if (objectKey.equals(get4(index).getObjectKey()))
      {
        return get4(index);
      }
    }
    return null;
  }

  public void resetModified()
  {
	super.resetModified();
    // Clears the flag of the list and of each child, so a later keyed delta treats no element as
    // modified until it changes again.
    Iterator<T> iter = items.iterator();
    while (iter.hasNext())
    {
      ((ConfigObject)iter.next()).resetModified();
    }
  }

  public void setModifiedDeep()
  {
	super.setModifiedDeep();
    Iterator<T> iter = items.iterator();
    while (iter.hasNext())
    {
      ConfigObject current = iter.next();

      // Null children are skipped here.
      if ( current != null)
      {
	current.setModifiedDeep();
      }
    }
  }

  public boolean equals(Object obj)
  {
    if (obj == null || !(obj instanceof ChildList))
    {
      return false;
    }
    if (!super.equals(obj))
    {
      return false;
    }

    // After super.equals, elements are compared pairwise in order; two nulls at the same index
    // count as equal.
    ChildList test = (ChildList)obj;
    if (size3() != test.size3())
    {
      return false;
    }
    else
    {
      for(int index = 0; index < size3(); index++)
      {
    	  T looptarget = get4(index);
    	  T loptest = (T)test.get4(index);
        if (looptarget != null && loptest != null)
        {
          if (!looptarget.equals(loptest))
          {
            return false;
          }
        }
        else
        {
          if (!(looptarget == null) || !(loptest == null))
          {
            return false;
          }
        }
      }
      return true;
    }
  }

  @SuppressWarnings("unchecked")
public Object clone()
  {
    ChildList<T> copy = (ChildList)super.clone();
    // A fresh vector filled with clones, each owned by the copy, keeps the copy's elements apart
    // from this list's; keyed and sortedDiff carry over so the copy diffs the same way.
    copy.items = new Vector<T>();
    copy.setKeyed(keyed);
    copy.setSortedDiff(sortedDiff);
    for (int index = 0; index < size3(); index++)
    {
    	T loop = (T)((ConfigObject)get4(index)).clone();
      loop.setOwner(copy);
      copy.items.insertElementAt(loop, index);
    }
    return (Object)copy;
  }

  public void updateReferences()
  {
	super.updateReferences();
    Iterator<T> iter = items.iterator();
    while (iter.hasNext())
    {
      ConfigObject obj = (ConfigObject)iter.next();
      obj.updateReferences();
    }
  }

  public void generateDelete(Vector<ConfigSetting> vec)
  {
    Iterator<T> iter = items.iterator();
    while (iter.hasNext())
    {
      ConfigObject obj = (ConfigObject)iter.next();
      obj.generateDelete(vec);
    }
  }

  public void generateDelta(ConfigObject base, Vector<ConfigSetting> vec)
  {
    // base must be null or a ChildList; with null, every element is emitted as new through
    // generateDelta(null).
    if (base != null && !(base instanceof ChildList))
    {
      throw new IllegalArgumentException();
    }

    @SuppressWarnings("unchecked")
	ChildList<T> otherView = (ChildList)base;
    if (base == null)
    {
      Iterator<T> iter = items.iterator();
      while (iter.hasNext())
      {
    	((ConfigObject)iter.next()).generateDelta(null, vec);
      }
    }
    else if (sortedDiff)
    {
      generateDeltaSorted(otherView, vec);
    }
    else
    {
      generateDeltaSequential(otherView, vec);
    }
  }

  private void generateDeltaSequential(ChildList<T> other, Vector<ConfigSetting> vec)
  {
    // index only moves forward through the old list: each new element scans on from it, deleting
    // each old element that does not match until one does. Old [A,B,C], new [A,C] deletes only B;
    // old [A,B], new [B,A] deletes A, matches B, then finds no old element left and emits A as
    // new.
    int index = 0;
    int otherIndex;

    for (otherIndex = 0; otherIndex < size3(); otherIndex++)
    {
      ConfigObject thiselement = get4(otherIndex);

      boolean foundmatch = false;
      ConfigObject othelem = null;

      for (;index < other.size3(); index++)
      {
        othelem = other.get4(index);
        if (matches(othelem, thiselement))
        {
          foundmatch = true;
          // The for update does not run on break, so index is stepped past the matched old element
          // here.
          index++;
          break;
        }
        else
        {
          othelem.generateDelete(vec);
        }
      }

      // No match means index reached the end of the old list, so every later new element is
      // emitted as new as well.
      if (!foundmatch)
      {
        thiselement.generateDelta(null, vec);
      }
      else if (keyed && thiselement.isModified())
      {
        thiselement.generateDelta(othelem, vec);
      }
    }
    // go through remaining elements in the old view and delete them
    for (; index < other.size3(); index++)
    {
      other.get4(index).generateDelete(vec);
    }
  }

  @SuppressWarnings("unchecked")
  private void generateDeltaSorted(ChildList<T> other, Vector<ConfigSetting> vec)
  {
    // The clone, detached and with flags cleared, is the one shrunk as old elements are deleted;
    // deletes are still generated from other's own elements.
    ChildList<T> otherCopy = (ChildList<T>)other.clone();
    int index = 0;
    otherCopy.setOwner(null);
    otherCopy.resetModified();

    int indexAfter = -1;
    int indexBefore = size3();
    Vector<Integer> discardBefore = new Vector<Integer>();
    Vector<Integer> discardAfter = new Vector<Integer>();
    discardBefore.removeAllElements();
    discardAfter.removeAllElements();

    // Forward pass: each old element takes the first matching new element after the last one
    // matched; unmatched old indexes collect in ascending order in discardAfter.
    for (int subscript = 0; subscript < otherCopy.size3(); subscript++)
    {
      T otherElem = otherCopy.get4(subscript);

      boolean found = false;
      for (index = indexAfter + 1; index < size3(); index++)
      {
        if (matches(get4(index), otherElem))
        {
          indexAfter = index;
          found = true;
          break;
        }
      }
      if (!found)
      {
        // It's in original list but not new
        discardAfter.addElement(new Integer(subscript)); // delete forward
      }
    }

    // Backward pass: the same from the end, collecting unmatched old indexes in descending order
    // in discardBefore.
    for (int subscript = otherCopy.size3() - 1; subscript >= 0; subscript--)
    {
      T otherElem = otherCopy.get4(subscript);
      boolean found = false;
      for (index = indexBefore - 1; index >= 0; index--)
      {
        if (matches(get4(index), otherElem))
        {
          indexBefore = index;
          found = true;
          break;
        }
      }
      if (!found)
      {
        // It's in original list but not new, found scanning backward
        discardBefore.addElement(new Integer(subscript)); // delete backward
      }
    }
    Vector<Integer> minDiff = null;
    // The smaller set wins, ties going to the forward pass. Old [A,B,C], new [B,C,A]: forward
    // matches A to new index 2, then finds nothing after it and discards {1,2}; backward matches C
    // and B and discards {0}, so only A is deleted.
    boolean fromBefore = discardBefore.size() < discardAfter.size();
    minDiff = fromBefore ? discardBefore : discardAfter;

    int numberDeleted = 0;
    int i;
    for (i = 0; i < minDiff.size(); i++)
    {
      index = (minDiff.elementAt(i)).intValue();
      ConfigObject obj = (ConfigObject)other.get4(index);
      obj.generateDelete(vec);
      // Descending indexes stay valid as the copy shrinks; ascending ones are shifted down by the
      // count already removed, so {1,2} removes copy index 1 twice.
      if (fromBefore)
      {
        otherCopy.removeAt2(index);
      }
      else
      {
        otherCopy.removeAt2(index - numberDeleted++);
      }
    }

    int ci = 0;
    int cf = 0;
    // Merge walk: a new element that does not match the next remaining old one is emitted as new,
    // and a match advances ci. In the trace, B and C match and the loop stops at cf 2.
    for (cf = 0; cf < size3() && ci < otherCopy.size3(); cf++)
    {
      ConfigObject thisElem = get4(cf);;
      T otherElem = otherCopy.get4(ci);
      if (!matches(thisElem, otherElem))
      {
        // doesn't match--must be new
        thisElem.generateDelta(null, vec);
      }
      else
      {
        if (keyed && thisElem.isModified())
        {
          thisElem.generateDelta(otherElem, vec);
        }
        ci++;
      }
    }

    // New elements past the last match, A in the trace, are all emitted as new.
    for (i = cf; i < size3(); i++)
    {
      // these are all new
      get4(i).generateDelta(null, vec);
    }
  }

  // this works similar to equals() but says that two objects are equal if keys match
  private boolean matches(ConfigObject obj1, ConfigObject obj2)
  {
    if (keyed)
    {
      // Keys match when compareTo returns 0.
      return ((obj1.getObjectKey()).compareTo(obj2.getObjectKey()) == 0);
    }
    else
    {
      return obj1.equals(obj2);
    }
  }

  public void dispatch(int eventCode, String description, Vector<Assignment> variables)
  {
    Iterator<T> iter = items.iterator();
    while (iter.hasNext())
    {
      ConfigObject obj = (ConfigObject)iter.next();
      // Only children implementing MessageCodes receive the event.
      if (obj instanceof MessageCodes)
      {
        ((MessageCodes)obj).dispatch(eventCode, description, variables);
      }
    }
  }
}

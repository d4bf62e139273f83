/*
 * Holds child DM objects in a map keyed by string. Storing a child sets the container as its
 * owner, and removing or clearing a child sets its owner to null. Modification state, reference
 * updates, XML load and save, and dispatch are passed down to the children. Deltas come from
 * comparing this container with a source container: keys found only in the source produce delete
 * commands, and items missing from the source or marked modified produce their own delta, with
 * keyed items also matched by their own key. The retainEntries flag lets removeKey detach an entry
 * that stays in the map, so the enumerator can remove it through its iterator.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.jdom.JDOMException;

// Collection of DM objects kept in a map by their string key.
public class ModelContainer<T extends AbstractDMObject>
   extends AbstractDMObject
   implements Iterable<T>, MessageCodes, DeltaCollector, XmlPersistable
{
   /**
    * Key-to-child map built by createMap, so a subclass chooses its type and iteration order; the
    * constructors and clone are the only places it is assigned.
    */
   protected Map<String, T> items;

   public ModelContainer()
   {
      super();
      items = createMap();
   }

   public ModelContainer(AbstractDMObject owner)
   {
      super(owner);
      items = createMap();
   }

   /**
    * Copies the parsers, mode command and retainEntries from the source, then clones each child
    * and reparents the copy to this container, so the two containers never hold the same child
    * objects.
    */
   public ModelContainer(AbstractDMObject owner, ModelContainer<T> source)
   {
      this(owner);
      setResponseParser(source.getResponseParser());
      setModeCommand(source.cliMode, source.getmodeCommandResponseParser());
      retainEntries = source.retainEntries;
      for (String key : source.items.keySet())
      {
         // Children are put straight into the map rather than through putItem, so the copies are
         // not marked modified here.
         @SuppressWarnings("unchecked") T obj = (T)source.items.get(key).clone();
         obj.setOwner(this);
         items.put(key, obj);
      }
   }

   /**
    * Moves an object to a new key without touching its owner or modified flag; if oldKey is absent
    * the object is just added, and an existing entry under newKey is replaced.
    */
   public void replaceKey(String oldKey, T obj, String newKey)
   {
      items.remove(oldKey);
      items.put(newKey, obj);
   }

   // Subclasses may override this to use another map type
   protected Map<String, T> createMap()
   {
      return new HashMap<>();
   }

   public boolean isEmpty()
   {
      return items.isEmpty();
   }

   public int itemCount()
   {
      return items.size();
   }

   public T[] toItemArray(T[] holder)
   {
      if (items == null)
         return (T[]) new Object[0];
      else
         return items.values().toArray(holder);
   }

   public synchronized boolean containsValue(T object)
   {
      return items.containsValue(object);
   }

   public synchronized boolean containsKey(String key)
   {
      return items.containsKey(key);
   }

   public synchronized T get(String key)
   {
      return items.get(key);
   }

   /**
    * Rejects a null key or value, stores the value, makes this container its owner and marks the
    * value modified. Returns the value previously stored under the key, or null.
    */
   public synchronized T putItem(String key, T value)
   {
      if (key == null || value == null) throw new IllegalArgumentException();
      T result = items.put(key, value);
      value.setOwner(this);
      value.setModified();
      return result;
   }

   /**
    * Stores the value under its own object key, so two objects with the same key replace each
    * other.
    */
   public synchronized T addItem(T value)
   {
      if (value == null) throw new IllegalArgumentException();
      return putItem(value.getObjectKey(), value);
   }

   public synchronized void addAll(Collection<T> objects)
   {
      for (T value : objects)
      {
         addItem(value);
      }
   }

   /**
    * Returns null for an unknown key. For a known key it marks the container modified and sets the
    * child's owner to null, and only removes the entry when retainEntries is false.
    */
   public synchronized T removeKey(String key)
   {
      if (key == null) throw new IllegalArgumentException();
      T result = null;
      if (items.containsKey(key))
      {
         result = get(key);
         setModified();
         result.setOwner(null);
         if (!retainEntries)
            items.remove(key);
      }
      return result;
   }

   public synchronized T removeItem(T value)
   {
      if (value == null) throw new IllegalArgumentException();
      return removeKey(value.getObjectKey());
   }

   /**
    * Does nothing on an empty map, so clearing an empty container does not mark it modified.
    * Otherwise every child loses its owner before the map is emptied.
    */
   public synchronized void clearItems()
   {
      if (items.size() > 0)
      {
         for (T obj : values())
         {
            obj.setOwner(null);
         }
         setModified();
         items.clear();
      }
   }

   /**
    * Returns the map's key set, which under the Map contract is backed by the map rather than
    * copied.
    */
   public Set<String> keys()
   {
      return items.keySet();
   }

   public synchronized Collection<T> values()
   {
      return items.values();
   }

   /**
    * Clears the container's own flag through super, then clears every child's flag.
    */
   @Override public void resetModified()
   {
      super.resetModified();
      for (T obj : values())
         obj.resetModified();
   }

   /**
    * Marks the container, then every child, through their setModifiedDeep.
    */
   @Override public void setModifiedDeep()
   {
      super.setModifiedDeep();
      for (T obj : values())
         obj.setModifiedDeep();
   }

   /**
    * Reports whether this container differs from src. A source that is not a container is swapped
    * for an empty one and counts as a change.
    */
   @Override protected boolean mergeFrom(AbstractDMObject src)
   {
      boolean result = false;
      if (!((src) instanceof ModelContainer<?>))
      {
         src = new ModelContainer();
         result = true;
      }
      ModelContainer<T> container = (ModelContainer<T>) src;
      // For keys held by both containers, each child receives its counterpart through
      // setModifiedDeep, and the flag it returns is ORed into the result.
      Set<String> keys =
         Sets.intersection(items.keySet(), container.items.keySet()); // Common elements of this and src
      for (String key : keys)
      {
         AbstractDMObject obj = get(key);
         AbstractDMObject srcObj = container.get(key);
         result |= obj != null && obj.setModifiedDeep(srcObj);
      }
      // Children whose key has no counterpart in the source receive setModifiedDeep(null).
      for (String key : items.keySet())
      {
         if (!keys.contains(key))
         {
            AbstractDMObject obj = get(key);
            result |= obj != null && obj.setModifiedDeep(null);
         }
      }
      // Any difference in the key sets is a change even when no child reports one. For example,
      // this container holding {a} and the source holding {a, b} gives true.
      result |= !items.keySet().equals(container.items.keySet()); // Different key sets
      return result;
   }

   /**
    * Requires super.equals, the same size, the same keys and equal children under each key; a null
    * child only matches a null child.
    */
   @Override public boolean equals(Object obj)
   {
      if (obj == null || !(obj instanceof ModelContainer<?>))
         return false;
      if (!super.equals(obj))
         return false;
      ModelContainer<T> other = (ModelContainer<T>) obj;
      if (items.size() != other.items.size())
         return false;
      for (String key : items.keySet())
      {
         if (!other.items.containsKey(key))
            return false;
         T obj1 = items.get(key);
         T obj2 = other.items.get(key);
         if (obj1 != null && obj2 != null)
         {
            if (!obj1.equals(obj2))
               return false;
         }
         else if (obj1 != null || obj2 != null)
            return false;
      }
      return true;
   }

   @SuppressWarnings("unchecked") @Override public Object clone()
   {
      ModelContainer<T> retVal = (ModelContainer<T>) super.clone();
      // The clone gets a fresh map, so entries added to or removed from one container do not
      // affect the other; each child is cloned and reparented to the clone.
      retVal.items = retVal.createMap();
      for (String key : items.keySet())
      {
         T obj = get(key);
         obj = (T) obj.clone();
         obj.setOwner(retVal);
         retVal.items.put(key, obj);
      }
      return retVal;
   }

   @Override public void updateReferences()
   {
      super.updateReferences();
      for (T obj : values())
         obj.updateReferences();
   }

   /**
    * Emits a delete for every child; nothing is emitted for an empty container.
    */
   @Override public void generateDelete(Vector<CliCommand> vector)
   {
      for (T t : values())
      {
         t.generateDelete(vector);
      }
   }

   /**
    * A null source is allowed and makes every child emit a full delta; a source that is not a
    * container throws IllegalArgumentException.
    */
   @Override public void generateDelta(AbstractDMObject obj, Vector<CliCommand> vector)
   {
      if (obj != null && !((obj) instanceof ModelContainer<?>))
         throw new IllegalArgumentException();
      ModelContainer<T> srcContainer = (ModelContainer<T>) obj;
      // Deletes are built before adds, so removal commands come before the additions in the
      // vector.
      generateDeleteDeltas(srcContainer, vector);
      generateAddDeltas(srcContainer, vector);
   }

   public void generateChangeDeltas(Vector<CliCommand> vector)
   {
      collectModifiedDeltas(vector);
   }

   /**
    * An item gets a delta when it has no source counterpart, with null passed so it emits a full
    * add, or when it is modified, so unchanged matched items emit nothing.
    */
   public void generateAddDeltas(ModelContainer<T> srcContainer, Vector<CliCommand> vector)
   {
      boolean keyed = isKeyedMap(items);
      for (String key : items.keySet())
      {
         T obj = get(key);
         AbstractDMObject srcObj = null;
         if (srcContainer != null)
         {
            srcObj = srcContainer.get(key);
            // When the map key has no match in a keyed container, the item's own key is tried
            // instead. For example, an item stored under "a" whose getKey() is "b" is compared
            // with the source's "b" entry.
            if (srcObj == null && keyed)
               srcObj = srcContainer.get(((KeyedItem) obj).getKey());
         }
         if (srcObj == null || obj.isModified())
         {
            obj.generateDelta(srcObj, vector);
         }
      }
   }

   /**
    * Compares each modified child with its own backup instead of with a source container.
    */
   public void collectModifiedDeltas(Vector<CliCommand> vector)
   {
      for (String key : items.keySet())
      {
         T obj = get(key);
         if (obj.isModified())
         {
            obj.generateDelta(obj.getBackup(), vector);
         }
      }
   }

   /**
    * For each source key missing here, the source object emits its delete. A null source produces
    * nothing.
    */
   public void generateDeleteDeltas(ModelContainer<T> srcContainer, Vector<CliCommand> vector)
   {
      boolean keyed = isKeyedMap(items);
      if (srcContainer != null)
      {
         for (String key : srcContainer.items.keySet())
         {
            if (!items.containsKey(key))
            {
               boolean deleteObj = true;
               // In a keyed container a missing map key is not deleted while some current item's
               // getKey() equals it. For example, source key "b" with a current item stored under
               // "a" whose key is "b" produces no delete.
               if (keyed)
                  deleteObj = !hasItemWithKey(key);
               if (deleteObj)
               {
                  srcContainer.get(key).generateDelete(vector);
               }
            }
         }
      }
   }

   /**
    * Decides from the first value in the map's iteration order alone; an empty map counts as not
    * keyed.
    */
   private boolean isKeyedMap(Map<String, T> items2)
   {
      for (T obj : items2.values())
         return obj instanceof KeyedItem;
      return false;
   }

   /**
    * Casts every value to KeyedItem, so it may only be called when all children are KeyedItem, as
    * the callers check through isKeyedMap.
    */
   protected boolean hasItemWithKey(String key)
   {
      for (AbstractDMObject obj : values())
      {
         if (key.equals(((KeyedItem) obj).getKey()))
            return true;
      }
      return false;
   }

   /**
    * Same matching as the two-argument form, but deletes go onto the negations stack while adds
    * and changes go into commands.
    */
   @Override public void generateDelta(AbstractDMObject srcObj, Stack<CliCommand> negations,
                                       Vector<CliCommand> commands)
   {
      ModelContainer<T> srcContainer = (ModelContainer<T>) srcObj;
      boolean keyed = isKeyedMap(items);
      if (srcContainer != null)
      {
         Iterator<String> keyIterator = srcContainer.items.keySet().iterator();
         while (keyIterator.hasNext())
         {
            String key = keyIterator.next();
            if (!items.containsKey(key))
            {
               boolean deleteObj = true;
               if (keyed)
                  deleteObj = !hasItemWithKey(key);
               if (deleteObj)
                  (srcContainer.get(key)).generateDelete(negations);
            }
         }
      }
      Iterator<String> keyIterator = items.keySet().iterator();
      while (keyIterator.hasNext())
      {
         String key = keyIterator.next();
         T obj = get(key);
         AbstractDMObject srcObj2 = null;
         if (srcObj != null)
         {
            srcObj2 = srcContainer.get(key);
            if (srcObj2 == null && keyed)
            {
               KeyedItem keyedObj = (KeyedItem) obj;
               srcObj2 = keyedObj.getKey() == null ? null : srcContainer.get(keyedObj.getKey());
            }
         }
         // When a matched source object is a KeyedItem other than an AccessList, this item writes
         // its key deltas before any other delta for it.
         if (srcObj2 != null && (srcObj2 instanceof KeyedItem) && !(srcObj2 instanceof AccessList))
         {
            KeyedItem keyed2 = (KeyedItem) obj;
            keyed2.generateKeyDeltas(commands);
         }
         // Children that implement DeltaGenerator receive the negations stack as well; others only
         // append to commands.
         if (srcObj2 == null || obj.isModified())
         {
            if (obj instanceof DeltaGenerator)
               obj.generateDelta(srcObj2, negations, commands);
            else
               obj.generateDelta(srcObj2, commands);
         }
      }
   }

   /**
    * Children that do not implement XmlPersistable are skipped.
    */
   @Override public void loadXml(Session xmlDom) throws IOException, JDOMException
   {
      for (T obj : this)
      {
         if (obj instanceof XmlPersistable)
            ((XmlPersistable) obj).loadXml(xmlDom);
      }
   }

   @Override public void saveXml(Session xmlDom) throws IOException
   {
      for (T obj : this)
      {
         if (obj instanceof XmlPersistable)
            ((XmlPersistable) obj).saveXml(xmlDom);

      }
   }

   /**
    * Forwards the update only to children that implement MessageCodes.
    */
   @Override public void dispatch(int updateMode, String section, Vector<Assignment> entries)
   {
      for (AbstractDMObject obj : items.values())
      {
         if (obj instanceof MessageCodes)
            ((MessageCodes) obj).dispatch(updateMode, section, entries);
      }
   }

   /**
    * Gathers the children that are ConfigListeners and accept the source as addable; the result is
    * a new list, empty when none match.
    */
   @Override public Collection<ConfigListener> collectAdded(AbstractDMObject source)
   {
      Collection<ConfigListener> result = new ArrayList<>();
      for (AbstractDMObject obj : this)
         if (obj instanceof ConfigListener && ((ConfigListener) obj).isAddable(source))
            result.add((ConfigListener) obj);
      return result;
   }

   @Override public Collection<ConfigListener> collectRemoved(AbstractDMObject source)
   {
      Collection<ConfigListener> result = new ArrayList<>();
      for (AbstractDMObject obj : this)
         if (obj instanceof ConfigListener && ((ConfigListener) obj).isRemovable(source))
            result.add((ConfigListener) obj);
      return result;
   }

   /**
    * Wraps the values iterator so that removing through it also marks the container modified and
    * detaches the removed child.
    */
   @Override public Iterator<T> iterator()
   {
      return new Iterator<T>()
      {
         private final Iterator<T> opposite = values().iterator();
         private T current;

         @Override public boolean hasNext()
         {
            return opposite.hasNext();
         }

         @Override public T next()
         {
            current = opposite.next();
            return current;
         }

         // The child is detached only once after each next; a second call still reaches the
         // underlying iterator.
         @Override public void remove()
         {
            if (current != null)
            {
               setModified();
               current.setOwner(null);
               current = null;
            }
            opposite.remove();
         }
      };
   }

   /**
    * When true, removeKey detaches a child but leaves its map entry in place; MapEnumerator sets
    * it for the length of one removal.
    */
   private boolean retainEntries = false;

   /**
    * Enumeration over keys or values, picked by the KEYS or VALUES mode, that can remove the
    * element it returned last.
    */
   public interface ResettableEnumeration extends Enumeration
   {
      int KEYS = 0;
      int VALUES = 1;

      void removeCurrent();
   }

   public synchronized ResettableEnumeration keyEnumeration()
   {
      return enumeration(ResettableEnumeration.KEYS);
   }

   public synchronized ResettableEnumeration valueEnumeration()
   {
      return enumeration(ResettableEnumeration.VALUES);
   }

   /**
    * An empty map gets the shared empty enumeration, which stays empty even if items are added
    * later.
    */
   private ResettableEnumeration enumeration(int mode)
   {
      if (items.isEmpty())
         return emptyEnumeration;
      else
         return new MapEnumerator(mode);
   }

   /**
    * Walks the map's entries and returns either the key or the value of each, depending on the
    * mode.
    */
   private class MapEnumerator implements ResettableEnumeration
   {
      Iterator<Map.Entry<String, T>> iterator;
      int mode;
      Map.Entry<String, T> next = null;

      MapEnumerator(int mode)
      {
         this.mode = mode;
         this.iterator = items.entrySet().iterator();
      }

      @Override
      public boolean hasMoreElements()
      {
         return iterator.hasNext();
      }

      /**
       * When the entries run out, the iterator's next throws NoSuchElementException before the
       * null check is reached.
       */
      @Override
      public Object nextElement()
      {
         next = iterator.next();
         if (next != null)
         {
            if (mode == ResettableEnumeration.KEYS)
               return next.getKey();
            else if (mode == ResettableEnumeration.VALUES)
               return next.getValue();
            else
               throw new IllegalArgumentException("Bad type in enumerator");
         }
         else
            throw new NoSuchElementException("DMHashCollection Enumerator");
      }

      /**
       * Throws NoSuchElementException when called before the first nextElement.
       */
      @Override public void removeCurrent()
      {
         if (next == null)
            throw new NoSuchElementException("DMHashCollection Enumerator");
         // Setting the flag makes removeKey detach the child without changing the map, so the
         // following iterator.remove can delete the entry without invalidating the iteration.
         retainEntries = true;
         removeKey(next.getKey());
         retainEntries = false;
         iterator.remove();
      }
   }

   /**
    * Always-empty enumeration; every element access or removal throws NoSuchElementException.
    */
   private static class EmptyEnumeration implements ResettableEnumeration
   {
      EmptyEnumeration()
      {
      }

      @Override
      public boolean hasMoreElements()
      {
         return false;
      }

      @Override
      public Object nextElement()
      {
         throw new NoSuchElementException("DMHashCollection Enumerator");
      }

      @Override public void removeCurrent()
      {
         throw new NoSuchElementException("DMHashCollection Enumerator");
      }
   }

   /**
    * Shared by all containers, since this enumeration has no state.
    */
   private static EmptyEnumeration emptyEnumeration = new EmptyEnumeration();

}

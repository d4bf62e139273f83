/*
 * Keyed collection backed by a LinkedHashMap, so items keep their insertion order and change
 * detection compares the two containers position by position.
 */
package com.cisco.pdm.pdmdata.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderedContainer<T extends ConfigObject> extends KeyedCollection<T>
{
   public OrderedContainer(ConfigObject owner)
   {
      super(owner);
   }

   public OrderedContainer(ConfigObject owner, OrderedContainer<T> container)
   {
      super(owner, container);
   }

   @Override protected Map<String, T> createMap()
   {
      return new LinkedHashMap<>();
   }

   /**
    * Walks both key lists in step. At each position this key's object is compared with the source
    * object for the same key when bothEqual accepts the pair, and with null otherwise. For
    * example, this [a, b] against source [b, a] pairs a with b, so a non-null a is compared with
    * null and gives true.
    */
   protected boolean mergeFrom(ConfigObject source)
   {
      boolean result = false;
      if (!(source instanceof OrderedContainer))
      {
         source = new OrderedContainer(null);
         result = true;
      }
      OrderedContainer container = (OrderedContainer) source;
      Iterator<String> keys = getKeys().iterator();
      Iterator<String> sourceKeys = container.getKeys().iterator();
      while (keys.hasNext() && sourceKeys.hasNext())
      {
         String key = keys.next();
         String srcKey = sourceKeys.next();
         ConfigObject obj = get(key);
         ConfigObject srcObj = bothEqual(key, srcKey) ? container.get(key) : null;
         result |= obj != null && !obj.equals(srcObj);
      }
      // Extra keys here count as a change when they map to a non-null object, and keys left over
      // in the source always count.
      while (keys.hasNext())
      {
         String key = keys.next();
         result |= get(key) != null;
      }
      result |= sourceKeys.hasNext();
      return result;
   }
}

/*
 * Holds NamedObject entries in a SortedCollection keyed by each object's key, with add, remove and
 * lookup either by object or by key string. addObserverTo attaches a SmartTunnelList observer to
 * the entry for a key, and when the key is absent it creates and adds that entry first.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class ApplicationList extends SortedCollection implements DeltaGenerator
{
   public static final String SMART_TUNNEL_LIST = "smart-tunnel list";

   public ApplicationList(ConfigObject owner)
   {
      super(owner);
   }

   public ConfigObject addNamedObject(NamedObject obj)
   {
      if (obj == null)
      {
         throw new IllegalArgumentException();
      }
      return addEntry(obj);
   }

   public void removeByKey(String key)
   {
      removeEntry(key);
   }

   public void removeObject(NamedObject obj)
   {
      if (obj != null)
      {
         removeEntry(obj.getObjectKey());
      }
   }

   public boolean containsObject(NamedObject obj)
   {
      return containsKey(obj.getObjectKey());
   }

   public boolean containsName(String key)
   {
      return containsKey(key);
   }

   /**
    * Registering an observer for an unknown key adds a new NamedObject for it, so later
    * containsName and removeByKey calls see that key.
    */
   public void addObserverTo(String key, SmartTunnelList observer)
   {
      if (!containsKey(key))
      {
         NamedObject obj = new NamedObject(key);
         obj.addObserver(observer);
         addNamedObject(obj);
      }
      else
      {
         ((NamedObject) getEntry(key)).addObserver(observer);
      }
   }

}

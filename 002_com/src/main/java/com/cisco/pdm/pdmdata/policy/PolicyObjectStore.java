package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

/**
 * Entries are keyed by their own getObjectKey. Policy objects of one kind share a fixed key such
 * as "priority" or "set connection".
 */
public class PolicyObjectStore extends ModelContainer
{
   public PolicyObjectStore (AbstractDMObject aParent)
   {
      super(aParent);
   }

   /**
    * A null entry throws IllegalArgumentException, and the store key is taken from the entry
    * itself.
    */
   public AbstractDMObject addEntry (PolicyEntry aPolicyObject)
   {
        if (aPolicyObject == null)
           throw new IllegalArgumentException();

        return (put2(aPolicyObject.getObjectKey(), aPolicyObject));
   }

   public void removeEntry (PolicyEntry aPolicyObject)
   {
      if (aPolicyObject == null)
         throw new IllegalArgumentException();
      removeItem(aPolicyObject);
   }

   public void removeEntryByKey (String key)
   {
      removeKey(key);
   }

   public boolean hasEntry (String key)
   {
      return (containsKey(key));
   }

   public AbstractDMObject getEntryByKey (String key)
   {
      return (AbstractDMObject)get(key);
   }
}

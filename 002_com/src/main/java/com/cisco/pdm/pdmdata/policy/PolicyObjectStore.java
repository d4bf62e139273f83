/*
 * A keyed collection of policy entries, indexed by each entry's own object key. Adding or removing
 * by object rejects null with IllegalArgumentException, while the key-based calls pass the key
 * straight through.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class PolicyObjectStore extends KeyedCollection
{
   public PolicyObjectStore (ConfigObject aParent)
   {
      super(aParent);
   }

   public ConfigObject addEntry (PolicyEntry aPolicyObject)
   {
        if (aPolicyObject == null)
           throw new IllegalArgumentException();

        // The key is read from the entry at insertion time, and the result of put2 is returned
        // unchanged.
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

   public ConfigObject getEntryByKey (String key)
   {
      // The cast narrows the stored item to the model ConfigObject type.
      return (ConfigObject)get(key);
   }
}

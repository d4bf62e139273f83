/*
 * Keeps a name-to-position map for credential fields. The constructor seeds six names, numbered 1
 * through 6 from group to secondary-password. Callers can overwrite single entries or replace the
 * whole map, and equals compares the maps with the inherited bothEqual before deferring to
 * ModelList.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.HashMap;

/**
 * Maps credential field names to their indexes.
 * Indexes start from 1.
 */
public class CredentialFieldMap extends ModelList
{
   private HashMap<String,Integer> fieldIndexes = new HashMap<String,Integer>();

   public CredentialFieldMap()
   {
      // default field order (index, 1-based)
      fieldIndexes.put("group", new Integer(1));
      fieldIndexes.put("username", new Integer(2));
      fieldIndexes.put("password", new Integer(3));
      fieldIndexes.put("internal-password", new Integer(4));
      fieldIndexes.put("secondary-username", new Integer(5));
      fieldIndexes.put("secondary-password", new Integer(6));
   }

   public void setFieldIndexes(HashMap<String,Integer> fieldIndexes)
   {
      // Stores the caller's map object itself, so later changes the caller makes to it show here,
      // and the six defaults are dropped.
      this.fieldIndexes = fieldIndexes;
   }

   public void putFieldIndex(String fieldName, int index)
   {
      // An existing name is overwritten and other names keep their index, e.g.
      // putFieldIndex("password", 2) leaves username at 2 as well.
      fieldIndexes.put(fieldName, index);
   }

   public HashMap<String,Integer> getFieldIndexes()
   {
      return fieldIndexes;
   }

   public boolean equals(Object other)
   {
      if (other == this) return true;
      if (!(other instanceof CredentialFieldMap)) return false;
      CredentialFieldMap r1 = (CredentialFieldMap)other;

      if (!bothEqual(fieldIndexes, r1.fieldIndexes)) return false;
      return super.equals(other);
   }
}

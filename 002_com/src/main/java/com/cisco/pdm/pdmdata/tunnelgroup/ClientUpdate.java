/*
 * Holds one client-update entry keyed by its type, with a url and rev-nums pair that changes as a
 * unit; setUrlAndRevNums is the mutator and generateDelta renders the pair into one client-update
 * line for that type.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class ClientUpdate extends AbstractDMObject {
   private String type;
   private String url;
   private String revNums;

   ClientUpdate() {
   }

   ClientUpdate(String type) {
      this.type = type;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof ClientUpdate)) {
         return false;
      } else {
         ClientUpdate that = (ClientUpdate)obj;
         // Equality covers all three fields, while hashCode uses only type, so equal objects still
         // share a hash.
         return equalsNullable(this.type, that.type) && equalsNullable(this.url, that.url) && equalsNullable(this.revNums, that.revNums);
      }
   }

   @Override
   public int hashCode() {
      return this.type.hashCode();
   }

   @Override
   public String getObjectKey() {
      return this.type;
   }

   @Override
   public void generateDelete(Vector cmds) {
   }

   @Override
   public void generateDelta(AbstractDMObject that, Vector cmds) {
      if (!(that instanceof ClientUpdate)) {
         throw new IllegalArgumentException();
      } else {
         ClientUpdate cur = (ClientUpdate)that;
         // In each pair the argument's value comes first and this object's second; the values fill
         // the {0} and {1} slots of the type-specific template.
         this.addPairDeltaNoFlag(
            cmds, cur.url, this.url, cur.revNums, this.revNums, "client-update type " + this.type + " url {0} rev-nums {1}"
         );
      }
   }

   public String getUrl() {
      return this.url;
   }

   public String getRevNums() {
      return this.revNums;
   }

   public void setUrlAndRevNums(String url, String revNums) {
      // Both values are stored and setModified called only when at least one differs; passing the
      // same pair again changes nothing.
      if (!equalsNullable(url, this.url) || !equalsNullable(revNums, this.revNums)) {
         this.url = url;
         this.revNums = revNums;
         this.setModified();
      }
   }
}

/*
 * Binds an extended access list with the global keyword: duplicate() builds a new instance around
 * a copy of the list, and buildCommand renders the access-group line for it, prefixed with no when
 * negating.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;

public class GlobalAccessGroup extends AccessGroup {
   public GlobalAccessGroup(ExtendedAccessList accessList) {
      super(accessList, "", 5);
   }

   @Override
   public GlobalAccessGroup duplicate() {
      return new GlobalAccessGroup(this.getAcl().copy());
   }

   @Override
   public String buildCommand(boolean negate) {
      // With negate true and a list named acl1 the result is "no access-group acl1 global".
      StringBuffer buffer = new StringBuffer();
      if (negate) {
         buffer.append("no ");
      }

      buffer.append("access-group ");
      buffer.append(this.getAcl().getName());
      buffer.append(" global");
      return buffer.toString();
   }

   @Override
   public String toString() {
      return "global";
   }
}

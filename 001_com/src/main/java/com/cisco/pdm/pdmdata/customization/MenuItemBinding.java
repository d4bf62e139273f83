/*
 * Pairs a group policy with an active flag.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;

/**
 * Implements a binding to a specific group policy.
 */
public class MenuItemBinding implements Cloneable
{
   private GroupPolicy  item;
   private boolean active;

   public MenuItemBinding(GroupPolicy item, boolean active)
   {
      this.item     = item;
      this.active = active;
   }

   public GroupPolicy getItem()
   {
      return item;
   }

   public void setItem(GroupPolicy item)
   {
      this.item = item;
   }

   public boolean getActive()
   {
      return active;
   }

   public void setActive(boolean active)
   {
      this.active = active;
   }

   /**
    * Object.clone makes a shallow copy. The copy has its own active flag but refers to the same
    * GroupPolicy object, so changes to that policy show through both bindings.
    */
   public Object clone()
   {
      try
      {
         return super.clone();
      }
      catch (CloneNotSupportedException e1)
      {}

      // Reached only when super.clone throws CloneNotSupportedException.
      return null;
   }
}

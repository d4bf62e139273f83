/*
 * Pairs a tunnel group with an active flag.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

/**
 * Implements a binding to a specific tunnel group.
 */
public class ResourceBinding implements Cloneable
{
   private TunnelGroup  resource;
   private boolean active;

   public ResourceBinding(TunnelGroup resource, boolean active)
   {
      this.resource = resource;
      this.active   = active;
   }

   public TunnelGroup getResource()
   {
      return resource;
   }

   public void setResource(TunnelGroup resource)
   {
      this.resource = resource;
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
    * Object.clone makes a shallow copy. The copy has its own active flag but shares the same
    * TunnelGroup object, so changes to that group show through both bindings.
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

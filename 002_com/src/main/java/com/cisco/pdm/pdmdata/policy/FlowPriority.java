/*
 * Wraps a single priority flag. It renders "priority" when set and " no priority", with a leading
 * space, when cleared.
 */
package com.cisco.pdm.pdmdata.policy;

public class FlowPriority extends ConfigObject
{

   static public boolean defaultPriority = false;
   private boolean priority = defaultPriority;

   public FlowPriority(boolean aPriority)
   {
      this.priority = aPriority;
   }

   public boolean isPriority()
   {
      return priority;
   }

   @Override
   public String getObjectKey()
   {
      return getKeyName();
   }

   static public String getKeyName()
   {
      return "priority";
   }

   public void setPriority(boolean priority)
   {
      // Marks the object modified on every call, even when the flag is unchanged.
      this.priority = priority;
      setModified();
   }

   @Override
   public boolean equals(Object anObj)
   {
      if (!(anObj instanceof FlowPriority))
      {
         return false;
      }
      FlowPriority o = (FlowPriority)anObj;
      // Instances are equal only when the inherited check passes and the flags match.
      return super.equals(anObj) &&
             (priority == o.priority);
   }

   @Override
   public String toCommand()
   {
     if (priority) {
        return "priority";
     } else
     {
        return " no priority";
     }
   }

   @Override
   public String getDisplay()
   {
      // The display text is the same whether or not priority is set.
      return "QoS enable priority for this flow";
   }

   @Override
   public String toString()
   {
      return toCommand();
   }
}

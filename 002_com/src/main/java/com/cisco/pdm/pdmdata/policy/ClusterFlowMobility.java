/*
 * Models one on/off setting and renders it as a single CLI line, prefixed with "no" when it is
 * disabled. setEnabled marks the object modified only when the flag really changes.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Vector;

public class ClusterFlowMobility extends ConfigObject
{
   private boolean enabled;
   private static final String flowMobilityCommand = "cluster flow-mobility lisp";

   public ClusterFlowMobility(boolean enabled)
   {
      this.enabled = enabled;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public void setEnabled(boolean enabled)
   {
      // Skipping an unchanged value keeps setModified from flagging an object whose command text
      // would come out the same.
      if (this.enabled != enabled)
      {
         this.enabled = enabled;
         setModified();
      }
   }

   @Override
   public boolean equals(Object aObj) {
      if ((aObj instanceof ClusterFlowMobility) && aObj != null) {
         ClusterFlowMobility temp = (ClusterFlowMobility)aObj;
         // Equality rests only on the flag and does not consult super.equals.
         return (temp.enabled == enabled);         
      } else {
         return false;
      }
   }

   @Override
   public String getObjectKey()
   {
      return getKeyName();
   }

   static public String getKeyName()
   {
      return "cluster";
   }

   @Override
   public String toCommand()
   {
      String description = flowMobilityCommand;

      // A false flag gives "no cluster flow-mobility lisp"; true gives the bare command.
      if (!enabled)
         description = "no " + description;

      return description;
   }

   @Override
   public String getDisplay()
   {
      return "cluster";
   }

   @Override
   public void generateDelete(Vector<ConfigSetting> deltaCmds) {
      // Do nothing here so command is not duplicated; it is already preceeded
      // by 'no' so just let that command be sent in Delta.
   }
}

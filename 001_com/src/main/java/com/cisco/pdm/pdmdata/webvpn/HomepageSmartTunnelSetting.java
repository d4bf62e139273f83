/*
 * Boolean setting for the homepage use-smart-tunnel command, written as the bare command to turn
 * it on and in its "no" form to turn it off. generateDelta compares this setting with the previous
 * one and writes at most one line.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class HomepageSmartTunnelSetting extends Setting.BooleanSetting
{
   public static final String HOMEPAGE_SMART_TUNNEL = "homepage use-smart-tunnel";

   public HomepageSmartTunnelSetting()
   {
      super(HOMEPAGE_SMART_TUNNEL, true);
   }

   public int hashCode()
   {
      return HOMEPAGE_SMART_TUNNEL.hashCode();
   }

   /**
    * The command takes no argument, so its CLI form is the label alone.
    */
   public String toCliString()
   {
      return this.labelPrefix;
   }

   public void generateDelta(ConfigObject other, Vector<ConfigSetting> commands)
   {
      if ((other != null) && (!(other instanceof Setting)))
      {
         throw new IllegalArgumentException();
      }
      else if ((other == null) && (this.isInherited()))
      {
         return;
      }
      if (bothEqual(this, other))
      {
         return;
      }

      HomepageSmartTunnelSetting otherSetting = (HomepageSmartTunnelSetting) other;
      String cmd;
      // When this setting is inherited, only a previous true value needs undoing, so "no homepage
      // use-smart-tunnel" is written then and nothing otherwise.
      if (this.isInherited())
      {
         cmd = null;
         if (otherSetting.getBoolean())
         {
            cmd = "no " + this.labelPrefix;
         }
         if (cmd != null)
         {
            appendLine(commands, cmd);
         }
      }
      else
      {
         cmd = null;
         // With an explicit previous value a line is written only when the flag flips, e.g. true
         // to false gives the no form; with no previous value or an inherited one, only a true
         // value is written, since false needs no command.
         if ((otherSetting != null) && (!otherSetting.isInherited()))
         {
            if (!getBoolean())
            {
               if (otherSetting.getBoolean())
               {
                  cmd = "no " + this.labelPrefix;
               }
            }
            else
            {
               if (!otherSetting.getBoolean())
               {
                  cmd = toCliString();
               }
            }
         }
         else
         {
            if (getBoolean())
            {
               cmd = toCliString();
            }
         }
         if (cmd != null)
         {
            appendLine(commands, cmd);
         }
      }
   }
}

/*
 * Holds an enabled switch with a host and a path. Both strings start as "" and stay unchanged when
 * a setter gets null. equals compares the three fields, using the inherited bothEqual for the
 * strings, then defers to ModelList.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

/**
 * Server settings: an enabled flag, a host and a path.
 */
public class ServerSettings extends ModelList
{
   private boolean enabled = false;
   private String  host     = "";
   private String  path    = "";

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public void setHost(String host)
   {
      if (host != null) this.host = host;
   }

   public void setPath(String path)
   {
      if (path != null) this.path = path;
   }

   public boolean getEnabled()
   {
      return enabled;
   }

   public String getHost()
   {
      return host;
   }

   public String getPath()
   {
      return path;
   }

   public boolean equals(Object other)
   {
      if (other == this) return true;
      if (!(other instanceof ServerSettings)) return false;
      ServerSettings z1 = (ServerSettings)other;

      if (!bothEqual(host, z1.host)) return false;
      if (!bothEqual(path, z1.path)) return false;
      if (enabled != z1.enabled) return false;
      // Even when all three fields match, the result is false if the inherited ModelList state
      // differs.
      return super.equals(other);
   }

}

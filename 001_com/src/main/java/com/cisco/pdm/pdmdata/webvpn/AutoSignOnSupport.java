/*
 * A named repository of ServerEntry objects, keyed, hashed and printed by its name, which may
 * never be empty. generateDelta checks the other object's type and hands it, possibly null, to the
 * repository's update and removal delta steps. supportsAutoSignOn decides from the firewall
 * version whether the feature is available.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;

import java.util.Vector;

public class AutoSignOnSupport extends TypedRepository<ServerEntry>
{
   private String name;

   public AutoSignOnSupport(String name)
   {
      super(ServerEntry.class);
      // The name is the object key, so an empty name is rejected here and in setName.
      if (isEmptyString(name))
         throw new IllegalArgumentException("SmartTunnelASServerList name cannot be empty");
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      if (isEmptyString(name))
         throw new IllegalArgumentException("SmartTunnelASServerList name cannot be empty");
      if (!bothEqual(name, this.name))
         this.name = name;
   }

   public String getObjectKey()
   {
      return name;
   }

   public int hashCode()
   {
      return getObjectKey().hashCode();
   }

   public String toString()
   {
      return getObjectKey().toString();
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof AutoSignOnSupport))
         return false;

      final AutoSignOnSupport other = (AutoSignOnSupport) o;

      if (!bothEqual(name, other.name))
         return false;

      return super.equals(other);
   }

   public void generateDelta(ConfigObject z, Vector vector)
   {
      if (z != null && !(z instanceof AutoSignOnSupport))
         throw new IllegalArgumentException();

      AutoSignOnSupport other = null;
      if (z != null)
         other = (AutoSignOnSupport) z;

      // Update deltas are generated before removal deltas, and other is null here when there is no
      // previous list.
      generateUpdateDeltas(other, vector);
      generateRemovalDeltas(other, vector);
   }

   public static boolean supportsAutoSignOn(Firewall config)
   {
      //8.1(1)100 and later
      if (config.compareVersion(8.1f, 1, 100) >= 0)
         return true;

      //after 8.0(4) but before 8.1(1)
      if ((config.compareVersion(8.0f, 4, 0) > 0)
            && (config.compareVersion(8.1f, 1, 0) < 0))
         return true;

      // A version that passes neither test, such as 8.0(4) itself, gets false.
      return false;
   }
}

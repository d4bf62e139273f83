/*
 * One auto-signon server entry, identified either by host name or by IP address with an optional
 * mask, plus use-domain, realm and port options. Its object key is the host when one is set,
 * otherwise the IP. generateDelta and generateDelete build the smart-tunnel auto-signon line from
 * these fields and the owner's key, in webvpn mode.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ServerEntry extends ConfigObject
{
   private String ip;
   private String mask;
   private String host;
   private boolean useDomain;
   private String realm;
   /**
    * -1 means no port: buildCommand writes a port only when it is 0 or more, and toString only
    * when it is not -1.
    */
   private int port = -1;
   private static final String AUTO_SIGNON_PREFIX = "smart-tunnel auto-signon ";

   public ServerEntry(String ip, String mask)
   {
      this.ip = ip;
      this.mask = mask;
   }

   public ServerEntry(String host)
   {
      this.host = host;
   }

   public String getIp()
   {
      return ip;
   }

   public String getMask()
   {
      return mask;
   }

   public String getHost()
   {
      return host;
   }

   public String getRealm()
   {
      return realm;
   }

   public int getPort()
   {
      return port;
   }

   public boolean isHostBased()
   {
      return host != null;
   }

   public boolean isUseDomain()
   {
      return useDomain;
   }

   public void setUseDomain(boolean useDomain)
   {
      if (useDomain != this.useDomain)
      {
         this.useDomain = useDomain;
         setModified();
      }
   }

   public void setRealm(String realm)
   {
      this.realm = realm;
   }

   public void setPort(int port)
   {
      this.port = port;
   }

   public void generateDelete(Vector vector)
   {
      setModeCommand("webvpn");
      appendLine(vector, "no " + buildCommand());
   }

   public String toString()
   {
      String objectKey = getObjectKey();
      String result = objectKey + (realm == null ? "" : "_" + realm);
      return result + (port == -1 ? "" : ":" + port);
   }

   public void generateDelta(ConfigObject other, Vector vector)
   {
      if (equals(other))
      {
         return;
      }
      else if (other != null)
      {
         ServerEntry previous = (ServerEntry) other;

         // A changed key targets a different command, so the previous entry's removal line is
         // written before the new line; with the same key only the new line is written.
         if (!getObjectKey().equals(previous.getObjectKey()))
         {
            previous.generateDelete(vector);
         }
      }
      setModeCommand("webvpn");
      appendLine(vector, buildCommand());
   }

   public String getObjectKey()
   {
      return isHostBased() ? host : ip;
   }

   public int hashCode()
   {
      return getObjectKey().hashCode();
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof ServerEntry))
         return false;

      ServerEntry other = (ServerEntry) o;

      // equals compares every field while hashCode uses only the key, which equal entries share.
      return bothEqual(ip, other.ip) && bothEqual(mask, other.mask) && bothEqual(host, other.host)
            && useDomain == other.useDomain && bothEqual(realm, other.realm) && port == other.port;
   }

   private String buildCommand()
   {
      // The line starts with the owner's object key, so the entry needs an owner before any
      // command is built.
      String cmd = AUTO_SIGNON_PREFIX + quoteIfSpaced(getOwner().getObjectKey());
      if (useDomain)
      {
         cmd += " use-domain";
      }
      if (realm != null && realm.length() > 0)
      {
         cmd += " realm \"" + realm + "\"";
      }
      if (port >= 0)
      {
         cmd += " port " + port;
      }
      String result;
      if (isHostBased())
      {
         result = cmd + " host " + host;
      }
      else
      {
         result = cmd + " ip " + ip;
         if (!isEmptyString(mask))
         {
            // dotted masks are separated by a space, prefix lengths by a slash
            if (mask.indexOf(".") != -1)
               result += ' ' + mask;
            else
               result += '/' + mask;
         }
      }
      return result;
   }
}

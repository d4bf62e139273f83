/*
 * Holds one VDI server definition: host, server type, domain, credentials with a password type, a
 * secure flag, and VMware-only screen and protocol choices. Each setter marks the object modified
 * only when the value changes. A delta replaces the whole line: when anything differs, the
 * previous definition's removal line is written, then the new vdi command. setModeCommand replaces
 * the DfltGrpPolicy name with the panel's default policy name unless keepPolicyName is set.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.vpn.ui.VdiProxySettingsPanel;

import java.util.Vector;

public class VdiConfig extends ConfigObject
{
   private String host;
   private String domain;
   private VdiServerType type;
   private String username;
   private String password;
   private int passwordType = 0;
   private boolean secure;
   private VdiScreen screen;
   private VdiProtocol protocol;

   private boolean keepPolicyName = false;

   /**
    * Inner enumerated type class for VDI Server Type
    */
   public enum VdiServerType
   {
      CITRIX,
      VMWARE;

      public String toString()
      {
         return super.toString().toLowerCase();
      }

      /**
       * The input is upper-cased, so citrix parses back from the lower-case toString form; an
       * unknown name throws IllegalArgumentException from valueOf, and null throws
       * NullPointerException.
       */
      public static VdiServerType fromString(String s)
      {
         return valueOf(s.toUpperCase());
      }
   }

   /**
    * Inner enumerated type class for VDI Protocol
    */
   public enum VdiProtocol
   {
      RDP,
      PCIOP;

      public String toString()
      {
         return super.toString().toLowerCase();
      }

      public static VdiProtocol fromString(String s)
      {
         return valueOf(s.toUpperCase());
      }
   }

   public enum VdiScreen
   {
      FULLSCREEN,
      MULTIMONITOR,
      WINDOWLARGE,
      WINDOWSMALL;

      /**
       * Two constants are written in mixed case, and fromString upper-cases its input, so
       * windowLarge still parses back to WINDOWLARGE.
       */
      public String toString()
      {
         switch (this)
         {
         case FULLSCREEN:
         case MULTIMONITOR:
            return super.toString().toLowerCase();

         case WINDOWLARGE:
            return "windowLarge";
         case WINDOWSMALL:
            return "windowSmall";
         default:
            break;
         }
         return null;
      }

      public static VdiScreen fromString(String s)
      {
         return valueOf(s.toUpperCase());
      }
   }

   public VdiConfig(String host, VdiServerType type)
   {
      this.host = host;
      this.type = type;
   }

   public String getObjectKey()
   {
      return getUrl() + "@" + domain + ":" + username + ":" + type;
   }

   public int hashCode()
   {
      return getObjectKey().hashCode();
   }

   public boolean equals(Object o1)
   {
      if (o1 == this)
         return true;
      if (!(o1 instanceof VdiConfig))
         return false;

      final VdiConfig other = (VdiConfig) o1;

      // Every part of the object key is compared here, so equal objects give equal hashes.
      return bothEqual(host, other.host)
            && bothEqual(domain, other.domain)
            && type == other.type
            && bothEqual(username, other.username)
            && bothEqual(password, other.password)
            && passwordType == other.passwordType
            && secure == other.secure
            && bothEqual(screen, other.screen)
            && protocol == other.protocol;
   }

   /* Getters */
   public String getHost() { return host; }

   public String getUrl() 
   { 
      return secure ? "https://" + host : "http://" + host;
   }

   /* Setters */
   public void setHost(String host)
   {
      if (!bothEqual(this.host, host))
      {
         this.host = host;
         setModified();
      }
   }

   public VdiServerType getType() { return type; }
   public String getUsername() { return username; }
   public String getPassword() { return password; }
   public boolean isSecure() { return secure; }
   public VdiProtocol getProtocol() { return protocol; }
   public VdiScreen getScreen() { return screen; }

   public void setCredentials(String username, String password)
   {
      String newUsername = trimToNull(username);
      String newPassword = trimToNull(password);

      // Both values are trimmed to null first and replaced together when either differs, so blank
      // input clears that credential.
      if (!bothEqual(this.username, newUsername) || 
            (!bothEqual(this.password, newPassword)))
      {
         this.username = newUsername;
         this.password = newPassword;
         setModified();
      }
   }

   public void setPasswordType(int passwordType)
   {
      if (passwordType != this.passwordType)
      {
         this.passwordType = passwordType;
         setModified();
      }
   }

   public void setSecure(boolean secure)
   {
      if (this.secure != secure) { this.secure = secure; setModified(); }
   }

   public void setType(VdiServerType type)
   {
      if (this.type != type) { this.type = type; setModified(); }
   }

   public void setScreen(VdiScreen screen)
   {
      if (!bothEqual(screen, this.screen))
      {
         this.screen = screen;
         setModified();
      }
   }

   public void setProtocol(VdiProtocol protocol)
   {
      if (this.protocol != protocol) { this.protocol = protocol; setModified(); }
   }

   public String getDomain() { return domain; }

   public void setDomain(String domain)
   {
      String newDomain = trimToNull(domain);
      if (!bothEqual(newDomain, this.domain)) { this.domain = newDomain; setModified(); }
   }

   /**
    * Returns null for null, empty or all-blank input and the trimmed string otherwise; e.g. " a "
    * gives "a".
    */
   private static String trimToNull(String s)
   {
      if (s != null)
      {
         s = s.trim();
      }

      if ((s != null) && (s.length() == 0))
      {
         s = null;
      }

      return (s);
   }

   public void setModeCommand(String command)
   {
      if(!isKeepPolicyName())
         command = command.replace("DfltGrpPolicy",
                 VdiProxySettingsPanel.getDefaultPolicyName());

      super.setModeCommand(command, ResponseParser.DEFAULT);
   }

   public void generateDelete(Vector<ConfigSetting> vector)
   {
      addLine(vector, "no " + buildCommand());
   }

   public void generateDelta(ConfigObject other, Vector<ConfigSetting> vector)
   {
      // With a null previous object only the add line is written.
      if (!equals(other))
      {
         if (other != null) { other.generateDelete(vector); }
         addLine(vector, buildCommand());
      }
   }

   private String buildCommand()
   {
      String url = getUrl();

      String pwd = null;

      // Password type 0 writes the password through wrapHiddenValue; any other type writes the
      // type number and a space before the raw password.
      if (passwordType == 0)
      {
         pwd = AsdmDeviceUtils.wrapHiddenValue(password);
      }
      else
      {
         pwd = "" + passwordType + ' ' + password;
      }

      String cmd = "vdi type " + type + " url " + url + (domain != null ? " domain " + domain : "")
           + (username != null ? " username " + username : "") + " password " + pwd;

      // Screen and protocol are written only for VMware servers, and only when they are set.
      if (VdiServerType.VMWARE == type)
      {
         if (screen != null) { cmd += " screen " + screen; }
         if (null != protocol) { cmd += " protocol " + protocol; }
      }

      return (cmd);
   }

   public static boolean supportsVdi(Firewall config)
   {
      // True for version 9.0(2)1 or later, in the same notation as the other version checks.
      return config.compareVersion(9.0f, 2, 1) >= 0;
   }

   public void setKeepPolicyName(boolean b)
   {
      keepPolicyName = b;
   }

   public boolean isKeepPolicyName()
   {
      return keepPolicyName;
   }
}

/*
 * Holds one interface's failover addressing and monitoring settings and turns them into
 * configuration commands. Instances built from an interface name carry active and standby
 * addresses, a mask and optional IPv6 data. The three-argument constructor instead makes an entry
 * identified by display name, priority and label, with an empty name. appendCommands emits the
 * monitor command, then the address command, then modified IPv6 commands, and resetModified clears
 * the IPv6 change flags afterwards.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ResponseParser;

import java.util.Vector;

public class InterfaceConfig
{
   String      name;
   IpAddress   activeIp;
   IpAddress   standbyIp;
   NetworkMask interfaceMask;
   boolean     monitored;
   Ipv6InterfaceInfo subInterfaces;
   /**
    * Starts at 1 unless the display-name constructor sets it.
    */
   int          priority = 1;
   /**
    * Shown in parentheses by toString when a display name is set.
    */
   String      nameLabel;
   
   private String    ifName;
   private boolean   modified;
   /**
    * When non-null, toString uses the short display-name form instead of listing the fields.
    */
   private String    displayName = null;

   public static int DEFAULT_PRIORITY = 999;

   /** Creates a new instance of InterfaceConfig */
   public InterfaceConfig(String ifName, String name, IpAddress activeIp, NetworkMask interfaceMask, IpAddress standbyIp)
   {
      // Passes no IPv6 data, so appendCommands emits no IPv6 commands for this entry.
      this(ifName, name, activeIp, interfaceMask, standbyIp, null);
   }

   public InterfaceConfig(String ifName, String name, IpAddress activeIp, NetworkMask interfaceMask, IpAddress standbyIp,Ipv6InterfaceInfo subInterfaces) {
      super();
      this.ifName = ifName;
      this.name = name;
      this.activeIp = activeIp;
      this.interfaceMask = interfaceMask;
      this.standbyIp = standbyIp;
      this.subInterfaces = subInterfaces;
   }

   public InterfaceConfig(String displayName, int priority, String nameLable)
   {
      this.displayName = displayName;
      this.name        = "";
      this.priority    = priority;
      this.nameLabel   = nameLable;
   }

   public void setActiveIpAddress(IpAddress address)
   {
      activeIp = address;
   }

   public void setIfName(String s)
   {
      ifName = s;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String s)
   {
      name = s;
   }
   
   public void setStandbyAddress(IpAddress address)
   {
      this.standbyIp = address;
   }
   
   public void setMonitored(boolean f)
   {
      monitored = f;
   }

   public boolean isMonitored()
   {
      return monitored;
   }

   public void setDisplayName(String s)
   {
      displayName = s;
   }

   public String getDisplayName()
   {
      return displayName;
   }

   /**
    * Returns the text after the four-letter prefix, trimmed: "Vlan100" gives "100" and "vlan 5"
    * gives "5"; null, empty or other names give "".
    */
   public String getVlanNumber()
   {
      if( ifName == null || ifName.length() == 0 )
         return "";
      if( !ifName.startsWith("Vlan") && !ifName.startsWith("vlan") )
         return "";

      return ifName.substring("Vlan".length()).trim();
   }

   public int getPriority()
   {
      return priority;
   }

   public String getLabel()
   {
      return nameLabel;
   }

   @Override
   public String toString()
   {
      if (getDisplayName() != null)
         return getDisplayName() + " (" + getLabel() + ")";

      // Null fields print as "null" through string concatenation.
      return ifName + " " + name + " " + activeIp + " " + standbyIp + " " + monitored + " ";
   }

   public String getIfName()
   {
      return ifName;
   }

   public IpAddress getActiveIp()
   {
      return activeIp;
   }

   public void setActiveIp(IpAddress address)
   {
      this.activeIp = address;
   }

   public IpAddress getStandbyIp()
   {
      return standbyIp;
   }

   public void setStandbyIp(IpAddress address)
   {
      this.standbyIp = address;
   }

   public NetworkMask getInterfaceMask()
   {
      return interfaceMask;
   }
   
   /*
    * @param mask The netmask to set.
    */
   public void setInterfaceMask(NetworkMask mask)
   {
      this.interfaceMask = mask;
   }
   
   public void markModified()
   {
      modified = true;
   }
   
   public boolean isModified()
   {
      return modified;
   }
   
   /**
    * Adds settings to out without clearing it. The monitor line is always added: monitored false
    * with name "inside" gives "no monitor-interface inside". The address command, issued under the
    * interface command, is added only when a standby address exists and is not unspecified, and
    * each IPv6 address is added only if it is marked modified.
    */
   public void appendCommands(Vector<ConfigSetting> out)
   {
      // first append the monitored state, even if unchanged.
      String cmd = (isMonitored() ? "" : "no ") + "monitor-interface " + getName();
      out.addElement(new ConfigSetting(null, cmd, ResponseParser.DEFAULT_PARSER, ResponseParser.DEFAULT_PARSER, null));
      
      String command = null;
      command = "Interface  " + getIfName();
      String addressCommand = null;
      if ( getStandbyIp() != null && ! getStandbyIp().isUnspecified() )
      {
         addressCommand = "ip address " + getActiveIp() + " " + getInterfaceMask() + "  standby " + getStandbyIp();
         out.addElement(new ConfigSetting(command, addressCommand, ResponseParser.DEFAULT_PARSER, ResponseParser.DEFAULT_PARSER, null));
      }
      if (subInterfaces != null) {
         for (Ipv6InterfaceAddress addr : subInterfaces.getAllAddresses()) {
            if (addr.isModified()) {
               out.addElement(new ConfigSetting(command, addr.toCliCommand(), ResponseParser.DEFAULT_PARSER, ResponseParser.DEFAULT_PARSER, null));
            }
         }
      }
   }

   /**
    * Clears only the IPv6 address flags; the flag set by markModified is left as it is.
    */
   public void resetModified()
   {
      if (subInterfaces != null) {
         subInterfaces.resetModified();
      }
   }

}

package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Handles a single existing ARP entry.
 */
public final class ArpEntry extends ValidatorBase
{
   /** The interface on which the ARP should be associated. */
   private String interfaceName = "";

   /** The IP address of the associated ARP MAC. */
   private IpAddress ipAddress = null;

   /** The MAC address of the interface. */
   private String macAddress = "";

   /**
    * When true, " alias" is appended to the command.
    */
   private boolean alias = false;

   /**
    * Create an arp entry.
    * The values must be blessed at the point of call.
    */
   public ArpEntry(String interfaceName, IpAddress ipAddress, String macAddress, boolean alias)
   {
      // All three must be non-null; the command, key and equals use them unguarded.
      if (interfaceName == null || ipAddress == null || macAddress == null)
      {
         throw new IllegalArgumentException();
      }
      this.interfaceName = interfaceName;
      this.ipAddress = ipAddress;
      this.macAddress = macAddress;
      this.alias = alias;
   }

   /**
    * Accessor for the interface name.
    */
   public String getInterfaceName()
   {
      return interfaceName;
   }

   /**
    * Accessor for the MAC address.
    */
   public String getMacAddress()
   {
      return macAddress;
   }

   /**
    * Accessor for IP address.
    */
   public IpAddress getIpAddress()
   {
      return ipAddress;
   }

   public boolean getAlias()
   {
      return alias;
   }

   /**
    * Builds the specified ARP command.
    *
    * @return the built command.
    */
   private String buildCommand()
   {
      // Produces "arp <interface> <ip> <mac>", plus " alias" when the flag is set.
      return new StringBuffer().append("arp ").
              append(interfaceName).append(' ').
              append(ipAddress.toString()).append(' ')
              .append(macAddress).append((alias) ? " alias" : "").toString();
   }

   /**
    * Return our unique key, which is the interface name and the IP address.
    *
    * @return the object's key
    */
   public String getObjectKey()
   {
      // The MAC and alias are not part of the key. An entry whose MAC changes keeps its key but is
      // no longer equal, so it is re-issued.
      return new StringBuffer().append(interfaceName).append(' ').
              append(ipAddress.toString()).toString();
   }

   /**
    * Compare interface names, IP addresses, MAC addresses and alias flags.
    *
    * @param otherItem the object to compare to
    * @return true if all of them are equal
    */
   public boolean equals(Object otherItem)
   {
      if (otherItem != null && otherItem instanceof ArpEntry)
      {
         ArpEntry ae = (ArpEntry) otherItem;
         // IP addresses are compared with equalsAddress rather than equals.
         if (interfaceName.equals(ae.interfaceName)
                 && ipAddress.equalsAddress(ae.ipAddress)
                 && macAddress.equals(ae.macAddress)
                 && alias == ae.alias)
         {
            return true;
         }
      }
      return false;
   }

   public void collectChanges(Vector msgV)
   {
      // A removal is the same command prefixed with "no ".
      addNewMessage(msgV, new StringBuffer().append("no ").
              append(buildCommand()).toString());
   }

   /**
    * Generate changes in the case where the entry differs.
    *
    * @param oldOne the old entry, or null
    * @param msgV the message collection to which to add strings
    */
   public void diffAgainst(ValidatorBase oldOne, Vector msgV)
   {
      // Null old: only the add is emitted. Unequal old: the old command is removed first, then the
      // new one is added. Equal: nothing is emitted.
      if (oldOne == null || oldOne instanceof ArpEntry)
      {
         if (oldOne == null || !equals(oldOne))
         {
            if (oldOne != null)
            {
               oldOne.collectChanges(msgV);
            }
            addNewMessage(msgV, buildCommand());
         }
      }
      else
      {
         throw new IllegalArgumentException();
      }
   }
}

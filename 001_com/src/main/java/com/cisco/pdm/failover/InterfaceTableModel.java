/*
 * Presents firewall interfaces as table rows and chooses its columns at construction from the
 * transparent flag and the AppState mode. Callers pass in and get back FirewallInterface objects:
 * setRows, insertRow and setRow wrap each one in an InterfaceRow that precomputes display text,
 * and getRowAt unwraps it. getValueAt maps each column index to an interface property or a row
 * value. It builds the address, mask and pool arrays fresh on each call, with one entry for IPv4
 * followed by one per IPv6 address. Two feature flags read from the current device at construction
 * switch the wording of the state and type texts.
 */
package com.cisco.pdm.failover;

import com.cisco.dnd.ListItem;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Iterator;
import java.util.Vector;

public class InterfaceTableModel extends VectorTableModel<Object>
{
   /**
    * Read once when the model is created; later device changes do not update them.
    */
   private boolean multiContextEnabled = MainFrameController.currentDevice().isFeatureEnabled(203);
   private boolean sharedFeatureEnabled = MainFrameController.currentDevice().isFeatureEnabled(201);
   final public static String YES= "Yes";
   final public static String NO= "No";

   final int COL_INTERFACE = 0;
   final int COL_NAME = 1;
   final int COL_STATE = 2;
   final int COL_SECURITY_LEVEL = 3;
   final int COL_GROUP = 4;
   final int COL_IP_ADDRESS = 5;
   final int COL_SUBNET_MASK = 6;
   final int COL_IP_POOL = 7;
   final int COL_MAC_POOL = 8;

   static final String HEADER_INTERFACE = "Interface";
   static final String HEADER_NAME = "Name";
   static final String HEADER_STATE = "State";
   static final String HEADER_SECURITY_LEVEL = "Security\nLevel";
   static final String HEADER_GROUP = "Group";
   static final String HEADER_IP_ADDRESS = "IP Address";
   static final String HEADER_SUBNET_MASK = "Subnet Mask/\nPrefix Length";
   static final String HEADER_IP_POOL = "IP Address Pool";
   static final String HEADER_MAC_POOL = "MAC Address Pool";

   /** Creates a new instance of InterfaceTableModel */
   public InterfaceTableModel()
   {
      // Transparent mode leaves out the address, mask and pool columns, giving five or six
      // columns, while routed mode has eight or nine. The MAC pool column is added only when
      // neither mode one nor mode two is set.
      if( MainFrameController.isTransparent() )
      {
         if (AppState.isModeOne() || AppState.isModeTwo())
         {
            setColumnNames( new String[] { HEADER_INTERFACE, HEADER_NAME, HEADER_STATE, HEADER_SECURITY_LEVEL, HEADER_GROUP} );
            setColumnClasses( new Class[] { ListItem.class, String.class, RowDataProvider.STATE_TYPE, RowDataProvider.LEVEL_TYPE, String.class });
         }
         else
         {
            setColumnNames( new String[] { HEADER_INTERFACE, HEADER_NAME, HEADER_STATE, HEADER_SECURITY_LEVEL, HEADER_GROUP, HEADER_MAC_POOL} );
            setColumnClasses( new Class[] { ListItem.class, String.class, RowDataProvider.STATE_TYPE, RowDataProvider.LEVEL_TYPE, String.class, String.class });
         }
      }
      else
      {
         if (AppState.isModeOne() || AppState.isModeTwo())
         {
            setColumnNames( new String[] { HEADER_INTERFACE, HEADER_NAME, HEADER_STATE, HEADER_SECURITY_LEVEL, HEADER_GROUP, HEADER_IP_ADDRESS, HEADER_SUBNET_MASK, HEADER_IP_POOL} );
            setColumnClasses( new Class[] { ListItem.class, String.class, RowDataProvider.STATE_TYPE, RowDataProvider.LEVEL_TYPE, String.class,
                                            String[].class, String[].class, String[].class });
         }
         else
         {
            setColumnNames( new String[] { HEADER_INTERFACE, HEADER_NAME, HEADER_STATE, HEADER_SECURITY_LEVEL, HEADER_GROUP, HEADER_IP_ADDRESS, HEADER_SUBNET_MASK, HEADER_IP_POOL, HEADER_MAC_POOL} );
            setColumnClasses( new Class[] { ListItem.class, String.class, RowDataProvider.STATE_TYPE, RowDataProvider.LEVEL_TYPE, String.class,
                                            String[].class, String[].class, String[].class, String.class });
         }
      }
   }

   @Override
   public void setRows(Vector<Object> rows)
   {
      // Replaces the whole row vector, then notifies listeners once.
      this.rows = new Vector(rows.size());

      for (int i = 0; i < rows.size(); i++)
         this.rows.add(new InterfaceRow((FirewallInterface)rows.get(i)));

      this.fireTableDataChanged();
   }

   @Override
   public void insertRow(int i, Object row)
   {
      super.insertRow(i, new InterfaceRow((FirewallInterface)row));
   }

   @Override
   public void setRow(int i, Object row)
   {
      super.setRow(i, new InterfaceRow((FirewallInterface)row));
   }

   @Override
   public Object getRowAt(int i)
   {
      // Unwraps the stored row so callers get the interface itself; the stored row must be an
      // InterfaceRow for the cast to succeed.
      return ((InterfaceRow)super.getRowAt(i)).getInterface();
   }

   /**
    * Display values for one interface, captured when the row is built.
    */
   class InterfaceRow
   {
      public FirewallInterface iface;
      String name;
      String vlanId;
      String securityLevel;
      String displayName;
      String ipAddresses[];
      String subnetMasks[];
      String ipPools[];
      String groupName;

      public InterfaceRow(FirewallInterface fi)
      {
         iface = fi;
         // Negative security levels show as an empty cell.
         vlanId = iface.getSecurityLevel() >= 0 ? Integer.toString(iface.getSecurityLevel()) : "";
             displayName = buildDisplayName();
         // A PPPoE or DHCP client interface gets its marker as address and mask. Building a row
         // leaves the wrapped interface unchanged.
         if( !MainFrameController.isTransparent() )
         {
            if ( iface.isPppoeEnabled() )
               ipAddresses = subnetMasks = new String[]{ "(PPPoE)" };
            else if ( iface.isDhcpEnabled() )
               ipAddresses = subnetMasks = new String[]{ "(DHCP)" };
            else if( ClusterManager.isControlLinkInterface(iface) )
            {
               ClusterConfig config = AppState.getFlashFileSystem();
               ipAddresses = new String[]{ config.getControlLinkIp() };
               subnetMasks = new String[]{ config.getControlLinkNetmask() };
            }
            else
            {
               ipAddresses = buildIpAddresses();
               subnetMasks = buildSecurityLevels();
            }
            // Pools are built only in routed mode; in transparent mode the address, mask and pool
            // arrays stay null.
            ipPools = buildIpPools();
         }
         // EtherChannel rows show no group name.
         groupName = iface.isEtherChannel() ? "" : iface.getSecurityGroupName();
      }

      public FirewallInterface getInterface()
      {
         return iface;
      }

      String getVlanId()
      {
         return vlanId;
      }

      String getDisplayName()
      {
         return displayName;
      }

      private String buildDisplayName()
      {
         // Port channels show "Port-channel" plus their id, and a BVI with an id other than "-1"
         // or empty shows "BVI" plus the id; anything else gives "".
         if( iface.isPortChannel() )
            return "Port-channel" + iface.getPortChannelId();
         else if (iface.isBvi() && !iface.getBviId().equals("-1") && !iface.getBviId().equals(""))
            return "BVI"+iface.getBviId();
         return "";
      }

      /**
       * Example: one IPv4 address and two IPv6 addresses give a three-element array with the IPv4
       * text first; with no IPv4 address the first entry is empty.
       */
      private String[] buildIpAddresses()
      {
         KeyedCollection addrs = iface.ipv6Config.getAddresses();
         String result[] = new String[addrs.size()+1];

         result[0] = iface.ipAddress == null ? "" : iface.ipAddress.toString();
         int i = 1;

         Iterator iter = addrs.iterator();
         while(iter.hasNext())
         {
            Ipv6InterfaceAddress addr = (Ipv6InterfaceAddress) iter.next();
            result[i++] = addr.getAddress().toString();
         }

         return result;
      }

      /**
       * Builds the mask column: entry 0 is the IPv4 mask, empty when there is no IPv4 address,
       * then each IPv6 prefix, empty where an address has none.
       */
      private String[] buildSecurityLevels()
      {
      	 KeyedCollection addrs = iface.ipv6Config.getAddresses();
         String result[] = new String[addrs.size()+1];

         result[0] = iface.ipAddress == null ? "" : iface.ipMask.toString();
         int i = 1;
         for (Iterator e2 = addrs.iterator() ; e2.hasNext() ; )
         {
         	   Ipv6InterfaceAddress ipv6addr = (Ipv6InterfaceAddress) e2.next();
         	   if (ipv6addr.getPrefix() != null)
         	      result[i++] = ipv6addr.getPrefix().toString();
         	   else
         	      result[i++] = "";
         }
         return result;
      }

      /**
       * Entry 0 is the interface's text value, then each IPv6 address's pool name; nulls become
       * "".
       */
      private String[] buildIpPools()
      {
         KeyedCollection addrs = iface.ipv6Config.getAddresses();
         String result[] = new String[addrs.size()+1];

         result[0] = iface.getTextValue() == null ? "" : iface.getTextValue();
         int i = 1;
         for (Iterator e2 = addrs.iterator() ; e2.hasNext() ; )
         {
            Ipv6InterfaceAddress ipv6addr = (Ipv6InterfaceAddress) e2.next();
            result[i++] = ipv6addr.getIpPoolName() == null ? "" : ipv6addr.getIpPoolName();
         }
         return result;
      }

      /**
       * EtherChannel rows sort by channel group name, all others by security group name.
       */
      String getSortName()
      {
         return iface.isEtherChannel()? iface.getChannelGroupName() : iface.getSecurityGroupName();
      }
   }

   public ListItem getInterfaceCell(FirewallInterface fi )
   {
      ListItem li = new ListItem(fi.getDisplayName());

      // Port channels, subinterfaces and control-link interfaces get a lock icon.
      if ( fi.isPortChannel() || fi.isSubInterface() || ClusterManager.isControlLinkInterface(fi) )
      {
         li.setIcon(ImageResources.lockIcon);
      }

      return li;
   }

   public String getStateText( FirewallInterface fi )
   {
      // With either feature on, the state reads "Enabled" or "Disabled"; otherwise it reads "Yes"
      // or "No".
      if( sharedFeatureEnabled || multiContextEnabled )
      {
         return fi.isEnabled() ? "Enabled" : "Disabled";
      }
      else
      {
         return fi.isEnabled() ? "Yes" : "No";
      }
   }

   public String getInterfaceType( FirewallInterface fi )
   {
      // Checks run in order and the first match wins, so an interface that is both logical and
      // redundant reports "Logical". If none match, a hardware management-only interface gives
      // "Hardware/Management Only". With neither feature on, only the management-only flag is
      // reported, as Yes or No.
      if( sharedFeatureEnabled || multiContextEnabled )
      {
         String type = "";

         if (fi.isLogical())
         {
            return "Logical";
         }

         if (fi.isRedundant())
         {
            return "Redundant";
         }

         if (fi.isEtherChannel())
         {
            return "EtherChannel";
         }

         if (fi.isSia())
         {
            return "SIA";
         }

         if (fi.isBridgeGroup())
         {
            return "Bridge Group";
         }

         if (fi.getDisplayName().startsWith("Vlan"))
         {
            return "Logical";
         }

         type = fi.isHardware() ? "Hardware" : "Logical";
         if (fi.isManagementOnly())
            type += (type.length() > 0 ? "/Management Only" : "Management Only");

         return type;
      }
      else
      {
         return fi.isManagementOnly() ? YES : NO;
      }
   }

   @Override
   public Object getValueAt(int row, int col)
   {
      InterfaceRow ir;

      // Accepts both raw interfaces and wrapped rows. A raw interface is wrapped on each call.
      if( getRows().get(row) instanceof FirewallInterface )
         ir = new InterfaceRow((FirewallInterface)getRows().get(row));
      else
         ir = (InterfaceRow)getRows().get(row);

      FirewallInterface fi = ir.getInterface();

      switch (col)
      {
         case COL_INTERFACE:
            return getInterfaceCell(fi);

         case COL_NAME:
            return fi.getNameIf() == null ? "" : fi.getNameIf();

         case COL_STATE:
            return getStateText( fi );

         case COL_SECURITY_LEVEL:
            // The security level column shows the row's cached level text, which is held in
            // vlanId.
            return ir.getVlanId();

         // The group column shows the row's built display name for port channels or BVIs, not
         // groupName.
         case COL_GROUP:
            return ir.getDisplayName();

         // Address arrays are rebuilt from the interface on each call, so these cells do not use
         // the PPPoE, DHCP or control-link values cached in the row.
         case COL_IP_ADDRESS:
            return ir.buildIpAddresses();

         case COL_SUBNET_MASK:
            return ir.buildSecurityLevels();

         case COL_IP_POOL:
            return ir.buildIpPools();

         case COL_MAC_POOL:
            return fi.getClusterPoolName();

         default:
            return "";
      }
   }

   @Override
   public Class getColumnClass(int columnIndex)
   {
      // Column 2 is always reported as the state type, whatever the constructor set.
      if( columnIndex == 2 )
        return RowDataProvider.STATE_TYPE;
      else
        return super.getColumnClass(columnIndex);
   }
}

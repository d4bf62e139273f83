/*
 * Shows virtual links from every area of every OSPF process in one table. setData flattens
 * process, then area, then link into rows. getValueAt renders a link as process, area, peer router
 * ID and an authentication label. attachItem and detachItem locate the owning area through
 * findArea and add or remove the link there.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.VirtualLink;

import java.util.Enumeration;
import java.util.Vector;

class NeighborAuthTableModel extends AbstractOspfTableModel
{
   static final int processColumn = 0;
   static final int areaIdColumn = 1;
   static final int peerRouterIdColumn = 2;
   static final int authenticationColumn = 3;

   NeighborAuthTableModel()
   {
      super();
      setColumnNames(new String[]{
            "OSPF Process", "Area ID", "Peer Router ID",
            "Authentication"});
      setColumnClass(processColumn, defaultColumnClass);
      setColumnClass(areaIdColumn, itemClass);
      setColumnClass(authenticationColumn, defaultColumnClass);
   }

   @Override
   public void setData(KeyedCollection data)
   {
      // After the superclass call, the rows are rebuilt from ospfConfig. For each process, the
      // AreaConfig array from getInterfaces is walked, and each area's links are appended in
      // order.
      super.setData(data);
      Vector allEntries = new Vector();
      Enumeration processes = ospfConfig.elements();
      while (processes.hasMoreElements()) {
         AreaConfig[] areas = ((OspfProcess)processes.nextElement()).getInterfaces();
         for (int i = 0; i < areas.length; i++) {
            VirtualLink[] links = areas[i].getVirtualLinks();
            for (int j = 0; j < links.length; j++)
               allEntries.addElement(links[j]);
         }
      }
      setRows(allEntries);
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      VirtualLink virtualLink = (VirtualLink)getRowAt(rowIndex);
      switch (columnIndex) {
         case processColumn:
            // The process column shows the link's getAreaId value, boxed as an Integer.
            return new Integer(virtualLink.getAreaId());
         case areaIdColumn:
            return virtualLink.getAreaAddress();
         case peerRouterIdColumn:
            return virtualLink.getPeerRouterId();
         case authenticationColumn:
            return authenticationName(virtualLink.getAuthType());
         default:
            return "";
      }
   }

   @Override
   public void attachItem(Object data)
   {
      VirtualLink entry = (VirtualLink)data;
      findArea(entry).addVirtualLink(entry);
   }

   @Override
   public void detachItem(Object data)
   {
      VirtualLink entry = (VirtualLink)data;
      findArea(entry).removeVirtualLink(entry);
   }

   private AreaConfig findArea(VirtualLink entry)
   {
      // Resolves in two steps: getAreaId selects the process in ospfConfig, then getAreaAddress
      // selects the area within it. If getProcess returns null, the next line throws
      // NullPointerException.
      OspfProcess process = ospfConfig.getProcess(entry.getAreaId());
      return process.getInterface(entry.getAreaAddress());
   }

   /**
    * Type 1 gives "Password ", 2 gives "MD5 " and 3 gives "None ", and any other value gives an
    * empty string. Each label keeps its trailing space.
    */
   private static String authenticationName(int type)
   {
      String actual = "";
      if (type == 2)
         actual = "MD5 ";
      else if (type == 1)
         actual = "Password ";
      else if (type == 3)
         actual = "None ";
      return actual;
   }
}

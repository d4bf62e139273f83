/*
 * Shows redistribution entries from every OSPF process in one table. setData collects each
 * process's getNeighbors array in process order. getValueAt renders an entry across eight columns,
 * turning nulls into empty strings and the numeric type into a protocol label. attachItem and
 * detachItem add or remove the entry on the process named by its process ID.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;

import java.util.Enumeration;
import java.util.Vector;

class RedistributeTableModel extends AbstractOspfTableModel
{
   /**
    * These indices must match the order of the eight names given in the constructor.
    */
   static final int processColumn = 0;
   static final int protocolColumn = 1;
   static final int matchColumn = 2;
   static final int subnetsColumn = 3;
   static final int metricValueColumn = 4;
   static final int metricTypeColumn = 5;
   static final int tagValueColumn = 6;
   static final int routeMapColumn = 7;

   RedistributeTableModel()
   {
      super();
      setColumnNames(new String[]{
            "OSPF Process", "Protocol", "Match", "Subnets", "Metric Value",
            "Metric Type", "Tag Value", "Route Map"});
      setColumnClass(processColumn, defaultColumnClass);
      setColumnClass(subnetsColumn, defaultColumnClass);
      setColumnClass(protocolColumn, defaultColumnClass);
      setColumnClass(matchColumn, defaultColumnClass);
   }

   @Override
   public void setData(KeyedCollection data)
   {
      // After the superclass call, the rows are rebuilt from ospfConfig, one process after
      // another, each with its array order kept.
      super.setData(data);
      Vector allEntries = new Vector();
      Enumeration processes = ospfConfig.elements();
      while (processes.hasMoreElements()) {
         OspfProcess process = (OspfProcess)processes.nextElement();
         OspfRedistribution[] neighbors = process.getNeighbors();
         for (int i = 0; i < neighbors.length; i++)
            allEntries.addElement(neighbors[i]);
      }
      super.setRows(allEntries);
   }

   @Override
   public void attachItem(Object data)
   {
      OspfRedistribution entry = (OspfRedistribution)data;
      // The process is looked up by the entry's int ID. If getProcess returns null, the add call
      // throws NullPointerException.
      ospfConfig.getProcess(entry.getProcessId()).addNeighbor(entry);
   }

   @Override
   public void detachItem(Object data)
   {
      OspfRedistribution entry = (OspfRedistribution)data;
      ospfConfig.getProcess(entry.getProcessId()).removeNeighbor(entry);
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      OspfRedistribution redistribution = (OspfRedistribution)getRowAt(rowIndex);
      switch (columnIndex) {
         case processColumn:
            return new Integer(redistribution.getProcessId());
         case protocolColumn:
            return describeProtocol(redistribution);
         // A null match string is shown as a blank cell rather than passed to the renderer.
         case matchColumn: {
            String type = redistribution.getMatchString();
            if (type == null) type = "";
            return type;
         }
         case subnetsColumn:
            // The boolean subnets flag is shown as "Yes" or "No".
            return redistribution.isSubnets()?"Yes":"No";
         case metricValueColumn:
            return redistribution.getMetricString();
         case metricTypeColumn:
            return new Integer(redistribution.getMetricType());
         case tagValueColumn:
            return redistribution.getTagString();
         // A null route map is shown as a blank cell.
         case routeMapColumn: {
            String type = redistribution.getRouteMap();
            if (type == null) type = "";
            return type;
         }
         default:
            return "";
      }
   }

   /**
    * Type 0 yields "OSPF " plus the instance ID, so instance 2 shows as "OSPF 2", and type 1
    * yields "EIGRP " plus the ID. Types 2, 3 and 5 map to RIP, Static and BGP, and anything else,
    * such as 4, falls through.
    */
   private static String describeProtocol(OspfRedistribution redistribution)
   {
      int type = redistribution.getRedistributeType();
      if (type == 0)
         return "OSPF " + redistribution.getInstanceId();
      else if (type == 1)
         return "EIGRP " + redistribution.getInstanceId();
      else if (type == 2)
         return "RIP";
      else if (type == 3)
         return "Static";
      else if (type == 5)
         return "BGP";
      else
         // any other type is shown as a connected route
         return "Connected";
   }
}

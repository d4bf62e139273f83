/*
 * Shows every summary address of every OSPF process in one table, one row each, gathered in
 * setData in process order and then in each process's own order. Row edits made through the base
 * class's insertRow, removeRow and setRow reach the owning process through attachItem and
 * detachItem, which find that process by the entry's mode index.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.SummaryAddress;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One row per SummaryAddress (summary-address), gathered across every process in ospfConfig.
 */
class OspfTableModel extends AbstractOspfTableModel
{
   static final int processColumn = 0;
   static final int addressColumn = 1;
   static final int netmaskColumn = 2;
   static final int advertiseColumn = 3;
   static final int tagColumn = 4;

   OspfTableModel()
   {
      super();
      setColumnNames(new String[]{
            "OSPF Process", "IP Address", "Netmask", "Advertise", "Tag"});
      setColumnClass(processColumn, defaultColumnClass);
      setColumnClass(advertiseColumn, defaultColumnClass);
   }

   @Override
   public void setData(KeyedCollection data)
   {
      // Must run first: it sets ospfConfig, which the loop below reads.
      super.setData(data);
      Vector allEntries = new Vector();
      Enumeration processes = ospfConfig.elements();
      while (processes.hasMoreElements()) {
         SummaryAddress[] addresses = ((OspfProcess)processes.nextElement()).getSummaryAddresses();
         for (int i = 0; i < addresses.length; i++)
            allEntries.addElement(addresses[i]);
      }
      super.setRows(allEntries);
   }

   @Override
   public void attachItem(Object data)
   {
      SummaryAddress entry = (SummaryAddress)data;
      // The mode index, also shown in the process column, selects the process; setRow detaches the
      // old entry before attaching the new one, so an edit that changes it moves the entry between
      // processes.
      ospfConfig.getProcess(entry.getModeIndex()).addSummaryAddress(entry);
   }

   @Override
   public void detachItem(Object data)
   {
      SummaryAddress entry = (SummaryAddress)data;
      ospfConfig.getProcess(entry.getModeIndex()).removeSummaryAddress(entry);
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      SummaryAddress address = (SummaryAddress)getRowAt(rowIndex);
      switch (columnIndex) {
         case processColumn:
            return new Integer(address.getModeIndex());
         case addressColumn:
            return address.getIpAddress().toString();
         case netmaskColumn:
            return address.getNetmask().toString();
         case advertiseColumn:
            // The stored flag is negated: true shows No.
            return address.isNotAdvertise() ? "No" : "Yes";
         case tagColumn:
            return address.getTagString();
         default:
            // Any column past the tag column shows an empty cell.
            return "";
      }
   }
}

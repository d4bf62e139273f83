/*
 * Shows the distribute-list entries of every OSPF process in one flat table. setData walks each
 * process's settings and collects their entries as rows, and getValueAt turns an entry into cell
 * values. attachItem and detachItem write an added or removed entry back into the process whose ID
 * the entry carries.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.DistributeList;
import com.cisco.pdm.pdmdata.ospf.EntryManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import java.util.Enumeration;
import java.util.Vector;

class DistributeListTableModel extends AbstractOspfTableModel
{
/**
 * These column indices drive the getValueAt switch. Their order must match the names passed to
 * setColumnNames.
 */
static final int asColumn                      = 0;
static final int directionColumn               = 1;
static final int interfaceColumn               = 2;
static final int routingProcessColumn          = 3;
static final int accessRuleColumn              = 4;

   DistributeListTableModel()
   {
      super();
      setColumnNames(new String[]{"AS", "Direction", "Interface",
         "Routing Process", "Access Rule"});
      setColumnClass(asColumn, asColumnClass);
      setColumnClass(directionColumn, defaultColumnClass);
      setColumnClass(interfaceColumn, interfaceColumnClass);
      setColumnClass(routingProcessColumn, defaultColumnClass);
      setColumnClass(accessRuleColumn, accessRuleColumnClass);
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      DistributeList dle = (DistributeList)getRowAt(rowIndex);
      switch (columnIndex) {
         // getProcessId yields a String, since it is parsed below. The concatenation keeps the
         // cell a String and shows a null ID as the text null.
         case asColumn: return ""+dle.getProcessId();
         case directionColumn: return dle.getDirection();
         case interfaceColumn: return dle.getInterfaceName();
         case routingProcessColumn: return dle.getProtocolName();
         case accessRuleColumn: return dle.getAclName();
         default: return "";
      }
   }

   @Override
   public void attachItem(Object data)
   {
      DistributeList dle = (DistributeList)data;
      // The owning process is found by parsing the entry's ID string, so "10" selects process 10.
      // A non-numeric ID throws NumberFormatException and nothing is added.
      ospfConfig.getProcess(Integer.parseInt(dle.getProcessId())).addSettings(dle);
   }

   @Override
   public void detachItem(Object data)
   {
      DistributeList dle = (DistributeList)data;
      ospfConfig.getProcess(Integer.parseInt(dle.getProcessId())).removeSettings(dle);
   }

   @Override
   public void setData(KeyedCollection data)
   {
      // The superclass call comes first. The rows are then rebuilt from ospfConfig rather than
      // taken from data directly.
      super.setData(data);
      Vector allEntries = new Vector();
      Enumeration processes = ospfConfig.elements();
      while (processes.hasMoreElements()) {
         EntryManager em = ((OspfProcess)processes.nextElement()).getSettings();
         // A process with no settings manager is skipped and contributes no rows.
         if (em == null) continue;
         Enumeration dls = em.elements();
         while (dls.hasMoreElements()) {
            allEntries.addElement(dls.nextElement());
         }
      }
      // Rows follow process order and, within each process, the order of its manager's
      // enumeration.
      super.setRows(allEntries);
   }
}

/*
 * Presents EIGRP distribute lists as table rows with five columns: AS number, direction,
 * interface, source routing process and a text summary of the filter's access list entries.
 * setData flattens the passive set of every process in the base class's process collection into
 * one row list. addEntry and removeEntry store or drop a list in the passive set of the process
 * whose ID equals the list's AS number.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.eigrp.EigrpDistributeList;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;
import java.util.Vector;

class DistributeListTableModel extends EigrpTableModelBase
{
  /**
   * Column indexes shared by the constructor's column classes and the switch in getValueAt.
   */
  static final int AS_COLUMN = 0;
  static final int DIRECTION_COLUMN = 1;
  static final int INTERFACE_COLUMN = 2;
  static final int PROCESS_COLUMN = 3;
  static final int FILTER_COLUMN = 4;

  DistributeListTableModel()
  {
    setColumnNames("AS", "Direction", "Interface", "Routing Process", "Filter Rules");

    setColumnClass(AS_COLUMN, asClass);
    setColumnClass(DIRECTION_COLUMN, textClass);
    setColumnClass(INTERFACE_COLUMN, interfaceClass);
    setColumnClass(PROCESS_COLUMN, textClass);
    setColumnClass(FILTER_COLUMN, filterClass);
  }

  static final String ALL_GROUPS_LABEL = "--All Groups--";

  @Override
  public Object getValueAt(int row, int column)
  {
    EigrpDistributeList distList = (EigrpDistributeList) getRowAt(row);

    switch (column)
    {
    case AS_COLUMN:
      // The AS number is returned as a string.
      return "" + distList.getAsNumber();
    case DIRECTION_COLUMN:
      return distList.getDirection();
    case INTERFACE_COLUMN:
      return distList.getInterfaceName();
    case PROCESS_COLUMN:
      return distList.getSourceProtocol();
    case FILTER_COLUMN:
      return describeGroups(distList);
    default:
      return "";
    }
  }

  @Override
  public void addEntry(Object newEntry)
  {
    EigrpDistributeList distList = (EigrpDistributeList) newEntry;
    // The AS number doubles as the process ID key; setData later reads the lists back from these
    // passive sets.
    process.getByProcessId(distList.getAsNumber()).addPassive(distList);
  }

  @Override
  public void removeEntry(Object oldEntry)
  {
    EigrpDistributeList distList = (EigrpDistributeList) oldEntry;
    process.getByProcessId(distList.getAsNumber()).removePassive(distList);
  }

  @Override
  public void setData(KeyedCollection data2)
  {
    // Base data is set first, then rows are rebuilt from the processes' passive sets.
    super.setData(data2);

    Vector rows = new Vector();
    for (Enumeration e = process.getValueEnumeration(); e.hasMoreElements();)
    {
      EigrpProcess proc = (EigrpProcess) e.nextElement();
      for (Enumeration e2 = proc.getPassiveSet().getValueEnumeration(); e2
          .hasMoreElements();)
      {
        rows.addElement(e2.nextElement());
      }
    }
    super.setRows(rows);
  }

  private String describeGroups(EigrpDistributeList list)
  {
    String groups = ALL_GROUPS_LABEL;
    // An empty access list name means no filtering and is shown as the all-groups label.
    if (!list.getAccessList().equals(""))
    {
      groups = "";
      AclEntryList aclList = MainFrameController.currentDevice().getAccessListManager().findObject(
          list.getAccessList());
      // A named list not found on the device leaves the text empty.
      if (aclList != null)
      {
        for (Enumeration e = aclList.elements4(); e.hasMoreElements();)
        {
          AceEntry entry = (AceEntry) e.nextElement();
          String[] words = MulticastRoutingConfig.aclToStrings(entry);
          // Each entry contributes its first three words separated by three spaces and ending in a
          // newline; words a, b and c give "a   b   c   \n".
          groups = groups + words[0] + "   " + words[1] + "   ";
          groups += words[2] + "   ";
          groups += "\n";
        }
      }
    }
    return groups;
  }
}

/*
 * Table model that flattens the BgpNeighbor entries from every OSPF process's getAreas into one
 * list of rows, with process, neighbor and interface columns. setData rebuilds all rows from the
 * process collection each time it is called. attachItem and detachItem write changes back to the
 * owning process's area list, which they find through the neighbor's AS number.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.BgpNeighbor;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Table model for the neighbors of all OSPF processes.
 *
 */
class OspfInterfaceTable extends AbstractOspfTableModel
{
  private static final int PROCESS_COLUMN = 0;
  private static final int NEIGHBOR_COLUMN = 1;
  private static final int INTERFACE_COLUMN = 2;

  OspfInterfaceTable()
  {
    setColumnNames(new String[]{"OSPF Process", "Neighbor", "Interface"});
    // Only the process column is typed as Integer, matching the Integer that getValueAt returns
    // for it.
    setColumnClass(PROCESS_COLUMN, integerClass);
  }


  public void setData(KeyedCollection ospfConfig)
  {
    super.setData(ospfConfig);
    Vector neighbors = new Vector();
    Enumeration e = this.ospfConfig.getValueEnumeration();
    while (e.hasMoreElements())
    {
      OspfProcess process = (OspfProcess) e.nextElement();
      BgpNeighbor[] areas = process.getAreas();
      for (int i = 0; i < areas.length; i++)
      {
        neighbors.addElement(areas[i]);
      }
    }
    super.setRows(neighbors);
  }

  /**
   * Add a neighbor to its OSPF process.
   */
  public void attachItem(Object o)
  {
    BgpNeighbor neighbor = (BgpNeighbor) o;
    // A process must exist for the neighbor's AS number, because getProcess's result is used
    // without a null check.
    ospfConfig.getProcess(neighbor.getAsNumber()).getAreaList().addObject(neighbor);
  }

  /**
   * Remove a neighbor from its OSPF process.
   */
  public void detachItem(Object o)
  {
    BgpNeighbor neighbor = (BgpNeighbor) o;
    ospfConfig.getProcess(neighbor.getAsNumber()).getAreaList().removeObject(neighbor);
  }


  /**
   * Define the value at a particular location in the table.
   */
  public Object getValueAt(int row, int column)
  {
    BgpNeighbor neighbor = (BgpNeighbor) getRowAt(row);
    switch (column)
    {
      case PROCESS_COLUMN:
        return (new Integer(neighbor.getAsNumber()));
      case NEIGHBOR_COLUMN:
        return neighbor.getAddress();
      case INTERFACE_COLUMN:
        // A non-empty effective interface is shown; otherwise findInterfaceForAddress derives one
        // from the neighbor.
        return neighbor.getEffectiveInterface().length() > 0 ? neighbor.getEffectiveInterface() :
                neighbor.findInterfaceForAddress();
    }
    // Column indexes other than 0, 1 and 2 show an empty string.
    return "";
  }
}

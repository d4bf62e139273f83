/*
 * Grid model showing one Zone per row, with columns for the agent name, attribute type and
 * attribute value; any other column index yields an empty string, and every item is cast to Zone.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.zone.Zone;
import com.cisco.common.gui.table.list.ListTableModel;

class AgentAttributeTableModel
  extends ListTableModel
{
  static final int COL_AGENT_NAME = 0;
  static final int COL_ATTRIBUTE_TYPE = 1;
  static final int COL_ATTRIBUTE_VALUE = 2;
  
  AgentAttributeTableModel()
  {
    setColumnNames("Agent Name", "Attribute Type", "Attribute Value");
  }
  
  @Override
  public Object getValueAt(int row, int col)
  {
    Zone cma = (Zone)getItem(row);
    switch (col)
    {
    case 0: 
      return cma.getAgentName();
    case 1: 
      return cma.getAttributeType();
    case 2: 
      return cma.getAttributeValue();
    }
    return "";
  }
}

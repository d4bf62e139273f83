/*
 * Table model that lists OSPF interface settings, one row per named unit of the current device.
 * setData first makes sure each such name has an InterfaceConfig in the collection, creating a
 * default one when it is missing, and then hands the collection to the base model. getValueAt
 * renders each setting as text or a number.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.pdmdata.ospf.ObjectCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class OspfInterfaceTableModel extends BoundTableModel
{
  // table columns
  static final int COLUMN_INTERFACE          = 0;
  /**
   * Indices follow the order of COLUMN_NAMES.
   */
  static final int COLUMN_BROADCAST          = 1;
  static final int COLUMN_COST               = 2;
  static final int COLUMN_PRIORITY           = 3;
  static final int COLUMN_MTU_IGNORE         = 4;
  static final int COLUMN_DATABASE_FILTER    = 5;

  static final String [] COLUMN_NAMES = {"Interface",
                                        "Broadcast",
                                        "Cost",
                                        "Prority",
                                        "MTU Ignore",
                                        "Database Filter"};
  OspfInterfaceTableModel()
{
  super();
  setColumnNames(COLUMN_NAMES);
  setColumnClass(COLUMN_BROADCAST, centeredClass);
  setColumnClass(COLUMN_MTU_IGNORE, centeredClass);
  setColumnClass(COLUMN_DATABASE_FILTER, centeredClass);
  }

  @Override
  public void setData(KeyedCollection ospfInterfaceConfig)
  {
    FirewallInterface[] firewallInterfaces = MainFrameController.currentDevice()
            .getActiveUnits();

    // This pass runs before super.setData, so units without saved OSPF settings still appear as
    // rows with default values.
    for ( int i = 0; i < firewallInterfaces.length; i++ )
    {
      String nameIf = firewallInterfaces[ i ].getNameIf();
      if ( nameIf != null ) // skip interfaces without a name
      {
        ConfigObject configObject = ospfInterfaceConfig.get(nameIf);

        // The stored config is reused, or a new default one is created under the unit's name,
        // before it is put into the collection.
        if ( configObject == null )
        {
          configObject = new InterfaceConfig( nameIf );
        }
        ((ObjectCollection)ospfInterfaceConfig).
            putObject((InterfaceConfig)configObject, false);
      }
    }

    super.setData(ospfInterfaceConfig);
  }

  @Override
  public Object getValueAt( int row, int column )
  {
    InterfaceConfig config = (InterfaceConfig) getRowAt( row );

    switch( column )
    {
      case COLUMN_INTERFACE:
        return config.getInterfaceName();
      case COLUMN_BROADCAST:
        // The yes or no value comes from isPointToPoint.
        return config.isPointToPoint() ? "yes" : "no";
      case COLUMN_COST:
        return config.getCostString();
      case COLUMN_PRIORITY:
        return new Integer(config.getPriority());
      case COLUMN_MTU_IGNORE:
        // Boolean settings show Yes or No.
        return config.isMtuIgnore() ? "Yes" : "No";
      case COLUMN_DATABASE_FILTER:
        return config.isDatabaseFilter() ? "Yes" : "No";
      default:
        return "";
    }
  }
}

/*
 * Table model that shows one row per MAC learning config. The first column is the interface name,
 * and the second shows "Yes" or "No" for whether learning is enabled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.MacLearnConfig;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

/**
 * Table Model for Interface MAC Learning.
 */
class MacLearningTableModel extends BoundTableModel
{
  static final int INTERFACE_COLUMN = 0;
  static final int ENABLED_COLUMN = 1;

  MacLearningTableModel()
  {
    super();
    setColumnNames("Interface", "MAC Learning Enabled");
    setColumnClass(ENABLED_COLUMN, textColumnClass);

  }

  /** {@inheritDoc} */
  @Override
  public Object getValueAt(int row, int column)
  {

    // Every row is cast to MacLearnConfig, so rows of any other type make this throw. Unknown
    // columns yield an empty string.
    MacLearnConfig itemConfig = (MacLearnConfig) getRowAt(row);

    switch (column)
    {
      case INTERFACE_COLUMN:
        return itemConfig.getName();
      case ENABLED_COLUMN:
        return (itemConfig.isEnabled() ? "Yes" : "No");
      default:
        return "";
    }

  }
}

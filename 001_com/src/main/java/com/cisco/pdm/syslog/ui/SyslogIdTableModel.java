/*
 * Two-column table of the flow-export syslog IDs listed in NetflowSettings.FLOW_EXPORT_SYSLOG_IDS,
 * each looked up in the current device's logging options whenever a cell is read. The row count
 * follows that list rather than the model's stored rows, and setDisplayMode can force the Disabled
 * column to show all "Yes" or all "No".
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;

/**
 * Syslog - SyslogId Table Model.
 */
class SyslogIdTableModel extends VectorTableModel
{
  // 1 shows every syslog as disabled, 2 as enabled, else its own state
  int displayMode = 0;

  public SyslogIdTableModel()
  {
    super();
    setColumnNames( new String[] { "Syslog ID", "Disabled" } );
    setColumnClass(1, RowDataProvider.YES_NO_COLUMN);
  }

  //---------------------------------------------------------------------------
  @Override
  public int getRowCount()
  {
    // The count comes from the fixed ID list, so rows held in the underlying vector do not affect
    // it.
    return NetflowSettings.FLOW_EXPORT_SYSLOG_IDS.size();
  }

  //---------------------------------------------------------------------------
  @Override
  public Object getValueAt(int row, int col)
  {
    // Looks up the row's ID, as a string, on every call, so cells follow the currently selected
    // device.
    SyslogMessage syslog = MainFrameController.currentDevice()
      .getExtraSettings().getLoggingConfig().getLoggingOptions()
      .getMessage(NetflowSettings.FLOW_EXPORT_SYSLOG_IDS.get(row).toString());

    // Column 0 is the syslog ID; every other column is treated as Disabled.
    if (col == 0) return syslog.getSyslogId();

    if (displayMode == 1) return "Yes";
    if (displayMode == 2) return "No";

    if (syslog.isDisabled()) return "Yes";
    return "No";
  }

  public void setDisplayMode(int mode)
  {
    // The new mode shows on the next getValueAt call; this method fires no table-change event.
    displayMode = mode;
  }
}

/*
 * Shows logging-level rate limits in a table, one RateLimit per row, as level id, message count
 * and interval, replacing null values with display text.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.RateLimit;
import com.cisco.dnd.VectorTableModel;

/**
 * Syslog - LoggingLevel Table Model.
 */
class LoggingLevelTableModel extends VectorTableModel
{
  final static int COL_LEVEL = 0;
  final static int COL_MESSAGE_COUNT = 1;
  /**
   * Column constants follow the order of the names given in the constructor.
   */
  final static int COL_INTERVAL = 2;

  LoggingLevelTableModel()
  {
    super();
    setColumnNames(new String[] {
      "Logging Level", "No. of Messages", "Interval (Seconds)" });

    setColumnClasses( TEXT_COLUMN, TEXT_COLUMN, TEXT_COLUMN );
  }

  //---------------------------------------------------------------------------
  @Override
  public Object getValueAt(int row, int col)
  {
    // Every row object must be a RateLimit, or the cast fails.
    RateLimit item = (RateLimit)getRowObject(row);

    switch (col)
    {
      case COL_LEVEL:
        return item.getId();
      case COL_MESSAGE_COUNT:
      {
        String rate = item.getRate();
        // A null rate is displayed as the RateLimit.UNLIMITED marker; the row object itself is
        // left unchanged.
        return (rate == null) ? RateLimit.UNLIMITED : rate;
      }
      case COL_INTERVAL:
      {
        String time = item.getTime();
        // A null interval is displayed as an empty cell.
        return ((time == null) ? "" : time);
      }
    }
    // Any other column index shows an empty string.
    return "";
  }
}

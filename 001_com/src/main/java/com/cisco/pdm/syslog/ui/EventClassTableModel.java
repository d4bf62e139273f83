/*
 * Shows event lists in a table, one LoggingListConfig per row: its name, then two multi-line cells
 * built by walking the list's entries and its messages. The COL_ constants give the column order
 * used both by the names and classes set in the constructor and by the switch in getValueAt.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingListConfig;
import com.cisco.pdm.pdmdata.config.LoggingListEntry;
import com.cisco.pdm.pdmdata.config.LoggingListMessage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.util.Enumeration;

/**
 * Syslog - Event Class Table Model.
 */
class EventClassTableModel extends BoundTableModel
{
  final static int COL_NAME = 0;
  final static int COL_CLASS_SEVERITY = 1;
  final static int COL_MESSAGE_IDS = 2;

  EventClassTableModel()
  {
    super();

    setColumnNames(new String[] { "Name",
      "Event Class / Severity", "Message IDs" });
    // Classes are given in COL_ order: a plain text name, then two multi-line cells because the
    // built strings hold one line per item.
    setColumnClasses(TEXT_COLUMN, MULTI_LINE_COLUMN, MULTI_LINE_COLUMN);
  }

  @Override
  public Object getValueAt(int row, int col)
  {
    // Every row object must be a LoggingListConfig, or the cast throws ClassCastException.
    LoggingListConfig el = (LoggingListConfig)getRowObject(row);
    switch (col)
    {
      case COL_NAME: return el.getName();
      case COL_CLASS_SEVERITY: return eventClassText(el);
      case COL_MESSAGE_IDS: return messageIdText(el);
    }
    // Any column index other than 0 to 2 shows an empty string.
    return "";
  }

  /**
   * Builds one line per entry, in the order of the collection's value enumeration, each formatted
   * as class name, " / ", level name and a newline. For example, an entry whose level is 3 shows
   * LEVEL_NAMES[3] after the slash; an empty collection gives "".
   */
  private String eventClassText(LoggingListConfig el)
  {
    KeyedCollection classes = el.getEntries();

    String text = "";
    Enumeration values = classes.getValueEnumeration();
    LoggingListEntry entry;

    while (values.hasMoreElements())
    {
      entry = (LoggingListEntry)values.nextElement();

      // getLevel() indexes LEVEL_NAMES directly, so every entry's level must lie inside that
      // array's bounds.
      text += entry.getClassName()
        + " / " + LoggingConfig.LEVEL_NAMES[entry.getLevel()]
        + "\n";
    }

    return text;
  }

  /**
   * Same shape as eventClassText: one formatRange() line per message, each ending in a newline; a
   * list with no messages gives an empty cell.
   */
  private String messageIdText(LoggingListConfig el)
  {
    KeyedCollection messages = el.getMessages();

    String text = "";
    Enumeration values = messages.getValueEnumeration();
    LoggingListMessage msg;

    while (values.hasMoreElements())
    {
      msg = (LoggingListMessage)values.nextElement();
      text += msg.formatRange() + "\n";
    }

    return text;
  }
}

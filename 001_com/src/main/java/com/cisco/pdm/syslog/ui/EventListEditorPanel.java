package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingListConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

/**
 * Syslog - Event List Editor Panel.
 */
class EventListEditorPanel extends TableEditPane
{
  private LoggingListConfig eventList;

  EventListEditorPanel(EventFilterPanel panel, ManagerApplet manager)
  {
    // The button set is built from the filter panel's severity radio, destination label, table and
    // scroll pane.
    super(new ActionButtonSet(
      panel.filterOnSeverityRadio, panel.destinationLabel,
      panel.table, panel.scrollPane), manager);

    installPopupMenu(new TableContextMenu(this));
  }

  /**
   * Must be called before items are created, because createItem passes eventList to each new
   * editor. The table edits the list's class entries.
   */
  void setEventList(LoggingListConfig el)
  {
    eventList = el;
    super.setModel(el.getMessages());
  }

  @Override
  protected BoundTableModel createBoundModel()
  {
    return new ClassEntryTableModel();
  }

  @Override
  protected EditableItem createItem()
  {
    return new ClassSeverityFilterEditor(eventList);
  }
}


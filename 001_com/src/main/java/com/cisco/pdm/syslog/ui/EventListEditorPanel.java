/*
 * Table editor for the class/severity entries of one event list, reusing the filter panel's
 * event-class table and its Add, Edit and Delete buttons and adding a context menu. setEventList
 * must be called before editing, because every entry controller this pane creates is handed the
 * list stored by that call.
 */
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
    // The button set is the filter panel's event-class table with its Add, Edit and Delete buttons.
    super(new ActionButtonSet(
      panel.eventClassTable, panel.addEventClassButton,
      panel.editEventClassButton, panel.deleteEventClassButton), manager);

    installPopupMenu(new TableContextMenu(this));
  }

  void setEventList(LoggingListConfig el)
  {
    // The list is stored before the model is bound, so controllers created later see the same list
    // whose entries collection backs the table.
    eventList = el;
    super.setModel(el.getEntries());
  }

  @Override
  protected BoundTableModel createBoundModel()
  {
    return new EventClassTableModel2();
  }

  @Override
  protected EditableItem createEntryController()
  {
    return new ClassSeverityFilterEditor(eventList);
  }
}


/*
 * Table page listing the event lists, which are held as log files in the current device's logging
 * configuration. BaseTablePane does the table handling. This class supplies the data, the table
 * model, an EventListEditor for add and edit, and a guard on delete.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

import java.text.MessageFormat;

public class EventListsPanel extends BaseTablePane {

  public EventListsPanel(final TabPage tabPage, final ManagerApplet manager) {
    super(tabPage, manager, new EventListPanel());
    this.table.setColumnWidths(125, 150, 150);
    this.table.setShowGrid(true);
    installPopupMenu(new TableContextMenu(this));
  }

  @Override
  protected KeyedCollection getModelData() {
    return MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLogFiles();
  }

  @Override
  protected BoundTableModel createBoundModel() {
    return new EventClassTableModel();
  }

  @Override
  protected EditableItem createEntryController() {
    return new EventListEditor(getContext());
  }

  @Override
  protected void deleteEntry() {
    final int row = this.table.getSelectedRow();

    // Assumes a row is selected; column 0 holds the event list name, which is trimmed before the
    // lookup.
    final String eventListName = ((String) this.table.getValueAt(row, 0)).trim();

    // A list that a logging destination uses as a filter is refused with a message; otherwise the
    // normal base-class delete runs.
    final boolean deleteFile =
        MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
            .isEventClassEnabled(eventListName);

    if (deleteFile) {
      StandardDialog2.showMessage(this, MessageFormat.format(
          "Event List {0} is used as a filter to a logging destination and cannot be deleted.",
          eventListName), 2);
    } else {
      super.deleteEntry();
    }
  }

}


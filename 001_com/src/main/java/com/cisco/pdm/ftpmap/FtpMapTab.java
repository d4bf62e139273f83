/*
 * Shows the current device's FTP maps as a table, with FtpMapListPanel as its view. FtpMapEditor
 * handles adding and editing, and FtpMapTableModel supplies the cell values. Deleting a map first
 * asks the user to confirm.
 */
package com.cisco.pdm.ftpmap;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.gateway.UploadDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

public class FtpMapTab extends BaseTablePane {
  public FtpMapTab(TabPage owner, ManagerApplet applet) {
    super(owner, applet, new FtpMapListPanel());
    // The widths 84, 149 and 165 match the model's map-name, mask-reply and denied-commands
    // columns, in that order.
    table.setColumnWidths(0x54, 0x95, 0xa5);
    installPopupMenu(new TableContextMenu(this));
  }

  @Override
  protected KeyedCollection getModelData() {
    // get from datamodel
    return MainFrameController.currentDevice().getFtpMaps();
  }

  @Override
  protected EditableItem createEntryController() {
    return new FtpMapEditor();
  }

  @Override
  protected BoundTableModel createBoundModel() {
    return new FtpMapTableModel();
  }

  /**
   * Delete item
   */
  @Override
  protected void deleteEntry() {
    int index = table.getSelectedRow();
    UploadDialog fmap =
        (UploadDialog) table.getRowModel().getItemAt(index);

    // Ask user is it ok if we're going to remove this map
    boolean confirm = MessageDialogs.confirmAction(
        5,
        fmap.getName(),
        "FTMP map");

    // Returning here leaves the map collection untouched, since only a confirmed choice reaches
    // the base delete.
    if(!confirm)
      return;

    super.deleteEntry();
  }
}

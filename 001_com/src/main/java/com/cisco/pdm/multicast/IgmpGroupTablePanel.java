package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/** <p>
 * Title: IgmpGroupTablePanel
 * </p>
 * 
 * <p>
 * Controller for the IGMP interface table
 * </p>
 */

public class IgmpGroupTablePanel extends BaseTablePane {

  /**
   * Lists the PIM interface entries and edits them with the IGMP parameter dialog; there is no add
   * or delete action.
   */
  public IgmpGroupTablePanel(TabPage parent, ManagerApplet contr) {
    super(parent, contr, new IgmpGroupsPanel());

    // adjust some columns widths
    table.setColumnWidths(80, 60, 55, 80, 90, 100, 80, 100);

    // prevent auto-size resize of columns
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  @Override
  protected BoundTableModel createBoundModel() {
    // Rows of this model are read back as IgmpInterface in editSelectedEntry.
    return new PimInterfaceTableModel();
  }

  /**
   * Returns the entries shown in the table.
   * 
   * @return KeyedCollection
   */
  @Override
  protected KeyedCollection getModelData() {
    MulticastRoutingConfig config = MainFrameController.getCurrentDevice().getMulticastRouting();
    return config.getPim().getIgmpTable();
  }

  @Override
  protected void registerActions(ToolbarButtons buttons) {
    // create an edit button that pops up the detail window
    AbstractAction a = new AbstractAction("Edit") {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The table is refreshed after the dialog whatever its outcome.
        editSelectedEntry();
        // refresh the table after edit so changes appear
        getController().setModel(getModelData());
      }
    };

    registerAction(a);
    // The Edit button and the popup menu share this one action.
    buttons.getEditButton().setAction(a);
    buttons.getTable().setPopupAction(a);
  }

  private void editSelectedEntry() {
    IgmpSettingsPanel panel = new IgmpSettingsPanel();
    IgmpConfigController controller = new IgmpConfigController(panel);
    String title = "Configure IGMP Parameters";
    String ifName = null;

    // -1 means nothing is selected, and the edit is skipped.
    final int row = table.getSelectedRow();

    // get the selected row
    if (row == -1) {
      // there is no selection so return
      return;
    }

    // look up the interface shown in the selected row
    IgmpInterface pempMgr = (IgmpInterface) table.getBoundModel().getRowAt(row);
    ifName = pempMgr.getObjectKey();
    // The controller loads the interface by its key from the current multicast config.
    controller.loadConfig(MainFrameController.getCurrentDevice().getMulticastRouting(), ifName);

    if (FrameDialog.showDialog(title, panel, controller) == FrameDialog.RESULT_OK) {

      // Apply is enabled only when the dialog returned 1 and the config reports a change.
      if (controller.getDeviceConfig().isModified()) {
        applyChange(controller.getDeviceConfig(), row);
        getApplyButton().setEnabled(true);
      }
    }
  }

  /**
   * onOpen reloads the table, so scroll back to the same row index, falling back to 0 for a
   * negative index.
   */
  private void applyChange(MulticastRoutingConfig config, int index) {
    // refresh the table data
    onOpen();

    // scroll to original entry
    table.scrollToRow((index >= 0) ? index : 0);
  }

  @Override
  public void onUpdate() {
    if (!MainFrameController.getCurrentDevice().getMulticastRouting().isMulticastEnabled()) {
      // A return of 1 is taken as Yes; any other answer leaves multicast off.
      if (FrameDialog.showOptionDialog(DeviceContext.sessionLabel(), "Warning",
          ValidationMessages.multicastNotEnabled, JOptionPane.YES_NO_OPTION, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK) {
        // enable multicast
        MainFrameController.getCurrentDevice().getMulticastRouting().setMulticastEnabled(true);
      }
    }
  }
}


package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/** <p>
 * Title: MulticastBoundaryTablePanel
 * </p>
 * 
 * <p>
 * Controller for the multicast boundary table
 * </p>
 */

public class MulticastBoundaryTablePanel extends BaseTablePane {

  /**
   * Shows the boundary entries of the PIM interfaces and edits them with PimProtocolEditor.
   */
  public MulticastBoundaryTablePanel(TabPage parent, ManagerApplet contr) {
    super(parent, contr, new PimParametersPanel());

    // adjust some columns widths
    table.setColumnWidths(100, 80, 75, 99, 110);

    // prevent auto-size resize of the columns
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  @Override
  protected BoundTableModel createBoundModel() {
    return new PimTableModel();
  }

  /**
   * Returns the entry editor
   * 
   * @return EditableItem
   */
  @Override
  protected EditableItem createEntryController() {
    return new PimProtocolEditor();
  }

  /**
   * Returns the entries shown in the table.
   * 
   * @return KeyedCollection
   */
  @Override
  protected KeyedCollection getModelData() {
    // The table is bound to this collection, so edits go straight into the device's PIM
    // configuration.
    return MainFrameController.getCurrentDevice().getMulticastRouting().getInterfaces().getInterfaceTable();
  }

  @Override
  public void onUpdate() {
    // Boundary entries only take effect with multicast on. A return of 1 enables it, and declining
    // keeps the entries with multicast still disabled.
    if (!MainFrameController.getCurrentDevice().getMulticastRouting().isMulticastEnabled()) {
      if (FrameDialog.confirm(DeviceContext.getParentFrame(), "Warning",
          ValidationMessages.multicastNotEnabled, JOptionPane.YES_NO_OPTION, "Yes", "No", null, null, null,
          false) == FrameDialog.RESULT_OK) {
        // enable multicast
        MainFrameController.getCurrentDevice().getMulticastRouting().setMulticastEnabled(true);
      }
    }
  }
}


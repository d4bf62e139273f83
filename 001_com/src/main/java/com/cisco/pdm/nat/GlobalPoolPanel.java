/*
 * Shows a table of pools loaded by setPool, with a Manage button that opens an AddressPoolPanel in
 * an OK/Cancel dialog. When the dialog's model reports confirmation, managePool reloads the table
 * using the last pool name and flag given to setPool. On OK it then scrolls to the pool chosen in
 * the dialog, and after that back to the row that was selected before. The reload reuses the
 * stored poolName and poolFlag, so setPool should run before managePool for the reload to load the
 * intended pools.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.ToolTipTreeTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel with a pool table and pool dialog access button.
 */
public class GlobalPoolPanel extends JPanel {
  ToolTipTreeTable table = new ToolTipTreeTable();
  LocalPoolTableModel model = new LocalPoolTableModel();
  JScrollPane scrollPane = new JScrollPane(table);
  AbstractAction manageAction = new AbstractAction("Manage...") {
    @Override
    public void actionPerformed(ActionEvent event) {
      managePool();
    }
  };
  JButton manageButton = new JButton(manageAction);
  /**
   * Last arguments given to setPool; managePool reuses them to reload the table after the dialog
   * has confirmed changes.
   */
  String poolName;
  boolean poolFlag;
  /**
   * Handed to each AddressPoolPanel that managePool creates.
   */
  ManagerApplet owner;

  public GlobalPoolPanel() {
    // Leaves owner null, and that null is passed on to AddressPoolPanel.
    this(null);
  }

  public GlobalPoolPanel(ManagerApplet appl) {
    owner = appl;
    table.setModel(model);
    table.setColumnWidths(LocalPoolTableModel.COLUMN_WIDTHS);
    table.setSortable(false);
    // Layout failures are printed and swallowed, so construction still completes and the table
    // model is already installed.
    try {
      initLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initLayout() throws Exception {
    table.setDefaultHeight(100);
    ExtendedFormBuilder extendedFormBuilder = new ExtendedFormBuilder("default:grow, lgap, pref", this);
    extendedFormBuilder.appendLabelLine("Select a global pool for dynamic translation.");
    extendedFormBuilder.appendLinePair(scrollPane, manageButton);
  }

  public void setPool(String inout, boolean flag) {
    poolName = inout;
    poolFlag = flag;
    model.loadPools(inout, flag);
  }

  public void updateEntry(long poolId, boolean deleteFlag, NetworkObjectGroup familyId) {
    // The model resolves these values to a row index; -1 means nothing matched, and the view is
    // left where it is.
    int row = model.findRowIndex(poolId, deleteFlag, familyId);
    if (row != -1) {
      table.scrollToRow(row);
    }
  }

  public PoolRow getSelectedEntry() {
    int i = table.getSelectedRow();
    if (i != -1) {
      return (PoolRow) table.getRowAt(i);
    }
    return null;
  }

  public void managePool() {
    AddressPoolPanel dlg = new AddressPoolPanel(owner);
    dlg.scrollPane.setPreferredSize(new Dimension(400, 200));
    dlg.onRefresh(MainFrameController.currentDevice());
    int rc = FrameDialog.showOkCancel(this, "Manage Global Pool", dlg, dlg);
    if (dlg.model.confirmed) {
      // Captured before setPool reloads the model, so the previously selected row can be scrolled
      // back into view afterwards.
      PoolRow old = getSelectedEntry();
      setPool(poolName, poolFlag);
      // 1 is the OK result of the dialog
      if (rc == FrameDialog.RESULT_OK) {
        NetworkObjectGroup fid = dlg.getSelectedPool();
        if (fid != null) {
          updateEntry(-1, false, fid);
        }
      }
      // Runs after the OK branch, so when both exist the view ends on the previously selected row
      // rather than on the newly chosen pool.
      if (old != null) {
        updateEntry(old.poolId, old.inbound, old.address);
      }
    } else if (rc == FrameDialog.RESULT_OK) {
      NetworkObjectGroup fid = dlg.getSelectedPool();
      if (fid != null) {
        updateEntry(-1, false, fid);
      }
    }
  }
}

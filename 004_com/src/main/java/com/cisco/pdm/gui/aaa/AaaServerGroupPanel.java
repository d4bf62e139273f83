/*
 * Shows a table of AAA server groups, with a second table of hosts, driven by AaaServerPanel, for
 * the selected group. Selecting a row rebinds the host panel. editItem and addItem set
 * localSelected just before the base CRUD flow calls createOptions. That flag makes createOptions
 * return the LOCAL editor or the general group editor. Deletion asks for extra confirmation, LOCAL
 * cannot be deleted, and adding is capped by the auth manager's limit. The static addServerGroup
 * lets other screens add a group with its protocol fixed.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.m.table.CrudPanel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.collection.HashCollection;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;

public class AaaServerGroupPanel extends CrudPanel
{
  /**
   * Set just before the base class asks createOptions for an editor, so it only holds the choice
   * for that one call chain.
   */
  private boolean localSelected = false;
  private AaaServerPanel serverPanel;

  public AaaServerGroupPanel(BasePanel2 gui) {
    super(gui, new ServerGroupsPanel());

    table.setColumnWidths(new int[] {
        120, 90, 120, 120, 120, 120 });
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // The host panel shares the ServerGroupsPanel container and the primary button, which it
    // enables once host edits modify the configuration.
    serverPanel =
        new AaaServerPanel((ServerGroupsPanel)container, getPrimaryButton());
  }

  public void prepare() {
    super.prepare();

    // Columns 1 to 3 get centred text. The String cast means those columns must hold String
    // values.
    for (int col = 1; col <= 3; col++) {
      table.getColumnModel().getColumn(col).setCellRenderer(
          new DefaultTableCellRenderer() {
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
          Component comp =
              super.getTableCellRendererComponent(table, value, isSelected,
                  hasFocus, row, column);

          // Replaces the text set by the superclass with the value cast to String.
          setText((String)value);
          setHorizontalAlignment(JLabel.CENTER);
          return comp;
        }

      });
    }
  }

  /**
   * Maps the given value to its key through the PROTOCOLS translation of AaaServerTableModel.
   */
  public static String encodeSecret(String value) {
    return AaaServerTableModel.PROTOCOLS.translateToKey(value);
  }

  public static AaaServerGroup addServerGroup(String protocol) {
    AaaServerGroupEditor panel = new AaaServerGroupEditor();

    // The null entry puts the editor in add mode before the protocol is locked, so the dialog
    // opens for a new group with that protocol fixed.
    panel.setEntry(null);
    panel.lockProtocol(protocol);

    int dialogResult = FrameDialog.showDefaultDialogNoParentNoHelp(panel.getTitle(),
        panel.getComponent2(), panel);

    // The group is built and registered with the auth manager only on OK; any other result returns
    // null and leaves the configuration unchanged.
    if (dialogResult == FrameDialog.RESULT_OK) {
      panel.applyChanges();

      AaaServerGroup entry = (AaaServerGroup)panel.getAttributes();
      AppContext.getDevice().getConfigContext().getAuthManager().addServerInstance(entry);
      return entry;
    }

    return null;
  }

  public boolean canGoBack() {
    return false;
  }

  protected DataTableModel createTemplate() {
    return new AaaServerTableModel();
  }

  protected HashCollection getConfig() {
    return AppContext.getDevice().getConfigContext().getAuthManager().getServerList();
  }

  protected EntryEditorControl createOptions() {
    if (localSelected) {
      return new LocalServerGroupPanel();
    }

    return new AaaServerGroupEditor();
  }

  protected void editItem() {
    int row = table.getSelectedRow();
    AaaServerGroup entry = (AaaServerGroup)table.getDMModel().getRow(row);
    // The LOCAL group is recognised by its exact, case-sensitive name.
    localSelected = entry.getServerGroup().equals("LOCAL");
    super.editItem();
  }

  protected void addItem() {
    localSelected = false;
    super.addItem();
  }

  protected void deleteSelected() {
    int row = table.getSelectedRow();
    AaaServerGroup group = (AaaServerGroup)table.getDMModel().getRow(row);

    // There are two confirmations: the general one, and then, for a group that still holds hosts,
    // an explicit Yes/No. Choosing No returns focus to the table and keeps the group.
    if(FeatureFlags.confirmObjectDeletion(18,
                                          group.getServerGroup(),"AAA server group")== false)
       return;

    if(group.size()>0)
    {
        String msg = "The Server Group \""+group.getServerGroup()+"\" contains one or more server(s). "+
                     "Are you sure you want to delete it?";
        int option = FrameDialog.showLevelMessageWithButtons(container,
                                                             "Delete AAA Server Group Confirmation",msg,1,
                                                             "Yes","No",null,null,null);

       if(option!=FrameDialog.RESULT_OK)
       {
           table.requestFocus();
           return;
       }
    }

    super.deleteSelected();
  }

  protected void updateButtons() {
    super.updateButtons();

    // A selected LOCAL row disables Delete. With no selection, the Delete state is whatever the
    // base class set.
    int row = table.getSelectedRow();
    if (row != -1) {
      AaaServerGroup group = (AaaServerGroup)table.getDMModel().getRow(row);
      deleteButton.setEnabled(!group.getServerGroup().equals("LOCAL"));
    }

    // Add stays enabled only while the row count is below the auth manager's default maximum; for
    // example, 15 rows with a limit of 15 disables it.
    int maxEntries = AppContext.getDevice().getConfigContext().getAuthManager().
        getDefaultMaxConnections();
    addButton.setEnabled(table.getRowCount() < maxEntries);
  }

  public void valueChanged(ListSelectionEvent event) {
    super.valueChanged(event);

    int row = table.getSelectedRow();
    AaaServerGroup entry = null;
    if (row != -1)
      entry = (AaaServerGroup)table.getDMModel().getRow(row);

    serverPanel.bindData(entry);
    // When no group is selected, or the group has no hosts, a null selection event is also pushed
    // into the host panel.
    if ( (entry == null) || (entry.size() == 0))
      serverPanel.valueChanged(null);
  }

}

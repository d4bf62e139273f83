/*
 * Shows the device's connection-settings rules in an expandable table, using a RuleTableModel that
 * is attached to the inherited table and refilled whenever a firewall is set. Adding, editing and
 * pasting all go through showConnectionDialog, which opens a modal ConnectionSettingsRulePanel
 * with a mode number and, for modes 2, 3, 8 and 9, the current row as the reference rule. Only
 * LimitsRow rows can be edited, moved or copied. Group rows only supply a name to the dialog.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.Row;

public class TransparentConnectionsPanel extends ExpandableTablePanel {

  /** Row manager for the connections table */
  RuleTableModel rowManager = new RuleTableModel();

  /**
   * Constructs a new TransparentConnectionsPanel.
   * @param tabPage the tab that this panel belongs to
   */
  public TransparentConnectionsPanel(TabPage tabPage, ManagerApplet context) {
    super(tabPage, context);
    // Must follow the super call, because it uses the table field set up by the base class.
    rowManager.setupTable(table);
  }

  @Override
  protected String settingsKeyPrefix() {
    return "transparentconnections";
  }

  @Override
  protected int getModelType() {
    return 9;
  }

  @Override
  protected boolean allowsDeletion() {
    return true;
  }

  @Override
  public void setFirewall(Firewall device) {
    // The row manager is refilled from the new device before the base class is told about it.
    rowManager.load(device);
    super.setFirewall(device);
  }

  @Override
  protected boolean isRowEditable(Row row) {
    return row instanceof LimitsRow;
  }

  @Override
  protected Object getMovableItem(Row row, boolean up) {
    // Gives back the StaticRoute only when its owning SortedRuleList allows moving it from its
    // current index in the requested direction. Null means no move, which is also the result for
    // any row that is not a LimitsRow.
    if (row instanceof LimitsRow) {
      LimitsRow lr = (LimitsRow) row;
      StaticRoute sr = (StaticRoute)(lr.cryptoMap);
      SortedRuleList list = (SortedRuleList)sr.getOwner();
      int index = list.indexOfEntry(sr);
      if (list.canMoveEntry(index, up))
        return sr;
      else
        return null;
    }
    return null;
  }

  @Override
  public void onCellChanged(int column, int row) {
    showConnectionDialog(row, null);
  }

  /**
   * Shows the (modal) connection settings dialog.
   * @param mode the dialog mode; for modes 2, 3, 8 and 9 the current row
   *             is passed to the dialog as the reference rule
   * @param rowObj the row the dialog starts from, or null
   */
  private void showConnectionDialog(int mode, LimitsRow rowObj) {
    LimitsRow afterRule = null;
    // Only these modes take the current row as the rule to insert relative to. For mode 4 (edit)
    // afterRule stays null.
    if (mode == 2
      || mode == 3
      || mode == 8
      || mode == 9) {
      Row row = getCurrentRow();
      if (row instanceof LimitsRow)
        afterRule = (LimitsRow)row;
    }
    ConnectionSettingsRulePanel panel = new ConnectionSettingsRulePanel(getContext());
    panel.setup(mode, getSelectedRowName(), rowObj, afterRule);
    String title = RuleMenus.withOperationPrefix("Connection Settings", mode);
    int result = FrameDialog.showDialog(this, title, panel, panel);
    if (result == FrameDialog.RESULT_OK) {
      // A null editedStep means a rule was added rather than edited. If the new row is not found
      // in the table (index -1), the selection is left as it was.
      if (panel.editedStep == null) {
        // select the newly added row
        Row row = rowManager.getLastAddedRule();
        int index = table.getRowIndex(row);
        if (index != -1)
          table.changeSelection(index, 0, false, false);
      }
    }
  }

  /**
   * Gives the interface name for a rule row, the title for a group row, and null for anything
   * else.
   */
  private String getSelectedRowName() {
    Row row = getCurrentRow();
    if (row instanceof LimitsRow) {
      LimitsRow limitsRow = (LimitsRow)row;
      return limitsRow.cryptoMap.getInterfaceName();
    } else if (row instanceof RuleGroupRow) {
      RuleGroupRow groupRow = (RuleGroupRow)row;
      return groupRow.title;
    }
    return null;
  }

  @Override
  protected void editRow(Row rowObj) {
    // Mode 4 opens the dialog to edit the given rule.
    showConnectionDialog(4, (LimitsRow)rowObj);
  }

  @Override
  protected void deleteRow(Row rowObj) {
    LimitsRow row = (LimitsRow)rowObj;
    row.cryptoMap.process();
  }

  @Override
  public Object createTransferData() {
    Row row = getCurrentRow();
    if (row instanceof LimitsRow) {
      LimitsRow limitsRow = (LimitsRow)row;
      return limitsRow.copy();
    } else
      return null;
  }

  @Override
  public Class getDataClass() {
    return LimitsRow.class;
  }

  @Override
  public void importValue(Object object) {
    // selectionLocked picks mode 9 over 8 and is cleared straight away, so it affects only this
    // one import.
    int mode = (selectionLocked ? 9 : 8);
    selectionLocked = false;
    showConnectionDialog(mode, (LimitsRow)object);
  }

  @Override
  public String getCaption() {
    return "connection_settings";
  }

} // class TransparentConnectionsPanel

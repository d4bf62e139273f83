/*
 * Lists the device's global address pools in a three-column table (pool ID, interface, addresses)
 * and lets them be added, edited or deleted. The model rebuilds one PoolRow per NetworkObjectGroup
 * entry in the device's object store on every refresh. Add and edit open a GlobalAddressPoolPanel
 * in a FrameDialog, and delete removes the entry from the store directly. Each change reloads the
 * rows from the current device and sets the model's confirmed flag. The table selection decides
 * whether the edit and delete actions are enabled.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.GlobalPool;
import com.cisco.pdm.pdmdata.acl.ItemList;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.AbstractRow;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Lists the global address pools (pool ID and interface, with their addresses) and lets them be
 * added, edited and deleted; one pool is edited in a GlobalAddressPoolPanel. Laid out like
 * TimeRangePanel.
 */
public class AddressPoolPanel extends AccessRulePanel implements ReorderableItems, ActionListener
{
  JideButton addButton7 = new JideButton();
  PoolTableModel model = new PoolTableModel();
  /**
   * Set only by the two-argument constructor, so getController returns null when the panel is
   * built with the one-argument constructor.
   */
  ConfigDialogPanel controller;

  public AddressPoolPanel(ManagerApplet asaContext)
  {
    super(asaContext);
    addButton7.setText("Add");
    topToolBar.add(addButton7);
    topToolBar.add(editButton);
    topToolBar.add(deleteButton);
    addButton7.setIcon(new ImageIcon(ImageResources.newImage));
    addButton7.addActionListener(this);
    table.setShowTreeLines(false);
    table.setModel(model);

    if (asaContext.isEditable())
    {
      addButton7.setVisible(false);
      editButton.setText("View");
      deleteButton.setVisible(false);
    }
  }

  public AddressPoolPanel(TabPage parent, ManagerApplet asaContext)
  {
    this(asaContext);
    // The panel becomes the content of its own ConfigDialogPanel, so the dialog wraps this panel
    // rather than a copy.
    controller = new ConfigDialogPanel(parent, asaContext);
    controller.setContentPanel(this);
  }

  public ConfigDialogPanel getController()
  {
    return controller;
  }

  @Override
  public void onRefresh(Firewall p)
  {
    // The rows are rebuilt from the given device before the inherited refresh runs.
    model.loadRows(p);
    super.onRefresh(p);
  }

  @Override
  public boolean isActive()
  {
    return true;
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    return "manage_global_address_pools";
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == addButton7)
    {
      showEditor(null);
    }
  }

  @Override
  protected void onEdit()
  {
    int selrow = table.getSelectedRow();
    showEditor((PoolRow) table.getRowAt(selrow));
  }

  @Override
  protected void onDelete()
  {
    int selrow = table.getSelectedRow();
    PoolRow row = (PoolRow) table.getRowAt(selrow);
    // The pool's priority and group name are the values columns 0 and 1 show as pool ID and
    // interface.
    String text = "Delete Global Address Pool " + row.source.getPriority() + " on interface "
        + row.source.getGroupName() + "?";
    if (JOptionPane.showConfirmDialog(this, text, "Delete Global Address Pool",
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
      return;
    // The entry is removed from the current device's store, which is also the store the reload
    // below reads.
    MainFrameController.currentDevice().getFailover().getObjectStore().removeEntry(row.source);
    model.confirmed = true;
    model.loadRows(MainFrameController.currentDevice());
    // This keeps the selection near the deleted row. For example, deleting the last of three rows
    // (selrow 2) leaves two rows, so selrow becomes 1. Deleting the only row gives -1, and nothing
    // is selected.
    if (selrow >= table.getRowCount())
      selrow--;
    if (selrow >= 0)
      table.selectRow(selrow);
  }

  /** A null row adds a pool; the pool editor writes the pool list itself when accepted. */
  private void showEditor(PoolRow row)
  {
    GlobalAddressPoolPanel editor = new GlobalAddressPoolPanel();
    editor.setPoolEntry(row == null ? null : row.source);
    String title = row == null ? "Add Global Address Pool" : "Edit Global Address Pool";
    // Only an OK result reloads the rows and sets confirmed; a cancelled dialog leaves the model
    // untouched.
    if (FrameDialog.showDialog(null, title, editor, editor) == FrameDialog.RESULT_OK)
    {
      model.confirmed = true;
      model.loadRows(MainFrameController.currentDevice());
    }
  }

  /** The pool of the selected row; null when no row is selected. */
  public NetworkObjectGroup getSelectedPool()
  {
    int selrow = table.getSelectedRow();
    return selrow == -1 ? null : ((PoolRow) table.getRowAt(selrow)).source;
  }

  @Override
  protected void onSelectionChanged()
  {
    // Edit and delete are enabled only while a row is selected.
    boolean canEdit = table.getSelectedRow() != -1;
    editAction.setEnabled(canEdit);
    deleteAction.setEnabled(canEdit);
  }

  /** One row per pool: pool ID, interface, and the pool's addresses. */
  static class PoolRow extends AbstractRow
  {
    NetworkObjectGroup source;
    /**
     * The pool's member labels are copied once, when the row is built, so the row stays unchanged
     * until the model reloads.
     */
    ArrayList addresses = new ArrayList();

    PoolRow(NetworkObjectGroup source)
    {
      this.source = source;
      GlobalPool[] members = source.getMembers();
      for (int i = 0; i < members.length; i++)
      {
        addresses.add(members[i].getLabel());
      }
    }

    @Override
    public Object getValueAt(int col)
    {
      switch (col)
      {
        case 0:
          return String.valueOf(source.getPriority());
        case 1:
          return source.getGroupName();
        case 2:
          return addresses;
      }
      // Any column past 2 shows an empty string.
      return "";
    }

    @Override
    public Class getCellClassAt(int column)
    {
      // Column 2 reports ArrayList so the table renders the address list with the renderer for
      // that class, and the other columns render as text.
      return column == 2 ? ArrayList.class : String.class;
    }
  }

  static class PoolTableModel extends TreeTableModel
  {
    static final String[] COLUMN_NAMES = { "Pool ID", "Interface", "Addresses" };
    /** Set once a pool was added, edited or deleted here. */
    boolean confirmed;

    @Override
    public int getColumnCount()
    {
      return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column)
    {
      return COLUMN_NAMES[column];
    }

    void loadRows(Firewall devcfg)
    {
      List<PoolRow> rows = new ArrayList<PoolRow>();
      // The whole row list is replaced through setOriginalRows on each call. Rows of pools removed
      // from the store therefore vanish, and no row is kept twice.
      ItemList pools = devcfg.getFailover().getObjectStore();
      NetworkObjectGroup[] entries = pools.getEntries();
      for (int i = 0; i < entries.length; i++)
      {
        rows.add(new PoolRow(entries[i]));
      }
      setOriginalRows(rows);
    }
  }
}

package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.dmcommon.gui.widgets.TextCheckBox;
import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.AuthServerGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Binds the authentication server group table to its add/remove controls
 * and combo boxes.
 */
class AuthServerGroupEditor extends ComboBoxBinder
  implements ActionListener, ItemListener, ListSelectionListener
{
  private JButton addButton, removeButton;
  private DMTable table;
  private JComboBox interfaceCombo, serverGroupCombo;
  private TextCheckBox useLocalCheck;
  private TabbedPageController owner;

  /**
   * Listeners are registered only after both combos are filled, so filling them does not run
   * itemStateChanged.
   */
  AuthServerGroupEditor(InterfacePoolPanel controls, TabbedPageController owner)
  {
    this.owner = owner;

    table = controls.table;
    addButton = controls.addButton;
    removeButton = controls.removeButton;
    interfaceCombo = controls.interfaceCombo;
    serverGroupCombo = controls.serverGroupCombo;
    useLocalCheck = controls.fallbackCheck;

    table.setColumnWidths(new int[] {108, 110, 80});
    fillServerGroups(interfaceCombo);

    populateComboBox(serverGroupCombo);

    registerListeners();
  }

  /**
   * Fill the combo with "-- None --" followed by the configured AAA server
   * groups, leaving out those of type "ldap".
   */
  void fillServerGroups(JComboBox combo)
  {
    AaaServerGroup[] groups = AppContext.getDevice().getReferences().getAuthManager().getServers();

    combo.addItem("-- None --");

    for (int i = 0; i < groups.length; i++)
    {
      String group = groups[i].getServerGroup();
      // The match against "ldap" is exact and case-sensitive.
      String transport = groups[i].getProtocol();

      // Skip LDAP server groups
      if (!transport.equals("ldap"))
        combo.addItem(group);
    }
  }

  private void registerListeners()
  {
    addButton.addActionListener(this);
    removeButton.addActionListener(this);
    interfaceCombo.addItemListener(this);
    table.addActionListener(this);
    table.getSelectionModel().addListSelectionListener(this);
  }

  /**
   * Replaces the table model on every load, then takes each group already in the table out of the
   * server group combo so it is offered only once.
   */
  public void load(TunnelGroup2 page)
  {
    DataTableModel local = new ServerGroupTableModel();
    local.setData(page.getLocalUserContainer());

    // Update the table
    table.setModel(local);

    // Update the server group combo box (only show orphan server groups)
    for (int row = 0, len = local.getRowCount(); row < len; row++)
    {
      AuthServerGroup group = (AuthServerGroup) local.getRow(row);
      String name = group.getName();

      if (name != null)
      {
        try {
          // Removing a name that is not in the combo leaves the combo unchanged.
          serverGroupCombo.removeItem(name);
        } catch (Exception e) {
          // do nothing
        }
      }
    }

    updateButtons();

    // Sync the "Use Local" check box with the current combo selection
    itemStateChanged(new ItemEvent(interfaceCombo, 0, null, 0));
  }

  /**
   * Collect the server groups used in the table and let the owning tab
   * confirm them.
   * @return True if the set of server groups is accepted.
   */
  boolean isValidServerSet()
  {
    // Keeps first-seen order and drops duplicates; rows of type "none" add nothing, and a row with
    // a server name also adds "LOCAL".
    LinkedHashSet set = new LinkedHashSet();

    for (int row = 0, len = table.getRowCount(); row < len; row++)
    {
      AuthServerGroup group = (AuthServerGroup) table.getDMModel().getRow(row);

      if (!"none".equals(group.getServerType()))
      {
        set.add(group.getServerType());

        if (group.getServerName() != null)
          set.add("LOCAL");   // using local server
      }
    }

    // The owner must be an AaaServerGroupTab, or this cast throws ClassCastException.
    return ((AaaServerGroupTab) owner).confirmEmptyServerGroups(set);
  }

  //
  // ActionListener
  //

  public void actionPerformed(ActionEvent action)
  {
    // An action from the table itself is handled as a remove of the selected row.
    if (action.getSource() == addButton)
    {
      addServerGroup();
    } else if (action.getSource() == removeButton || action.getSource() == table)
    {
      removeServerGroup();
    }
  }

  //
  // ListSelectionListener
  //

  public void valueChanged(ListSelectionEvent event)
  {
    updateButtons();
  }

  //
  // ItemListener (interface combo)
  //

  public void itemStateChanged(ItemEvent event)
  {
    // Disable the "Use Local" server if none or local interface is selected
    String name = (String) interfaceCombo.getSelectedItem();
    // Needs a selected item; fillServerGroups always adds "-- None --" first.
    useLocalCheck.setEnabled(!name.equals("LOCAL") && !name.equals("-- None --"));

    if (!useLocalCheck.isEnabled())
      useLocalCheck.setSelected(false);
  }

  private void addServerGroup()
  {
    String name = (String) serverGroupCombo.getSelectedItem();
    String type = (String) interfaceCombo.getSelectedItem();
    // "LOCAL" marks use of the local server; null means no server.
    String server = (useLocalCheck.isSelected()) ? "LOCAL" : null;

    // The "-- None --" label is stored as "none"; removeServerGroup maps it back.
    if ("-- None --".equals(type))
      type = "none";

    AuthServerGroup group = new AuthServerGroup(name);
    group.setServer(type, server);

    // Append at the end of the table
    int row = table.getRowCount();

    // A failed insert is reported as the interface already having a group, and the combo entry is
    // kept.
    try {
      table.getDMModel().insertRow(row, group);
    } catch (Exception e) {
      PromptDialog.displayMessage(table, "The interface already has configured " +
        "with an authentication server group.",
        2);
      serverGroupCombo.requestFocus();
      return;
    }

    // The combo entry is removed only after a successful insert, so each group is either in the
    // table or in the combo.
    table.selectRow(row);
    serverGroupCombo.removeItem(name);

    updateButtons();
  }

  private void removeServerGroup()
  {
    int row = table.getSelectedRow();
    AuthServerGroup group = (AuthServerGroup) table.getDMModel().getRow(row);

    table.getDMModel().removeRow(row);
    // Mirror of addServerGroup: the removed group becomes available again and is preselected.
    serverGroupCombo.addItem(group.getName());
    serverGroupCombo.setSelectedItem(group.getName());

    String type = group.getServerType();

    if ("none".equals(type))
      type = "-- None --";

    interfaceCombo.setSelectedItem(type);
    int count = table.getRowCount();

    // If the last row was removed, back up.
    if (row == count)
    {
      row--;
    }

    // Auto-select another row when entry has been deleted
    if (row >= 0)
    {
      table.selectRow(row);
    }

    updateButtons();
    interfaceCombo.requestFocus();
  }

  private void updateButtons()
  {
    int row = table.getSelectedRow();
    int count = serverGroupCombo.getItemCount();

    // Add stays enabled only while some server group is still unassigned.
    addButton.setEnabled(count > 0);
    removeButton.setEnabled(row >= 0);
  }
}

/*
 * Lets the user pick MAC address pools from a table and builds a comma-separated list of pool
 * names in the assigned field of a PoolAssignFormPanel. Rows come from the device's hook registry,
 * copied into a fresh ResourceDao, and the same registry answers the existence check in
 * validateAssignment. One NetPoolAssignAction drives both the assign button and the table's
 * default action, appending the selected name or replacing the list in single-select mode.
 * updateButtons keeps that action enabled only while the Edit button is.
 */
package com.cisco.pdm.addresspools;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.MacAddressPool;
import com.cisco.pdm.pdmdata.ResourceDao;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;

/**
 * Panel to assign address pools. In single-select mode an assignment
 * replaces the current list instead of appending to it.
 */
public class NetPoolAssignPanel extends PoolListPanel implements OrderableListListener
{
  @Override
  protected ResourceDao getDataSource()
  {
    // A new ResourceDao is filled on each call, so the table holds a copy of the registry's pools
    // as they were at that moment.
    ResourceDao resourceDao = new ResourceDao();
    for (MacAddressPool pool : AsdmMainWindow.getFirePowerDevice().getHookRegistry().getObjects()) {
      resourceDao.save(pool);
    }
    return resourceDao;
  }

  private Action assignAction;

  public NetPoolAssignPanel(ManagerApplet ctx)
  {
    this(ctx, false);
  }

  public NetPoolAssignPanel(ManagerApplet ctx, boolean singleSelect)
  {
    super(ctx, new PoolAssignFormPanel());
    PoolAssignFormPanel assignPanel = (PoolAssignFormPanel) getFormComponent();
    // The label is read from the button before setAction, so the button keeps its text.
    assignAction = new NetPoolAssignAction(assignPanel.assignButton.getText(), singleSelect);
    assignPanel.assignButton.setAction(assignAction);
    table.setDefaultAction(assignAction);
  }

  class NetPoolAssignAction extends AbstractAction
  {
    /**
     * Set from singleSelect; when true, assigning replaces the whole list.
     */
    boolean replaceExisting = false;

    public NetPoolAssignAction(String label, boolean replaceExisting)
    {
      super(label);
      this.replaceExisting = replaceExisting;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      assignSelected(replaceExisting);
    }
  }

  @Override
  public boolean validateInput()
  {
    // The assigned list is checked before the table, so list errors are reported first.
    return validateAssignment(((PoolAssignFormPanel) getFormComponent()).assignedField) && validateTable();
  }

  @Override
  public boolean canApply()
  {
    return true;
  }

  @Override
  public String getHelpTopic()
  {
    return "";
  }

  /**
   * Wrapper to allow disabling of the assign button.
   */
  @Override
  protected void updateButtons()
  {
    super.updateButtons();
    // Must follow super.updateButtons so that it copies the Edit button's state after that update.
    assignAction.setEnabled(getButton("Edit").isEnabled());
  }

  public Component getFormComponent()
  {
    return getContentComponent();
  }

  public void setAssignedPools(String legacyNameList)
  {
    PoolAssignFormPanel panel = (PoolAssignFormPanel) getFormComponent();
    // The table is refreshed first; the field then takes the given list without validation.
    refresh();
    panel.assignedField.setText(legacyNameList);
  }

  public String getAssignedPools()
  {
    return ((PoolAssignFormPanel) getFormComponent()).assignedField.getText().trim();
  }

  // Checks the list for too many entries, duplicates and names that don't exist
  public static boolean validateAssignment(JTextField field)
  {
    String list = field.getText().trim();
    // Space, semicolon and comma separate names. More than six resulting names fails before any
    // lookup and selects the whole field.
    StringTokenizer tokens = new StringTokenizer(list, " ;,");
    if (tokens.countTokens() > 6) {
      String msg = "You cannot assign more than 6 address pools.";
      field.requestFocus();
      field.selectAll();
      MessageDialogs.showMessage(field, msg, 2);
      return false;
    }

    Set<String> set = new HashSet<String>();

    int searchFrom = 0;
    while (tokens.hasMoreTokens()) {
      String token = tokens.nextToken();
      // Searching from the end of the previous token finds a repeated name at its later position,
      // so the selection marks the second copy.
      int tokenPos = list.indexOf(token, searchFrom);
      searchFrom = tokenPos + token.length();
      String msg = null;
      if (!poolExists(token)) {
        msg = token + " is not an address-pool name.";
      }
      // Checked after existence, so the duplicate message wins when both conditions apply.
      if (set.contains(token)) {
        msg = token + " is duplicated.";
      }
      if (msg != null) {
        MessageDialogs.showMessage(field, msg, 2);
        field.requestFocus();
        // Selects the current occurrence of the token, which for a duplicate is the repeated entry.
        field.select(tokenPos, tokenPos + token.length());
        return false;
      }
      set.add(token);
    }

    return true;
  }

  private static boolean poolExists(String poolName)
  {
    // A name counts as existing when the hook registry returns a non-null object for it.
    return AsdmMainWindow.getFirePowerDevice().getHookRegistry().get(poolName) != null;
  }

  // utility functions to manage comma separated lists.
  private static Set<String> splitNames(String list)
  {
    Set<String> set = new HashSet<String>();
    // Uses the same separators as validation, so isAlreadyAssigned sees the same names.
    StringTokenizer tokens = new StringTokenizer(list, " ;,");
    while (tokens.hasMoreTokens()) set.add(tokens.nextToken());
    return set;
  }

  private static boolean isAlreadyAssigned(String name, String list)
  {
    return splitNames(list).contains(name);
  }

  private void assignSelected(boolean assignAll)
  {
    ListTable assignedPools = table;
    int viewRow = assignedPools.getSelectedRow();
    if (viewRow == -1) {
      return;
    }
    PoolAssignFormPanel panel = (PoolAssignFormPanel) getFormComponent();
    // The selected view row is read through the table's list model and cast to MacAddressPool.
    String newPool = ((MacAddressPool) assignedPools.getListModel().getObjectAt(viewRow)).getName();
    String oldPools = panel.assignedField.getText().trim();

    // This check also runs in replace mode; a name already in the list only shows a message and
    // leaves the field unchanged.
    if (isAlreadyAssigned(newPool, oldPools)) {
      MessageDialogs.showMessage(panel, newPool + " has already been assigned.", 2);
    } else {
      String newPools = null;
      if (assignAll) {
        newPools = newPool;
      } else {
        // Appends with ", " unless the field is empty, so "m1" plus m2 gives "m1, m2".
        newPools =
            oldPools.length() == 0 ? newPool :
            oldPools + ", " + newPool;
      }
      panel.assignedField.setText(newPools);
    }
  }
}

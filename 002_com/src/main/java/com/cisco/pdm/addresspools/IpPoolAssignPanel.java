/*
 * Lets the user pick IP address pools from a table and builds a comma-separated list of pool names
 * in the assigned field of an AssignedPoolsPanel. The assign button and the table's default action
 * share one IpPoolAssignAction, which appends the selected pool's name, or replaces the list in
 * single-select mode. Pools come from the device's ACL or NAT pool set, chosen by ipFlavour, and
 * validateAssignment checks the typed list against that same set. editAssignedPools is the static
 * entry point: it seeds the field, shows the dialog and returns the result.
 */
package com.cisco.pdm.addresspools;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.LocalPool;
import com.cisco.pdm.pdmdata.LocalPoolList;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;

/**
 * Panel to assign IP address pools. In single-select mode an assignment
 * replaces the current list instead of appending to it.
 */
public final class IpPoolAssignPanel extends IpPoolListPanel implements OrderableListListener
{
  /**
   * One action instance is shared by the assign button and the table's default action, so
   * updateButtons enables or disables both at once.
   */
  private Action assignAction;

  public IpPoolAssignPanel(ManagerApplet ctx, int ipFlavour)
  {
    this(ctx, ipFlavour, false);
  }

  public IpPoolAssignPanel(ManagerApplet ctx, int ipFlavour, boolean singleSelect)
  {
    this(ctx, ipFlavour, singleSelect, "ae_general_ip_pools");
  }

  public IpPoolAssignPanel(ManagerApplet ctx, int ipFlavour, boolean singleSelect, String helpContext)
  {
    // The AssignedPoolsPanel is created here and handed to the superclass as the content
    // component. getFormComponent later returns it and casts it back.
    super(ctx, new AssignedPoolsPanel(singleSelect), ipFlavour, helpContext);
    this.ipFlavour = ipFlavour;
    AssignedPoolsPanel assignPanel = (AssignedPoolsPanel) getFormComponent();
    // The label is read from the button before setAction replaces the button's action, so the
    // button keeps its own text.
    assignAction = new IpPoolAssignAction(assignPanel.assignButton.getText(), singleSelect);
    assignPanel.assignButton.setAction(assignAction);
    table.setDefaultAction(assignAction);
  }

  @Override
  protected ModelContainer<LocalPool> getDataSource()
  {
    LocalPoolList wrappedPools = new LocalPoolList();
    // Each pool is wrapped in IpPoolObjectWrapper, whose object key adds the pool size to the base
    // key. A flavour of 512 reads the ACL pool set; any other value reads the NAT pool set.
    for (LocalPool pool : ipFlavour == 512
            ? AsdmMainWindow.getFirePowerDevice().getAclPool()
            : AsdmMainWindow.getFirePowerDevice().getNatPool()) {
      wrappedPools.addEntry(new IpPoolObjectWrapper(pool));
    }
    return wrappedPools;
  }

  @Override
  protected PoolTableModel createTableModel()
  {
    return new PoolTableModel();
  }

  private PoolTableModel getPoolTableModel()
  {
    ListTable assignedPools = table;
    // The table's model may be a wrapper, so the PoolTableModel is found by unwrapping down to
    // that class.
    return (PoolTableModel) TableModelWrapperUtils.getActualTableModel(assignedPools.getModel(), PoolTableModel.class);
  }

  @Override
  public boolean validateInput()
  {
    // The assigned list is checked first, so a bad list is reported before any table check runs.
    return validateAssignment(((AssignedPoolsPanel) getFormComponent()).assignedField, ipFlavour) && validateTable();
  }

  @Override
  public boolean canApply()
  {
    return true;
  }

  @Override
  public String getHelpTopic()
  {
    return "ae_internal_group_policy_general_ip_pools";
  }

  /**
   * Wrapper to allow disabling of the assign button.
   */
  @Override
  protected void updateButtons()
  {
    super.updateButtons();
    // Runs after super.updateButtons so that the assign action copies the Edit button's enabled
    // state as that call has just set it.
    assignAction.setEnabled(getButton("Edit").isEnabled());
  }

  public void selectPool(LocalPool pool)
  {
    // indexOfPool returns a model row found by equals. getRowAt maps that row to the view row of
    // the possibly wrapped table. A pool that is not in the model (-1) leaves the selection
    // unchanged.
    int row = getPoolTableModel().indexOfPool(pool);
    if (row != -1) {
      table.changeSelection(TableModelWrapperUtils.getRowAt(table.getModel(), getPoolTableModel(), row), 0, false, false);
    }
  }

  public String getDialogTitle()
  {
    return "Select Address Pools";
  }


  public Component getFormComponent()
  {
    return getContentComponent();
  }

  public void setAssignedPools(String legacyNameList)
  {
    AssignedPoolsPanel panel = (AssignedPoolsPanel) getFormComponent();
    // The table is refreshed first; the field then takes the given list as is, without validation.
    refresh();
    panel.assignedField.setText(legacyNameList);
  }

  public String getAssignedPools()
  {
    // The text is trimmed, so surrounding spaces never reach the caller.
    return ((AssignedPoolsPanel) getFormComponent()).assignedField.getText().trim();
  }

  // Checks the list for too many entries, duplicates and names that don't exist
  public static boolean validateAssignment(JTextField field, int ipFlavour)
  {
    String list = field.getText().trim();
    // Space, semicolon and comma all separate names, so "a;b, c" gives three tokens.
    StringTokenizer tokens = new StringTokenizer(list, " ;,");
    // More than six tokens fails at once and selects the whole field, before any name is looked
    // up.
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
      // searchFrom moves past each match, so a repeated name is located at its later occurrence.
      // For "a, b a" the third token is found at index 5, not 0, and the selection covers 5 to 6.
      int tokenPos = list.indexOf(token, searchFrom);
      searchFrom = tokenPos + token.length();
      String msg = null;
      if (!poolExists(token, ipFlavour)) {
        msg = token + " is not an address-pool name.";
      }
      // The duplicate check runs second, so a name that is both unknown and repeated is reported
      // as duplicated.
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

  public static String editAssignedPools(String assignedPools, ManagerApplet ctx, int ipFlavour)
  {
    IpPoolAssignPanel assignDlg = new IpPoolAssignPanel(ctx, ipFlavour);
    assignDlg.setAssignedPools(assignedPools);

    // A dialog result of 1 commits the changes and returns the edited list; any other result
    // returns the original string unchanged.
    if (DialogHelper.showDialog(assignDlg.getDialogTitle(), assignDlg.getFormComponent(), assignDlg) == 1) {
      assignDlg.commitChanges();
      return assignDlg.getAssignedPools();
    } else {
      return assignedPools;
    }
  }

  // Checks whether a pool with the given name exists
  private static boolean poolExists(String poolName, int ipFlavour)
  {
    // Looks the name up by key in the same pool set that getDataSource picks for this ipFlavour.
    return (ipFlavour == 512 ?
            AsdmMainWindow.getFirePowerDevice().getAclPool() :
            AsdmMainWindow.getFirePowerDevice().getNatPool()).containsKey(poolName);
  }

  // utility functions to manage comma separated lists.
  private static Set<String> splitNames(String list)
  {
    // Names are split on the same separators that validateAssignment uses, so membership matches
    // what validation sees.
    Set<String> set = new HashSet<String>();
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
    // Nothing happens when no row is selected.
    int viewRow = assignedPools.getSelectedRow();
    if (viewRow == -1) {
      return;
    }
    AssignedPoolsPanel panel = (AssignedPoolsPanel) getFormComponent();
    String newPool = ((LocalPool) assignedPools.getListModel().getObjectAt(viewRow)).getName();
    String oldPools = panel.assignedField.getText().trim();

    // This check also runs in replace mode, so selecting a pool already in the list only shows the
    // message and leaves the field unchanged.
    if (isAlreadyAssigned(newPool, oldPools)) {
      MessageDialogs.showMessage(panel, newPool + " has already been assigned.", 2);
    } else {
      String newPools = null;
      if (assignAll) {
        newPools = newPool;
      } else {
        // Appending joins with ", " unless the field is empty: "p1" plus p2 gives "p1, p2", and an
        // empty field gives just "p2".
        newPools =
            oldPools.length() == 0 ? newPool :
            oldPools + ", " + newPool;
      }
      panel.assignedField.setText(newPools);
    }
  }

  private static final class PoolTableModel extends PoolListTableModel
  {
    public int indexOfPool(LocalPool pool)
    {
      // rows.indexOf matches by equals and returns -1 when the pool is absent.
      return rows.indexOf(pool);
    }
  }

  private final class IpPoolAssignAction extends AbstractAction
  {
    /**
     * True in single-select mode, where assigning replaces the field's text instead of appending
     * to it.
     */
    boolean replaceExisting = false;

    public IpPoolAssignAction(String label, boolean replaceExisting)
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
}

/*
 * Manages the host table for the selected AAA server group. It binds the table to the group, opens
 * a dialog matching the group's protocol for add and edit, lets rows be moved through
 * RowMoveController, and launches server tests. The group arrives through loadEntry, and its
 * protocol string decides both which dialog dialogFor returns and which buttons are enabled. After
 * a base action leaves the configuration root modified, the shared commit button is enabled. The
 * static addServer and usageWarning let other code add a host, or check whether a group's last
 * host may be removed.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.m.table.ListTableModel;
import com.cisco.pdm.gui.m.table.RowMoveController;
import com.cisco.pdm.gui.m.table.TableButtons;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.collection.DiffableContainer;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

public class AaaServerPanel
    extends RowMoveController
{
  /**
   * This is an AWT Button supplied by the caller. This panel only ever enables it, once edits have
   * modified the configuration.
   */
  private Button commitButton;
  private JButton testButton;
  /**
   * Holds the group currently shown, or an empty DiffableContainer when no group is selected, so
   * the table model always has a source.
   */
  private DiffableContainer config;

  AaaServerPanel(ServerGroupsPanel parent, Button commitButton)
  {
    super(new TableButtons(parent.serverTable, parent.addServerButton,
                           parent.editServerButton, parent.deleteServerButton,
                           parent.moveUpButton, parent.moveDownButton));

    buttons.getTable().setColumnWidths(new int[]
        {180, 160, 100});

    this.commitButton = commitButton;

    testButton = parent.testButton;
    // This panel handles Test clicks itself in actionPerformed, separately from the base button
    // actions.
    testButton.addActionListener(this);
  }

  public static AaaServerHost addServer(String groupName)
  {
    AaaServerGroup group =
        AppContext.getDevice().getConfigContext().getAuthManager().findServer(
        groupName);

    EntryEditorControl dialog = AaaServerPanel.dialogFor(group);
    // A null entry opens the dialog in add mode. The new host is added to the group only when the
    // user confirms with OK.
    dialog.setEntry(null);
    int dialogResult = FrameDialog.showDefaultDialogNoParentNoHelp(dialog.getTitle(),
        dialog.getComponent2(), dialog);

    if (dialogResult == FrameDialog.RESULT_OK) {
      dialog.applyChanges();

      AaaServerHost entry = (AaaServerHost)dialog.getAttributes();
      group.addChild(entry);
      return entry;
    }

    return null;
  }

  protected DMTableModel createModel() {
    return new ServerTableModel();
  }

  protected EntryEditorControl createEntryControl() {
    // The cast requires a real group to be loaded; the empty container used when nothing is
    // selected is not an AaaServerGroup.
    return dialogFor( (AaaServerGroup)config);
  }

  /**
   * The protocol match is exact and case-sensitive. For example, "tacacs+" gives
   * TacacsServerDialog and "nt" gives RadiusServerPanel2; any other value, "LOCAL" included,
   * throws IllegalArgumentException.
   */
  private static EntryEditorControl dialogFor(AaaServerGroup group)
  {
    EntryEditorControl dialog;
    String selected = group.getProtocol();

    if ("kerberos".equals(selected))
      dialog = new KerberosServerPanel(group);

    else if ("ldap".equals(selected))
      dialog = new LdapPanel(group);

    else if ("nt".equals(selected))
      dialog = new RadiusServerPanel2(group);

    else if ("radius".equals(selected))
      dialog = new RadiusServerPanel(group);

    else if ("sdi".equals(selected))
      dialog = new SdiServerPanel(group);

    else if ("tacacs+".equals(selected))
      dialog = new TacacsServerDialog(group);

    else if ("http-form".equals(selected))
      dialog = new HttpFormServerDialog(group);

    else
      throw new IllegalArgumentException("Unsupported protocol!");

    return dialog;
  }

  protected void loadEntry(Object row) {
    // Replacing the model's source redraws the host table for the new group, or for an empty list.
    if (row != null)
      config = (DiffableContainer)row;
    else
      config = new DiffableContainer();

    ( (ListTableModel)model).setSource(config);
  }

  // be sure to keep at least one server in group if group is used elsewhere
  protected void deleteEntry() {
    int row = buttons.getTable().getSelectedRow();
    AaaServerHost server = (AaaServerHost)buttons.getTable().getDMModel().
                           getRow(row);

    // The group is looked up again by the host's group name instead of being read from config.
    String groupName = server.getServerGroupName();
    AaaServerGroup group =
        AppContext.getDevice().getConfigContext().getAuthManager().findServer(
        groupName);

    // if you are removing last server from group, prevent it
    if (group.size() == 1) {
      // When the group is referenced elsewhere, deleting its last host is refused with a message;
      // with no references, deletion goes ahead.
      String warning = usageWarning(group);
      if (warning != null) {
        PromptDialog.displayMessage(buttons, warning, 2);
        return;
      }
    }

    super.deleteEntry();
  }

  protected void updateButtonStates() {
    super.updateButtonStates();

    JButton addButton = buttons.getAddButton();
    // Only a real group adjusts the buttons; with the empty container, the base states stand.
    if (config instanceof AaaServerGroup) {
      AaaServerGroup group = (AaaServerGroup)config;

      // disable LOCAL
      if (group.getProtocol().equals("LOCAL")) {
        addButton.setEnabled(false);
      }

      else {
        // For example, 3 hosts with a maximum of 3 disables Add.
        addButton.setEnabled(group.size() < group.getMaxServers());
      }

      // Test follows the Edit button, so it needs a selected host, and it is always off for
      // http-form groups.
      testButton.setEnabled(buttons.getEditButton().isEnabled() &&
                            !group.getProtocol().equals("http-form"));
    }
  }

  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == testButton)
      testSelectedServer();

    else {
      super.actionPerformed(event);

      // Commit is enabled once the root is modified; nothing in this class disables it again.
      if (config.getRoot().isModified())
        commitButton.setEnabled(true);
    }
  }

  private void testSelectedServer() {
    int row = buttons.getTable().getSelectedRow();
    if (row == -1)
      return;

    AaaServerHost server = (AaaServerHost)buttons.getTable().getDMModel().
                           getRow(row);

    String msg =
        "The changes made for the server " + server.getHostAddress() +
        " are not yet applied to the device, " +
        " you can use Test feature after applying the changes.";
    String msgRef =
        "Changes to the running configuration have been made by other users and are not currently visible in "
        + FirewallUtils.getProductName() + ".  If you proceed, you might not successfully" +
        " test the server.\n" + "It is recommended that you refresh " + FirewallUtils.getProductName() +
        " by getting the current copy of the" +
        " running configuration from the device.  Please note that by" +
        " refreshing the configuration, you will lose your current" +
        " changes.";

    // A host with unapplied changes cannot be tested; the user is told to apply the changes first.
    if (server.isModified()) {
      PromptDialog.displayMessage(buttons, msg, 2);
    }

    else {

      // When a refresh is needed, any result other than RESULT_CANCEL counts as Proceed.
      if (AppContext.isRefreshNeeded()) {
        boolean continueTest = FrameDialog.showLevelMessageWithButtons(buttons
            .getTable(), "Refresh Needed", msgRef, 1,
            "Proceed",
            "Cancel", null, null, null) != FrameDialog.RESULT_CANCEL;
        if (!continueTest)
          return;
      }

      AaaTestController tc = new AaaTestController(server);

      // The test runs only when the test form is confirmed with OK; the controller is also passed
      // in as the dialog's handler.
      if (FrameDialog.showDialogNoHelp(buttons.getTable(),
          "Test AAA Server -" + server.getHostAddress(), true,
          tc.getForm(), "OK", "Cancel", null, tc)
          == FrameDialog.RESULT_OK) {
        tc.runTest();
      }
    }
  }

  protected static String usageWarning(AaaServerGroup group)
  {
    // Only a group's last remaining host triggers the check. Usages of the group name are
    // collected into the vector by findObjectUsage.
    if (group.size() == 1) {
      String groupName = group.getServerGroup();
      Vector usages = new Vector();
      AppContext.getDevice().findObjectUsage(18, groupName, usages);
      if (usages.size() > 0) {
        return
            "AAA server group " + groupName + " is used in the following " +
            "places:\n" + formatUsages(usages) +
            "You must remove these references before deleting its " +
            "last entry from this server group.";
      }
    }

    return null;
  }

  /**
   * For example, usages named A and B give "- A\n- B\n", and the warning places that text before
   * its closing sentence.
   */
  private static String formatUsages(Vector usages) {
    String text = "";
    for (int i = 0; i < usages.size(); i++) {
      ObjectUsage usage = (ObjectUsage)usages.get(i);
      text += "- " + usage.getUsageName() + '\n';
    }

    return text;
  }
}

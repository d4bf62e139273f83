/*
 * Table pane listing the current device's single sign-on servers, taken from its web VPN login
 * settings. It binds the content panel's assign button to the inherited assign action, asks for
 * confirmation before deleting, and in isValid warns that the feature is deprecated when those
 * settings changed. selectSsoServer reuses the pane inside a modal selection dialog and returns
 * the chosen key, or the key it was given when the dialog is not confirmed.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.SsoServer;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.CustomEditorItem;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;

public class SsoServersPanel extends BaseTablePane
{

  public SsoServersPanel(TabPage component, ManagerApplet ctx)
  {
    super (component, ctx, new SsoServerPanel());
    initLayout();
  }

  private void initLayout()
  {
    // Column widths given in column order.
    int [] widths = new int [] {  100,  100,  200,      70,        120,         100 };

    getTable().setColumnWidths(widths);

    // Binds the content panel's bindButton to the action stored under ASSIGN_ACTION.
    bindButton(((SsoServerPanel)createContent()).bindButton, getAction(ASSIGN_ACTION));
    enableOnCompletion();
  }

  /**
   * Asks the user to confirm when the SSO servers were modified.
   */
  public boolean isValid()
  {
    // Prompts only when the login settings report changes; any answer other than OK makes isValid
    // return false.
    if (MainFrameController.currentDevice().getWebVpnConfig().getLoginSettings().isModified())
    {
      String title = "Warning";
      String msg = "The SSO Server feature is being deprecated and will be removed in a future version of ASA software.\n"
        + "Do you want to continue?";
      return (FrameDialog.confirm(container, title, msg, 1) == FrameDialog.RESULT_OK);
    }
    return true;
  }

  public void onUpdate()
  {
  }

  protected KeyedCollection getModelData()
  {
    // The login settings collection holds the SSO server entries the table shows.
    return MainFrameController.currentDevice().getWebVpnConfig().getLoginSettings();
  }



  protected EditableItem createEntryController()
  {
    return new SsoServerEditor();
  }

  protected BoundTableModel createBoundModel()
  {
    return new ServerTableModel();
  }


  protected EditableItem createBindController()
  {
    int row = table.getSelectedRow();
    SsoServer entry = (SsoServer) table.getSortableModel().getValue(row);
    // The dialog title names the selected server through its toString.
    return new CustomEditorItem("Assign Single Signon Server: " + entry.toString(), "assign_sso_server",
        "Assign the selected SSO server to one or more VPN group policies or LOCAL user policies.");
  }


  protected void deleteEntry()
  {
    int row = table.getSelectedRow();
    // When nothing is selected the row is -1, so it returns without prompting.
    if (row == -1) {
      return;
    }

    // do not delete if user refuses.
    SsoServer entry = (SsoServer) table.getSortableModel().getValue(row);
    // The base class removes the entry only after the user confirms.
    if (!MessageDialogs.confirmDelete(19, entry.toString(), "SSO server")) {
      return;
    }
    super.deleteEntry();
  }

  //===================================PUBLIC STATIC SELECTOR===================================

  public static String selectSsoServer(ManagerApplet ctx, String selectedKey)
  {
    // Built with a null TabPage and used only as the selection source for the dialog.
    SsoServersPanel panel = new SsoServersPanel(null, ctx);
    SelectionHelper helper = new SelectionHelper(panel, panel.getTable(), "sso_servers");
    helper.selectKey(selectedKey);
    int action = FrameDialog.showDialog("Configure SSO Servers", helper.getContainer(), helper);
    // Falls back to selectedKey when the dialog is not confirmed or no new key is chosen; for
    // example, passing "a" and pressing OK with nothing selected returns "a".
    String id = selectedKey;
    if (action == FrameDialog.RESULT_OK)
    {
      helper.prepare();
      String newKey = helper.getSelectedKey();
      id = (newKey != null)? newKey : id;
    }
    return id;
  }

}

/*
 * Drives a tab page for HTTP server access: a table of interface, IP address and mask entries, an
 * enable checkbox and a port field. The entries live in the HttpServerConfig returned by
 * getReferences().getFailover(), each stored as a StaticRoute whose next hop is shown as the
 * interface name. Add and edit go through one shared editor dialog, after which saveRows places
 * the entry in the table, and delete removes it; each of these changes the config's members at
 * once and enables the primary button. isBusy checks the enable box and the port and stores the
 * chosen port, and reset then writes the enable state and that port to the config.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.config.HttpServerConfig;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

public class HttpSettingsPanel3 extends ChangeApplier implements ActionListener, ItemListener
{
  /**
   * Each constant takes the next counter value in declaration order, giving 0, 1 and 2; inserting
   * a new column line shifts every later index.
   */
  static int nextConstant = 0;
  public static final int COL_INTERFACE = nextConstant++;
  public static final int COL_IP_ADDRESS = nextConstant++;
  public static final int COL_MASK = nextConstant++;

  private HttpsAccessPanel view = null;
  private InterfaceAddressPanel3 editModel = null;
  private HttpEntryHandler editor = null;

  /**
   * Port chosen in isBusy, where a blank field means 443. reset writes this value, so it reflects
   * the field only after isBusy has run.
   */
  private int port;

  private String disconnectWarning =
    "Changing the http server port number will disconnect the current ASDM session.\n" +
    "Do you want to continue?";

  public HttpSettingsPanel3(BasePanel2 parent)
  {
    super(parent);
    view = new HttpsAccessPanel();
    initView();
  }//HttpSettingsPanel3()


  protected void initView()
  {
    view.accessTable.setHeaders(new String[] {"Interface", "IP Address", "Mask"});
    try
      {
        // A PropertyVetoException is ignored, and the table keeps its default alignment.
        view.accessTable.setColumnAlignments(new String[] {"Left", "Left", "Left"});
      }
    catch (PropertyVetoException e) {}
    view.addButton.addActionListener(this);
    view.editButton.addActionListener(this);
    view.deleteButton.addActionListener(this);
    view.accessTable.addItemListener(this);
    view.httpEnableBox.addItemListener(this);
    view.portField.setLinkedButton(getPrimaryButton());
  }//initView()


  public Panel getView()
  {
    return view;
  }//getView()


  public void prepare()
  {
    String type = "";
    int i = 0;
    int mode = 0;
    HttpServerConfig httpConfig =
      AppContext.getDevice().getReferences().getFailover();
    view.accessTable.clear();
    // i advances once per entry, so rows follow the config's enumeration order starting at row 0.
    for(Enumeration en = httpConfig.valueEnumerator(); en.hasMoreElements(); i++)
      {
        com.cisco.pdm.pdmdata.config.StaticRoute route =
          (com.cisco.pdm.pdmdata.config.StaticRoute)en.nextElement();
        fillRow(i, route);
      }//for--each configured entry
    view.accessTable.repaint();
    updateButtons();
    // Loading counts as no change, so the primary button starts disabled.
    getPrimaryButton().setEnabled(false);
    view.addButton.requestFocus();
    view.httpEnableBox.setState(httpConfig.isEnabled());
    view.portField.setText("" + httpConfig.getPort());
  }//prepare()


  protected void fillRow(int row, com.cisco.pdm.pdmdata.config.StaticRoute route)
  {
    // The interface cell shows the entry's next hop and stores the entry object itself, which the
    // other methods read back through cellValue on COL_INTERFACE.
    view.accessTable.setCell(row, COL_INTERFACE, route.getNextHop(), route);
    view.accessTable.setCell(row, COL_IP_ADDRESS, (Object) route.getAddress());
    view.accessTable.setCell(row, COL_MASK, (Object) route.getMask());
  }//fillRow()


  public void removeSelected()
  {

    com.cisco.pdm.pdmdata.config.StaticRoute target = null;

    int i = view.accessTable.getSelectedRow();
    if (i >= 0)
      {
        target = (com.cisco.pdm.pdmdata.config.StaticRoute)view.accessTable.cellValue(i, COL_INTERFACE);
      }//if--an item was found to delete
    if (target == null)
      {
        return;
      }//if--couldn't find the selected item
    // The entry is dropped from the config before its table row is removed at index i.
    AppContext.getDevice().getReferences().getFailover().removeMember(target);
    view.accessTable.removeRow(i);
    // Keeps a selection after deletion. Removing the last of 3 rows (i = 2) leaves 2 rows, and
    // since 3 > 2, row 1 is selected; removing row 0 selects row 0, which is now the former second
    // row.
    if (view.accessTable.getRowCount() > 0)
      {
        if (i + 1 > view.accessTable.getRowCount())
          {
            view.accessTable.selectRow(i - 1);
          }
        else
          {
            view.accessTable.selectRow(i);
          }//else--no need to adjust row selection as it still points at the right thing
      }//if--table still has rows in it
    updateButtons();
  }//removeSelected()


  /**
   * Adds the entry to the config, opens a selected row at index, then fills that row.
   */
  protected void insertRow(int index, com.cisco.pdm.pdmdata.config.StaticRoute route)
  {
    AppContext.getDevice().getReferences().getFailover().addMember(route);
    view.accessTable.insertRowSelect(index, true);
    fillRow(index, route);
  }//insertRow()


  /**
   * Puts the editor's pending entry into the table so that rows of the same interface stay
   * together. It goes before the first row of that interface whose address compares less under
   * isLess; failing that, right after the last row of that interface; failing that, at the first
   * row with no interface text, or at the end. For rows inside, inside, outside and a new inside
   * entry that compares less than neither row, i = 0 matches with another inside row next, and i =
   * 1 matches with outside next, so the entry is inserted at 2.
   */
  public void saveRows()
  {

    int i = 0;
    int selectedIndex = view.accessTable.getSelectedRow();
    com.cisco.pdm.pdmdata.config.StaticRoute entry = editor.takePending();

    HttpServerConfig httpConfig =
      AppContext.getDevice().getReferences().getFailover();
    // In edit mode (1) the old entry is removed from both the config and the table first, so the
    // edited entry is placed again rather than duplicated.
    if (editor.getMode() == 1)
      {
        httpConfig.removeMember(
          (com.cisco.pdm.pdmdata.config.StaticRoute)view.accessTable.cellValue(selectedIndex, COL_INTERFACE));
        view.accessTable.removeRow(selectedIndex);
      }//if--editing: the old entry is removed before the edited one is inserted
    String thisInterface = "";
    com.cisco.pdm.pdmdata.IpAddress hostIp = new com.cisco.pdm.pdmdata.IpAddress();
    // The bound includes getRowCount() itself, which is re-read on each pass, so when no earlier
    // row matches, the slot after the last row is reached and used.
    for(i = 0; i <= view.accessTable.getRowCount(); i++)
      {
        if (i == view.accessTable.getRowCount())
          {
            insertRow(i, entry);
            return;  //i.e. reached the end of the list
          }
        else
          {
            thisInterface = view.accessTable.getCellText(i, COL_INTERFACE);
            if (thisInterface == null)
              {
                insertRow(i, entry);
                return;
              }//if--no interface in this row
            hostIp = new com.cisco.pdm.pdmdata.IpAddress(view.accessTable.getCellText(i, COL_IP_ADDRESS));
          }//else--greater row number to be found
        if (thisInterface.equals(entry.getNextHop()))
          {
            if (hostIp.isLess(
              new com.cisco.pdm.pdmdata.IpAddress(entry.getAddress())))
              {
                insertRow(i, entry);
                return;
              }//if--address in this row compares less than the entry's address
            else if (i + 1 == view.accessTable.getRowCount())
              {
                insertRow(i + 1, entry);
                return;
              }//else if--at the end of list
            else
              {
                if (!entry.getNextHop().equals(view.accessTable.getCellText(i + 1, COL_INTERFACE)))
                  {
                    insertRow(i + 1, entry);
                    return;
                  }//if--next entry doesn't match
              }//else--not at the end of the list
          }//if--same interface
      }//for--each row in the table
  }//saveRows()


  public void updateButtons()
  {
    // Edit and delete are enabled only when the table has rows and one of them is selected.
    if (view.accessTable.getRowCount() == 0)
      {
        view.deleteButton.setEnabled(false);
        view.editButton.setEnabled(false);
      }//if
    else
      {
        if (view.accessTable.getSelectedRow() != -1)
          {
            view.deleteButton.setEnabled(true);
            view.editButton.setEnabled(true);
          }//if
        else
          {
            view.deleteButton.setEnabled(false);
            view.editButton.setEnabled(false);
          }//else
      }//else
  }//updateButtons()


  /**
   * Offers to re-enable an unchecked enable box (an answer of 0 checks it again) and derives the
   * port. The port is validated only when it differs from the config's current port. Returns false
   * when the port is rejected or the user declines the port change, and true otherwise.
   */
  public boolean isBusy()
  {
    if (view.httpEnableBox.getState() == false)
      {
        int res = FrameDialog.showLevelMessage(view, "HTTP Server Settings",
          MessageStrings.disableHttpAccessMessage, 1);
        if (res == 0)
          {
            view.httpEnableBox.setState(true);
          }//if
      }//if--the checkbox is disabled
    // A blank field means 443; otherwise getIntValue parses the text, so "8080" gives 8080.
    if (view.portField.getText().trim().equals(""))
      port = 443;
    else
      port = view.portField.getIntValue();
    if (AppContext.getDevice().getReferences().getFailover().getPort() != port)
      {
        // Ports outside 1 to 65535 are refused, and the field is focused with its text selected
        // for correction.
        if (port < 1 || port > 65535)
          {
            PromptDialog.displayMessage(view,
              "HTTP Server Port must be a number between 1 and 65535.", 2);
            view.portField.requestFocusInWindow();
            view.portField.selectAll();
            return false;
          }//if
        // When the new port equals the port of getLoggingConfig(), any table entry whose interface
        // has isWebvpnEnabled() set blocks the change with a message.
        if (port == AppContext.getDevice().getLoggingConfig().getPort())
          {
          	for (int i = 0; i < view.accessTable.getRowCount(); ++i)
          	{
          		String interfaceName = ((com.cisco.pdm.pdmdata.config.StaticRoute) view.accessTable.cellValue(i, COL_INTERFACE))
          			                       .getNextHop();
          		if (AppContext.getDevice().findInterfaceByNameliteral(interfaceName).isWebvpnEnabled())
          		{
          			PromptDialog.displayMessage(view, "WebVPN and Device Manager will not enable on interface " + interfaceName
          					                                + " at the same " + "time unless configured to use different ports",
          				2);
          			return false;
          		}
          	}
          }
        int resp = FrameDialog.showLevelMessage(view, "HTTP Server Port Settings",
          disconnectWarning, 1);
        // An answer of 0 to the disconnect warning restores the field to the configured port and
        // rejects the change.
        if (resp == 0)
          {
            port = AppContext.getDevice().getReferences().getFailover().getPort();
            view.portField.setText("" + port);
            view.portField.requestFocusInWindow();
            return false;
          }//if
      }//if
    return true;
  }//isBusy()


  public void reset()
  {
    // Copies the checkbox state, and the port stored by isBusy, into the config.
    AppContext.getDevice().getReferences().getFailover().setEnabled(view.httpEnableBox.getState());
    AppContext.getDevice().getReferences().getFailover().setPort(port);
  }//reset()


  public void actionPerformed(ActionEvent evt)
  {
    Object source = evt.getSource();
    if (source == view.addButton)
      {
        onAddClicked(evt);
      }
    else if (source == view.editButton)
      {
        onEditClicked(evt);
      }
    else if (source == view.deleteButton)
      {
        onDeleteClicked(evt);
      }//if
  }//actionPerformed()


  private void onAddClicked(ActionEvent evt)
  {
    openEditor(0);
  }//onAddClicked()


  private void onEditClicked(ActionEvent evt)
  {
    // Edit needs a selected row whose first column holds text.
    if (view.accessTable.getSelectedRow() >= 0 &&
      view.accessTable.getCellText(view.accessTable.getSelectedRow(), 0) != null)
      {
        openEditor(1);
      }//if--a row with data is selected
  }//onEditClicked()


  private void onDeleteClicked(ActionEvent evt)
  {
    if (view.accessTable.getSelectedRow() >= 0 &&
      view.accessTable.getCellText(view.accessTable.getSelectedRow(), 0) != null)
      {
        int answer = FrameDialog.showLevelMessage(view,
          FirewallUtils.getProductName() + " Connection", MessageStrings.deleteHttpEntryMessage,
          1);
        // Only a confirmed answer removes the entry and enables the primary button.
        if (answer == FrameDialog.RESULT_OK)
          {
            removeSelected();
            getPrimaryButton().setEnabled(true);
          }//if
      }//if--we are on a valid item
  }//onDeleteClicked()


  private void openEditor(int mode)
  {

    // The editor and its panel are built on first use and reused for every later add or edit.
    if (editor == null)
      {
        editModel = new InterfaceAddressPanel3();
        editor = new HttpEntryHandler(editModel);
      }//if

    com.cisco.pdm.pdmdata.config.StaticRoute entry = null;  //may be a new entry

    String title;
    if (mode == 1)
      {
        title = "Edit Http Configuration";
        int i = view.accessTable.getSelectedRow();
        entry = (com.cisco.pdm.pdmdata.config.StaticRoute)view.accessTable.cellValue(i, COL_INTERFACE);
      }
    else
      {
        title = "Add Http Configuration";
      }//else--an add operation
    // For an add, entry stays null; for an edit, it is the object stored in the selected row.
    editor.showEntry(entry);
    int ans = FrameDialog.showDefaultDialogNoParentNoHelp(title, editModel, editor);
    // Rows change only when the dialog returns 1 and the editor reports a change. saveRows then
    // chooses between add and edit from editor.getMode(), not from the mode passed here.
    if (ans == 1 && editor.isChanged())
      {
        saveRows();
        getPrimaryButton().setEnabled(true);
      }//if
  }//openEditor()


  public void itemStateChanged(ItemEvent evt)
  {
    // A table selection change refreshes the edit and delete buttons, and toggling the enable box
    // enables the primary button through onRedirectChanged.
    Object source = evt.getSource();
    if (source == view.accessTable)
      {
        updateButtons();
      }//if
    if (source == view.httpEnableBox)
      {
        onRedirectChanged(evt);
      }//if
  }//itemStateChanged()


  void onRedirectChanged(ItemEvent evt)
  {
    getPrimaryButton().setEnabled(true);
  }//onRedirectChanged()

}//class HttpSettingsPanel3

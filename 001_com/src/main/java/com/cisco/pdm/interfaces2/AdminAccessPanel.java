/*
 * Wizard step that edits which hosts or networks may reach the device over HTTP, SSH or Telnet,
 * along with the HTTP-server and history-metrics switches. enter loads the switches and the table
 * from the shared services object, and the table is then the working copy changed through the add,
 * edit and delete dialogs. apply writes it back in two passes: it removes stored rules that are no
 * longer in the table, then adds table rows missing from their protocol's collection. validate
 * runs before the page is left and asks for confirmation when the new settings would end the
 * current HTTPS session. getSummary describes the stored rules, and reset restores the collections
 * from the cached copy.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class AdminAccessPanel extends WizardPage implements ListSelectionListener, ActionListener
{
  private AdminAccessPage  form;
  /**
   * The mode values match the literals 0 and 1 that actionPerformed passes to editEntry, and the
   * index values match what protocolIndex returns.
   */
  private static final int ADD_MODE   = 0;
  private static final int EDIT_MODE  = 1;
  private static final int HTTP_INDEX = 0;
  private static final int SSH_INDEX = 1;
  private static final int TELNET_INDEX = 2;

  /**
   * Holds the working rows shown in hostsTable; apply reads them back through getRows, so nothing
   * reaches the stored collections until apply runs.
   */
  private ManagementAccessTableModel tableModel = new ManagementAccessTableModel();

  public AdminAccessPanel(String title, ManagerApplet parent)
  {
    // The base class keeps the form in panel, and the cast below recovers its concrete type.
    super(new AdminAccessPage(), title, parent);
    this.form = ((AdminAccessPage)this.panel);
    this.form.setPage(this);
    bindListeners();
  }

  private void bindListeners()
  {
    this.form.addButton.addActionListener(this);
    this.form.editButton.addActionListener(this);
    this.form.deleteButton.addActionListener(this);
    this.form.hostsTable.addActionListener(this);
    // The selection listener keeps Edit and Delete enabled only while a row is selected.
    this.form.hostsTable.getSelectionModel().addListSelectionListener(this);
    this.form.hostsTable.setModel(this.tableModel);
  }

  @Override
  public boolean isNavigable()
  {
    // The step is skipped when admin access is fixed.
    return !this.services.isAdminAccessFixed();
  }

  @Override
  public void enter() {
    super.enter();
    this.form.httpEnableCheckBox.setSelected(this.services.getFirewall().isHttpServerEnabled());

    this.form.historyMetricsCheckBox.setSelected(this.services.isHistoryEnabled());
    this.tableModel.loadAccess(this.services);
    // Selecting the first row fires valueChanged, which enables Edit and Delete; with an empty
    // table the buttons keep their current state.
    if (this.form.hostsTable.getRowCount() > 0)
    {
      this.form.hostsTable.selectRow(0);
    }
    this.form.addButton.requestFocus();
  }

  @Override
  public void reset()
  {
    // Copying the item collections back from cacheServices undoes what apply wrote into them.
    this.services.copyItemCollections(this.cacheServices);
  }

  @Override
  public void apply()
  {
    this.services.getFirewall().setHttpServerEnabled(this.form.httpEnableCheckBox.isSelected());

    this.services.setHistoryEnabled(this.form.historyMetricsCheckBox.isSelected());
    Vector newMgmtAccesses = this.tableModel.getRows();

    removeMatchingEntries(this.services.getTelnetAccess(), "telnet", newMgmtAccesses);
    removeMatchingEntries(this.services.getSshAccess(), "ssh", newMgmtAccesses);
    removeMatchingEntries(this.services.getHttpAccess(), "http", newMgmtAccesses);

    int rowCount = this.form.hostsTable.getRowCount();
    // Each row goes to the collection of its own protocol. The containsObject check stops a rule
    // that survived the removal pass from being added a second time.
    for (int row = 0; row < rowCount; row++)
    {
      MgmtAccessRule mgmt = (MgmtAccessRule)this.form.hostsTable.getRowModel().getRowAt(row);
      int protocol = protocolIndex(mgmt);
      KeyedCollection list = serviceForIndex(protocol);
      if (!list.containsObject(mgmt))
        list.addEntry(mgmt);
    }
  }

  @Override
  public String getSummary()
  {
    // Reads the stored collections rather than the table, so the summary shows the state after
    // apply.
    StringBuffer description = new StringBuffer();

    Enumeration httpEnum = this.services.getHttpAccess().getValueEnumeration();

    while (httpEnum.hasMoreElements()) {
      MgmtAccessRule item = (MgmtAccessRule)httpEnum.nextElement();

      description.append("\n    HTTPS/ASDM access for " + item.getIpString().toString() + " through " + item.getInterfaceName());
    }

    Enumeration sshEnum = this.services.getSshAccess().getValueEnumeration();

    while (sshEnum.hasMoreElements())
    {
      MgmtAccessRule item = (MgmtAccessRule)sshEnum.nextElement();

      description.append("\n    SSH access for " + item.getIpString().toString() + " through " + item.getInterfaceName());
    }

    Enumeration telnetEnum = this.services.getTelnetAccess().getValueEnumeration();

    while (telnetEnum.hasMoreElements())
    {
      MgmtAccessRule item = (MgmtAccessRule)telnetEnum.nextElement();

      description.append("\n    Telnet access for " + item.getIpString().toString() + " through " + item.getInterfaceName());
    }

    // An empty buffer means none of the three collections holds a rule.
    if (description.toString().equals("")) {
      return "\nAdministrative access to the device: None";
    }
    return "\nAdministrative access to the device:" + description.toString();
  }

  private static void removeMatchingEntries(KeyedCollection config, String protocol, Vector newMgmtAccesses)
  {
    // Rules are collected first and removed afterwards, so the collection is not changed while its
    // enumeration is being walked. Only rules whose type equals protocol are candidates.
    Vector toRemove = new Vector();
    Enumeration elements = config.getValueEnumeration();
    while (elements.hasMoreElements()) {
      MgmtAccessRule mgmt = (MgmtAccessRule)elements.nextElement();
      if ((mgmt.getType().equals(protocol)) && (!newMgmtAccesses.contains(mgmt)))
      {
        toRemove.addElement(mgmt);
      }
    }
    for (int i = 0; i < toRemove.size(); i++)
      config.removeObject((ConfigObject)toRemove.elementAt(i));
  }

  // Asks before finishing with settings that would end the current HTTPS session.
  @Override
  public boolean validate()
  {
    // Without a primary there is nothing to check, and the page passes.
    if (!this.services.hasPrimary())
    {
      return true;
    }
    FirewallInterface firstIf = null;
    if (this.services.getFirewall().isTransparentMode())
    {
      // In transparent mode the check goes on only when the management IP matches the target
      // address.
      if (!this.services.matchesTargetAddress(this.services.getManagementIp()))
      {
        return true;
      }
    }
    else
    {
      // In routed mode the check goes on only for an existing, enabled, named primary interface
      // whose primary IP is not foreign; any other case passes.
      firstIf = this.services.findPrimaryInterface();

      if ((firstIf == null) || (!firstIf.isEnabled()) || (firstIf.isUnnamed()) || (this.services.isForeignAddress(firstIf.getPrimaryIp().toString())))
      {
        return true;
      }

    }

    boolean orgState = this.services.getFirewall().isHttpServerEnabled();
    boolean newState = this.form.httpEnableCheckBox.isSelected();
    // Warns only when the HTTP server is being switched from on to off and isHttpServerInUse
    // holds. A RESULT_CANCEL answer keeps the user on the page.
    if ((!newState) && (newState != orgState) && (this.services.isHttpServerInUse()) && (FrameDialog.showOptionDialog(this.form, "HTTP Server Setting", ValidationMessages.disableHttpServerWarning, 1, "Yes", "No", null, null, null) == FrameDialog.RESULT_CANCEL))
    {
      return false;
    }

    // With the server off, the check for HTTP access entries below does not apply.
    if (!newState) {
      return true;
    }

    boolean displayPopup = false;
    String message = null;
    if (this.services.getFirewall().isTransparentMode())
    {
      // Transparent mode needs any http row in the table.
      boolean httpNotConfigure = !hasHttpEntry();

      if (httpNotConfigure)
      {
        displayPopup = true;

        message = 
          "No host or network is configured to be allowed access to " + 
          AsdmDeviceUtils.getFirewallType() + " using " + 
          "HTTPS/" + 
          AsdmDeviceUtils.getProductName() + 
          ".  This will cause this " + 
          AsdmDeviceUtils.getProductName() + " session to be invalidated after" + 
          " clicking Finish.\n" + "Do you want to continue?";
      }
    }
    else
    {
      // firstIf is non-null here because the routed branch above returns on null. An http row is
      // needed on that interface's name.
      boolean httpNotConfigureOnThisOutsideInterface = !hasHttpEntryOn(firstIf.getNameIf());

      if (httpNotConfigureOnThisOutsideInterface)
      {
        displayPopup = true;

        FirewallInterface outsideInterface = this.services.getOutsideInterface();
        // The message falls back to an empty name when there is no outside interface.
        String outsideIf = outsideInterface == null ? "" : outsideInterface.getNameIf();

        message = 
          "No host or network on " + 
          outsideIf + " interface is configured to be allowed access to " + 
          AsdmDeviceUtils.getFirewallType() + 
          " using HTTPS/" + 
          AsdmDeviceUtils.getProductName() + 
          ".  This will cause this " + 
          AsdmDeviceUtils.getProductName() + " session to be invalidated" + 
          " after clicking Finish.\n" + "Do you want to continue?";
      }
    }

    if ((displayPopup) && (FrameDialog.showOptionDialog(this.form, 
      "HTTPS/" + AsdmDeviceUtils.getProductName() + " Access", message, 1, 
      "Yes", "No", null, null, null) == FrameDialog.RESULT_CANCEL))
    {
      return false;
    }
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    // The Add button opens the dialog in mode 0; the Edit button or an action on the table opens
    // it in mode 1.
    if (source == this.form.addButton)
      editEntry(0);
    else if ((source == this.form.editButton) || (source == this.form.hostsTable))
      editEntry(1);
    else if (source == this.form.deleteButton)
      deleteEntry();
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    updateButtons();
  }

  private void updateButtons() {
    // -1 means that no row is selected.
    boolean sel = this.form.hostsTable.getSelectedRow() != -1;
    this.form.deleteButton.setEnabled(sel);
    this.form.editButton.setEnabled(sel);
  }

  private void editEntry(int requestedMode)
  {
    String title = (requestedMode == 1 ? "Edit" : "Add") + " Administrative Access Entry";
    boolean atLeastOneNamed = false;
    // A rule needs an interface, so the dialog is refused unless at least one active interface is
    // named.
    Vector allInterfaces = this.services.getActiveInterfaces();
    for (int i = 0; i < allInterfaces.size(); i++)
    {
      if (!((FirewallInterface)allInterfaces.elementAt(i)).isUnnamed())
      {
        atLeastOneNamed = true;
        break;
      }
    }
    if (!atLeastOneNamed)
    {
      String noInterfaceText = 
        "Unable to add or edit an administrative session host or network because no interface is configured.  \nUse the Back button to go to the Interface Configuration step and add the interfaces on which administrative session hosts or networks reside.";

      FrameDialog.showOptionDialog(this.form, 
        title, noInterfaceText, 2, 
        "OK", null, null, 
        null, null);

      return;
    }

    // The second argument is true only in edit mode.
    AdminSessionPage accessForm = new AdminSessionPage(this, requestedMode == 1);MgmtAccessRule accessEntry = null;
    int selectedRowNumber = -1;
    if (requestedMode == 1)
    {
      // Edit mode works on the selected row.
      selectedRowNumber = this.form.hostsTable.getSelectedRow();
      accessEntry = (MgmtAccessRule)this.form.hostsTable.getRowModel().getRowAt(selectedRowNumber);

    }
    else
    {
      // Add mode appends the rule: the insert index equals the current row count.
      selectedRowNumber = this.form.hostsTable.getRowCount();
    }

    accessForm.populate(accessEntry);
    // The table changes only when the dialog returns OK and reports changes.
    if ((FrameDialog.showDialog(this.form, title, accessForm.getPanel(), accessForm) == FrameDialog.RESULT_OK) && (accessForm.hasChanges()))
    {
      MgmtAccessRule newAccessEntry = accessForm.takePending();

      if (requestedMode == 0)
      {
        this.form.hostsTable.getRowModel().insertRowAt(selectedRowNumber, newAccessEntry);
      }
      else
      {
        this.form.hostsTable.getRowModel().setRowAt(selectedRowNumber, newAccessEntry);
      }

      // Selecting the added or edited row also refreshes the button state.
      this.form.hostsTable.selectRow(selectedRowNumber);
    }
  }

  private boolean hasHttpEntry()
  {
    int rowCount = this.form.hostsTable.getRowCount();

    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
    {
      MgmtAccessRule item = (MgmtAccessRule)this.form.hostsTable.getRowModel().getRowAt(rowIndex);

      if (item.getType().equals("http"))
      {
        return true;
      }
    }

    return false;
  }

  private boolean hasHttpEntryOn(String interfaceName)
  {
    // A null name is rejected and not treated as no match.
    if (interfaceName == null)
    {
      throw new IllegalArgumentException();
    }

    int rowCount = this.form.hostsTable.getRowCount();

    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
    {
      MgmtAccessRule item = (MgmtAccessRule)this.form.hostsTable.getRowModel().getRowAt(rowIndex);

      if ((item.getType().equals("http")) && 
        (item.getInterfaceName().equals(interfaceName)))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Maps a rule type to 0 for http, 1 for ssh and 2 for telnet; any other type, or a null rule,
   * throws.
   */
  private static int protocolIndex(MgmtAccessRule item)
  {
    if (item == null)
    {
      throw new IllegalArgumentException();
    }

    String type = item.getType();

    if (type.equals("http"))
    {
      return 0;
    }
    if (type.equals("ssh"))
    {
      return 1;
    }
    if (type.equals("telnet"))
    {
      return 2;
    }

    throw new IllegalArgumentException();
  }

  /**
   * Inverse of protocolIndex; an index outside 0 to 2 throws.
   */
  private static KeyedCollection serviceForIndex(int protocol)
  {
    switch (protocol)
    {
    case 0:
      return services.getHttpAccess();
    case 1:
      return services.getSshAccess();
    case 2:
      return services.getTelnetAccess();
    }

    throw new IllegalArgumentException();
  }

  /**
   * Checks the working table rows, not the stored collections, and requires all four values to
   * match.
   */
  boolean hasMatchingEntry(String service, String interfaceName, IpAddress address, NetworkMask mask)
  {
    if ((service == null) || (address == null) || (mask == null) || (interfaceName == null))
    {
      throw new IllegalArgumentException("Undefined arguments");
    }

    // The service is matched by substring after lowercasing, in the order http, ssh, telnet. For
    // example, "HTTPS/Device" becomes http and "SSH" becomes ssh.
    String serviceLower = service.toLowerCase();
    String accessEntryType;
    if (serviceLower.indexOf("http") >= 0)
    {
      accessEntryType = "http";
    }
    else
    {
      if (serviceLower.indexOf("ssh") >= 0)
        accessEntryType = "ssh";
      else {
        if (serviceLower.indexOf("telnet") >= 0) {
          accessEntryType = "telnet";
        }
        else
        {
          throw new IllegalArgumentException("Wrong type");
        }

      }

    }

    int rowCount = this.form.hostsTable.getRowCount();
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
    {
      MgmtAccessRule item = (MgmtAccessRule)this.form.hostsTable.getRowModel().getRowAt(rowIndex);

      if ((accessEntryType.equals(item.getType())) && (interfaceName.equals(item.getInterfaceName())) && (address.hasText(item.getIpString())) && (mask.hasText(item.getNetmaskString())))
      {
        return true;
      }

    }

    return false;
  }

  private void deleteEntry()
  {
    // Assumes a row is selected, which holds for the Delete button because it is enabled only with
    // a selection.
    int selectedRow = this.form.hostsTable.getSelectedRow();

    this.form.hostsTable.getRowModel().removeRowAt(selectedRow);
    if (this.form.hostsTable.getRowCount() > 0)
    {
      // Example: with 3 rows, deleting row 2 leaves 2; since 3 > 2, row 1 is selected. Otherwise
      // the same index now holds the following row.
      if (selectedRow + 1 > this.form.hostsTable.getRowCount())
        this.form.hostsTable.selectRow(selectedRow - 1);
      else
        this.form.hostsTable.selectRow(selectedRow);
    }
    else
    {
      // With the table empty nothing is selected, so Edit and Delete become disabled.
      updateButtons();
    }
  }
}

/*
 * Wizard step that lists the hosts or networks, each an IP address and a subnet mask, allowed by
 * the appliance's permit entries. onShow rebuilds the table from the stored permit entries, or
 * from the HTTP access rules when none are stored. apply adds each table row that is not already
 * stored and leaves other stored entries in place. validate requires at least one row. Only the
 * Add button is shown, because bindListeners hides and disables Edit and Delete.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class IpsAllowedHostsPanel extends WizardPage
  implements ActionListener, ListSelectionListener
{
  private IpsAllowedHostsForm form;
  /**
   * Column headings for the address and the mask.
   */
  static final String[] COLUMN_NAMES = { "IP Address", "Subnet Mask" };

  private IpsAllowedHostsTableModel tableModel = new IpsAllowedHostsTableModel();

  public IpsAllowedHostsPanel(String wizardPageName, ManagerApplet parent)
  {
    super(new IpsAllowedHostsForm(), wizardPageName, parent);
    this.form = ((IpsAllowedHostsForm)this.panel);
    this.form.setController(this);
    bindListeners();
  }

  private void bindListeners()
  {
    this.form.addButton.addActionListener(this);
    this.form.editButton.addActionListener(this);
    this.form.deleteButton.addActionListener(this);
    this.form.deleteButton.setEnabled(false);
    this.form.deleteButton.setVisible(false);
    this.form.editButton.setEnabled(false);
    this.form.editButton.setVisible(false);
    this.form.hostsTable.addActionListener(this);
    this.form.hostsTable.setModel(this.tableModel);
  }

  @Override
  public String getSummary() {
    return null;
  }

  @Override
  public void enter()
  {
    super.enter();
    onShow();
  }

  @Override
  public void onShow()
  {
    super.enter();
    ApplianceConfig settings = this.services.getCommandSet();
    // Clearing first keeps repeated showings from duplicating rows.
    this.form.hostsTable.getRowModel().removeAllRows();
    ModelList entries = settings.getPermitEntries();
    // Without stored permit entries, start from the hosts allowed HTTP access.
    if (entries.getEntryCount() == 0)
    {
      Enumeration httpEnum = this.services.getHttpAccess().getValueEnumeration();
      while (httpEnum.hasMoreElements())
      {
        MgmtAccessRule rule = (MgmtAccessRule)httpEnum.nextElement();
        ApplianceConfig.HostPermitEntry permitEntry = new ApplianceConfig.HostPermitEntry(rule.getIpString(), rule.getNetmaskString());

        if (!this.form.hostsTable.getRowModel().getRowList().contains(permitEntry))
        {
          int index = this.form.hostsTable.getRowCount();

          this.form.hostsTable.getRowModel().insertRowAt(index, permitEntry);
        }
      }
    }
    else
    {
      // Stored entries are copied as they are, with no merge from the HTTP rules.
      this.form.hostsTable.getRowModel().addRows(entries.elements());
    }
  }

  @Override
  public void apply()
  {
    ApplianceConfig settings = this.services.getCommandSet();
    ModelList entries = settings.getPermitEntries();

    // Each row is searched linearly in the stored list by equals and added only when no match is
    // found.
    int i = 0; for (int n = this.form.hostsTable.getRowModel().getRowCount(); i < n; i++)
    {
      ApplianceConfig.HostPermitEntry entry = (ApplianceConfig.HostPermitEntry)this.form.hostsTable.getRowModel().getRowAt(i);
      Enumeration e = entries.elements();

      boolean containsNewEntry = false;

      while ((e.hasMoreElements()) && (!containsNewEntry))
      {
        Object oldEntry = e.nextElement();

        if (entry.equals(oldEntry))
        {
          containsNewEntry = true;
        }
      }

      if (!containsNewEntry)
      {
        entries.addEntry(entry);
      }
    }
  }

  @Override
  public boolean validate()
  {
    // An empty table blocks leaving the step, and focus moves to the table.
    if (this.form.hostsTable.getRowCount() == 0)
    {
      MessageDialogs.showErrorAndFocus(this.form, this.form.hostsTable, 
        "At least one allowed host entry must be specified.");

      return false;
    }

    return true;
  }

  private void editEntry(Mode requestedMode)
  {
    String title = (requestedMode == Mode.EDIT ? "Edit" : "Add") + " IPS Allowed Host/Network Entry";
    NetworkEntryController form = new NetworkEntryController(this, Mode.EDIT);
    ApplianceConfig.HostPermitEntry entry = null;
    int rowNumber = -1;

    // Edit mode works on the selected row; Add mode appends at the index equal to the row count.
    if (requestedMode == Mode.EDIT)
    {
      rowNumber = this.form.hostsTable.getSelectedRow();
      entry = (ApplianceConfig.HostPermitEntry)this.form.hostsTable.getRowModel().getRowAt(rowNumber);
    }
    else
    {
      rowNumber = this.form.hostsTable.getRowCount();
    }

    form.loadEntry(entry);
    // The table changes only when the dialog returns OK and reports a modification.
    if ((FrameDialog.showDialog(this.form, title, form.getDialog(), form) == FrameDialog.RESULT_OK) && (form.isModified()))
    {
      ApplianceConfig.HostPermitEntry newItem = form.takeResultEntry();

      if (requestedMode == Mode.ADD)
      {
        this.form.hostsTable.getRowModel().insertRowAt(rowNumber, newItem);
      }
      else
      {
        this.form.hostsTable.getRowModel().setRowAt(rowNumber, newItem);
      }

      this.form.hostsTable.selectRow(rowNumber);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == this.form.addButton)
      editEntry(Mode.ADD);
    else if ((source == this.form.editButton) || (source == this.form.hostsTable))
      editEntry(Mode.EDIT);
    else if (source == this.form.deleteButton)
      deleteEntry();
  }

  private void deleteEntry() {
    int selectedRow = this.form.hostsTable.getSelectedRow();

    this.form.hostsTable.getRowModel().removeRowAt(selectedRow);
    if (this.form.hostsTable.getRowCount() > 0)
    {
      // Deleting the last row selects the one before it; otherwise the same index now holds the
      // next row.
      if (selectedRow + 1 > this.form.hostsTable.getRowCount())
        this.form.hostsTable.selectRow(selectedRow - 1);
      else
        this.form.hostsTable.selectRow(selectedRow);
    }
    else {
      updateButtons();
    }
  }
  private void updateButtons() { boolean sel = this.form.hostsTable.getSelectedRow() != -1;
    this.form.deleteButton.setEnabled(sel);
    this.form.editButton.setEnabled(sel);
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    updateButtons();
  }

  /**
   * Matching relies on HostPermitEntry equality against the working rows; a null entry is
   * rejected.
   */
  public boolean containsEntry(ApplianceConfig.HostPermitEntry permitEntry)
  {
    if (permitEntry == null)
    {
      throw new IllegalArgumentException("Undefined arguments");
    }

    return this.form.hostsTable.getRowModel().getRowList().contains(permitEntry);
  }

  @Override
  public boolean isNavigable()
  {
    // Shown only when the firewall reports support for feature code 177.
    return this.services.getFirewall().supportsFeature(177);
  }

  /**
   * Selects the Add or the Edit path in editEntry.
   */
  protected static enum Mode
  {
    ADD, 

    EDIT;
  }
}

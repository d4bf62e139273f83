/*
 * Manages DNS server groups in a create, edit and delete table inherited from CrudPanel, plus a
 * second table of device interface names whose DNS lookup state is switched with enable and
 * disable buttons. The panel itself listens to both tables and both buttons. valueChanged and
 * actionPerformed handle events from the lookup table and its buttons here and pass every other
 * event to the superclass. prepare refills the interface table from the device each time and
 * selects its first row.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.m.table.CrudPanel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

public class DnsServerPanel extends CrudPanel
{
  private DnsPanel view;

  public DnsServerPanel(BasePanel2 parent)
  {
    super(parent, new DnsPanel());
    // Widths for the five columns of the server-group table.
    table.setColumnWidths(new int[] {80, 140, 50, 50, 80});

    view = (DnsPanel) container;

    // add custom specifics
    view.dnsLookupTable.setModel(new InterfaceTableModel());
    // This panel is the listener for both tables, so valueChanged and actionPerformed compare
    // event sources to tell which table an event came from.
    view.dnsLookupTable.getSelectionModel().addListSelectionListener(this);
    view.dnsLookupTable.addActionListener(this);
    view.enableLookupButton.addActionListener(this);
    view.disableLookupButton.addActionListener(this);

  }

  protected DataTableModel createTemplate()
  {
    return new DnsServerTableModel();
  }

  /**
   * Returns the DNS config's default-domain collection; createOptions hands this same collection
   * to the group editor.
   */
  protected HashCollection getConfig()
  {
    return AppContext.getDevice().getReferences().getDnsConfig().getDefaultDomain();
  }

  protected EntryEditorControl createOptions()
  {
    return new DnsServerGroupEditor(getConfig());
  }

  public void prepare()
  {
    super.prepare();
    // Rebuilt on every prepare from a fresh copy of the device interfaces; each row is an
    // interface's nameif string.
    Interface[] inter = AppContext.getDevice().copyInterfaces();
    Vector interfaceNames = new Vector();
    for (int i = 0; i < inter.length; i++)
    {
      interfaceNames.addElement(inter[i].getNameIf());
    }
    view.dnsLookupTable.getDMModel().setRows(interfaceNames);
    // Selects the first row only when the device has interfaces; with none, the table stays
    // unselected.
    if (view.dnsLookupTable.getRowCount() > 0)
    {
      view.dnsLookupTable.selectRow(0);
    }
  }

  public void valueChanged(ListSelectionEvent le)
  {
    if (le.getSource() == view.dnsLookupTable.getSelectionModel())
    {
      updateToggleButtons();
    }
    else
    {
      super.valueChanged(le);
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    Object source = ae.getSource();
    // && binds before ||, so each test reads (table action and that button enabled) or a click on
    // the button. Both branches call the same toggle, which reads the current state itself.
    if (source == view.dnsLookupTable && view.enableLookupButton.isEnabled()
        || source == view.enableLookupButton)
    {
      toggleSelectedDns();
    }
    else if (source == view.dnsLookupTable && view.disableLookupButton.
             isEnabled()
             || source == view.disableLookupButton)
    {
      toggleSelectedDns();
    }
    else
    {
      super.actionPerformed(ae);
    }
  }

  protected void updateButtons()
  {
    super.updateButtons();
    // After the superclass sets the buttons, delete is turned off whenever the selected group is
    // named DefaultDNS.
    int dnsIndex = table.getSelectedRow();
    if (dnsIndex != -1)
    {
      DnsServerGroup dns = (DnsServerGroup) table.getDMModel().
          getRow(dnsIndex);
      deleteButton.setEnabled(!"DefaultDNS".equals(dns.getGroupName()));
    }
  }

  private void updateToggleButtons()
  {
    int dnsIndex = view.dnsLookupTable.getSelectedRow();
    if (-1 == dnsIndex)
    {
      view.enableLookupButton.setEnabled(false);
      view.disableLookupButton.setEnabled(false);
    }
    else
    {
      // For a selected row, exactly one button is enabled. If the row is found in the
      // domain-lookup collection, disable is on and enable is off; if it is not found, the
      // reverse.
      boolean enabled = AppContext.getDevice().getReferences().getDnsConfig().getDomainLookup().
          contains(view.dnsLookupTable.getDMModel().getRow(dnsIndex)) ? true : false;
      view.enableLookupButton.setEnabled(!enabled);
      view.disableLookupButton.setEnabled(enabled);
    }
  }

  private void toggleSelectedDns()
  {
    int dnsIndex = view.dnsLookupTable.getSelectedRow();
    boolean enabled = AppContext.getDevice().getReferences().getDnsConfig().getDomainLookup().
        contains(view.dnsLookupTable.getDMModel().
                     getRow(dnsIndex)) ? true : false;
    // Stores the negated state as a Boolean in the selected row, refreshes the toggle buttons,
    // then enables the primary button.
    view.dnsLookupTable.getDMModel().setRow(dnsIndex,
        new Boolean(!enabled));
    updateToggleButtons();
    getPrimaryButton().setEnabled(true);
  }
}

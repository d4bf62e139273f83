/*
 * Drives a wizard step that assigns switch ports to up to three interfaces (outside, inside and a
 * home/business one), each with an available table and an allocated table. On entry, onShow fills
 * the tables from the firewall's switch-port list and titles each section with its VLAN. Add and
 * remove buttons then move the selected row between a pair of tables, and updateButtons sets each
 * button's enabled state from its source table's selection. apply compares each allocated table
 * with the ports the firewall already lists for that VLAN and passes added and removed ports to
 * addChannel. The inside section takes part only when not in startup mode and with auto-refresh
 * on, a test repeated in onShow, apply and getSummary.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ModuleList;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.dnd.EnhancedTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final public class
SwitchPortsPage
extends WizardPage
implements ItemListener, ActionListener, ListSelectionListener
{
  /**
   * The page's panel, cast back from the one handed to the superclass; every handler reaches the
   * tables and buttons through it.
   */
  private SwitchPortAllocationPanel form;

  public
  SwitchPortsPage(String pageName, ManagerApplet applet)
  {
    // The panel is created inline for super and then recovered from this.panel, so form points at
    // the same instance the base page holds.
    super(new SwitchPortAllocationPanel(), pageName, applet);
    form = (SwitchPortAllocationPanel) this.panel;
    form.setPage(this);
    addListeners();
  }

  private void
  addListeners()
  {
    // This page is the single listener for all six buttons and all six table selection models;
    // actionPerformed and valueChanged tell the sources apart.
    form.outsideAddButton.addActionListener(this);
    form.insideAddButton.addActionListener(this);
    form.homeAddButton.addActionListener(this);
    form.outsideRemoveButton.addActionListener(this);
    form.insideRemoveButton.addActionListener(this);
    form.homeRemoveButton.addActionListener(this);
    form.outsideAvailablePorts.getSelectionModel().addListSelectionListener(this);
    form.insideAvailablePorts.getSelectionModel().addListSelectionListener(this);
    form.homeAvailablePorts.getSelectionModel().addListSelectionListener(this);
    form.outsideSelectedPorts.getSelectionModel().addListSelectionListener(this);
    form.insideSelectedPorts.getSelectionModel().addListSelectionListener(this);
    form.homeSelectedPorts.getSelectionModel().addListSelectionListener(this);
    // Sorting is turned off so rows keep the order in which they are inserted, since allocatePort
    // and moveBackToAvailable insert at computed indexes.
    form.outsideAvailablePorts.setSortingEnabled(false);
    form.outsideAvailablePorts.setModel(new RowTableModel("Available Ports"));
    form.insideAvailablePorts.setSortingEnabled(false);
    form.insideAvailablePorts.setModel(new RowTableModel("Available Ports"));
    form.homeAvailablePorts.setSortingEnabled(false);
    form.homeAvailablePorts.setModel(new RowTableModel("Available Ports"));
    form.outsideSelectedPorts.setSortingEnabled(false);
    form.outsideSelectedPorts.setModel(new RowTableModel("Allocated Ports"));
    form.homeSelectedPorts.setSortingEnabled(false);
    form.homeSelectedPorts.setModel(new RowTableModel("Allocated Ports"));
    form.insideSelectedPorts.setSortingEnabled(false);
    form.insideSelectedPorts.setModel(new RowTableModel("Allocated Ports"));
  }

  @Override
  public void
  enter()
  {
    // Refills the tables and labels every time the page is entered, not only the first time.
    super.enter();
    onShow();
  }

  @Override
  public void
  onShow()
  {
    super.onShow();

    // This is the same condition that apply and getSummary use for the inside section.
    form.setInsideVisible((!services.isStartupMode() && services.isAutoRefresh()));
    FirewallInterface outsideIf = services.getInternetInterface();
    FirewallInterface insideIf = services.getInsideInterface();
    FirewallInterface dmzIf = services.getBusinessInterface();
    ModuleList modules;

    modules = services.getFirewall().getSwitchPorts();
    // With no switch-port list the tables keep whatever rows they already held, but the titles and
    // buttons are still updated.
    if (modules != null)
    {
      populateTable(modules, outsideIf, form.outsideAvailablePorts, form.outsideSelectedPorts);
      populateTable(modules, dmzIf, form.homeAvailablePorts, form.homeSelectedPorts);
      if (!services.isStartupMode() && services.isAutoRefresh())
        populateTable(modules, insideIf, form.insideAvailablePorts, form.insideSelectedPorts);
    }
    String label = InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 0);
    // Only an interface that exists and has a nonzero VLAN id gets its display name added to the
    // title. Label indexes 0, 1 and 2 stand for outside, inside and home throughout this class.
    if (null == outsideIf || outsideIf.getVlanId() == 0 ) {
    	form.outsideVlanLabel.setText("Switch Ports for " + label + " VLAN");
    }
    else {
    	form.outsideVlanLabel.setText("Switch Ports for " + label + " VLAN (" + outsideIf.getDisplayName() + ")");
    }
    label = InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 1);
    if (null == insideIf || insideIf.getVlanId() == 0 ) {
    	form.insideVlanLabel.setText("Switch Ports for " + label + " VLAN");
    }
    else {
    	form.insideVlanLabel.setText("Switch Ports for " + label + " VLAN (" + insideIf.getDisplayName() + ")");
    }
    label = InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 2);
    if (null == dmzIf || dmzIf.getVlanId() == 0 ) {
    	form.homeVlanLabel.setText("Switch Ports for " + label + " VLAN");
    }
    else {
    	form.homeVlanLabel.setText("Switch Ports for " + label + " VLAN (" + dmzIf.getDisplayName() + ")");
    }
    // Button states are recomputed after the tables have been replaced.
    updateButtons();
  }


  /**
   * Splits the module list into the ports allocated to iface and the rest. Allocated ports are
   * those that findPortsByName returns for the interface's display name, and available ports are
   * every port whose name matches none of them, ignoring case. For example, all = [Ethernet0/0,
   * Ethernet0/1, Ethernet0/2] with matches = [ethernet0/1] gives available = [Ethernet0/0,
   * Ethernet0/2]. With no interface, every port goes to the available table and the allocated
   * table is left alone.
   */
  private static void
  populateTable(ModuleList list, FirewallInterface iface, EnhancedTable availableTable, EnhancedTable allocatedTable)
  {
    Collection all;
    Vector
    matches,
    available;
    SwitchportConfig swCfg1,
    swCfg2;
    int
    j,
    matchesLen;

    all = list.getObjects();
    if (iface != null)
    {
      matches = list.findPortsByName(iface.getDisplayName());
      matchesLen = (matches != null) ? matches.size() : 0;
      available = null;

      // all - matches = available
      for (Iterator iter = all.iterator(); iter.hasNext();)
      {
        swCfg1 = (SwitchportConfig)iter.next();
        // The inner loop breaks on the first name match, so j reaches matchesLen only when the
        // port matched none.
        for (j = 0; j < matchesLen; j++)
        {
          swCfg2 = (SwitchportConfig)matches.get(j);
          if (swCfg1.getPortName().equalsIgnoreCase(swCfg2.getPortName()))
            break;
        }

        if (j == matchesLen)
        {
          // The vector is created lazily. If every port is allocated it stays null, and the
          // available table's existing rows are left in place.
          if (available == null)
            available = new Vector(1);
          available.add(swCfg1);
        }
      }

      if (available != null)
      {
        availableTable.getSortableModel().setRows(available);
      }
      // A null match list likewise leaves the allocated table's rows unchanged.
      if (matches != null)
      {
        allocatedTable.getSortableModel().setRows(matches);
      }
    }
    else
    {
    	availableTable.getSortableModel().loadRows(list.getValueEnumeration());
    }

    // Scrolls to the first row only when the available table has any rows.
    if (availableTable.getSortableModel().getRowCount() > 0)
      availableTable.scrollToRow(0);
  }

  /**
   * An interface is synced only when its allocated table has at least one row. An empty table
   * leaves that VLAN's ports unchanged here.
   */
  @Override
  public void
  apply()
  {
    FirewallInterface outsideIf = null;
    FirewallInterface insideIf = null;
    FirewallInterface dmzIf = null;

    if (form.outsideSelectedPorts.getModel().getRowCount() > 0)
    {
      outsideIf = services.getInternetInterface();
    }
    if (form.insideSelectedPorts.getModel().getRowCount() > 0)
    {
      insideIf = services.getInsideInterface();
    }
    if (form.homeSelectedPorts.getModel().getRowCount() > 0)
    {
      dmzIf = services.getBusinessInterface();
    }

    // Now, sync the interface ports
    if (outsideIf != null)
      syncVlanPorts(outsideIf, form.outsideSelectedPorts);

    if (dmzIf != null)
      syncVlanPorts(dmzIf, form.homeSelectedPorts);

    // Inside ports are written back only under the same startup-mode and auto-refresh test that
    // made the inside section visible.
    if (insideIf != null && !services.isStartupMode() && services.isAutoRefresh())
      syncVlanPorts(insideIf, form.insideSelectedPorts);

  }

  /**
   * Sets every row of the table to the interface's VLAN as its access VLAN and hands each one to
   * addChannel. The initial -1 for i is overwritten by the loop.
   */
  public void
  assignVlanId(FirewallInterface iface, EnhancedTable table)
  {
    int
    i = -1,
    vlanId = iface.getVlanId();
    Vector v = table.getSortableModel().getRows();
    SwitchportConfig xCfg;
    ModuleList modules = services.getFirewall().getSwitchPorts();
    for (i=0; v != null && i < v.size(); i++)
    {
      xCfg = (SwitchportConfig)v.get(i);
      xCfg.setAccessVlan(vlanId);
      modules.addChannel(xCfg);
    }
  }

  /**
   * Reconciles the table's rows with the ports the firewall lists for the interface's VLAN, using
   * equals in both directions. For example, with old = {A, B} and new = {B, C}, C is added to the
   * VLAN and A is taken off it, while B, present in both, only has its shutdown flag cleared.
   * Ports with mode 1 have their access VLAN set, or reset to -1 on removal. Ports in any other
   * mode have the VLAN added to or removed from their list.
   */
  private static void
  syncVlanPorts(FirewallInterface iface, EnhancedTable table)
  {
    SwitchportConfig ddCfg;
    Vector
    newList,
    oldList;
    int
    i,
    j,
    vlanId;
    int
    listLen1,
    listLen2;
    ModuleList modules;

    newList = table.getSortableModel().getRows();

    /* get the existing list */
    modules = services.getFirewall().getSwitchPorts();
    vlanId = iface.getVlanId();
    oldList = modules.findById(vlanId);

    listLen1 = (oldList == null ? 0 : oldList.size());
    listLen2 = (newList == null ? 0 : newList.size());

    // Check the newly allocated ports
    for (j=0; j < listLen2; j++)
    {
      ddCfg = (SwitchportConfig) newList.get(j);

      // Every port in the allocated table is brought out of shutdown and marked modified, whether
      // or not it is new.
      if (ddCfg.isShutdown())
      {
        ddCfg.setShutdown(false);
        ddCfg.setModified();
      }
      // check in existing list
      for (i = 0; i < listLen1; i++)
        if (ddCfg.equals((SwitchportConfig) oldList.get(i)))
          break;

      // i equals listLen1 only when the inner loop found no equal port in the old list.
      if (i == listLen1)
      {
        if(ddCfg.getMode() == 1)
          ddCfg.setAccessVlan(iface.getVlanId());
        else{
          ddCfg.addVlan(iface.getVlanId());
        }
        modules.addChannel(ddCfg);
      }
    }

    // Look for deleted ports
    for (j=0; j < listLen1; j++)
    {
      ddCfg = (SwitchportConfig) oldList.get(j);
      // check in newlist
      for (i = 0; i < listLen2; i++)
        if (ddCfg.equals((SwitchportConfig) newList.get(i)))
          break;

      // A port leaves the VLAN only if it was in the old list and is no longer in the table.
      if (i == listLen2)
      {
        if(ddCfg.getMode() == 1)
          ddCfg.setAccessVlan(-1);
        else
          ddCfg.removeVlan(iface.getVlanId());
        modules.addChannel(ddCfg);
      }
    }
  }

  /**
   * Writes one line per interface: outside, then home, then inside only when its section is
   * active. The label indexes match those used in onShow.
   */
  @Override
  public String
  getSummary()
  {
    StringBuffer sb = new StringBuffer("\nSwitch Port Allocation:");
    FirewallInterface iface;
    String label = InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 0);
    iface = services.getInternetInterface();
    sb.append( "\n    " + label + " Interface ");
    sb.append(describePorts(iface));

    label = InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 2);
    iface = services.getBusinessInterface();
    sb.append( "\n    " + label + " Interface ");
    sb.append(describePorts(iface));

    if (!services.isStartupMode() && services.isAutoRefresh())
    {
      label = InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 1);
      iface = services.getInsideInterface();
      sb.append( "\n    " + label + " Interface ");
      sb.append( describePorts(iface) );
    }

    return sb.toString();
  }

  /**
   * Describes the ports the firewall lists for the interface's VLAN, not the rows currently in the
   * tables. For example, VLAN 2 holding Ethernet0/1 and Ethernet0/2 gives "(vlan2): Switch Ports -
   * Ethernet0/1,Ethernet0/2,". A VLAN id of 0 prints "(Unnamed Interface):" in its place, and an
   * empty or null port list prints "None".
   */
  private static String
  describePorts(FirewallInterface iface)
  {
    StringBuffer sb = new StringBuffer();
    ModuleList modules = services.getFirewall().getSwitchPorts();
    Vector ports;
    int i;
    SwitchportConfig  xCfg;

    if (iface != null && modules != null)
    {
      if (iface.getVlanId() == 0 )
		sb.append( "(Unnamed Interface):" );
      else	
        sb.append( "(vlan" + iface.getVlanId() + "):" );
      ports = modules.findById(iface.getVlanId() );
      // allocated Ports
      sb.append( " Switch Ports - " );
      if (ports != null && ports.size() > 0)
      {
        for (i=0; i < ports.size(); i++)
        {
          xCfg = (SwitchportConfig)ports.elementAt(i);
          sb.append(xCfg.getPortName() + ",");
        }
      }
      else
      {
        sb.append("None");
      }
    }
    else
    {
      // A null interface or a null module list gives ": Not configured." with no VLAN part.
      sb.append(": Not configured.");
    }

    return sb.toString();
  }

  /**
   * Outside and home must each have at least one allocated port; the inside table is not checked.
   * The first failing check shows a message, moves focus to that section's add button and returns
   * false.
   */
  @Override
  public boolean
  validate()
  {
    String msg;

    String label = InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 0);
	
    if (form.outsideSelectedPorts.getSortableModel().getRowCount() < 1)
    {
      msg = "At least one switch port should be allocated to "+ label +" Interface. ";
      StandardDialog2.showMessage(form, msg, 2);
      form.outsideAddButton.requestFocus();
      return(false);
    }
    label = InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 2);
    if (form.homeSelectedPorts.getSortableModel().getRowCount() < 1)
    {
      msg = "At least one switch port should be allocated to " + label + " Interface. ";
      StandardDialog2.showMessage(form, msg, 2);
      form.homeAddButton.requestFocus();
      return(false);
    }
    return(true);
  }


  @Override
  public void
  reset()
  {
    // Copies the NAT configuration from cacheServices back into services.
    services.copyNatConfig(cacheServices);
  }

  // ItemListener methods
  @Override
  public void itemStateChanged(ItemEvent e) { }

  /**
   * Moves the selected row of the available table table1 to the end of the allocated table table2.
   * For a port whose mode is not 2, it first looks for the same port name in the other two
   * allocated tables. If the name is found, the user is asked to confirm. A result of 1 removes
   * the port from that table and appends it to that table's available list, and any other result
   * returns with nothing moved. Ports with mode 2 skip the check, so they can sit in more than one
   * allocated table.
   */
  private void
  allocatePort(EnhancedTable table1, EnhancedTable table2)
  {
    EnhancedTable
    holderTable = null,
    t1 = null,
    t2 = null;
    int
    selectedIndex = table1.getSelectedRow();
    SwitchportConfig
    newPort = (SwitchportConfig)table1.getSortableModel().getRow(selectedIndex);
    int result;

    if (null != newPort)
    {
      if (newPort.getMode() != 2)
      {
        // is it already in one of the table
        if (table2 == form.outsideSelectedPorts)
        {
          t1 = form.insideSelectedPorts;
          t2 = form.homeSelectedPorts;
        }
        else if (table2 == form.insideSelectedPorts)
        {
          t1 = form.outsideSelectedPorts;
          t2 = form.homeSelectedPorts;
        }
        else
        {
          t1 = form.outsideSelectedPorts;
          t2 = form.insideSelectedPorts;
        }
        // t1 and t2 now hold the two allocated tables other than table2; any table2 that is
        // neither outside nor inside is treated as home.
        if (containsPort(t1, newPort))
        {
          holderTable = t1;
        }
        else if (containsPort(t2, newPort))
        {
          holderTable = t2;
        }
        if (null != holderTable)
        {
          String
          hName = interfaceName(holderTable);
          String msg = newPort.getPortName() + " is associated with your " + hName +
              " interface." +
              " Adding it to this interface, will remove it from " + hName + "\n\n" +
              " Do you want to continue?";

          result = FrameDialog.showOptionDialog(form, "Change Switch Port", msg, 1,
                                             "OK", "Cancel", null, null, null);

          if (1 == result)
          {
            // Delete from household interface
            Vector v1 = holderTable.getSortableModel().getRows();
            // removeElement drops the first row equal to newPort, and the model is then reset with
            // the shortened vector.
            v1.removeElement(newPort);
            holderTable.getSortableModel().setRows(v1);
            // Add to available
            Vector v2 = getAvailableTable(holderTable).getSortableModel().getRows();
            v2.add(newPort);
            getAvailableTable(holderTable).getSortableModel().setRows(v2);

          }
          else
            return;
        }
      }
    }

    // Add to this house hold of ports
    table1.getSortableModel().removeRow(selectedIndex);
    int rowCount = table1.getRowCount();
    if (rowCount > 0)
    {
      // Keeps a nearby row in view. If the removed row was the last one, it scrolls to the new
      // last row; otherwise it scrolls to the row that moved into the gap. For example, with 3
      // rows and index 2 removed, the count of 2 equals the index, so row 1 is shown.
      if (rowCount == selectedIndex)
        table1.scrollToRow(selectedIndex - 1);
      else
        table1.scrollToRow(selectedIndex);
    }

    // The port is appended at the end of the allocated table, and with sorting off it stays there.
    int insertIndex = table2.getRowCount();
    table2.getSortableModel().insertRow(insertIndex, newPort);
    table2.scrollToRow(insertIndex);
  }

  /**
   * Matches by exact, case-sensitive port name rather than by equals.
   */
  private static boolean
  containsPort(EnhancedTable table, SwitchportConfig port)
  {
    Vector v = table.getSortableModel().getRows();
    SwitchportConfig cfg;
    for (int i=0; i< v.size(); i++)
    {
      cfg = (SwitchportConfig) v.elementAt(i);
      if (cfg.getPortName().equals(port.getPortName()))
        return true;
    }
    return false;
  }

  /**
   * Maps an allocated table to its interface label; any table other than outside or inside falls
   * through to home (index 2).
   */
  private String
  interfaceName(EnhancedTable table)
  {
    if (table == form.outsideSelectedPorts)
      return(InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 0 ));
    else if (table == form.insideSelectedPorts)
      return(InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 1 ));
    else
      return(InterfacePanel2.getInterfaceLabel(services.isConfirmed(), 2 ));
  }

  /**
   * Uses the same mapping but returns the available table paired with an allocated table.
   */
  private EnhancedTable
  getAvailableTable(EnhancedTable table)
  {
    if (table == form.outsideSelectedPorts)
      return(form.outsideAvailablePorts);
    else if (table == form.insideSelectedPorts)
      return(form.insideAvailablePorts);
    else
      return(form.homeAvailablePorts);
  }

  /**
   * Removes the selected row from the allocated table and inserts it into the available table. The
   * search stops at the first equal row, so the port goes in front of an equal row if one exists;
   * otherwise i ends at the row count and the port is appended.
   */
  public void
  moveBackToAvailable(EnhancedTable availableTable, EnhancedTable table)
  {
    int
    selectedIndex = table.getSelectedRow(),
    i = 0;

    SwitchportConfig
    cfg = (SwitchportConfig)table.getSortableModel().getRow(selectedIndex);

    // This port is no more selected remove from here
    table.getSortableModel().removeRow(selectedIndex);

    // Show the current selection
    int rowCount = table.getRowCount();
    if(rowCount > 0)
    {
      if (rowCount == selectedIndex)
        table.scrollToRow(selectedIndex - 1);
      else
        table.scrollToRow(selectedIndex);
    }
    // Get the row count for where it should be added
    for (i = 0; i < availableTable.getRowCount(); i++)
      if (cfg.equals((SwitchportConfig)availableTable.getSortableModel().getRow(i)))
        break;

    // Put it in appropriate row
    availableTable.getSortableModel().insertRow(i,cfg);

    availableTable.scrollToRow(i);
  }

  // ActionListener methods
  @Override
  public void
  actionPerformed(ActionEvent e)
  {
    // Each add source moves a row from available to allocated, and each remove source moves one
    // the other way. Buttons are refreshed afterwards whichever branch ran, including when none
    // did.
    Object source = e.getSource();

    if (source == form.outsideAddButton ||
        source == form.outsideAvailablePorts)
      // this button is valid only when one or more object is selected in basket
      allocatePort(form.outsideAvailablePorts, form.outsideSelectedPorts);
    else if (source == form.insideAddButton ||
             source == form.insideAvailablePorts)
      // this button is valid only when one or more object is selected
      allocatePort(form.insideAvailablePorts, form.insideSelectedPorts);
    else if (source == form.homeAddButton ||
             source == form.homeAvailablePorts)
      // this button is valid only when one or more object is selected
      allocatePort(form.homeAvailablePorts, form.homeSelectedPorts);
    else if (source == form.outsideRemoveButton ||
             source == form.outsideSelectedPorts)
      // this button is valid when one or more object details is selected
      moveBackToAvailable(form.outsideAvailablePorts, form.outsideSelectedPorts);
    else if (source == form.insideRemoveButton ||
             source == form.insideSelectedPorts)
      // this button is valid when one or more object details is selected
      moveBackToAvailable(form.insideAvailablePorts, form.insideSelectedPorts);
    else if (source == form.homeRemoveButton ||
             source == form.homeSelectedPorts)
      // this button is valid when one or more object details is selected
      moveBackToAvailable(form.homeAvailablePorts, form.homeSelectedPorts);

    updateButtons();
  }


  // ListSelectionEvent methods
  @Override
  public void valueChanged(ListSelectionEvent e) {  updateButtons(); }


  /**
   * getSelectedRow returns -1 when nothing is selected, so each add or remove button is enabled
   * only while its source table has a selected row.
   */
  private void
  updateButtons()
  {
    int
    sidx;

    sidx = form.outsideAvailablePorts.getSelectedRow();
    form.outsideAddButton.setEnabled(sidx > -1);

    sidx = form.insideAvailablePorts.getSelectedRow();
    form.insideAddButton.setEnabled(sidx > -1);

    sidx = form.homeAvailablePorts.getSelectedRow();
    form.homeAddButton.setEnabled(sidx > -1);

    sidx = form.outsideSelectedPorts.getSelectedRow();
    form.outsideRemoveButton.setEnabled(sidx > -1);

    sidx = form.insideSelectedPorts.getSelectedRow();
    form.insideRemoveButton.setEnabled(sidx > -1);

    sidx = form.homeSelectedPorts.getSelectedRow();
    form.homeRemoveButton.setEnabled(sidx > -1);

  }
}

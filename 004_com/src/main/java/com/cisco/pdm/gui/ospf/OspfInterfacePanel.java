/*
 * Shows one table row per device interface with its OSPF settings and lets the user edit the
 * selected row in a dialog, writing the result into the device's OSPF process table. prepare
 * rebuilds the rows from a copy of the device interfaces. Each row is filled from the matching
 * RoutingInterface or, when none exists, from RoutingInterface defaults. The Edit button leads
 * through actionPerformed to editSelectedInterface, which refuses while RIP is active and
 * otherwise edits a clone of the row's interface. On OK with changes it calls saveEditedInterface
 * and enables the primary button.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.ospf.InterfaceSettings;
import com.cisco.pdm.pdmdata.ospf.NeighborList;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.RoutingInterface;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

/**
 * <P>Title: OSPF Interface Manager</P>
 * <P>Description: Panel that displays OSPF routing interfaces.</P>
 * @see com.cisco.pdm.gui.tabs.ChangeApplier
 */




public final class OspfInterfacePanel extends ChangeApplier implements ActionListener
{
  private OspfInterfacesPanel panel;
  /**
   * Created together on the first edit and reused for every later edit.
   */
  private InterfaceSettingsPanel editDialogContent = null;
  private OspfInterfacePropertiesPage editDialog = null;

  /* colummns of interfaces table  */
  static int columnIndex = 0;
  /**
   * Indices are assigned 0 to 5 in declaration order by incrementing columnIndex. Inserting a
   * constant shifts every later column and needs matching entries in columnNames and columnWidths.
   */
  public static final int interfaceColumn = columnIndex++;
  public static final int broadcastColumn = columnIndex++;
  public static final int costColumn = columnIndex++;
  public static final int priorityColumn = columnIndex++;

  public static final int mtuIgnoreColumn = columnIndex++;
  public static final int databaseFilterColumn = columnIndex++;
  private final int columnCount = columnIndex; // 6

  // table headers
  static final String columnNames[] =
      new String[] {
      "Interface", //interfaceColumn
      "Broadcast", //broadcastColumn
      "Cost", //costColumn
      "Prority", //priorityColumn
      "MTU Ignore", //mtuIgnoreColumn
      "Database Filter"}; //databaseFilterColumn

  // table column widths
  static final String columnWidths[] =
      new String[] {
      "105", //interfaceColumn
      "70", //broadcastColumn
      "50", //costColumn
      "50", //priorityColumn
      "90", //mtuIgnoreColumn
      "90"}; //databaseFilterColumn




  /**
   * Constructor
   * @param parent
   */
  public OspfInterfacePanel(BasePanel2 parent)
  {
    super(parent);
    this.panel = new OspfInterfacesPanel();
    initComponents();
  }

  protected void initComponents()
  {
    setupTable();
    this.panel.interfacesTable.forwardButtonEvents(panel.editButton);
    // Edit button clicks arrive in actionPerformed.
    this.panel.editButton.addActionListener(this);
    this.panel.interfacesTable.sortByDate(OspfInterfacePanel.costColumn);
    this.panel.interfacesTable.sortByDate(OspfInterfacePanel.priorityColumn);
    // A veto of either alignment change is silently ignored.
    try
    {
      this.panel.interfacesTable.setColumnAlignment(OspfInterfacePanel.costColumn, 2);
      this.panel.interfacesTable.setColumnAlignment(OspfInterfacePanel.priorityColumn, 2);
    }
    catch (PropertyVetoException err) {}
  }

  public Panel getView()
  {
    return panel;
  }

  void setupTable()
  {
    //set up table
    this.panel.interfacesTable.setHeaders(columnNames);
    // The width strings are handed to the table through setColumnNames.
    this.panel.interfacesTable.setColumnNames(columnWidths);
  }



  public void prepare()
  {
    // remove prev data
    this.panel.interfacesTable.resetIfFirst(0);

    // Rows are indexed by position in the copied interface array, so row n describes iarray[n].
    OspfProcessTable table = AppContext.getDevice().getRoutingConfig().getOspfProcessTable();
    RoutingInterface iface;
    String ifaceName;
    int rowNum = 0;
    Interface[] iarray = AppContext.getDevice().copyInterfaces();
    for (; rowNum < iarray.length; rowNum++)
    {
      ifaceName = iarray[rowNum].getNameIf();
      // the interface name may be null
      iface = null;
      // A null name skips the lookup, so that row is filled with defaults.
      if (ifaceName != null)
        iface = table.findProcess(ifaceName);
      if (iface != null)
        fillRow(iface, rowNum);
      else
      {
        // Unlike fillRow, this setCell call attaches no RoutingInterface object to the name cell.
        this.panel.interfacesTable.setCell(rowNum, interfaceColumn, (Object) ifaceName);
        fillDefaultRow(rowNum);
      }
    }
    // With at least one row, the first is selected and Edit is enabled; with none, Edit is left as
    // it was.
    if (rowNum > 0)
    {
      this.panel.interfacesTable.addRowToSelection(0);
      this.panel.editButton.setEnabled(true);
    }
  }

  public String getSelectedInterfaceName()
  {
    int row = this.panel.interfacesTable.getSelectedRow();
    // -1 means no selection and is reported as null.
    if ( -1 == row)
    {
      return null;
    }
    return this.panel.interfacesTable.cellText(row, interfaceColumn);
  }

  public void selectRow(int n)
  {
    this.panel.interfacesTable.selectRow(n);
  }

  protected void addInterfaceRow(Object newInterface, int rowindex)
  {
    // Anything other than a RoutingInterface, including null, is ignored.
    if (!(newInterface instanceof RoutingInterface)) return;
    fillRow( (RoutingInterface) newInterface, rowindex);
  }

  void fillRow(RoutingInterface iface, int iindex)
  {
    // The RoutingInterface itself is stored as the name cell's value; editSelectedInterface reads
    // it back from there.
    this.panel.interfacesTable.setCell(iindex, interfaceColumn, iface.getInterfaceName(), iface);
    String comp = Integer.toString(iface.getCost());
    // A cost of -1 shows as an empty cell: cost 10 shows "10", while -1 shows "". Broadcast prints
    // lowercase yes/no, while the last two columns print Yes/No.
    if (comp.equals("-1")) comp = "";
    this.panel.interfacesTable.setCell(iindex, costColumn, (Object) comp);
    this.panel.interfacesTable.setCell(iindex, broadcastColumn, (Object) (iface.isBroadcastNetwork() ? "yes" : "no"));
    this.panel.interfacesTable.setCell(iindex, priorityColumn, (Object) Integer.toString(iface.getPriority()));
    this.panel.interfacesTable.setCell(iindex, mtuIgnoreColumn, (Object) (iface.isMtuIgnore() ? "Yes" : "No"));
    this.panel.interfacesTable.setCell(iindex, databaseFilterColumn, (Object) (iface.isDatabaseFilterOut() ? "Yes" : "No"));
  }

  private void fillDefaultRow(int iindex)
  {
    // The default cost is -1, so a default row always gets an empty cost cell.
    String comp = Integer.toString( -1);
    if (comp.equals("-1")) comp = "";
    this.panel.interfacesTable.setCell(iindex, costColumn, (Object) comp);
    this.panel.interfacesTable.setCell(iindex, broadcastColumn, (Object) (RoutingInterface.defaultBroadcast ? "yes" : "no"));
    this.panel.interfacesTable.setCell(iindex, priorityColumn, (Object) Integer.toString(RoutingInterface.defaultPriority));
    this.panel.interfacesTable.setCell(iindex, mtuIgnoreColumn, (Object) (RoutingInterface.defaultMtuIgnore ? "Yes" : "No"));
    this.panel.interfacesTable.setCell(iindex, databaseFilterColumn, (Object) (RoutingInterface.defaultDatabaseFilter ? "Yes" : "No"));
  }


  // ActionListener ==================================================

  public void actionPerformed(ActionEvent ev)
  { // only action is "edit" button on interfaces table
    editSelectedInterface();
  }


  // =====================================================================
  // Edit Selected Interface  ============================================
  //
  private void editSelectedInterface()
  {

    // The dialog is built before the RIP check, so it exists even when this edit is then refused.
    if (editDialog == null)
    {
      editDialogContent = new InterfaceSettingsPanel();
      editDialog = new OspfInterfacePropertiesPage(this, editDialogContent);
    }

    if (OspfTabPanel.isRipActive())
    {
      OspfTabPanel.showRipConflict(this.panel);
      return ;
    }
    int row = this.panel.interfacesTable.getSelectedRow();
    RoutingInterface iface = (RoutingInterface) this.panel.interfacesTable.cellValue(row, OspfInterfacePanel.interfaceColumn);
    // The dialog gets a clone when the row holds an interface, and null otherwise.
    if (iface != null)
      iface = (RoutingInterface) iface.clone();

    String title = "Edit OSPF Interface Properties";
    editDialog.loadInterface(iface);

    // Saving needs both OK and a change reported by the dialog; otherwise nothing is written and
    // the primary button is left alone.
    if (FrameDialog.showDefaultDialogNoParentNoHelp(title, this.editDialogContent, editDialog) == FrameDialog.RESULT_OK
        && editDialog.isChanged())
    {
      saveEditedInterface();
      getPrimaryButton().setEnabled(true);
    }
  }

  // Save Edited Interface  ============================================
  //
  private void saveEditedInterface()
  {
    int row = this.panel.interfacesTable.getSelectedRow();
    OspfProcessTable table = AppContext.getDevice().getRoutingConfig().getOspfProcessTable();
    RoutingInterface newIface = this.editDialog.getInterfaceConfig();
    InterfaceSettings newTimers = newIface.getOptions();
    RoutingInterface oldIface = table.findProcess(newIface.getInterfaceName());
    // Captured before the setters below overwrite oldIface, since afterwards it would equal the
    // new value and a change of network type could not be detected.
    boolean wasBroadcast = oldIface != null && oldIface.isBroadcastNetwork();

    // A new interface is added as the dialog's own object. An existing one keeps its identity and
    // has each setting and timer copied into it.
    if (oldIface == null)
      table.addProcess(newIface);
    else
    {
      InterfaceSettings oldTimers = oldIface.getOptions();
      oldIface.setBroadcastNetwork(newIface.isBroadcastNetwork());
      oldIface.setCost(newIface.getCost());
      oldIface.setPriority(newIface.getPriority());
      oldIface.setMtuIgnore(newIface.isMtuIgnore());
      oldIface.setDatabaseFilterOut(newIface.isDatabaseFilterOut());
      // timers
      oldTimers.setHelloInterval(newTimers.getHelloInterval());
      oldTimers.setRetransmitInterval(newTimers.getRetransmitInterval());
      oldTimers.setTransmitDelay(newTimers.getTransmitDelay());
      oldTimers.setDeadInterval(newTimers.getDeadInterval());
    }
    // The row is refilled from newIface, so its name cell now holds the dialog's object even when
    // the process table kept oldIface.
    fillRow(newIface, row);
    selectRow(row);

    // enable neighbor list parsing when the interface becomes
    // (or is added as) non-broadcast
    if (null != oldIface)
    {
      // Broadcast becoming non-broadcast enables parsing; non-broadcast staying so, or becoming
      // broadcast, does not. A newly added interface enables it whenever it is non-broadcast.
      if (wasBroadcast != newIface.isBroadcastNetwork()
          && !newIface.isBroadcastNetwork())
      {
        NeighborList.setParseEnabled(true);
      }
    }
    else
    {
      if (!newIface.isBroadcastNetwork())
      {
        NeighborList.setParseEnabled(true);
      }
    }
  }
  /**
   * Returns true unconditionally.
   */
  public boolean isBusy()
  {
    return true;
  }

  public void reset()
  {
  }
}

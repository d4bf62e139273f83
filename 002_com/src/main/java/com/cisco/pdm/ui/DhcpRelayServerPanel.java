/*
 * Shows a table of DHCP relay servers, with one row for each interface whose relay has at least
 * one server. The add button stays enabled only while there are fewer rows than named interfaces.
 * loadData fetches the current device before the base class loads its entries, and the button
 * state is rechecked after each load, edit and delete. An edit that leaves an entry with no
 * servers deletes that entry. A delete is refused while the global server table has rows and any
 * interface still has relay enabled. Removing a row from the model also turns relay off on that
 * interface and clears its servers.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.gui.menu.CellStyles;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer2;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ColumnTableModel;
import com.cisco.pdm.ui.widgets.table.EntryEditor;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;

import java.util.HashSet;
import java.util.Iterator;

public final class DhcpRelayServerPanel
  extends SettingsPanelBase
{
  /**
   * Device model, replaced on every loadData call; it is null until the first load, so
   * createEntries and updateAddButtonState depend on loadData having run.
   */
  private Firewall pdmData;
  /**
   * Owning relay panel; only its global server table row count is read, in deleteEntry.
   */
  private final DhcpRelayPanel dhcpRelayPanel;
  
  public DhcpRelayServerPanel(PageHost pageHost, ManagerApplet context, DhcpRelayPanel dhcpRelayPanel)
  {
    super(pageHost, context, new ServerTablePanel());
    this.dhcpRelayPanel = dhcpRelayPanel;
  }
  
  @Override
  public void loadData() {
    // Set before super.loadData so that any entry building it triggers sees the current device.
    pdmData = AsdmMainWindow.getFirePowerDevice();
    super.loadData();
    updateAddButtonState();
  }
  
  @Override
  protected ModelContainer<DhcpRelayServer2> createEntries() {
    // Keyed by interface name; interfaces whose relay has an empty server set are left out, so a
    // device with no relay servers gives an empty container.
    ModelContainer<DhcpRelayServer2> configs = new ModelContainer();
    for (FirewallInterface intf : pdmData.getInterfaces()) {
      DhcpRelayServer2 server = intf.getDhcpRelay();
      if (!server.getServers().isEmpty()) {
        configs.put(intf.getNameIf(), server);
      }
    }
    return configs;
  }
  
  @Override
  protected ColumnTableModel createTableModel()
  {
    return new DhcpRelayServerPanel.InterfaceServerTableModel();
  }
  
  @Override
  protected EntryEditor createEditor()
  {
    return new ZoneDialog();
  }
  
  @Override
  public boolean isPageEnabled() {
    return true;
  }
  
  @Override
  protected void onEntryEdited(Object entry)
  {
    super.onEntryEdited(entry);
    

    DhcpRelayServer2 server = (DhcpRelayServer2)entry;
    // an entry left without servers is removed
    if ((server != null) && (server.getServerCount() == 0))
    {

      // Calls the base delete directly, skipping this class's override and its relay-enabled
      // check.
      super.deleteEntry();
    }
    // Rows may have been added or removed by the edit, so the add-button limit is checked again.
    updateAddButtonState();
  }
  

  @Override
  protected void deleteEntry()
  {
    FirewallInterface[] l = pdmData.getInterfaces();
    // The relay-enabled check applies only when the global server table has at least one row; with
    // zero rows the delete goes straight to the base class.
    if (dhcpRelayPanel.globalServerTable.getRowCount() >= 1) {
      int i;
      // Finds the first interface with relay enabled; i ends equal to l.length when there is none.
      // Example: with three interfaces and relay on the second, the loop stops at i = 1 and the
      // delete is refused.
      for (i = 0; i < l.length; i++)
      {
        if (l[i].isDhcpRelayEnabled()) {
          break;
        }
      }
      if (i < l.length) {
        MessageDialogs.showMessage(this, "DHCP Relay Agent is still enabled on this " + AsdmDeviceUtils.getDeviceName() + ".  No relaying can be done without a server. You must disable the Relay Agent prior to deleting this server", 2);
        




        return;
      }
    }
    super.deleteEntry();
    updateAddButtonState();
  }
  
  /**
   * Example: with 4 named interfaces and 4 rows the add button is disabled; deleting one row
   * brings it back.
   */
  private void updateAddButtonState() {
    ((ServerTablePanel)tablePanel).getAddButton().setEnabled(table.getRowCount() < pdmData.countNamedInterfaces());
  }
  

  /**
   * Two-column model: the interface name, and its servers as one multi-line string; every cell
   * uses the MULTILINE style.
   */
  private static final class InterfaceServerTableModel
    extends ColumnTableModel
  {
    InterfaceServerTableModel()
    {
      super("Interface", "Servers");
    }
    
    private static final int INTERFACE_COLUMN = 0;
    private static final int SERVERS_COLUMN = 1;
    @Override
    public Class<?> getColumnClass(int col) { switch (col) {
      case 0: 
        return String.class;
      case 1: 
        return multiLineClass;
      }
      return super.getColumnClass(col);
    }
    
    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
    {
      return CellStyles.MULTILINE;
    }
    
    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
    {
      switch (columnIndex) {
      }
      return super.getEditorContextAt(rowIndex, columnIndex);
    }
    

    @Override
    public Object getValueAt(int row, int col)
    {
      // Columns other than 0 and 1 give null.
      DhcpRelayServer2 entry = (DhcpRelayServer2)getEntryAt(row);
      switch (col) {
      case 0: 
        return entry.getInterface().getNameIf();
      case 1: 
        return joinServers(entry.getServers());
      }
      
      return null;
    }
    
    /**
     * Puts a newline between names, with none at the end; the order follows HashSet iteration and
     * is not sorted. Example: servers a and b give a, newline, b, or the reverse; an empty set
     * gives an empty string.
     */
    private String joinServers(HashSet<String> serverSet)
    {
      StringBuffer serverNames = new StringBuffer();
      for (Iterator it = serverSet.iterator(); it.hasNext();)
      {
        if (serverNames.length() <= 0)
        {
          serverNames.append((String)it.next());
        }
        else
        {
          serverNames.append("\n" + (String)it.next());
        }
      }
      return serverNames.toString();
    }
    
    @Override
    public boolean isCellStyleOn()
    {
      return true;
    }
    
    @Override
    public void removeEntryAt(int row)
    {
      // The interface's relay flag and server set are cleared before the row goes, so the device
      // model keeps no relay state for that interface.
      DhcpRelayServer2 server = (DhcpRelayServer2)getEntryAt(row);
      server.getInterface().setDhcpRelayEnabled(false);
      server.clearServers();
      super.removeEntryAt(row);
    }
  }
}

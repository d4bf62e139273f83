/*
 * Edits the group URLs of one connection profile in a list table with add and delete buttons, and
 * shows a warning while any URL row is enabled. loadFromConnection hands the profile's group-URL
 * list to the table editor and installs a cell editor tied to that profile. A new URL is
 * normalized and then checked, in order, for emptiness, a duplicate in this profile, an http or
 * https prefix, and use by another remote-access profile. The first failing check gives the
 * returned message; null means the URL passed.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.editor.ObjectTable;

import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class GroupUrlPanel
  extends AbstractListEditor
{
  /**
   * Shown only while at least one row's Enabled column is true; see updateWarningVisibility.
   */
  private JComponent warningComponent;
  
  public GroupUrlPanel(ListTable paramListTable, JButton paramJButton1, JButton paramJButton2, JComponent paramJComponent, TunnelGroupList paramTunnelGroups, ManagerApplet paramConfigContext)
  {
    super(paramListTable, paramJButton1, paramJButton2, paramTunnelGroups, paramConfigContext);
    this.warningComponent = paramJComponent;
  }
  
  @Override
  protected AbstractListEditor.ListEditorTable createTableEditor(ListTable paramListTable, JButton paramJButton1, JButton paramJButton2)
  {
    return new GroupUrlTableEditor(paramListTable, paramJButton1, paramJButton2);
  }
  
  @Override
  public void loadFromConnection(TunnelGroup paramTunnelGroup)
  {
    this.listEditor.setItems(paramTunnelGroup.getWebvpnAttributes().getGroupUrlList());
    
    // Installed on each load, so column 0 edits are tied to the profile just loaded.
    this.listEditor.getTable().getColumnModel().getColumn(0).setCellEditor(new AbstractListEditor.ListCellEditor(paramTunnelGroup));
  }
  
  @Override
  public String[] getKeywords()
  {
    return new String[] { "group-url", "Connection URLs" };
  }
  
  @Override
  public void setInitialFocus()
  {
    this.listEditor.getFocusTarget().requestFocus();
  }
  

  /**
   * Walks every profile and returns the name of the first remote-access one, other than the given
   * profile by name, whose group-URL list already has the URL as a key. Returns null when none
   * does.
   */
  protected static String findConflictingProfile(TunnelGroup paramTunnelGroup, TunnelGroupList paramTunnelGroups, String paramString)
  {
    Enumeration localEnumeration = paramTunnelGroups.getValueEnumeration();
    while (localEnumeration.hasMoreElements()) {
      TunnelGroup localTunnelGroup = (TunnelGroup)localEnumeration.nextElement();
      if ((localTunnelGroup.getTunnelType().equals("remote-access"))
        && (!paramTunnelGroup.getName().equals(localTunnelGroup.getName()))
        && (localTunnelGroup.getWebvpnAttributes().getGroupUrlList().containsKey(paramString))) {
        return localTunnelGroup.getName();
      }
    }
    return null;
  }
  
  @Override
  protected String validateNewUrl(String paramString, TunnelGroup paramTunnelGroup)
  {
    // Example: the input ' x y ' becomes 'x%20y'. It is not empty and, unless already listed,
    // fails the http or https prefix check.
    paramString = normalizeUrl(paramString);
    String str = null;
    if (paramString.length() == 0) {
      str = "Please enter a http or https URL.";
    } else if (paramTunnelGroup.getWebvpnAttributes().getGroupUrlList().containsKey(paramString)) {
      str = "URL already exists, please enter a different one.";
    }
    else if ((!paramString.startsWith("http://")) && (!paramString.startsWith("https://"))) {
      str = "Please enter a http or https URL.";
    }
    else {
      // Only reached for a URL that passed every local check, so the scan over all profiles runs
      // last.
      String str1 = findConflictingProfile(paramTunnelGroup, tunnelGroups, paramString);
      if (str1 != null) {
        str = "URL \"" + paramString + "\" is already used by connection profile \"" + str1 + "\". Please enter a different one.";
      }
    }
    
    return str;
  }
  
  @Override
  protected String normalizeUrl(String paramString)
  {
    // Only plain spaces are encoded; all other characters pass unchanged.
    return paramString.trim().replaceAll(" ", "%20");
  }
  


  private class GroupUrlTableEditor
    extends AbstractListEditor.ListEditorTable
  {
    GroupUrlTableEditor(ListTable paramListTable, JButton paramJButton1, JButton paramJButton2)
    {
      super(paramListTable, paramJButton1, paramJButton2);
      // Column 1 is read as a Boolean by updateWarningVisibility.
      this.columnNames = new String[] { "URL", "Enabled" };
    }
    
    @Override
    protected ConfigPage createDialog()
    {
      return new AddGroupUrlDialog();
    }
    
    @Override
    public void setItems(Object paramObject) {
      super.setItems(paramObject);
      // Refreshes the warning after a whole new list is loaded; later edits are covered by the
      // model listener added in createTable.
      updateWarningVisibility();
    }
    
    @Override
    public ObjectTable createTable() {
      ObjectTable localObjectTable = super.createTable();
      localObjectTable.addTableModelListener(new TableModelListener()
      {
        @Override
        public void tableChanged(TableModelEvent paramAnonymousTableModelEvent) {
          GroupUrlPanel.GroupUrlTableEditor.this.updateWarningVisibility();
        }
      });
      return localObjectTable;
    }
    
    private void updateWarningVisibility() {
      boolean bool = false;
      TableModel localTableModel = this.table.getModel();
      // Stops at the first enabled row; an empty table hides the warning.
      for (int i = 0; i < localTableModel.getRowCount(); i++) {
        if (((Boolean)localTableModel.getValueAt(i, 1)).booleanValue()) {
          bool = true;
          break;
        }
      }
      GroupUrlPanel.this.warningComponent.setVisible(bool);
    }
  }
  
  private class AddGroupUrlDialog
    extends AbstractListEditor.ListItemDialog
  {
    AddGroupUrlDialog()
    {
      super();
      this.form.label.setText("URL:");
      this.form.textField.setColumns(30);
    }
    
    @Override
    public String getTitle()
    {
      return "Add Group URL";
    }
    
    @Override
    public String getHelpId()
    {
      return "ae_conn_adv_sslvpn";
    }
  }
}

/*
 * Lists EIGRP ACL filter entries in a table page, using AccessListTableModel for the rows and
 * AccessListEntryEditor for the add/edit dialog. Editing is refused while the device has no EIGRP
 * process. An ACL name used by more than one row is treated as shared: editing such a row warns
 * the user, and deleting it leaves the device's ACL list untouched.
 */
package com.cisco.pdm.eigrp.ui;

import com.cisco.common.gui.table.list.ListTableModel;
import com.cisco.pdm.pdmdata.acl.AclList;
import com.cisco.pdm.pdmdata.routing.AclFilterEntry;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.config.ConfigTableModel;

public class AccessListPage
  extends RoutingTablePage
{
  public AccessListPage(PageHost host, ManagerApplet context)
  {
    super(host, context, new EigrpDefaultInfoPanel());
    this.table.setColumnWidths(70, 90, 260);
    this.table.setShowGrid(true);
  }
  
  @Override
  protected ConfigTableModel createTableModel() {
    return new AccessListTableModel();
  }
  
  @Override
  protected ConfigPage createEditor()
  {
    return new AccessListEntryEditor();
  }
  
  @Override
  protected void editEntry(Object modifiedObject) {
    // With zero EIGRP processes no editor opens, and the error points the user to Process
    // Instances.
    if (AsdmMainWindow.getFirePowerDevice().getEigrpManager().getProcessCount() == 0)
    {
      MessageDialogs.showTitledMessage(AsdmMainWindow.instance, 
        "ERROR", 
        "EIGRP is not enabled on this device. Please enable at least one EIGRP Process from 'Process Instances'.", 
        2);
      
      return;
    }
    
    if ((modifiedObject != null) && (isAclShared((AclFilterEntry)modifiedObject))) {
      MessageDialogs.showMessage(this, 
        "The ACL used is shared, editing it can change it at other places also.", 
        1);
    }
    
    // A null object opens the editor in mode 0 (add), otherwise in mode 2 (edit); the buttons are
    // refreshed after openEditor returns.
    super.openEditor(modifiedObject, modifiedObject == null ? 0 : 2);
    
    this.pageHost.updateButtons(hasUnsavedChanges());
  }
  
  @Override
  protected void deleteSelected()
  {
    int selectedRow = ((EigrpDefaultInfoPanel)this.configPanel).table.getSelectedRow();
    if (selectedRow >= 0) {
      AclFilterEntry itemToDelete = (AclFilterEntry)((EigrpDefaultInfoPanel)this.configPanel).table.getTableModel().getRowObject(selectedRow);
      String name = itemToDelete.getAclName();
      // Only an unshared, non-empty ACL name has its device ACL list reset through setOrder(0)
      // before the row is removed; a shared list is left as it is because other rows still use it.
      if (!isAclShared(itemToDelete) && name != null && !name.equals("")) {
        AclList list = AsdmMainWindow.getFirePowerDevice().getAccessListManager().findList(name);
        if (null != list) {
          int listSize = list.getCapacity();
          for (int i = 0; i < listSize; i++) {
            list.setOrder(0);
          }
        }
      }
      super.deleteSelected();
    }
  }
  
  /**
   * True when some other row object (compared by identity) carries the same ACL name; null or
   * empty names never count. Example: two rows both named inbound are each shared, while a single
   * row with that name is not.
   */
  public boolean isAclShared(AclFilterEntry entry)
  {
    ListTableModel table = ((EigrpDefaultInfoPanel)this.configPanel).table.getTableModel();
    
    String name = entry.getAclName();
    
    if ((name == null) || (name.length() == 0))
      return false;
    for (int i = 0; i < table.getRowCount(); i++) {
      AclFilterEntry temp = (AclFilterEntry)table.getRowObject(i);
      if ((temp != entry) && (temp.getAclName().equals(name)))
      {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void refreshAll()
  {
    super.refreshAll();
  }
  
  /**
   * There is nothing to apply per tab, and the tab is always reported valid; saving goes straight
   * to RoutingTablePage.
   */
  @Override
  public void applyCurrentTab() {}
  
  @Override
  public boolean isCurrentTabValid() {
    return true;
  }
  
  @Override
  public boolean saveCurrentTab() {
    return super.saveCurrentTab();
  }
}

/*
 * Table page listing EigrpDefaultInfo entries, each of which can name an access list, built on
 * EigrpPageBase with a DefaultInformationPanel, an AllRulesTableModel and an
 * EigrpDefaultInfoEditor supplied through factory overrides. Editing is refused with an error
 * dialog while the device has no EIGRP process, and it warns when the entry's ACL is also used by
 * another row. Deleting an entry first empties its ACL when no other row uses it, then lets the
 * base class remove the row. Both paths rely on isAclShared, which scans the panel's sortable
 * model.
 */
package com.cisco.pdm.eigrp;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.eigrp.EigrpDefaultInfo;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

public class EigrpAclTablePage extends EigrpPageBase
{
    
    public EigrpAclTablePage(TabPage tp, ManagerApplet applet)
    {

        super(tp, applet, new DefaultInformationPanel());
        table.setColumnWidths(70, 90, 260);
        table.setShowGrid(true);

    }
    
    @Override
    protected BoundTableModel createTableModel(){
        return new AllRulesTableModel();
    }
    @Override
    protected EditableItem createEditor(){
        return new EigrpDefaultInfoEditor();
    }
    
    @Override
    protected void editItem(Object proto)
    {
        // A device with no EIGRP process has nothing to attach an entry to, so the editor is not
        // opened and action states are left as they were.
        if(MainFrameController.currentDevice().getEigrpManager().size() == 0)
        {
            StandardDialog2.showTitledMessage(MainFrameController.instance, "ERROR", "EIGRP is not enabled on this device. Please enable at least one EIGRP Process from 'Process Instances'.", 2);
            return;
        }
        // Only existing entries are checked; the warning is informational and editing still goes
        // ahead.
        if(proto != null && isAclShared((EigrpDefaultInfo)proto))
            StandardDialog2.showMessage(this, "The ACL used is shared, editing it can change it at other places also.", 1);
        // A null proto opens the editor in mode 0 for a new entry; an existing entry opens in mode
        // 2.
        super.openEditor(proto, proto == null ? 0 : 2);
        // Action states are refreshed after openEditor so the toolbar reflects the current table
        // contents.
        updateActionStates();
    }
    
    
    @Override
    public void onOpen()
    {
        super.onOpen();
    }

    @Override
    public void onClose()
    {
    }
    
    @Override
    public boolean isPageValid()
    {
        return true;
    }

    @Override
    public boolean hasChanges()
    {
       return super.hasChanges();
    }

    @Override
    protected void deleteSelected()
    {

        // A value of -1 means no row is selected, and then nothing is deleted.
        int selectedRow = ((DefaultInformationPanel) container).table.getSelectedRow();
        if(selectedRow >= 0)
        {
            // The entry is read from the same sortable model that isAclShared scans.
            EigrpDefaultInfo defaultInfo = (EigrpDefaultInfo) ((DefaultInformationPanel) container).table.getSortableModel().getValue(selectedRow);
            String aclUsed = defaultInfo.getAccessList();
            // An ACL used only by this entry is emptied along with it.
            if(!isAclShared(defaultInfo) && !aclUsed.equals(""))
            {
                AclEntryList aclEntryList = MainFrameController.currentDevice().getAccessListManager().findObject(aclUsed);
                if(null != aclEntryList)
                {
                    // Calls moveToEnd(0) once for each slot reported by getMaxSize; for example, a
                    // max size of 3 makes three calls.
                    int num = aclEntryList.getMaxSize();
                    for(int ii = 0; ii < num; ++ii)
                    {
                        aclEntryList.moveToEnd(0);
                    }
                }
                
            }
           // Base removal runs after the ACL handling, and it also runs when the ACL is shared or
           // blank.
           super.deleteSelected();
        }
    }
    
    /**
     * Returns true when any other row, compared by reference, names the same access list, and
     * false for a null or empty name. An entry is never counted against itself, so one row using
     * ACL "x" gives false and two rows using it give true.
     */
    public boolean isAclShared(EigrpDefaultInfo defaultInfo)
    {
        DelegatingSortableTableModel model = ((DefaultInformationPanel) container).table.getSortableModel();
        String aclUsed = defaultInfo.getAccessList();
        if(aclUsed == null || aclUsed.length() == 0)
            return false;
        for(int i = 0; i < model.getRowCount(); i++)
        {
            EigrpDefaultInfo otherInfo = (EigrpDefaultInfo)model.getValue(i);
            if(otherInfo != defaultInfo && otherInfo.getAccessList().equals(aclUsed))
                return true;
        }

        return false;
    }
}

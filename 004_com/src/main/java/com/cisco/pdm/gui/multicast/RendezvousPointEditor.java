/*
 * Controls the rendezvous-point dialog that PimRendezvousPanel opens. setEntry loads an RP, or a
 * blank form for a new one, and the group buttons edit a working copy of the RP's standard access
 * list, one rule per table row. pdmValidate checks the address, its uniqueness when adding and
 * that at most one RP covers all groups. It then fills the result RP and either commits the
 * working list to the access-control manager or removes the original list when all groups is
 * chosen. setEntry must run before each session, and getResult returns null until pdmValidate
 * succeeds.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AccessList;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.acl.StandardAce;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;
import com.cisco.pdm.pdmdata.multicast.RpAddress;
import com.cisco.pdm.pdmdata.multicast.RpAddressCollection;

import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

/** Controller for a rendezvous point entry */
class RendezvousPointEditor implements Labelled, ActionListener, ItemListener {
    /**
     * Either PimRendezvousPanel.ADD_MODE or EDIT_MODE, fixed by setEntry.
     */
    private int                 mode;

    /**
     * originalEntry is null in add mode; resultEntry stays null until pdmValidate succeeds, and in
     * edit mode it is the same object as originalEntry.
     */
    private RpAddress        originalEntry  = null;
    private RpAddress        resultEntry    = null;
    /**
     * originalInterface is the stored access list named by the RP's group list, or null;
     * workingInterface is the copy the group buttons change, created on the first group added when
     * there is none.
     */
    private AccessList          originalInterface     = null;
    private AccessList          workingInterface      = null;

    private RendezvousPointPanel view           = null;
    private Vector              groupRows       = new Vector();
    /**
     * The group editor and its form are built on the first group action and reused.
     */
    private MulticastGroupDialog     groupEditor   = null;
    private MulticastGroupForm  groupDialog    = null;
                
    /**
     * APPEND places the new group after the selected row and INSERT before it; ADD puts it at the
     * end.
     */
    public static final int ACTION_ADD  = 0;
    public static final int ACTION_EDIT = 1;
    public static final int ACTION_APPEND = 2;
    public static final int ACTION_INSERT = 3;
    
    public RendezvousPointEditor(RendezvousPointPanel view) {
        this.view = view;
        
        registerListeners();        
    }
       
    private void registerListeners() {
        view.addButton.addActionListener(this);
        view.editButton.addActionListener(this);
        view.deleteButton.addActionListener(this);        
        
        view.insertAfterButton.addActionListener(this);
        view.insertBeforeButton.addActionListener(this);
        view.allGroupsCheckbox.addItemListener(this);
        view.specificGroupsCheckbox.addItemListener(this);
        view.groupTable.addItemListener(this);
        view.groupTable.forwardButtonEvents(view.editButton);
    }

    public void setEntry(RpAddress entry) {
        // Resetting all state here makes setEntry the required first call for each dialog session.
        resultEntry   = null;
        originalInterface    = null;
        workingInterface     = null;
        originalEntry = entry;
        
        // Dereference old rows.
        groupRows.removeAllElements();
        view.groupTable.setRowCount(0);
        
        if (null == originalEntry) {
            mode = PimRendezvousPanel.ADD_MODE;
            view.rpAddressField.setText("");
            view.rpAddressField.enable(true);            
            view.allGroupsCheckbox.setState(true);
            view.specificGroupsCheckbox.setState(false);
            view.bidirectionalCheckbox.setState(false);
        } else {            
            String acl = originalEntry.getGroupList();
            
            if (!acl.equals("")) {
                // The stored list is cloned and its modified flag cleared, so group edits stay in
                // the copy until pdmValidate commits them, and isModified there reflects only this
                // session.
                originalInterface  = (AccessList)AppContext.getDevice().getAccessControlConfig().findEntry(acl);
                workingInterface   = (AccessList)originalInterface.clone();
                workingInterface.resetModified();
            }

            mode = PimRendezvousPanel.EDIT_MODE;
            // The RP address is the entry's key, so it cannot be changed when editing.
            view.rpAddressField.enable(false);
            view.allGroupsCheckbox.setState(originalEntry.getGroupList().equals(""));
            view.specificGroupsCheckbox.setState(!originalEntry.getGroupList().equals(""));
            view.bidirectionalCheckbox.setState(originalEntry.isBidir());

            // Now populate the fields from the entry.
            view.rpAddressField.setText(originalEntry.getAddressKey());            
            view.bidirectionalCheckbox.setState(originalEntry.isBidir());
            view.allGroupsCheckbox.setState(originalEntry.getGroupList().equals(""));
            view.specificGroupsCheckbox.setState(!originalEntry.getGroupList().equals(""));
                        
            loadGroups();
        }
                
        // Button states follow from the checkboxes and selection just loaded.
        updateButtonStates();        
    }
    
    /**
     * Fills rows from the working list starting at row 0. When there is no working list, no rows are
     * added.
     */
    private void loadGroups() {                
        
        if(null != workingInterface) {
            AclEntry    entry;
            int         row = 0;
            
            // Rows follow the list's element order, so row n shows the list's n-th rule.
            for (Enumeration entries = workingInterface.elements(); entries.hasMoreElements(); row++) {
                entry = (AclEntry)entries.nextElement();
                
                addGroupRow(row, entry);
            }
        }

        if (view.groupTable.getRowCount() > 0) {
            // Default to the first row in the table being selected.
            view.groupTable.selectRow(0);
        }
    }

    private void addGroupRow(int row, AclEntry ace) {
        // Column 1 holds the rule's second description field and also carries the AclEntry itself
        // as the cell value, which handleGroupAction and removeGroupRow read back with cellValue.
        // Passing the current row count as row appends a new row.
        String[] acls = MulticastRouting.describeAccessRule(ace);
                
        view.groupTable.setCell(row, 1, acls[1], ace);
        view.groupTable.setCell(row, 2, acls[2]);
        view.groupTable.setCell(row, 0, acls[0]);
                
        view.groupTable.selectRow(row);        
    }
        
    public RpAddress getResult() {
        return resultEntry;
    }

    public boolean pdmValidate() {
        String             address;
        IpAddress          ipAddr;
        FirewallConfig      device       = AppContext.getDevice();
        AclManager         aclm         = device.getAccessControlConfig();
        RpAddressCollection rpFilterList = device.getPoolConfig().getPimComponent().getRpTable();

        address = view.rpAddressField.getText().trim();
                
        // Test to make sure we got an IP address for the RP address.
        if (address.equals("")) {
            PromptDialog.displayMessage(this, "Rendezvous Point IP address cannot be empty.",2);
            return false;
        }
        
        if (!IpAddress.isValidAddress(address)) {
            PromptDialog.displayMessage(this, "Rendezvous Point IP address, " + address + ", is not valid.",2);
            return false;
        }             
                
        // Duplicate RP addresses are checked only when adding, since an edit keeps its own
        // address.
        if (mode == PimRendezvousPanel.ADD_MODE) {
            if (rpFilterList.getRpAddressByKey(address) != null) {
                PromptDialog.displayMessage(this, "Rendezvous Point " + address + " is already configured.",2);
            
                return false;
            }
        }

        if (view.allGroupsCheckbox.getState()) {
                for (Enumeration rps = rpFilterList.elements(); rps.hasMoreElements();) {
                    RpAddress rp = (RpAddress)rps.nextElement();
                    
                    if (!rp.getAddressKey().equals(address) &&
                    rp.getGroupList().equals("")) {
                    PromptDialog.displayMessage(this,
                                "Rendezvous Point " + rp.getAddressKey() + 
                                " is already configured for All Groups.  " +
                                "More than one RP can not be configured " +
                                "for All Groups.",2);
                
                    return false;                
                }
            }                                 
        }    
        
        if(view.specificGroupsCheckbox.getState() && view.groupTable.getRowCount() == 0) {
            PromptDialog.displayMessage(this, "To configure the selected option at least one Multicast Group entry must be specified.",2);

            return false;
        }
                
        // In edit mode the original entry, already a detached copy made by PimRendezvousPanel, is
        // updated in place.
        ipAddr = new IpAddress(address);
        
        if (originalEntry == null) {
            resultEntry = new RpAddress(ipAddr);
        } else {
            resultEntry = originalEntry;
        }
        
        resultEntry.setBidir(view.bidirectionalCheckbox.getState());
        
        if (view.specificGroupsCheckbox.getState()) {
            // The working list is written to the access-control manager and named in the RP only
            // when it changed; otherwise the RP keeps the group list it already had.
            if (workingInterface.isModified()) { 
                aclm.put(workingInterface.getName(), workingInterface);
                aclm.addName(workingInterface.getName());
                resultEntry.setGroupList(workingInterface.getName());
            }
        } else {
            // Choosing all groups drops the original access list's name and entry from the manager
            // and clears the RP's group list.
            if(null != originalInterface) {
                aclm.removeName(originalInterface.getName());
                aclm.removeEntry(originalInterface);
            }
            resultEntry.setGroupList("");
        }

        return true;
    }
    
    public boolean pdmCancel() {
        return true;
    }
    
    public String pdmGetHelpURL() {
        return "ae_rendveous_point";
    }

    public void actionPerformed(ActionEvent e) {
        Object     source    = e.getSource();
                
        // Add button was clicked.
        if (source == view.addButton) {
            handleGroupAction(ACTION_ADD);
        }
        
        // Edit button was clicked.
        else if (source == view.editButton) {
            handleGroupAction(ACTION_EDIT);            
        }
        
        // Insert After button was clicked.
        else if (source == view.insertAfterButton) {
            handleGroupAction(ACTION_APPEND);            
        }
        
        // Insert Before button was clicked.
        else if (source == view.insertBeforeButton) {
            handleGroupAction(ACTION_INSERT);            
        }
        
        // Delete button was clicked.
        else if (source == view.deleteButton) {            
            removeGroupRow();
        }
                            
        // Button states are refreshed after every group action, including a cancelled dialog.
        updateButtonStates();        
    }
    
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        
        if (source == view.allGroupsCheckbox || source == view.specificGroupsCheckbox) {
            // Switching to specific groups reloads the rows of the working list.
            if (!view.allGroupsCheckbox.getState()) {
                loadGroups();
            }
        }

        // Any checkbox or table selection change re-evaluates which buttons apply.
        updateButtonStates();
    }
    
    private void handleGroupAction(int action) {
        String      prompt         = "Multicast Group";
        StandardAce entry          = null;
        
        StandardAce   origEntry       = null;
        FirewallConfig device       = AppContext.getDevice();
        int         currentRow      = view.groupTable.getSelectedRow();
        
        if (action != ACTION_ADD) {
            // For every action but add, the selected row's column 1 value is the rule the new
            // group is placed relative to.
            origEntry = (StandardAce)view.groupTable.cellValue(currentRow, 1);            
        }
        
        // Create the multicast group editor on first use.
        if (null == groupEditor) {            
            groupDialog = new MulticastGroupForm();
            groupEditor = new MulticastGroupDialog(groupDialog);
        }
        
        // Only an edit starts from the selected entry.
        if (action == ACTION_EDIT) {
            groupEditor.load(workingInterface, origEntry);            
        } else {
            groupEditor.load(workingInterface, null);
        }
        
        int result = FrameDialog.showDefaultDialogNoParentNoHelp(prompt,
                                   groupDialog,
                                   groupEditor);
        
        
        if (result == FrameDialog.RESULT_OK) {
            entry = groupEditor.getEntry();
                        
            // An edit that produced an equal rule changes nothing and skips the row shifting
            // below.
            if (action == ACTION_EDIT && origEntry.equals(entry)) {
                // Nothing to do...
                return;
            }
            
            if (workingInterface == null) {
                // The first group for an RP creates a standard access list whose name uniqueName
                // derives from PIM_ACL_RP_NAME.
                String aclName = device.getAccessControlConfig().uniqueName(PimRendezvousPanel.PIM_ACL_RP_NAME);
                
                workingInterface  = new AccessList(AclManager.TYPE_STANDARD,aclName);
            }                    

            // Regardless of whether or not we're editing, we'll need to move all
            // the entries down.  This handles all actions appropriately..            
            switch(action) {
                case ACTION_ADD: {
                    workingInterface.addChild(entry);

                    // Add always targets a new last row.
                    currentRow = view.groupTable.getRowCount();
                    break;
                }
                
                case ACTION_EDIT: {
                    // The new rule goes after the old one, then the old rule and its row are
                    // removed, so the rows from currentRow shift down into place as for an insert.
                    workingInterface.insertAfter(entry, origEntry);
                    workingInterface.removeAce(origEntry);
                    view.groupTable.removeRow(currentRow);
                    break;
                }
                                
                case ACTION_APPEND: {
                    workingInterface.insertAfter(entry, origEntry);
                    // Append targets the row after the selected one.
                    currentRow++;
                    
                    break;
                }
                
                case ACTION_INSERT:
                    // Insert keeps currentRow, so the new rule takes the selected row and the
                    // selected rule moves down.
                    workingInterface.insertBefore(entry, origEntry);
                    break;
            }
            
            AclEntry    ace  = null;
            AclEntry    prev = entry;
            
            // Writes the new rule at currentRow and moves each following rule down one row, then
            // appends the last displaced rule. With rows A, B, C and Insert Before on B,
            // currentRow is 1: row 1 becomes X, row 2 B, and C is appended, giving A, X, B, C; for
            // add the loop is skipped and X is appended.
            for (int row = currentRow;row < view.groupTable.getRowCount();row++) {
                ace = (AclEntry)view.groupTable.cellValue(row, 1);
            
                addGroupRow(row, prev);
                prev = ace;
            }
            
            addGroupRow(view.groupTable.getRowCount(),prev);
            
            view.groupTable.selectRow(currentRow);
        }
    }
    
    private void removeGroupRow() {
        int         currentRow = view.groupTable.getSelectedRow();
                
        // Removes the selected rule from the working list, when there is one, and its row; the
        // selection then stays at the same index or moves up when the last row was removed, so
        // deleting row 1 of 2 selects row 0.
        if (currentRow >= 0) {
            AclEntry    ace = null;            
                        
            if (workingInterface != null) {
                ace = (AclEntry)view.groupTable.cellValue(currentRow, 1);
                workingInterface.removeAce(ace);
            }
                                    
            view.groupTable.removeRow(currentRow);
            
            if(view.groupTable.getRowCount() > 0) {
                view.groupTable.selectRow(currentRow == view.groupTable.getRowCount() ? currentRow - 1 : currentRow);
            }
        }
    }    
    
    private void updateButtonStates() {
        int currentRow = view.groupTable.getSelectedRow();
        
        // If all groups is checked, disable the buttons.
        if (view.allGroupsCheckbox.getState()) {
            view.editButton.enable(false);
            view.insertAfterButton.enable(false);
            view.insertBeforeButton.enable(false);
            view.addButton.enable(false);
            view.deleteButton.enable(false);
            
            // Clear the current selection in the group table.
            view.groupTable.deselectAll();
            view.groupTable.disable();
            
            // Make the group list less visible.
            try
            {
              // A vetoed colour change is ignored; it only affects appearance.
              view.groupTable.setCellForeground(SystemColor.textInactiveText);
            }
            catch (PropertyVetoException e) 
            {}
		                       
            view.groupTable.repaint();
        } 
        
        // If there are no rows selected, disable the buttons that apply to rows.
        else {
            // With specific groups, add is enabled and the row-relative buttons need a selection.
            if (currentRow < 0) {
                view.editButton.enable(false);
                view.insertAfterButton.enable(false);
                view.insertBeforeButton.enable(false);
                view.addButton.enable(true);
                view.deleteButton.enable(false);
            } else {
                view.editButton.enable(true);
                view.insertAfterButton.enable(true);
                view.insertBeforeButton.enable(true);
                view.addButton.enable(true);
                view.deleteButton.enable(true);
            }
            
            view.groupTable.enable();
            
            // Make the group list more visible.
            try
            {
              view.groupTable.setCellForeground(SystemColor.textText);
            }
            catch (PropertyVetoException e) 
              {} 
        }
    }
}

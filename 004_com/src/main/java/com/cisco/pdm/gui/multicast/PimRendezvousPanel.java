/*
 * Shows the device's PIM rendezvous points in a three-column grid and edits them through a lazily
 * created RendezvousPointEditor dialog. prepare reloads the grid and the old-register-checksum
 * checkbox from the PIM config. The add, edit and delete buttons then change the RP table and the
 * grid together and enable the primary button to flag pending changes. Adding is refused while any
 * IGMP interface has a forward interface set. reset writes the checkbox back to the PIM config
 * and, when RPs or the checksum option are set without multicast routing, offers to enable
 * routing.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;
import com.cisco.pdm.pdmdata.multicast.PimConfig;
import com.cisco.pdm.pdmdata.multicast.RpAddress;
import com.cisco.pdm.pdmdata.multicast.RpAddressCollection;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Lists the configured rendezvous points, one grid row per RpAddress. The groups column shows
 * the rules of the RP's access list, one rule per line.
 */
public class PimRendezvousPanel extends ChangeApplier implements ActionListener, ItemListener {

    /**
     * Editing modes passed to openEditor; RendezvousPointEditor also compares against them to tell
     * add from edit.
     */
    public static int EDIT_MODE = 0;
    public static int ADD_MODE  = 1;

    /**
     * Text shown in the groups column when an RP has no group list.
     */
    private static final String ALL_GROUPS_LABEL = "--All Groups--";
    private static final String BIDIRECTIONAL_TEXT = "bi-directional";
    private static final String PIM_PROTOCOL       = "pim";
    /**
     * Base name handed to uniqueName when the editor creates a new access list for an RP's groups.
     */
    public  static final String PIM_ACL_RP_NAME    = "pimACL_RP";
    
    private RegisterPanel        view         = null;
    /**
     * The editor and its dialog panel are built on the first openEditor call and reused
     * afterwards.
     */
    private RendezvousPointEditor editor       = null;
    private RendezvousPointPanel  editorDialog = null;
        
    public PimRendezvousPanel(BasePanel2 parent) {
        super(parent);

        view = new RegisterPanel();
        initView();
    }

    private void initView() {
        view.entryGrid.setColCount(3);

        view.entryGrid.setColHeader(0, "Rendezvous Point");
        view.entryGrid.setColWidth(0, 110);
        view.entryGrid.setAlignment(-1, 0, 18);

        view.entryGrid.setColHeader(1, "Multicast Groups");
        view.entryGrid.setColWidth(1, 260);
        view.entryGrid.setAlignment(-1, 1, 18);
        
        view.entryGrid.setColHeader(2, "Bi-directional");
        view.entryGrid.setColWidth(2, 60);
        view.entryGrid.setAlignment(-1, 2, 18);

        view.addButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
        view.editButton.addActionListener(this);
        
        view.iosRegisterCheckbox.addItemListener(this);  
    }
    
    /**
     * Inserting at the current row count places the entry after the last row.
     */
    private void appendEntry(RpAddress entry) {        
        insertEntry(view.entryGrid.getRowCount(), entry);
    }
    
    private void insertEntry(int row, RpAddress entry) {
        view.entryGrid.insertRow(row, 1);
        populateRow(row, entry);
    } 
    
    private void updateButtons() {
        // If there are no rows selected, disable the buttons that apply to rows.
        view.addButton.enable(true);

        // Delete and edit need a selected row; add is enabled regardless.
        if (view.entryGrid.getSelectedRow() < 0) {    
            view.deleteButton.enable(false);
            view.editButton.enable(false);
        } else {            
            view.deleteButton.enable(true);
            view.editButton.enable(true);
        }
    }
        
    /**
     * Column 0 gets the RP address key, column 2 Yes or No for bidirectional, and column 1 either
     * the all-groups label or one line per rule of the named access list, three described fields
     * separated by spaces. The row is 20 pixels tall per rule with a minimum of one line, so three
     * rules give 60 pixels and an empty group list 20. If the named list is not found the column
     * is left empty. The row is selected as a side effect.
     */
    private void populateRow(int row, RpAddress entry) {
        String rpaddress = entry.getAddressKey();
        String acl       = ALL_GROUPS_LABEL;
        String bidir     = entry.isBidir() ? "Yes" : "No";
        int    ruleCount = 0;
        
        
        if(false == entry.getGroupList().equals("")) {
            acl = "";
            AclEntryList aclEntries = AppContext.getDevice().getAccessControlConfig().findEntry(entry.getGroupList());
            
            if(null != aclEntries) {
                for(Enumeration accessRules = aclEntries.aces();accessRules.hasMoreElements();ruleCount++) {
                    String[] aclFields = MulticastRouting.describeAccessRule((AclEntry)accessRules.nextElement());                    
                    acl = acl + aclFields[0] + "   " + aclFields[1] + "   " + aclFields[2] + "   " + "\n";
                }
            }
        }
        
        view.entryGrid.setObject(row, 0, rpaddress);
        view.entryGrid.setObject(row, 1, acl);
        view.entryGrid.setObject(row, 2, bidir);
        view.entryGrid.setAlignment(row, 2, 18);        
        view.entryGrid.setRowHeight(row, (ruleCount > 0 ? ruleCount : 1) * 20);
        view.entryGrid.selectRow(row);        
    }
    
    /**
     * Pads with spaces to at least 16 characters, treating null as empty; an 8-character address
     * gains 8 spaces, and longer text comes back unchanged.
     */
    private String padRight(String text) {
        String  s = text;
        
        if(s == null) {
            s = "";
        }
        
        for(int ii = s.length();ii < 16; ii++) {
            s += " ";
        }
        
        return s;
    }
            
    private void removeRow(int row) {
        // Out-of-range rows are ignored. After removal the selection stays at the same index, or
        // moves up one when the last row went: removing row 2 of 3 leaves 2 rows and selects row
        // 1.
        if(view.entryGrid.getRowCount() > row && row >= 0) {
            view.entryGrid.removeRow(row,1);
            
            if(view.entryGrid.getRowCount() > 0) {
                view.entryGrid.selectRow(row == view.entryGrid.getRowCount() ? row - 1 : row);
            }
        }
    }
    
    private void deleteEntry() {
        int         currentRow = view.entryGrid.getSelectedRow();
                
        if (currentRow >= 0) {
            String     host       = (String)view.entryGrid.getObject(currentRow, 0);
            RpAddressCollection rpList = AppContext.getDevice().getPoolConfig().getPimComponent().getRpTable();
            // Column 0 holds the RP key, so this lookup finds the entry the row was built from.
            String     aclName    = rpList.getRpAddressByKey(host).getGroupList();
            
            if(false == aclName.equals("")) {
                // Removing group list
                AclManager aclm = AppContext.getDevice().getAccessControlConfig();
                AclEntryList aclEntries = aclm.findEntry(aclName);
                
                if(null != aclEntries) {
                    // Removes index 0 as many times as there were rules, with the count read once
                    // before the loop since it falls with each removal; the list's name is not
                    // removed here.
                    for(int ii = 0, ic = aclEntries.countAces();ii < ic; ii++) {
                        aclEntries.removeAt(0);
                    }
                }
            }

            rpList.removeRpAddress(host);

            removeRow(currentRow);

            // Any deletion marks the page as having pending changes.
            getPrimaryButton().setEnabled(true);
        }
    }
    
    private void openEditor(int editMode) {
        RpAddress       rpEntry      = null;
        String             title        = "Add Rendezvous Point";
        RpAddressCollection rpList      = AppContext.getDevice().getPoolConfig().getPimComponent().getRpTable();
        String             message      = "";
        
        if (editor == null) {
            editorDialog = new RendezvousPointPanel();
            editor = new RendezvousPointEditor(editorDialog);
        }
        
        // Assume we're inserting at the end...
        int currentRow = view.entryGrid.getRowCount();
        
        if (editMode == EDIT_MODE) {
            title        = "Edit Rendezvous Point";
            currentRow   = view.entryGrid.getSelectedRow();
            
            // Edit without a selected row opens no dialog.
            if (currentRow < 0) {
                return;
            }
                        
            String host      = (String)view.entryGrid.getObject(currentRow,0);
            // Edit works on a detached copy with a cleared modified flag, so cancelling the dialog
            // leaves the stored RP untouched.
            rpEntry     = (RpAddress)rpList.getRpAddressByKey(host).clone();
            rpEntry.setOwner(null);
            rpEntry.resetModified();
        }        
        
        editor.setEntry(rpEntry);
        
        int result = FrameDialog.showDefaultDialogNoParent(title,
                                   editorDialog,
                                   editor,
                                   message);
        
        if (result == FrameDialog.RESULT_OK) {
            // Commit to the table
            rpEntry = editor.getResult();
            
            if (editMode == EDIT_MODE) {                
                // An edit replaces the stored entry: the old one is removed by key before the
                // result is added below, and its row is rewritten in place.
                rpList.removeRpAddress(rpEntry.getObjectKey());
                populateRow(currentRow, rpEntry);
            } else {                
                appendEntry(rpEntry);
            }

            rpList.addRpAddress(rpEntry);
            
            // The primary button is enabled only when the device reports a modification.
            if (AppContext.getDevice().isModified()) {
                getPrimaryButton().setEnabled(true);
            }
        }
        
    }
    
    public void actionPerformed(ActionEvent e) {
        Object     source    = e.getSource();
        
        // Add button was clicked.
        if (source == view.addButton) {
            // Add is refused while any IGMP interface has a non-empty forward interface, because
            // IGMP forwarding and rendezvous points are not configured together.
            Enumeration igmpifs = AppContext.getDevice().getPoolConfig().getIgmpComponent().getFeature().valueEnumerator();
            
            while (igmpifs.hasMoreElements()) {
                if (!((IgmpInterface)igmpifs.nextElement()).getForwardInterface().equals("")) {
                    PromptDialog.displayMessage(this,
                            "You cannot add a PIM rendezvous point at this time.  PIM " +
                            "rendezvous point configuration and IGMP forwarding are not " +
                            "supported concurrently, and IGMP forwarding has already " +
                            "been configured.", 
                            3);

                    return;
                }
            }
            
            openEditor(ADD_MODE);
        }
        
        // Edit button was clicked.
        else if (source == view.editButton) {
            openEditor(EDIT_MODE);            
        }
        
        // Delete button was clicked.
        else if (source == view.deleteButton) {            
            deleteEntry();
        }
                            
        // Buttons are refreshed after every click, including a refused add.
        updateButtons();
    }
    
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        if (view.iosRegisterCheckbox == source) {
            // Toggling the register-checksum box only marks changes; its state is written to the
            // PIM config in reset.
            getPrimaryButton().setEnabled(true);
        }
    }
    

    // Task methods

    public void prepare() {
        // Rebuilds the grid from the RP table, clearing it first so repeated calls do not
        // duplicate rows, then shows the stored checksum flag. Because populateRow selects each
        // appended row, the first row is explicitly reselected afterwards.
        RpAddress entry = null;
        PimConfig    pim   = AppContext.getDevice().getPoolConfig().getPimComponent();
        Enumeration  rps   = pim.getRpTable().elements();
        
        view.entryGrid.setRowCount(0);
        
        for (;rps.hasMoreElements();) {
            entry = (RpAddress)rps.nextElement();
            
            appendEntry(entry);
        }
            
        view.iosRegisterCheckbox.setState(pim.isOldRegisterChecksum());
        updateButtons();
        
        if (view.entryGrid.getRowCount() > 0) {
            view.entryGrid.selectRow(0);
            view.entryGrid.requestFocus();
        } else {
            view.addButton.requestFocus();
        }
    }

    public java.awt.Panel getView() {
        return view;
    }

    public void reset() {
        boolean oldCksum = view.iosRegisterCheckbox.getState();
        AppContext.getDevice().getPoolConfig().getPimComponent().setOldRegisterChecksum(oldCksum);
        
        // The warning appears only when RPs exist or the checksum option is set while multicast
        // routing is off; answering No keeps the RP configuration with routing still disabled.
        if((oldCksum || view.entryGrid.getRowCount() > 0) && false == AppContext.getDevice().getPoolConfig().isMulticastRouting()) {
            int     result  = FrameDialog.showLevelMessageWithCheckbox(CliContext.getFrame(),
                                                          "Warning",
                                                          MessageStrings.multicastRoutingNotEnabledMessage,
                                                          0,
                                                          "Yes","No",
                                                          null,
                                                          null,null,false);
                
            if(result == FrameDialog.RESULT_OK) {
                AppContext.getDevice().getPoolConfig().setMulticastRouting(true);
            }
        }
    }
    
    public boolean isBusy() {
        return true;
    }    
}

/*
 * Lists IGMP access-group entries, one row per entry of the access list bound to each IGMP
 * interface, and lets the user add, insert, edit and delete them through a modal editor dialog.
 * The table model writes each change straight into the device configuration before it updates its
 * own rows. It creates and binds a new access list when an interface has none, and unbinds the
 * list when its last entry is removed. onOpen must run before any editor action, because it loads
 * the interface table that openEditor later adds to. The editor checks the form in isActive and,
 * when the check passes, leaves the chosen interface and the built entry for openEditor to read.
 */
package com.cisco.pdm.multicast;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.pdmdata.multicast.IgmpInterfaceTable;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IgmpAccessGroupPanel extends PanelController implements ActionListener, ListSelectionListener {
    public MulticastGroupPanel panel;
    /**
     * The editor and its form are built the first time a dialog opens and are reused for every
     * later dialog.
     */
    private AccessGroupEditor editor = null;
    private BoundaryFilterPanel editorState = null;
    public int selectedRowIndex = 0;

    /**
     * Action codes shared by openEditor and the table model's applyChange; ACTION_DELETE is used
     * only inside the model.
     */
    public final static int ACTION_ADD = 1;
    public final static int ACTION_EDIT = 2;
    public final static int ACTION_INSERT = 3;
    public final static int ACTION_DELETE = 4;
    private AccessGroupTableModel tableModel;
    /**
     * Set by getAccessGroups during onOpen, and openEditor adds interfaces to it, so it stays null
     * until the panel has been opened.
     */
    private IgmpInterfaceTable accessGroups;

    public IgmpAccessGroupPanel(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet);
        panel = new MulticastGroupPanel();
        panel.groupTable.setColumnWidths(110, 83, 140, 110);
        // Sorting is off so that view row indexes equal model row indexes, which openEditor and
        // deleteSelected pass straight to the model.
        panel.groupTable.setSortingEnabled(false);
        tableModel =  new AccessGroupTableModel();
        panel.groupTable.setModel(tableModel);
        addListeners();        

        if (applet.isEditable()) {
            panel.addButton.setVisible(false);
            panel.editButton.setText("View");
            panel.deleteButton.setVisible(false);
            panel.insertButton.setVisible(false);
        }
    }

    private void addListeners() {
        panel.insertButton.addActionListener(this);
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        // The table also fires action events, and actionPerformed treats them as an Edit request.
        panel.groupTable.addActionListener(this);
        panel.groupTable.getSelectionModel().addListSelectionListener(this);
    }

    @Override
    public Container createContent() {
        return panel;
    }

    protected IgmpInterfaceTable getAccessGroups() {
        accessGroups = MainFrameController.currentDevice().getMulticastRouting().getPim().getIgmpTable();
        return accessGroups;
    }

    @Override
    public void onOpen() {
        tableModel.reloadRows(getAccessGroups());
        panel.groupTable.setModel(tableModel);

        if (panel.groupTable.getRowCount() > 0)
            panel.groupTable.scrollToRow(0);
        updateButtonStates();
    }

    /**
     * Insert, Edit and Delete need a selected row; Add is not touched here because it needs no
     * selection.
     */
    private void updateButtonStates() {
        if (panel.groupTable.getSelectedRow() >= 0) {
            panel.insertButton.setEnabled(true);
            panel.editButton.setEnabled(true);
            panel.deleteButton.setEnabled(true);
        } else {
            panel.insertButton.setEnabled(false);
            panel.editButton.setEnabled(false);
            panel.deleteButton.setEnabled(false);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * There is nothing left to write here, because the table model's mutators have already changed
     * the device configuration.
     */
    @Override
    public void onUpdate() {
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        // A table action counts as Edit only while the Edit button is enabled, which is only while
        // a row is selected.
        if (source == panel.editButton ||
                (source == panel.groupTable && panel.editButton.isEnabled()))
        {
            openEditor(ACTION_EDIT);
        } else if (source == panel.addButton)
        {
            openEditor(ACTION_ADD);
        } else if (source == panel.insertButton)
        {
            openEditor(ACTION_INSERT);
        } else if (source == panel.deleteButton)
        {
            deleteSelected();
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        updateButtonStates();
    }

    private void deleteSelected() {
        int index = panel.groupTable.getSelectedRow();
        if (index >= 0) {
            // removeRow deletes the entry from the bound access list before it drops the row.
            tableModel.removeRow(index);
            if (panel.groupTable.getRowCount() > 0)
                panel.groupTable.scrollToRow(
                        index == panel.groupTable.getRowCount() ?
                                index - 1 : index);
        }
        updateButtonStates();
        // Apply is enabled because the configuration has already been changed.
        getApplyButton().setEnabled(true);
    }

    private void openEditor(int action) {
        if (editor == null) {
            editorState = new BoundaryFilterPanel();
            editor = new AccessGroupEditor(editorState);
        }

        IgmpInterface iface = null;
        AceEntry entry = null;
        String oldObjName = null;

        String title;
        switch (action) {
            case ACTION_ADD:
                title = "ADD AccessGroup";
                break;
            case ACTION_EDIT:
                title = "Edit AccessGroup";
                break;
            default:
                title = "Insert AccessGroup";
                break;
        }

        // Add uses the selected index only for scrolling. Insert and Edit get here only with a row
        // selected, because their buttons are disabled otherwise.
        int index = panel.groupTable.getSelectedRow();
        if (index >= 0) {
            AccessGroupRow row = (AccessGroupRow) tableModel.getRowAt(index);
            iface = row.iface;
            entry = row.entry;
        }
        // Add passes no interface, so the user picks one in the dialog. Insert passes the selected
        // row's interface but no entry, so the fields are reset. Edit passes both.
        editor.load((action == ACTION_ADD) ? null : iface,
                (action == ACTION_EDIT) ? entry : null);

        // This blocks until the dialog closes; the editor's isActive decides whether OK is
        // accepted.
        int result = FrameDialog.showDialog(title, editorState, editor);
        if (result == FrameDialog.RESULT_OK) {
            // A cancelled dialog, or one that changed nothing, leaves the table and configuration
            // as they were.
            if (editor.isChanged()) {
                AceEntry cfgObj = editor.getEntry();
                iface = editor.getIface();
                switch (action) {
                    case ACTION_ADD :
                        // Inserting at the row count makes the model treat the row as ACTION_ADD
                        // and append the entry to the list.
                        index = panel.groupTable.getRowCount();
                        tableModel.insertRow(index,
                                new AccessGroupRow(iface, cfgObj));
                        // add2 puts the interface into the IGMP table that onOpen loaded.
                        accessGroups.add2(iface);
                        break;
                    case ACTION_EDIT :
                        tableModel.setRow(index,
                                new AccessGroupRow(iface, cfgObj));
                        break;
                    case ACTION_INSERT :
                        // Inserting at the selected index makes the model place the new entry
                        // before that row's entry in the access list.
                        tableModel.insertRow(index,
                                new AccessGroupRow(iface, cfgObj));
                        accessGroups.add2(iface);
                        break;
                }
                getApplyButton().setEnabled(true);
            }
            panel.groupTable.scrollToRow(index);
            // The Apply state set last comes from the device's modified flag.
            getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());

        }
    }

    /**
     * Each row pairs an interface with one entry of its bound list. Every mutator applies the
     * config change before touching the vector, so getRowAt(index) still returns the old row.
     */
    static class AccessGroupTableModel extends VectorTableModel {
        public static final int COL_INTERFACE = 0;
        public static final int COL_ACTION = 1;
        public static final int COL_GROUP_ADDRESS = 2;
        public static final int COL_NETMASK = 3;

        AccessGroupTableModel() {
            setColumnNames("Interface", "Action",
                    "Multicast Group Address", "Netmask");
            setColumnClass(COL_ACTION, COLUMN_TYPE_CHOICE);
            setColumnClass(COL_GROUP_ADDRESS, COLUMN_TYPE_TEXT);
            setColumnClass(COL_NETMASK, COLUMN_TYPE_TEXT);
        }


        /**
         * Rebuilds the rows from scratch. Interfaces are visited in the table's enumeration order,
         * and each one with a nameif and a non-empty access-group name adds one row per entry of
         * that list, in list order. Interfaces with no bound list, or a name that finds no list,
         * add no rows.
         */
        void reloadRows(final IgmpInterfaceTable accessGroups) {
            rows.clear();
            IgmpInterface iface;
            String objName = "";
            AclEntryList objEntries = null;
            AceEntry entry;
            Enumeration e = accessGroups.getValueEnumeration();
            while (e.hasMoreElements()) {
                iface = (IgmpInterface) e.nextElement();
                if (iface.getInterfaceInfo().getNameIf() != null) {
                    objName = iface.getAccessGroup();
                    if (objName.compareTo("") != 0) {
                        objEntries = MainFrameController.currentDevice().
                                getAccessListManager().findObject(objName);
                        if (objEntries != null) {
                            // getMaxSize serves as the entry count here and in every other loop
                            // over an access list in this file.
                            for (int i = 0; i < objEntries.getMaxSize(); i++) {
                                entry = objEntries.get(i);
                                rows.addElement(
                                        new AccessGroupRow(iface, entry));
                            }
                        }
                    }
                }
            }
        }


        @Override
        public void insertRow(int index, Object aRow) {
            AccessGroupRow config = (AccessGroupRow) aRow;
            // An index at or past the end means append (ACTION_ADD); any smaller index means the
            // new entry goes before the entry now at that index.
            if (index >= getRowCount()) {
                applyChange(ACTION_ADD, config, null);
            } else {
                applyChange(ACTION_INSERT, config,
                        (AccessGroupRow) getRowAt(index));
            }
            super.insertRow(index, aRow);
        }

        @Override
        public void setRow(int index, Object aRow) {
            AccessGroupRow config = (AccessGroupRow) aRow;

            // The old row is still in the vector at this point, so it supplies the entry being
            // replaced.
            applyChange(ACTION_EDIT, config, (AccessGroupRow) getRowAt(index));
            super.setRow(index, aRow);
        }

        @Override
        public void removeRow(int index) {
            applyChange(ACTION_DELETE,
                    (AccessGroupRow) getRowAt(index), null);

            super.removeRow(index);
        }

        @Override
        public Object getValueAt(int row, int col) {
            AccessGroupRow accessGroup = (AccessGroupRow) getRowAt(row);
            if (accessGroup == null)
                return "";
            // aclToStrings returns the action, group address and netmask at indexes 0, 1 and 2.
            String[] sa = MulticastRoutingConfig.aclToStrings(accessGroup.entry);
            Object retValue = "";
            switch (col) {
                case  COL_INTERFACE:
                    // without interface info the action is shown
                    retValue = sa[0];
                    if (accessGroup.iface != null) {
                        if (accessGroup.iface.getInterfaceInfo() != null)
                            retValue = accessGroup.iface.getInterfaceInfo().getNameIf();
                    }
                    break;
                case COL_ACTION : retValue = sa[0];
                    break;
                case COL_GROUP_ADDRESS: retValue = sa[1];
                    break;
                case COL_NETMASK: retValue = sa[2]; break;
			}
            return  retValue;

        }

        /**
         * Writes one row change into the device configuration. The list is found through the
         * interface's access-group name; an empty name means no list is bound, and entries stays
         * null.
         */
        private void applyChange(int action, AccessGroupRow accessGroup, AccessGroupRow oldAccessGroup) {
            Firewall config = MainFrameController.currentDevice();
            IgmpInterface iface = accessGroup.iface;
            AceEntry newEntry = accessGroup.entry;
            String ifaceName = "";
            AclEntryList entries = null;
            AceEntry oldEntry = null;
            if (oldAccessGroup != null)
                oldEntry = oldAccessGroup.entry;

            String objName = iface.getAccessGroup();
            if (objName.compareTo("") != 0) {
                entries = config.getAccessListManager().findObject(objName);
            } 
            // Removing the last entry unbinds the list from the interface by clearing its
            // access-group name.
            if (action == ACTION_DELETE) {
                entries.remove(newEntry);
                if (entries.getMaxSize() == 0)
                    iface.setAccessGroup("");
            } else if (action == ACTION_EDIT) {
            	String[] newSa = MulticastRoutingConfig.aclToStrings(newEntry);
            	String[] oldSa = MulticastRoutingConfig.aclToStrings(oldEntry);
            	// When the action, address and netmask strings all match the old entry, the
            	// configuration is left unchanged.
            	if (newSa[0].equals(oldSa[0]) && newSa[1].equals(oldSa[1])  && newSa[2].equals(oldSa[2]))
            		return;
            	entries.replace(newEntry, oldEntry);
            	entries.remove(oldEntry);
            } else if (action == ACTION_ADD || action == ACTION_INSERT) {

                // Add appends to the end of the list, while Insert places the new entry before the
                // old row's entry.
                if (entries != null) {
                    if (action == ACTION_ADD)
                        entries.add(newEntry);
                    else
                        entries.insertBefore(newEntry, oldEntry);
                } else {
                    // no access list bound yet: create one named after the interface
                    ifaceName = config.getFailover().createName(
                            524288,
                            iface.getInterfaceInfo().getNameIf(),
                            false);
                    // Extended rules get a list from the NAT rules. Other entries get a unique
                    // standard list (TYPE_STANDARD) in the primary table. Either way the interface is bound
                    // to the name the new list reports.
                    if (newEntry instanceof ExtendedAccessRule) {
                        entries =  config.getExtendedAccessLists().addNewEntry(ifaceName);
                    } else {
                        entries = config.getAccessListManager().
                                createUniqueObject(ifaceName,
                                        AccessListManager.TYPE_STANDARD);
                    }
                    iface.setAccessGroup(entries.getName());
                    entries.add(newEntry);
                }
            }
        }


    }

    /**
     * Pairs an IGMP interface with one entry of the access list bound to it.
     */
    static class AccessGroupRow {

        IgmpInterface iface;
        AceEntry entry;

        AccessGroupRow(IgmpInterface iface, AceEntry entry) {
            this.iface = iface;
            this.entry = entry;
        }
    }

    /**
     * Backs the add and edit dialog. load fills the form, and isActive checks it; as a side effect
     * isActive also sets iface and entry, which openEditor reads after OK.
     */
    static class AccessGroupEditor implements ReorderableItems {
        private BoundaryFilterPanel state = null;
        IgmpInterface iface = null;
        /**
         * originalEntry is the entry being edited, or null for Add and Insert; isChanged and the
         * duplicate check both compare against it.
         */
        AceEntry originalEntry = null;
        AceEntry entry = null;


        public AccessGroupEditor(BoundaryFilterPanel form) {
            state = form;
        }

        public IgmpInterface getIface() {
            return iface;
        }

        public AceEntry getEntry() {
            return entry;
        }

        /**
         * Add and Insert always count as changed, while Edit counts as changed only when the built
         * entry is not equal to the original.
         */
        public boolean isChanged() {
            return originalEntry == null ||
                    !originalEntry.equals(entry);
        }

        @Override
        public boolean isActive() {
            // Checks run in this order and stop at the first failure: address present, address
            // parses, address in range, valid netmask, address inside the netmask, no duplicate,
            // then the management warning and the IGMP prompt. Each failure shows a message and
            // keeps the dialog open.
            String mask = state.netmaskField.getValue().trim();
            String address = state.multicastGroupField.getText().trim();
            if (address.length() == 0)
            {
                StandardDialog2.showMessage(this,
                                "Multicast Group IP Address is not valid." +
                                " It must either be 0.0.0.0 or in the range" +
                                " of 224.x.x.x to 239.x.x.x.",
                        2);
                return false;
            }
            com.cisco.pdm.pdmdata.acl.IpAddress addr = null;
            try {
                addr = new com.cisco.pdm.pdmdata.acl.IpAddress(address);
	        } catch (NumberFormatException ex) {
	        	StandardDialog2.showMessage(this,
                        "Multicast Group IP Address is not valid." +
                        " It must either be 0.0.0.0 or in the range" +
                        " of 224.x.x.x to 239.x.x.x.",
                        2);
	        	state.multicastGroupField.selectAll();
	        	state.multicastGroupField.requestFocus();
	        	return false;
	        }
            
	        if (!addr.sameAddress(com.cisco.pdm.pdmdata.acl.IpAddress.ANY_IPV4) &&
	        	(addr.isLessThan(MulticastRoutingConfig.MULTICAST_BASE) ||
	        	addr.isGreaterOrEqual(MulticastRoutingConfig.RESERVED_RANGE_START))) {
                StandardDialog2.showMessage(this, "Multicast Group IP Address must either be 0.0.0.0 or in the range" +
                		" of 224.x.x.x to 239.x.x.x.",
                        2);
                state.multicastGroupField.selectAll();
                state.multicastGroupField.requestFocus();
                return false;
            }    
            
            if (!Netmask.isValidMask(mask)) {
                StandardDialog2.showMessage(this,
								 "The Netmask is not valid. ",
                        2);
                state.netmaskField.requestFocus();
                return false;
            }

            if (!IpAddress.isInSubnet(address, mask)) {
                StandardDialog2.showMessage(this,
								 "Netmask does not match the Group IP address. " +
								"\nTo specify a host, use netmask 255.255.255.255. To specify a network, for example 224.5.0.0/16, "+
								"use netmask 255.255.0.0.",
								 2);
                state.netmaskField.requestFocus();
                return false;
            }

            String action = (String) state.actionCombo.getSelectedItem();
            String ifaceName = (String) state.interfaceNameCombo.getSelectedItem();
            // The selected nameif is looked up in the IGMP table. Its bound access list, if there
            // is one, is used both for building the entry and for the duplicate check.
            iface = MainFrameController.currentDevice().getMulticastRouting().getPim().getIgmpTable().
                    findIgmpInterfaceByShortName(ifaceName);
            String accessListName = "";
            AclEntryList accessList = null;
            accessListName = iface.getAccessGroup();		
            if (accessListName.compareTo("") != 0) 
            	accessList = MainFrameController.currentDevice().getAccessListManager().findObject(accessListName);
            
            //checking for duplicate entries.
            entry = MulticastRoutingConfig.createAclEntry(accessList, address, mask, action);
            // entry already holds the new values when this check runs, so it stays changed even
            // when a duplicate is then rejected.
            if (null != accessList) {
	            int entriesCount = accessList.getMaxSize();
	            for (int i = 0; i < entriesCount; i++) {
	            	if (accessList.get(i) == originalEntry) continue;
	            	String[] sa = MulticastRoutingConfig.aclToStrings(accessList.get(i));
	            	// The stored entry's strings, action trimmed, are compared with the text as
	            	// typed. The entry being edited is skipped.
	            	if (sa[0].trim().equals(action) && 
	            		sa[1].equals(address) &&
	            		sa[2].equals(mask)) {
	            		StandardDialog2.showMessage(this,
	            				"The entry you are trying to create already exists.",
	                            2);
	            		return false;
	            	}
	            }
            }
            
            //if the interface is a management interface notify the user that since
            //this is a management interface, data flow will not take place on the
            //interface but he can still save the config.
            if(iface.getInterfaceInfo().isManagementOnly())
            {
            	String msgText = 
            		MessageFormat.format("Interface {0} does not allow multicast data flow, because it is configured as" +
            				" a management interface. \n Nevertheless, this configuration can be saved. Do you want to continue?", new String[] {iface.getInterfaceInfo().getNameIf()});
        		// Only a return value of 1 lets the save continue; any other answer keeps the
        		// dialog open.
        		int outChoice = FrameDialog.showOptionDialog(DeviceContext.getFrame(),
        				"Warning", msgText,
						0, "Yes", "No", null,
						null, null);
        		if(outChoice!=1)
        		return false;
            }
            
            
            //if the interface is selected if the igmp is not enabled, enable the igmp.            
            if (!iface.isEnabled()) {        
            	// This prompt never blocks the save. With choice 1 IGMP is enabled on the
            	// interface at once; with any other answer the entry is still accepted and IGMP
            	// stays off.
            	int choice = FrameDialog.showOptionDialog(DeviceContext.getFrame(),
            			"Warning", "IGMP is not enabled on the selected interface. Do you want to enable it now?",
            			1, "Yes", "No", null,
            			null, null);
            	if(choice==1)
            	{             	
            		iface.setEnabled(true);
            	}
            }  
           
            return true;
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return "ae_igmp_access_group";
        }

        /**
         * Fills the form for one dialog. It must run before each showDialog, because it resets the
         * iface and originalEntry that isActive and isChanged use.
         */
        public void load(IgmpInterface iface, AceEntry entry) {
            String name = null;
            this.iface = iface;
            this.originalEntry = entry;
            if (null != iface) {
                 name = iface.getInterfaceInfo().getNameIf();
                }

            state.interfaceNameCombo.removeAllItems();;
            // The combo is rebuilt from the device's active units on every load, and the first
            // item is preselected when no interface is given.
            FirewallInterface[] itfs = MainFrameController.currentDevice().getActiveUnits();
            for (int i = 0; i < itfs.length; i++)
                state.interfaceNameCombo.addItem(itfs[i].getNameIf());
            if (null == name)
            	state.interfaceNameCombo.setSelectedIndex(0);
            else            
                state.interfaceNameCombo.setSelectedItem(name);           
            
            if (null != entry)
            {           	
            	String[] sa = MulticastRoutingConfig.aclToStrings(entry);
            	String netMask = sa[2];
            	String address = sa[1];
                // The action is trimmed so it matches a combo item, in the same way the duplicate
                // check trims the stored action.
                String action = sa[0].trim();
                state.netmaskField.setValue(netMask);
                state.multicastGroupField.setText(address);
                state.actionCombo.setSelectedItem(action);
            } else
            {            
            	state.netmaskField.setSelectedIndex(0);
            	state.actionCombo.setSelectedIndex(0);
            	state.multicastGroupField.setText("");
            }
            
            // The interface can be chosen only for Add; Insert and Edit keep the interface of the
            // selected row.
            if (null == iface)
            	state.interfaceNameCombo.setEnabled(true);
            else
            	state.interfaceNameCombo.setEnabled(false);
        }

    }
}



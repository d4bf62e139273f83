/*
 * Lists the IGMP access-group rules of every named interface in a four-column table and lets the
 * user add, insert, edit or delete them through one shared dialog. prepare walks the interfaces of
 * the device's multicast configuration, looks up each interface's access list by name and writes
 * one row per rule, keeping the rule object on the row's first cell. Button clicks reach
 * editAccessGroup or deleteAccessGroup through actionPerformed. editAccessGroup calls
 * saveAccessGroup to change the list model first and then addTableRow to make the same change in
 * the table, so the table follows the model without a full reload. updateButtonStates runs after
 * each change, so the row actions are enabled only while a row is selected.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Handles access group configuration.
 */
public class AccessGroupsPanel extends ChangeApplier implements ActionListener, ItemListener {
    /**
     * View built in the constructor and handed out by getView; every table and button access in
     * this class goes through it.
     */
    public AccessGroupsView panel;

    // For access group dialog.
    private JoinGroupEditor accessGroupController = null;
    /**
     * Form and controller are created together on the first editAccessGroup call and reused
     * afterwards; addTableRow reads its column text from this form after the dialog closes.
     */
    private GroupEntryPanel accessGroupForm = null;

    // Modifiers for access group editing dialog.
    public final static int MODE_ADD = 0;
    /**
     * Modes flow from actionPerformed into editAccessGroup, saveAccessGroup and addTableRow, which
     * all branch on them.
     */
    public final static int MODE_EDIT = 1;
    public final static int MODE_INSERT_BEFORE = 2;
    public final static int MODE_INSERT_AFTER = 3;

    //Constructor.
    public AccessGroupsPanel(BasePanel2 ctx) {
        super(ctx);
        panel = new AccessGroupsView();
        // Listeners are registered only after the view exists, because they attach to its buttons
        // and table.
        registerListeners();
    }

    private void registerListeners() {
        // Register listeners.
        panel.insertBeforeButton.addActionListener(this);
        panel.insertAfterButton.addActionListener(this);
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);

        // Table selection changes come back through itemStateChanged, which refreshes the button
        // states.
        panel.accessGroupsTable.addItemListener(this);
    }

    public Panel getView() {
        return panel;
    }

    /* Fill the table with the access group entries of the named interfaces. */
    public void prepare() {
        panel.accessGroupsTable.resetIfFirst(0); // Clear table first.
        int row = 0;
        IgmpInterface iface = null;
        String ifName="";
        AclManager frVector =null;

        FirewallConfig config = AppContext.getDevice();
        Enumeration ifaces = config.getPoolConfig().getIgmpComponent().getFeature().valueEnumerator();
        while (ifaces.hasMoreElements()) {
            iface = (IgmpInterface) ifaces.nextElement();

            ifName = iface.getInterface().getNameIf();
            // Interfaces with no name are skipped and never get rows.
            if (null != ifName) {
                String frName = iface.getAccessGroup();
                // An empty access-group name means no list is attached, so the interface adds no
                // rows.
                if (0 != (frName.compareTo(""))) {
                    // A name that matches no list gives null, and that interface also adds no
                    // rows.
                    AclEntryList eList = config.getAccessControlConfig().findEntry(frName);
                    if (null != eList) {
                        for (int i = 0; i < eList.countAces(); ++i) {
                            AclEntry entry = eList.getAce(i);
                            String groupData[] = MulticastRouting.describeAccessRule(entry);
                            // The AclEntry is attached to the column-0 cell so that delete and
                            // edit can get the model object back through cellValue(row, 0). For
                            // example, an interface whose list holds 3 rules fills three rows that
                            // all show the same interface name.
                            panel.accessGroupsTable.setCell(row, 0, ifName, entry);
                            panel.accessGroupsTable.setCell(row, 1, (Object) groupData[0]);
                            panel.accessGroupsTable.setCell(row, 2, (Object) groupData[1]);
                            panel.accessGroupsTable.setCell(row, 3, (Object) groupData[2]);
                            // row runs across all interfaces, so the rows of each interface follow
                            // those of the one before.
                            ++row;
                        }
                    }
                }
            }
        }

        // If there is at least one row then select it.
        if (panel.accessGroupsTable.rowCount() > 0) {
            panel.accessGroupsTable.selectRow(0);
        }
        // Set button enable/disable and other GUI stuff.
        updateButtonStates();
    }

    private void updateButtonStates() {
        // A negative selected row means nothing is selected. The Add button is not touched here
        // and keeps whatever state it has.
        if (panel.accessGroupsTable.getSelectedRow() >= 0) {
            panel.insertBeforeButton.setEnabled(true);
            panel.insertAfterButton.setEnabled(true);
            panel.editButton.setEnabled(true);
            panel.deleteButton.setEnabled(true);
        } else {
            panel.insertBeforeButton.setEnabled(false);
            panel.insertAfterButton.setEnabled(false);
            panel.editButton.setEnabled(false);
            panel.deleteButton.setEnabled(false);
        }
    }

    public boolean isBusy() {
        return true;
    }

    public void reset() {
    }

    public void actionPerformed(ActionEvent ae) {
        // Dispatch compares object identity with each button of the view.
        Object src = ae.getSource();
        if (src == panel.editButton) {
            editAccessGroup(MODE_EDIT);
        } else if (src == panel.addButton) {
            editAccessGroup(MODE_ADD);
        } else if (src == panel.insertAfterButton) {
            editAccessGroup(MODE_INSERT_AFTER);
        } else if (src == panel.insertBeforeButton) {
            editAccessGroup(MODE_INSERT_BEFORE);
        } else if (src == panel.deleteButton) {
            deleteAccessGroup();
        }
    }

    // Handles table selections, etc.
    public void itemStateChanged(ItemEvent ie) {
        updateButtonStates();
    }

    // ===========================
    // Helper routines
    // ===========================

    private void deleteAccessGroup() {
        // Delete is reachable only while a row is selected, because updateButtonStates disables
        // the button otherwise.
        int ind = panel.accessGroupsTable.getSelectedRow();
        String ifName = panel.accessGroupsTable.cellText(ind, 0);

        FirewallConfig config = AppContext.getDevice();
        IgmpInterface iface;
        iface = config.getPoolConfig().getIgmpComponent().getFeature().getInterfaceByName(ifName);
        // The rule to remove is the object stored on the row's first cell, not one rebuilt from
        // the cell text.
        AclEntry entry = (AclEntry) panel.accessGroupsTable.cellValue(ind, 0);

        if (null != iface) {
            String frName = iface.getAccessGroup();
            if (0 != frName.compareTo("")) {
                // Remove access group from the interface.
                /* Get Access Control List Entry. */
                AclEntryList eList = config.getAccessControlConfig().findEntry(
                    frName);

                /* If entry is not null remove entries from it. */
                if (null != eList) {
                    eList.removeAce(entry);
                }

                /* If access group has no entries remove the access group. */
                if (null != eList && 0 == eList.countAces()) {
                    // Once the last rule is gone, the interface's access-group name is cleared, so
                    // prepare will skip it from then on.
                    iface.setAccessGroup("");
                }
            }
        }

        // Remove the selected row.
        panel.accessGroupsTable.removeRow(ind);
        if (panel.accessGroupsTable.rowCount() > 0) {
            // The selection stays at the same index when it still exists, otherwise it moves up
            // one. With 3 rows, deleting index 2 leaves 2 rows and selects index 1. Deleting the
            // only row leaves nothing selected.
            if (ind < panel.accessGroupsTable.rowCount()) {
                panel.accessGroupsTable.selectRow(ind);
            } else {
                /* Set the selection to the last row. */
                panel.accessGroupsTable.selectRow(ind - 1);
            }
        }
        updateButtonStates(); /* Set required button/menu statuses. */

        // Marks that there are unapplied changes.
        getPrimaryButton().setEnabled(true);
    }

    /**
     * Produce "Edit/Insert Access Group" dialog for routing interface.
     */
    private void editAccessGroup(int mode) {
        /*
         * Create and initialize controller when at the first time.
         */
        IgmpInterface selifc;
        AclEntry selEntry;

        // The form and controller are created together on first use and then reused.
        if (null == accessGroupController) {
            accessGroupForm = new GroupEntryPanel();
            accessGroupController = new JoinGroupEditor(accessGroupForm);
        }

        selifc = null;
        selEntry = null;
        String label = null;

        // Both insert modes and any unknown mode share the "Insert" caption.
        switch (mode) {

            case MODE_ADD:
                label = "ADD AccessGroup";
                break;

            case MODE_EDIT:
                label = "Edit AccessGroup";
                break;

            case MODE_INSERT_BEFORE:
            case MODE_INSERT_AFTER:
            default:
                label = "Insert AccessGroup";
                break;
        }

        int ind = panel.accessGroupsTable.getSelectedRow();
        // With no selection, selifc and selEntry stay null.
        if (ind >= 0) {
            String ifName = panel.accessGroupsTable.cellText(ind, 0);
            selifc = AppContext.getDevice().getPoolConfig().getIgmpComponent().
                getFeature().getInterfaceByName(ifName);
            selEntry = (AclEntry) panel.accessGroupsTable.cellValue(ind, 0);
        }

        // Update dialog.
        accessGroupController.populate(((mode == MODE_ADD) ? null : selifc), ((mode == MODE_EDIT) ? selEntry : null));

        // Only a result of 1 saves anything. The dialog was populated with no interface for add,
        // with the selected entry only for edit, and with the interface but no entry for the
        // insert modes.
        if (1 == FrameDialog.showDefaultDialogNoParentNoHelp(label, accessGroupForm, accessGroupController)) {

            AclEntry entry = saveAccessGroup(mode, selEntry);
            // A null result means an edit that changed nothing, so the table is left alone.
            if (entry != null) {
                // Update table.
                addTableRow(mode, entry);

                String groupData = AppContext.getDevice().isModified() ? "true" : "false";
                // The primary button follows the device's modified flag.
                getPrimaryButton().setEnabled(Boolean.valueOf(groupData).booleanValue());
            }
        }

        // addTableRow may have moved the selection, so the button states are refreshed.
        updateButtonStates();
    }

    /**
     * The target row depends on the mode. Add appends at rowCount, edit overwrites the selected
     * row, insert-before inserts at the selected index and pushes that row down, and insert-after
     * inserts one below it. For example, with row 2 selected, insert-after writes row 3.
     */
    private void addTableRow(int mode, AclEntry entry) {
        // Read the dialog values.
        String ifName = accessGroupForm.interfaceChoice.getSelectedItem();
        String netmask = accessGroupForm.netmaskField.getSelectedText().trim();
        String group = accessGroupForm.groupField.getText().trim();
        String action = accessGroupForm.actionChoice.getSelectedItem();

        int ind = -1;
        switch (mode) {
            case MODE_ADD: {
                ind = panel.accessGroupsTable.rowCount();
            }
                break;

            case MODE_EDIT: {
                ind = panel.accessGroupsTable.getSelectedRow();
            }
                break;

            case MODE_INSERT_BEFORE: {
                ind = panel.accessGroupsTable.getSelectedRow();
                panel.accessGroupsTable.insertRow(ind);
            }
                break;

            case MODE_INSERT_AFTER: {
                ind = panel.accessGroupsTable.getSelectedRow() + 1;
                panel.accessGroupsTable.insertRow(ind);
            }
        }

        // An unknown mode leaves ind at -1, and nothing is written.
        if (ind >= 0) {
            panel.accessGroupsTable.setCell(ind, 0, ifName, entry);
            panel.accessGroupsTable.setCell(ind, 1, (Object) action);
            panel.accessGroupsTable.setCell(ind, 2, (Object) group);
            panel.accessGroupsTable.setCell(ind, 3, (Object) netmask);

            // The new or changed row becomes the selection.
            panel.accessGroupsTable.selectRow(ind);
        }
    }

    private AclEntry saveAccessGroup(int mode, AclEntry selEntry) {
        /* Add new Access Group entry to the Interface. */

        FirewallConfig config = AppContext.getDevice();
        // The interface and the new entry come from the controller's dialog state, not from the
        // table.
        IgmpInterface selifc = accessGroupController.getSelectedInterface();
        AclEntry accGroup = accessGroupController.getResultEntry();
        String frName = "";

        AclEntryList eList = null;
        frName = selifc.getAccessGroup();
        // The interface's list is looked up only when it names one; otherwise eList stays null.
        if (0 != frName.compareTo("")) {
            /* Get Access Control List Entry. */
            eList = config.getAccessControlConfig().findEntry(frName);
        }

        // An edit whose three description strings all match the old rule counts as no change and
        // returns null.
        if (mode == MODE_EDIT) {
            String[] access1 = MulticastRouting.describeAccessRule(accGroup);
            String[] accessContent = MulticastRouting.describeAccessRule(selEntry);

            if (access1[0].equals(accessContent[0]) &&
                access1[1].equals(accessContent[1]) && access1[2].equals(accessContent[2])) {
                return null;
            }

            // The new rule is inserted before the old one is removed, so it takes the old rule's
            // place in the list order.
            eList.insertAceAfter(accGroup, selEntry);
            eList.removeAce(selEntry);

        } else if (mode == MODE_ADD || mode == MODE_INSERT_BEFORE || mode == MODE_INSERT_AFTER) {
            if (eList != null) {
                if (mode == MODE_ADD) {
                    eList.addAce(accGroup);
                } else if (mode == MODE_INSERT_BEFORE) {
                    eList.insertAceBefore(accGroup, selEntry);
                } else if (mode == MODE_INSERT_AFTER) {
                    eList.insertAceAfter(accGroup, selEntry);
                }
            } else {
                //eList == null
                String ifName = selifc.getInterface().getNameIf();
                // The interface has no list yet, so one is created with a name built from the
                // interface name, attached to the interface, and the rule becomes its first entry.
                String name = FirewallConfig.buildObjectName(ifName, 256);

                // An AccessControlRule gets the remark list type; any other entry gets the
                // standard type.
                int aclType = (accGroup instanceof AccessControlRule) ? AclManager.TYPE_REMARK : AclManager.TYPE_STANDARD;

                eList = config.getAccessControlConfig().createUniqueEntryAt(name, aclType, 256);
                // The interface is pointed at the name the created list reports.
                selifc.setAccessGroup(eList.getName());
                eList.addAce(accGroup);
            }
        }
        // The same entry object is returned, so addTableRow stores the model object itself on the
        // row.
        return accGroup;
    }
}

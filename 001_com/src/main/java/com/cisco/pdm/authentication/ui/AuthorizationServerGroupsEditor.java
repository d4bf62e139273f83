/*
 * Edits a tunnel group's table of per-interface authorization server group assignments, using new,
 * edit and delete buttons. The outer editor hands the policy's keyed collection to a helper
 * controller. That controller fills a two-column table model and opens a ServerGroupEditor dialog
 * for single entries. The dialog offers only interfaces that have no entry yet, and server groups
 * read from the current device. It shows the stored value "none" as "-- None --" and converts it
 * back. After loading, adding or deleting, the edit button is disabled whenever the row count
 * equals the device's interface count.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.vpn2.AuthorizationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class AuthorizationServerGroupsEditor extends AbstractComponentRowEditor {
    private ServerGroupTableHelper serverGroupTable;
    /**
     * Shared by this editor and the helper controller, so both read the same table and buttons.
     */
    ActionButtonSet tableButtons;

    public AuthorizationServerGroupsEditor(EnhancedTable serverGroupTable, JButton newButton, JButton editButton,
            JButton deleteButton, ManagerApplet m_applet) {
        super(m_applet);

        // Binds the table to its three buttons before the helper is built, because the helper
        // needs the finished button set.
        tableButtons = new ActionButtonSet(serverGroupTable, newButton, editButton, deleteButton);
        this.serverGroupTable = new ServerGroupTableHelper(tableButtons, m_applet);
    }

    public void readFromPolicy(TunnelGroup policy) {
        KeyedCollection serverGroups = policy.getGeneralAttributes().getCertificateMaps();
        // Binds the collection into the table through the helper, whose model keeps only entries
        // that have a non-empty name.
        serverGroupTable.showEntry(serverGroups);

        if (serverGroups.getEntryCount() == 1) {
            serverGroupTable.getTable().clearSelection();
        }

        // Compares shown rows with the device's interfaces: with 3 interfaces and 3 rows the
        // button is disabled, and with 2 rows it stays enabled. Entries with an empty name are not
        // rows, so they are not counted.
        tableButtons.getEditButton().setEnabled(
                tableButtons.getTable().getRowCount() != MainFrameController.currentDevice().getInterfaces().length);
    }

    public void writeToPolicy(TunnelGroup policy) {
    }

    public String[] getKeywords() {
        return new String[]{"authorization-server-group", "Interface-specific Authorization Server Groups"};
    }

    public void activate() {
        // Goes through the helper's view, which wraps the same buttons held in tableButtons.
        serverGroupTable.getView().getEditButton().requestFocus();
    }

    /**
     * Table controller that binds a KeyedCollection into ServerGroupTableModel and creates a fresh
     * dialog editor for each edited entry.
     */
    private static class ServerGroupTableHelper extends AbstractEntryController {
        ServerGroupTableHelper(ActionButtonSet view, ManagerApplet m_applet) {
            super(view, m_applet);
        }

        public ActionButtonSet getView() {
            return super.getView();
        }

        protected void bindEntry(Object data) {
            ((BoundTableModel) tableModel).setData((KeyedCollection) data);
        }

        protected VectorTableModel createTableModel() {
            return new ServerGroupTableModel();
        }

        protected EditableItem createEntryController() {
            // A new editor per call, so its constructor reloads the device's server groups every
            // time the dialog opens.
            return new ServerGroupEditor(getContext());
        }

        protected void addEntry() {
            // Runs the base add first, then re-applies the same row-versus-interface rule used in
            // readFromPolicy.
            super.addEntry();
            view.getEditButton().setEnabled(
                    view.getTable().getRowCount() != MainFrameController.currentDevice().getInterfaces().length);
        }

        protected void deleteEntry() {
            // Runs the base delete first, then re-applies the row-versus-interface rule.
            super.deleteEntry();
            view.getEditButton().setEnabled(
                    view.getTable().getRowCount() != MainFrameController.currentDevice().getInterfaces().length);
        }
    }

    /**
     * Each row is an AuthorizationServerGroup; any column index beyond the two known ones yields
     * an empty string.
     */
    private static class ServerGroupTableModel extends BoundTableModel {
        static final int COL_INTERFACE = 0;
        static final int COL_SERVER_GROUP = 1;

        ServerGroupTableModel() {
            super();
            setColumnNames("Interface", "Server Group");
            setColumnClasses(stringClass, stringClass);
        }

        public Object getValueAt(int row, int column) {
            AuthorizationServerGroup serverGroup = (AuthorizationServerGroup) getRowAt(row);
            switch (column) {
                case COL_INTERFACE:
                    // The interface column shows the group name, because the dialog creates
                    // entries named after the chosen interface.
                    return serverGroup.getGroupName();
                case COL_SERVER_GROUP:
                    return getDisplayGroup(serverGroup);
                default:
                    return "";
            }
        }

        /**
         * Maps only the exact value "none" to "-- None --"; any other value, including null, is
         * returned unchanged.
         */
        private static String getDisplayGroup(AuthorizationServerGroup serverGroup) {
            String theGroup = serverGroup.getServerType();
            if ("none".equals(theGroup)) {
                theGroup = "-- None --";
            }
            return theGroup;

        }

        public void setData(KeyedCollection data) {
            // Keeps the full collection as entries, while the rows skip items with a null or empty
            // name; the entry count can therefore exceed the row count.
            entries = data;
            Vector theData = new Vector();
            Enumeration keyEnum = data.getKeyEnumeration();
            while (keyEnum.hasMoreElements()) {
                AuthorizationServerGroup ph = (AuthorizationServerGroup) data.get(keyEnum.nextElement().toString());
                if (ph.getGroupName() == null || ph.getGroupName().length() == 0) {
                    continue;
                }
                theData.addElement(ph);
            }
            setRows(theData);
        }
    }

    /**
     * Dialog editor for one assignment; initialize fills the combos, reset copies the combo
     * choices into editedGroup, and getEditedValue returns that object.
     */
    private static class ServerGroupEditor implements EditableItem {
        private AuthorizationServerGroup editedGroup;
        private AuthorizationServerGroup originalGroup;
        private AuthServerGroupPanel gui = new AuthServerGroupPanel();
        private ManagerApplet config;
        private boolean isNew;

        ServerGroupEditor(ManagerApplet m_applet) {
            config = m_applet;
            // Fills the server group combo at construction, before initialize selects anything in
            // it.
            loadPolicies();

            gui.manageButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Opens the AAA server group dialog, then refreshes and reselects the list.
                    createPolicy();
                }
            });
        }

        public String getTitle() {
            return "Assign Authorization Server Group to Interface";
        }

        public Component getComponent2() {
            return gui;
        }

        public void initialize(int editMode, Object data, Object context) {
            // Only edit mode 2 sets isNew.
            isNew = editMode == 2;

            this.originalGroup = (AuthorizationServerGroup) data;
            TypedRepository existingMap = (TypedRepository) context;

            // Leaves out interfaces that already have an entry in the context repository.
            fillInterfaces(gui.interfaceCombo, existingMap);

            if (originalGroup != null) {
                // Edits a clone with its owner cleared, so the original stays untouched until the
                // result is taken; isModified3 compares the two.
                editedGroup = (AuthorizationServerGroup) originalGroup.clone();
                editedGroup.setOwner(null);
            }

            if (isNew) {
                // The entry's own interface is put first and selected, and the combo is then
                // disabled so the interface cannot change.
                gui.interfaceCombo.insertItemAt(editedGroup.getGroupName(), 0);
                gui.interfaceCombo.setSelectedIndex(0);
                if (editedGroup != null) {
                    String theGroup = editedGroup.getServerType();
                    if ("none".equals(theGroup)) {
                        theGroup = "-- None --";
                    }
                    // Both an empty server type and the stored "none" end up selecting "-- None
                    // --".
                    if (theGroup == null || theGroup.length() == 0) {
                        gui.serverGroupCombo.setSelectedItem("-- None --");
                    } else {
                        gui.serverGroupCombo.setSelectedItem(theGroup);
                    }
                } else {
                    gui.serverGroupCombo.setSelectedItem("LOCAL");
                }
                gui.interfaceCombo.setEnabled(false);
            }
        }

        public void reset() {
            // The selected interface names a newly created group; when a group already exists, its
            // name is kept and only the server type changes.
            String ifName = gui.interfaceCombo.getSelectedItem().toString();
            if (editedGroup == null) {
                editedGroup = new AuthorizationServerGroup(ifName);
            }
            String selectedGroup = (String) gui.serverGroupCombo.getSelectedItem();
            // Converts the display text back to the stored form: choosing "-- None --" stores
            // "none", and choosing "LOCAL" stores "LOCAL".
            if ("-- None --".equals(selectedGroup)) {
                selectedGroup = "none";
            }
            editedGroup.setServerType(selectedGroup);
        }

        public Object getEditedValue() {
            return editedGroup;
        }

        public boolean isModified3() {
            return !editedGroup.equals(originalGroup);
        }

        public boolean isActive() {
            return true;
        }

        public boolean isCancelAllowed() {
            return true;
        }

        public String getCaption() {
            return "assign_author_server_grp_to_interface";
        }

        private static void fillInterfaces(JComboBox box, TypedRepository existingMap) {
            // Walks the device interfaces in order and adds only those whose name is not a key in
            // existingMap.
            FirewallInterface[] ifs = MainFrameController.currentDevice().getInterfaces();
            for (int ifIndex = 0; ifIndex < ifs.length; ++ifIndex) {
                String ifName = ifs[ifIndex].getNameIf();
                if (existingMap.get(ifName) != null) {
                    continue;
                }
                box.addItem(ifName);
            }
        }

        public void loadPolicies() {
            AaaServerGroup[] poly = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups()
                    .toArray();
            // Clearing the list first keeps a reload from duplicating items; "-- None --" is
            // always the first item, followed by the device's group names in array order.
            gui.serverGroupCombo.removeAllItems();
            gui.serverGroupCombo.addItem("-- None --");
            for (int i = 0; i < poly.length; i++) {
                String serverGroupName = poly[i].getName();
                gui.serverGroupCombo.addItem(serverGroupName);
            }
        }

        private void createPolicy() {
            // Passes the current selection to the AAA dialog, reloads so new groups appear, and
            // selects the returned name only if it is not null.
            String targetPolicyName = gui.serverGroupCombo.getSelectedItem().toString();
            String newGroupName = AaaServerGroupsPanel.selectGroupKey(config, targetPolicyName);
            loadPolicies();
            if (newGroupName != null) {
                gui.serverGroupCombo.setSelectedItem(newGroupName);
            }
        }

    }
}

/*
 * Shows a tunnel group's per-interface authentication server groups in a table with Add, Edit and
 * Delete buttons. readFromPolicy hands the group's repository to an AuthServerGroupTable. That
 * table builds a ServerGroupTableModel for its rows and a ServerGroupEntryDialog for each add or
 * edit. The dialog edits a detached copy of the chosen entry through a ServerGroupBinder, and
 * reset writes the panel back into that copy, which getEditedValue returns to the table pane.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class AuthServerGroupEditor extends AbstractComponentRowEditor {
    private AuthServerGroupTable serverGroupEditor;

    public AuthServerGroupEditor(EnhancedTable table, JButton addButton, JButton editButton, JButton deleteButton, ManagerApplet aContext) {
        super(aContext);
        // Wraps the caller's table and three buttons so the edit pane drives them; activate later
        // reaches the edit button through this set.
        ActionButtonSet buttonView = new ActionButtonSet(table, addButton, editButton, deleteButton);
        this.serverGroupEditor = new AuthServerGroupTable(buttonView, aContext);
    }

    @Override
    public void readFromPolicy(TunnelGroup profile) {
        TypedRepository serverGroups = profile.getGeneralAttributes().getAuthServerGroups();
        this.serverGroupEditor.setModel(serverGroups);
    }

    @Override
    public void writeToPolicy(TunnelGroup profile) {
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"authentication-server-group", "Interface-Specific Authentication Server Groups"};
    }

    @Override
    public void activate() {
        this.serverGroupEditor.getView().getEditButton().requestFocus();
    }

    /**
     * Three columns: the interface comes from the entry's group name, the server group column
     * shows the server type, and the fallback column is derived text.
     */
    private static class ServerGroupTableModel extends BoundTableModel {
        static final int COL_INTERFACE = 0;
        static final int COL_SERVER_GROUP = 1;
        static final int COL_FALLBACK = 2;

        ServerGroupTableModel() {
            this.setColumnNames("Interface", "Server Group", "Fallback to LOCAL");
            this.setColumnClasses(textClass, textClass, fallbackClass);
        }

        @Override
        public Object getValueAt(int row, int col) {
            AuthenticationServerGroup authServerGrp = (AuthenticationServerGroup)this.getRowObject(row);
            switch (col) {
                case COL_INTERFACE: {
                    return authServerGrp.getGroupName();
                }
                case COL_SERVER_GROUP: {
                    return ServerGroupTableModel.getServerGroupName(authServerGrp);
                }
                case COL_FALLBACK: {
                    return ServerGroupTableModel.getFallbackText(authServerGrp);
                }
            }
            // A column index outside the three gives an empty string rather than null.
            return "";
        }

        private static String getServerGroupName(AuthenticationServerGroup asg) {
            return asg.getServerType();
        }

        private static String getFallbackText(AuthenticationServerGroup authServerGrp) {
            // A group whose type is LOCAL gets a blank fallback cell; any other type reads Yes
            // when a server name is set and No when it is null.
            return ServerGroupTableModel.getServerGroupName(authServerGrp).equals("LOCAL") ? "" : (authServerGrp.getServerName() == null ? "No" : "Yes");
        }

        @Override
        public void setData(KeyedCollection collection) {
            // The whole collection is kept as entries, but only rows with a non-empty group name
            // are listed, so an entry with a blank name stays stored yet never shows in the table.
            this.entries = collection;
            Vector<AuthenticationServerGroup> rows = new Vector<AuthenticationServerGroup>();
            KeyedCollection.CollectionEnumerator iterator = collection.getKeyEnumeration();
            while (iterator.hasMoreElements()) {
                // Entries are fetched by the key's string form, and the cast expects every value
                // to be an AuthenticationServerGroup.
                AuthenticationServerGroup row = (AuthenticationServerGroup)collection.getEntry(iterator.nextElement().toString());
                if (row.getGroupName() == null || row.getGroupName().length() == 0) continue;
                rows.addElement(row);
            }
            this.setRows(rows);
        }
    }

    private static class AuthServerGroupTable extends TableEditPane {
        AuthServerGroupTable(ActionButtonSet adapter, ManagerApplet aContext) {
            super(adapter, aContext);
        }

        @Override
        public ActionButtonSet getView() {
            return super.getView();
        }

        @Override
        public BoundTableModel createBoundModel() {
            return new ServerGroupTableModel();
        }

        @Override
        protected EditableItem createEntryController() {
            return new ServerGroupEntryDialog(this.getContext());
        }
    }

    /**
     * Edits one row: initialize loads it, isActive gates acceptance, reset copies the panel into
     * workingEntry, and isModified3 compares that copy with the original.
     */
    private static class ServerGroupEntryDialog implements EditableItem {
        private AuthenticationServerGroup workingEntry;
        private AuthenticationServerGroup originalEntry;
        private ServerGroupFallbackPanel panel = new ServerGroupFallbackPanel();
        private boolean isNewEntry;
        private ServerGroupBinder entryEditor;

        public ServerGroupEntryDialog(ManagerApplet aContext) {
            this.entryEditor = new ServerGroupBinder(this.panel.serverGroupCombo, this.panel.manageButton, this.panel.fallbackCheck, aContext);
        }

        @Override
        public String getTitle() {
            return "Assign Authentication Server Group to Interface";
        }

        @Override
        public Component getComponent2() {
            return this.panel;
        }

        @Override
        public void initialize(int anEdit, Object anEntry, Object anAllValuesList) {
            // An edit mode of 2 marks the entry as new, which locks the interface combo below.
            this.isNewEntry = anEdit == 2;
            this.originalEntry = (AuthenticationServerGroup)anEntry;
            // The combo is filled before the entry is loaded, so it lists only interfaces with no
            // entry in the repository.
            ServerGroupEntryDialog.populateInterfaces(this.panel.interfaceCombo, (TypedRepository)anAllValuesList);
            if (this.originalEntry != null) {
                // Edits go into a clone with its owner cleared, so the stored entry stays
                // unchanged until the caller takes the edited value.
                this.workingEntry = (AuthenticationServerGroup)this.originalEntry.clone();
                this.workingEntry.setOwner(null);
            }
            this.entryEditor.loadFrom(this.workingEntry);
            if (this.isNewEntry) {
                // The working entry's interface name goes to index 0, is selected and then
                // disabled, so the user cannot change it.
                this.panel.interfaceCombo.insertItemAt(this.workingEntry.getGroupName(), 0);
                this.panel.interfaceCombo.setSelectedIndex(0);
                this.panel.interfaceCombo.setEnabled(false);
            }
        }

        @Override
        public void reset() {
            String interfaceName = this.panel.interfaceCombo.getSelectedItem().toString();
            // With no entry to edit, a new group is created for the selected interface before the
            // binder writes the server group and fallback into it.
            if (this.workingEntry == null) {
                this.workingEntry = new AuthenticationServerGroup(interfaceName);
            }
            this.entryEditor.saveTo(this.workingEntry);
        }

        @Override
        public Object getEditedValue() {
            return this.workingEntry;
        }

        @Override
        public boolean isModified3() {
            return !this.workingEntry.equals(this.originalEntry);
        }

        @Override
        public boolean isActive() {
            // Accepting needs a selected interface and a pass from the binder's own validation,
            // which is called here with no tunnel group.
            return this.panel.interfaceCombo.getSelectedItem() != null && this.entryEditor.validatePolicy(null);
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return "assign_authent_server_grp_to_interface";
        }

        // Lists only the interfaces that have no server group assigned yet
        private static void populateInterfaces(JComboBox combo, TypedRepository repository) {
            // Interfaces are read from the current device on each call, so the list matches the
            // device when the dialog opens.
            FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
            for (int x = 0; x < interfaces.length; ++x) {
                String interfaceName = interfaces[x].getNameIf();
                // The repository is looked up by interface name, so a non-null entry means that
                // interface already has a group.
                if (repository.getEntry(interfaceName) != null) continue;
                combo.addItem(interfaceName);
            }
        }
    }
}

/*
 * Shows the monitored user groups of the identity configuration in a one-column table with Add and
 * Delete buttons. The constructor builds the table and buttons before creating
 * MonitorUserTableController, which receives them through an ActionButtonSet and uses
 * MonitorUserTableModel for rows and MonitorUserEditor as the popup editor. loadUsers hands a
 * UserGroupConfig to the controller and keeps it, so the editor can reject names already present.
 * The editor may warn that identity is not configured and navigate to the options page instead of
 * loading its selector.
 */
package com.cisco.pdm.ui;

import com.cisco.shared.swing.Navigator;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.Captioned;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.acl.UserIdentityConfig;
import com.cisco.pdm.pdmdata.nat.DMFieldGroup;
import com.cisco.pdm.pdmdata.nat.UserGroupConfig;
import com.cisco.pdm.ui.selectors.UserGroupSelectorPanel;
import com.cisco.pdm.ui.selectors.core.ObjectSelectorField;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableRowModel;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class takes care of Identity Monitored Users database
 */
public final class MonitorUserPanel extends JPanel implements Captioned {

    /**
     * Applet context passed to the controller and used by the editor's selector panel.
     */
    private final ManagerApplet context;

    private final JButton addButton;
    private final JButton deleteButton;

    /**
     * Shared with the controller, and read directly by getSelectedUserName.
     */
    final ListTable userTable;

    /**
     * Set by loadUsers and null until then; the editor's duplicate check reads it, so loadUsers
     * must run before any entry is validated.
     */
    private UserGroupConfig userList;

    final MonitorUserTableController tableController;

    public MonitorUserPanel(ManagerApplet context) {
        this.context = context;

        this.addButton = new JButton("Add");
        this.deleteButton = new JButton("Delete");

        userTable = new ListTable();
        // Mode 0 turns off JTable column auto-resizing, so columns keep the widths set by
        // autoResizeAllColumns in loadUsers.
        userTable.setAutoResizeMode(0);
        userTable.setColumnAutoResizable(true);
        userTable.setName("monitorUserTable");
        userTable.setVisibleRows(6);

        // The buttons and table must already exist here, because the controller's ActionButtonSet
        // is built from them.
        tableController = new MonitorUserTableController(this.context);

        final JScrollPane scrollPane = new JScrollPane(userTable);
        // ButtonBar2 is given the scroll pane, both buttons and this panel; build lays them out.
        final ButtonBar2 buttonPanel = new ButtonBar2(scrollPane,
                new AbstractButton[] {addButton, deleteButton}, this);
        buttonPanel.build();
    }

    /**
     * Reads the label from the name column of the selected row, or returns null when nothing is
     * selected.
     */
    public String getSelectedUserName() {
        int selectedRow = userTable.getSelectedRow();
        if (selectedRow >= 0) {
            return (String) userTable.getValueAt(selectedRow, MonitorUserTableModel.NAME_COLUMN);
        } else {
            return null;
        }
    }

    @Override
    public boolean isReadOnly() {
        // The page always reports itself as read-only and active, and its caption is a fixed
        // string.
        return true;
    }

    @Override
    public String getCaption() {
        return "configure_identity_monitor";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Stores the list first so that the editor's duplicate check sees it, loads rows through the
     * controller, then sizes columns to their content and sorts ascending.
     */
    public void loadUsers(UserGroupConfig userList) {
        this.userList = userList;
        tableController.loadData(userList);
        TableUtils.autoResizeAllColumns(userTable);
        userTable.sortByColumn(1, true);
    }

    /**
     * This is the ConfigPage used by Identity's monitor tab.  MonitorUserEditor
     * wraps the UserGroupSelectorPanel to act as a popup editor dialog when
     * adding new user group to the database.
     */
    private final class MonitorUserEditor implements ConfigPage {

        /**
         * originalUser is the entry given to init and selectedUser is the entry picked at commit;
         * isChanged compares them, and getResult returns selectedUser, which stays null until
         * commit.
         */
        private AbstractNetworkObject originalUser;
        private int mode;
        private AbstractNetworkObject selectedUser;

        private final UserGroupSelectorPanel userPanel;

        public MonitorUserEditor() {
            // The selector allows both the any and the none options.
            userPanel = new UserGroupSelectorPanel(context, EnumSet.of(ObjectSelectorField.Option.ALLOW_ANY, ObjectSelectorField.Option.ALLOW_NONE));
        }

        @Override
        public Object getResult() {
            return selectedUser;
        }

        @Override
        public String getTitle() {
            // Mode 2 titles the dialog Edit; every other mode titles it Add.
            return (mode == 2 ? "Edit" : "Add") + " Monitor User";
        }

        @Override
        public Component getComponent(){
            return userPanel;
        }

        @Override
        public boolean isChanged() {
            return !ObjectComparator.isEqual(selectedUser, originalUser);
        }

        @Override
        public void commit() {
            selectedUser = userPanel.getSelectedEntry();
        }

        @Override
        public void init(int mode, Object user, Object aaaServerList) {
            this.mode = mode;
            originalUser = (UserGroup2) user;

            UserIdentityConfig identity =
                MainFrameController.currentDevice().getUserIdentityConfig();

            // The warning appears only when the device has no AAA server or an empty domain map,
            // and the warn_user_not_configured preference is still true.
            if ((identity.getAaaServer() == null ||
                        identity.getDomainMap().isEmpty()) &&
                    UserPreferences.getBoolean("warn_user_not_configured")) {
                // Ask whether to forward to Identity Options page for configuration
                ConfirmDialog warningDialog = ConfirmDialog.create(
                        addButton, "User Identity Not Configured",
                        "To use User Identity requires both an Active Directory Server " +
                        "and an Active Directory and Agent.  These can be configured by going to " +
                        "Configuration > Firewall > Identity Options.\n" +
                        "Would you like to configure them now?",
                        1, "Yes", "No", true);
                int result = warningDialog.showDialog();
                boolean doNotAskAgain = warningDialog.isDoNotAskSelected();
                // Stop warning if the user chose not to be asked again
                if (doNotAskAgain) {
                    UserPreferences.setEnabled("warn_user_not_configured", false);
                }
                // Result 1 navigates to the Identity Options page and returns before
                // userPanel.load, leaving the selector unloaded; any other result falls through
                // and loads it.
                if (result == 1) {
                    // Switch navigation tree to specific page
                    // for configuration
                    Navigator.navigateTo("Context!Configuration!Firewall!Identity Options");
                    return;
                }
            }

            userPanel.load(MainFrameController.currentDevice());
        }

        @Override
        public boolean isHelpEnabled() {
            return true;
        }

        @Override
        public String getHelpId() {
            return "identity_monitor";
        }

        /**
         * Three checks run in order, each showing an error and focusing the name field: an empty
         * trimmed name, a selection that is neither UserGroup2 nor DMFieldGroup (null included),
         * and a name already present as a key in userList.
         */
        @Override
        public boolean isInputValid() {
            String userName = userPanel.getNameField().getText().trim();
            if(userName.length() <= 0) {
                InputValidator.showErrorAndFocus(userPanel,userPanel.getNameField(),
                        "Please select a user group name.");
                return false;
            }

            AbstractNetworkObject entry = userPanel.getSelectedEntry();

            if((!(entry instanceof UserGroup2) && !(entry instanceof DMFieldGroup))){
                InputValidator.showErrorAndFocus(this,userPanel.getNameField(),
                        "The name "+userName+" is invalid." );
                return false;
            }

            if(userList.containsKey(userName)){
                InputValidator.showErrorAndFocus(this,userPanel.getNameField(),
                        userName+" is already used.  Enter a different user group name." );
                return false;
            }
            return true;
        }
    }

    /**
     * This is MonitorUserPanel's inner class which will handle
     * open, delete operational events of the table
     */
    private final class MonitorUserTableController extends AbstractProfileTablePanel {

        public MonitorUserTableController(ManagerApplet context) {
            super(new ActionButtonSet(userTable, addButton, null, deleteButton), context);
        }

        @Override
        protected AbstractTableModel createTableModel() {
            return new MonitorUserTableModel();
        }

        @Override
        protected ConfigPage createEditor() {
            // A new editor instance is returned on each call.
            return new MonitorUserEditor();
        }

        @Override
        protected void deleteEntry() {
            super.onEntryAdded();
        }

        @Override
        protected void updateActionStates() {
            super.onEntryDeleted();
        }
    }


    /**
     * The user table model is built on a UserGroupConfig object.
     */
    private final class MonitorUserTableModel extends AbstractTableModel implements TableRowModel {
        /**
         * Index of the only column; getSelectedUserName reads this constant too.
         */
        private static final int NAME_COLUMN = 0;

        public MonitorUserTableModel() {
            super("Name");
        }

        @Override
        public Class<?> getCellClassAt(int row, int col) {
            // Cells take their column's class, so every name cell is a String.
            return getColumnClass(col);
        }

        @Override
        public Class<?> getColumnClass(int col) {
            switch (col) {
            case NAME_COLUMN:
                return String.class;

            default:
                return super.getColumnClass(col);
            }
        }

        @Override
        public AbstractNetworkObject getUserAt(int row) {
            return (AbstractNetworkObject) super.getUserAt(row);
        }

        /**
         * Rows are the stored entries themselves cast to Row, and getRowIndex locates one with
         * indexOf on the entry list.
         */
        @Override
        public Row getRowAt(int row) {
            return (Row) super.getUserAt(row);
        }

        @Override
        public int getRowIndex(Row row) {
            return getEntries().indexOf(row);
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Returns the entry's label for the name column and null for any other index.
            final AbstractNetworkObject entry = getUserAt(row);
            switch (col) {
            case NAME_COLUMN:
                return entry.getLabel();
            default:
                return null;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            final AbstractNetworkObject entry = getUserAt(row);
            switch (col) {
            case NAME_COLUMN:
                if (entry instanceof UserGroup2) {
                    UserGroup2 ug = (UserGroup2) entry;
                    UserGroup2.parse((String) value);
                }
                break;
            default:
                break;
            }
        }
    }
}

/*
 * Shows monitored user groups in a single-column, read-only table with Add and Delete buttons, and
 * supplies the dialog editor used to add or edit one entry. The inner table controller is built
 * from the shared table and buttons, and it creates both the row model and the editor.
 * loadUserGroups fills the table and keeps the group map that the editor later checks new names
 * against. When the editor opens, it may first warn that identity services are not set up. If the
 * user accepts, it navigates to their configuration page instead of preparing the input field.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.address.editor.NetworkObjectTextField;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.nat.UserGroupPanel2;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ObjectMap;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.acl.UserIdentityConfig;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableRowModel;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class UserIdentityMonitorPanel extends JPanel implements Captioned {
    private final ManagerApplet context;
    /**
     * The controller's ActionButtonSet receives these buttons, and the editor's warning dialog is
     * anchored on addButton.
     */
    private final JButton addButton, deleteButton;
    final MonitorUserTableController tableController;
    final EnhancedTable userTable;
    /**
     * Only loadUserGroups sets this, and the editor's isActive looks names up in it, so loading
     * must happen before any entry is validated.
     */
    private ObjectMap userGroups;

    public UserIdentityMonitorPanel(ManagerApplet context) {
        this.context = context;

        addButton = new JButton("Add");
        deleteButton = new JButton("Delete");

        userTable = new EnhancedTable();
        // With table auto-resize off and column auto-resize on, columns can take their content
        // width; six visible rows fix the scroll pane's preferred height.
        userTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        userTable.setColumnAutoResizable(true);
        userTable.setName("monitorUserTable");
        userTable.setVisibleRows(6);
        // This must come after the table and buttons are assigned, because the controller's
        // constructor reads those fields through the enclosing instance.
        tableController = new MonitorUserTableController(this.context);

        new ScrollPaneFormBuilder(new JScrollPane(userTable),
                new AbstractButton[]{addButton, deleteButton}, this).setGrowRow();
    }

    /**
     * Column 0 holds the name; getSelectedRow returns -1 when nothing is selected, which yields
     * null.
     */
    public String getSelectedName() {
        int row = userTable.getSelectedRow();
        if (row >= 0) {
            return (String)userTable.getValueAt(row, 0);
        }
        return null;
    }

    @Override
    public boolean isCancelAllowed() {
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

    public void loadUserGroups(ObjectMap userGroups) {
        this.userGroups = userGroups;
        // The controller fills the rows from the map, and the column widths are then refitted to
        // the new content.
        tableController.showEntry(userGroups);
        TableUtils.autoResizeAllColumns(userTable);
        userTable.setColumnSortable(1, true);
    }

    /**
     * Links the table and its action buttons to a row model and an entry editor through the two
     * factory methods below.
     */
    private final class MonitorUserTableController extends TableEditPane {
        public MonitorUserTableController(ManagerApplet context) {
            super(new ActionButtonSet(userTable, addButton, null, deleteButton), context);
        }

        @Override
        protected BoundTableModel createBoundModel() {
            return new MonitorUserTableModel();
        }

        @Override
        protected EditableItem createEntryController() {
            return new MonitorUserEditor();
        }

        @Override
        protected void deleteEntry() {
            super.deleteEntry();
        }

        @Override
        protected void updateActionStates() {
            super.updateActionStates();
        }
    }

    /**
     * Rows are network objects and the only column is Name, so the table shows one name per group.
     */
    private final class MonitorUserTableModel extends BoundTableModel implements TableRowModel {
        private static final int NAME_COLUMN = 0;

        public MonitorUserTableModel() {
            super("Name");
        }

        @Override
        public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
            // Each cell in a column reports that column's class, so every Name cell is treated as
            // a String.
            return getColumnClass(columnIndex);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case NAME_COLUMN:
                    return String.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }

        /**
         * Casts the stored row, so a row that is not an AbstractNetworkObject throws
         * ClassCastException here.
         */
        public AbstractNetworkObject getRow2(int rowIndex) {
            return (AbstractNetworkObject)super.getRowAt(rowIndex);
        }
        
        @Override
        public Row getRowAt(int rowIndex) {
            return (Row)super.getRowAt(rowIndex);
        }

        @Override
        public int getRowIndex(Row row) {
            // Searches the row list with indexOf, so a match is by equals and a row not in the
            // model gives -1.
            return getRows().indexOf(row);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            AbstractNetworkObject networkObject = getRow2(rowIndex);
            switch (columnIndex) {
                case NAME_COLUMN:
                    return networkObject.getName2();
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // No cell is edited in place; changes go through the editor dialog instead.
            return false;
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            AbstractNetworkObject networkObject = getRow2(rowIndex);
            switch (columnIndex) {
                case NAME_COLUMN:
                    if (networkObject instanceof UserGroup2) {
                        UserGroup2 user = (UserGroup2)networkObject;
                        UserGroup2.parse((String)value);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Keeps the value the dialog opened with and the value taken from the field, so getEditedValue
     * and isModified3 can compare or return them.
     */
    private final class MonitorUserEditor implements EditableItem {
        private int mode;
        private AbstractNetworkObject originalUser;
        private AbstractNetworkObject editedUser;
        private final UserGroupPanel2 userField;

        public MonitorUserEditor() {
            userField = new UserGroupPanel2(context, EnumSet.of(
                    NetworkObjectTextField.ParseOption.ALLOW_ANY,
                    NetworkObjectTextField.ParseOption.ALLOW_NONE));
        }

        @Override
        public Object getEditedValue() {
            return editedUser;
        }

        @Override
        public String getTitle() {
            // mode 2 means an existing entry is being edited
            return (mode == 2 ? "Edit" : "Add") + " Monitor User";
        }

        @Override
        public Component getComponent2() {
            return userField;
        }

        @Override
        public boolean isModified3() {
            // A change is reported only when the edited and original values differ by
            // Validator2.areEqual.
            return !Validator2.areEqual(editedUser, originalUser);
        }

        @Override
        public void reset() {
            // Copies the field's current selection into editedUser, which getEditedValue then
            // returns.
            editedUser = userField.getSelectedUser();
        }

        @Override
        public void initialize(int editMode, Object originalValue, Object extra) {
            mode = editMode;
            // A null original value passes the cast, while any other type than UserGroup2 throws
            // ClassCastException.
            originalUser = (UserGroup2)originalValue;
            UserIdentityConfig config = MainFrameController.getCurrentDevice().getFlowTable();
            // The warning appears only when the identity setup lacks either an AAA server or
            // domain entries, and only while the preference still allows it.
            if ((config.getAaaServer() == null || config.getDomainMap().isEmpty4())
                    && UserPreferences.getBoolean("warn_user_not_configured")) {
                ConfirmDialog dialog = ConfirmDialog.showPanelDialog(addButton,
                        "User Identity Not Configured",
                        "To use User Identity requires both an Active Directory Server and" +
                        " an Active Directory and Agent.  These can be configured by going to " +
                        "Configuration > Firewall > Identity Options.\nWould you like to configure them now?",
                        1, "Yes", "No", true);
                int value = dialog.showAndGetResult();

                // The don't-show-again choice is saved whichever button was pressed.
                if (dialog.isDontShowAgainSelected()) {
                    UserPreferences.setBoolean("warn_user_not_configured", false);
                }
                // On OK, control goes to the Identity Options page and the method returns without
                // loading device data into the field.
                if (value == ConfirmDialog.RESULT_OK) {
                    BrowseHistory.visit("Context!Configuration!Firewall!Identity Options");
                    return;
                }
            }

            // Reached when there was no warning or the user answered No.
            userField.setDeviceData(MainFrameController.getCurrentDevice());
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return "identity_monitor";
        }

        @Override
        public boolean isActive() {
            // Checks run in order: empty name, then wrong object type, then duplicate. Each
            // failure shows an error, focuses the name field and returns false. For example, a
            // name of only spaces trims to empty and stops at the first check.
            String name = userField.getUserField().getText().trim();

            if (name.length() <= 0) {
                MessageDialogs.showErrorAndFocus(userField, userField.getUserField(), "Please select a user group name.");
                return false;
            }
            AbstractNetworkObject user = userField.getSelectedUser();

            // Only UserGroup2 or UserGroup selections pass; any other parsed object, or none, is
            // rejected with the typed name in the message.
            if (!(user instanceof UserGroup2) && !(user instanceof UserGroup)) {
                MessageDialogs.showErrorAndFocus(this, userField.getUserField(), "The " +
                        "name " + name + " is invalid.");
                return false;
            }

            // The trimmed text is the map key, so if "sales" is already loaded, typing " sales "
            // is rejected as already used.
            if (userGroups.containsKey(name)) {
                MessageDialogs.showErrorAndFocus(this, userField.getUserField(), name +
                        " is already used.  Enter a different " + "user group name.");
                return false;
            }
            return true;
        }
    }
}

/*
 * Edits a connection profile's alias map, which maps each alias name to an enable or disable
 * keyword, through a two-column table with Add and Delete buttons. readFromPolicy hands the
 * profile's alias list to the table and installs a cell editor on the alias column that validates
 * renames against that profile. writeToPolicy does nothing. New aliases come from a modal dialog
 * model, and both the dialog and the cell editor strip surrounding quotes and then apply
 * validateAlias. validateAlias rejects empty names, names already in this profile, and names that
 * another profile in aliasProfiles already uses. validatePolicy returns the accepting flag.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MapEditorPanel;
import com.cisco.pdm.config.widgets.table.MapTableModel;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

public class GroupAliasEditor extends AbstractComponentRowEditor {
    protected AliasTable aliasTable;
    protected TunnelGroupList aliasProfiles;
    /**
     * Cleared only while the cell editor's error dialog is open, so validatePolicy refuses a page
     * switch during that time.
     */
    private boolean accepting = true;

    public GroupAliasEditor(EnhancedTable table, JButton addButton, JButton deleteButton, TunnelGroupList aliasProfiles,
            ManagerApplet applet) {
        super(applet);
        aliasTable = createTable(table, addButton, deleteButton);
        this.aliasProfiles = aliasProfiles;
        // Standard JTable client property that ends an edit in progress when the table loses
        // focus, so the edit also goes through stopCellEditing.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    }

    /**
     * Overridable factory used by the constructor to build the table wrapper.
     */
    protected AliasTable createTable(EnhancedTable table, JButton addButton, JButton deleteButton) {
        return new AliasTable(table, addButton, deleteButton);
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        aliasTable.setMap(policy.getWebvpnAttributes().getGroupAliasList());
        // A new editor is installed on each read so that it validates against the profile being
        // shown now.
        aliasTable.getTable().getColumnModel().getColumn(0).setCellEditor(new AliasCellEditor(policy));
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
    }

    @Override
    public boolean validatePolicy(TunnelGroup policy) {
        return accepting;
    }

    // --- Searchable2 ---

    @Override
    public String[] getKeywords() {
        return new String[] { "group-alias", "Connection Aliases" };
    }

    @Override
    public void activate() {
        aliasTable.getAddButton().requestFocus();
    }

    /**
     * Returns null when the name is acceptable, otherwise the message to show. Checks run in
     * order: empty, already in this profile, then used by another profile, in which case the
     * owning profile's name goes into the message.
     */
    protected String validateAlias(String s, TunnelGroup profile) {
        String err = null;
        if (s.length() == 0) {
            err = "Please enter an text string as the alias.";
        } else if (profile.getWebvpnAttributes().getGroupAliasList().containsKey(s)) {
            err = "Alias already exists, please enter a different one.";
        } else {
            String owner = GroupAliasEditor2.findAliasOwner(aliasProfiles, profile, s);
            if (owner != null) {
                err = "Alias \"" + s + "\" is already used by " + "connection profile \"" + owner + "\". "
                        + "Please enter a different one.";
            }
        }
        return err;
    }

    /**
     * For the input  "my alias"  with outer spaces, trimming leaves quotes at 0 and 9, and the
     * result is my alias. Text outside the outermost quotes is dropped, so a"b"c gives b. A lone
     * quote is kept because the first and last quote positions are then equal.
     */
    protected String unquote(String aliasName) {
        // Strip quotes if there are any.
        String s = aliasName.trim();
        int openQuote = s.indexOf('"');
        int closeQuote = s.lastIndexOf('"');
        if (closeQuote >= 0 && openQuote >= 0 && closeQuote != openQuote)
            s = s.substring(openQuote + 1, closeQuote);
        return s.trim();
    }

    protected class AliasCellEditor extends DefaultCellEditor {
        protected TunnelGroup profile;
        protected Object originalValue;

        AliasCellEditor(TunnelGroup profile) {
            super(new JTextField());
            getComponent().setName("Table.editor");
            this.profile = profile;
        }

        @Override
        public boolean stopCellEditing() {
            String aliasName = (String) super.getCellEditorValue();
            aliasName = unquote(aliasName);
            String err = validateAlias(aliasName, profile);
            // An error is ignored when the name equals the value the edit began with, so
            // committing an unchanged alias passes even though it is already in the map.
            if (err != null && !aliasName.equals(originalValue)) {
                accepting = false;
                StandardDialog2.showMessage(getComponent(), err, 2);
                // accepting is false only while the modal message is up.
                accepting = true;
                // Returning false keeps the cell in edit mode so the user can correct the name.
                return false;
            }
            return super.stopCellEditing();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Records the starting value that stopCellEditing compares against.
            originalValue = value;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

    }

    /**
     * Each row is a map entry: column 0 shows its key, and column 1 shows whether its value is the
     * enable keyword.
     */
    protected class AliasTableModel extends MapTableModel {

        @Override
        public Object getValueAt(int iRow, int iCol) {
            Map.Entry row = (Map.Entry) getRowAt(iRow);
            switch (iCol) {
            case 0:
                return row.getKey().toString();
            case 1:
                return entryEnabled(row);
            default:
                return "";
            }
        }

        @Override
        public void setValueAt(Object obj, int iRow, int iCol) {
            Map.Entry row = (Map.Entry) getRowAt(iRow);
            switch (iCol) {
            case 0:
                // Entries are replaced, never changed in place. A rename builds a new entry with
                // the unquoted key and the old status.
                row = new MapEditorPanel.MapEntry(unquote(obj.toString()), row.getValue());
                break;
            case 1:
                // The value must be a Boolean, as produced by the checkbox editor; a toggle keeps
                // the key and swaps the status keyword.
                row = new MapEditorPanel.MapEntry(row.getKey(), statusFor(((Boolean) obj).booleanValue()));
            }
            // For any column other than 0 or 1, the row is written back unchanged.
            setRow(iRow, row);
        }

        @Override
        public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
            // Because isCellEditable is always true, this returns the checkbox context for every
            // cell.
            return isCellEditable(rowIndex, columnIndex) ? BooleanCheckBoxCellEditor.CONTEXT : null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        private Boolean entryEnabled(Map.Entry row) {
            // Any value other than the enable keyword, including null, shows as unchecked.
            return new Boolean(WebvpnTunnelGroup.ENABLE_KEYWORD.equals(row.getValue()));
        }

        private String statusFor(boolean enabled) {
            return enabled ? WebvpnTunnelGroup.ENABLE_KEYWORD : WebvpnTunnelGroup.DISABLE_KEYWORD;
        }

    }

    /**
     * Table wrapper whose model is AliasTableModel and whose Add button opens the add-alias
     * dialog.
     */
    protected class AliasTable extends MapEditorPanel {
        private JButton addButton;

        AliasTable(EnhancedTable table, JButton addButton, JButton deleteButton) {
            super(table, addButton, deleteButton, new String[] { "Alias", "Enabled" });
            this.addButton = addButton;
        }

        public EnhancedTable getTable() {
            return table;
        }

        public JButton getAddButton() {
            return addButton;
        }

        @Override
        public MapTableModel createModel() {
            return new AliasTableModel();
        }

        @Override
        protected MapEditorPanel.MapEntry createEntryEditor() {
            EditableItem item = createDialog();
            // The current map is passed as the value, and the dialog model keeps it as owner to
            // find the profile.
            item.initialize(0, null, map);
            int result = FrameDialog.showDialog(item.getTitle(), item.getComponent2(), item);
            if (result == FrameDialog.RESULT_OK) {
                // reset must run before getEditedValue, because the result entry is only built
                // there from the dialog fields.
                item.reset();
                return (MapEntry) item.getEditedValue();
            } else
                return null;
        }

        @Override
        protected void setEntry(MapEntry entry) {
        }

        protected EditableItem createDialog() {
            return new AddAliasDialogModel();
        }
    }

    /**
     * Dialog model for adding an alias. isActive validates the typed name and shows any error,
     * reset turns the fields into a map entry, and getEditedValue hands that entry back.
     */
    protected class AddAliasDialogModel implements EditableItem {
        private Map.Entry result;
        private Map.Entry original;
        protected LimitedStringMap owner;
        protected TunnelGroupList profileList;
        protected AliasEnabledPanel panel = new AliasEnabledPanel();

        @Override
        public String getTitle() {
            return "Add Connection Alias";
        }

        @Override
        public Component getComponent2() {
            return panel;
        }

        @Override
        public void initialize(int rowIndex, Object cookie, Object value) {
            // The value must be a LimitedStringMap; getProfile walks up from it to the owning
            // profile.
            owner = (LimitedStringMap) value;
        }

        @Override
        public void reset() {
            String s = panel.aliasField.getText();
            s = unquote(s);
            // The checkbox chooses between the enable and disable keywords stored as the entry's
            // value.
            String status = panel.enabledBox.isSelected() ? WebvpnTunnelGroup.ENABLE_KEYWORD
                    : WebvpnTunnelGroup.DISABLE_KEYWORD;
            result = new MapEditorPanel.MapEntry(s, status);
        }

        @Override
        public Object getEditedValue() {
            return result;
        }

        @Override
        public boolean isModified3() {
            return (!result.equals(original));
        }

        @Override
        public boolean isActive() {
            String err = null;
            String s = panel.aliasField.getText();
            s = unquote(s);
            // The same rules as the cell editor apply, but with no exception for an unchanged
            // value.
            err = validateAlias(s, getProfile());
            if (err != null) {
                StandardDialog2.showMessage(panel, err, 2);
                // The bad text is selected and focused so it can be retyped at once.
                panel.aliasField.selectAll();
                panel.aliasField.requestFocus();

                return false;
            }
            return true;
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return "ae_conn_adv_sslvpn";
        }

        protected TunnelGroup getProfile() {
            // Two owner steps lead from the alias map to its TunnelGroup; a different owner chain
            // makes this cast fail.
            return (TunnelGroup) owner.getOwner().getOwner();
        }

    }

}

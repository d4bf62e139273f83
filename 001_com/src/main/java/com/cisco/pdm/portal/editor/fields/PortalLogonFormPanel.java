/*
 * Lets the user reorder the logon form's credential fields in a one-column table, and stores that
 * order as a field-key to 1-based-index map in the CredentialFieldMap returned by getResources.
 * Two fixed maps translate between the display names shown in the table and the keys used in the
 * config. loadFromConfig sorts the stored keys by index with an insertion sort, turns each into a
 * display-name entry and passes the list to the table editor. saveToConfig walks the same list and
 * numbers the keys 1, 2, 3 in list order.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.customization.CredentialFieldMap;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.jidesoft.swing.JideButton;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;

public class PortalLogonFormPanel extends AbstractConfigPanel {

    LogonFieldEditor buttonsPanel;
    JideButton moveUpButton = new JideButton("Move Up");
    JideButton moveDownButton = new JideButton("Move Down");
    EnhancedTable table = new EnhancedTable();
    /**
     * Table rows, holding display names, in the order given to the editor.
     */
    ChildList<LogonFieldEntry> fieldsList = new ChildList<LogonFieldEntry>();

    /**
     * These two maps must stay exact inverses. A name missing from this one is saved under a null
     * key, and a key missing from keyToFieldName becomes a row with a null name.
     */
    Map<String, String> fieldNameToKey = new HashMap<String, String>();
    Map<String, String> keyToFieldName = new HashMap<String, String>();

    public PortalLogonFormPanel(EnhancedTable table,
            JideButton moveUpButton, JideButton moveDownButton, ManagerApplet applet) {
        super(applet);
        this.table = table;
        this.moveUpButton = moveUpButton;
        this.moveDownButton = moveDownButton;
        trackComponent(table);
        // The Add, Edit and Delete buttons are created here and are not kept in fields.
        buttonsPanel = new LogonFieldEditor(table, new JButton(
                "Add"), new JButton("Edit"), new JButton(
                "Delete"), moveUpButton, moveDownButton, getContext());
        table.setPopupAction(null);

        fieldNameToKey.put("Group", "group");
        fieldNameToKey.put("Username", "username");
        fieldNameToKey.put("Password", "password");
        fieldNameToKey.put("Internal Password", "internal-password");
        fieldNameToKey.put("Secondary Username", "secondary-username");
        fieldNameToKey.put("Secondary Password", "secondary-password");

        keyToFieldName.put("group", "Group");
        keyToFieldName.put("username", "Username");
        keyToFieldName.put("password", "Password");
        keyToFieldName.put("internal-password", "Internal Password");
        keyToFieldName.put("secondary-username", "Secondary Username");
        keyToFieldName.put("secondary-password", "Secondary Password");

    }


    @Override
    public void saveToConfig(Customization config) {
        CredentialFieldMap fields = config.getResources();
        // A fresh map replaces the stored one, so only fields in the list are kept.
        HashMap<String, Integer> fieldsMap = new HashMap<String, Integer>();

        int index = 0;

        Enumeration enumeration = fieldsList.elements3();
        LogonFieldEntry logonFieldEntry;

        while (enumeration.hasMoreElements()) {
            logonFieldEntry = (LogonFieldEntry) enumeration.nextElement();
            // fieldKey holds the display name, which is converted back to its key here. For
            // example, rows Username and Password give {"username": 1, "password": 2}.
            fieldsMap.put(fieldNameToKey.get(logonFieldEntry.fieldKey), index + 1);
            index++;
        }
        fields.setFieldIndexes(fieldsMap);
    }

    @Override
    public void loadFromConfig(Customization config) {
        // Clearing first keeps repeated loads from duplicating rows.
        fieldsList.clear3();

        CredentialFieldMap fields = config.getResources();
        // Raw map whose values are unboxed to int below, so they must be Integer objects.
        HashMap fieldMap = fields.getFieldIndexes();

        Set<String> keySet = fieldMap.keySet();
        Iterator keyIterator = keySet.iterator();
        ArrayList<String> indexMap = new ArrayList<String>();
        while (keyIterator.hasNext()) {
            boolean inserted = false;
            String key = (String) keyIterator.next();
            int currIndex = (int) fieldMap.get(key);
            // Each key is inserted before the first key already placed whose index is greater than
            // or equal to its own. For example, with password=2, group=3 and username=1 met in
            // that order, the list grows to [password], then [password, group], then [username,
            // password, group].
            for (int i = 0; i < indexMap.size(); i++) {
                int tempIndex = (int) fieldMap.get(indexMap.get(i));
                if (tempIndex >= currIndex) {
                    indexMap.add(i, key);
                    inserted = true;
                    break;
                }
            }
            // A key with a larger index than every key placed so far goes at the end.
            if (!inserted) {
                indexMap.add(key);
            }
        }

        keyIterator = indexMap.iterator();
        while (keyIterator.hasNext()) {
            // Stored keys are turned back into the display names the table shows.
            String guiFieldName = keyToFieldName.get((String)keyIterator.next());
            fieldsList.add(new LogonFieldEntry(guiFieldName));
        }
        buttonsPanel.showEntry(fieldsList);
    }

    /**
     * One row of the field table; despite the name, fieldKey holds the display name. The generate
     * methods do nothing, so order reaches the config only through saveToConfig.
     */
    static class LogonFieldEntry extends ConfigObject {
        String fieldKey;

        public LogonFieldEntry(String fieldLabel) {
            this.fieldKey = fieldLabel;
        }

        @Override
        public void generateDelete(Vector<ConfigSetting> thisVector) {

        }

        @Override
        public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> thisVector) {

        }
    }

    /**
     * Single-column model that returns the entry's display name whatever column is asked for.
     */
    private static class LogonFieldTableModel extends TableStoreModel {
        static final int COLUMN_FIELD = 0;

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            LogonFieldEntry entry = (LogonFieldEntry) getRowAt(rowIndex);
            return entry.fieldKey;
        }

        LogonFieldTableModel() {
            setColumnNames("Field");
        }
    }

    /**
     * Table pane that supplies LogonFieldTableModel and has no entry controller. Its rows come
     * from the ChildList passed to bindEntry.
     */
    public static class LogonFieldEditor extends MoveableTablePane {
        private ChildList fieldModelList;

        LogonFieldEditor(EnhancedTable table,
                JButton addButton,
                JButton editButton,
                JButton deleteButton,
                JButton moveUpButton,
                JButton moveDownButton,
                ManagerApplet applet) {
            super(new ActionButtonSet(table, addButton, editButton, deleteButton, moveUpButton, moveDownButton), applet);
        }

        @Override
        public void updateActionStates() {
            // Delegates unchanged to the base implementation.
            super.updateActionStates();
        }

        @Override
        public ActionButtonSet getView() {
            return super.getView();
        }

        @Override
        protected void bindEntry(Object entry) {

            // The argument must be a ChildList, or the cast throws; the model then loads the same
            // list object.
            fieldModelList = (ChildList) entry;

            ((TableStoreModel) super.tableModel).loadStore(fieldModelList);
        }

        @Override
        protected VectorTableModel createTableModel() {
            return new LogonFieldTableModel();
        }

        @Override
        protected EditableItem createEntryController() {
            return null;
        }
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"logon", "form fields order"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return table;
    }

    public LogonFieldEditor getButtonsPanel() {
        return buttonsPanel;
    }

    /**
     * Replacing the editor changes which pane loadFromConfig passes the list to.
     */
    public void setButtonsPanel(LogonFieldEditor buttonsPanel) {
        this.buttonsPanel = buttonsPanel;
    }
}

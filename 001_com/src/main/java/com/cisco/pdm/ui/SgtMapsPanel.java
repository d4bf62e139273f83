/*
 * Lists SGT mappings, each an IP address with an SGT value, in a sortable table with Add, Edit and
 * Delete buttons. setSgtMaps stores the mapping collection and pushes it into the table through
 * the nested TableEditPane subclass. That subclass supplies SgtMapRowModel for display and creates
 * an SgtMapEditor for the Add and Edit dialogs. The editor shows an SgtMapInputPanel, checks its
 * input in isActive, and builds a new SgtMapping in reset. The editor's duplicate check reads the
 * collection stored by setSgtMaps.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableRowModel;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SgtMapsPanel extends JPanel implements Captioned {
    private final ManagerApplet owner;
    private final JButton addButton;
    private final JButton editButton;
    private final JButton deleteButton;
    /**
     * Assigned only by setSgtMaps. The editor's add-mode validation calls containsName on it, so
     * setSgtMaps must run before an entry is added.
     */
    private com.cisco.pdm.pdmdata.acl.AddressPoolMap servers;
    final EnhancedTable table;
    /**
     * Created after the table and buttons because the controller's constructor passes those fields
     * of this panel into its ActionButtonSet.
     */
    final SgtMapsTableController tableModel;

    public SgtMapsPanel(ManagerApplet owner) {
        this.owner = owner;
        this.addButton = new JButton("Add");
        this.deleteButton = new JButton("Delete");
        this.editButton = new JButton("Edit");

        this.table = new EnhancedTable();
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.setColumnAutoResizable(true);
        this.table.setName("SGTMapsTable");

        this.table.setVisibleRows(6);
        tableModel = new SgtMapsTableController(this.owner);

        // The builder lays out the scroll pane and the three buttons inside this panel, and
        // setGrowRow is applied to the builder it returns.
        new ScrollPaneFormBuilder(new JScrollPane(this.table), new AbstractButton[]{this.addButton, this.editButton, this.deleteButton}, this).setGrowRow();
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    public void setSgtMaps(com.cisco.pdm.pdmdata.acl.AddressPoolMap sgtMaps) {
        // Replaces the collection used for duplicate checks and reloads the rows. Columns are
        // resized afterwards so they fit the new content.
        this.servers = sgtMaps;
        this.tableModel.showEntry(sgtMaps);
        TableUtils.autoResizeAllColumns(this.table);
        // Column 1 holds the value as an Integer, so sorting is numeric: "20" comes before "100".
        this.table.setColumnSortable(1, true);
    }

    /**
     * Controls the Add/Edit dialog. initialize loads the mode and the original mapping, isActive
     * validates the input, and reset builds the edited value from the fields.
     */
    private final class SgtMapEditor implements EditableItem {
        private com.cisco.pdm.pdmdata.acl.SgtMapping originalValue;
        private int mode;
        private com.cisco.pdm.pdmdata.acl.SgtMapping value;
        private final SgtMapInputPanel inputPanel;
        /**
         * MAX_SGT_VALUE is passed with 2 to FormValidator.validateNumericInput. EDIT_MODE is
         * matched against the mode given to initialize.
         */
        final static int MAX_SGT_VALUE = 65519;
        final static int EDIT_MODE = 2;

        public SgtMapEditor() {
            super();
            this.inputPanel = new SgtMapInputPanel();
        }

        @Override
        public Object getEditedValue() {
            return this.value;
        }

        @Override
        public String getTitle() {
            return (this.mode == EDIT_MODE ? "Edit" : "Add") + " SGT Map";
        }

        @Override
        public Component getComponent2() {
            return this.inputPanel;
        }

        @Override
        public boolean isModified3() {
            // value is only assigned in reset, so this compares whatever mapping reset last built
            // with the one passed to initialize.
            return Validator2.areEqual(this.value, originalValue) == false;
        }

        @Override
        public void reset() {
            this.value = new com.cisco.pdm.pdmdata.acl.SgtMapping(new IpAddress(this.inputPanel.ipField.getTrimmedText()), this.inputPanel.valueField.getText().trim().isEmpty() ? 0 : Integer.parseInt(this.inputPanel.valueField.getText().trim()));
        }

        @Override
        public void initialize(int mode, Object value, Object data) {
            this.mode = mode;
            this.originalValue = (com.cisco.pdm.pdmdata.acl.SgtMapping) value;
            // Only edit mode fills the fields from the original mapping. Other modes leave
            // whatever text the fields already hold.
            if (mode == SgtMapEditor.EDIT_MODE) {
                this.inputPanel.ipField.setText(originalValue.getRole().toString());
                // The IP field is disabled so an edit can only change the SGT value.
                this.inputPanel.ipField.setEnabled(false);
                this.inputPanel.valueField.setText("" + this.originalValue.getSgt());
            }
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return "ae_sgt_map_setup";
        }

        /**
         * Mode 0 runs the full chain in order: syntax message, duplicate, special addresses, then
         * the value. Every other mode checks only the value.
         */
        @Override
        public boolean isActive() {
            String newIpAddress = this.inputPanel.ipField.getText().trim();
            if (this.mode == 0) {
                String errorMessage = AsdmDeviceUtils.validateIpAddress(newIpAddress, false);
                if (errorMessage != null) {
                    FormValidator.showErrorAndFocus(this, this.inputPanel.ipField, errorMessage);
                    this.inputPanel.ipField.requestFocus(true);
                    return false;
                } else if (servers.containsName(newIpAddress)) {
                    FormValidator.showErrorAndFocus(this, this.inputPanel.ipField, newIpAddress + " is already used.  Enter a different " + "SGT IP Address.");
                    this.inputPanel.ipField.requestFocus(true);
                    return false;
                } else if (IpAddress.isValidAddress(newIpAddress.trim())) {
                    // These are plain string comparisons, so only these exact spellings are
                    // rejected here.
                    if (newIpAddress.equals("0.0.0.0") || newIpAddress.equals("255.255.255.255")) {
                        FormValidator.showErrorAndFocus(this.inputPanel, this.inputPanel.ipField, "SGT IP address cannot be " + newIpAddress);
                        this.inputPanel.ipField.requestFocus(true);
                        return false;
                    } else {
                        // The value is checked only after the IP address has passed every test.
                        if (!FormValidator.validateNumericInput(this.inputPanel, this.inputPanel.valueField, 2, MAX_SGT_VALUE)) {
                            this.inputPanel.valueField.requestFocus(true);
                            return false;
                        }
                    }
                } else {
                    // An address that passes AsdmDeviceUtils.validateIpAddress but not
                    // IpAddress.isValidAddress ends up here. It is reported through
                    // StandardDialog2 rather than FormValidator.
                    StandardDialog2.showMessage(this.inputPanel, "SGT IP address " + newIpAddress + " is not valid.", 2);
                    this.inputPanel.ipField.requestFocus(true);
                    return false;
                }
            } else if (!FormValidator.validateNumericInput(this.inputPanel, this.inputPanel.valueField, 2, MAX_SGT_VALUE)) {
                this.inputPanel.valueField.requestFocus(true);
                return false;
            }
            return true;
        }
    }

    private final class SgtMapInputPanel extends JPanel {
        final TextField ipField = new TextField();
        final com.cisco.swing.field.NumberField valueField;

        public SgtMapInputPanel() {
            ipField.setColumns(25);
            valueField = new com.cisco.swing.field.NumberField();
            // A layout of two columns separated by a gap; each appendLabelledLine adds one
            // label-and-field row.
            com.cisco.ui.forms.ExtendedFormBuilder builder = new com.cisco.ui.forms.ExtendedFormBuilder("pref, rgap, Pref", this);
            builder.appendLabelledLine("SGT Map IP Address:", this.ipField);
            builder.appendLabelledLine("SGT Value:", this.valueField);
        }
    }

    /**
     * Connects the panel's table and three buttons to the row model and editor defined below.
     */
    private final class SgtMapsTableController extends TableEditPane {
        public SgtMapsTableController(ManagerApplet applet) {
            super(new ActionButtonSet(table, addButton, editButton, deleteButton), applet);
        }

        @Override
        protected BoundTableModel createBoundModel() {
            return new SgtMapRowModel();
        }

        @Override
        protected EditableItem createEntryController() {
            return new SgtMapEditor();
        }

        @Override
        protected void deleteEntry() {
            // Both overrides only delegate to TableEditPane.
            super.deleteEntry();
        }

        @Override
        protected void updateActionStates() {
            super.updateActionStates();
        }
    }

    /**
     * Exposes each SgtMapping as two read-only cells: the IpAddress role and its SGT as an
     * Integer.
     */
    private final class SgtMapRowModel extends BoundTableModel implements TableRowModel {
        private static final int IP_COLUMN = 0;
        private static final int VALUE_COLUMN = 1;

        public SgtMapRowModel() {
            super("SGT IP Address", "SGT Value");
        }

        @Override
        public Class<?> getCellClassAt(int row, int column) {
            return getColumnClass(column);
        }

        /**
         * Column 0 holds IpAddress objects; column 1 holds the Integer values built in getValueAt.
         */
        @Override
        public Class<?> getColumnClass(int column) {
            Class<?> cls;
            switch (column) {
                case IP_COLUMN:
                    cls = IpAddress.class;
                    break;

                case VALUE_COLUMN:
                    cls = Integer.class;
                    break;

                default:
                    cls = super.getColumnClass(column);
                    break;
            }
            return cls;
        }


        /**
         * Every row object must be an SgtMapping, or the cast fails.
         */
        public com.cisco.pdm.pdmdata.acl.SgtMapping getRow2(int row) {
            return (com.cisco.pdm.pdmdata.acl.SgtMapping) super.getRowAt(row);
        }

        @Override
        public Row getRowAt(int row) {
            return (Row) super.getRowAt(row);
        }

        @Override
        public int getRowIndex(Row row) {
            // Finds the position with indexOf on the row list, so lookup is a linear scan based on
            // equals.
            return this.getRows().indexOf(row);
        }

        @Override
        public Object getValueAt(int row, int column) {
            com.cisco.pdm.pdmdata.acl.SgtMapping element = getRow2(row);

            switch (column) {
                case IP_COLUMN:
                    return element.getRole();
                case VALUE_COLUMN:
                    return Integer.valueOf(element.getSgt());
                default:
                    return null;

            }
        }

        /**
         * No cell can be edited in place; changes go through the editor dialog.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }


        @Override
        public void setValueAt(Object value, int row, int column) {
            // The value must be an IpAddress for column 0 or an Integer for column 1. Other
            // columns are ignored.
            com.cisco.pdm.pdmdata.acl.SgtMapping element = getRow2(row);
            switch (column) {
                case IP_COLUMN:
                    element.setRole((IpAddress) value);
                    break;
                case VALUE_COLUMN:
                    element.setSgt((Integer) value);
                    break;
            }
        }
    }
}

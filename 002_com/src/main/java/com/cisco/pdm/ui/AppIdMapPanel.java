/*
 * Lists application ID entries in a read-only table with Add, Edit and Delete buttons; each entry
 * pairs a numeric class ID and selector ID with a permit or deny action. The nested controller
 * ties the table and the three buttons to a base profile-table class and overrides its two factory
 * methods to supply the row model and the editor. The editor fills a small form from an entry and
 * enforces the numeric ranges. In add mode it also rejects a key already present in the shared
 * entry collection, and on commit it builds a new entry. The collection arrives through
 * setAppIdMap, which must be called before an add is validated.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.widgets.ValidatingPanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.EntryCollection2;
import com.cisco.pdm.pdmdata.ServiceChainSelector;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableRowModel;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AppIdMapPanel extends JPanel implements ValidatingPanel{
    private final ManagerApplet parentModel;
    private final JButton addButton;
    private final JButton editButton;
    private final JButton deleteButton;
    private final JScrollPane tableScrollPane;
    /**
     * Stays null until setAppIdMap runs; the editor's add-mode duplicate check calls containsEntry
     * on it, so an add validated before then throws NullPointerException.
     */
    private EntryCollection2 appIdMap;
    final ListTable appIdTable;
    final AppIdCrudController crudController;
        
        
    public AppIdMapPanel(ManagerApplet model) {
        parentModel = model;
        addButton = new JButton("Add");
        deleteButton = new JButton("Delete");
        editButton = new JButton("Edit");
        appIdTable = new ListTable();
        appIdTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        appIdTable.setColumnAutoResizable(true);
        appIdTable.setName("AppIDMapTable");
        appIdTable.setPreferredRowCount(8);         
        // Must come after the table and the three buttons are created: the controller's
        // constructor reads those outer fields to build its ActionButtonSet, and would get null if
        // it ran earlier.
        crudController = new AppIdCrudController(model);        
        tableScrollPane = new JScrollPane(appIdTable);
        new ButtonBar2(tableScrollPane, new AbstractButton[]{addButton, editButton, deleteButton}, this).build();
    }
    
    /**
     * Row model for the table; its column constants 0, 1 and 2 match the header order passed to
     * the base constructor, so reordering the headers means renumbering them.
     */
    private final class AppIdTableModel
            extends AbstractTableModel
            implements TableRowModel {

        private static final int CLASS_ID_COLUMN = 0;
        private static final int SELECTOR_ID_COLUMN = 1;
        private static final int ACTION_COLUMN = 2;

        public AppIdTableModel() {
            super("Class ID", "Selector ID", "Action");
        }

        @Override
        public Class<?> getCellClassAt(int row, int column) {
            return getColumnClass(column);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            if (column == CLASS_ID_COLUMN) {
                return Integer.class;
            } else if (column == SELECTOR_ID_COLUMN) {
                return Long.class;
            } else if (column == ACTION_COLUMN) {
                return String.class;
            }
            return super.getColumnClass(column);
        }

        /**
         * Narrows the base entry to ServiceChainSelector; the entries held must be of that type or
         * this cast throws ClassCastException.
         */
        @Override
        public ServiceChainSelector getEntryAt(int rowIndex) {
            return (ServiceChainSelector) super.getEntryAt(rowIndex);
        }

        @Override
        public Row getRowAt(int rowIndex) {
            return (Row) super.getEntryAt(rowIndex);
        }

        @Override
        public int getRowIndex(Row row) {
            return getEntries().indexOf(row);
        }

        /**
         * Class ID comes back as an Integer and selector ID as a Long, matching getColumnClass;
         * the action column turns the boolean into the text Permit or Deny, and unknown columns
         * give null.
         */
        @Override
        public Object getValueAt(int row, int column) {
            ServiceChainSelector entry = getEntryAt(row);

            if (column == CLASS_ID_COLUMN) {
                return entry.getClassId();
            } else if (column == SELECTOR_ID_COLUMN) {
                return entry.getSelectorId();
            } else if (column == ACTION_COLUMN) {
                return entry.isPermit() ? "Permit" : "Deny";
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Expects an Integer, a Long or a Boolean for columns 0, 1 and 2; the action column takes
         * a Boolean, not the Permit or Deny text that getValueAt shows, and any other type throws
         * ClassCastException.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
            ServiceChainSelector entry = getEntryAt(row);

            if (column == CLASS_ID_COLUMN) {
                entry.setClassId((Integer) value);
            } else if (column == SELECTOR_ID_COLUMN) {
                entry.setSelectorId((Long) value);
            } else if (column == ACTION_COLUMN) {
                entry.setPermit((Boolean) value);
            }
        }
    }
    /**
     * Editor page returned by createEditor: initialize prepares the form for a mode and an
     * optional existing entry, isInputValid checks the fields, commit builds editedEntry from
     * them, and isChanged compares that with the entry passed in.
     */
    private final class AppIdEditor
            implements ConfigPage, ActionListener {

        private ServiceChainSelector originalEntry;
        private int mode;
        private ServiceChainSelector editedEntry;
        private final AppIdFormPanel form;

        public AppIdEditor() {
            form = new AppIdFormPanel();
            form.permitButton.addActionListener(this);
            form.denyButton.addActionListener(this);       
        } 

        @Override
        public Object getEditedObject() {
            return editedEntry;
        }

        @Override
        public String getTitle() {
            // mode 2 edits an existing entry
            return ((mode == 2)
                      ? "Edit"
                      : "Add") + " Application ID Configuration";
        }

        @Override
        public Component getEditorComponent() {
            return form;
        }

        /**
         * True when the entry built by commit differs from the entry passed to initialize, as
         * judged by ObjectComparator.areEqual.
         */
        @Override
        public boolean isChanged() {
            return (!ObjectComparator.areEqual(editedEntry, originalEntry));
        }

        /**
         * Reads the form into a new entry instead of changing originalEntry; both text fields must
         * hold parseable numbers, which isInputValid checks, or parseInt and parseLong throw
         * NumberFormatException.
         */
        @Override
        public void commit() {
            editedEntry = new ServiceChainSelector(
                              Integer.parseInt(form.classIdField.getText()),
                              Long.parseLong(form.selectorIdField.getText()),
                              form.permitButton.isSelected());
        }

        @Override
        public void initialize(int mode, Object context, Object parentWin) {
            this.mode = mode;
            this.originalEntry = (ServiceChainSelector) context;
            
            // mode 0 adds a new entry, mode 2 edits an existing one
            if (mode == 0) {
                form.permitButton.setSelected(true);
            }
            // Edit mode needs a non-null context entry; it shows that entry's IDs and locks both
            // ID fields, so only the action can be changed.
            if (mode == 2) {         
                
                form.classIdField.setText("" + this.originalEntry.getClassId());
                form.selectorIdField.setText("" + this.originalEntry.getSelectorId());
                form.selectorIdField.setEditable(false);
                form.classIdField.setEditable(false);
                if (this.originalEntry.isPermit()) {
                    form.permitButton.setSelected(true);
                    form.denyButton.setSelected(false);
                } else {
                    form.denyButton.setSelected(true);
                    form.permitButton.setSelected(false);
                }             
            }
        } 

        @Override
        public boolean hasHelp() {
            return true;
        }

        @Override
        public String getHelpTopic() {
            return "configure_service_chain_appid";
        }

        /**
         * Checks run in order and stop at the first failure, moving focus to the field at fault:
         * the duplicate key in add mode, then the class ID, then the selector ID.
         */
        @Override
        public boolean isInputValid() {
            // The lookup key is the two field texts joined with nothing between them, so class ID
            // 5 and selector ID 100 give 5100.
            String classIdAndFilterId = form.classIdField.getText() + form.selectorIdField.getText();
            if ((mode == 0) && appIdMap.containsEntry(classIdAndFilterId)) {
                InputValidator.showErrorAndFocus(this, form.classIdLabel, "Class ID " + form.classIdField.getText() + " is already used. Enter a different value for Class ID");
                form.classIdField.requestFocus(true);
                
                return false;
            }
            // Requires a value with bounds 0 and 255, the range shown in the form's note; the
            // selector ID below uses bounds 0 and 16777216.
            if (!InputValidator.validateIntRequired(form, form.classIdField, 0, 255)) {
                form.classIdField.requestFocus(true);
                return false;
            } 
            if (!InputValidator.validateIntRequired(form, form.selectorIdField, 0, 16777216)) {
                form.selectorIdField.requestFocus(true);
                return false;
            } 
            return true;
        } 

        /**
         * The two radio buttons are not placed in a ButtonGroup, so this listener keeps them
         * exclusive by clearing whichever one was not clicked.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == form.permitButton) {
                form.denyButton.setSelected(false);
                form.permitButton.setSelected(true);
            }
            if (e.getSource() == form.denyButton) {
                form.denyButton.setSelected(true);
                form.permitButton.setSelected(false);
            }
        }      
    }

    private final class AppIdFormPanel
            extends JPanel {

        final JLabel classIdLabel;
        final JLabel selectorIdLabel;
        final NumericField classIdField;
        final NumericField selectorIdField;
        final JRadioButton permitButton;
        final JRadioButton denyButton; 
        
        public AppIdFormPanel() {
            classIdLabel = new JLabel("Class ID : ");
            selectorIdLabel = new JLabel("Selector ID : ");
            classIdField = new NumericField(3);
            selectorIdField = new NumericField(8);
            permitButton = new JRadioButton("Permit");
            denyButton = new JRadioButton("Deny");
            // Layout

            FormBuilder builder = new FormBuilder(
            "pref, lgap, pref, urgap, pref, filler", this);
            builder.append(classIdLabel, classIdField);
            builder.appendNote("( 0 - 255)");
            builder.append(selectorIdLabel, selectorIdField);
            builder.appendNote("( 0 - 16777216)");
            builder.append(permitButton);
            builder.append(denyButton);
        } 
    }

    /**
     * Binds the table and the Add, Edit and Delete buttons through an ActionButtonSet and supplies
     * the base class with this panel's row model and editor; the two entry handlers only call the
     * base behaviour.
     */
    private final class AppIdCrudController
            extends AbstractProfileTablePanel {

        public AppIdCrudController(ManagerApplet model) {
            super(new ActionButtonSet(appIdTable, addButton, editButton, deleteButton),  model);
        }

        @Override
        protected AbstractTableModel createTableModel() {
            return new AppIdTableModel();
        }

        @Override
        protected ConfigPage createEditor() {
            return new AppIdEditor();
        }

        @Override
        protected void onAddEntry() {
            super.onAddEntry();
        }

        @Override
        protected void onDeleteEntry() {
            super.onDeleteEntry();
        }            

        

    }
    @Override
    public boolean hasHelp() {
        return true;      
    }

    @Override
    public String getHelpTopic() {
        return "configure_service_chain_appid";     
    }

    /**
     * Always true: this panel holds no input of its own, and entry values are checked by
     * AppIdEditor.
     */
    @Override
    public boolean isInputValid() {
       return true; 
    }
    
    /**
     * Keeps the collection for the editor's duplicate check and hands it to the controller as the
     * table's entries. It then fits every column to its content and sorts on column index 1, the
     * Selector ID column.
     */
    public void setAppIdMap(EntryCollection2 MESSAGE_PART) {
        appIdMap = MESSAGE_PART;
        crudController.setEntries(MESSAGE_PART);
        TableUtils.autoResizeAllColumns(appIdTable);
        appIdTable.setSortColumn(1, true);
    }              
}

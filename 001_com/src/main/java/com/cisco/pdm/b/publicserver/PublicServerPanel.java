/*
 * Shows public server mappings in a five-column table and drives add, edit and delete for them.
 * onOpen refills the rules list from ConflictFinder.collectConflicts, and the table model reads
 * that list directly, so each change is followed by fireTableDataChanged. Add and edit open a
 * PublicServerModel over the same list inside an OK/Cancel dialog, and delete goes through
 * PublicServerModel.removeRule. The apply button is enabled after a delete and after a dialog
 * whose model reports a change.
 */
package com.cisco.pdm.b.publicserver;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.model2.ConflictFinder;
import com.cisco.pdm.pdmdata.model2.ResolvedMapping;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PublicServerPanel extends PanelController
    implements ActionListener, ListSelectionListener {

    private final PublicServerPanel2 view;
    /**
     * The same list object is handed to every PublicServerModel and read by ServerTableModel, so
     * it is refilled in place rather than replaced.
     */
    private final ArrayList<ResolvedMapping> rules = new ArrayList<ResolvedMapping>();
    private final ServerTableModel tableModel = new ServerTableModel();
    /**
     * Index order here must match the COL_ constants used by ServerTableModel.
     */
    private static final String[] COLUMN_NAMES = {
        "Private Interface", // 0
        "Private IP Address",// 1
        "Service",    // 2
        "Public Interface",   // 3
        "Public IP Address"}; // 4
    private static final int COL_PRIVATE_IFC = 0;
    private static final int COL_PRIVATE_ADDR = 1;
    private static final int COL_SERVICE = 2;
    private static final int COL_PUBLIC_IFC = 3;
    private static final int COL_PUBLIC_ADDR = 4;

    public PublicServerPanel(final TabPage tab, final ManagerApplet context) {
        super(tab, context);
        view = new PublicServerPanel2();
        setup();
    }

    /**
     * @return A container built by the view
     */
    @Override
    public Container createContent() {
        return view;
    }

    /**
     * This is called before the screen is made visible.
     */
    @Override
    public void onOpen() {
        // Replaces the rows in rules with the current ones.
        ArrayList<ResolvedMapping> rul = ConflictFinder.collectConflicts();
        // The list is cleared before refilling, so rows from a previous opening do not survive.
        // The first row is selected when any exist.
        rules.clear();
        rules.addAll(rul);
        tableModel.fireTableDataChanged();
        if (tableModel.getRowCount() > 0) {
            view.getTable().selectRow(0);
        }
    }

    /**
     * This is called as for the view to populate its fields
     */
    @Override
    public void onUpdate() {
    }

    /**
     * There are no validation processes needed.
     *
     * @return returns true
     */
    @Override
    public boolean isValid() {
        return true;
    }

    private void setup() {
        view.getAddButton().addActionListener(this);
        view.getDeleteButton().addActionListener(this);
        view.getEditButton().addActionListener(this);
        view.getTable().setModel(tableModel);
        view.getTable().setSortable(false);
        tableModel.setRowHeightAt(COLUMN_NAMES.length);
        tableModel.setColumnNames(COLUMN_NAMES);

        // In read-only mode Add and Delete are hidden, and Edit still opens the editor under the
        // label View.
        if (MainFrameController.getInstance2().getConfigModel().isReadOnly()) {
            view.getAddButton().setVisible(false);
            view.getDeleteButton().setVisible(false);
            view.getEditButton().setText("View");
        }

        view.getTable().getSelectionModel().addListSelectionListener(this);
        view.getTable().addActionListener(this);

        // Until a row is selected, only Add is enabled.
        setButtonsEnabled(true, false, false);
    }

    /**
     * The implementation of ActionListener
     *
     * @param ae the ActionEvent that triggered the button
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        Object source = ae.getSource();
        if (source == view.getAddButton()) {
            openEditor(false);
        } else if (source == view.getEditButton()) {
            openEditor(true);
        } else if (source == view.getDeleteButton()) {
            // Delete with nothing selected does nothing.
            if (view.getTable().getSelectedRows().length != 0) {
                removeSelected();
            }
        } else if (source == view.getTable()) {
            openEditor(true);
        }
    }

    /**
     * The implementation of the ListSelectionListener on the table
     */
    @Override
    public void valueChanged(final ListSelectionEvent e) {
        boolean selected = false;
        if (view.getTable().getSelectedRows().length != 0) {
            selected = true;
        }
        // Edit and Delete are always enabled or disabled together, following whether any row is
        // selected.
        setButtonsEnabled(true, selected, selected);

    }

    private void removeSelected() {
        int selectedRows[] = view.getTable().getSelectedRows();
        // Only the first selected row is removed, even when several are selected.
        PublicServerModel.removeRule(rules.get(selectedRows[0]), rules);
        getApplyButton().setEnabled(true);
        tableModel.fireTableDataChanged();

        int rowCount = tableModel.getRowCount();
        if (rowCount > 0) {
            // Example: with 3 rows, deleting index 2 leaves 2 rows, and since 3 > 2 index 1 is
            // selected. Deleting index 0 selects index 0, the row that moved up.
            if (selectedRows[0] + 1 > rowCount) {
                view.getTable().selectRow(selectedRows[0] - 1);
            } else {
                view.getTable().selectRow(selectedRows[0]);
            }
        }
    }

    private void openEditor(final boolean edit) {
        int selectedRows[] = view.getTable().getSelectedRows();
        // A new model is built for each opening. In edit mode it gets the selected row object
        // itself, so updateRule changes that row in place. In add mode it gets a blank mapping
        // used only by load.
        PublicServerModel cm = new PublicServerModel(getContext(), rules);
        ResolvedMapping rule;
        if (edit) {
            rule = rules.get(selectedRows[0]);
        } else {
            rule = new ResolvedMapping();
        }
        cm.load(this, rule, edit);
        // Only an OK result refreshes the table and selection; the apply button is enabled only if
        // the model reports a change.
        if (ConfirmDialog.showOkCancelNoParent((edit ? "Edit Public Server" : "Add Public Server"), cm.getForm(), cm) == ConfirmDialog.RESULT_OK) {
            if (cm.isChanged()) {
                getApplyButton().setEnabled(true);
            }
            tableModel.fireTableDataChanged();
            if (!edit) {
                // New rows are appended to the end of rules, so the last row is selected.
                view.getTable().selectRow(tableModel.getRowCount() - 1);
            } else {
                view.getTable().selectRow(selectedRows[0]);
            }
        }
    }

    private void setButtonsEnabled(final boolean add, final boolean edit, final boolean delete) {

        view.getAddButton().setEnabled(add);
        view.getEditButton().setEnabled(edit);
        view.getDeleteButton().setEnabled(delete);
    }

    /**
     * This is the implementation of the Table Model
     **/
    private final class ServerTableModel extends VectorTableModel {

        ServerTableModel() {
            super();
        }

        /**
         * Returns the class for the given column.
         *
         * @param column the column.
         * @return the class for the given column.
         */
        @Override
        public Class getColumnClass(final int column) {
            Class cl;
            switch (column) {

                case COL_PRIVATE_ADDR:
                case COL_PUBLIC_ADDR:
                    cl = IpAddress.class;
                    break;
                case COL_SERVICE:
                    cl = NetworkService.class;
                    break;

                case COL_PRIVATE_IFC:
                case COL_PUBLIC_IFC:
                // Interface columns and any unknown column report String.
                default:
                    cl = String.class;
                    break;
            }
            return cl;
        }

        /**
         * Returns the number of rows in the table.
         *
         * @return the number of rows in the table.
         */
        @Override
        public int getRowCount() {
            return rules.size();
        }

        /**
         * Returns the object value at the given row and column.
         *
         * @param row    the row.
         * @param column the column.
         * @return the object value at the given row and column.
         */
        @Override
        public Object getValueAt(final int row, final int column) {
            Object obj = null;
            // A row index past the end of rules gives null instead of throwing.
            if (row < rules.size()) {

                ResolvedMapping rule = rules.get(row);

                switch (column) {
                    case COL_PRIVATE_IFC:
                        obj = rule.getParentName();
                        break;
                    case COL_PRIVATE_ADDR:
                        obj = rule.getSourceKey();
                        break;
                    case COL_SERVICE:
                        obj = rule.getValue();
                        break;
                    case COL_PUBLIC_IFC:
                        obj = rule.getName();
                        break;
                    case COL_PUBLIC_ADDR:
                        obj = rule.getTargetKey();
                        break;
                    default:
                        break;
                }
            }

            return obj;
        }
    }
}

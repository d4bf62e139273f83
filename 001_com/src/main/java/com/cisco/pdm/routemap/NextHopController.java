/*
 * Links a RouteMapFormPanel's table and its Add, Edit and Delete buttons to a NextHopList, whose
 * NextHopVerify entries appear as IP address, the getAccessList value and track number. The
 * constructor installs and fills the model, disables Edit and Delete, and registers itself as the
 * selection and action listener. After that, Edit and Delete are enabled only while a row is
 * selected. Add and Edit open a PbrNexthopDialog in an OK/Cancel box and, on OK, pass the dialog's
 * next hop to add2. After every change, the rows are rebuilt from the list's enumeration and a
 * full data change is fired, so the list, not the model, decides what the table shows.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.pdmdata.routemap.NextHopList;
import com.cisco.pdm.pdmdata.routemap.NextHopVerify;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NextHopController implements ListSelectionListener, ActionListener {

    /**
     * These command strings are set on the three buttons in the constructor, and actionPerformed
     * dispatches on them.
     */
    private static final String ADD_BUTTON_CMD = "add_button";
    private static final String EDIT_BUTTON_CMD = "edit_button";
    private static final String DELETE_BUTTON_CMD = "delete_button";


    /**
     * This list holds the data and is edited directly; the table model only mirrors it.
     */
    private NextHopList routeConfig;
    private RouteMapFormPanel panel;
    private NextHopTableModel tableModel;


    public NextHopController(RouteMapFormPanel panel,
                                           NextHopList routeConfig) {
        this.panel = panel;
        this.routeConfig = routeConfig;
        this.tableModel = new NextHopTableModel();
        this.panel.getTable().setModel(this.tableModel);
        this.tableModel.setRowsFromEnumeration(this.routeConfig.getValueEnumeration());

        initButtons();

        panel.getAddButton().setActionCommand(ADD_BUTTON_CMD);
        panel.getEditButton().setActionCommand(EDIT_BUTTON_CMD);
        panel.getDeleteButton().setActionCommand(DELETE_BUTTON_CMD);

        panel.getTable().getSelectionModel().addListSelectionListener(this);
        panel.getAddButton().addActionListener(this);
        panel.getEditButton().addActionListener(this);
        panel.getDeleteButton().addActionListener(this);
    }

    // ListSelectionListener overrides:

    @Override
    public void valueChanged(ListSelectionEvent e) {
        int selectedIndex = panel.getTable().getSelectedRow();
        boolean selected = selectedIndex >= 0;
        // Add always stays enabled. With nothing selected, getSelectedRow gives -1, so Edit and
        // Delete are disabled.
        setButtonsEnabled(true, selected, selected);
    }


    // ActionListener overrides:

    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(ADD_BUTTON_CMD)) {
            PbrNexthopDialog dialog = new PbrNexthopDialog(routeConfig);
            int result = ConfirmDialog.showOkCancelNoParent(
                            "Add PBR Next Hop Verify Availablilty",
                            dialog.form,
                        dialog);
            // Cancel leaves both the list and the table untouched.
            if (result == ConfirmDialog.RESULT_OK) {
                routeConfig.add2(dialog.getNexthop());
                tableModel.setRowsFromEnumeration(this.routeConfig.getValueEnumeration());
                tableModel.fireTableDataChanged();
            }
        } else if (cmd.equals(EDIT_BUTTON_CMD)) {
            int selectedIndex = panel.getTable().getSelectedRow();
            if (selectedIndex >= 0) {
                // The dialog is built from the selected entry together with the list.
                NextHopVerify pbr = tableModel.getRowAt(selectedIndex);
                PbrNexthopDialog dialog = new PbrNexthopDialog(pbr,routeConfig);
                int result = ConfirmDialog.showOkCancelNoParent(
                        		"Edit PBR Next Hop Verify Availablilty",
                                dialog.form,
                            dialog);
                if (result == ConfirmDialog.RESULT_OK) {
                    // As in Add, the dialog's result is handed to add2, and the table is then
                    // refilled from the list.
                    routeConfig.add2(dialog.getNexthop());
                    tableModel.setRowsFromEnumeration(this.routeConfig.getValueEnumeration());
                    tableModel.fireTableDataChanged();
                }
            }

        }
        else if (cmd.equals(DELETE_BUTTON_CMD)) {
            int selectedIndex = panel.getTable().getSelectedRow();
            if (selectedIndex >= 0) {
                NextHopVerify r = tableModel.getRowAt(selectedIndex);
                routeConfig.removeObject(r);
                // The row is removed from the model, but the model is refilled from the list right
                // after, so only the list's removal decides the final rows.
                tableModel.removeRow(selectedIndex);
                tableModel.setRowsFromEnumeration(this.routeConfig.getValueEnumeration());
                tableModel.fireTableDataChanged();
            }
        }
    }


    // Internal helpers:

    private void setButtonsEnabled(boolean addEnabled,
                                   boolean editEnabled,
                                   boolean deleteEnabled) {
        panel.getAddButton().setEnabled(addEnabled);
        panel.getEditButton().setEnabled(editEnabled);
        panel.getDeleteButton().setEnabled(deleteEnabled);
    }

    private void initButtons() {
        setButtonsEnabled(true, false, false);
    }


    //
    // NextHopTableModel
    //

    class NextHopTableModel extends VectorTableModel<NextHopVerify> {
        /**
         * These column indices follow the header order given to the super constructor.
         */
        private static final int COL_IP = 0;
        private static final int COL_SEQUENCE = 1;
        private static final int COL_TRACKING = 2;


        public NextHopTableModel() {
            super("IP Address",
                  "Sequence Number",
                  "Tracking Object Id");
        }

        @Override
        public Object getValueAt(int rowIdx, int colIdx) {
            NextHopVerify route = this.getRowAt(rowIdx);
            switch (colIdx) {
                case COL_IP:
                    return route.getNextHopAddress();
                case COL_SEQUENCE:
                    // The Sequence Number column shows the value returned by getAccessList.
                    return route.getAccessList();
                case COL_TRACKING:
                    return route.getTrackNumber();
            }
            // Any other column index yields null.
            return null;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case COL_IP:
                    return String.class;
                case COL_SEQUENCE:
                case COL_TRACKING:
                    // The sequence and tracking columns both report Integer, so the table renders
                    // them as numbers.
                    return Integer.class;
            }
            return null;
        }
    }
}

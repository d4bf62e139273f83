/*
 * Keeps a site ID to MAC address map for one interface and shows it in a list panel with Add, Edit
 * and Delete buttons. The table model reads straight from the sorted map, so table row i is the
 * i-th entry in ascending site-ID order. Selected rows are turned back into keys by position, and
 * every change fires a full data refresh. getMacAddresses() returns the live map, which the
 * cluster editor stores.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SiteMacAddressController implements ActionListener, ListSelectionListener {

    /**
     * A TreeMap copy, so the caller's map is not changed here and rows stay sorted by site ID.
     */
    private Map<Integer, String> macAddresses;
    final SwitchPortListPanel view;
    final SiteMacTableModel tableModel;

    /**
     * Interface-level editability; the table and Add button are enabled only when this and the
     * requested panel state both allow it.
     */
    private boolean enabled = true;

    /**
     * Creates a controller for the site specific MAC address list.
     * 
     * @param siteMacListPanel
     * @param macAddresses
     */
    public SiteMacAddressController(SwitchPortListPanel siteMacListPanel, Map<Integer, String> macAddresses) {
        super();
        this.view = siteMacListPanel;
        if (macAddresses == null) {
            this.macAddresses = new TreeMap<Integer, String>();
        } else {

            this.macAddresses = new TreeMap<Integer, String>(macAddresses);
        }
        tableModel = new SiteMacTableModel();
        initView();
        // Only Add starts enabled; Edit and Delete wait for a row selection.
        setButtonsEnabled(true, false, false);

    }

    /**
     * Catches button-press and double-click events.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == view.getAddButton()) {
            showEditDialog(false);
        } else if (source == view.getEditButton()) {
            showEditDialog(true);
        } else if (source == view.getDeleteButton()) {
            deleteSelected();
        } else if (source == view.getTable()) {
            showEditDialog(true);
        }
    }

    private void deleteSelected() {
        int row = view.getTable().getSelectedRow();
        // Row position maps to a key in sorted order, e.g. keys {1, 3, 5} and row 1 give site 3.
        Object siteIdObj = macAddresses.keySet().toArray()[row];

        int siteId = (Integer) siteIdObj;

        this.macAddresses.remove(siteId);
        tableModel.fireTableDataChanged();
        int rowCount = view.getTable().getRowCount();
        if (rowCount > 0) {
            // When the last row was deleted, the selected index now equals the row count, so the
            // view scrolls to the row before it.
            if (rowCount == row)
                view.getTable().scrollToRow(row - 1);
            else
                view.getTable().scrollToRow(row);
        }
    }

    /**
     * (Un-)lock edit and delete button depending on whether a row in the table
     * is selected or not.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {

        boolean lock = false;
        // Any selection enables Edit and Delete; none disables both.
        if (view.getTable().getSelectedRows().length != 0) {
            lock = true;
        }
        setButtonsEnabled(true, lock, lock);
    }

    /**
     * Initializes view.
     */
    private void initView() {
        view.getAddButton().addActionListener(this);
        view.getDeleteButton().addActionListener(this);
        view.getEditButton().addActionListener(this);
        view.getTable().setModel(tableModel);
        view.getTable().setVisibleRows(4);
        // read-only mode: hide add and delete, offer view only
        if (MainFrameController.getInstance2().getConfigModel().isReadOnly()) {
            view.getAddButton().setVisible(false);
            view.getDeleteButton().setVisible(false);
            view.getEditButton().setText("View");

        } else {
            view.getAddButton().setVisible(true);
            view.getDeleteButton().setVisible(true);
            view.getEditButton().setText("Edit");
        }
        view.getTable().getSelectionModel().addListSelectionListener(this);
        view.getTable().addActionListener(this);

    }

    /**
     * Show a SiteMacDialog.
     * 
     * @param edit, true for editing an existing entry, false for adding a new
     *            one.
     */
    private void showEditDialog(boolean edit) {
        // At most 8 entries may be added; editing an existing one is still allowed at the limit.
        if (macAddresses.size() == 8 && !edit) {
            MessageDialog.showLevel("Maximum number of site-specific MAC Addresses have already been added.", 
                    2);
            return;
        }
        SiteMacAddressPanel pane = new SiteMacAddressPanel();
        SiteMacDialog dialog = new SiteMacDialog(pane, edit);
        String title;
        if (edit) {
            title = "Edit Site Specific MAC Address";
            int row = view.getTable().getSelectedRow();

            // Key and value at the same index belong together, because both views iterate the
            // TreeMap in key order.
            Object siteIdObj = macAddresses.keySet().toArray()[row];
            Object macObj = macAddresses.values().toArray()[row];

            int siteId = (Integer) siteIdObj;
            String mac = (String) macObj;

            pane.siteIdField.setValue(siteId);
            pane.macAddressField.setText(mac);

        } else
            title = "Add Site Specific MAC Address";
        // The dialog receives the current map before the result is collected.
        dialog.setSiteEntries(this.macAddresses);
        dialog.updateEnabled();

        int result = FrameDialog.showResultNoParent(title, true, pane, 
        "OK", "Cancel", null, dialog, null);

        if (result == 1) {
            int siteId = pane.siteIdField.getValue();
            String mac = pane.macAddressField.getText();

            // put replaces any entry that already has this site ID and re-sorts the table by key.
            macAddresses.put(siteId, mac);
            tableModel.fireTableDataChanged();

        }
    }

    /**
     * Set states of add, edit, delete button.
     * 
     * @param addState
     * @param editState
     * @param deleteState
     */
    public void setButtonsEnabled(boolean addState, boolean editState,
            boolean deleteState) {

        view.getAddButton().setEnabled(addState);
        view.getEditButton().setEnabled(editState);
        view.getDeleteButton().setEnabled(deleteState);
    }

    /**
     * Table model for the site specific MAC address list
     */
    class SiteMacTableModel extends VectorTableModel<String> {

        public static final int COLUMN_SITE_ID = 0;
        public static final int COLUMN_MAC_ADDRESS = 1;

        /**
         * Constructs a table model for the site specific MAC address list.
         */
        public SiteMacTableModel() {
            super();
            setColumnNames("Site ID", "Associated MAC Address");
        }

        @Override
        public int getRowCount() {
            // Rows come from the map size, not from the vector the base model keeps.
            return macAddresses.size();
        }

        @Override
        public Object getValueAt(int row, int column) {
            switch (column) {
            case COLUMN_SITE_ID:
                return macAddresses.keySet().toArray()[row];
            case COLUMN_MAC_ADDRESS:
                return macAddresses.values().toArray()[row];
            }
            return null;
        }
    }

    /**
     * Enables or disables the whole panel.
     * 
     * @param newPanelState
     */
    public void setPanelEnabled(boolean newPanelState) {

        // The table also depends on the interface-level flag. Edit and Delete are always disabled
        // here until a new selection arrives.
        view.getTable().setEnabled(this.enabled && newPanelState);
        setButtonsEnabled(newPanelState && enabled, false, false);

    }

    public Map<Integer, String> getMacAddresses() {
        return macAddresses;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The flag is stored first so setPanelEnabled() combines it with the new state.
     */
    public void setEnabled2(boolean enabled) {
        this.enabled = enabled;
        setPanelEnabled(enabled);
    }
}

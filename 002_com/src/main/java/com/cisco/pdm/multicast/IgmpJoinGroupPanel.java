/*
 * Shows IGMP join groups per interface in a table on a config page. load fills the table model
 * from the device's IGMP interface container and selects the first row. Add and Edit open one
 * shared dialog, and applyJoinGroup writes the accepted interface and group into the table model
 * as a new or replaced row. Delete removes the selected row. Each accepted change enables Apply.
 * validate never rejects; when multicast routing is off it offers to turn it on.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.db.IgmpInterface;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IgmpJoinGroupPanel extends ConfigPanel implements ActionListener, ListSelectionListener {

    /**
     * Private GUI instance variables
     */
    private IgmpJoinGroupView panel = new IgmpJoinGroupView();

    private IgmpJoinGroupForm joinGroupForm;

    private IgmpJoinGroupDialog joinGroupDialog;

    private IgmpJoinGroupTableModel tableModel;

    public static final IpAddress BASE_ADDRESS = new IpAddress("224.0.0.0");

    public static final IpAddress RESERVED_ADDRESS = new IpAddress("240.0.0.0");

    /**
     * First address after the 224.0.0.x block.
     */
    public static final IpAddress NON_LOCAL_ADDRESS = new IpAddress("224.0.1.0");

    /**
     * IgmpJoinGroupPanel Instantiate sub components of the panel
     */
    public IgmpJoinGroupPanel(PageHost pageHost, ManagerApplet configContext) {
        super(pageHost, configContext);

        panel.table.setColumnBounds(125, 173);
        panel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tableModel = new IgmpJoinGroupTableModel();
        this.panel.table.setModel(tableModel);

        registerListeners();

        // In read-only mode Add and Delete are hidden, and Edit, relabelled View, still opens the
        // dialog for the selected row.
        if (configContext.isReadOnly()) {
            panel.addButton.setVisible(false);
            panel.editButton.setText("View");
            panel.deleteButton.setVisible(false);
        }
    }

    /**
     * Called once from the constructor; registering again would deliver each event twice.
     */
    protected void registerListeners() {
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.table.addListener(this);
        panel.table.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Return the GUI component of this panel.
     */
    @Override
    public Container getComponent() {
        return panel;
    }

    /**
     * The container of IGMP interfaces that load reads rows from and applyJoinGroup resolves
     * interfaces against.
     */
    protected ModelContainer getIgmpConfig() {
        return AsdmMainWindow.getFirePowerDevice().getConfig().getMulticast().getIgmpInterfaces();
    }

    /**
     * load method Load method to import the values from the DB to the fields
     */
    @Override
    public void load() {

        // After loading, the table matches the device, so Apply starts disabled.
        tableModel.setRows(getIgmpConfig());

        if (panel.table.getRowCount() > 0) {
            panel.table.selectRow(0);
        }
        updateButtons();
        getApplyButton().setEnabled(false);
    }

    @Override
    public void save() {
    }

    /**
     * Handles the actionPerformed events of this module
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();

        if (src == panel.addButton) {
            onAddClicked(evt);
        } else if (src == panel.editButton || (src == panel.table && panel.editButton.isEnabled())) {
            onEditClicked(evt);
        } else if (src == panel.deleteButton) {
            onDeleteClicked(evt);
        }

        // Button states are refreshed after every action, including cancelled dialogs.
        updateButtons();
    }

    private static boolean isMulticastEnabled() {
        boolean enabled = AsdmMainWindow.getFirePowerDevice().getConfig().isMulticastRoutingEnabled();

        return enabled;
    }

    private void onAddClicked(ActionEvent evt) {
        showJoinGroupDialog(0);
    }

    private void onEditClicked(ActionEvent evt) {
        // Edit needs a selected row, because showJoinGroupDialog reads that row in mode 1.
        if (panel.table.getSelectedRow() >= 0) {
            showJoinGroupDialog(1);
        }
    }

    private void onDeleteClicked(ActionEvent evt) {

        if (panel.table.getSelectedRow() >= 0) {
            removeSelected();
            getApplyButton().setEnabled(true);
        }
    }

    /**
     * Action 0 opens an empty Add dialog; action 1 prefills it from the selected row. The form and
     * dialog are built on first use and reused.
     */
    private void showJoinGroupDialog(int action) {
        if (joinGroupDialog == null) {

            joinGroupForm = new IgmpJoinGroupForm();
            joinGroupDialog = new IgmpJoinGroupDialog(joinGroupForm);

        }

        String title;

        String groupAddress = null;
        IgmpInterface iface = null;
        switch (action) {
        case 1:
            title = "Edit IGMP Join Group";
            int currentRow = (panel.table.getSelectedRow());
            IgmpJoinGroupRow row = (IgmpJoinGroupRow) tableModel.getRow(currentRow);
            iface = row.iface;
            groupAddress = row.group;
            break;

        default:
            title = "Add IGMP Join Group";

            break;
        }

        // For Add, populate receives null for both the interface and the group.
        joinGroupDialog.populate(iface, groupAddress);
        int result = DialogHelper.showDialog(title, joinGroupForm, joinGroupDialog);

        // Both a result of 1 and the dialog's own acceptance are needed before the table changes.
        if ((result == 1) && (joinGroupDialog).isAccepted()) {
            applyJoinGroup();
            this.getApplyButton().setEnabled(true);
        }
    }

    private void applyJoinGroup() {
        int currentRow = panel.table.getSelectedRow();

        // The interface is resolved by the name selected in the dialog's combo, through the IGMP
        // container.
        IgmpInterface iface = AsdmMainWindow.getFirePowerDevice().getConfig().getMulticast().getIgmpInterfaces()
                .getIgmpInterface((String) joinGroupForm.interfaceCombo.getSelectedItem());

        // The dialog's mode, not the panel's action code, decides between replacing the selected
        // row (1) and appending (0).
        switch (joinGroupDialog.getMode()) {
        case 1:

            tableModel.setRow(currentRow, new IgmpJoinGroupRow(iface, joinGroupForm.groupAddressField.getText()));
            break;

        case 0:

            // Appends at the end; with three rows the new row goes to index 3, which is then
            // selected.
            currentRow = panel.table.getRowCount();
            tableModel.insertRow(currentRow, new IgmpJoinGroupRow(iface, joinGroupForm.groupAddressField.getText()));
            break;
        }
        panel.table.selectRow(currentRow);
    }

    /**
     * Performs the removing of selected row
     */
    public void removeSelected() {
        int row = panel.table.getSelectedRow();
        if (row >= 0) {
            tableModel.removeRow(row);
            if (panel.table.getRowCount() > 0) {
                // After a removal the same index stays selected, or the one before it if the last
                // row went; for example, removing index 2 of 3 leaves 2 rows, and 3 > 2, so index
                // 1 is selected.
                if (row + 1 > panel.table.getRowCount()) {
                    panel.table.selectRow(row - 1);
                } else {
                    panel.table.selectRow(row);
                }
            }
        }
    }

    /** Implements ListSelectionListener */
    @Override
    public void valueChanged(ListSelectionEvent evt) {
        updateButtons();
    }

    /** * Update the buttons to enable them or disable them */
    public void updateButtons() {

        // Edit and Delete need both a non-empty table and a selection; Add is never disabled here.
        if (panel.table.getRowCount() == 0) {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
        } else if (panel.table.getSelectedRow() != -1) {
            panel.deleteButton.setEnabled(true);
            panel.editButton.setEnabled(true);
        } else {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
        }
    }

    @Override
    public boolean validate() {
        // Always returns true; when routing is off the user may enable it, and answering No still
        // lets the page validate.
        if (!isMulticastEnabled()) {

            /**
             * Below message only if multicast routing is not enabled.
             */
            String message = "Multicast routing is not enabled on your " + AsdmMainWindow.getFirePowerDevice().getDeviceName() + ". Do you want to enable it now?";
            int result = DialogHelper.showOptionDialog(Log.getParentFrame(), "Warning", message, 0, "Yes", "No", null, null, null);

            if (result == 1)
                AsdmMainWindow.getFirePowerDevice().getConfig().setMulticastRoutingEnabled(true);
        }
        return true;
    }

}

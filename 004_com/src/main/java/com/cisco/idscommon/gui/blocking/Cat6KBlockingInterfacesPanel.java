package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.access.DeviceCollection;
import com.cisco.idscommon.data.access.DeviceConfig;
import com.cisco.idscommon.data.access.VlanAccessEntry;
import com.cisco.idscommon.data.access.VlanAccessList;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * Lists the Cat 6K blocking device interfaces and lets the user add, edit and delete them.
 */
public class Cat6KBlockingInterfacesPanel extends ConfigDeliveryTask implements ActionListener,
                                                                        ItemListener {

    public static final String addInterfaceTitle = "Add Cat 6K Blocking Device Interface";

    public static final String editInterfaceTitle = "Edit Cat 6K Blocking Device Interface";

    public static final String noBlockingDeviceMessage = "A Cat 6K blocking device must be configured before adding an interface.";

    public static final String maxInterfacesMessage = "No more than {0} combined Cat 6K blocking device interfaces, router blocking device interfaces, and PIX/ASA blocking devices can be configured, as restricted by the maximum interfaces value.";

    public static final String addRightsMessage = "You do not have sufficient rights to add a Cat 6K Blocking Device Interface.";

    public static final String editRightsMessage = "You do not have sufficient rights to edit a Cat 6K Blocking Device Interface.";

    public static final String deleteRightsMessage = "You do not have sufficient rights to delete a Cat 6K Blocking Device Interface.";

    /**
     * The view of this task.
     */
    private VlanAclPanel panel = new VlanAclPanel();

    /**
     * Editor which validates the interface dialog input
     */
    private VlanBlockingEditor interfaceEditor;

    /**
     * Dialog panel for interface configuration data
     */
    private Cat6KBlockingPanel editorData;

    /**
     * Counter for generating unique enumerated types
     */
    private static int idCounter = 0;

    /**
     * ADD_ACTION_ID takes 0 and bumps idCounter to 1, so EDIT_ACTION_ID is 1. The two must differ
     * because showInterfaceDialog and saveInterface branch on them.
     */
    private static final int ADD_ACTION_ID = idCounter++;

    private static final int EDIT_ACTION_ID = idCounter; // do not add

    
    public static final String CONTROL_GROUP = "blockingCat6KBlockingInterfaces";
    public static final String HELP_KEY      = "setCat6KBlockingDeviceInterface";
    public static final String ADD_BUTTON    = "addBtn";
    public static final String EDIT_BUTTON   = "editBtn";
    public static final String DELETE_BUTTON = "deleteBtn";

    /**
     * Constructor
     * 
     */
    public Cat6KBlockingInterfacesPanel(GuiContext context) {
        super(context);
        addListeners();
    }

    public Panel getView() {
        return panel;
    }

    /**
     * Responsible for configuring this refreshable panel prior to delivery. No input parameters
     * exist for this panel.
     */
    public void prepare() {

        // Set the access levels according to the user level
        IDMSetup setup = IDSHost.getScreenSetup();
        String userRole = IDSHost.getUserRole();

        
        String addRole = setup.getControlAccessRole(0, CONTROL_GROUP, ADD_BUTTON);
        String editRole = setup.getControlAccessRole(0, CONTROL_GROUP, EDIT_BUTTON);
        String deleteRole = setup.getControlAccessRole(0, CONTROL_GROUP, DELETE_BUTTON);

        panel.addButton.setAccessAllowed(setup.userHasAccessPrivilege(addRole, userRole));
        panel.editButton.setAccessAllowed(setup.userHasAccessPrivilege(editRole, userRole));
        panel.deleteButton.setAccessAllowed(setup.userHasAccessPrivilege(deleteRole, userRole));

        // Fill the interfaces table.
        Sensor sensor = IDSHost.getSensor();
        // Only devices of TYPE_VLANS contribute rows. index counts interfaces across all such
        // devices, giving one table row per VlanAccessEntry.
        DeviceCollection devices = sensor.getBlockingDeviceList();
        panel.vlanTable.clear();
        Enumeration keys = devices.keys();
        int index = 0;
        while (keys.hasMoreElements()) {
            DeviceConfig device = (DeviceConfig) devices.get2((String) keys.nextElement());
            if (device.getType() != DeviceConfig.TYPE_VLANS)
                continue;
            VlanAccessList interfaces = device.getVlanBlock();
            Enumeration keys2 = interfaces.keys();
            while (keys2.hasMoreElements()) {
                VlanAccessEntry vaclEntry = (VlanAccessEntry) interfaces.get2((String) keys2.nextElement());
                addTableRow(index++, device, vaclEntry);
            }
        }
        panel.vlanTable.selectFirstIfNone();

        // Enable the buttons according to the request rule
        panel.editButton.setEnabled(index > 0);
        panel.deleteButton.setEnabled(index > 0);
    }

    public boolean isBusy() {
        return true;
    }

    public void reset() {

        // Nothing to clear
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == panel.addButton) {
            showInterfaceDialog(ADD_ACTION_ID);
        } else if (source == panel.editButton) {
            showInterfaceDialog(EDIT_ACTION_ID);
        } else if (source == panel.deleteButton) {
            deleteInterface();
        } else if (source == panel.infoLabel) {
            DMBrowser.autoBrowseTo(event.getActionCommand());
        }
    }

    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == panel.vlanTable) {
            // getSelectedRow returns -1 when nothing is selected, which disables edit and delete.
            boolean hasSelection = panel.vlanTable.getSelectedRow() != -1;
            panel.editButton.setEnabled(hasSelection);
            panel.deleteButton.setEnabled(hasSelection);
        }
    }

    /**
     * Registers this panel as listener on its widgets and sets the rights messages.
     */
    protected void addListeners() {

        panel.vlanTable.addItemListener(this);
        panel.infoLabel.addActionListener(this);
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);

        // Let the table trigger the edit button
        panel.vlanTable.forwardButtonEvents(panel.editButton);

        // Indicate rights messages
        panel.addButton.setDeniedMessage(addRightsMessage);
        panel.editButton.setDeniedMessage(editRightsMessage);
        panel.deleteButton.setDeniedMessage(deleteRightsMessage);

    }

    /**
     * Show the add or edit interface dialog.
     */
    private void showInterfaceDialog(int mode) {
        // The dialog panel and editor are built once on first use and reused by later add and edit
        // dialogs.
        if (interfaceEditor == null) {
            editorData = new Cat6KBlockingPanel();
            interfaceEditor = new VlanBlockingEditor(editorData);
        }

        // Define the edit window state
        String dialogTitle = null;
        VlanAccessEntry pending = null;
        if (mode == ADD_ACTION_ID) {
            Sensor sensor = IDSHost.getSensor();
            DeviceCollection devices = sensor.getBlockingDeviceList();

            dialogTitle = addInterfaceTitle;

            // Adding requires at least one Cat 6K device to attach the interface to.
            if (devices.countByType(DeviceConfig.TYPE_VLANS) == 0) {
                MessageDialog.displayMessage(panel, noBlockingDeviceMessage, 2);
                return;
            }
            // Make sure there are available slots in the blocking device chart
            int count = sensor.getInterfacesCount();
            int max = sensor.getMaximumInterfaces();
            // The limit is shared with other blocking interfaces and devices. With count 10 and
            // max 10, one more would make 11, so the add is refused.
            if (count + 1 > max) {
                String message = MessageFormat.format(maxInterfacesMessage, Integer.toString(max));
                MessageDialog.displayMessage(panel, message, 2);
                return;
            }
        } else if (mode == EDIT_ACTION_ID) {
            dialogTitle = editInterfaceTitle;
            int index = panel.vlanTable.getSelectedRow();
            pending = (VlanAccessEntry) panel.vlanTable.cellValue(index, VlanAclPanel.ID_VLAN);
        } else {
            throw new IllegalArgumentException();
        }
        // pending stays null in add mode, which the editor receives as a new entry.
        interfaceEditor.populate(pending, IDSHost.getSensor().getBlockingDeviceList());

        // Show the dialog
        Cat6KBlockingPanel panel = editorData;
        VlanBlockingEditor handler = interfaceEditor;
        IDMSetup setup = IDSHost.getScreenSetup();
        String helpUrl = setup.getDialogHelp(0, HELP_KEY);
        int buttonPressed = ConfirmDialog.showDefaultDialogNoParent(dialogTitle, panel, handler,
                                                                    helpUrl);

        // Saving happens only when the dialog returns 1 and the editor reports a change.
        if (buttonPressed == ConfirmDialog.RESULT_OK) {
            if (interfaceEditor.isModified()) {
                saveInterface(mode);
                getPrimaryButton().setEnabled(true);
            }
        }
    }

    /**
     * Delete the currently selected interface.
     */
    private void deleteInterface() {

        // Identify the pending device table state
        int row = panel.vlanTable.getSelectedRow();
        if (row >= 0) {
            VlanAccessEntry pending = (VlanAccessEntry) panel.vlanTable.cellValue(row, VlanAclPanel.ID_VLAN);
            VlanAccessList interfaces = (VlanAccessList) pending.getParent2();

            // Remove current interface and focus on the next entry
            panel.vlanTable.removeRow(row);
            // If the last row was removed, the previous row is selected instead. Deleting row 2 of
            // 3 leaves 2 rows, so row 1 is selected. Deleting the only row gives -1, and edit and
            // delete are disabled.
            if (row >= panel.vlanTable.rowCount())
                row--;
            if (row >= 0)
                panel.vlanTable.addRowToSelection(row);
            else {
                panel.deleteButton.setEnabled(false);
                panel.editButton.setEnabled(false);
            }

            // Make delete effective immediately
            interfaces.removeObject(pending);
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * Save back the state of the currently pending edit window data to memory.
     */
    private void saveInterface(int mode) {

        // Determine row where blocking data will be saved or displayed
        if (mode == ADD_ACTION_ID) {

            // Add a new interface to the table
            int row = panel.vlanTable.rowCount();
            VlanAccessEntry pending = interfaceEditor.getPendingVlan();
            DeviceConfig device = interfaceEditor.getSelectedDevice();
            addTableRow(row, device, pending);
            panel.vlanTable.addRowToSelection(row);

            // Add the object to the device's interface list
            VlanAccessList interfaces = device.getVlanBlock();
            interfaces.addObject(pending);

        } else if (mode == EDIT_ACTION_ID) {

            // Get previous and pending blocking objects
            int row = panel.vlanTable.getSelectedRow();
            PagedTable table = panel.vlanTable;
            VlanAccessEntry oldAce = (VlanAccessEntry) table.cellValue(row, VlanAclPanel.ID_VLAN);
            VlanAccessEntry newAce = interfaceEditor.getPendingVlan();
            DeviceConfig device = interfaceEditor.getSelectedDevice();

            // Display modifications in the device table at specified row
            addTableRow(row, device, newAce);

            // Make modifications effective immediately
            VlanAccessList interfaces = device.getVlanBlock();
            ((VlanAccessList) oldAce.getParent2()).removeObject(oldAce);
            interfaces.addObject(newAce);
        } else {
            throw new IllegalArgumentException();
        }

        // Initialize the state of the blocking device editor
        interfaceEditor.clearState();
    }

    /**
     * Add a table row for specified data at specified row index.
     * 
     * @param index
     * @param device
     * @param vaclEntry
     */
    private void addTableRow(int index, DeviceConfig device, VlanAccessEntry vaclEntry) {
        // The ID_VLAN cell shows the device address but stores the VlanAccessEntry as its value.
        // Edit, delete and save read the entry back from this column with cellValue.
        panel.vlanTable.setCell(index, VlanAclPanel.ID_VLAN, device.getDeviceAddress(), vaclEntry);
        panel.vlanTable.setCell(index, VlanAclPanel.ID_VLAN_ID, (Object) Integer.toString(vaclEntry.getVlanId()));
        panel.vlanTable.setCell(index, VlanAclPanel.ID_PRE_BLOCK, (Object) vaclEntry.getPreVaclName());
        panel.vlanTable.setCell(index, VlanAclPanel.ID_COUNT, (Object) vaclEntry.getPostVaclName());
    }

}

package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.access.MasterBlockingSensors;
import com.cisco.idscommon.data.access.NetworkAccess;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

/** The master blocking sensor panel allows the user to edit the list of master blocking sensors. */
public class MasterBlockingSensorPanel2 extends ConfigDeliveryTask implements ActionListener, ItemListener {

    // error msgs
    public static final String MAX_SENSORS_MESSAGE = "No more than {0} master blocking sensors can be configured.";
    /**
     * {0} is the minimum and {1} the shortfall; isBusy fills both. For example, a minimum of 2
     * with 1 row asks for 1 more.
     */
    public static final String MIN_SENSORS_MESSAGE = "At least {0} master blocking sensors must be configured.  You must configure {1} more master blocking sensors.";
    public static final String ADD_RIGHTS_MESSAGE = "You do not have sufficient rights to add a Master Blocking Sensor.";
    public static final String EDIT_RIGHTS_MESSAGE = "You do not have sufficient rights to edit a Master Blocking Sensor.";
    public static final String DELETE_RIGHTS_MESSAGE = "You do not have sufficient rights to delete a Master Blocking Sensor.";

    // the main panel of the task
    private MasterBlockingSensorPanel panel;

    // the dialog box used to add/edit a sensor
    private BlockingDeviceEditor editor;
    private DeviceCredentialsPanel editorPanel;

    // constants for communicating between panel/dialog
    static private int nextId = 0;
    /**
     * ID_ADD is 0 and ID_EDIT is 1. openDialog and saveSensor throw IllegalArgumentException for
     * any other mode.
     */
    private static final int ID_ADD = nextId++;
    private static final int ID_EDIT = nextId;

    // names for the access control keys of the panel
    public static final String SENSOR_SECTION = "blockingMasterBlockingSensor";
    public static final String SET_SENSOR_SECTION = "setMasterBlockingSensor";
    public static final String ADD_CONTROL = "addBtn";
    public static final String EDIT_CONTROL = "editBtn";
    public static final String DELETE_CONTROL = "deleteBtn";

    public MasterBlockingSensorPanel2(GuiContext context) {
        super(context);
        // create the main panel
        panel = new MasterBlockingSensorPanel();
        initListeners();
    }


    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();
        if (src == panel.hostTable) {
            // getSelectedRow returns -1 when nothing is selected. Edit and delete both act on the
            // selected row, so they stay disabled without one.
            boolean enabled = (panel.hostTable.getSelectedRow() != -1);
            panel.editButton.setEnabled(enabled);
            panel.deleteButton.setEnabled(enabled);
        }
    }


    /** Initializes GUI components and listeners.
     */
    protected void initListeners() {
        panel.hostTable.addItemListener(this);
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);

        panel.hostTable.forwardButtonEvents(panel.editButton);
        panel.addButton.setDeniedMessage(ADD_RIGHTS_MESSAGE);
        panel.editButton.setDeniedMessage(EDIT_RIGHTS_MESSAGE);
        panel.deleteButton.setDeniedMessage(DELETE_RIGHTS_MESSAGE);
    }


    /** Returns the panel to display within the deployment window. */
    public Panel getView() {
        return panel;
    }


    /** Displays the current list of master blocking sensors. */
    public void prepare() {
        IDMSetup setup = IDSHost.getScreenSetup();
        String role = IDSHost.getUserRole();

        // determine whether the user has rights to add/edit/delete master blocking sensors
        String addRights = setup.getControlAccessRole(0, SENSOR_SECTION, ADD_CONTROL);
        String editRights = setup.getControlAccessRole(0, SENSOR_SECTION, EDIT_CONTROL);
        String deleteRights = setup.getControlAccessRole(0, SENSOR_SECTION, DELETE_CONTROL);
        panel.addButton.setAccessAllowed(setup.userHasAccessPrivilege(addRights, role));
        panel.editButton.setAccessAllowed(setup.userHasAccessPrivilege(editRights, role));
        panel.deleteButton.setAccessAllowed(setup.userHasAccessPrivilege(deleteRights, role));

        // load the list of sensors from the sensor object
        NetworkAccess netAccess;
        MasterBlockingSensors list = IDSHost.getSensor().getMasterBlockingSensorList();
        // Clear the table first, so that calling prepare again reloads the list instead of
        // appending duplicate rows.
        panel.hostTable.clear();
        int row = 0;
        Enumeration keys = list.keys();
        while (keys.hasMoreElements()) {
            // Rows follow the order of the list's key enumeration. Each row keeps its
            // NetworkAccess object so later edits and deletes can find it.
            netAccess = (NetworkAccess) list.get2((String) keys.nextElement());
            addRow(row++, netAccess);
        }
        panel.hostTable.repaint();

        // set up the initial state of the buttons
        panel.addButton.setEnabled(true);
        // Edit and delete start enabled only when at least one sensor was loaded.
        panel.editButton.setEnabled(row > 0);
        panel.deleteButton.setEnabled(row > 0);
        panel.addButton.requestFocus();
    }


    /** Clears the panel information when moving to another panel. */
    public void reset() {}


    /** Confirm that a minimum number of sensors are in the list.
     @return true if the panel contains valid content. */
    public boolean isBusy() {
        // Counts table rows rather than the list. saveSensor and deleteSensor update the table and
        // the list together.
        int currCount = panel.hostTable.getRowCount();
        int minCount = IDSHost.getSensor().getMasterBlockingSensorList().getMinEntries();
        // Returns false and shows the shortfall when the table holds fewer sensors than the list's
        // minimum.
        if (currCount < minCount) {
            String minSensorsStr = MessageFormat.format(MIN_SENSORS_MESSAGE, new Object[] { Integer.toString(minCount), Integer.toString(minCount-currCount) });
            MessageDialog.displayMessage(panel, minSensorsStr, 2);
            panel.hostTable.requestFocus();
            return false;
        }
        return true;
    }


    /** Handles the add, edit and delete buttons. */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == panel.addButton) {
            openDialog(ID_ADD);

        } else if (src == panel.editButton) {
            openDialog(ID_EDIT);

        } else if (src == panel.deleteButton) {
            deleteSensor();
        }
    }


    /** Opens a dialog box for editing a master blocking sensor. @param mode used to indicate the user wants to add/edit a sensor. */
    private void openDialog(int mode) {
        NetworkAccess netAccess;
        String dialogTitleStr;

        // create a one-off editor and editor panel on the first use
        if (editor == null) {
            // The editor and its panel are built once and reused for every later add or edit. They
            // are reset after each dialog closes.
            editorPanel = new DeviceCredentialsPanel();
            editor = new BlockingDeviceEditor(editorPanel);
        }

        // check whether a sensor is being added
        if (mode == ID_ADD) {

            // confirm that the maximum number of sensors has not been reached
            int tableCount = panel.hostTable.getRowCount();
            int maxSize = IDSHost.getSensor().getMasterBlockingSensorList().getMaxEntries();
            // Refuse before opening the dialog when one more sensor would exceed the list's
            // maximum. For example, with a maximum of 10 and 10 rows, 11 > 10 blocks the add.
            if (tableCount + 1 > maxSize) {
                String maxSensorsStr = MessageFormat.format(MAX_SENSORS_MESSAGE, new Object[] { Integer.toString(maxSize) });
                MessageDialog.displayMessage(panel, maxSensorsStr, 2);
                panel.hostTable.requestFocus();
                return;
            }

            // open a default, empty editor for the new entry
            dialogTitleStr = "Add Master Blocking Sensor";
            netAccess = null;

        } else if (mode == ID_EDIT) {
            dialogTitleStr = "Edit Master Blocking Sensor";
 
            // retrieve the selected sensor from the sensor table
            int currRow = panel.hostTable.getSelectedRow();
            // Reads the NetworkAccess stored with the sensor column by addRow, not the displayed
            // address text.
            netAccess = (NetworkAccess) panel.hostTable.cellValue(currRow, MasterBlockingSensorPanel.IP_COLUMN);

        } else {
            throw new IllegalArgumentException();
        }

        // populate the editor with the netAccess entry (null if new entry)
        MasterBlockingSensors currList = IDSHost.getSensor().getMasterBlockingSensorList();
        // A null entry starts the editor empty for a new sensor.
        editor.loadEntry(netAccess, currList);

        // display the editor in a dialog
        int option = ConfirmDialog.showDefaultDialogNoParent(dialogTitleStr, editorPanel, editor, IDSHost.getScreenSetup().getDialogHelp(0, SET_SENSOR_SECTION));
        // The sensor is saved and the primary button enabled only for option 1 with a reported
        // change. The editor is reset on every outcome.
        if (option == 1 && editor.isModified()) {
            saveSensor(mode);
            getPrimaryButton().setEnabled(true);
        }
        editor.reset();
    }


    /** This method removes the selected master blocking sensor from the list. */
    private void deleteSensor() {

        // get the selected sensor
        int currRow = panel.hostTable.getSelectedRow();
        if (currRow >= 0) {
            // Fetch the stored entry before removing the row, because its cell data goes with the
            // row.
            NetworkAccess netAccess = (NetworkAccess) panel.hostTable.cellValue(currRow, MasterBlockingSensorPanel.IP_COLUMN);
    
            // delete the sensor from the screen
            panel.hostTable.removeRow(currRow);
    
            // set the selection to another sensor
            if (currRow >= panel.hostTable.getRowCount()) {
                currRow--;
            }
            // currRow now names the row that slid up into place, or the new last row when the last
            // one was removed. Deleting row 2 of 3 selects row 1; deleting the only row leaves -1
            // and disables edit and delete.
            if (currRow >= 0) {
                panel.hostTable.selectRow(currRow);
            } else {
                panel.deleteButton.setEnabled(false);
                panel.editButton.setEnabled(false);
            }
    
            // delete the sensor from the sensor's list
            IDSHost.getSensor().getMasterBlockingSensorList().removeObject(netAccess);
            getPrimaryButton().setEnabled(true);
        }
    }


    /** Adds or replaces a sensor in the sensor table.
     @param mode edit requests replace a sensor; add requests simply append a new sensor. */
    private void saveSensor(int mode) {

        // when adding a new sensor, append it to the end of the list
        if (mode == ID_ADD) {
            // The row count is the index one past the last row, so the new sensor is appended and
            // then selected.
            int rowId = panel.hostTable.getRowCount();
            NetworkAccess netAccess = editor.getValidatedEntry();
            addRow(rowId, netAccess);
            panel.hostTable.selectRow(rowId);

            IDSHost.getSensor().getMasterBlockingSensorList().addObject(netAccess);

        // when editing a sensor, replace it in its current position in the sensor list
        } else if (mode == ID_EDIT) {
            // get the original entry
            int rowId = panel.hostTable.getSelectedRow();
            NetworkAccess netAccess = (NetworkAccess) panel.hostTable.cellValue(rowId, MasterBlockingSensorPanel.IP_COLUMN);

            // get the new, replacement entry
            NetworkAccess newSensor = editor.getValidatedEntry();
            // Overwrites the selected row in place, so the sensor keeps its table position. In the
            // sensor's list, the old object is removed and the new one added rather than changed
            // in place.
            addRow(rowId, newSensor);

            // replace the object list entry
            IDSHost.getSensor().getMasterBlockingSensorList().removeObject(netAccess);
            IDSHost.getSensor().getMasterBlockingSensorList().addObject(newSensor);

        } else {
            throw new IllegalArgumentException();
        }
    }


    /** Adds a sensor table entry. @param rowId is the current table row; netAccess is the entry to add of the list. */
    private void addRow(int rowId, NetworkAccess netAccess) {
        // The sensor column shows the IP address but carries the NetworkAccess as cell data.
        // openDialog, deleteSensor and saveSensor read it back through getCellData.
        panel.hostTable.setCell(rowId, MasterBlockingSensorPanel.IP_COLUMN, netAccess.getIpAddress().toString(), netAccess);
        panel.hostTable.setCell(rowId, MasterBlockingSensorPanel.USERNAME_COLUMN, (Object)netAccess.getUsername().toString(), (Image)null);
        panel.hostTable.setCell(rowId, MasterBlockingSensorPanel.PORT_COLUMN, (Object)(new Integer(netAccess.getPort())).toString(), (Image)null);
        String enabledStr = netAccess.isTls() ? "Yes" : "No";
        panel.hostTable.setCell(rowId, MasterBlockingSensorPanel.TLS_COLUMN, (Object)enabledStr, (Image)null);
    }
}

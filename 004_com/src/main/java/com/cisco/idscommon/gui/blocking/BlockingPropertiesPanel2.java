/*
 * Drives the blocking-properties screen: it loads the current sensor's blocking settings and
 * never-block address list into a BlockingPropertiesPanel, checks the edited values, and writes
 * them back to the sensor. prepare fills the widgets and sets add, edit and delete access from the
 * user's role. isBusy validates the numeric limits and the never-block minimums, showing a message
 * and focusing the offending widget at the first failure. reset copies widget values into the
 * sensor. Adding, editing and deleting never-block entries update the table and the sensor's list
 * together, and each change enables the primary button.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.access.IpNetmask;
import com.cisco.idscommon.data.access.NeverBlockCollection;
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

public class BlockingPropertiesPanel2 extends ConfigDeliveryTask implements ActionListener,
        ItemListener
{
    public static final String ADD_NEVER_BLOCK_TITLE = "Add Never Block Address";

    public static final String EDIT_NEVER_BLOCK_TITLE = "Edit Never Block Address";

    public static final String MIN_HOSTS_MESSAGE = "At least {0} never block hosts must be "
            + "configured.  You must configure {1} more never block hosts.";

    public static final String MIN_NETWORKS_MESSAGE = "At least {0} never block networks must "
            + "be configured.  You must configure {1} more never block networks.";

    public static final String MAX_INTERFACES_DEVICES_MESSAGE = "Maximum interfaces cannot be less "
            + "than {0}, the current number of configured blocking devices.";

    public static final String MAX_INTERFACES_COMBINED_MESSAGE = "Maximum interfaces cannot be "
            + "less than {0}, the current number of combined PIX/ASA blocking devices, Cat 6K "
            + "blocking device interfaces, and router blocking device interfaces.";

    public static final String MAX_BLOCK_ENTRIES_LABEL = "Maximum Block Entries";

    public static final String MAX_INTERFACES_LABEL = "Maximum Interfaces";

    public static final String MAX_RATE_LIMITS_LABEL = "Maximum Rate Limits";

    public static final String BLANK_FIELD_MESSAGE = "{0} cannot be left blank.";

    public static final String NO_RIGHTS_ADD = "You do not have sufficient rights to add a Never "
            + "Block Address.";

    public static final String NO_RIGHTS_EDIT = "You do not have sufficient rights to edit a Never "
            + "Block Address.";

    public static final String NO_RIGHTS_DELETE = "You do not have sufficient rights to delete a "
            + "Never Block Address.";

    public static final String NO_RIGHTS_APPLY = "You do not have sufficient rights to apply "
            + "changes to the Blocking Properties.";

    /**
     * The single view for this task, created in the constructor and returned by every getView
     * call.
     */
    private BlockingPropertiesPanel propertiesPanel;

    /**
     * Created on the first add or edit dialog and reused afterwards, together with entryPanel.
     */
    private NeverBlockEntryEditor entryEditor;

    private IpAddressMaskPanel entryPanel;

    /**
     * Captured by prepare and read afterwards by isBusy and reset, so it reflects the sensor as it
     * was at the last prepare.
     */
    private boolean rateLimitSupported;

    // These guys let us have named action constants
    private static int actionCounter = 0;

    /**
     * actionCounter++ yields 0 and leaves the counter at 1, so ACTION_ADD is 0 and ACTION_EDIT,
     * which reads the counter without incrementing, is 1; this relies on the static initializers
     * running in textual order.
     */
    private static final int ACTION_ADD = actionCounter++;

    private static final int ACTION_EDIT = actionCounter;

    public static final String PROPERTIES_SCREEN_KEY = "blockingProperties";

    public static final String DIALOG_HELP_KEY = "setNeverBlockAddress";

    public static final String ADD_BUTTON_KEY = "addBtn";

    public static final String EDIT_BUTTON_KEY = "editBtn";

    public static final String DELETE_BUTTON_KEY = "deleteBtn";

    public BlockingPropertiesPanel2(GuiContext guiContext)
    {
        super(guiContext);
        // The panel must exist before initListeners, which attaches listeners to its widgets.
        propertiesPanel = new BlockingPropertiesPanel();
        initListeners();
    }

    public Panel getView()
    {
        return propertiesPanel;
    }

    public void prepare()
    {
        Sensor sensor;
        boolean enableBlocking;
        boolean logAllBlockEventsAndErrors;
        boolean enableNVRAMWrite;
        boolean enableACLLogging;
        boolean blockSensorIP;
        String maxBlockEntriesText;
        String maxInterfacesText;
        String maxRateLimitsText;
        NeverBlockCollection neverBlockAddresses;
        int row;
        Enumeration enumeration;
        IpNetmask address;
        IDMSetup screenSetup;
        String userRole;
        String strAddAccessRole;
        String strEditAccessRole;
        String strDeleteAccessRole;

        screenSetup = IDSHost.getScreenSetup();
        userRole = IDSHost.getUserRole();

        // Each button looks up its own access role on the properties screen, and the user's role
        // is checked against it; setAccessAllowed pairs with the denied messages set in
        // initListeners.
        strAddAccessRole = screenSetup.getControlAccessRole(0, PROPERTIES_SCREEN_KEY, ADD_BUTTON_KEY);
        strEditAccessRole = screenSetup.getControlAccessRole(0, PROPERTIES_SCREEN_KEY, EDIT_BUTTON_KEY);
        strDeleteAccessRole = screenSetup.getControlAccessRole(0, PROPERTIES_SCREEN_KEY, DELETE_BUTTON_KEY);

        propertiesPanel.addButton.setAccessAllowed(screenSetup.userHasAccessPrivilege(
            strAddAccessRole, userRole));
        propertiesPanel.editButton.setAccessAllowed(screenSetup.userHasAccessPrivilege(
            strEditAccessRole, userRole));
        propertiesPanel.deleteButton.setAccessAllowed(screenSetup.userHasAccessPrivilege(
            strDeleteAccessRole, userRole));

        sensor = IDSHost.getSensor();

        enableBlocking = sensor.isEnableBlocking();
        logAllBlockEventsAndErrors = sensor.isLogAllBlockEventsAndErrors();
        enableNVRAMWrite = sensor.isEnableNVRAMWrite();
        enableACLLogging = sensor.isEnableACLLogging();
        blockSensorIP = sensor.isBlockSensorIP();
        maxBlockEntriesText = Integer.toString(sensor.getMaximumBlockEntries());
        maxInterfacesText = Integer.toString(sensor.getMaximumInterfaces());
        neverBlockAddresses = sensor.getNeverBlockAddressList();
        // Kept in a field because the rate-limit row is shown, validated and saved only when rate
        // limits are supported.
        rateLimitSupported = sensor.isRateLimitSupported();
        if(rateLimitSupported)
        {
            maxRateLimitsText = Integer.toString(sensor.getMaximumRateLimits());
        }
        else
        {
            // No text is needed when unsupported, since the rate-limit field is hidden and not
            // filled below.
            maxRateLimitsText = null;
        }
        propertiesPanel.enableBlockingCheckbox.setState(enableBlocking);
        propertiesPanel.logBlockEventsCheckbox.setState(logAllBlockEventsAndErrors);
        propertiesPanel.enableNvramWriteCheckbox.setState(enableNVRAMWrite);
        propertiesPanel.enableAclLoggingCheckbox.setState(enableACLLogging);
        propertiesPanel.allowSensorIpCheckbox.setState(blockSensorIP);
        propertiesPanel.maxBlockEntriesField.setText(maxBlockEntriesText);
        propertiesPanel.maxInterfacesField.setText(maxInterfacesText);
        if(rateLimitSupported)
        {
            propertiesPanel.setRateLimitVisible(true);
            propertiesPanel.maxRateLimitField.setText(maxRateLimitsText);
        }
        else
        {
            propertiesPanel.setRateLimitVisible(false);
        }

        // Fill in the table
        propertiesPanel.neverBlockTable.clear();
        row = 0;
        // Rows are filled from 0 in the order the collection's keys enumerate, so row ends as the
        // number of entries loaded.
        for(enumeration = neverBlockAddresses.keys(); enumeration.hasMoreElements();)
        {
            address = (IpNetmask) neverBlockAddresses.get2((String) enumeration.nextElement());
            populateRow(row++, address);
        }
        propertiesPanel.neverBlockTable.repaint();

        // Update the buttons
        propertiesPanel.editButton.setEnabled(row > 0);
        // Edit and delete start enabled whenever the list is non-empty; itemStateChanged later
        // ties them to the table's selection.
        propertiesPanel.deleteButton.setEnabled(row > 0);
    }

    /**
     * Returns true only when every check passes; at the first failure it shows a message, moves
     * focus to the offending widget and returns false, so later checks do not run.
     */
    public boolean isBusy()
    {
        Sensor sensor;
        NeverBlockCollection neverBlockAddresses;
        int value;
        int value2;
        int value3;
        String errorMessage;

        sensor = IDSHost.getSensor();
        neverBlockAddresses = sensor.getNeverBlockAddressList();

        // Validate the maximum block entries
        value = propertiesPanel.maxBlockEntriesField.getIntValue();
        // A -1 from getIntValue is taken as an empty field and reported as blank; nothing is
        // selected because there is no text to select.
        if(value == -1)
        {
            MessageDialog.displayMessage(propertiesPanel, MessageFormat.format(
                    BLANK_FIELD_MESSAGE, MAX_BLOCK_ENTRIES_LABEL),
                    2);
            propertiesPanel.maxBlockEntriesField.requestFocus();
            return false;
        }
        errorMessage = sensor.validateMaximumBlockEntries(value);
        if(errorMessage != null)
        {
            MessageDialog.displayMessage(propertiesPanel, errorMessage,
                    2);
            propertiesPanel.maxBlockEntriesField.selectAll();
            propertiesPanel.maxBlockEntriesField.requestFocus();
            return false;
        }

        // Validate the maximum interfaces
        value = propertiesPanel.maxInterfacesField.getIntValue();
        if(value == -1)
        {
            MessageDialog.displayMessage(propertiesPanel, MessageFormat.format(
                    BLANK_FIELD_MESSAGE, MAX_INTERFACES_LABEL),
                    2);
            propertiesPanel.maxInterfacesField.requestFocus();
            return false;
        }
        errorMessage = sensor.validateMaximumInterfaces(value);
        // Beyond the sensor's own check, the limit may not fall below the larger of the device
        // count and the interface count. For example, with 3 devices, 5 interfaces and a value of
        // 4, value2 is 5, the interface count is larger, and the combined message is shown with 5.
        value2 = Math.max(sensor.getDeviceCount(), sensor.getInterfacesCount());
        // The count check runs only when the sensor's validation found nothing, so its message
        // never replaces the sensor's.
        if(errorMessage == null && value < value2)
        {
            if(sensor.getDeviceCount() >= sensor.getInterfacesCount())
            {
                errorMessage = MAX_INTERFACES_DEVICES_MESSAGE;
            }
            else
            {
                errorMessage = MAX_INTERFACES_COMBINED_MESSAGE;
            }
            errorMessage = MessageFormat.format(errorMessage, Integer.toString(value2));
        }
        if(errorMessage != null)
        {
            MessageDialog.displayMessage(propertiesPanel, errorMessage,
                    2);
            propertiesPanel.maxInterfacesField.selectAll();
            propertiesPanel.maxInterfacesField.requestFocus();
            return false;
        }

        // Validate the maximum rate limits
        if(rateLimitSupported)
        {
            // Skipped when rate limits are unsupported, because the field is hidden and reset
            // never saves it.
            value = propertiesPanel.maxRateLimitField.getIntValue();
            if(value == -1)
            {
                MessageDialog.displayMessage(propertiesPanel, MessageFormat.format(
                        BLANK_FIELD_MESSAGE, MAX_RATE_LIMITS_LABEL),
                        2);
                propertiesPanel.maxRateLimitField.requestFocus();
                return false;
            }
            errorMessage = sensor.validateMaximumRateLimits(value);
            if(errorMessage != null)
            {
                MessageDialog.displayMessage(propertiesPanel, errorMessage,
                        2);
                propertiesPanel.maxRateLimitField.selectAll();
                propertiesPanel.maxRateLimitField.requestFocus();
                return false;
            }
        }

        // Make sure that there are enough never block addresses
        value = neverBlockAddresses.countDisabledEntries();
        // Compares countDisabledEntries against getEntryCount(true) and reports both the required
        // count and the shortfall; with 2 required and none present, the message asks for 2 more.
        value2 = neverBlockAddresses.getEntryCount(true);
        if(value < value2)
        {
            MessageDialog.displayMessage(propertiesPanel,
                    MessageFormat.format(MIN_HOSTS_MESSAGE, Integer
                            .toString(value2), Integer.toString(value2 - value)),
                    2);
            propertiesPanel.neverBlockTable.requestFocus();
            return false;
        }
        // The second minimum compares the enabled count against getEntryCount(false) and is
        // checked only once the first has passed.
        value = neverBlockAddresses.countEnabledEntries();
        value2 = neverBlockAddresses.getEntryCount(false);
        if(value < value2)
        {
            MessageDialog.displayMessage(propertiesPanel,
                    MessageFormat.format(MIN_NETWORKS_MESSAGE, Integer
                            .toString(value2), Integer.toString(value2 - value)),
                    2);
            propertiesPanel.neverBlockTable.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Copies every checkbox and numeric field from the panel into the sensor, writing the
     * rate-limit maximum only when supported. The never-block list is not touched here because
     * add, edit and delete already change the sensor's list directly.
     */
    public void reset()
    {
        Sensor sensor;

        sensor = IDSHost.getSensor();

        sensor.setEnableBlocking(propertiesPanel.enableBlockingCheckbox.getState());
        sensor.setLogAllBlockEventsAndErrors(propertiesPanel.logBlockEventsCheckbox
                .getState());
        sensor.setEnableNVRAMWrite(propertiesPanel.enableNvramWriteCheckbox.getState());
        sensor.setEnableACLLogging(propertiesPanel.enableAclLoggingCheckbox.getState());
        sensor.setBlockSensorIP(propertiesPanel.allowSensorIpCheckbox.getState());
        sensor.setMaximumBlockEntries(propertiesPanel.maxBlockEntriesField.getIntValue());
        sensor.setMaximumInterfaces(propertiesPanel.maxInterfacesField.getIntValue());
        if(rateLimitSupported)
        {
            sensor.setMaximumRateLimits(propertiesPanel.maxRateLimitField.getIntValue());
        }

    }

    /**
     * Dispatches the three table buttons by comparing the event source by identity; events from
     * any other source are ignored.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source;

        source = event.getSource();
        if(source == propertiesPanel.addButton)
        {
            showEntryDialog(ACTION_ADD);
        }
        else if(source == propertiesPanel.editButton)
        {
            showEntryDialog(ACTION_EDIT);
        }
        else if(source == propertiesPanel.deleteButton)
        {
            deleteEntry();
        }
    }

    /**
     * The table's selection drives edit and delete, so they stay enabled only while a row is
     * selected (getSelectedRow gives -1 otherwise). Every other source registered here is one of
     * the five checkboxes, and toggling one enables the primary button.
     */
    public void itemStateChanged(ItemEvent event)
    {
        if(event.getSource() == propertiesPanel.neverBlockTable)
        {
            boolean hasSelection;

            hasSelection = propertiesPanel.neverBlockTable.getSelectedRow() != -1;
            propertiesPanel.editButton.setEnabled(hasSelection);
            propertiesPanel.deleteButton.setEnabled(hasSelection);
        }
        else
        {
            getPrimaryButton().setEnabled(true);
        }
    }

    protected void initListeners()
    {
        propertiesPanel.enableBlockingCheckbox.addItemListener(this);
        propertiesPanel.logBlockEventsCheckbox.addItemListener(this);
        propertiesPanel.enableNvramWriteCheckbox.addItemListener(this);
        propertiesPanel.enableAclLoggingCheckbox.addItemListener(this);
        propertiesPanel.allowSensorIpCheckbox.addItemListener(this);

        // The numeric fields are linked to the primary button instead of getting an item listener.
        propertiesPanel.maxBlockEntriesField.setLinkedButton(getPrimaryButton());
        propertiesPanel.maxInterfacesField.setLinkedButton(getPrimaryButton());
        propertiesPanel.maxRateLimitField.setLinkedButton(getPrimaryButton());

        propertiesPanel.neverBlockTable.addItemListener(this);

        propertiesPanel.addButton.addActionListener(this);
        propertiesPanel.editButton.addActionListener(this);
        propertiesPanel.deleteButton.addActionListener(this);

        propertiesPanel.neverBlockTable.forwardButtonEvents(propertiesPanel.editButton);

        // These messages go with the access flags that prepare sets on the same buttons.
        propertiesPanel.addButton.setDeniedMessage(NO_RIGHTS_ADD);
        propertiesPanel.editButton.setDeniedMessage(NO_RIGHTS_EDIT);
        propertiesPanel.deleteButton.setDeniedMessage(NO_RIGHTS_DELETE);
    }

    private void showEntryDialog(int action)
    {
        String title;
        IpNetmask originalEntry;

        // The editor and its panel are built once on first use and reused for every later dialog.
        if(entryEditor == null)
        {
            entryPanel = new IpAddressMaskPanel();
            entryEditor = new NeverBlockEntryEditor(entryPanel);
        }
        if(action == ACTION_ADD)
        {
            title = ADD_NEVER_BLOCK_TITLE;
            originalEntry = null;
        }
        else if(action == ACTION_EDIT)
        {
            int row;

            title = EDIT_NEVER_BLOCK_TITLE;
            row = propertiesPanel.neverBlockTable.getSelectedRow();
            // Editing with no selected row returns before any dialog is shown.
            if(row < 0)
            {
                return;
            }
            // The IP column holds the IpNetmask object itself as its cell value (see populateRow),
            // so it can be cast back here.
            originalEntry = (IpNetmask) propertiesPanel.neverBlockTable.cellValue(row,
                BlockingPropertiesPanel.IP_COLUMN);
        }
        else
        {
            throw new IllegalArgumentException();
        }
        // The editor receives the sensor's current list as well as the entry, which is null for an
        // add.
        entryEditor.loadEntry(originalEntry, IDSHost.getSensor().getNeverBlockAddressList());
        // The entry is saved only when the dialog returns RESULT_OK and the editor reports a
        // change; cancelling or confirming without edits leaves the table and the sensor
        // untouched.
        if(ConfirmDialog.showDefaultDialogNoParent(title, entryPanel, entryEditor,
            IDSHost.getScreenSetup().getDialogHelp(0, DIALOG_HELP_KEY)) == ConfirmDialog.RESULT_OK &&
            entryEditor.isModified())
        {
            saveEntry(action);
            getPrimaryButton().setEnabled(true);
        }
        // Reset runs after every dialog, whatever the result, so the next add or edit starts from
        // a fresh editor state.
        entryEditor.reset();
    }

    /**
     * Removes the selected row from both the table and the sensor's list; does nothing when no row
     * is selected.
     */
    private void deleteEntry()
    {
        int row;

        row = propertiesPanel.neverBlockTable.getSelectedRow();
        if(row >= 0)
        {
            IpNetmask netmask;

            // The entry is read before removeRow, since its cell no longer exists afterwards.
            netmask = (IpNetmask) propertiesPanel.neverBlockTable.cellValue(row,
                BlockingPropertiesPanel.IP_COLUMN);
            propertiesPanel.neverBlockTable.removeRow(row);
            // Keeps a selection next to the deleted row: with 3 rows, deleting row 2 leaves 2
            // rows, so row becomes 1 and is selected. Deleting the only row leaves row at -1,
            // which disables edit and delete.
            if(row >= propertiesPanel.neverBlockTable.rowCount())
            {
                row--;
            }
            if(row >= 0)
            {
                propertiesPanel.neverBlockTable.selectRow(row);
            }
            else
            {
                propertiesPanel.deleteButton.setEnabled(false);
                propertiesPanel.editButton.setEnabled(false);
            }
            IDSHost.getSensor().getNeverBlockAddressList().removeObject(netmask);
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * Applies a confirmed dialog to both the table and the sensor's list; an unknown action
     * throws, and an edit uses the currently selected row.
     */
    private void saveEntry(int action)
    {
        IpNetmask netmask;

        if (action == ACTION_ADD)
        {
            int row;

            // A new entry goes at index rowCount, one past the last row, and is then selected.
            row = propertiesPanel.neverBlockTable.rowCount();
            netmask = entryEditor.getValidatedEntry();
            populateRow(row, netmask);
            propertiesPanel.neverBlockTable.selectRow(row);
            IDSHost.getSensor().getNeverBlockAddressList().addObject(netmask);
        }
        else if(action == ACTION_EDIT)
        {
            int row;
            IpNetmask oldNetmask;

            row = propertiesPanel.neverBlockTable.getSelectedRow();
            oldNetmask = (IpNetmask) propertiesPanel.neverBlockTable.cellValue(row,
                    BlockingPropertiesPanel.IP_COLUMN);
            netmask = entryEditor.getValidatedEntry();
            populateRow(row, netmask);
            // The old entry leaves the sensor's list before the new one is added, so an edit does
            // not leave both in the list.
            IDSHost.getSensor().getNeverBlockAddressList().removeObject(oldNetmask);
            IDSHost.getSensor().getNeverBlockAddressList().addObject(netmask);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Stores the address text in the IP column with the IpNetmask object kept as that cell's
     * value, which the cellValue reads in editing and deleting depend on; the mask column holds
     * only text.
     */
    private void populateRow(int row, IpNetmask address)
    {
        propertiesPanel.neverBlockTable.setCell(row,
            BlockingPropertiesPanel.IP_COLUMN, address.getIpAddress(), address);
        propertiesPanel.neverBlockTable.setCell(row,
            BlockingPropertiesPanel.MASK_COLUMN, address.getNetmask());
    }

}

/*
 * Drives the SNMP trap settings page of a sensor configuration task. prepare copies the sensor's
 * notification config into the checkboxes and community field, and fills the destination table
 * from the sensor's trap destination list; reset writes the widget state back into that config
 * object. Add, Edit and Delete change the table and the sensor's list together, so both hold the
 * same destinations. Add and Edit share one dialog that is built on first use and then reused.
 * Button enablement follows the row count, the selection and the user's access rights. Checkbox
 * changes and list edits enable the primary button.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.data.NotificationConfig;
import com.cisco.idscommon.data.TrapDestination;
import com.cisco.idscommon.data.TrapDestinationList;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Maintain SNMP Trap Destinations
 */
public class SnmpTrapDestinationsPanel extends ConfigDeliveryTask implements ActionListener,
        ItemListener
{
    // Misc
    public static final String ADD_TITLE = "Add SNMP Trap Destination";
    public static final String NO_ADD_RIGHTS_MESSAGE =
            "You do not have sufficient rights to add an SNMP trap destination.";
    public static final String NO_EDIT_RIGHTS_MESSAGE =
            "You do not have sufficient rights to edit an SNMP trap destination.";
    public static final String NO_DELETE_RIGHTS_MESSAGE =
            "You do not have sufficient rights to delete an SNMP trap destination.";

    public static final String PROTOCOL_UDP = "udp";
    public static final String PROTOCOL_TCP = "tcp";
    public static final String DEFAULT_PORT = "161";
    /**
     * Upper bound on table rows: updateButtonStates disables Add once the table holds exactly this
     * many rows, i.e. at 10.
     */
    public static final int MAX_DESTINATIONS = 10;

    // Views
    private SnmpTrapsPanel  panel = new SnmpTrapsPanel();

    // Dialog
    private IpAddressValidator editDialog;
    public static final String EDIT_TITLE = "Edit SNMP Trap Destination";
    
	public static final String HELP_PAGE = "todo.htm";
    /**
     * Content panel of the shared dialog. It is built together with editDialog on first use and
     * handed to ConfirmDialog as the dialog body.
     */
    private TrapDestinationPanel editModel;

    // Internal commands
    private static int idCounter = 0;
    /**
     * IDs come from a static counter: ADD takes 0 and bumps the counter to 1, and EDIT reads 1
     * without bumping it. The two therefore differ, which lets showDestinationDialog and
     * saveDestination tell them apart.
     */
    private static final int ADD_ACTION_ID = idCounter++;
    private static final int EDIT_ACTION_ID = idCounter;

  	public static final String SNMP_CONFIG_ROLE = "snmpGeneralTrapsConfig" ;
	protected static final String HELP_TOPIC_KEY = "snmpTrapDestinations";

    /**
     * Constructor
     * @param guiContext application context
     */
    public SnmpTrapDestinationsPanel(GuiContext guiContext)
    {
        super(guiContext);
        initListeners();
    }

    /**
     * getView
     * @return Panel
     */
    public Panel getView()
    {
        return panel;
    }

    /**
     * Looks up the role the screen setup requires for the named control under the SNMP trap
     * feature. It then marks the button allowed or denied by whether the current user's role has
     * that privilege.
     */
    private void applyAccessRights(DialogButton button, String controlName) {
        IDMSetup setup = IDSHost.getScreenSetup();
        String userRole = IDSHost.getUserRole();
        String featureAddrole = setup.getControlAccessRole(0, SNMP_CONFIG_ROLE, controlName);
        button.setAccessAllowed(setup.userHasAccessPrivilege(featureAddrole, userRole));
    }

    /**
     * prepare
     */
    public void prepare()
    {
		// Rights are evaluated again on every prepare, before the data is loaded.
		applyAccessRights(panel.addButton, "addBtn");
		applyAccessRights(panel.editButton, "editBtn");
		applyAccessRights(panel.deleteButton, "deleteBtn");
    	
    	
        // Prepare traps tab
        NotificationConfig config = IDSHost.getSensor().getSnmpConfigObject();
        panel.enableTrapsCheckbox.setState(config.isEnableNotifications());
        panel.fatalCheckbox.setState(config.isFatalEnabled());
        panel.errorCheckbox.setState(config.isErrorEnabled());
        panel.warningCheckbox.setState(config.isWarningEnabled());
        panel.detailedTrapsCheckbox.setState(config.isEnableDetailTraps());
        panel.communityField.setText(config.getTrapCommunityName());

        TrapDestinationList destinations =
            IDSHost.getSensor().getSnmpTrapDestinationsList();

        // The table is cleared first so repeated prepares don't stack rows. Rows are numbered from
        // 0 in the list's enumeration order.
        panel.trapTable.clear();
        int i = 0;
        for (Enumeration enum1 = destinations.elements(); enum1.hasMoreElements(); )
        {
            TrapDestination d = (TrapDestination) enum1.nextElement();
            populateRow(i, d);
            i++;
        }
        // Button states are computed only after a row may have been selected, since Edit and
        // Delete depend on the selection.
        panel.trapTable.selectFirstIfNone();
        updateButtonStates();

        panel.addButton.requestFocus();
    }

    /**
     * isBusy
     * @return boolean
     */
    public boolean isBusy()
    {
        NotificationConfig snmpConfig = IDSHost.getSensor().getSnmpConfigObject();
        Vector vector = new Vector();

        // The validator fills the vector with messages that ConfigUtil joins into one string. On
        // failure the text is shown, the community field is selected and focused, and false is
        // returned.
        if (!snmpConfig.validateTrapCommunityName(panel.communityField.getText(), vector))
        {
            String message = ConfigUtil.formatErrors(vector);
            MessageDialog.displayMessage(panel , message,
                    2);
            panel.communityField.selectAll();
            panel.communityField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * reset
     */
    public void reset()
    {
        NotificationConfig snmpConfig = IDSHost.getSensor().getSnmpConfigObject();

        // This copies widget state into the config rather than the reverse. Two of the setters
        // take strings, so the boolean state becomes "true" or "false".
        snmpConfig.setEnableNotifications(""+ panel.enableTrapsCheckbox.getState());
        snmpConfig.setFatalEnabled(panel.fatalCheckbox.getState());
        snmpConfig.setErrorEnabled(panel.errorCheckbox.getState());
        snmpConfig.setWarningEnabled(panel.warningCheckbox.getState());
        snmpConfig.setEnableDetailTraps(""+ panel.detailedTrapsCheckbox.getState());
        snmpConfig.setTrapCommunityName(panel.communityField.getText());
    }

    /**
     * actionPerformed
     * @param actionEvent ActionEvent
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        Object action = actionEvent.getSource();
        // Dispatch compares the event source with each button reference; events from any other
        // source are ignored.
        if (action == panel.addButton)
        {
            showDestinationDialog(ADD_ACTION_ID);
        }
        else if (action == panel.editButton)
        {
            showDestinationDialog(EDIT_ACTION_ID);
        }
        else if (action == panel.deleteButton)
        {
            deleteSelected();
        }
    }

    /**
     * updateButtonStates
     */
    public void updateButtonStates()
    {
        // With no rows nothing can be edited or deleted, so only Add stays on. Returning early
        // skips the capacity and selection checks.
        if (panel.trapTable.rowCount() == 0)
        {
            panel.addButton.setEnabled(true);
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
            return;
        }

        if (panel.trapTable.rowCount() == MAX_DESTINATIONS)
        {
            panel.addButton.setEnabled(false);
        }
        else
        {
            panel.addButton.setEnabled(true);
        }

        // getSelectedRow gives -1 when nothing is selected, which turns Edit and Delete off.
        if (panel.trapTable.getSelectedRow() != -1)
        {
            panel.deleteButton.setEnabled(true);
            panel.editButton.setEnabled(true);
        }
        else
        {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
        }
    }

    /**
     * itemStateChanged
     * @param itemEvent ItemEvent
     */
    public void itemStateChanged(ItemEvent itemEvent)
    {
        // Selection changes in the table only refresh the buttons. Events from the notification
        // checkboxes registered in initStateListeners enable the primary button instead.
        if (itemEvent.getSource() == panel.trapTable)
        {
            updateButtonStates();
        }
        else
        {
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * initListeners
     */
    protected void initListeners()
    {
        panel.trapTable.addItemListener(this);

        // Add listeners
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);

        initStateListeners();
        panel.trapTable.forwardButtonEvents(panel.editButton);
        // Each button gets its denied-state text here; whether it is allowed is decided later, in
        // prepare, through applyAccessRights.
        panel.addButton.setDeniedMessage(NO_ADD_RIGHTS_MESSAGE);
        panel.editButton.setDeniedMessage(NO_EDIT_RIGHTS_MESSAGE);
        panel.deleteButton.setDeniedMessage(NO_DELETE_RIGHTS_MESSAGE);
    }

    /**
     * showDestinationDialog
     * @param actionId int
     */
    private void showDestinationDialog(int actionId)
    {
        TrapDestination selected = null;
        String caption = null;

        // The model and dialog are built once and reused; loadEntry refills the dialog before each
        // show and reset clears it afterwards.
        if (editDialog == null)
        {
            editModel = new TrapDestinationPanel();
            editDialog = new IpAddressValidator(editModel);
        }

        if (actionId == ADD_ACTION_ID)
        {
            caption = ADD_TITLE;
        }
        else if (actionId == EDIT_ACTION_ID)
        {
            caption = EDIT_TITLE;

            // Edit reads the TrapDestination object that populateRow stored with column 0 of the
            // selected row; the Edit button is enabled only when a row is selected.
            int selectedRow = panel.trapTable.getSelectedRow();
            selected = (TrapDestination)
                    panel.trapTable.cellValue(selectedRow, 0);
        }
        else
        {
            // Any other ID is rejected.
            throw new IllegalArgumentException();
        }

        TrapDestinationList list = IDSHost.getSensor()
                .getSnmpTrapDestinationsList();
        // For Add, selected stays null; the dialog also receives the sensor's whole destination
        // list.
        editDialog.loadEntry(selected, list);

		int ret = ConfirmDialog.showDefaultDialogNoParent(caption, 
			editModel, editDialog, IDSHost.getScreenSetup().getDialogHelp(0, HELP_TOPIC_KEY) );

        // Changes are saved only when the user confirms and the dialog reports a modification; OK
        // without edits leaves the table and the list untouched.
        if ((ret == ConfirmDialog.RESULT_OK)  &&
                editDialog.isModified())
        {
            saveDestination(actionId);
            getPrimaryButton().setEnabled(true);
        }
        // Reached after both OK and Cancel, so the reused dialog starts clean on its next use.
        editDialog.reset();
    }

    /**
     * deleteSelected
     */
    private void deleteSelected()
    {
        int row = panel.trapTable.getSelectedRow();

        // A negative row means no selection, so nothing is removed.
        if (row < 0)
        {
            return;
        }

        // The destination is read before its row is removed, because the list removal below needs
        // the same object.
        TrapDestination selected = (TrapDestination) panel.trapTable.cellValue(
            row, 0);

        panel.trapTable.removeRow(row);

        // Adjust the current selection after the delete
        if (row >= panel.trapTable.rowCount())
        {
            // If the deleted row was the last one, the selection moves up by one. For example,
            // with 3 rows, deleting row 2 leaves 2 rows and selects row 1. Deleting the only row
            // gives -1, which turns Edit and Delete off.
            row--;
        }

        if (row >= 0)
        {
            panel.trapTable.selectRow(row);
        }
        else
        {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
        }

        IDSHost.getSensor().getSnmpTrapDestinationsList().removeObject(selected);

        updateButtonStates();
        getPrimaryButton().setEnabled(true);
    }


    /**
     * saveDestination
     * @param actionId int
     */
    private void saveDestination(int actionId)
    {
        if (actionId == ADD_ACTION_ID)
        {
            // The new row index equals the current count, so the entry is appended and then
            // selected; with 2 rows it goes to row 2.
            int row = panel.trapTable.rowCount();
            TrapDestination newDestination = editDialog.getNewEntry();
            populateRow(row, newDestination);
            panel.trapTable.selectRow(row);

            IDSHost.getSensor().getSnmpTrapDestinationsList().
                    addObject(newDestination);

        }
        else if (actionId == EDIT_ACTION_ID)
        {
            int row = panel.trapTable.getSelectedRow();

            TrapDestination oldDestination = (TrapDestination)
                    panel.trapTable.cellValue(row, 0);
            TrapDestination newDestination = editDialog.getNewEntry();
            // Edit overwrites the selected row in place. In the sensor's list it removes the old
            // object and adds the new one rather than changing the old one.
            populateRow(row, newDestination);

            IDSHost.getSensor().getSnmpTrapDestinationsList()
                    .removeObject(oldDestination);
            IDSHost.getSensor().getSnmpTrapDestinationsList()
                    .addObject(newDestination);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * populateRow
     * @param row int
     * @param destination TrapDestination
     */
    private void populateRow(int row, TrapDestination destination)
    {
        // Column 0 shows the address and also stores the whole TrapDestination, which Edit and
        // Delete read back through cellValue. The port is turned into text by string
        // concatenation.
        panel.trapTable.setCell(row, 0,
                destination.getAddress(),
                destination);
        panel.trapTable.setCell(row, 1, "" + destination.getPort());
        panel.trapTable.setCell(row, 2, destination.getCommunityName());
    }

    /**
     * initStateListeners
     */
    private void initStateListeners()
    {
        // These five checkboxes are the sources that reach itemStateChanged's primary-button
        // branch.
        panel.errorCheckbox.addItemListener(this);
        panel.fatalCheckbox.addItemListener(this);
        panel.warningCheckbox.addItemListener(this);
        panel.enableTrapsCheckbox.addItemListener(this);
        panel.detailedTrapsCheckbox.addItemListener(this);

        panel.attachButton(getPrimaryButton());
    }

}

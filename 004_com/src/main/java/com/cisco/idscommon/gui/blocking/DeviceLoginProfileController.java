package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.access.UserProfile;
import com.cisco.idscommon.data.access.UserProfileCollection;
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
 * Controller for the device login profile list. Adding and editing reuse one dialog, and deleting
 * is refused for profiles in use. Each change updates the table row and the sensor's profile list
 * at once, then enables the primary button.
 */
public class DeviceLoginProfileController
        extends ConfigDeliveryTask
        implements ActionListener, ItemListener {

    // constants
    public static final String MAX_PROFILES_MESSAGE =
            "No more than {0} device login profiles can be configured.";
    /**
     * {0} is the required total and {1} the shortfall.
     */
    public static final String MIN_PROFILES_MESSAGE =
            "At least {0} device login profiles must be configured.  You must " +
            "configure {1} more device login profiles.";
    /**
     * populateRow writes this into the password cells instead of the password itself.
     */
    public static final String MASK_TEXT = "****";
    public static final String ADD_PROFILE_TITLE = "Add Device Login Profile";
    public static final String EDIT_PROFILE_TITLE = "Edit Device Login Profile";
    public static final String PROFILE_IN_USE_MESSAGE = "Device login profile cannot "+
            "be deleted since it is currently in use.";
    public static final String ADD_RIGHTS_MESSAGE =
        "You do not have sufficient rights to add a Device Login Profile.";
    public static final String EDIT_RIGHTS_MESSAGE =
        "You do not have sufficient rights to edit a Device Login Profile.";
    public static final String DELETE_RIGHTS_MESSAGE =
        "You do not have sufficient rights to delete a Device Login Profile.";

    // action modes for passing to applyProfileChange
    private static int constantCounter = 0;
    /**
     * ADD_ACTION is 0 and EDIT_ACTION is 1. Any other value makes openProfileDialog and
     * applyProfileChange throw.
     */
    private static final int ADD_ACTION = constantCounter++;
    private static final int EDIT_ACTION = constantCounter;

    // view component
    private LoginProfilesPanel profilePanel = new LoginProfilesPanel();

    // profile dialog
    private ProfileFormController profileDialog;
    private ProfilePasswordPanel profileModel;

    // access control identifiers
   public static final String LOGIN_PROFILES_ID = "blockingLoginProfiles";
   public static final String DIALOG_HELP_KEY = "setDeviceLoginProfile";
   public static final String ADD_BUTTON_KEY = "addBtn";
   public static final String EDIT_BUTTON_KEY = "editBtn";
   public static final String DELETE_BUTTON_KEY = "deleteBtn";

   /**
    * Constructor
    */
    public DeviceLoginProfileController(GuiContext guiContext) {
        super(guiContext);
        addListeners();
    }

    ////////////////////////////////////////////////////
    // PROTECTED METHODS
    ////////////////////////////////////////////////////

    /**
     * Registers the listeners and the no-access messages of the buttons.
     */
    protected void addListeners() {
        // Selection events drive the enabling of Edit and Delete.
        profilePanel.profileTable.addItemListener(this);
        profilePanel.addButton.addActionListener(this);
        profilePanel.editButton.addActionListener(this);
        profilePanel.deleteButton.addActionListener(this);
        profilePanel.profileTable.forwardButtonEvents(profilePanel.editButton);

        profilePanel.addButton.setDeniedMessage(ADD_RIGHTS_MESSAGE);
        profilePanel.editButton.setDeniedMessage(EDIT_RIGHTS_MESSAGE);
        profilePanel.deleteButton.setDeniedMessage(DELETE_RIGHTS_MESSAGE);

    }

    ////////////////////////////////////////////////////
    // PUBLIC METHODS
    ////////////////////////////////////////////////////

    public Panel getView() {
        return profilePanel;
    }

    /**
     * Sets the button access rights and fills the table with the profiles.
     */
    public void prepare() {
        // import screensetup and userrole
        IDMSetup sccrs = IDSHost.getScreenSetup();
        String userRole = IDSHost.getUserRole();

        // get view permissions from screen setup
        String addRole = sccrs.getControlAccessRole(0, LOGIN_PROFILES_ID, ADD_BUTTON_KEY);
        String editRole = sccrs.getControlAccessRole(0, LOGIN_PROFILES_ID, EDIT_BUTTON_KEY);
        String deleteRole = sccrs.getControlAccessRole(0, LOGIN_PROFILES_ID, DELETE_BUTTON_KEY);

        // compare viewrole with userrole
        profilePanel.addButton.setAccessAllowed(sccrs.userHasAccessPrivilege(addRole, userRole));
        profilePanel.editButton.setAccessAllowed(sccrs.userHasAccessPrivilege(editRole, userRole));
        profilePanel.deleteButton.setAccessAllowed(sccrs.userHasAccessPrivilege(deleteRole, userRole));

        UserProfileCollection loginList =  IDSHost.getSensor().getDeviceLoginProfileList();
        UserProfile profile;

        // populate table with device login profiles
        profilePanel.profileTable.clear();
        // Rows are filled in the collection's key order. row ends as the number of profiles, which
        // decides whether Edit and Delete start enabled.
        Enumeration keys = loginList.keys();
        int row = 0;
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            profile = (UserProfile) loginList.get2(key);
            populateRow(row++, profile);
        }

        profilePanel.profileTable.selectFirstIfNone();

        profilePanel.editButton.setEnabled(row > 0);
        profilePanel.deleteButton.setEnabled(row > 0);
        profilePanel.addButton.requestFocus();
    }


    /**
     * Checks that the required number of device login profiles is configured.
     */
    public boolean isBusy() {
        // Returns false while the table has fewer rows than getTotalCount. With a total of 3 and 1
        // row, the message reads "At least 3 ... configure 2 more".
        int count = profilePanel.profileTable.rowCount();
        int maxProfiles = IDSHost.getSensor().getDeviceLoginProfileList().getTotalCount();
        if( count < maxProfiles ) {
            int required = maxProfiles;
            MessageDialog.displayMessage( profilePanel,
                                         MessageFormat.format(MIN_PROFILES_MESSAGE,
                                                 new String[]{Integer.toString(required),
                                                                  Integer.toString(required-count)}),
                                         2 );
            profilePanel.profileTable.requestFocus();
            return false;
        }
        return true;
    }

    public void reset() {
        // no need to do anything, at this time
    }


    /**
     * Respond to button pushes.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) {
        Object eventSource = ae.getSource();
        if( eventSource == profilePanel.addButton ) {
            openProfileDialog( ADD_ACTION );
        }
        else if( eventSource == profilePanel.editButton ) {
            openProfileDialog( EDIT_ACTION );
        }
        else if( eventSource == profilePanel.deleteButton ) {
            deleteProfile();
        }
    }

    /**
     * Respond to table selection events.
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent ie) {
        if( ie.getSource() == profilePanel.profileTable ) {
            // enable or disable the edit and delete buttons, depending on
            // whether anything is selected
            boolean enabled = (profilePanel.profileTable.getSelectedRow() != -1);
            profilePanel.editButton.setEnabled(enabled);
            profilePanel.deleteButton.setEnabled(enabled);
        }
    }

    ////////////////////////////////////////////////////
    // PRIVATE METHODS
    ////////////////////////////////////////////////////

    /**
     * Open the form dialog for adding or editing a profile.
     * If the dialog is approved, apply the change.
     * @param actionType  Either ADD_ACTION or EDIT_ACTION.
     */
    private void openProfileDialog( int actionType ) {
        // create the dialog, if necessary
        if( profileDialog == null ) {
            // Built once on first use, then reused and cleared by reset after each opening.
            profileModel = new ProfilePasswordPanel();
            profileDialog = new ProfileFormController(profileModel);
        }

        // disallow adding more profiles than the list permits
        String title;
        UserProfile profile;

        if( actionType == ADD_ACTION ) {
            int count = profilePanel.profileTable.rowCount();
            // Adding is limited by getIndexCount, not the getTotalCount used in isBusy. With 5
            // rows and a limit of 5, the add is refused before the dialog opens.
            int maxProfiles = IDSHost.getSensor().getDeviceLoginProfileList().getIndexCount();
            if( (count+1) > maxProfiles ) {
                MessageDialog.displayMessage( profilePanel,
                        MessageFormat.format(MAX_PROFILES_MESSAGE,new String[]{Integer.toString(maxProfiles)}),
                        2 );
                profilePanel.profileTable.requestFocus();
                return;
            }
            title = ADD_PROFILE_TITLE;
            profile = null;
        }
        else if( actionType == EDIT_ACTION ) {
            title = EDIT_PROFILE_TITLE;
            // Relies on a row being selected; the Edit button is disabled whenever the selection
            // is empty.
            int selected = profilePanel.profileTable.getSelectedRow();
            profile = (UserProfile)profilePanel.profileTable.cellValue(selected, LoginProfilesPanel.PROFILE_NAME_COLUMN);
        }
        else {
            throw new IllegalArgumentException();
        }

        // A null profile puts the dialog in add mode.
        profileDialog.setProfile( profile, IDSHost.getSensor().getDeviceLoginProfileList() );

        // open the dialog
        int result = ConfirmDialog.showDefaultDialogNoParent(title,
                                                             profileModel,
                                                             profileDialog,
                                                             (IDSHost.getScreenSetup()).getDialogHelp(0, DIALOG_HELP_KEY));
        // apply the change if necessary
        if( (result == 1) &&
            (profileDialog.isModified()) ) {
            // Only an approving result of 1 with a modified form changes anything. Cancelled or
            // unchanged dialogs leave the table and list alone.
            applyProfileChange(actionType);

            // enable the Save button now that there has been a change
            getPrimaryButton().setEnabled(true);
        }

        // clean out the dialog and reuse for next profile
        profileDialog.reset();
    }

    /**
     * Delete the selected profile.
     * Cannot delete a profile if the user has assigned the profile to
     *    one of the defined blocking devices.
     */
    private void deleteProfile() {
        // Nothing happens when no row is selected.
        int selected = profilePanel.profileTable.getSelectedRow();
        if( selected >= 0 ) {
            UserProfile profile = (UserProfile)profilePanel.profileTable.cellValue(selected, LoginProfilesPanel.PROFILE_NAME_COLUMN);

            // disallow deleting a profile while it is in use
            if( IDSHost.getSensor().getBlockingDeviceList().containsDevice(profile.getProfileName()) ) {
                MessageDialog.displayMessage( profilePanel,
                        PROFILE_IN_USE_MESSAGE,
                        2 );
                return;
            }

            // The row is removed before a new selection is made. Deleting index 2 of 3 rows
            // selects index 1. Deleting the only row leaves -1, which disables the buttons.
            profilePanel.profileTable.removeRow(selected);

            // if the deleted row was last, select the next-to-last now
            if( selected >= profilePanel.profileTable.rowCount() ) {
                selected--;
            }
            if( selected >= 0 ) {
                profilePanel.profileTable.selectRow(selected);
            }
            else {
                // the profile list is now empty, so disable the buttons
                profilePanel.deleteButton.setEnabled(false);
                profilePanel.editButton.setEnabled(false);
            }

            // remove from data  list
            IDSHost.getSensor().getDeviceLoginProfileList().removeObject(profile);

            // enable the Save button now that there has been a change
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * Apply the change made to a profile - either an add or an edit.
     * @param actionType Either ADD_ACTION or EDIT_ACTION.
     */
    private void applyProfileChange(int actionType) {
        if( actionType == ADD_ACTION ) {
            // New profiles are appended at index rowCount and then selected.
            int row = profilePanel.profileTable.rowCount();
            UserProfile profile = profileDialog.getProfile();
            populateRow(row, profile);
            profilePanel.profileTable.selectRow(row);

            // add new profile to the data list
            IDSHost.getSensor().getDeviceLoginProfileList().addObject(profile);
        }
        else if( actionType == EDIT_ACTION ) {
            int row = profilePanel.profileTable.getSelectedRow();
            // The old profile is read before populateRow overwrites the cell that holds it.
            UserProfile oldProfile = (UserProfile) profilePanel.profileTable.cellValue(row, LoginProfilesPanel.PROFILE_NAME_COLUMN);
            UserProfile profile = profileDialog.getProfile();
            populateRow(row, profile);

            // remove old profile and add new profile to the data list
            IDSHost.getSensor().getDeviceLoginProfileList().removeObject(oldProfile);
            IDSHost.getSensor().getDeviceLoginProfileList().addObject(profile);
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Populate the table row with information from the ProfileDialog.
     * @param row  Row number in the table
     */
    private void populateRow( int row, UserProfile profile ) {
        // The name cell carries the profile object as its value; edit and delete read it back from
        // there.
        profilePanel.profileTable.setCell(row,
                LoginProfilesPanel.PROFILE_NAME_COLUMN, profile.getProfileName(), profile);
        profilePanel.profileTable.setCell(row,
                LoginProfilesPanel.USERNAME_COLUMN, profile.getUsername());

        // add a mask if the password has been set or encrypted
        String loginPassword = (profile.isPasswordEncrypted() || (profile.getPassword() != null)) ?
                MASK_TEXT : null;
        profilePanel.profileTable.setCell(row,
                LoginProfilesPanel.LOGIN_PASSWORD_COLUMN, loginPassword);

        // add a mask if the superuser password has been set or encrypted
        String enablePassword = (profile.isEnablePasswordEncrypted() ||
                                 (profile.getEnablePassword() != null)) ?
                                     MASK_TEXT : null;
        profilePanel.profileTable.setCell(row,
                LoginProfilesPanel.ENABLE_PASSWORD_COLUMN, enablePassword);
    }

} // end class

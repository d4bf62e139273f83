package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.config.UserAccount2;
import com.cisco.idscommon.data.config.UserAccounts;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

/**
 * Validates the user form and builds the edited account. existingUser is null when adding.
 * editedUser is set by pdmValidate and userStore by loadUser.
 */
public class UserEditor implements Validatable, ItemListener {

    private UserAccount2     existingUser;
    private UserAccount2     editedUser;
    private UserAccounts    userStore;
    private UserAccountPanel view;

    public  static final String PASSWORD_LENGTH_MESSAGE = "Password must contain a minimum of {0} characters, and should consist of a combination of upper and lowercase letters and numbers.";
    public  static final String PASSWORD_MISMATCH_MESSAGE = "Password does not match its confirmation value.";
    public  static final String PASSWORD_SAME_MESSAGE = "Current password and new password are identical.";
    public  static final String SERVICE_ROLE_MESSAGE = "Only one user with role of Service is allowed.";
    public  static final String USERNAME_IN_USE_MESSAGE = "Username is already in use.";

    /**
     * Initialize valid role strings
     */
    public UserEditor(UserAccountPanel view) {

        this.view = view;
        populateRoles();
    }  //  constructor

    /**
     * Both choices get the same four roles. Roles are lower-cased when read back, so each label
     * must lower-case to its role string. The checkbox listener is registered only here.
     */
    private void populateRoles() {

        view.userRoleChoice.add( DateTimeUtils.capitalize( "administrator" ));
        view.userRoleChoice.add( DateTimeUtils.capitalize( "operator" ));
        view.userRoleChoice.add( DateTimeUtils.capitalize( "viewer" ));
        view.userRoleChoice.add( DateTimeUtils.capitalize( "service" ));

        view.nonAdminUserRoleChoice.add( DateTimeUtils.capitalize( "administrator" ));
        view.nonAdminUserRoleChoice.add( DateTimeUtils.capitalize( "operator" ));
        view.nonAdminUserRoleChoice.add( DateTimeUtils.capitalize( "viewer" ));
        view.nonAdminUserRoleChoice.add( DateTimeUtils.capitalize( "service" ));

        view.changePasswordCheckbox.addItemListener( this );

    }  //  populateRoles


    /**
     * Validate input values.  Return true if valid.
     */
    public boolean pdmValidate() {

        String      name       = "";
        String      password   = "";
        String      error      = "";
        String      role       = "";

        if ( IDSHost.getUserRole().equals( "administrator" )) {

            //  Perform validation of input values on Administrator panel.

            //  Verify that the new name is valid.

            name = view.usernameField.getTrimmedText();

            error = userStore.validateName( name );

            if ( error != null ) {

                MessageDialog.displayMessage( this, error, 2 );

                view.usernameField.selectAll();
                view.usernameField.requestFocus();

                return false;

            }  //  error - invalid name

              //  Verify that the new role is valid.

            role =  view.userRoleChoice.getSelectedItem().toLowerCase();

            if ( isServiceRoleAllowed(name, role) == false ) {
                MessageDialog.displayMessage( view, SERVICE_ROLE_MESSAGE,
                    2 );

                view.userRoleChoice.requestFocus();
                return false;
            }  //  second service role issue

            // A hidden checkbox means a new account (see loadUser), so a new account always needs
            // a password.
            if ( view.changePasswordCheckbox.getState() == true ||
                 view.changePasswordCheckbox.isVisible() == false ) {

                //  Verify that the new password is valid.

                password = view.passwordField.getTrimmedText();

                // The message always shows 6, independent of the limit isPasswordLongEnough
                // applies.
                if ( userStore.isPasswordLongEnough( password ) == false ) {

                    //  6 is the minimum password length
                    MessageDialog.displayMessage( view, MessageFormat.format( PASSWORD_LENGTH_MESSAGE, (Object)Integer.toString( 6 )), 2 );

                    view.passwordField.selectAll();
                    view.passwordField.requestFocus();

                    return false;

                }  //  error - password too short

                //  Verify that the password is the same as the confirmed password.

                if ( password.equals( view.confirmPasswordField.getTrimmedText()) == false ) {

                    MessageDialog.displayMessage( view, PASSWORD_MISMATCH_MESSAGE, 2 );

                    view.confirmPasswordField.selectAll();
                    view.confirmPasswordField.requestFocus();

                    return false;

                }  //  error - password mismatch

            }  //  must check password

        }  //  administrator-specific validation

        else {

            //  Perform validation of input values on non-Administrator panel.

            //  Verify that the username is valid.

            name = view.nonAdminUsernameField.getTrimmedText();

            error = userStore.validateName( name );

            if ( error != null ) {

                MessageDialog.displayMessage( this, error, 2 );

                view.nonAdminUsernameField.selectAll();
                view.nonAdminUsernameField.requestFocus();

                return false;

            }  //  error - invalid non-Admin name

            role =  view.nonAdminUserRoleChoice.getSelectedItem().toLowerCase();

            if ( isServiceRoleAllowed(name, role) == false ) {
                    MessageDialog.displayMessage( view, SERVICE_ROLE_MESSAGE,
                        2 );

                    view.nonAdminUserRoleChoice.requestFocus();
                    return false;
            }  //  service issue


            //  Verify current password.

            String currentPassword = view.currentPasswordField.getTrimmedText();

            // The current password is length-checked too, so one shorter than the minimum is
            // rejected before the new one is looked at.
            if ( userStore.isPasswordLongEnough( currentPassword ) == false ) {

                MessageDialog.displayMessage( view, MessageFormat.format( PASSWORD_LENGTH_MESSAGE, (Object)Integer.toString( 6 )), 2 );

                view.currentPasswordField.selectAll();
                view.currentPasswordField.requestFocus();

                return false;

            }  //  error - password too short

            //  Verify new password.

            password = view.newPasswordField.getTrimmedText();

            if ( userStore.isPasswordLongEnough( password ) == false ) {

                MessageDialog.displayMessage( view, MessageFormat.format( PASSWORD_LENGTH_MESSAGE, (Object)Integer.toString( 6 )), 2 );

                view.newPasswordField.selectAll();
                view.newPasswordField.requestFocus();

                return false;

            }  //  error - password too short

            //  Prevent reuse of the same password.

            if ( currentPassword.equals( password )) {

                MessageDialog.displayMessage( this, PASSWORD_SAME_MESSAGE, 2 );

                view.newPasswordField.selectAll();
                view.newPasswordField.requestFocus();

                return false;

            }  //  error - same passwords

            //  Verify that password was confirmed correctly.

            if ( password.equals( view.confirmNewPasswordField.getTrimmedText()) == false ) {

                MessageDialog.displayMessage( view, PASSWORD_MISMATCH_MESSAGE, 2 );

                view.confirmNewPasswordField.selectAll();
                view.confirmNewPasswordField.requestFocus();

                return false;

            }  //  error - password mismatch

        }  //  non-administrator validation

        if ( IDSHost.getUserRole().equals( "administrator" )) {

            //  Package information for new save.

            if ( view.changePasswordCheckbox.getState() == true || view.changePasswordCheckbox.isVisible() == false ) {

                editedUser = new UserAccount2( name, role, password, true );

            }  //  full change (name, role, and password)

            else {

                // The password is left null without change-password ticked, so the password fields
                // play no part in this save.
                editedUser = new UserAccount2( name, role, null, false );

            }  //  partial change (name and role only)

        }  //  administrator - full or partial change

        else {

            //  The new password has been validated above.

            editedUser = new UserAccount2( name, role, password, true );

        }  //  non-administrator - changing own password

        //  Ensure new key does not already exist if creating new user.

        if ( existingUser == null && userStore.containsKey( editedUser.getObjectKey()) == true ) {

            MessageDialog.displayMessage( view, USERNAME_IN_USE_MESSAGE, 2 );

            view.usernameField.selectAll();
            view.usernameField.requestFocus();

            return false;

        }  //  error - new name already exists

        //  Good to go!

        return true;

    }  //  pdmValidate


    public boolean pdmCancel() {

        reset();
        return true;

    }  //  pdmCancel


    /**
     * After this, loadUser must run again before pdmValidate, which needs userStore.
     */
    public void reset() {

        existingUser = null;
        editedUser   = null;
        userStore    = null;

    }  //  reset


    /**
     * Specifies help path
     */
    public String pdmGetHelpURL() {

        return null;

    }  //  pdmGetHelpURL


    /**
     * Load a selected user or setup for a new one.  The user can be null if adding a new account.
     *
     *@param  user  the UserAccount2 to be edited
     */
    public void loadUser( UserAccount2 user, UserAccounts store ) {

        if (user != null)
        {
            String role = DateTimeUtils.capitalize( user.getRole());

            //  Load controls for an existing user.

            if ( IDSHost.getUserRole().equals( "administrator" )) {

                //  Load administrator panel.

                view.usernameField.setText( user.getUserName() );
                view.usernameField.setEnabled( false );

                view.userRoleChoice.select( role );

                // For an existing account the checkbox starts unticked, so the password fields
                // start disabled and empty.
                view.changePasswordCheckbox.setVisible( true );
                view.changePasswordCheckbox.setState( false );

                itemStateChanged( null );

            }  //  administrator

            else {

                // for a non-administrator, the name must be set

                view.nonAdminUsernameField.setText( user.getUserName() );
                view.nonAdminUsernameField.setEnabled( false );

                view.nonAdminUserRoleChoice.select( role );
                view.nonAdminUserRoleChoice.setEnabled(false);

                // Clear the text fields to prevent the password from being shown.

                view.currentPasswordField.setText( "" );
                view.newPasswordField.setText( "" );
                view.confirmNewPasswordField.setText( "" );

            }  //  not administrator

        }  //  valid user

        else {

            //  Init for a new user.

            if ( IDSHost.getUserRole().equals( "administrator" )) {

                //  Init administrator panel.

                view.usernameField.setText( null );
                view.usernameField.setEnabled( true );

                view.userRoleChoice.select( DateTimeUtils.capitalize( "viewer" ));

                // Hidden and ticked: pdmValidate treats this as "password required" for the new
                // account.
                view.changePasswordCheckbox.setVisible( false );
                view.changePasswordCheckbox.setState( true );

                itemStateChanged( null );

            }  //  administrator

            else {

                //  Init for a non-administrator.

                view.nonAdminUsernameField.setText( null );
                view.nonAdminUsernameField.setEnabled( true );

                view.nonAdminUserRoleChoice.select( DateTimeUtils.capitalize( "viewer" ));

            }  //  not administrator

        }  //  adding a new user

        // This null-or-not state switches pdmValidate, isServiceRoleAllowed and isModified between
        // new and edit mode.
        existingUser = user;

        userStore    = store;
        editedUser   = null;

        showRoleCard();

        if ( IDSHost.getUserRole().equals( "administrator" )) {

            view.usernameField.requestFocus();

        }  //  admin

        else {

            view.nonAdminUsernameField.requestFocus();

        }  //  non-admin

    }  //  loadUser


    /**
     * Return true if the user was changed.  If no user exists then the operation is considered
     * modified.
     *
     * @return    true if user was modified or new.
     */
    public boolean isModified() {

        // A new account always counts as modified. Otherwise the loaded account is compared with
        // the one pdmValidate built.
        return ( existingUser == null || existingUser.equals(editedUser) == false );

    }  //  isModified


    public UserAccount2 getUser() {

        return editedUser;

    }  //  getUser


    /**
     * Display or hide administrator and non-administrator panels according to role.
     */
    private void showRoleCard() {

        CardLayout layout = (CardLayout)view.cardPanel.getLayout();

        if ( IDSHost.getUserRole().equals( "administrator" )) {

            layout.show( view.cardPanel, "administrator" );

        }  //  administrator

        else {

            layout.show( view.cardPanel, "nonAdministrator" );

        }  //  non-administrator

    }  //  showRoleCard


    /**
     * Returns true if our service choice is allowed
     *
     * If a new service role, returns true if less than one currently exists in the userStore.
     */
    private boolean isServiceRoleAllowed( String name, String role ) {

        boolean allowed = true;

        if ( role.equals( "service" )) {
            if ( this.existingUser == null ) {
                // new user - must check the existing count
                if ( this.userStore.countServices() > 0 )
                    allowed = false;

            }  else {
                // re-editing
                UserAccount2 result = this.userStore.findByName( name );
                if ( result != null ) {
                    if ( ! result.getRole().equals( "service" ) &&
                         this.userStore.countServices() > 0  ) {
                        allowed = false;
                    }  //  not service
                }  //  not null
            }  // re-editing
        }  //  role is a service

        return allowed;

    }  //  isServiceRoleAllowed

    /**
     * Toggle state of controls according to state of change password checkbox.
     *
     *@param  e  the event that initiated the action
     */
    public void itemStateChanged( ItemEvent e ) {

        // Both password fields are always cleared, even when enabled, so earlier text never
        // carries over a toggle.
        boolean b = view.changePasswordCheckbox.getState();

        view.passwordLabel.setEnabled( b );
        view.passwordField.setEnabled( b );
        view.passwordField.setEditable( b );
        view.passwordField.setText( "" );

        view.confirmPasswordLabel.setEnabled( b );
        view.confirmPasswordField.setEnabled( b );
        view.confirmPasswordField.setEditable( b );
        view.confirmPasswordField.setText( "" );

    }  //  itemStateChanged

}  //  UserEditor

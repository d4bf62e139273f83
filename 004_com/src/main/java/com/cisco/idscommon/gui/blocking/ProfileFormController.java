package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.access.TypedefSettings;
import com.cisco.idscommon.data.access.UserProfile;
import com.cisco.idscommon.data.access.UserProfileCollection;

import java.awt.Checkbox;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

/** The ProfileFormController validates the information on a ProfilePasswordPanel.  When the form is confirmed, the controller verifies that the profile is valid.  It also disables the password fields. */
public class ProfileFormController implements Validatable, ItemListener {

    public static final String LOGIN_PASSWORD_LABEL = "Login Password";
    public static final String ENABLE_PASSWORD_LABEL = "Enable Password";

    // error msgs
    public static final String NAME_IN_USE_MESSAGE = "Profile Name is already in use.";
    public static final String MISMATCH_MESSAGE = "{0} does not match its confirmation value.";

    public static final char MASK_CHAR = '*';            //specifies the mask character

    /**
     * Null for a new profile. The keep-password branches in pdmValidate read it; they only run for
     * existing profiles, because setProfile keeps both checkboxes set for new ones.
     */
    private UserProfile savedProfile;
    private UserProfile pendingProfile;                  //the current profile
    private UserProfileCollection profileList;

    private ProfilePasswordPanel form;

    private static int nextId = 0;
    private static final int ID_LOGIN = nextId++;
    private static final int ID_ENABLE = nextId;

    /**
     * Starts false, matching ProfilePasswordPanel's fixed layout where the password rows sit below
     * the checkboxes.
     */
    private boolean fieldsShifted;                       //true when the password fields are shifted up
    private static final int SHIFT_AMOUNT = 24;          //pixels to move the password fields up or down

    public ProfileFormController(ProfilePasswordPanel form) {
        form.changeLoginCheckbox.addItemListener(this);
        form.changeEnableCheckbox.addItemListener(this);

        // set the field mask characters
        form.newLoginPasswordField.setEchoChar(MASK_CHAR);
        form.confirmLoginPasswordField.setEchoChar(MASK_CHAR);
        form.newEnablePasswordField.setEchoChar(MASK_CHAR);
        form.confirmEnablePasswordField.setEchoChar(MASK_CHAR);

        // Both change checkboxes report to this controller, so toggling one enables or disables
        // its own password fields.
        this.form = form;
    }


    /** Validates the form content.  When a change password checkbox is unselected, the saved password is kept. */
    public boolean pdmValidate() {
        String loginPassword = null;
        String loginConfirm;
        String enablePassword = null;
        String enableConfirm;

        boolean changeLoginPassword = form.changeLoginCheckbox.getState();
        boolean changeEnablePassword = form.changeEnableCheckbox.getState();

        // get the data from the form
        String name = form.profileNameField.getText().trim();
        String username = form.usernameField.getText().trim();

        if (changeLoginPassword) {
            loginPassword = form.newLoginPasswordField.getText();
            loginConfirm = form.confirmLoginPasswordField.getText();
        } else {
            // Keeping the password reuses the saved value and skips it in validation below, so the
            // confirmation is set equal to it.
            loginPassword = savedProfile.getPassword();
            loginConfirm = loginPassword;
        }

        if (changeEnablePassword) {
            enablePassword = form.newEnablePasswordField.getText();
            enableConfirm = form.confirmEnablePasswordField.getText();
        } else {
            enablePassword = savedProfile.getEnablePassword();
            enableConfirm = enablePassword;
        }

        // validate the form settings
        TypedefSettings setting = profileList.getProfileList();

        // validate the profile name
        String errMsg = setting.validateKey(name);
        // Checks run in form order: name, username, login password, enable password. They stop at
        // the first failure and select and focus the offending field.
        if (errMsg != null) {
            MessageDialog.displayMessage(form, errMsg, 2);
            form.profileNameField.getTextField().selectAll();
            form.profileNameField.getTextField().requestFocus();
            return false;
        } 

        // validate the username
        errMsg = setting.validateValue(username);
        if (errMsg != null) {
            MessageDialog.displayMessage(form, errMsg, 2);
            form.usernameField.selectAll();
            form.usernameField.requestFocus();
            return false;
        } 

        // validate the passwords
        if (changeLoginPassword) {
            errMsg = setting.validateType(loginPassword);
            // The confirmation is compared only once validateType accepts the password, so a
            // rejected password reports that error rather than a mismatch. The enable password
            // follows the same rule with validateScope.
            if (errMsg == null && !loginPassword.equals(loginConfirm)) {
                errMsg = MessageFormat.format(MISMATCH_MESSAGE, new Object[] { LOGIN_PASSWORD_LABEL });
            }
            if (errMsg != null) {
                MessageDialog.displayMessage(form, errMsg, 2);
                form.newLoginPasswordField.selectAll();
                form.newLoginPasswordField.requestFocus();
                return false;
            } 
        }

        if (changeEnablePassword) {
            errMsg = setting.validateScope(enablePassword);
            if (errMsg == null && !enablePassword.equals(enableConfirm)) {
                errMsg = MessageFormat.format(MISMATCH_MESSAGE, new Object[] { ENABLE_PASSWORD_LABEL });
            }
            if (errMsg != null) {
                MessageDialog.displayMessage(form, errMsg, 2);
                form.newEnablePasswordField.selectAll();
                form.newEnablePasswordField.requestFocus();
                return false;
            } 
        }

        // An empty username is stored as null.
        if (username.length() == 0) {
            username = null;
        }

        // empty new passwords become null
        if (changeLoginPassword && loginPassword.length() == 0) {
            // Only a newly typed password becomes null when empty. A kept password is passed
            // through as saved.
            loginPassword = null;
        }

        if (changeEnablePassword && enablePassword.length() == 0) {
            enablePassword = null;
        }

        // save the profile object
        pendingProfile = new UserProfile(name, username, loginPassword, enablePassword);

        // copy the original encryption state of the unmodified password
        if (savedProfile != null) {
            // The saved flags are copied first and then cleared below for changed passwords.
            // Swapping these steps would carry the saved flag onto a newly typed password.
            pendingProfile.setPasswordEncrypted(savedProfile.isPasswordEncrypted());
            pendingProfile.setEnablePasswordEncrypted(savedProfile.isEnablePasswordEncrypted());
        }

        // turn off encryption for the new password
        if (changeLoginPassword) {
            pendingProfile.setPasswordEncrypted(false);
        }

        if (changeEnablePassword) {
            pendingProfile.setEnablePasswordEncrypted(false);
        }

        // for new profiles, check the name for duplication
        if (savedProfile == null){
             // Only new profiles are checked for a duplicate name. setProfile disables the name
             // field for existing profiles, so their key cannot change.
             if (profileList.containsKey(pendingProfile.getObjectKey())) {
                MessageDialog.displayMessage(form, NAME_IN_USE_MESSAGE, 2);
                form.profileNameField.getTextField().selectAll();
                form.profileNameField.getTextField().requestFocus();
                return false;
            }
        }
        return true;
    }
        

    /** Cancels any pending edits.  The profile is removed.  Return the confirmation code so canceled dialogs can close; this operation can always cancel a dialog. */
    public boolean pdmCancel() {
        // Always returns true, so a cancel is never refused. The saved profile, list and pending
        // result are cleared.
        reset();
        return true;
    }


    /** Removes the profile data from the controller.  (Any work on the changed profile must be completed before calling this method.) */
    public void reset() {
        // After this, setProfile must be called again before pdmValidate, which reads profileList.
        savedProfile = null;
        pendingProfile = null;
        profileList = null;
    }


    /** Validatable interface method. */
    public String pdmGetHelpURL() {
        return null;
    }


    /** Enables/disables password fields when their checkboxes change. */
    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();
        // Only the two change checkboxes register this listener, so the source can be cast to
        // Checkbox.
        boolean enabled = ((Checkbox)src).getState();
        if (src == form.changeLoginCheckbox) {
            setFieldsEnabled(ID_LOGIN, enabled);
        } else if (src == form.changeEnableCheckbox) {
            setFieldsEnabled(ID_ENABLE, enabled);
        }
    }


    /** Shows the specified profile on the form.  The edits are not saved until confirmed by calling pdmValidate().  Call reset() to unlink the form and profile list when done.  @param profile the profile shown on the form, or null for a new profile; list is the profile list searched for duplicates. */
    public void setProfile(UserProfile profile, UserProfileCollection list) {

        // Existing profile: the name is locked, the boxes are shown and unchecked, the password
        // fields are disabled, and the rows stay below the boxes.
        if (profile != null) {
            form.profileNameField.setText(profile.getProfileName());
            form.profileNameField.setEnabled(false);        //profile names cannot be changed for existing profiles
            form.changeLoginCheckbox.setState(false);
            form.changeEnableCheckbox.setState(false);
            form.changeLoginCheckbox.setVisible(true);      //shows the for-change checkboxes
            form.changeEnableCheckbox.setVisible(true);
            setFieldsEnabled(ID_LOGIN, false);
            setFieldsEnabled(ID_ENABLE, false);
            shiftFields(false);
            form.usernameField.setText(profile.getUsername());
            form.newLoginPasswordField.setText(null);       //clear default fields
            form.confirmLoginPasswordField.setText(null);
            form.newEnablePasswordField.setText(null);
            form.confirmEnablePasswordField.setText(null);
        } else {
            // New profile: the boxes are hidden but checked, so both passwords are read from the
            // form. The fields are enabled and the rows are shifted up into the boxes' space.
            form.profileNameField.setText(null);
            form.profileNameField.setEnabled(true);         //profile names can be changed for new profiles
            form.changeLoginCheckbox.setState(true);
            form.changeEnableCheckbox.setState(true);       //checkboxes not visible; so always checked
            form.changeLoginCheckbox.setVisible(false);     //hide the for-change checkboxes for new profiles
            form.changeEnableCheckbox.setVisible(false);
            setFieldsEnabled(ID_LOGIN, true);
            setFieldsEnabled(ID_ENABLE, true);
            shiftFields(true);
            form.usernameField.setText(null);
            form.newLoginPasswordField.setText(null);       //clear default fields
            form.confirmLoginPasswordField.setText(null);
            form.newEnablePasswordField.setText(null);
            form.confirmEnablePasswordField.setText(null);
        }

        // Stored after the form is filled. pendingProfile is cleared so a result from the previous
        // profile cannot be returned.
        savedProfile = profile;
        profileList = list;
        pendingProfile = null;                              //not changed yet

        // set focus to the first field
        if (profile != null) {
            form.usernameField.requestFocus();
        } else {
            form.profileNameField.getTextField().requestFocus();
        }
    }


    /** Used to test if dialog data has changed.  True is returned for new profiles.  Check after pdmValidate(). */
    public boolean isModified() {
        // True for a new profile whatever was entered. For an existing one, it compares against
        // the result of the last pdmValidate, so call that first.
        return (savedProfile == null || !savedProfile.equals(pendingProfile));
    }


    /** Controls whether the password labels and fields are enabled for editing.
     @param id identifies the password being enabled/disabled; enabled is true if the fields are enabled */
    private void setFieldsEnabled(int id, boolean enabled) {

        // set the enabled state of login password fields
        if (id == ID_LOGIN) {
            form.newLoginPasswordLabel.setEnabled(enabled);
            form.confirmLoginPasswordLabel.setEnabled(enabled);
            // Editable, enabled and focusable are all switched, so disabled fields also drop out
            // of focus traversal.
            form.newLoginPasswordField.setEditable(enabled);
            form.newLoginPasswordField.setEnabled(enabled);
            form.newLoginPasswordField.setFocusable(enabled);
            form.confirmLoginPasswordField.setEditable(enabled);
            form.confirmLoginPasswordField.setEnabled(enabled);
            form.confirmLoginPasswordField.setFocusable(enabled);
        } else if (id == ID_ENABLE) {
            form.newEnablePasswordLabel.setEnabled(enabled);
            form.confirmEnablePasswordLabel.setEnabled(enabled);
            form.newEnablePasswordField.setEditable(enabled);
            form.newEnablePasswordField.setEnabled(enabled);
            form.newEnablePasswordField.setFocusable(enabled);
            form.confirmEnablePasswordField.setEditable(enabled);
            form.confirmEnablePasswordField.setEnabled(enabled);
            form.confirmEnablePasswordField.setFocusable(enabled);
        } else {
            // Only ID_LOGIN (0) and ID_ENABLE (1) are accepted.
            throw new IllegalArgumentException();
        }
    }


    /** Shifts the password fields up to remove the space for the checkboxes. Shifts the password fields down to provide space for the checkboxes.
     @param shiftUp is true the fields shift up, false, they shift down. */
    private void shiftFields(boolean shiftUp) {

        // do nothing if the field locations need not be changed
        if (fieldsShifted == shiftUp)
            return;
        else
            fieldsShifted = shiftUp;

        // move the password labels and fields up or down by the shift amount
        int shift = (shiftUp ? -SHIFT_AMOUNT : SHIFT_AMOUNT);

        // Repeated calls in the same direction return early, so the 24-pixel offset is applied at
        // most once and never accumulates. Shifting up moves the new-password rows from y 48 to 24
        // and the confirm rows from 86 to 62, into the hidden checkbox's space.
        Point loc = form.newLoginPasswordLabel.getLocation();
        form.newLoginPasswordLabel.setLocation(loc.x, loc.y + shift);
        loc = form.confirmLoginPasswordLabel.getLocation();
        form.confirmLoginPasswordLabel.setLocation(loc.x, loc.y + shift);
        loc = form.newLoginPasswordField.getLocation();
        form.newLoginPasswordField.setLocation(loc.x, loc.y + shift);
        loc = form.confirmLoginPasswordField.getLocation();
        form.confirmLoginPasswordField.setLocation(loc.x, loc.y + shift);

        loc = form.newEnablePasswordLabel.getLocation();
        form.newEnablePasswordLabel.setLocation(loc.x, loc.y + shift);
        loc = form.confirmEnablePasswordLabel.getLocation();
        form.confirmEnablePasswordLabel.setLocation(loc.x, loc.y + shift);
        loc = form.newEnablePasswordField.getLocation();
        form.newEnablePasswordField.setLocation(loc.x, loc.y + shift);
        loc = form.confirmEnablePasswordField.getLocation();
        form.confirmEnablePasswordField.setLocation(loc.x, loc.y + shift);
    }


    /** Returns the current profile on the form; if pdmValidate() returns true.*/
    public UserProfile getProfile() {
        // Null until pdmValidate succeeds for the current profile, and null again after reset or
        // setProfile.
        return pendingProfile;
    }
} // end of ProfileFormController

/*
 * A TabbedPageController page that edits the user name, password and privilege level of the
 * LocalUser held by the dialog; dialog.isReady() tells an existing account from a new one. refresh
 * copies the attributes into the IdentityPanel form, and validate checks name, password and level
 * in that order. applyChanges writes the form back and, for new entries, may swap in a new
 * EnablePassword or LocalUser object through dialog.setAttributes. The change-password checkbox
 * decides, through itemStateChanged, whether the password fields can be edited and whether a
 * password is written or returned.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.config.UserAccountList;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UserAccountEditor implements TabbedPageController.TabPage, ItemListener {

    /**
     * Form whose widgets this page reads and writes directly.
     */
    private IdentityPanel form = new IdentityPanel();
    /**
     * Supplies the LocalUser being edited and whether it already exists, and receives replacement
     * attribute objects.
     */
    private TabbedPageController dialog;

    public UserAccountEditor(TabbedPageController dialog) {
        this.dialog = dialog;

        // Toggling the checkbox re-runs itemStateChanged, keeping the password fields in step with
        // it.
        form.changePasswordCheckbox.addItemListener(this);
    }

    public String getHelpURL() {
        return "ae_user_account_identity";
    }

    /**
     * Rebuilds the privilege list before setting the name, so the level selection matches the
     * current attributes.
     */
    public void refresh() {
        LocalUser ua = (LocalUser)dialog.getAttributes();
        populatePrivilegeLevels();
        form.usernameField.setText(ua.getUsername());

        // An existing entry keeps its user name, and an EnablePassword entry also keeps its
        // privilege level.
        if (dialog.isReady()) { // edit existing item
            form.usernameField.setEnabled(false);
            if (ua instanceof EnablePassword) {
                form.privilegeCombo.setEnabled(false);
            }
            form.changePasswordCheckbox.requestFocus();
        }
        else if (form.changePasswordCheckbox.isVisible()) {
            // For a new entry the checkbox is hidden and forced on, so a password is always
            // entered. The isVisible test makes this happen once per form, because
            // hideInheritCheckbox leaves the checkbox invisible.
            hideInheritCheckbox();

            form.usernameField.requestFocus();
        }
        itemStateChanged(null);   // update enabled state of password fields
    }

    private void hideInheritCheckbox() {
        // Selected before hiding, so validatePassword, applyChanges and getPassword treat the
        // password as being changed.
        form.changePasswordCheckbox.setSelected(true);
        form.changePasswordCheckbox.setEnabled(false);
        form.changePasswordCheckbox.setVisible(false);

        // Moves the label and field up by 9 pixels into the hidden checkbox's space; running this
        // again would shift them a second time.
        int dy = -9 ;  // pixels to move up.

        Point pt;
        pt = form.passwordLabel.getLocation();
        form.passwordLabel.setLocation(pt.x, pt.y + dy);

        pt = form.passwordField.getLocation();
        form.passwordField.setLocation(pt.x, pt.y + dy);
    }

    public void applyChanges() {
        LocalUser ua = (LocalUser)dialog.getAttributes();
        // The level comes from the combo's editor text, so a typed value counts;
        // parsePrivilegeLevel gives -1 for input it rejects.
        int i = FeatureFlags.parsePrivilegeLevel(
                               ((String)form.privilegeCombo.getEditor().getItem()).trim());
        String username = form.usernameField.getText().trim();

        // Only new entries may change the attribute object's type or name. An existing entry only
        // gets a new level, and only when it is not an EnablePassword.
        if (!dialog.isReady()) {
            // make sure enable_[0-15] are all enable password, no other account can have
            // such names.
            if (EnablePassword.isValidLevelKey(username) &&
                (ua == null || 
                 !(ua instanceof EnablePassword) ||
                 i != ((EnablePassword)ua).getPrivilegeLevel())) {

                // An enable level key name becomes an EnablePassword for the chosen level,
                // replacing a missing object, a LocalUser, or an EnablePassword for a different
                // level.
                ua = new EnablePassword(null, i);
            }
            else {
                // Builds a fresh LocalUser when there is no object yet or the current one is an
                // EnablePassword; otherwise it renames through copyWithUsername, but only if the
                // name differs.
                if (ua == null || (ua instanceof EnablePassword)) {
                    ua = new LocalUser((ConfigObject) null, username);
                }
                else {
                    if (!username.equals(ua.getUsername())) {
                        ua = ua.copyWithUsername(username);
                    }
                }
                ua.setPrivilegeLevel(i);
            }

            // Hands the possibly replaced object back to the dialog.
            dialog.setAttributes(ua);
        }
        else if (!(ua instanceof EnablePassword)) {
            ua.setPrivilegeLevel(i);
        }

        // A password is written only while the change box is selected; otherwise no password is
        // set here.
        if (form.changePasswordCheckbox.isSelected()) {
            ua.setPlainPassword(new String(form.passwordField.getPassword()));
        }
    }

    public boolean validate() {
        // Stops at the first failure, so only one message is shown and focus lands on that field.
        if (!validateUserName()) {
            return false;
        }
        if (!validatePassword()) {
            return false;
        }
        if (!validatePrivilegeLevel()) {
            return false;
        }

        return true;
    }

    public boolean isDirty() {
        // Returns false and shows a message when the user name is an enable level key, and true
        // for every other name.
        boolean ret = !EnablePassword.isValidLevelKey(form.usernameField.getText().trim());

        if (!ret) {
            PromptDialog.displayMessage(form, "User account \"enable_0\" to \"enable_15\" has no VPN Policy nor WebVPN settings.", 2);
        }
        return ret;
    }

    /**
     * Called with null from refresh as well as by the checkbox, so the event argument is never
     * used.
     */
    public void itemStateChanged(ItemEvent e) {
        boolean b = form.changePasswordCheckbox.isSelected();
        form.passwordField.setEditable(b);
        form.passwordField.setEnabled(b);
        form.confirmPasswordField.setEditable(b);
        form.confirmPasswordField.setEnabled(b);
    }

    public Component getComponent() {
        return form;
    }

    String getPassword() {
        // Returns null, rather than the field text, when no new password is being set.
        if (form.changePasswordCheckbox.isSelected()) {
            return new String(form.passwordField.getPassword());
        }
        return null;
    }

    private void populatePrivilegeLevels() {
        // With a privilege profile applied, only levels 15, 5 and 3 are offered, by label;
        // otherwise all sixteen levels from 15 down to 0 are listed as numbers.
        boolean showPrivNames = AppContext.getDevice().getReferences().getPrivilegeTable().isProfileApplied();

        // Cleared first, since refresh calls this on every refresh and the items would otherwise
        // be added again.
        form.privilegeCombo.removeAllItems();

        if (showPrivNames) {
            form.privilegeCombo.addItem(FeatureFlags.getPrivilegeLabel(15));
            form.privilegeCombo.addItem(FeatureFlags.getPrivilegeLabel(5));
            form.privilegeCombo.addItem(FeatureFlags.getPrivilegeLabel(3));
        } else {
            for (int i = 15; i >= 0; i--) {
                form.privilegeCombo.addItem(String.valueOf(i));
            }
        }

        LocalUser ua = (LocalUser)dialog.getAttributes();
        // With no attribute object, the combo stays on the first item added above.
        if (ua == null) {
            return;
        }

        try {
            // A level of 15, 5 or 3 is selected by its label; any other level, or any level when
            // labels are off, is selected by its number. Exceptions from these lookups are
            // ignored.
            if (showPrivNames) {
                int pr = ua.getPrivilegeLevel();
                if (pr == 15 || pr == 5 || pr == 3) {
                    form.privilegeCombo.setSelectedItem(FeatureFlags.getPrivilegeLabel(pr));
                    return;
                }
            }
            form.privilegeCombo.setSelectedItem(String.valueOf(ua.getPrivilegeLevel()));
        }
        catch(Exception e) {
            // do nothing
        }
    }

    private boolean validatePrivilegeLevel() {
        String err = null;
        String level = ((String)form.privilegeCombo.getEditor().getItem()).trim();
        String username = form.usernameField.getText().trim();


        int i = FeatureFlags.parsePrivilegeLevel(level);
        // A result of -1 from parsePrivilegeLevel marks a level it could not accept.
        if (i == -1) {
            err = "Privilege Level must be an integer between 0 and 15.";
        }
        else if (EnablePassword.isValidLevelKey(username)) {
            // An enable level key name must carry exactly the level EnablePassword.parseLevel
            // takes from that name; any other choice gets a message naming the required level.
            int match = EnablePassword.parseLevel(username);
            if (i != match) {
                err = new StringBuffer().
                        append("\"enable_0\" to \"enable_15\" are special accounts, each of  " +
                               "which is associated with a privilege level of enable "        +
                               "password.  Please try another username or the correct "      +
                               "privilege level. User name \"").
                        append(username).
                        append("\" must have privilege ").
                        append(match).
                        append(".").toString();
            }
        }

        if (err != null) {
            PromptDialog.displayMessage(form, err, 2);
            form.privilegeCombo.requestFocus();
            return false;
        }
        else {
            return true;
        }
    }

    private boolean validatePassword() {
        // Nothing to check when the password is not being changed.
        if (!form.changePasswordCheckbox.isSelected()) {
            return true;
        }

        String err = null;
        String username = form.usernameField.getText().trim();
        String password = new String(form.passwordField.getPassword());
        String confirmpwd = new String(form.confirmPasswordField.getPassword());

        // This code is consulted only for non-empty passwords that match the confirmation.
        int chk = LocalUser.validatePassword(password);

        // Mismatch is checked first, so an empty password with a non-empty confirmation reports
        // the mismatch.
        if (!password.equals(confirmpwd)) {
            err = "Password and Confirm Password do not match.";
        }
        else if (password.length() == 0) {
            // An empty password is accepted for ordinary names and for ADMIN_ENABLE_NAME, but
            // refused for the other enable level keys.
            if (EnablePassword.isValidLevelKey(username)) {
                if (!EnablePassword.ADMIN_ENABLE_NAME.equals(username)) {
                    err = new StringBuffer().
                            append("Password for user \"").append(username).
                            append("\" cannot be empty.").toString();
                }
            }
        }
        else if (chk == 4 || chk == 3) {
            err = "Password must have between 3 to 32 characters.";
        }
        else if (chk == 2) {
            err = "Password cannot contain space or '?' character(s).";
        }

        if (err != null) {
            PromptDialog.displayMessage(form, err, 2);
            form.passwordField.requestFocus();
            return false;
        }
        else {
            return true;
        }
    }

    private boolean validateUserName() {
        // A disabled name field means an existing entry, whose name cannot change, so no check is
        // needed.
        if (!form.usernameField.isEnabled()) {
            return true;
        }

        String err = null;
        String username = form.usernameField.getText().trim();
        UserAccountList ual = null;

        // Duplicates are looked up in the collection chosen by system mode: the system config
        // record, or otherwise the device's user accounts.
        if (AppContext.getMainInstance().isSystemMode()) {
            ual = AppContext.getSystemDevice().getConfigRecord();
        }
        else {
            SystemConfig sc = AppContext.getDevice().getReferences();
            ual = sc.getUserAccounts();
        }

        // Codes 1, 3 and 4 are reported as length errors and 2 as a character error; the duplicate
        // lookup runs only when neither applies.
        int chk = LocalUser.validateUsername(username);

        if (chk == 1 ||
            chk == 4 ||
            chk == 3) {

            err = "User Name must have between 4 to 64 characters.";
        }
        else if (chk == 2) {
            err = "User Name cannot contain space or '?' character(s).";
        }
        else if (ual.get(username) != null) {
            err = new StringBuffer().
                       append("User \"").
                         append(username).
                       append("\" already exists.").toString();
        }

        if (err != null) {
            PromptDialog.displayMessage(form, err, 2);
            form.usernameField.requestFocus();
            return false;
        }
        else {
            return true;
        }
    }
}

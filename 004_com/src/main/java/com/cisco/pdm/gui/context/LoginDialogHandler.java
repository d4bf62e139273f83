/*
 * Holds the username and password for a context login and checks the credentials dialog fields.
 * populateFields copies the stored values into the fields. pdmValidate checks the fields, copies
 * changed values back, and sets the changed flag. isChanged lets the caller learn whether anything
 * differs from the values held before validation.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;

class LoginDialogHandler implements Labelled {
    private ContextEditor owner;
    private CredentialsPanel dialogPanel;
    /**
     * Set true only by pdmValidate when a value differs; nothing here resets it.
     */
    private boolean changed;

    private String username;
    private String password;


    LoginDialogHandler(ContextEditor owner, CredentialsPanel panel) {
        this.owner = owner;
        this.dialogPanel = panel;
        changed = false;
    }


    /**
     * Sets the username.
     * @param username The username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }


    /**
     * Sets the password.
     * @param password The password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }


    /**
     * Returns the username.
     * @return String
     */
    public String getUsername() {
        return username;
    }


    /**
     * Returns the password.
     * @return String
     */
    public String getPassword() {
        return password;
    }


    /**
     * Populate this dialog's fields with the stored username and password.
     */
    public void populateFields() {
        dialogPanel.usernameField.setText(username);
        dialogPanel.passwordField.setText(password);
        // The confirm field gets the same password, so an untouched dialog passes the match check.
        dialogPanel.confirmPasswordField.setText(password);
    }


    /**
     * Gets the changed attribute of the LoginDialogHandler object
     *
     * @return The changed value
     */
    public boolean isChanged() {
        return (changed);
    }


    public boolean pdmValidate() {
        // All three fields are trimmed, so whitespace-only input counts as empty, and outer spaces
        // are dropped from the stored password.
        String usernameStr = dialogPanel.usernameField.getText().trim();
        String passwordStr = dialogPanel.passwordField.getText().trim();
        String confirmPwdStr = dialogPanel.confirmPasswordField.getText().trim();
        
        // A username is needed only when a password is given; both empty is accepted.
        if ((usernameStr.length() == 0) && (passwordStr.length() != 0)) {
            PromptDialog.displayMessage(dialogPanel, "Please enter a username.", 2);
            return false;
        }
        
        // Fails when a non-empty password differs from its confirmation ("abc" against "abd"), or
        // when only the confirmation is filled ("" against "x").
        if (
              ((passwordStr.length() != 0) && (!passwordStr.equals(confirmPwdStr)))
              || ((passwordStr.length() == 0) && (confirmPwdStr.length() != 0))
        ) {
            PromptDialog.displayMessage(dialogPanel,
                "The passwords does not match.  Please reenter the passwords.", 2);
            return false;
        }

        // A null stored value always counts as a change, even when the field is empty.
        if ((username == null) || (!username.equals(usernameStr))) {
            username = usernameStr;
            changed = true;
        }
        if ((password == null) || (!password.equals(passwordStr))) {
            password = passwordStr;
            changed = true;
        }

        return true;
    }


    public boolean pdmCancel() {
        // Cancelling is always allowed and leaves the stored values untouched.
        return true;
    }


    public String pdmGetHelpURL() {
        return "ae_context_login";
    }
}

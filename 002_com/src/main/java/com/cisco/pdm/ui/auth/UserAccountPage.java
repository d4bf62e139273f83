/*
 * Drives the identity page of a user-account editor: it fills a UserAccountForm from the user held
 * by the host NeighborEditor, validates what was typed, and writes it back into a LocalUser or
 * LegacyUser. The host calls initPage, then validatePage, then applyPage, which map to populate,
 * validateInput and saveUser. Radio-button and checkbox listeners keep the dependent controls
 * enabled to match the chosen access type and the change-password checkbox. Two device feature
 * flags choose between a built-in password check and the device's PasswordPolicy.
 * PasswordPolicy.maxLength is a static value set during validation and read when building
 * messages. Three search entries let a search highlight the username, password and
 * access-restriction controls.
 */
package com.cisco.pdm.ui.auth;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.PasswordPolicy;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.settings.LegacyUser;
import com.cisco.pdm.pdmdata.settings.ObjectTable;
import com.cisco.pdm.pdmdata.settings.LocalUser;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.pages.NeighborEditor;
import com.cisco.pdm.ui.widgets.ComponentHighlighter;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UserAccountPage implements ConfigPage, ItemListener, ActionListener {
    private UserAccountForm form;
    private NeighborEditor host;

    public UserAccountPage(NeighborEditor host, boolean restricted) {
        // The form is built with true only when the platform string matches this name, and
        // populate hides more controls for the same platform.
        if("FWSM".equals(AsdmDeviceUtils.getPlatform()))
            this.form = new UserAccountForm(true);
        else
            this.form = new UserAccountForm(false);
        this.host = host;
        this.restricted = restricted;
        registerListeners();
    }
    /**
     * The radio buttons refresh which level and role controls are enabled. The change-password
     * checkbox toggles the password inputs through itemStateChanged.
     */
    private void registerListeners() {
        form.changePasswordBox.addItemListener(this);
        form.asdmRoleButton.addActionListener(this);
        form.fullAccessButton.addActionListener(this);
        form.cliLoginButton.addActionListener(this);
        form.noAccessButton.addActionListener(this);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only radio buttons are registered for actions, so in practice every action event
        // refreshes the controls.
        if(e.getSource() instanceof JRadioButton)
            updateLevelControls();
    }

    /**
     * Locks the three other access radios and forces Full Access. The Full Access button itself
     * stays enabled. populate calls this last on a managed device, overriding the service type
     * read from the user.
     */
    public void selectFullAccess() {
        form.asdmRoleButton.setEnabled(false);
        form.cliLoginButton.setEnabled(false);
        form.noAccessButton.setEnabled(false);
        form.fullAccessButton.setSelected(true);
        updateLevelControls();
    }
    public void updateLevelControls() {
        // Every dependent control is first disabled and then only the group for the selected radio
        // is re-enabled. With no radio selected, all of them stay disabled.
        form.roleLabel.setEnabled(false);
        form.roleSelector.setEnabled(false);
        form.fullAccessNote.setEnabled(false);
        form.privilegeLevelLabel.setEnabled(false);
        form.privilegeLevelCombo.setEnabled(false);
        form.cliLoginNote.setEnabled(false);
        form.noAccessNote.setEnabled(false);
        if(form.asdmRoleButton.isSelected()) {
            form.roleLabel.setEnabled(true);
            form.roleSelector.setEnabled(true);
        } else if (form.fullAccessButton.isSelected()) {
            form.fullAccessNote.setEnabled(true);
            form.privilegeLevelLabel.setEnabled(true);
            form.privilegeLevelCombo.setEnabled(true);
        } else if (form.cliLoginButton.isSelected()) {
            form.cliLoginNote.setEnabled(true);
        } else if (form.noAccessButton.isSelected()) {
            form.noAccessNote.setEnabled(true);
        }
    }
    /**
     * Unlike selectFullAccess, this also disables the Full Access button, leaving no access choice
     * editable.
     */
    public void disableAllControls(){
        form.roleLabel.setEnabled(false);
        form.roleSelector.setEnabled(false);
        form.fullAccessNote.setEnabled(false);
        form.privilegeLevelLabel.setEnabled(false);
        form.privilegeLevelCombo.setEnabled(false);
        form.cliLoginNote.setEnabled(false);
        form.noAccessNote.setEnabled(false);
        form.asdmRoleButton.setEnabled(false);
        form.fullAccessButton.setEnabled(false);
        form.cliLoginButton.setEnabled(false);
        form.noAccessButton.setEnabled(false);
    }

    private void setPolicyVisible(boolean b) {
        // Hides the whole policy sub-panel. populate calls this for LegacyUser accounts.
        form.policyLayout.getPanel().setVisible(b);
    }
    private void hideFwsmControls() {
        // Hides every access option except the ASDM role button, together with the service-type
        // caption and its notes.
        form.fullAccessButton.setVisible(false);
        form.noAccessButton.setVisible(false);
        form.noAccessNote.setVisible(false);
        form.cliLoginButton.setVisible(false);
        form.cliLoginNote.setVisible(false);
        form.serviceTypeLabel.setVisible(false);
        form.serviceTypeNote.setVisible(false);
    }

    @Override
    public String getHelpId() {
        return "ae_user_account_identity";
    }

    /**
     * Privilege levels must be filled before any selection is made. With no edited object, as for
     * a new user, the username starts empty. The managed-device step runs last and
     * overrides the stored service type with Full Access.
     */
    public void populate() {
        LocalUser user = getUser();
        populatePrivilegeLevels();
        form.usernameField.setText(user == null ? "" : user.getUsername());
        if("FWSM".equals(AsdmDeviceUtils.getPlatform()))
            hideFwsmControls();
        // In edit mode the username is locked. Because validateUsername skips disabled fields, an
        // existing user's name is never checked against the user table.
        if(isExistingUser()) {
            form.usernameField.setEnabled(false);
            if(user instanceof LegacyUser) {
                form.privilegeLevelCombo.setEnabled(false);
                form.encryptedBox.setVisible(false);
            } else {
                // For a non-legacy user, user must be non-null here, since isEncrypted is called
                // on it.
                form.encryptedBox.setSelected(user.isEncrypted());
            }
            form.changePasswordBox.requestFocus();
            if((user instanceof LegacyUser))
                {
                    form.fullAccessButton.setSelected(true);
                    setPolicyVisible(false);
                }
            else if(user.getAttributes().getServiceType().equals("nas-prompt")) {
                    form.cliLoginButton.setSelected(true);

            } else if (user.getAttributes().getServiceType().equals("remote-access")) {
                    form.noAccessButton.setSelected(true);
            } else {
                form.fullAccessButton.setSelected(true);
            }

        } else if(form.changePasswordBox.isVisible()) {
            collapsePasswordRow();
            form.usernameField.requestFocus();
            form.fullAccessButton.setSelected(true);
        }
        if(AsdmMainWindow.getMainWindow().isDeviceManaged()) {
            selectFullAccess();
        }
        if ("FWSM".equals(AsdmDeviceUtils.getPlatform()))
            form.encryptedBox.setVisible(false);
        // Called with null to sync the password inputs with the checkbox state. itemStateChanged
        // must therefore never read its event argument.
        itemStateChanged(null);
    }
    /**
     * Linear scan comparing with item.equals, so item must be non-null. An empty model returns
     * false.
     */
    public boolean containsItem(String item,DefaultListModel model) {
        boolean found = false;
        Enumeration enumeration=model.elements();
        while(enumeration.hasMoreElements()){
            if(item.equals(enumeration.nextElement())) {
                found=true;
                break;
            }
        }
        return found;
    }

    /**
     * Ticks and hides the change-password checkbox, so a new user always sets a password. Then it
     * moves the password label, field and encrypted box up by 9 pixels, e.g. a label at y=40 moves
     * to y=31.
     */
    private void collapsePasswordRow() {
        form.changePasswordBox.setSelected(true);
        form.changePasswordBox.setEnabled(false);
        form.changePasswordBox.setVisible(false);

        int delta = -9;
        Point p1 = form.passwordLabel.getLocation();
        form.passwordLabel.setLocation(p1.x, p1.y + delta);

        p1 = form.passwordField.getLocation();
        form.passwordField.setLocation(p1.x, p1.y + delta);

        p1 = form.encryptedBox.getLocation();
        form.encryptedBox.setLocation(p1.x, p1.y + delta);
    }
    public void saveUser() {
        LocalUser user = getUser();
        // The level is parsed from the combo editor text, so typed values count as well as list
        // items.
        int level = InputValidator.parsePrivilegeLevel(((String)form.privilegeLevelCombo.getEditor().getItem()).trim());
        String newName = form.usernameField.getText().trim();
        // For a new user, the class depends on the name. A level name gives a fresh LegacyUser
        // unless the held user is already a LegacyUser at the same level. Any other name gives a
        // fresh LocalUser when there is no user or it is legacy. Otherwise the held LocalUser is
        // renamed through withUsername. The result is handed to the host through storeUser.
        if(!isExistingUser()) {
            if(LegacyUser.isLevelName(newName)&& (user == null || !(user instanceof LegacyUser) || level != ((LegacyUser)user).getPrivilegeLevel())) {
                user = new LegacyUser(null, level);
            } else if(!LegacyUser.isLevelName(newName) && (user == null || (user instanceof LegacyUser))) {
                user = new LocalUser(null, newName);
            } else if (!(user instanceof LegacyUser) && !newName.equals(user.getUsername())) {

                user = user.withUsername(newName);
            }
            storeUser(user);
        } else {
            if (!(user instanceof LegacyUser))
                ;
        }
        // The ASDM role forces level 15 and "admin". Otherwise each radio maps to a service type,
        // and only a non-legacy user takes the parsed level.
        if(form.asdmRoleButton.isSelected()) {
            user.setPrivilegeLevel(15);
            user.getAttributes().setServiceType("admin");
        }  else {
            if(form.fullAccessButton.isSelected()) {
                user.getAttributes().setServiceType("admin");
            } else if(form.noAccessButton.isSelected())  {
                user.getAttributes().setServiceType("remote-access");
            } else if(form.cliLoginButton.isSelected()) {
                user.getAttributes().setServiceType("nas-prompt");
            }
            if(!(user instanceof LegacyUser))
                user.setPrivilegeLevel(level);
        }
        if(form.changePasswordBox.isSelected()) {
            String pwd = new String(form.passwordField.getPassword());
            // With the encrypted box ticked or feature 341 off, non-legacy users get
            // setPasswordEncrypted with the checkbox value and legacy users get a clear password.
            // Otherwise storePassword is used. In every case hashed is set to true afterward.
            if(form.encryptedBox.isSelected() || !AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(341))
                if(!(user instanceof LegacyUser))
                    user.setPasswordEncrypted(pwd,form.encryptedBox.isSelected());
                else user.setClearPassword(pwd);
            else user.storePassword(pwd);
            user.hashed = true;
        }
    }
    public boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, each showing its own dialog:
        // role, username, password, then privilege level.
        if (form.asdmRoleButton.isSelected()) {
            MessageDialogs.showMessage(form, "ASDM Role is not implemented. Select any other option. TBD", 2);
            return false;
        }
        if (!UserAccountPage.validateUsername(form.usernameField, getConfigContext()))
            { return false ; }

        if(form.changePasswordBox.isSelected()) {
            String newName = form.usernameField.getText().trim();
            // Blocks a password change on the current login when feature 240 or 241 is on and the
            // policy has account protection enabled.
            if ((AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(240) || (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(241))) && (AsdmMainWindow.getFirePowerDevice().getPasswordPolicy().isAccountProtectionEnabled()) && newName.equals(Log.getCurrentUser()))
            {
                MessageDialogs.showMessage(form, "Changing your own password is prohibited", 2);
                return false;
            }
            // Sets the static PasswordPolicy.maxLength before validatePasswords reads it: 32 for
            // an encrypted password, 127 on version 9.60 or later. Otherwise the earlier value
            // stays.
            if ( form.encryptedBox.isSelected() )
                PasswordPolicy.maxLength=32;
            else if(Firewall.compareVersion(9.60f)>=0)
                PasswordPolicy.maxLength=127;
            if (!UserAccountPage.validatePasswords(form.usernameField.getText().trim(), form.passwordField, form.confirmPasswordField))
                return false;
        }
        if (!validatePrivilegeLevel())
            return false;

        return true;
    }
    public boolean validateNotEnableAccount(){
        boolean verified=true;
        String userName=form.usernameField.getText().trim();
        // Returns true for an ordinary name. For a name that LegacyUser.isLevelName accepts, it
        // shows the notice and returns false.
        if(verified = !LegacyUser.isLevelName(userName))
            return verified;
        else
        MessageDialogs.showMessage(form, "User account \"enable_0\" to \"enable_15\" has no VPN Policy settings.", 2);
        return verified;
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        // The password, confirm and encrypted controls are usable only while the change-password
        // checkbox is ticked.
        boolean editable = form.changePasswordBox.isSelected();
        form.passwordField.setEditable(editable);
        form.passwordField.setEnabled(editable);
        form.confirmPasswordField.setEditable(editable);
        form.confirmPasswordField.setEnabled(editable);
        form.encryptedBox.setEnabled(editable);
    }

    public Component getPanel() {
        return form;
    }

    String getNewPassword() {
        // Returns null when no password change is requested, so callers must treat null as "keep
        // the current password".
        if(form.changePasswordBox.isSelected())
            return new String(form.passwordField.getPassword());
        return null;
    }

    private void populatePrivilegeLevels() {
        // With predefined levels and an unrestricted page, the list holds three formatted entries,
        // 15, 5 and 3. Otherwise it holds the sixteen plain numbers from 15 down to 0.
        boolean ena=AsdmMainWindow.getFirePowerDevice().getRunningConfig().getAuthorizationSettings().usesPredefinedLevels();
        form.privilegeLevelCombo.removeAllItems();
        if(ena && !restricted){
            form.privilegeLevelCombo.addItem(InputValidator.formatPrivilegeLevel(15));
            form.privilegeLevelCombo.addItem(InputValidator.formatPrivilegeLevel(5));
            form.privilegeLevelCombo.addItem(InputValidator.formatPrivilegeLevel(3));
            }
        else
            for(int i=15; i>=0 ; --i)
                form.privilegeLevelCombo.addItem(String.valueOf(i));
        LocalUser user = getUser();
        if(user == null)
            return;
        try {
            // Levels 3, 5 and 15 are selected by their formatted text and any other level by its
            // plain number. Any exception leaves the selection as it was.
            if(ena){
                int level=user.getPrivilegeLevel();
                if(level==5 || level==15 ||level==3)
                    form.privilegeLevelCombo.setSelectedItem(InputValidator.formatPrivilegeLevel(level));
                else
                    form.privilegeLevelCombo.setSelectedItem(String.valueOf(user.getPrivilegeLevel()));
            }
            else
                form.privilegeLevelCombo.setSelectedItem(String.valueOf(user.getPrivilegeLevel()));
        } catch(Exception e) {
            return;
        }
    }

    private boolean validatePrivilegeLevel() {
        String msg = null;
        String levelStr = ((String)form.privilegeLevelCombo.getEditor().getItem()).trim();
        String name = form.usernameField.getText().trim();
        int level = InputValidator.parsePrivilegeLevel(levelStr);
        // parsePrivilegeLevel returns -1 for text that is not a valid level, which gives the 0 to
        // 15 message.
        if(level == -1)
            msg = "Privilege Level must be an integer between 0 and 15.";
        else if(LegacyUser.isLevelName(name)) {
             // A level-name account must use Full Access. This branch shows its dialog and returns
             // at once, so focus is not moved to the combo.
             if(!form.fullAccessButton.isSelected() ) {
                 msg="\"enable_0\" to \"enable_15\" are special accounts, each of which is associated with a privilege level of enable  password. Please try another username or the correct access restriction. \n User name \""+name+"\" must  have Full Access (ASDM, SSH, Telnet and Console).";
                 MessageDialogs.showMessage(form, msg, 2);
                 return false;
             } else {
                 // The chosen level must equal the level parsed from the name. For example, a name
                 // parsing to 5 with 15 chosen gives a message asking for privilege 5.
                 int namedLevel = LegacyUser.parseLevel(name);
                 if(level != namedLevel) {
                     msg = "\"enable_0\" to \"enable_15\" are special accounts, each of  which is associated with a privilege level of enable password.  Please try another username or the correct privilege level. Username \""
                 + name +"\" must have privilege " + namedLevel + ".";
                 }
             }
        }
        if(msg != null) {
            MessageDialogs.showMessage(form, msg, 2);
            form.privilegeLevelCombo.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean validatePasswords(String username, JPasswordField passField, JPasswordField repeatPassField) {
        String msg = null;
        String pwd1 = new String(passField.getPassword());
        String pwd2 = new String(repeatPassField.getPassword());
        // Without feature 240 or 241, the built-in LocalUser check is used. Its codes are 3 or 4
        // for length and 2 for a space or '?'.
        if(!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(240) && !AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(241))
        {
	        int valid = LocalUser.validatePassword(pwd1);
	        // A mismatch is reported before anything else. An empty password passes unless the
	        // name is a level name other than ADMIN_LEVEL_NAME, and the code checks are then
	        // skipped.
	        if(!pwd1.equals(pwd2))
	            msg = "Password and Confirm Password do not match.";
	        else if(pwd1.length() == 0) {
	            if(LegacyUser.isLevelName(username) && !LegacyUser.ADMIN_LEVEL_NAME.equals(username))
	                msg = "Password for user \"" + username + "\" cannot be empty.";
	        } else if(valid == 4 || valid == 3) {
	            msg = "Password must have between 3 to " + LocalUser.maxPasswordLength + " characters.";
	        } else if(valid == 2) {
	            msg = "Password cannot contain space or '?' character(s).";
	        }
        }
        else {
        	PasswordPolicy pass= AsdmMainWindow.getFirePowerDevice().getPasswordPolicy();
        	// Policy codes: 2 or 3 for length, 1 for characters, 4 lowercase, 5 uppercase, 7
        	// numeric, 6 special, 8 username match, 9 reuse interval. An unset minimum of -1 is
        	// shown as 3, e.g. "between 3 to 127" after the 9.60 setting.
        	int valid = pass.validate(pwd1,username);
        	if(!pwd1.equals(pwd2))	msg = "Password and Confirm Password do not match.";
	        else if(pwd1.length() == 0) {
	            if(LegacyUser.isLevelName(username) && !LegacyUser.ADMIN_LEVEL_NAME.equals(username))
	                msg = "Password for user \"" + username + "\" cannot be empty.";
	        } else if(valid == 3 || valid==2) {
	                int pwdlen=pass.getMinLength();
			if(pwdlen==-1) pwdlen=3;
	            msg = "Password must have between " + pwdlen + " to " + PasswordPolicy.maxLength + " characters.";
	        } else if(valid == 1) {
	            msg = "Password cannot contain space or '?' character(s).";
	        } else if (valid == 4) {
	        	msg = "Password must have at least "+pass.getMinLowercase()+" lowercase characters.";
	        } else if (valid == 5) {
	        	msg = "Password must have at least "+pass.getMinUppercase()+" uppercase characters.";
	        } else if (valid == 7){
	        	msg = "Password must have at least "+pass.getMinNumeric()+" numeric characters.";
	        } else if (valid == 6){
	        	msg = "Password must have at least "+pass.getMinSpecial()+" special characters.";
	        } else if (valid == 8){
	        	msg = "Password must contain a value that does not match a username.";
	        } else if (valid == 9){
	        	msg="Reuse Interval must be between 2 and 7.";
	        }
        }
            if(msg != null) {
            // The dialog is placed against the field's parent, and focus goes back to the first
            // password field.
            MessageDialogs.showMessage(passField.getParent(), msg, 2);
            passField.requestFocus();
            return false;
        }
        return true;
    }
    public static boolean validateUsername(JTextField nameField, ManagerApplet host) {
        // A disabled field, as for an existing user, is accepted without any check.
        if (!nameField.isEnabled())
            return true;
        String msg = null;
        String newName = nameField.getText().trim();
        ObjectTable users;
        // In system context, duplicate names are looked up in the context's user table from the
        // host. Otherwise they are looked up in the running config's local users.
        if(AsdmMainWindow.getMainWindow().isSystemContext())
            users = host.getContextConfig().getUserTable();
        else
            users = AsdmMainWindow.getFirePowerDevice().getRunningConfig().getLocalUsers();
        int valid = LocalUser.validateUsername(newName);
        // Codes 1, 3 and 4 all give the length message, with an upper bound of 64. Code 2 gives
        // the character message. The duplicate lookup runs only when the format is valid.
        if(valid == 1 || valid == 4 || valid == 3) {
            msg = "Username length must have between " + LocalUser.minNameLength + " to " + 64 + " characters.";
        } else if(valid == 2) {
            msg = "Username cannot contain spaces,  '?' characters, or non-English characters.";
        } else if(users.findByName(newName) != null) {
            msg = "User \"" + newName + "\" already exists.";
        }

        if(msg != null) {
            MessageDialogs.showMessage(nameField.getParent(), msg, 2);
            nameField.requestFocus();
            return false;
        }
        return true;
    }

    private LocalUser getUser() {
        // The host's edited object is cast to LocalUser. It is null when there is no edited
        // object, as for a new user.
        return (LocalUser)host.getEditedObject();
    }
    private void storeUser(LocalUser user) {
        ((UserAccountEditor)host).setEditedUser(user);
    }
    private boolean isExistingUser() {
        return host.isEditMode();
    }

    @Override
    public void initPage() { populate(); }
    @Override
    public void applyPage() { saveUser(); }
    @Override
    public boolean canFinish() { return true; }
    @Override
    public boolean validatePage() { return validateInput(); }
    @Override
    public Component getPageComponent() { return getPanel(); }
    @Override
    public ChildPage[] getSearchEntries() {
        // Each search entry pairs keywords with a reveal that highlights a focus control within a
        // group of related components.
        ChildPage page1 = new ChildPage() {
            private ComponentHighlighter group = new ComponentHighlighter();
            @Override
            public String[] getKeywords() { return new String[] {"Username", "Name"}; }
            @Override
            public void reveal() {
                group.highlight(form.usernameField, new JComponent[] {
                    form.usernameLabel, form.usernameField
                });
            }
        };
        ChildPage page2 = new ChildPage() {
            private ComponentHighlighter group = new ComponentHighlighter();
            @Override
            public String[] getKeywords() { return new String[] { "Password" }; }
            @Override
            public void reveal() {
                // Highlights the password field when it is editable, or the change-password
                // checkbox when it is not.
                JComponent c = form.passwordField.isEditable() ? form.passwordField : form.changePasswordBox;
                group.highlight(c, new JComponent[] {
                    form.changePasswordBox, form.passwordField, form.encryptedBox
                });
            }
        };
        ChildPage page3 = new ChildPage() {
            private ComponentHighlighter group = new ComponentHighlighter();
            @Override
            public String[] getKeywords() { return new String[] { "service-type", "Access Restriction" }; }
            @Override
            public void reveal() {
                // c stays null when no access radio is selected.
                JRadioButton c = null;
                if(form.asdmRoleButton.isSelected())
                    c = form.asdmRoleButton;
                else if(form.fullAccessButton.isSelected())
                    c = form.fullAccessButton;
                else if(form.cliLoginButton.isSelected())
                    c = form.cliLoginButton;
                else if(form.noAccessButton.isSelected())
                    c = form.noAccessButton;
                group.highlight(c, new JComponent[] {
                    form.fullAccessButton, form.noAccessNote
                });
            }
        };
        return new ChildPage[] { page1, page2, page3 };
    }
    /**
     * Accepts only letters, digits, '_', '-' and '.'. For example, "admin.1" passes and "a b"
     * fails. An empty string returns true.
     */
    public boolean isValidName(String s) {
        int i, n = s.length();
        for(i=0; i<n; i++) {
            if(!Character.isLetterOrDigit(s.charAt(i)) &&
                s.charAt(i) != '_' && s.charAt(i) != '-' && s.charAt(i)!='.' )
                return false;
        }
        return true;
    }

    @Override
    public ManagerApplet getConfigContext() {
        return host.getContext();
    }

    /**
     * Set once in the constructor. When true, populatePrivilegeLevels lists all sixteen plain
     * levels even when predefined levels are in use.
     */
    private boolean restricted;
}

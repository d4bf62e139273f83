/*
 * Drives the identity page of a local-user editor. It wraps an IdentityPanel, fills it from the
 * account the host TreePanel is editing when activated, validates input when asked whether it can
 * deactivate, and writes the result back to an account on deactivate. Radio clicks and the
 * change-password checkbox decide which controls are enabled, through updateEnabledState and
 * itemStateChanged. Names that pass EnablePassword.isValidEnableName are handled as EnablePassword
 * objects with full access and a name-bound privilege, while other names become LocalUser objects
 * whose service type follows the access radios.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.PasswordPolicy;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FocusOverlay;
import com.cisco.pdm.ui.db.StandardDialog2;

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

public class UserAccountPage implements Panel,  ItemListener, ActionListener
{
    private IdentityPanel view;
    private TreePanel host;
    /**
     * When true, the three-level multi-context privilege list is replaced by the full 15-to-0
     * list.
     */
    private boolean privilegeLocked;

    public UserAccountPage(TreePanel host, boolean privilegeLocked)
    {
        // An empty firewall type selects the IdentityPanel(true) variant; the same test later
        // hides the optional access controls and the mschap checkbox in populateFields.
        if("".equals(AsdmDeviceUtils.getFirewallType()))
            view = new IdentityPanel(true);
        else
            view = new IdentityPanel(false);

        this.host = host;
        this.privilegeLocked = privilegeLocked;
        // Listeners are wired once here; the checkbox uses an item listener, so programmatic
        // setSelected calls also update the password fields.
        addListeners();
    }

    private void addListeners() {
        view.changePasswordCheck.addItemListener(this);
        view.asdmOnlyRadio.addActionListener(this);
        view.fullAccessRadio.addActionListener(this);
        view.cliPromptRadio.addActionListener(this);
        view.noAccessRadio.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only radio clicks reach here. Swing fires action events on user clicks, not on
        // setSelected, so code that selects a radio itself must call updateEnabledState, as
        // selectFullAccess does.
        if(e.getSource() instanceof JRadioButton)
            updateEnabledState();
    }
    
    /**
     * Locks the choice to full access by disabling the other three radios, then refreshes the
     * dependent controls so the privilege level combo becomes enabled.
     */
    public void selectFullAccess() {
        view.asdmOnlyRadio.setEnabled(false);
        view.cliPromptRadio.setEnabled(false);
        view.noAccessRadio.setEnabled(false);
        view.fullAccessRadio.setSelected(true);
        updateEnabledState();
    }

    /**
     * Resets every dependent control to disabled, then enables only the group tied to the selected
     * radio; if no radio is selected, all stay disabled. For example, choosing the CLI-prompt
     * radio leaves only the console note enabled.
     */
    public void updateEnabledState() {
        view.unusedCombo.setEnabled(false);
        view.accessLabel.setEnabled(false);

        view.privilegeNoteLabel.setEnabled(false);
        view.privilegeLevelLabel.setEnabled(false);
        view.privilegeLevelCombo.setEnabled(false);

        view.aaaConsoleNote.setEnabled(false);
        view.aaaAuthorizationNote.setEnabled(false);

        if (view.asdmOnlyRadio.isSelected()) {
            view.unusedCombo.setEnabled(true);
            view.accessLabel.setEnabled(true);
        } else if (view.fullAccessRadio.isSelected()) {
            view.privilegeNoteLabel.setEnabled(true);
            view.privilegeLevelLabel.setEnabled(true);
            view.privilegeLevelCombo.setEnabled(true);
        } else if (view.cliPromptRadio.isSelected()) {
            view.aaaConsoleNote.setEnabled(true);
        } else if (view.noAccessRadio.isSelected()) {
            view.aaaAuthorizationNote.setEnabled(true);
        }
    }

    /**
     * Unlike updateEnabledState, this also disables the four radios, and no method of this class
     * enables a radio again.
     */
    public void disableAllControls(){
        view.unusedCombo.setEnabled(false);
        view.accessLabel.setEnabled(false);

        view.privilegeNoteLabel.setEnabled(false);
        view.privilegeLevelLabel.setEnabled(false);
        view.privilegeLevelCombo.setEnabled(false);

        view.aaaConsoleNote.setEnabled(false);
        view.aaaAuthorizationNote.setEnabled(false);

        view.asdmOnlyRadio.setEnabled(false);
        view.fullAccessRadio.setEnabled(false);
        view.cliPromptRadio.setEnabled(false);
        view.noAccessRadio.setEnabled(false);        
    }

    private void setPanelVisible(boolean flag)
    {
        // Hides the whole form panel built by the view's layout builder; populateFields does this
        // for EnablePassword accounts, whose access setting is fixed.
        view.layoutBuilder.getPanel().setVisible(flag);
    }

    private void hideOptionalControls()
    {
        // Only the full, no-access and CLI-prompt radios and their notes are hidden; the
        // asdmOnlyRadio stays visible.
        view.fullAccessRadio.setVisible(false);
        view.noAccessRadio.setVisible(false);
        view.aaaAuthorizationNote.setVisible(false);
        view.cliPromptRadio.setVisible(false);
        view.aaaConsoleNote.setVisible(false);
        view.restrictLabel.setVisible(false);
        view.networkNoteLabel.setVisible(false);
    }

    @Override
    public String getHelpTopic()
    {
        return "ae_user_account_identity";
    }

    public void populateFields()
    {
        // The privilege list is rebuilt on every activation, so it reflects the current device
        // mode and the account's level.
        final LocalUser account = getAccount();
        populatePrivilegeLevels();
        view.usernameField.setText(account.getUsername());
         if("".equals(AsdmDeviceUtils.getFirewallType()))
            hideOptionalControls();

        // In edit mode the username is frozen, which also makes validateUsername skip its
        // duplicate check because the field is disabled.
        if(isEditMode())
        {
            view.usernameField.setEnabled(false);
            if(account instanceof EnablePassword)
            {
                // privilege level is readonly for Enable passwords
                // mschap option is not available for Enable passwords
                view.privilegeLevelCombo.setEnabled(false);
                view.mschapCheck.setVisible(false);
            }
            else
                view.mschapCheck.setSelected(account.isMschapAuthenticated());

            view.changePasswordCheck.requestFocus();
            // EnablePassword accounts get full access with the form hidden. Other accounts take
            // their radio from the stored service type: "nas-prompt" selects CLI prompt,
            // "remote-access" selects no access, and any other value selects full access.
            if(account instanceof EnablePassword)
            {
                view.fullAccessRadio.setSelected(true);
                setPanelVisible(false);
            }
            else
            if(account.getAttributes().getServiceType().equals("nas-prompt"))
            {
                view.cliPromptRadio.setSelected(true);
            }
            else
            if(account.getAttributes().getServiceType().equals("remote-access"))
            {
                view.noAccessRadio.setSelected(true);
            }
            else
            {
                view.fullAccessRadio.setSelected(true);
            }
        }
        else
        if(view.changePasswordCheck.isVisible())
        {
            // A new account has no old password to keep, so the checkbox is forced on and hidden
            // and the password rows are shifted into its place.
            hidePasswordRow();
            view.usernameField.requestFocus();
            view.fullAccessRadio.setSelected(true);
        }
        // In single mode the access choice is pinned to full access, whatever was selected above.
        if (MainFrameController.getInstance2().isSingleMode()) {
            selectFullAccess();
        }
        if("".equals(AsdmDeviceUtils.getFirewallType()))
            view.mschapCheck.setVisible(false);

        // Called explicitly because setSelected fires no item event when the checkbox state is
        // unchanged, which would leave the password fields out of step with it.
        itemStateChanged(null);
    }

    /**
     * Linear scan comparing name with each element through equals; name must be non-null, and an
     * empty model returns false.
     */
    public boolean containsItem(String name, DefaultListModel model)
    {
        Enumeration enumeration = model.elements();
        while(enumeration.hasMoreElements())
        {
            if(name.equals(enumeration.nextElement()))
                return true;
        }
        return false;
    }

    private void hidePasswordRow()
    {
        // Selecting before disabling means saveToAccount and checkInput both treat the password as
        // being set for the new account.
        view.changePasswordCheck.setSelected(true);
        view.changePasswordCheck.setEnabled(false);
        view.changePasswordCheck.setVisible(false);

        // move the password rows up into the space of the hidden checkbox
        int lessY = -9;
        Point loc = view.passwordLabel.getLocation();
        view.passwordLabel.setLocation(loc.x, loc.y + lessY);

        loc = view.passwordField.getLocation();
        view.passwordField.setLocation(loc.x, loc.y + lessY);

        loc = view.mschapCheck.getLocation();
        view.mschapCheck.setLocation(loc.x, loc.y + lessY);
    }

    /**
     * Writes the page into an account without validating it; bad privilege text is rejected by
     * checkInput, which canDeactivate returns. In add mode the account object is first swapped to
     * fit the typed name.
     */
    public void saveToAccount()
    {
        LocalUser account = getAccount();

        // Reads the combo's editor text, so a typed value counts as well as a listed one. The text
        // is parsed once and used both for choosing the account type and for setting the
        // privilege.
        final int privilegeLevel = MessageDialogs.parsePrivilegeLevel(((String) view.privilegeLevelCombo.getEditor().getItem()).trim());
        final String uname = view.usernameField.getText().trim();

        if(!isEditMode())
        {
            // Add-mode choice of account type. An enable name over no account, a LocalUser, or an
            // EnablePassword of another level creates a new EnablePassword at the parsed level.
            // Any other name over no account or an EnablePassword creates a LocalUser. Renaming a
            // LocalUser copies it under the new name; otherwise the same object is kept.
            if(EnablePassword.isValidEnableName(uname) &&
                    (account == null || !(account instanceof EnablePassword) ||
                            privilegeLevel != ((EnablePassword)account).getPrivilegeLevel()))
            {
                account = new EnablePassword(null, privilegeLevel);
            }
            else
            if(!EnablePassword.isValidEnableName(uname) && (account == null || account instanceof EnablePassword))
            {
                account = new LocalUser(null, uname);
            }
            else
            if(!(account instanceof EnablePassword) && !uname.equals(account.getUsername()))
            {
                account = account.copyWithUsername(uname);
            }
            // setAccount casts the host to UserAccountEditor, so add mode needs that host type.
            setAccount(account);
        }
        else
        if(account instanceof EnablePassword)
        {
        }

        // The asdmOnlyRadio forces privilege 15 even on an EnablePassword. The other radios set
        // only the service type on EnablePassword accounts and leave their level as constructed.
        if (view.asdmOnlyRadio.isSelected()) {
            account.setPrivilegeLevel(15);
            account.getAttributes().setServiceType("admin");
        } else {
            if(view.fullAccessRadio.isSelected())
                account.getAttributes().setServiceType("admin");
            else
            if(view.noAccessRadio.isSelected())
                account.getAttributes().setServiceType("remote-access");
            else
            if(view.cliPromptRadio.isSelected())
                account.getAttributes().setServiceType("nas-prompt");
            if(!(account instanceof EnablePassword))
                account.setPrivilegeLevel(privilegeLevel);
        }

        // Passwords are written only when the checkbox is on. EnablePassword takes the plain text,
        // while other accounts store it through setPasswordWithEncryption with the mschap checkbox
        // state passed along.
        if(view.changePasswordCheck.isSelected())
        {
            final String passwd = new String(view.passwordField.getPassword());
            if(!(account instanceof EnablePassword))
                account.setPasswordWithEncryption(passwd, view.mschapCheck.isSelected());
            else
                ((EnablePassword)account).setPlainPassword(passwd);
        }

    }

    /**
     * Validation behind canDeactivate, stopping at the first failure after showing its message.
     * The order is access choice, username, then password rules only when a new password is being
     * set, and finally the privilege level.
     */
    public boolean checkInput() {

        if (view.asdmOnlyRadio.isSelected()) {
            StandardDialog2.showMessage(view, "ASDM Role is not implemented. Select any other option. TBD", 2);
            return false;
        }

        if(!validateUsername(view.usernameField, getContext()))
            return false;
        if(view.changePasswordCheck.isSelected())
        {
            final String uname = view.usernameField.getText().trim();
            // When feature 240 or 241 is supported and the device password policy has
            // authentication enabled, the logged-in admin cannot set a password for their own
            // username here.
            if((MainFrameController.currentDevice().isFeatureSupported(240)||
                    MainFrameController.currentDevice().isFeatureSupported(241)) &&
                    MainFrameController.currentDevice().getPasswordPolicy().isAuthenticateEnabled() && uname.equals(DeviceContext.getAdminUserName()))
            {
                StandardDialog2.showMessage(view, "Changing your own password is prohibited", 2);
                return false;
            }
            if(!validatePasswordFields(view.usernameField.getText().trim(), view.passwordField, view.confirmPasswordField))
                return false;
        }
        if(!validatePrivilege())
            return false;
        return true;
    }

    /**
     * Names that pass EnablePassword.isValidEnableName are refused with a message; all other names
     * return true.
     */
    public boolean canEditVpnPolicy()
    {
        boolean flag = !EnablePassword.isValidEnableName(view.usernameField.getText().trim());
        if(!flag)
            StandardDialog2.showMessage(view, "User account \"enable_0\" to \"enable_15\" has no VPN Policy settings.", 2);
        return flag;
    }

    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        // The checkbox alone decides whether both password fields and the mschap checkbox can be
        // used. The event argument is ignored, which is why populateFields can pass null.
        final boolean editable = view.changePasswordCheck.isSelected();
        view.passwordField.setEditable(editable);
        view.passwordField.setEnabled(editable);
        view.confirmPasswordField.setEditable(editable);
        view.confirmPasswordField.setEnabled(editable);
        view.mschapCheck.setEnabled(editable);
    }

    public Component getPanel()
    {
        return view;
    }

    /**
     * Returns null when no new password is requested; it returns an empty string when the checkbox
     * is on and the field is blank.
     */
    String getPasswordIfSet()
    {
        if(view.changePasswordCheck.isSelected())
            return new String(view.passwordField.getPassword());
        else
            return null;
    }

    private void populatePrivilegeLevels()
    {
        //  in double mode, privilege level is 3, 5, or 15
        final boolean in2Mode = MainFrameController.currentDevice().isMultiContext();

        view.privilegeLevelCombo.removeAllItems();
        // Multi-context devices without a lock offer only levels 15, 5 and 3 as formatted text;
        // otherwise the list holds the plain numbers 15 down to 0.
        if(in2Mode  && !privilegeLocked)
        {
            view.privilegeLevelCombo.addItem(MessageDialogs.formatPrivilegeLevel(15));
            view.privilegeLevelCombo.addItem(MessageDialogs.formatPrivilegeLevel(5));
            view.privilegeLevelCombo.addItem(MessageDialogs.formatPrivilegeLevel(3));
        }
        else
        for(int idx=15; idx>=0; idx--)
        {
            view.privilegeLevelCombo.addItem(String.valueOf(idx));
        }

        final LocalUser acc = getAccount();
        if(acc == null)
            return;

        // populate the privilege level dropdown
        try
        {
            // In multi-context mode a level of 15, 5 or 3 is selected by its formatted text, and
            // any other level falls through to the plain number. Exceptions from selection are
            // swallowed and leave the combo's selection as it was.
            if(in2Mode)
            {
                int level = acc.getPrivilegeLevel();
                if(level == 15 || level == 5 || level == 3)
                {
                    view.privilegeLevelCombo.setSelectedItem(MessageDialogs.formatPrivilegeLevel(level));
                    return;
                }
            }
            view.privilegeLevelCombo.setSelectedItem(String.valueOf(acc.getPrivilegeLevel()));
        }
        catch(Exception ex)
        {
            // ignore exception here
        }
    }

    private boolean validatePrivilege()
    {
        String title = null;

        final String privText = ((String)view.privilegeLevelCombo.getEditor().getItem()).trim();
        final String uname = view.usernameField.getText().trim();
        final int privilege = MessageDialogs.parsePrivilegeLevel(privText);
        // parsePrivilegeLevel returns -1 for text it cannot accept, and that case reports the
        // 0-to-15 range.
        if(privilege == -1)
            title = "Privilege Level must be an integer between 0 and 15.";
        else
        if(EnablePassword.isValidEnableName(uname))
        {

            // Enable accounts must use full access. This message is shown directly and returns
            // without focusing the privilege combo, unlike the other failures.
            if( !view.fullAccessRadio.isSelected()  ) {
                String message = "\"enable_0\" to \"enable_15\" are special accounts, each of which is associated with a privilege level of enable " +
                    " password. Please try another username or the correct access restriction. \n" +
                    " User name \"" + uname + "\" must " +  " have Full Access (ASDM, SSH, Telnet and Console).";

                StandardDialog2.showMessage(view, message, 2);
                return false;
            }
            // parseLevel derives the required level from the username, and any other selected
            // level fails with a message naming the required one.
            final int mustPriv = EnablePassword.parseLevel(uname);
            if(privilege != mustPriv)
                title = "\"enable_0\" to \"enable_15\" are special accounts, each of " +
                        " which is associated with a privilege level of enable password. " +
                        " Please try another username or the correct privilege level. " +
                        "Username \"" + uname + "\" must have privilege " + mustPriv + ".";

        }
        if(title != null)
        {
            StandardDialog2.showMessage(view, title, 2);
            view.privilegeLevelCombo.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and the first failure wins: confirmation mismatch, then empty
     * password, then the validator's return code. Devices supporting neither feature 240 nor 241
     * use LocalUser.validatePassword. Other devices use the device PasswordPolicy, which also
     * checks against the username and whose codes map to different messages.
     */
    public static boolean validatePasswordFields(String uname, JPasswordField pass, JPasswordField confirm)
    {
        String title = null;
        final String passwd = new String(pass.getPassword());
        final String confirmed = new String(confirm.getPassword());
        if( !MainFrameController.currentDevice().isFeatureSupported(240) &&
            !MainFrameController.currentDevice().isFeatureSupported(241))
        {
            final int vc = LocalUser.validatePassword(passwd);
            if(!passwd.equals(confirmed))
                title = "Password and Confirm Password do not match.";
            else
            if(passwd.length() == 0)
            {
                // An empty matching password passes unless the name is an enable name other than
                // ADMIN_ENABLE_NAME, in which case it is reported as empty.
                if(EnablePassword.isValidEnableName(uname) && !EnablePassword.ADMIN_ENABLE_NAME.equals(uname))
                    title = "Password for user \"" + uname + "\" cannot be empty.";
            }
            else
            if(vc == 4 || vc == 3)
                title = "Password must have between 3 to 32 characters.";
            else
            if(vc == 2)
                title = "Password cannot contain space or '?' character(s).";
        }
        else
        {
            final PasswordPolicy pp = MainFrameController.currentDevice().getPasswordPolicy();
            final int vc = pp.checkPassword(passwd, uname);
            if(!passwd.equals(confirmed))
                title = "Password and Confirm Password do not match.";
            else
            if(passwd.length() == 0)
            {
                if(EnablePassword.isValidEnableName(uname) && !EnablePassword.ADMIN_ENABLE_NAME.equals(uname))
                    title = "Password for user \"" + uname + "\" cannot be empty.";
            }
            else
            if(vc == 3 || vc == 2)
            {
                // A policy minimum of -1 is shown as 3, so with no policy value the message reads
                // "between 3 to 32 characters".
                final int min = pp.getMinLength() == -1 ? 3 : pp.getMinLength();
                title = "Password must have between " + min + " to " + 32 + " characters.";
            }
            else
            if(vc == 1)
                title = "Password cannot contain space or '?' character(s).";
            else
            if(vc == 4)
                title = "Password must have at least " + pp.getMinLowercase() + " lowercase characters.";
            else
            if(vc == 5)
                title = "Password must have at least " + pp.getMinUppercase() + " uppercase characters.";
            else
            if(vc == 7)
                title = "Password must have at least " + pp.getMinNumeric() + " numeric characters.";
            else
            if(vc == 6)
                title = "Password must have at least " + pp.getMinSpecial() + " special characters.";
        }

        if(title != null)
        {
            // The message is parented to the password field's container, and focus returns to the
            // password field rather than to the confirmation field.
            StandardDialog2.showMessage(pass.getParent(), title, 2);
            pass.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean validateUsername(JTextField comp, ManagerApplet ma )
    {
        // Disabled fields are accepted without checks; populateFields disables the username in
        // edit mode, so an existing name is not flagged as a duplicate of itself.
        if(!comp.isEnabled())
            return true;

        String title = null;
        final String uname = comp.getText().trim();

        UserRegistry ur;

        //  registry used for the duplicate name check
        if( MainFrameController.getInstance2().isSystemView()) {
            // System view checks duplicates in the session's registry; otherwise the current
            // device's registry is used.
            ur = ma.getSession().getUserRegistry();
        } else {
            ur = MainFrameController.currentDevice().getExtraSettings().getUserRegistry();
        }

        final int vc = LocalUser.validateUsername(uname);
        // Codes 1, 3 and 4 all produce the length message quoting LocalUser.minUsernameLength and
        // 64. The duplicate lookup runs only when the name itself passes.
        if(vc == 1 || vc == 4 || vc == 3)
            title = "Username length must have between " + LocalUser.minUsernameLength + " to " + 64 + " characters.";
        else
        if(vc == 2)
            title = "Username cannot contain spaces,  '?' characters, or non-English characters.";
        else
        if(ur.get3(uname ) != null)
            title = "User \"" + uname + "\" already exists.";

        if(title != null)
        {
            StandardDialog2.showMessage(comp.getParent(), title, 2);
            comp.requestFocus();
            return false;
        }
        return true;
    }

    private LocalUser getAccount()
    {
        // Returns whatever the host is editing, cast to LocalUser; saveToAccount and
        // populatePrivilegeLevels handle a null result.
        return (LocalUser)host.getEditedValue();
    }

    private void setAccount(LocalUser account)
    {
        ((UserAccountEditor)host).setAccount(account);
    }

    /** returns true if the page is currently in Edit mode (false if in Add mode). */
    private boolean isEditMode()
    {
        return host.isModified2();
    }

    //------------------------------------
    //  Panel implementation
    //------------------------------------

    @Override
    public void activate2()
    {
        // Refills the view from the current account each time the page is shown.
        populateFields();
    }

    @Override
    public void deactivate()
    {
        saveToAccount();
    }

    @Override
    public boolean canActivate()
    {
        return true;
    }

    @Override
    public boolean canDeactivate()
    {
        // Leaving the page is allowed only when checkInput passes, and that check shows its own
        // message on failure.
        return checkInput();
    }

    @Override
    public java.awt.Component getComponent()
    {
        return getPanel();
    }

    @Override
    public Searchable2[] getSubItems()
    {
        // Each search item pairs keywords with a FocusOverlay that highlights related controls
        // when activated; this one targets the username field and its label.
        final Searchable2 item1 = new Searchable2()
        {
            private FocusOverlay usernameOverlay = new FocusOverlay();

            @Override
            public String[] getKeywords()
            {
                return new String[]{"Username", "Name"};
            }

            @Override
            public void activate()
            {
                usernameOverlay.attachToTargets(view.usernameField, new JComponent[]{view.usernameLabel, view.usernameField});
            }
        };


        final Searchable2 item2 = new Searchable2()
        {
            private FocusOverlay passwordOverlay = new FocusOverlay();

            @Override
            public String[] getKeywords()
            {
                return new String[]{"Password"};
            }

            @Override
            public void activate()
            {
                // Focus goes to the password field when it is editable, otherwise to the
                // change-password checkbox that unlocks it.
                final JComponent target = view.passwordField.isEditable() ? view.passwordField : view.changePasswordCheck;
                passwordOverlay.attachToTargets(target, new JComponent[]{view.changePasswordCheck, view.passwordField, view.mschapCheck});
            }
        };

        final Searchable2 item5 = new Searchable2() {
            private FocusOverlay accessOverlay = new FocusOverlay();
            @Override
            public String[] getKeywords() {
                return new String[] { "service-type", "Access Restriction" };
            }
            @Override
            public void activate() {
                // Targets whichever access radio is selected, while the highlighted group is the
                // full-access radio and the note tied to the no-access radio.
                JRadioButton targetButton = null;
                if (view.asdmOnlyRadio.isSelected()) {
                    targetButton = view.asdmOnlyRadio;
                } else if (view.fullAccessRadio.isSelected()) {
                    targetButton = view.fullAccessRadio;
                } else if (view.cliPromptRadio.isSelected()) {
                    targetButton = view.cliPromptRadio;
                } else if (view.noAccessRadio.isSelected()) {
                    targetButton = view.noAccessRadio;
                }
                accessOverlay.attachToTargets(targetButton, new JComponent[]{view.fullAccessRadio, view.aaaAuthorizationNote});
            }
        };

        return new Searchable2[]{item1, item2, item5};
    }

    /**
     * Accepts only characters that Character.isLetterOrDigit allows, which includes non-English
     * letters, plus '_', '-' and '.'. For example, "a.b-1" passes, "a b" fails at the space, and
     * an empty name passes.
     */
    public boolean isValidName(String name) {
        int i;
        int len = name.length();
        char c;

        for (i=0 ; i<len ; i++ ) {
            c = name.charAt(i);
            if (Character.isLetterOrDigit(c))
                continue;
            if (c == '_' || c == '-' || c == '.')
                continue;
            return false;
        }
        return true;
    }

    @Override
    public ManagerApplet getContext()
    {
        return host.getContext2();
    }
}

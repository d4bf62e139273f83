/*
 * Edits the current device's EouSettings: onOpen copies the timers, port, allow mode and
 * clientless credentials into a ClientlessAuthPanel, isValid checks them, and onUpdate writes them
 * back. The three mode buttons and the three credential fields report to this page as listeners,
 * so a selection change or a typed key enables the Apply button. Choosing the clientless button
 * enables the credential rows, and choosing either of the other two disables them. Credentials are
 * validated and saved only while the clientless button is selected; otherwise the stored username
 * and password are left as they were.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.pdmdata.crypto.EouSettings;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

public class CredentialsPage
extends PanelController
implements ItemListener, KeyListener {
    /**
     * One form instance, created with the page; every listener, loader and validator below works
     * on these same widgets.
     */
    private ClientlessAuthPanel form = new ClientlessAuthPanel();

    private static final String USERNAME_CHARS_MESSAGE =
        "The Username cannot contain spaces or #, ?, *, \", >, < characters.";

    private static final String PASSWORD_LENGTH_MESSAGE =
        "The Password should contain between {0} and {1} characters.";

    private static final String PASSWORD_MISMATCH_MESSAGE =
        "The Password does not match its confirmation value.";

    /**
     * Listeners are attached here, before onOpen first runs, so the setSelected calls in onOpen
     * fire itemStateChanged whenever they change a button's state.
     */
    public CredentialsPage(TabPage tabPage, ManagerApplet context) {
	super(tabPage, context);
        addListeners();
    }

    private void addListeners() {
        // The four numeric fields are handed the Apply button itself rather than a listener from
        // this page; the text fields below use keyTyped instead.
        form.rechallengeField.setApplyButton(getApplyButton());
        form.waitField.setApplyButton(getApplyButton());
        form.retryField.setApplyButton(getApplyButton());
        form.portField.setApplyButton(getApplyButton());
        // All three mode buttons route to itemStateChanged, which decides from the clientless
        // button alone whether the credential rows are usable.
        form.clientlessAuthButton.addItemListener(this);
        form.auditButton.addItemListener(this);
        form.noneButton.addItemListener(this);
        // Only keyTyped reacts; keyPressed and keyReleased are empty.
        form.clientlessUserField.addKeyListener(this);
        form.clientlessPasswordField.addKeyListener(this);
        form.clientlessConfirmField.addKeyListener(this);
    }

    @Override
    public void onUpdate() {
        EouSettings eou = MainFrameController.currentDevice().getVpnOptions().getEouSettings();

        // The numeric settings are saved in every mode, not just the clientless one.
        eou.setRetransmitTimeout(form.rechallengeField.getIntValue());
        eou.setHoldPeriod(form.waitField.getIntValue());
        eou.setMaxRetry(form.retryField.getIntValue());
        eou.setPort(form.portField.getIntValue());

        // Buttons are tested in the order none, audit, clientless, giving modes 0, 1 and 2, the
        // same values onOpen maps back. If none of the three is selected, the allow mode is not
        // written.
        if (form.noneButton.isSelected()) {
            eou.setAllowMode(0);
        }
        else if (form.auditButton.isSelected()) {
            eou.setAllowMode(1);
        } else if (form.clientlessAuthButton.isSelected()) {
            eou.setAllowMode(2);
            // The username is stored trimmed, matching the trimmed text that validateUsername
            // checks; the password is stored together with the type read from its field.
            eou.setClientlessUsername(form.clientlessUserField.getTrimmedText());
            eou.setClientlessPassword(new String(form.clientlessPasswordField.getPassword()));
            eou.setClientlessPasswordType(form.clientlessPasswordField.getPasswordType());
        }
    }

    @Override
    public void onOpen() {
        EouSettings eou = MainFrameController.currentDevice().getVpnOptions().getEouSettings();
        form.rechallengeField.setText(String.valueOf(eou.getRetransmitTimeout()));
        form.waitField.setText(String.valueOf(eou.getHoldPeriod()));
        form.retryField.setText(String.valueOf(eou.getMaxRetry()));
        form.portField.setText(String.valueOf(eou.getPort()));
        // For allow modes 0, 1 and 2 the branch below sets a button again; for any other mode
        // value this line is the only selection made, and the credential rows keep whatever
        // enabled state they had.
        form.clientlessAuthButton.setSelected(eou.isEnabled());
        form.clientlessUserField.setText(eou.getClientlessUsername());

        int passwordType = eou.getClientlessPasswordType();

        // Both password fields receive the same stored password and type, so the mismatch check in
        // validatePassword passes until the user edits one of them.
        form.clientlessPasswordField.setText(eou.getClientlessPassword());
        form.clientlessPasswordField.setPasswordType(passwordType);

        form.clientlessConfirmField.setText(eou.getClientlessPassword());
        form.clientlessConfirmField.setPasswordType(passwordType);

        // Mode 0 selects none and mode 1 selects audit, both with the credential rows disabled;
        // mode 2 selects clientless and enables them.
        if (0 == eou.getAllowMode()) {
            setPasswordFieldsEnabled(false);
            form.noneButton.setSelected(true);
        } else if (1 == eou.getAllowMode()) {
            setPasswordFieldsEnabled(false);
            form.auditButton.setSelected(true);
        } else if (2 == eou.getAllowMode()) {
            setPasswordFieldsEnabled(true);
            form.clientlessAuthButton.setSelected(true);
        }
        form.rechallengeField.requestFocus();
    }

    @Override
    public Container createContent() {
        return form;
    }

    @Override
    public boolean isValid() {
        // Checks run in field order and return at the first failure, so at most one message
        // appears per attempt. The retransmit timeout must lie in 1 to 60.
        if (!MessageDialogs.validateRange(form, form.rechallengeField, 1, 60, 3)) {
            return false;
        }

        // The hold period must lie in 60 to 24*60*60, which is 86400.
        if (!MessageDialogs.validateRange(form, form.waitField, 60, 24*60*60, 180)) {
            return false;
        }

        // Retries must lie in 1 to 3, and the port in 1024 to 65535.
        if (!MessageDialogs.validateRange(form, form.retryField, 1, 3, 3)) {
            return false;
        }
        if (!MessageDialogs.validateRange(form, form.portField, 1024, 65535, 0x5566)) {
            return false;
        }

        // Credentials are checked only in clientless mode, the username before the password.
        if (form.clientlessAuthButton.isSelected()) {

            if (!validateUsername()) {
                return false;
	          }
	              if (!validatePassword()) {
	                  return false;
	              }
	          }

	          return true;
          }

    private boolean validateUsername() {
        // The text is trimmed before any check, so "  bob  " is measured as 3 characters.
        // EouSettings.isValidUsernameLength decides the limit; the 1 and 64 only appear in the
        // message.
        String clientlessUsername = form.clientlessUserField.getText().trim();

        if (!EouSettings.isValidUsernameLength(clientlessUsername.length())) {
            StandardDialog2.showMessage(form,
                MessageFormat.format(
                    "The Username must contain between {0} and {1} characters.",
                    Integer.toString(1),
                    Integer.toString(64)
                ),
                2
            );
            form.clientlessUserField.requestFocus();
            return false;
        }

        // Any one of space, #, *, >, <, " or ? rejects the name; for example "my user" fails on
        // the space.
        if ((clientlessUsername.indexOf(" ") != -1) ||
            (clientlessUsername.indexOf("#") != -1) ||
            (clientlessUsername.indexOf("*") != -1) ||
            (clientlessUsername.indexOf(">") != -1) ||
            (clientlessUsername.indexOf("<") != -1) ||
            (clientlessUsername.indexOf("\"") != -1) ||
            (clientlessUsername.indexOf("?") != -1)) {
            StandardDialog2.showMessage(form,
                USERNAME_CHARS_MESSAGE,
                2
            );
            form.clientlessUserField.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validatePassword() {
        String clientlessPassword = new String(form.clientlessPasswordField.getPassword());
        int passwordType = form.clientlessPasswordField.getPasswordType();
        String clientlessConfirmPassword = new String(form.clientlessConfirmField.getPassword());

        // The length check applies only when the password type is 0; other types skip straight to
        // the match check. EouSettings.isValidPasswordLength decides, and 4 and 32 only appear in
        // the message.
        if ((passwordType == 0) &&
            (!EouSettings.isValidPasswordLength(clientlessPassword.length()))) {
            StandardDialog2.showMessage(form,
                MessageFormat.format(
                    PASSWORD_LENGTH_MESSAGE,
                    Integer.toString(4),
                    Integer.toString(32)
                ),
                2
            );
            form.clientlessPasswordField.requestFocus();
            return false;
        }

        // The match check runs for every password type; on failure, focus returns to the first
        // password field rather than the confirm field.
        if (!clientlessPassword.equals(clientlessConfirmPassword)) {
            StandardDialog2.showMessage(form,
                PASSWORD_MISMATCH_MESSAGE,
                2
            );
            form.clientlessPasswordField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void keyPressed(KeyEvent e) { }
    @Override
    public void keyReleased(KeyEvent e) { }
    @Override
    public void keyTyped(KeyEvent e)
    {
        getApplyButton().setEnabled(true);
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        Object item = itemEvent.getSource();

        // Runs for both selection and deselection events; the outcome depends only on whether the
        // clientless button is selected now, so repeated calls give the same result.
        if (item == form.clientlessAuthButton || item == form.auditButton || item == form.noneButton) {
            if (form.clientlessAuthButton.isSelected()) {
                setPasswordFieldsEnabled(true);
            } else {
                setPasswordFieldsEnabled(false);
            }
            getApplyButton().setEnabled(true);
        }
    }

    /**
     * For each of the user, password and confirm rows, the label's enabled state and the field's
     * enabled and editable flags switch together.
     */
    private void setPasswordFieldsEnabled(boolean enabled) {
        form.clientlessUserLabel.setEnabled(enabled);
        form.clientlessUserField.setEnabled(enabled);
        form.clientlessUserField.setEditable(enabled);

        form.clientlessPasswordLabel.setEnabled(enabled);
        form.clientlessPasswordField.setEnabled(enabled);
        form.clientlessPasswordField.setEditable(enabled);

        form.clientlessConfirmLabel.setEnabled(enabled);
        form.clientlessConfirmField.setEnabled(enabled);
        form.clientlessConfirmField.setEditable(enabled);
    }
}

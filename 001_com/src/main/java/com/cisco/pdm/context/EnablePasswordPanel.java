/*
 * Panel controller for changing the enable password kept in the session's user registry entry
 * returned by findGroup(15). A check box gates three password fields: ticking it enables them,
 * while unticking clears and disables them and asks the current device to restore its AAA
 * settings. isValid runs validatePasswords only when the box is ticked, and onUpdate writes the
 * trimmed new password into the same registry entry. applyChanges reads the confirm field for
 * admin users and passes it to DeviceContext only if the base apply succeeds.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;

/**
 * EnablePassword Panel
 */
public final class EnablePasswordPanel extends PanelController implements ItemListener, KeyListener 
{

    /**
     * Built once in the constructor, and createContent returns this same instance on every call.
     */
    private PrivilegedPasswordPanel passwordPanel = null;
    /**
     * The order matters: the old password field must stay first, because setPasswordFieldsEnabled
     * focuses index 0 when enabling. The labels are included so they grey out together with their
     * fields.
     */
    private Component[] passwordComponents;

    /**
     * Constructor
     * @param page The tab page.
     * @param appContext The manager applet context.
     */
    public EnablePasswordPanel(TabPage page, ManagerApplet appContext) 
    {
        super(page, appContext);
        passwordPanel = new PrivilegedPasswordPanel();

        passwordComponents = new Component[] {
            passwordPanel.oldPasswordField,
            passwordPanel.newPasswordField,
            passwordPanel.confirmPasswordField,
            passwordPanel.oldPasswordLabel,
            passwordPanel.newPasswordLabel,
            passwordPanel.confirmPasswordLabel
        };
        setStandalone(MainFrameController.isContextMode());
        // Runs after passwordComponents is filled, because addListeners walks that array.
        addListeners();
    }

    /**
     * Create content.
     * @see com.cisco.pdm.panel.PanelController#createContent()
     */
    @Override
    public Container createContent() 
    {
        return passwordPanel;
    }

    /**
     * Upon Open
     * @see com.cisco.pdm.panel.PanelController#onOpen()
     */
    @Override
    public void onOpen() 
    {    
        // Each open starts with the fields blank, disabled and read-only. If the box was ticked,
        // unticking it here fires itemStateChanged, which also restores the device's AAA settings.
        setPasswordFieldsEnabled(passwordComponents, false);
        passwordPanel.changePasswordCheck.setSelected(false);
    }

    /**
     * Upon Update UI
     * @see com.cisco.pdm.panel.PanelController#onUpdate()
     */
    @Override
    public void onUpdate() 
    {    
        boolean changePassword = passwordPanel.changePasswordCheck.isSelected();
        
        // This is the same entry that validatePasswords checks against. It is changed only when
        // the box is ticked, and then gets the trimmed text, so " abc " is stored as "abc".
        EnablePassword enableP = getContext().getSession().getUserRegistry().findGroup(15);        
        
        if (changePassword) 
        {
             // set new password
            enableP.setPlainPassword(new String(passwordPanel.newPasswordField.getPassword()).trim());	
        }
    }

    /**
     * Returns whether the dialog is valid
     * @return isValid Whether the dialog is valid
     */
    @Override
    public boolean isValid() 
    {
        // if change password checkbox is checked
        if (passwordPanel.changePasswordCheck.isSelected()) 
        {
        	// With the box unticked no check runs and the page is always valid.
        	if(!validatePasswords())
        	{
        		return false;
        	}
        }
        return true;
    }
    
    /**
     * Validates the passwords
     * @return isValid Whether the password is valid
     */
	private boolean validatePasswords()
	{
       	boolean isValid = true;
        String oldPword = null;
        String newPword = null;
        String confirmPword = null;

    	// get password values from fields
        oldPword = new String(passwordPanel.oldPasswordField.getPassword()).trim();
        // The values are trimmed first, so a field holding only spaces counts as empty in the
        // checks below.
        newPword = new String(passwordPanel.newPasswordField.getPassword()).trim();
        confirmPword = new String(passwordPanel.confirmPasswordField.getPassword()).trim();

		PrivilegedPasswordPanel dlg = null;

    	// check for old enable password
		EnablePassword storedPwd = getContext().getSession().getUserRegistry().findGroup(15);
		// The stored value is kept encrypted, so the typed old password is encrypted with the same
		// level, 15, and the two encrypted strings are compared.
		String storedPassword = storedPwd.getStoredPassword();
		String oldPasswordEncrypted = EnablePassword.encryptPassword(oldPword, 15);

		// Checks run in a fixed order and stop at the first failure: old password mismatch, an
		// empty new password the user did not confirm, a bad validatePassword result, then a
		// confirm mismatch. Each failure shows a message and focuses the field to fix.
		if (!storedPassword.equals(oldPasswordEncrypted))
		{
        	StandardDialog2.showMessage(passwordPanel, ValidationMessages.oldEnablePasswordMismatch, 3);
			passwordPanel.oldPasswordField.requestFocus();
			isValid = false;
		}
		else if (newPword.length() == 0
				&& FrameDialog.showOptionDialog(passwordPanel, "Password Confirmation",
					"The new Enable password is empty. This is a high security risk. Do you want to proceed?",
					1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK)
		{
			// An empty new password passes only if the option dialog returns RESULT_OK; any other
			// answer keeps the page invalid.
			passwordPanel.newPasswordField.requestFocus();
			isValid = false;
		}
		else
		{
			// Codes 3 and 4 are both reported as a length error and code 2 as a character error.
			// Any other code falls through to the confirmation check.
			int valid_result = EnablePassword.validatePassword(newPword);
			if (valid_result == 3 || valid_result == 4)
			{
                	StandardDialog2.showMessage(passwordPanel, "The Enable password must contain between 3 and 16 characters.", 1);
					passwordPanel.newPasswordField.requestFocus();
				isValid = false;
			}
			else if (valid_result == 2)
			{
                	StandardDialog2.showMessage(passwordPanel, "Enable Password cannot contain space or question mark characters.", 1);
					passwordPanel.newPasswordField.requestFocus();
				isValid = false;
            }
			else if (!newPword.equals(confirmPword))
			{
            	// Both values were trimmed, so "abc" and "abc " count as matching.
            	StandardDialog2.showMessage(passwordPanel, "The Enable passwords do not match. Please reenter the passwords. ",
            		1);
				passwordPanel.newPasswordField.requestFocus();
				isValid = false;
			}
		}
		
		return isValid;	
	}

    /**
     * Add Listeners to components
     */
    private void addListeners() 
    {
        Component comps[][] = { passwordComponents };
        for (int i = 0; i < comps.length; i++) 
        {
            for (int j = 0; j < comps[i].length; j++) 
            {
                // Only the password fields get the key listener; the labels in the same array are
                // skipped.
                if (comps[i][j] instanceof JPasswordField) 
                {
                    ((JPasswordField) comps[i][j]).addKeyListener(this);
                }
            }
        }
        passwordPanel.changePasswordCheck.addItemListener(this);        
    }

    /**
     * ItemStateChanged event triggered
     * @param evt The ItemStateChanged event.
     */
    @Override
    public void itemStateChanged(ItemEvent evt) 
    {
        Firewall fwc = MainFrameController.currentDevice();
        JCheckBox cb = (JCheckBox) evt.getSource();        
		boolean selected = cb.isSelected();

        // The listener is detached while the event is handled and attached again afterwards, so a
        // selection change on this box during handling is not processed again.
        passwordPanel.changePasswordCheck.removeItemListener(this);

        if (cb == passwordPanel.changePasswordCheck) 
        {
            setPasswordFieldsEnabled(passwordComponents, selected);

            if (!selected) 
            {
                // Unticking does two things: setPasswordFieldsEnabled clears the fields, and the
                // current device is asked to restore its AAA settings.
                fwc.restoreAaaSettings();
            }
        }
        passwordPanel.changePasswordCheck.addItemListener(this);
    }

    /**
     * keyPressed event triggered
     * @param ke The KeyEvent
     */
	@Override
	public void keyPressed(KeyEvent ke) 
    {
    }

    /**
     * keyTyped event triggered 
     * @param ke The KeyEvent
     */
	@Override
	public void keyTyped(KeyEvent ke) 
    {
	}

    /**
     * keyReleased event triggered
     * @param ke The KeyEvent
     */
	@Override
	public void keyReleased(KeyEvent ke) 
    {
        // Any key release in a password field enables Apply, including keys such as the arrows
        // that change no text.
        getApplyButton().setEnabled(true);
	}
	
    /**
     * Sets Password fields enabled/disabled
     * @param components The components
     * @param enabled Whether or not is enabled
     */
    private void setPasswordFieldsEnabled(final Component[] components, final boolean enabled)	
    {
        for (int i = 0; i < components.length; i++) 
        {
            components[i].setEnabled(enabled);
            if (components[i] instanceof JPasswordField) 
            {
                // Disabling also blanks each password field, so typed text does not survive
                // unticking the box.
                if (!enabled) 
                {
                    ((JPasswordField) components[i]).setText("");
                }
                ((JPasswordField) components[i]).setEditable(enabled);
            }            
        }

        if (enabled) 
        {
            components[0].requestFocus();
        }
    }

    /**
     * apply settings
     * @see com.cisco.pdm.panel.PanelController#applyChanges()
     */
    @Override
    public boolean applyChanges()
    {
        String password = null;
        // The password is read only for an admin user with the box ticked. It comes from the
        // confirm field, which validatePasswords required to equal the new field.
        if (DeviceContext.isAdminUser("")) 
        {
        	boolean newPasswordEntered = passwordPanel.changePasswordCheck.isSelected();
			if (newPasswordEntered)
			{
				// set user password
				password = new String(passwordPanel.confirmPasswordField.getPassword()).trim();
			}
        }

        // The base apply runs first. If it fails, the captured password is dropped and
        // DeviceContext is not touched.
        boolean status = super.applyChanges(); // apply changes
        if (!status) 
        {
            return status;
        }

        if (password != null) 
        {
            DeviceContext.setPassword(password);
        }

        return status;
    }
}

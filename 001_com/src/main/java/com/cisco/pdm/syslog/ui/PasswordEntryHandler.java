/*
 * Binds an FtpSettingsPanel's fields to stored values, validates them and ties field editability
 * to the panel's enable check box. The constructor registers this object as that box's item
 * listener, so toggling it later applies the same editable/enabled changes that populate makes.
 * populate copies values into the fields, but not one-to-one by name: the address goes to
 * serverIpField, username to pathField and domain to usernameField. The address, username and
 * domain getters re-read their fields on each call. The password and encryption type are refreshed
 * only when isActive reaches its confirmation step.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class PasswordEntryHandler implements ReorderableItems, ItemListener
{
    private FtpSettingsPanel panel;
    /**
     * Mirrors serverIpField; getEncryptedPassword rebuilds it from that field's text on each call.
     */
    private IpAddress encryptedPassword = null;
    private String username = "";
    private String domain = "";
    private String password = "";
    /**
     * Set by populate and later read back from passwordField in isActive; while it is 0, isActive
     * enforces the password length limit.
     */
    private int encryptionType = 0;

    private static final int MAX_NAME_LENGTH = 63;
    private static final int MAX_PASSWORD_LENGTH = 63;
    private static final int MAX_KEY_LENGTH = 120;

    public PasswordEntryHandler(FtpSettingsPanel panel)
    {
        this.panel = panel;
        // setSelected in populate fires itemStateChanged only when it changes the box's state; the
        // explicit editability calls in populate cover the case where the state stays the same.
        this.panel.enableFtpBox.addItemListener(this);
    }

    public void populate(IpAddress encryptedPassword, String username,
          String domain, String password, int type, boolean isEnable)
    {
        this.encryptedPassword = encryptedPassword;
        this.username = username;
        this.domain = domain;
        this.password = password;
        this.encryptionType = type;
        // When disabled, every field becomes read-only, every label is disabled and focus goes to
        // the check box; the else branch mirrors this and focuses the address field.
        if(!isEnable){
        	this.panel.enableFtpBox.requestFocus();
        	this.panel.enableFtpBox.setSelected(false);
        	this.panel.pathField.setEditable(false);
        	this.panel.usernameField.setEditable(false);
        	this.panel.passwordField.setEditable(false);
        	this.panel.confirmPasswordField.setEditable(false);
        	this.panel.serverIpField.setEditable(false);
        	this.panel.serverIpLabel.setEnabled(false);
        	this.panel.pathLabel.setEnabled(false);
        	this.panel.usernameLabel.setEnabled(false);
        	this.panel.passwordLabel.setEnabled(false);
        	this.panel.confirmPasswordLabel.setEnabled(false);
        }else{
    		this.panel.serverIpField.requestFocus();
        	this.panel.enableFtpBox.setSelected(true);
        	this.panel.pathField.setEditable(true);
        	this.panel.usernameField.setEditable(true);
        	this.panel.passwordField.setEditable(true);
        	this.panel.confirmPasswordField.setEditable(true);
        	this.panel.serverIpField.setEditable(true);
        	this.panel.serverIpLabel.setEnabled(true);
        	this.panel.pathLabel.setEnabled(true);
        	this.panel.usernameLabel.setEnabled(true);
        	this.panel.passwordLabel.setEnabled(true);
        	this.panel.confirmPasswordLabel.setEnabled(true);
        }
        // A null address is shown as an empty field.
        if (this.encryptedPassword != null)
        {
             this.panel.serverIpField.setText(this.encryptedPassword.toString());
        }
        else
        {
            this.panel.serverIpField.setText("");
        }
        // These assignments match the getters: getUsername reads pathField and getDomain reads
        // usernameField.
        this.panel.pathField.setText(this.username);
        this.panel.usernameField.setText(this.domain);
        this.panel.passwordField.setText(this.password);
        // Both password fields get the same text and type, so they match until the user edits one
        // of them.
        this.panel.passwordField.setEncryptionType(this.encryptionType);
        this.panel.confirmPasswordField.setText(this.password);
        this.panel.confirmPasswordField.setEncryptionType(this.encryptionType);

    }

    public IpAddress getEncryptedPassword()
    {
        encryptedPassword = new IpAddress(this.panel.serverIpField.getText());
        return encryptedPassword;
    }
    
    @Override
    public void itemStateChanged(ItemEvent e)
	{
		// The cast assumes a check box source; this listener is registered only on enableFtpBox
		// here.
		JCheckBox cb = (JCheckBox)e.getSource();
		boolean checked = cb.isSelected();
		// Applies the same ten editability changes as populate, without touching focus or text.
		if (cb == this.panel.enableFtpBox){
			if (checked){
				this.panel.pathField.setEditable(true);
	        	this.panel.usernameField.setEditable(true);
	        	this.panel.passwordField.setEditable(true);
	        	this.panel.confirmPasswordField.setEditable(true);
	        	this.panel.serverIpField.setEditable(true);
	        	this.panel.serverIpLabel.setEnabled(true);
	        	this.panel.pathLabel.setEnabled(true);
	        	this.panel.usernameLabel.setEnabled(true);
	        	this.panel.passwordLabel.setEnabled(true);
	        	this.panel.confirmPasswordLabel.setEnabled(true);
			}else{
				this.panel.pathField.setEditable(false);
				this.panel.usernameField.setEditable(false);
				this.panel.passwordField.setEditable(false);
				this.panel.confirmPasswordField.setEditable(false);
				this.panel.serverIpField.setEditable(false);
				this.panel.serverIpLabel.setEnabled(false);
				this.panel.pathLabel.setEnabled(false);
				this.panel.usernameLabel.setEnabled(false);
				this.panel.passwordLabel.setEnabled(false);
				this.panel.confirmPasswordLabel.setEnabled(false);
			}
		}
	}

    public String getUsername()
    {
        // Each call replaces the stored value with the field's current text.
        username = this.panel.pathField.getText();
        return username;
    }

    public String getDomain()
    {
        domain= this.panel.usernameField.getText();
        return domain;
    }

    /**
     * Returns the populate value until isActive records the field's text.
     */
    public String getPasswordText()
    {
        return password;
    }

    public int getEncryptionType()
    {
        return encryptionType;
    }

    @Override
    public boolean isActive()
    {
    	// With FTP disabled, no field is checked and the form is accepted.
    	if(this.panel.enableFtpBox.isSelected() == false){
    		return true;
    	}
    	
        if (!FormValidator.validateInputField(
            panel,
            panel.serverIpField,
            0,
            34))
        {
            return false;
        }
        // pathField is limited to MAX_KEY_LENGTH (120) characters and usernameField to
        // MAX_NAME_LENGTH (63).
        if (!FormValidator.validateInputFieldMaxLength(panel, panel.pathField,
            MAX_KEY_LENGTH))
        {
            return false;
        }
        if (!FormValidator.validateInputFieldMaxLength(panel, panel.usernameField,
            MAX_NAME_LENGTH))
        {
            return false;
        }

        // Uses the type stored before this pass; the field's current type is only read a few lines
        // later.
        if (encryptionType == 0)
        {
            if (!FormValidator.validateInputFieldMaxLength(panel,
                panel.passwordField, MAX_PASSWORD_LENGTH))
            {
                return false;
            }
        }

     
        
        // The password and type are recorded before the comparison, so a mismatch still leaves
        // them updated. compareTo is case-sensitive, so "abc" against "ABC" is rejected.
        password = new String(panel.passwordField.getPassword());
        encryptionType = panel.passwordField.getEncryptionType();
        if (password.compareTo(new String(
            panel.confirmPasswordField.getPassword())) != 0)
        {
            String message = "Entered passwords do not match.";
            MessageDialog.showMessage(this, message, 2);
            panel.passwordField.selectAll();
            panel.passwordField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return null;
    }

}


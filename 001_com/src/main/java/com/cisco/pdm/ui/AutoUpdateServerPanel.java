/*
 * Edits one auto update server entry in a dialog form. initialize fills the form from an existing
 * ServerUrl (mode 2) or starts a new one tied to the list (mode 0). isActive validates the
 * address, port, path, duplicates and credentials, and reset writes the form back into the
 * ServerUrl that getEditedValue returns. The scheme listener keeps the certificate checkbox
 * enabled only while https is selected. reset reads the address parts that the last isActive call
 * parsed into parsedInput, so isActive has to succeed before reset runs.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.ContainerConfig;
import com.cisco.pdm.pdmdata.config.ServerUrl;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class AutoUpdateServerPanel implements EditableItem, ItemListener
   {
     ServerUrlPanel form = new ServerUrlPanel();
     ServerUrl server;
     /**
      * Holds the address split by validateServerAddress: type is the host, detail is the port text
      * (empty when none given) and name is the path. isActive fills it and reset reads it.
      */
     TypeDetailHolder parsedInput = new TypeDetailHolder();
     /**
      * Dialog mode: 0 adds a server and 2 edits one. Any other value leaves server untouched in
      * initialize and titles the dialog as an edit.
      */
     int mode = 2;
     /**
      * List handed to initialize, used by isActive to reject a URL whose key clashes with an
      * existing entry. When it is null, that check is skipped.
      */
     ContainerConfig serverList;


     public AutoUpdateServerPanel()
     {
         form.schemeCombo.addItem("http");
         form.schemeCombo.addItem("https");
         // The listener is registered after both items are added, so filling the empty combo,
         // which selects its first item, does not run itemStateChanged.
         form.schemeCombo.addItemListener(this);
     }

     public void itemStateChanged(ItemEvent e)
     {
         if(e.getSource() == form.schemeCombo){
             // hasUserFields decides which of the two checkboxes the form uses. Either way, the
             // checkbox is enabled only while https is selected.
             if(!form.hasUserFields)
               form.verifySslCheckBox.setEnabled(form.schemeCombo.getSelectedItem().equals("https"));
             else
               form.noVerifySslCheckBox.setEnabled(form.schemeCombo.getSelectedItem().equals("https"));
         }
     } //itemStateChanged


     public boolean isActive()
     {
       if (!validateServerAddress(form.serverUrlField, form.urlPathField, parsedInput)) {
           return false;
       }
       ServerUrl newServer = new ServerUrl(null);
       // parseInt cannot fail here because validateServerAddress already rejected non-numeric or
       // out-of-range port text. An empty port becomes -1.
       int port = parsedInput.detail.length() > 0 ? Integer.parseInt(parsedInput.detail) : -1;
       newServer.setSimpleUrl((String)form.schemeCombo.getSelectedItem(),
                 parsedInput.type, port, parsedInput.name);

       // The new URL's object key is checked against the list together with the server being
       // edited. With no list, duplicates are not checked.
       if (null != serverList && serverList.hasConflictingKey(newServer.getObjectKey(), server)) {
           String message = MessageFormat.format("Auto update server {0} already exists.",
                                                 newServer.getDisplayUrl());
           StandardDialog2.showMessage(form, message, JOptionPane.WARNING_MESSAGE);
           return false;
       }

       // Credentials are checked last, so an address, port or path error is reported before a
       // password problem.
       return validateCredentials(form.usernameField, form.passwordField, form.confirmPasswordField);
     } //isActive


    /**
     *  Validate the user input to ensure all fields contain valid content.
     *
     * @param usernameField javax.swing.JTextField, Contains the text of the username from the form
     * @param passwordField javax.swing.JPasswordField, Contains the password string as typed into the password field
     * @param confirmPasswordField javax.swing.JPasswordField, Contains the password string as typed into the confirm password field
     * @return boolean, false if a password is given without a username, or passwords entered do not match.
     */
    static public boolean validateCredentials(JTextField usernameField, JPasswordField passwordField,
            JPasswordField confirmPasswordField)
    {
        String message;

        // if the user does not enter a username, they cannot enter a password
        if (usernameField.getText().length() == 0
                && passwordField.getPassword().length != 0) {
            message = "Username cannot be empty.";
            StandardDialog2.showDialog(null, message, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // make sure passwords entered in the fields match each other.
        if (!new String(passwordField.getPassword()).equals(new String(confirmPasswordField
                .getPassword()))) {
            message = "The passwords do not match.  Please reenter the passwords.";
            StandardDialog2.showDialog(null, message, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Both password fields empty passes, whether or not a username is given.
        return true;
    }

    /**
     * Trims both fields and splits them through parsedInput, then checks address, port and path in
     * that order. It stops at the first failure with a warning and focus on the field at fault; on
     * success, the parts stay in parsedInput for the caller.
     */
    public static boolean validateServerAddress(JTextField serverUrlField, JTextField urlPathField, TypeDetailHolder parsedInput)
    {
        int port = -1;
        String serverAddress, strPort;
        serverAddress = serverUrlField.getText().trim();
        strPort = urlPathField.getText().trim();

        parsedInput.reset();
        parsedInput.parse(serverAddress, strPort);

        String address = parsedInput.type;

		// An address passes if it is a valid IP literal or a name defined in the current device's
		// primary blocks. An empty address fails before the name lookup is tried.
		if (address.length() == 0
				|| (!com.cisco.pdm.pdmdata.IpAddress.isValidAddress(address) && MainFrameController.currentDevice().getPrimaryBlocks().getAddressByName(address) == null)) {
			StandardDialog2.showDialog(null, serverUrlField.getName() + " must be a defined IP Address or hostname.",
							   JOptionPane.WARNING_MESSAGE);
			serverUrlField.requestFocus();
			serverUrlField.selectAll();
			return false;
		}

        // The port is optional. When given, detail "8443" passes, while "0" or "70000" fails the 1
        // to 65535 range and "8a" fails parsing.
        if (parsedInput.detail.length() > 0) {
        	try {
        		port = Integer.parseInt(parsedInput.detail);
        	} catch (NumberFormatException ex) {
        		StandardDialog2.showDialog(null, ValidationMessages.numbersOnly(serverUrlField.getName() + " port"),
    							   JOptionPane.WARNING_MESSAGE);
    			serverUrlField.requestFocus();
    			return false;
        	}
        	if (port < 1 || port > 65535) {
	        	StandardDialog2.showDialog(null, ValidationMessages.rangeMessageInts(serverUrlField.getName() + " port", 1, 65535),
							   JOptionPane.WARNING_MESSAGE);
				serverUrlField.requestFocus();
				return false;
        	}
        }

        // The path part is required even when the address is valid.
        if (parsedInput.name.length() == 0) {
        	StandardDialog2.showDialog(null, urlPathField.getName() + " cannot be empty.",
					   JOptionPane.WARNING_MESSAGE);
			urlPathField.requestFocus();
			urlPathField.selectAll();
			return false;
        }

        return true;
    } //validateServerAddress

    /**
     * {@inheritDoc}
     */
    public boolean isCancelAllowed()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public String getCaption()
    {
        return "properties_ae_auto_update_server";
    }

    /**
     * {@inheritDoc}
     */
    public String getTitle()
    {
       String title = "Auto Update Server";
       if (mode == 0)
       {
           return "Add " + title;
       }
       else
       {
           return "Edit " + title;
       }
    }

    /**
     * {@inheritDoc}
     */
    public Component getComponent2()
    {
        return form;
    }

    /**
     * Rebuilds the interface list, keeps the list for the duplicate check in isActive, then fills
     * the form according to mode.
     */
    public void initialize(int mode, Object value, Object list)
    {
       this.mode = mode;
       loadSourceInterfaces();
       serverList = (ContainerConfig)list;

       if (mode == 2)
       {
           server = (ServerUrl) value;
           if(!form.hasUserFields)
             form.verifySslCheckBox.setSelected(server.isVerifyCertificate());
           else
             form.noVerifySslCheckBox.setSelected(server.isNoVerification());

           form.schemeCombo.setSelectedItem(server.getProtocol());

           String temp = server.getHost();
           int port = server.getPort();
           // A port of -1, or one equal to ServerUrl.getDefaultPort for the protocol, is not
           // shown, so the field holds just the host. Any other port is appended as host:port, the
           // form validateServerAddress splits again.
           if(port != -1 && port != ServerUrl.getDefaultPort(server.getProtocol())){
             temp += ":" + port;
           }
           form.serverUrlField.setText(temp);
           form.urlPathField.setText(server.getPath());
           form.usernameField.setText(server.getUsername());
           form.passwordField.setText(server.getPassword());
           form.confirmPasswordField.setText(server.getPassword());
           form.schemeCombo.setSelectedItem(server.getProtocol());

           // Disables the checkbox for http, matching what itemStateChanged does when the scheme
           // changes.
           if(server.getProtocol().equalsIgnoreCase("http")){
             if(!form.hasUserFields)
               form.verifySslCheckBox.setEnabled(false);
            else
               form.noVerifySslCheckBox.setEnabled(false);
           }

           // A missing or empty source interface is shown as the "-- None --" entry that
           // loadSourceInterfaces puts first.
           String source = "";
           if(server.getSource() != null && server.getSource().length() != 0)
              source = server.getSource();
            else
              source = "-- None --";

           form.interfaceCombo.setSelectedItem(source);
       }
       else if (mode == 0)
       {
    	   // A new server gets the list as its parent config object. The form defaults to https
    	   // and no source interface.
    	   server = new ServerUrl((ConfigObject)list);
           form.schemeCombo.setSelectedItem("https");
           form.interfaceCombo.setSelectedItem("-- None --");
       }
    }

    /**
     * Clears the combo before refilling it with the current device's routed interfaces, so
     * repeated initialize calls do not pile up entries. "-- None --" always ends up at index 0.
     */
    private void loadSourceInterfaces() {
        form.interfaceCombo.removeAllItems();
        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(), form.interfaceCombo);
        form.interfaceCombo.insertItemAt("-- None --", 0);
    }

    /**
     * {@inheritDoc}
     */
    public void reset()
    {
        // Copies the form into server: username and password from their fields, and host, port and
        // path from parsedInput as isActive left it. A port of -1 means none was given.
        String u = form.usernameField.getText().trim();
        String p = new String(form.passwordField.getPassword()).trim();
        
        String serverAddress = parsedInput.name;
        String scheme = (String)form.schemeCombo.getSelectedItem();
        String host =  parsedInput.type;
        int port = parsedInput.detail.length() != 0 ? Integer.parseInt(parsedInput.detail) : -1;
        server.setFullUrl(scheme,u,p,host, port,serverAddress);

        String sourceInterface = (String)form.interfaceCombo.getSelectedItem();
        // The "-- None --" choice is stored as an empty source.
        if (sourceInterface.equals("-- None --")) {
            sourceInterface = "";
        }
        server.setSource(sourceInterface);

        // The verification flag is written only for https, so an http server keeps its earlier
        // setting.
        if(scheme.equalsIgnoreCase("https")){
          if(!form.hasUserFields)
            server.setVerifyCertificate(form.verifySslCheckBox.isSelected());
          else
            server.setNoVerification(form.noVerifySslCheckBox.isSelected());
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getEditedValue()
    {
        return server;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isModified3()
    {
        // False until initialize has set a server.
        return null != server && server.isModified();
    }

     } // end class

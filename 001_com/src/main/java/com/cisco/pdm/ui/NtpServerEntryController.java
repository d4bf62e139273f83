/*
 * Drives an add/edit dialog for one NTP server entry and its optional authentication key, using
 * AuthKeyPanel as the form and NtpAuthentication as the key store. initialize loads the interface
 * and key choices, then either fills the form from the given server or clears it. isActive
 * validates the form and, on success, builds newServer and possibly newKey. getEditedValue,
 * getNewKey, isModified3 and reset read those results, so they depend on a successful isActive
 * first. A mode of 2 means editing; it changes the title, the duplicate check and how reset merges
 * the key.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.NtpAuthKey;
import com.cisco.pdm.pdmdata.config.NtpAuthentication;
import com.cisco.pdm.pdmdata.config.NtpServer;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class NtpServerEntryController implements EditableItem, ItemListener
{
    
    /**
     * originalServer is the entry passed to initialize, null when adding; newServer and newKey are
     * assigned only by a successful isActive.
     */
    private NtpServer originalServer;
    private NtpServer newServer;
    private AuthKeyPanel formPanel = new AuthKeyPanel();
    private NtpAuthKey originalKey = null;
    private NtpAuthKey newKey = null;
    
    private NtpAuthentication ntpConfig;
    /**
     * Stored by initialize; only the value 2 is tested anywhere, and it marks an edit of an
     * existing entry.
     */
    private int mode;
    
    public NtpServerEntryController(NtpAuthentication ntpConfig_) 
    {
        this.ntpConfig = ntpConfig_;
        initListeners();
    }
    
    public void initListeners() {
        // The key-number combo is made editable so a new number can be typed. This controller
        // listens to its item changes to copy an existing key's settings into the form.
        formPanel.keyNumberField.setEditable(true);
        formPanel.keyNumberField.addItemListener(this);
    }
    
    /*
    * EditableItem methods
    */
    //--------------------
    @Override
    public boolean isActive()
    {
        int encryptionType;
        // errorMsg is shared by three validation stages. Each stage returns as soon as it has
        // added text, so every later stage starts with an empty buffer.
        StringBuffer errorMsg = new StringBuffer();
        
        String serverName = formPanel.ipAddressField.getText().trim();
        if(serverName == null || 
           serverName.length() == 0) { 
            errorMsg.append("IP Address can't be empty.\n");
        }
        else if (!IpAddress.isValidAddress(serverName)) {
            errorMsg.append("Invalid IP Address.\n");
        }
        else if ((mode != 2 || 
        		 !originalServer.getIpAddress().equals(serverName)) && 
        		ntpConfig.hasKey(serverName, null, 
                    (String)formPanel.interfaceBox.getSelectedItem(), 
                formPanel.trustedBox.isSelected()))
        {
                errorMsg.append("NTP Server "+ serverName.toString() 
                	+ " already exists.\n");
        }
        
        if(errorMsg.toString().length() > 0) {
            MessageDialogs.showErrorAndFocus(formPanel,
                    formPanel.ipAddressField, errorMsg.toString());
    		return false;
        }
              
        // "-- None --" is the placeholder that loadInterfaces inserts at index 0; choosing it
        // gives the new server a null interface name.
        String interfaceValue = (String)formPanel.interfaceBox.
        	getSelectedItem();
        if(interfaceValue.equals("-- None --")) {
            interfaceValue = null;
        }

        String keyNumber = formPanel.keyNumberField.getText().trim();
        // The key number is optional: the placeholder or an empty entry becomes null. A given
        // number must pass NtpAuthKey.isValidNumber. With no number, a checked Trusted box or a
        // non-blank key value is reported as an error, since the key would have no number to be
        // stored under.
        if(keyNumber.equals("-- None --") || keyNumber.length() == 0) {
            keyNumber = null;
        }
        if(keyNumber != null) {
            if(!NtpAuthKey.isValidNumber(keyNumber)) {
                errorMsg.append("Key Number must be between " + 
                        NtpAuthKey.MIN_KEY_NUMBER + " and " +
                        NtpAuthKey.MAX_KEY_NUMBER +".");
            }
        } 
        else if((formPanel.trustedBox.isSelected() || 
            (new String(formPanel.keyValueField.getPassword())).
                trim().length() > 0)  && keyNumber == null){
                errorMsg.append("Please provide a Key Number.\n");
        }
        
		if(errorMsg.toString().length() > 0) {
	        MessageDialogs.showErrorAndFocus(formPanel,
	                formPanel.keyNumberField, errorMsg.toString());
			return false;
		}

        // Both values are trimmed before comparison, so leading or trailing spaces in either field
        // are ignored; spaces inside the value are rejected below.
        String keyValue   = (new String(formPanel.keyValueField.
            getPassword())).trim();
        String confirmKey = (new String(formPanel.keyValueConfirmField.
            getPassword())).trim(); 
        encryptionType = formPanel.
                keyValueConfirmField.getEncryptionType();
        
        if ( (!keysMatch(keyValue, confirmKey)))
        {
            errorMsg.append("Retyped key value is different from  " +
                    "Key Value.\n");           
        }
        else if(keyValue.indexOf(' ')>= 0)
        {
            errorMsg.append("Key value can't have space characters.\n ");
        }
        else if(keyValue.length() > 32)
        {
            errorMsg.append("Key value can't have more than 32 characters.\n ");
        }

		if(errorMsg.toString().length() > 0) {
	        MessageDialogs.showErrorAndFocus(formPanel,
	                formPanel.keyValueField, errorMsg.toString());
			return false;
		}

        // The server is given only the key number. The key's value, encryption type and trust flag
        // go into a separate NtpAuthKey.
        newServer = new NtpServer(
                serverName, 
                keyNumber,
                interfaceValue,
                formPanel.preferredBox.isSelected());
                
        // newKey is assigned only when a key number was given; otherwise the field keeps whatever
        // it already held.
        if(keyNumber != null && keyNumber.length() > 0)
        {
            newKey = new NtpAuthKey(keyNumber.toString(),
	                                 keyValue, 
	                                 encryptionType, 
	                                 formPanel.trustedBox.isSelected());
        }

        return true;
    }
    
    /**
     * Checks that both keys are the same
     */

    static private boolean keysMatch(String key, String confirmKey)
    {
     // Two nulls count as equal and one null as a mismatch, so equals is reached only when both
     // strings are non-null.
     if ((key == null) && (confirmKey == null))
     {
        return true;
     }
     else if ((key != null) && (confirmKey == null))
     {
        return false;
     }
     else if ((key == null) && (confirmKey != null))
     {
         return false;
     }
     else if (key.equals(confirmKey))
     {
        return true;
     }
     return false;
   }

    /**
     * Loads the form with the given server entry
     */
    @Override
    public void initialize(int mode_, Object aItem,
            Object anExtraValue)
    {
        // Both combos are reloaded on every call, so the choices reflect ntpConfig and the current
        // device at the time the dialog opens.
        mode = mode_;
        originalServer = (NtpServer)aItem;

        // load the interface data
        loadInterfaces();
        loadKeys();
        
        // A null item means a new entry. The form is cleared, and index 0, which loadInterfaces
        // fills with the "-- None --" placeholder, is selected.
        if(originalServer == null) 
        {
        	formPanel.ipAddressField.setText("");
        	if (formPanel.interfaceBox.getItemCount() > 0) {
        		formPanel.interfaceBox.setSelectedIndex(0);
        	}
            formPanel.preferredBox.setSelected(false);
            formPanel.trustedBox.setSelected(false);
            formPanel.keyValueField.setText("");
            formPanel.keyValueConfirmField.setText("");
            formPanel.keyNumberField.setText("-- None --");			
		}
        else
        {
            // The existing key is looked up by the server's key id. If none is found, the form
            // shows an untrusted, empty key with encryption type 0 and the placeholder number.
            originalKey  = (NtpAuthKey)ntpConfig.getKey(originalServer.getKeyId());
            formPanel.ipAddressField.setText(originalServer.getIpAddress());
            String interfaceName = originalServer.getInterfaceName();
            if(interfaceName == null || interfaceName.length() == 0) 
            {
            	interfaceName = "-- None --";            	
            }
        	formPanel.interfaceBox.setSelectedItem(interfaceName);
            formPanel.preferredBox.setSelected(originalServer.isPreferred());
            formPanel.trustedBox.setSelected(originalKey == null ?
                    false : originalKey.isTrusted());
            int encryptionType = originalKey == null ? 
            	0 :
            	originalKey.getEncryptionType();
            formPanel.keyValueField.setText(
		            originalKey == null ? "" : originalKey.getValue());
            formPanel.keyValueField.setEncryptionType(encryptionType);
            formPanel.keyValueConfirmField.setText(         
        		originalKey == null ? "" : originalKey.getValue());
            formPanel.keyValueConfirmField.setEncryptionType(encryptionType);
            formPanel.keyNumberField.setText(
            		originalKey == null ? "-- None --" :  
            			originalKey.getNumber());
        }
    }

    private void loadInterfaces()
    {
    	// In context mode with the system view shown, the choices are the saved page names;
    	// otherwise they are the routed interfaces of the current device. In both cases the
    	// placeholder is inserted at index 0 afterwards.
    	formPanel.interfaceBox.removeAllItems();
		if (MainFrameController.isContextMode()
			&& MainFrameController.getInstance2().isSystemView())
		{
		   Enumeration e = MainFrameController.getInstance2().getSavedPages();
		
		   while (e.hasMoreElements())
		   {
			  formPanel.interfaceBox.addItem((String) e.nextElement());
		   }
		}
		else
		{
		   AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(),
			 formPanel.interfaceBox);
		}

        formPanel.interfaceBox.insertItemAt("-- None --",0);   
    }
    
    private void loadKeys()
    {
        formPanel.keyNumberField.removeAllItems();
        // Each auth key in ntpConfig contributes its number once. containsKey drops numbers
        // already added, so two keys with the same number give a single entry.
        Enumeration e = ntpConfig.getAuthKeys().getValueEnumeration();
        while(e.hasMoreElements()) {
            NtpAuthKey key = (NtpAuthKey)e.nextElement();
            if(!containsKey(key.getNumber())) {
                formPanel.keyNumberField.addEntry(key.getNumber());
            }
        }
    }
      
    /**
     * Linear scan of the combo's current items, comparing each one as a String with the given
     * number.
     */
    private boolean containsKey(String keyNumber_) {
        for(int i=0; i<formPanel.keyNumberField.getItemCount(); i++) {
            if(((String)formPanel.keyNumberField.getItemAt(i)).
                equals(keyNumber_)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Called when a key number is chosen. A null key, meaning an unknown number, leaves the form
     * unchanged. A known key sets Trusted and, when it has a value, both key value fields. Any
     * exception is printed and not rethrown.
     */
    private void applyKey(NtpAuthKey key)
    {
        try 
        {
            if(key == null) {
                return;
            }
            formPanel.trustedBox.setSelected(key.isTrusted());
	        if(key.getValue() != null) {
			    formPanel.keyValueField.setText(key.getValue());
			    formPanel.keyValueConfirmField.setText(key.getValue());
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Key number listener
     * Fills in the settings of the selected key
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
         // The combo's text is looked up as a key number in ntpConfig, so selecting or typing the
         // number of a stored key fills in its settings.
         String keyNumber = formPanel.keyNumberField.getText();
         if(keyNumber != null) {
             applyKey((NtpAuthKey)ntpConfig.getKey(keyNumber));
         }
    }
        
    @Override
    public Object getEditedValue()
    {
        return newServer;
    }
    
    /*  
     * Returns the new Key
     * @return
     *     - new key 
     *     - null if no key number was entered  
     */   
    public NtpAuthKey getNewKey()
    {
        return newKey;
    }
    
    @Override
    public boolean isModified3()
    {
        // A new entry, or a server that differs from the original, counts as a change. Otherwise
        // the keys are compared, and a missing original key counts as a change only if a new key
        // exists.
        if(originalServer == null || 
                !originalServer.equals(newServer)) {
            return true;
        }
        else if(originalKey == null ? newKey != null : 
                !originalKey.equals(newKey)) {
            return true;
        }
        return false;
    }
    
    
    @Override
    public boolean isCancelAllowed()
    {
        // Clearing originalServer means a later isModified3 call takes its first branch and
        // reports a change.
        originalServer = null;
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_ntp_server_entry";
    }
    
    /*
     * Support Methods
     */
     //---------------
    @Override
    public String getTitle()
    {
        return mode == 2 ?
                "Edit NTP Server Configuration" :
                "Add NTP Server Configuration";
    }
    
    @Override
    public Component getComponent2()
    {
        return formPanel;
    }
    
    @Override
    public void reset()
    {
        // When editing and the new key's number differs from the original server's key id, the key
        // object tied to the original server is removed before the new key is merged. Any other
        // non-null new key is simply merged, and with no new key nothing changes.
        if(mode == 2 && 
        		newKey != null && 
        		!newKey.getNumber().equals(originalServer.getKeyId())) {
            ntpConfig.removeKeyObject(originalServer);
            ntpConfig.mergeKey(newKey);
        }
        else if(newKey != null) {
            ntpConfig.mergeKey(newKey);
        }
    }    
}

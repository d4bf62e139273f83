package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.config.SshKnownHost;
import com.cisco.idscommon.data.config.SshKnownHosts;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

/**
 * Controls the add/edit dialog for one known host key. It checks the panel fields, builds the
 * resulting SshKnownHost and fills the fields from the sensor when the retrieve button is pressed.
 * load must run before pdmValidate, because validation uses keyList and keyList is null after
 * construction and after reset.
 */
public class KnownHostKeyEditor implements Validatable, ActionListener {
    private SshKnownHost editedKey;
    /**
     * Set by pdmValidate once the format checks pass, even if the duplicate check then fails. load
     * and reset clear it.
     */
    private SshKnownHost newKey;    // contains the values entered by the user

    private SshKnownHosts keyList;    // contains the list for duplicate checking

    private RSAKeyRetrievePanel panel; // contains the dialog's UI which will be validated

    public static final String ipAddressInvalidMessage =
        "IP Address is not valid.";
    public static final String duplicateKeyMessage =
        "The values for this known host key already exist.";
    public static final String retrieveFailedMessage = 
        "The host key could not be retrieved successfully.  Please check that the IP address specified is correct.";
    public static final String retrieveSuccessMessage = 
    	"The new host key was retrieved successfully.";

    /**
     * Constructor
     * 
     * @param panel The dialog panel which contains the fields.
     */
    public KnownHostKeyEditor(RSAKeyRetrievePanel panel) {
        this.panel = panel;
        // This editor stays the retrieve button's listener for as long as the panel exists.
        // Building a second editor on the same panel would register a second listener.
        panel.retrieveButton.addActionListener(this);
    }

    /**
     * Part of PDMValidatable.
     * 
     * @return true The contents of this dialog parse correctly.
     * @return false There was an error on this dialog's interface.
     */
    public boolean pdmValidate() {
        String address = panel.ipField.getTrimmedText();
        int keyLength = panel.modulusLengthField.getIntValue();
        int exponent = panel.exponentField.getIntValue();
        String modulus = panel.modulusArea.getText();
        
        // Validate the ip address.
        if (!validateIpAddress(address)) return false;
        
        // Validate the key length.
        String error;
        // getIntValue gives -1 when the field holds no usable number. The validator then gets an
        // empty string rather than "-1".
        if (keyLength == -1) {
            error = keyList.validateModulusLength("");
        } else {
            error = keyList.validateModulusLength(Integer.toString(keyLength));
        }
        if (error != null) {
            // The field label is put in front of the validator's text, so the message reads as
            // "Modulus Length " plus the error.
            MessageDialog.displayMessage(
                this, "Modulus Length " + error, 2);
            panel.modulusLengthField.selectAll();
            panel.modulusLengthField.requestFocus();
            return false;
        }

        // Validate the exponent.
        if (exponent == -1) {
            // Same -1 rule as the modulus length: an empty string is validated instead of "-1".
            error = keyList.validatePublicExponent("");
        } else {
            error = keyList.validatePublicExponent(Integer.toString(exponent));
        }
        if (error != null) {
            MessageDialog.displayMessage(
                this, "Public Exponent " + error, 2);
            panel.exponentField.selectAll();
            panel.exponentField.requestFocus();
            return false;
        }

        // Validate the modulus.
        error = keyList.validatePublicModulus(modulus);
        if (error != null) {
            MessageDialog.displayMessage(
                this, "Public Modulus " + error, 2);
            panel.modulusArea.selectAll();
            panel.modulusArea.requestFocus();
            return false;
        }

        // Check for duplicates if this is an add (editedKey is null) or an edit that changes the key.
        newKey = new SshKnownHost(new DMCommonIPAddressType(address),
            keyLength, exponent, modulus);
        // An edit that keeps its key is not checked, because the entry being replaced is still in keyList.
        if ((editedKey == null || !editedKey.getObjectKey().equals(newKey.getObjectKey()))
                && keyList.containsKey(newKey.getObjectKey())) {
            MessageDialog.displayMessage(
                panel, duplicateKeyMessage, 2);
            panel.ipField.selectAll();
            panel.ipField.requestFocus();
            return false;
        }
        
        return true;
    }

    /**
     * Part of PDMValidatable.
     * 
     * Reset any variables.
     */
    public boolean pdmCancel() {
        // Drops the list reference and any half-built key so the next load starts clean.
        reset();
        return true;
    }

    public void reset() {
        editedKey = null;
        newKey = null;
        keyList = null;
    }
    
    public String pdmGetHelpURL() {
        return null;
    }
    
    /**
     * Store the entry being edited and populate the UI.
     * @param key the known host entry
     * @param keys the list of known host entries
     */
    public void load(SshKnownHost key, SshKnownHosts keys){
        // A null key means an add, so every field is cleared instead of filled.
        if (key != null){
            panel.ipField.setText(key.getHostAddress().toString());
            panel.modulusLengthField.setText(new Integer(key.getKeyLength()).toString());
            panel.exponentField.setText(new Integer(key.getExponent()).toString());
            panel.modulusArea.setText(key.getModulus());
        }else{
            panel.ipField.setText(null);
            panel.modulusLengthField.setText(null);
            panel.exponentField.setText(null);
            panel.modulusArea.setText(null);
        }
        // When key is null, editedKey is null, and that is what pdmValidate and isModified treat
        // as an add.
        editedKey = key;
        keyList = keys;
        newKey = null;
        panel.ipField.requestFocus();
    }     

    /**
     * @return whether the key being edited has changed.
     */
    public boolean isModified() {
        // If editedKey is null, this is an add.
        return (editedKey == null || !editedKey.equals(newKey));
    }
    
    /**
     * @return the new key entry
     */
    public SshKnownHost getNewKey(){
        return newKey;   
    } 

    /**
     * Handle requests to retrieve host key.
     */
    public void actionPerformed(ActionEvent e) {
        String ipAddress = panel.ipField.getTrimmedText();
        retrieveHostKey(ipAddress);
    }
    
    /**
     * Validate the specified IP address and display an error message if it's invalid.
     * @param address to be validated
     * @return true if the address is valid
     */
    private boolean validateIpAddress(String address){
        if (address.equals("0.0.0.0") || !DMCommonIPAddressType.isValidAddress(address)) {
            MessageDialog.displayMessage(
                this, ipAddressInvalidMessage, 2);
            panel.ipField.selectAll();
            panel.ipField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Retrieve the host key for the specified IP address and display the key in
     * the dialog.
     * 
     * @param ipAddress
     */
    private void retrieveHostKey(String ipAddress){
        // Validate the IP address format.
        if (!validateIpAddress(ipAddress)) return;
        
        // Retrieve the Known Host key.
        Properties props = null;
        // If the fetch throws, props stays null, so the fields below are left unchanged after the
        // failure message.
        try {
            props = IDSHost.getSensorCTLib().fetchHostKeyProperties(ipAddress, true);
        }catch (Exception ex) {
            // The exception text goes on a second line under the fixed failure message.
            MessageDialog.displayMessage(
                this, retrieveFailedMessage + "\n" + ex.getMessage(),
                    2);
            panel.ipField.selectAll();
            panel.ipField.requestFocus();
        }
        
        // Only the key fields are overwritten. The address stays as typed and is selected for the
        // next entry.
        if (props != null){
            String keyLength = props.getProperty(SensorCtLib.KEY_MODULUS_LENGTH);
            String modulus = props.getProperty(SensorCtLib.KEY_MODULUS);
            String exponent = props.getProperty(SensorCtLib.KEY_EXPONENT);

            // Populate the dialog panel with the latest version of the key.
            panel.modulusLengthField.setText(keyLength);
            panel.exponentField.setText(exponent);
            panel.modulusArea.setText(modulus);
            panel.ipField.selectAll();
            panel.ipField.requestFocus();

            // Notify the user of the retrieve success.
            MessageDialog.displayMessage(this, retrieveSuccessMessage,
            		0);
        }
    }
}

package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;

import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

/**
 * 
 * Field to handle server addresses setting in heirarchy policy. This field
 * will display lists of server names or addresses with an optional port for each server.
 * The port number, if any, must be separated by a colon and must be in the range of 1 to 65535.
 */
public class ServerAddressField extends TextFieldPanel {
    /**
     * Create an instance that uses the specified textField
     * together with the given checkBox.
     *
     * @param inheritBox The checkbox that controls inheritance
     * for this widget
     * 
     * @param textField The field that display the server addresses.
     * 
     * @param context The ManagerApplet defining the current
     * group policy
     */
    public ServerAddressField(JCheckBox inheritBox,
        JTextComponent textField, ManagerApplet context) {

        super(inheritBox, textField, context);
    }

    /**
     * Get the setting data to be used in updating the text field.
     * 
     * @param settings the settings object containing the data to be
     *  displayed in the text field.
     */
    protected Setting selectState(Object settings) {
        // Reads the browser proxy exception list from the client attributes; obj must be a
        // GroupPolicy.
        return ((GroupPolicy)settings).getRequiredAttributes().getClientAttributes()
            .getMsieProxyExceptList();
    }

    /**
     * Load the settings data into the widget components.
     */
    protected void loadState(Setting state) {
        super.loadState(state);
    
        // When the base load leaves the field disabled, its text is left as set there.
        if(!textField.isEnabled()) {
            return;
        }
    
        String text = ((Setting.StringSetting)state).getString();

        if(text != null) {
            // Stored entries separated by spaces or semicolons are shown one per line: "a;b c"
            // becomes three lines.
            textField.setText(text.replaceAll("[ ;]", "\n"));
        }
    }

    /**
     * Validate the contents of the text field.
     *
     * @param state The settings object being edited
     * 
     * @return true if the field contains valid data, false otherwise
     */
    protected boolean validateState(Setting state) {
        // A disabled field is not validated at all.
        if(!textField.isEnabled()) {
            return true;
        }

        if(!super.validateState(state)) {
            return false;
        }

        String errorMessage = null;
        Set<String> list = splitValues(textField.getText().trim());

        LBL_LOOP:
        for (String entry : list) {
            String server = entry;
            // Only the last colon separates the port: "host:443" splits into server "host" and
            // port "443".
            int pos = entry.lastIndexOf(":");
            
            if (pos != -1) {
                server = entry.substring(0, pos);
                String portString = entry.substring(pos + 1);
                int port;
                try {
                    // A non-numeric port goes to the catch. Ports 0 and 70000 are out of range; 1
                    // and 65535 are accepted.
                    port = Integer.parseInt(portString);
                    if (port < 1 || port > 65535) {
                        errorMessage = "The port value " + portString +
                            " is not within the port value range of [" +
                            1 + "," + 65535 + "]." + " Enter a valid value for port.";
                        break LBL_LOOP;
                    }
                    
                } catch (Exception ex) {
                    errorMessage = "The port value " + portString +
                        " is not a numeric value." + " Enter a numeric value for port.";
                    break LBL_LOOP;
                }
            }
            
            if (!isValidServer(server)) {
                errorMessage = textField.getName() + " has invalid IP address/server name with an optional port number after a colon.";
                // Like the labelled breaks, this stops at the first bad entry so only one message
                // is shown.
                break;
            }
        }
        
        if (errorMessage != null) {
            textField.requestFocus();
            showMessage(errorMessage);
            return false;
        }
        
        return true;
    }
    
    private static boolean isValidServer(String server) {
        // Any entry containing '*' is accepted without the domain or address checks.
        if (server.indexOf('*') != -1) {
            return true;
        }
        
        if (SystemSettings.isValidDomainName(server)) {
            return true;
        }
        
        if (IpAddress.isValidAddress(server)) {
            return true;
        }

        return false;
    }

    /**
     * Replace spaces with semicolon.
     * 
     * @param text to be normalized before populating text field.
     */
    @Override
    public String normalizeText(String text) {
        // Turns spaces into semicolons for storage, the reverse of loadState's display: "a b"
        // becomes "a;b".
        return super.normalizeText(text).replaceAll(" ", ";");
    }
}

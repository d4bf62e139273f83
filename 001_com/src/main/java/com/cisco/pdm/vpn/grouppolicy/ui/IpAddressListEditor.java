/*
 * Edits a string setting that holds up to two addresses in one text field. Loading turns the
 * stored space-separated list into comma-separated text. Validation splits the typed text and
 * rejects more than two entries, or any entry that is neither a literal IPv4 address nor a named
 * non-IPv6 object, and highlights the bad entry. Saving turns commas and semicolons into spaces
 * and resolves names through normalizeAddresses. Each of these steps stops early when the value is
 * inherited.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Iterator;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Validator specific to TextFieldPanel instance used with addresses.
 */
public abstract class IpAddressListEditor extends TextFieldPanel {

    public IpAddressListEditor(
            JCheckBox box,
            JTextField textField,
            ManagerApplet context) {
        
        super(box, textField, context);
        textField.setToolTipText("Up to 2 IPv4 entries, delimited by space, comma, or semicolon.");
    }
    
    /**
     * @see TextFieldPanel#loadState(Setting)
     */
    @Override
    protected void loadState(Setting setting) {
        super.loadState(setting);
        if (setting.isInherited()) return;
        String value = ((Setting.StringSetting)setting).getString();
        value = value.replaceAll(" +", ", ");
        textField.setText(value);
    }
    
    /**
     * @see TextFieldPanel#saveState(Setting)
     */
    @Override
    protected void saveState(Setting newState) {
        super.saveState(newState);
        // Only an explicit value gets a new string; when the inherit box is ticked, whatever
        // super.saveState stored is left as it is.
        if (inheritBox.isSelected()) return;
        
        String value = textField.getText().trim();
        value = value.replaceAll("[,;]", " ");
        value = normalizeAddresses(value);
        
        ((Setting.StringSetting)newState).setString(value);
    }
    
    /**
     * @see TextFieldPanel#validateState(Setting)
     */
    @Override
    protected boolean validateState(Setting setting) {
        if (inheritBox.isSelected()) {
            return true;
        }
        
        String value = textField.getText().trim();
        // The entries are held in a Set, so a repeated entry counts only once toward the limit of
        // two.
        Set servers = splitValues(value);

        try {
            if (servers.size() > 2) {
                // Both failures throw so that they share the single message, focus and return path
                // in the catch block.
                throw new Exception(
                        textField.getName() + " cannot have more than two entries.");
            }
            
            String message = textField.getName() +
                    " has invalid IP address.";
            for (Iterator iter = servers.iterator(); iter.hasNext();) {
                String str = (String)iter.next();
                if (!isValidEntry(str)) {
                    // indexOf finds the first occurrence of the entry in the untrimmed field text,
                    // so the offsets passed to select match what the user sees.
                    int begin = textField.getText().indexOf(str);
                    textField.select(begin, begin + str.length());
                    throw new Exception(message);
                }
            }
        } catch (Exception e) {
            // Every validation failure ends here: the message is shown, focus returns to the field
            // and false is reported.
            showMessage(e.getMessage());
            textField.requestFocus();
            return false;
        }
        
        return true;
    }

    /**
     * Accepts an IPv4 address or a named address that is not IPv6.
     */
    public static boolean isValidEntry(String str) {
        // Any token that is not a literal IPv4 address is looked up by name among the current
        // device's primary blocks. It fails when no object has that name, or when the object's
        // host is IPv6.
        if (!IpAddress.isValidIpv4(str)) { 
            com.cisco.pdm.pdmdata.acl.NetworkObject2 address =
                MainFrameController.currentDevice().getPrimaryBlocks().findByName(str);
            if (null == address) return false;
            if (address.getHost().isIpv6()) return false;
        }
        return true;
    }

    public static String normalizeAddresses(String source) {
        // Null or empty input yields "". Otherwise each space-separated token is kept as typed
        // when it is a valid address, or replaced by the string form of the named object, and the
        // tokens are rejoined with single spaces.
        if (source == null || source.length() == 0) return "";
        
        String value = "";
        String [] strs = source.split(" +");
        for (int i = 0; i < strs.length; i++) {
            if (IpAddress.isValidAddress(strs[i])) {
                value += strs[i] + " ";
            } else {
                com.cisco.pdm.pdmdata.acl.NetworkObject2 address =
                    MainFrameController.currentDevice().getPrimaryBlocks().findByName(strs[i]);
                value += address.toString() + " ";
            }
        }
        return value.trim();
    }
}

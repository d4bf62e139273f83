/*
 * Edits and checks a group policy's DNS server setting as a text field of address entries.
 * selectState picks the setting out of a GroupPolicy, and validateState decides whether the typed
 * text is accepted. An empty field first prompts the user. Devices with the unified address
 * feature then require each entry to be a literal IP address or a network object name from the
 * current device's NAT policy. Other devices use the base class rule.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Validates a list of IPv4/IPv6 addresses or named network objects.
 */
public class AddressListField extends TextFieldPanel {
    public AddressListField(JCheckBox check, JTextField field, ManagerApplet app) {
        super(check, field, app);

        // The entry-limit tooltip is installed only under the same device feature test that
        // validateState uses to pick its rules.
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
            TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
            field.setToolTipText("Up to 2 IPv4 entries and 2 IPv6 entries , delimited by space, comma, or semicolon.");
        
    }

    @Override
    protected Setting selectState(Object obj) {
        // Binds to the DNS server inside the policy's required DNS attributes; obj must be a
        // GroupPolicy.
        return ((GroupPolicy) obj).getRequiredAttributes().getDnsAttributes().getDnsServer();
    }

    @Override
    protected boolean validateState(Setting setting) {
        // A selected check box accepts the setting at once, so nothing in the field is checked.
        if (checkBox.isSelected())
            return true;

        // If the field is empty,  confirm before proceeding.
        if (textField.isEnabled() && textField.getText().trim().length() == 0) {
            String message = textField.getName() +
                " is required for the remote users to navigate networks using FQDN.\n" +
                "Do you want to set it up?";

            // Answering Yes returns false with focus in the field so the user can fill it in. Any
            // other answer lets the empty text continue to the checks below.
            int answer = FrameDialog.showOptionDialog(textField, "Warning", message, 1, "Yes",
                "No", null, null, null);

            if (answer == FrameDialog.RESULT_OK) {
                textField.requestFocus();
                return false;
            }
        }
        if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
            return super.validateState(setting);
        try {
            String message;
            // Entries are held in a Set, so a repeated string counts once toward the limit of
            // four.
            Set<String> entrySet = splitValues(textField.getText().trim());

            if (entrySet.size() > 4) {
                message = textField.getName() +
                    " cannot have more than four entries." +" " +
                    "Two for IPv4, two for IPv6.";
                throw new Exception(message);
            }

            message = textField.getName() +
                    " has invalid IP address.";
            for (String entry : entrySet) {
                if (!isValidEntry(entry)) {
                    // Highlights the first place the bad entry's text occurs in the field before
                    // the error is shown.
                    int index = textField.getText().indexOf(entry);
                    textField.select(index, index + entry.length());
                    throw new Exception(message);
                }
            }

            return true;
        } catch (Exception ex) {
            // Each failure above arrives here as an Exception carrying its message, which is shown
            // before the field is refocused and the value rejected.
            showMessage(ex.getMessage());
            textField.requestFocus();
            return false;
        }

    }

    /** A literal IPv4 or IPv6 address; empty text (no address entered) passes, as TextFieldPanel passes an empty field. */
    public static boolean isValidIpAddress(String address) {
        return address.length() == 0 || IpAddress.isValidAddress(address);
    }

    /**
     * True for a literal IPv4 or IPv6 address, or for a name the current device's NAT policy
     * resolves to a network object. Unlike isValidIpAddress, empty text gets no special case.
     */
    public static boolean isValidEntry(String address) {
        return IpAddress.isValidAddress(address) ||
                MainFrameController.currentDevice().getNatPolicy().findNetworkObjectByName(address) != null;
    }
}

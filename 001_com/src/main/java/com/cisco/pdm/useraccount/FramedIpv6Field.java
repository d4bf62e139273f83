/*
 * Connects the dedicated IPv6 text field of a user account's VPN policy to the account's framed
 * IPv6 attribute and checks what the user typed. applyValue copies the attribute into the field.
 * revertValue copies the field text back into the account. isValid accepts an empty field or an
 * "address/prefix" pair with a prefix from 0 to 128. On the first failure it shows an error dialog
 * focused on the field and returns false.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FocusOverlay;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FramedIpv6Field implements BindingItem {
    private JTextField framedIpField;

    /**
     * Each binding keeps one overlay, and activate points it at the field and the label found for
     * it.
     */
    private FocusOverlay labelDecorator = new FocusOverlay();

    FramedIpv6Field(JTextField framedIpField) {
        this.framedIpField = framedIpField;
    }

    @Override
    public String[] getKeywords() {
        return new String[] {
            "vpn-framed-ipv6-address", "Dedicated IP Address", "IP Address",
            "IPv6"
        };
    }

    @Override
    public void activate() {
        JLabel framedIpLabel = AbstractComponentRowEditor.findLabelFor(framedIpField);

        labelDecorator.attachToTargets(framedIpField,
            new JComponent[] { framedIpLabel });
    }

    @Override
    public void applyValue(Object accountObject) {
        // The cast throws ClassCastException unless the object is a LocalUser.
        LocalUser account = (LocalUser) accountObject;
        LocalUser.Attributes2 attr = account.getAttributes();
        framedIpField.setText(attr.getFramedIpv6Address());
    }

    /**
     * Writes the untrimmed field text into the account's framed IPv6 attribute, which is the
     * opposite direction from applyValue.
     */
    @Override
    public void revertValue(Object accountObject) {
        ((LocalUser) accountObject).getAttributes().setFramedIpv6Address(framedIpField.getText());
    }

    /**
     * The argument is not read, and only the field's text decides the result.
     */
    @Override
    public boolean isValid(Object groupPolicyObject) {
        try {
            // The text is trimmed, so a blank or whitespace-only field skips every check and
            // counts as valid.
            String input = framedIpField.getText().trim();

            if (input.length() != 0) {
                // "2001:db8::1/64" splits into two parts and passes this check. "2001:db8::1"
                // gives one part and "a/b/c" gives three, and both are rejected. "2001:db8::1/"
                // also gives one part, because split drops the trailing empty string.
                String[] ip = input.split("/");

                if (ip.length != 2) {
                    String s = framedIpField.getName() +
                        "'s value must be in the format of <ipv6 address>/<prefix length>.";
                    throw new InvalidInputException(s, framedIpField);
                }

                if (!IPv6Utils.isIPv6Address(ip[0])) {
                    String s = framedIpField.getName() +
                        " has invalid IPv6 address.";
                    throw new InvalidInputException(s, framedIpField);
                }

                // "abc" fails to parse, while "-1" and "129" parse but are rethrown as
                // NumberFormatException, so all three get the same range message.
                try {
                    int prefix = Integer.parseInt(ip[1]);

                    if ((prefix < 0) || (prefix > 128)) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException e) {
                    String s = framedIpField.getName() +
                        ", the value of the prefix must be an integer between 0 and 128.";
                    throw new InvalidInputException(s, framedIpField);
                }
            }

            return true;
        } catch (InvalidInputException e) {
            // The dialog is parented on the field's container and moves focus to the field that
            // failed.
            MessageDialogs.showErrorAndFocus(e.component.getParent(),
                e.component, e.getMessage());

            return false;
        }
    }

    @Override
    public ManagerApplet getContext() {
        // Returns no ManagerApplet, so callers get null.
        return null;
    }

    /**
     * Checked exception used only inside isValid to leave the checks early and carry the component
     * to focus.
     */
    private static class InvalidInputException extends Exception {
        JComponent component;

        InvalidInputException(String message, JComponent component) {
            super(message);
            this.component = component;
        }
    }
}

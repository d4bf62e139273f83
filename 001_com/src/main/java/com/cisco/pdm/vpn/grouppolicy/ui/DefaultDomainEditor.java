/*
 * Binds an inherit box and a text field to the default-domain DNS setting of a group policy, and
 * checks the typed name before it is accepted.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class DefaultDomainEditor extends TextFieldPanel
{
    public DefaultDomainEditor (JCheckBox inheritBox, JTextField textEdit, ManagerApplet parent)
    {
        super(inheritBox, textEdit, parent);
    }

    @Override
    protected Setting selectState (Object obj)
    {
        return ((GroupPolicy) obj).getRequiredAttributes().getDnsAttributes().getDefaultDomain();
    }

    /**
     * The checks run in order: the base validation, then an inherited setting passes without
     * reading the field, then the trimmed text is tested.
     */
    @Override
    protected boolean validateState (Setting gpstate)
    {
        if (!super.validateState(gpstate)) {
            return false;
        }

        if (inheritBox.isSelected()) {
            return true;
        }

        String domainName = textField.getText().trim();
        String errMsg = null;
        if (!SystemSettings.isValidDomainName(domainName)) {
            // Length only chooses the message once the name has failed the check: a 260-character
            // name gives n = 5 and the over-limit message, while a name of 255 characters or fewer
            // gets the character-rules message.
            int n = domainName.length() - 255;
            if (n > 0) {
                errMsg = "Default Domain name cannot contain more than 255 characters."
                         + "Your input exceeds the limit by " + n + " characters." ;
            } else {
                errMsg = "The Domain Name is not valid." +
                         "\nThe Domain Name can contain only letters, digits, and the characters '.' or '-'." +
                         "  It can consist of multiple sections, each separated by a '.'." +
                         "  Each section must start and end with a letter or digit.";
            }
        }

        if (errMsg != null) {
            // Focus and selection go to the field before the message appears, so the user can
            // retype at once.
            textField.requestFocus();
            textField.selectAll();

            showMessage(errMsg);
            return false;
        }

        return true;
    }
}

/*
 * Edits the default user, default group and mode of a ScansafeRule through a DefaultUserGroupPanel
 * form. setData casts the policy map to ScansafeRule, keeps it, and copies its values into the
 * text fields and radio buttons. reset validates the fields and, only when they pass, writes the
 * trimmed text and the selected mode back into that same rule. Mode is held as 0, 1 or 2 for the
 * none, HTTPS and HTTP buttons, and both directions use that mapping. setData must run before
 * reset, because reset writes into the kept rule.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.scansafe.ScansafeRule;
import com.cisco.pdm.pdmdata.scansafe.ScansafeUserMatch;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

import java.util.regex.Matcher;

import javax.swing.JComponent;

public class DefaultUserGroupPanel2  implements EditorPage
{
    /**
     * Created once per editor; getComponent and getPanel both return this same instance.
     */
    private DefaultUserGroupPanel panel = new DefaultUserGroupPanel();
    private static final String TITLE = "Parameters";

    /**
     * Null until setData runs; reset writes into this object rather than a copy.
     */
    private ScansafeRule settings;

    public DefaultUserGroupPanel2() {
        panel.setName(TITLE);
    }


    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public boolean hasChanges() {
        // Reports changes whenever both fields are valid, so this call may pop an error dialog,
        // and it returns false only on invalid input.
        return validateInput();
    }

    public JComponent getPanel() {
        return panel;
    }

    @Override
    public void reset() {
        // On invalid input the rule is left as it was; validateInput has already shown the error.
        if(validateInput()) {
            settings.setUser(panel.defaultUserField.getText().trim());
            settings.setGroup(panel.defaultGroupField.getText().trim());

            // Stays 0 when neither HTTPS nor HTTP is selected, which matches the none button in
            // setData.
            int mode = 0;
            if(panel.httpsButton.isSelected())
                mode = 1;
            else if (panel.httpButton.isSelected())
                mode = 2;

            settings.setMode(mode);
        }
    }

    @Override
    public void setData(InspectPolicyMap policyMap) {
        // The cast throws ClassCastException when the map is not a ScansafeRule.
        settings = (ScansafeRule) policyMap;
        panel.defaultUserField.setText(settings.getUser());
        panel.defaultGroupField.setText(settings.getGroup());

        int mode = settings.getMode();
        // Each button is set from the same mode value; for example, mode 2 selects only
        // httpButton.
        panel.noneButton.setSelected(mode==0);
        panel.httpsButton.setSelected(mode==1);
        panel.httpButton.setSelected(mode==2);
    }

    /**
     * Checks the user field and then the group field, and stops at the first failure with one
     * error dialog focused on the offending field. A field that is empty after trimming skips all
     * its checks and is accepted.
     */
    public boolean validateInput() {
        String str = panel.defaultUserField.getText().trim();
        if (str.length() > 0) {
            // Trimming has already removed outer spaces, so only inner ones reach this check, as
            // in 'a b'.
            if (str.contains(" ")) {
                MessageDialogs.showErrorAndFocus(panel, panel.defaultUserField,
                        "Default User cannot contain space character");
                return false;
            }
            if (!ScansafeUserMatch.isValidNameLength(str)) {
                MessageDialogs.showErrorAndFocus(panel, panel.defaultUserField,
                        "Default User cannot be less than 1 character and exceed 65 characters");
                return false;
            }

            // The whole string must match; group 1 is taken as the domain and group 2 as the name.
            // Either can be null when its group took no part in the match, and that part is then
            // not checked.
            Matcher m = DomainUser.DOMAIN_USER_PATTERN.matcher(str);
            if (!m.matches()) {
                MessageDialogs.showErrorAndFocus(panel, panel.defaultUserField,
                        "Default User name '" + str + "' is invalid.");
                return false;
            }
            String domain = m.group(1);
            String name = m.group(2);
            if (domain != null && !DomainUser.isValidName(domain)) {
                MessageDialogs.showErrorAndFocus(panel, panel.defaultUserField,
                        "Default User domain name '" + domain + "' is invalid.");
                return false;
            }
            if (name != null && !DomainUser.isValidName(name)) {
                MessageDialogs.showErrorAndFocus(panel, panel.defaultUserField,
                        "Default User name '" + name + "' is invalid.");
                return false;
            }
        }

        // The group field goes through the same steps, with UserGroup2's pattern and name rule in
        // place of DomainUser's.
        str = panel.defaultGroupField.getText().trim();
        if (str.length() > 0) {
            if (str.contains(" ")) {
                MessageDialogs.showErrorAndFocus(panel, panel.defaultGroupField,
                        "Default Group cannot contain space character");
                return false;
            }

            if (!ScansafeUserMatch.isValidNameLength(str)) {
                MessageDialogs.showErrorAndFocus(panel, panel.defaultGroupField,
                        "Default Group cannot be less than 1 character and exceed"
                                + "65 characters");
                return false;
            }

            Matcher m = UserGroup2.IDENTITY_PATTERN.matcher(str);
            if (!m.matches()) {
                MessageDialogs.showErrorAndFocus(panel, panel.defaultGroupField,
                        "Group name '" + str + "' is invalid.");
                return false;
            }
            String domain = m.group(1);
            String name = m.group(2);
            if (domain != null && !UserGroup2.isValidName(domain)) {
                MessageDialogs.showErrorAndFocus(
                        panel,
                        panel.defaultGroupField,
                        "Default Group domain name '" + domain + "' is invalid.");
                return false;
            }
            if (name != null && !UserGroup2.isValidName(name)) {
                MessageDialogs.showErrorAndFocus(panel, panel.defaultGroupField,
                        "Default Group name '" + name + "' is invalid.");
                return false;
            }
        }
        return true;
    }
}

/*
 * Binds the group policy combo of a VpnPolicyPanel to the password-policy value of Attributes2.
 * The combo is filled once, in the constructor, with the names of the GroupPolicy entries
 * enumerated from the device's certificate configuration.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.config.LocalUser.Attributes2;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;

import java.util.Enumeration;

import javax.swing.JComboBox;

class GroupNameBinder implements FieldBinder {
    private JComboBox groupCombo;

    GroupNameBinder(VpnPolicyPanel pane) {
        groupCombo = pane.groupPolicyCombo;

        // load available group names
        for (Enumeration e = AppContext.getDevice().getDeviceConfig().getCertificateConfig().valueEnumerator(); e.hasMoreElements(); ) {
            GroupPolicy gp = (GroupPolicy)e.nextElement();
            groupCombo.addItem(gp.getName());
        }
    }

    public void load(Attributes2 ua) {
        // An inherited value is shown as no selection, since setSelectedItem(null) clears the
        // combo's selection.
        String name = ua.getPasswordPolicy().isInherited() ? null : ua.getPasswordPolicy().getString();
        groupCombo.setSelectedItem(name);
    }

    public void save(Attributes2 ua) {
        String name = (String)groupCombo.getSelectedItem();
        // Whatever is selected is saved, which is null when nothing is selected.
        ua.getPasswordPolicy().setString(name);
    }

    public String validate(Attributes2 ua) { return null; }
}

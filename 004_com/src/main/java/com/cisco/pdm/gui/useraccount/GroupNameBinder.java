package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.config.UserAccount.UserAttributes;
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

    public void load(UserAttributes ua) {
        String name = ua.getGroupPolicy();
        // While the combo is not editable, a name that is not in the list leaves the selection
        // unchanged.
        groupCombo.setSelectedItem(name);
    }

    public void save(UserAttributes ua) {
        String name = (String)groupCombo.getSelectedItem();
        ua.setGroupPolicy(name);
    }

    public String validate(UserAttributes ua) { return null; }
}

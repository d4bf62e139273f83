/*
 * Binds a tunnel group's default group policy to the group-policy combo on an AaaOptionsPanel. The
 * constructor fills the combo once, adding the name of each GroupPolicy enumerated from the
 * device's certificate configuration. load selects the group's current policy and save writes the
 * selected item back.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.util.Enumeration;

class NameComboBinder implements AaaServerGroupTab.GroupConfigSection
{
    private AaaOptionsPanel panel;

    NameComboBinder(AaaOptionsPanel panel)
    {
        this.panel = panel;
        for (Enumeration e = AppContext.getDevice().stripGroup().getCertificateConfig().valueEnumerator(); e
                .hasMoreElements();) {
            GroupPolicy policy = (GroupPolicy) e.nextElement();
            panel.groupPolicyCombo.addItem(policy.getName());
        }
    }

    public void load(TunnelGroup2 tunnelGroup)
    {
        String policy = tunnelGroup.getDefaultGroupPolicy();
        panel.groupPolicyCombo.setSelectedItem(policy);
    }

    public void save(TunnelGroup2 tunnelGroup)
    {
        // getSelectedItem returns null when nothing is selected, and that null is what gets
        // written here.
        tunnelGroup.setDefaultGroupPolicy(
                (String) panel.groupPolicyCombo.getSelectedItem());
    }

    public String validate()
    {
        return null;
    }
}

/*
 * Binds the DNS group combo of an AuthenticationPanel to a tunnel group's WebVPN attributes,
 * offering the device's DNS default-domain entries and saving the selection's string form;
 * validate never reports an error.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

import java.util.Enumeration;

class GroupPolicyComboBinder implements AdvancedTabPage.ConfigurableValidator {

    private AuthenticationPanel panel;

    GroupPolicyComboBinder(AuthenticationPanel panel) {
        this.panel = panel;
        // Entries are appended without clearing the combo, so they follow any items it already
        // holds.
        for (Enumeration iter = AppContext.getDevice().getReferences().getDnsConfig().getDefaultDomain().valueEnumerator(); iter.hasMoreElements(); ) {
            panel.dnsGroupCombo.addItem(iter.nextElement());
        }
    }
    public void load(WebvpnAttributes tunGroup) {
        panel.dnsGroupCombo.setSelectedItem(tunGroup.getDnsGroup());
    }

    public void save(WebvpnAttributes tunGroup) {
        tunGroup.setDnsGroup(panel.dnsGroupCombo.getSelectedItem().toString());
    }

    public String validate() {
        return null;
    }
}

/*
 * First tab of the attribute map dialog, used for name mappings. The constructor fills the combo
 * with each entry of LdapAttributeMap.ATTRIBUTE_NAMES that is not already a key of the given map,
 * and refresh reloads the editor from that map. isDirty holds the user on this tab while the map
 * is empty. applyChanges and validate do nothing here.
 */
package com.cisco.pdm.gui.ldap;

import java.awt.Component;

import com.cisco.pdm.gui.tabs.TabbedPageController.TabPage;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;
import com.cisco.pdm.pdmdata.auth.LdapAttributeMap;

public class NameMapTab implements TabPage {
    private NamedLimitedMap map;
    private NameMapPanel namePanel = new NameMapPanel();
    private NameMapEditor controller;

    public NameMapTab(NamedLimitedMap map) {
        this.map = map;
        namePanel.setName("Map Name");
        controller = new NameMapEditor(namePanel);

        for (int iter = 0; iter < LdapAttributeMap.ATTRIBUTE_NAMES.length; iter++) {
            String name = LdapAttributeMap.ATTRIBUTE_NAMES[iter];
            // Entries that are already keys of the map are left out of the combo.
            if (!map.containsKey(name)) {
                namePanel.ciscoNameCombo.addItem(name);
            }
        }
    }

    public boolean isDirty() {
        // dirty defaults to true, and only an empty map turns it false.
        boolean dirty = true;

        if (map.size() == 0) {
            // prevent user from moving to second tab without custom name(s)
            PromptDialog.displayMessage(namePanel,
                    "You have to have some custom LDAP attribute name maps defined before you can add any attribute value map.",
                    1);
            dirty = false;
            namePanel.customNameField.requestFocus();
        }

        return dirty;
    }

    public Component getComponent() {
        return namePanel;
    }

    public void refresh() {
        controller.loadData(map);
    }

    public void applyChanges() {
    }

    public boolean validate() {
        boolean valid = true;
        return valid;
    }

    public String getHelpURL() {
        return "ae_ldap_attribute_map_name_map_tab";
    }

}

/*
 * Presents the attribute-name mapping tab: it owns a selection panel and an editor bound to that
 * panel, and hands the shared string map to the editor on activation. The combo of choices is
 * filled once, at construction, with the current device's selectable names that are not already
 * keys of the map. Activation and deactivation are never refused, and deactivation does nothing.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;

import java.awt.Component;

public class AttributeNameMapTab implements Panel
{
    private LimitedStringMap attributeMap;
    private AttributeMappingSelectionPanel panel = new
        AttributeMappingSelectionPanel();
    private AttributeMapTableEditor editor;

    public AttributeNameMapTab(LimitedStringMap map)
    {
        attributeMap = map;
        panel.setName("Mapping of Attribute Name");
        editor = new AttributeMapTableEditor(panel);

        String[] nameArray = LdapAttributeMap
            .selectAttributeNames(MainFrameController.currentDevice());
        // Names that are already keys of the map are skipped, so they are not offered again; an
        // empty array leaves the combo empty.
        for (int i = 0; i< nameArray.length; ++i)
        {
            String elem = nameArray[i];
            if(!map.containsKey(elem))
            {
                panel.ciscoNameCombo.addItem(elem);
            }
        }
    }

    @Override
    public boolean canActivate()
    {
        return true;
    }

    @Override
    public Component getComponent()
    {
        return panel;
    }

    @Override
    public void activate2()
    {
        // Runs on every activation, so the editor is bound to the map again each time the tab is
        // shown.
        editor.setMap(attributeMap);
    }

    @Override
    public void deactivate()
    {
    }

    @Override
    public boolean canDeactivate()
    {
        return true;
    }

    @Override
    public String getHelpTopic()
    {
        return "ae_ldap_attribute_map_name_map_tab";
    }

    @Override
    public Searchable2 [] getSubItems()
    {
        return null;
    }

    @Override
    public ManagerApplet getContext() {
		return null;
	}
}

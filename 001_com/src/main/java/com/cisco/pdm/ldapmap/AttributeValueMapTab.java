/*
 * Presents the attribute-value mapping tab, which holds a collection of per-attribute string maps
 * and lets a value-map editor show and change them. The tab can be entered only when at least one
 * name map exists; otherwise the user is told why and activation is refused. On leaving the tab,
 * each value map that was left with no entries is dropped from the collection.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

public class AttributeValueMapTab implements Panel
{
    private KeyedCollection valueMaps;
    private LimitedStringMap nameMaps;
    private AttributeMapTablePanel panel = new AttributeMapTablePanel();
    private AttributeValueMapEditor controller;
    private ManagerApplet owner;

    public AttributeValueMapTab(KeyedCollection valueMaps,
        LimitedStringMap nameMaps, ManagerApplet owner)
    {
        this.valueMaps = valueMaps;
        this.nameMaps = nameMaps;
        panel.setName("Mapping of Attribute Value");
        controller = new AttributeValueMapEditor(panel, owner);
        this.owner = owner;
    }

    @Override
    public Component getComponent()
    {
        return panel;
    }

    @Override
    public void activate2()
    {
        // Each activation hands the whole collection to the editor, not a single map.
        controller.showEntry(valueMaps);
    }

    @Override
    public void deactivate()
    {
        // Empty maps are first gathered into a separate vector and removed afterwards, so the
        // collection is not changed while its enumeration is still being walked.
        Vector vector = new Vector();
        for (Enumeration e = valueMaps.getValueEnumeration(); e.hasMoreElements();)
        {
            LimitedStringMap elem = (LimitedStringMap)e.nextElement();
            if (elem.isEmpty())
            {
                vector.addElement(elem);
            }
        }

        for (int i = 0; i < vector.size(); ++i)
        {
            valueMaps.removeObject(
                (LimitedStringMap)vector.elementAt(i));
        }
    }

    @Override
    public boolean canDeactivate()
    {
        return true;
    }

    @Override
    public String getHelpTopic()
    {
        return "ae_ldap_attribute_map_value_map_tab";
    }

    @Override
    public boolean canActivate()
    {
        // A null name map is treated the same as an empty one: the message is shown and activation
        // is refused.
        if (nameMaps != null && nameMaps.size() != 0)
        {
            return true;
        }
        else
        {
            StandardDialog2.showMessage(panel,
                "You have to have some LDAP attribute name maps defined " +
                "before you can add any attribute value map.", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
    }

    @Override
    public Searchable2[] getSubItems()
    {
        return null;
    }

    @Override
    public ManagerApplet getContext() {
		return owner;
	}
}

/*
 * Second tab of the attribute map dialog, listing the value maps of the edited map. refresh hands
 * the collection to AttributeMapTabController, which handles add, edit and delete. applyChanges
 * then drops any value map left with no entries, and isDirty and validate always return true.
 */
package com.cisco.pdm.gui.ldap;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import com.cisco.pdm.gui.tabs.TabbedPageController.TabPage;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;

public class ValueMapTab implements TabPage {
    private HashCollection map;
    private AttributeValueTablePanel panel = new AttributeValueTablePanel();
    private AttributeMapTabController controller;

    public ValueMapTab(HashCollection map) {
        this.map = map;
        panel.setName("Map Value");
        controller = new AttributeMapTabController(panel);
    }

    public boolean isDirty() {
        boolean dirty = true;
        return dirty;
    }

    public Component getComponent() {
        return panel;
    }

    public void refresh() {
        controller.setData(map);
    }

    public void applyChanges() {

        // drop value maps that ended up without any entries
        Vector deleteVector = new Vector();
        Enumeration objEnum = map.valueEnumerator();

        while (objEnum.hasMoreElements()) {
            NamedLimitedMap elem = (NamedLimitedMap)objEnum.nextElement();

            if (elem.isEmpty()) {
                deleteVector.addElement(elem);
            }
        }

        for (int index = 0; index < deleteVector.size(); index++) {
            map.removeObject(((NamedLimitedMap)deleteVector.elementAt(index)));
        }
    }

    public boolean validate() {
        return true;
    }

    public String getHelpURL() {
        return "ae_ldap_attribute_map_value_map_tab";
    }
}

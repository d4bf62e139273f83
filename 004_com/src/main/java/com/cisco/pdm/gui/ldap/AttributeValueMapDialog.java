/*
 * Dialog that adds or edits one value map of an LDAP attribute map. The constructor fills the name
 * combo with every key of the parent map's name-mapping collection. setEntry then narrows the
 * combo for a new entry or locks it for an edit, and hands a working map to a fresh
 * AttributeValueEditor. applyChanges names a new map from the chosen combo item, and getAttributes
 * returns the working map.
 */
package com.cisco.pdm.gui.ldap;

import java.awt.Component;
import java.util.Enumeration;

import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;
import com.cisco.pdm.pdmdata.auth.LdapAttributeMap;

public class AttributeValueMapDialog
        implements EntryEditorControl {
    private AttributeValueEditPanel valuePanel = new AttributeValueEditPanel();
    /**
     * value is the working copy returned by getAttributes. original is the entry being edited, or
     * null when adding.
     */
    private NamedLimitedMap value;
    private NamedLimitedMap original;
    private HashCollection attributeMap;

    public AttributeValueMapDialog(HashCollection attributeMap) {
        this.attributeMap = attributeMap;
        // The cast requires the collection's parent to be the owning LdapAttributeMap, whose name
        // mappings supply the combo choices.
        NamedLimitedMap map = ((LdapAttributeMap)attributeMap.getParent2()).getMapNameAttr();


        for (Object key : map.keySet()) {
            valuePanel.nameCombo.addItem(key);
        }
    }

    public Object getAttributes() {
        return value;
    }

    public String getTitle() {
        String title = "Add LDAP Attributes Map Value";

        if (original != null) {
            title = "Edit LDAP Attributes Map Value";
        }

        return title;
    }

    public Component getComponent2() {
        return valuePanel;
    }

    public boolean isValid() {
        // For an add, original is null, so any working map counts as changed.
        return !value.equals(original);
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_ldap_attributes_value_map";
    }

    public boolean pdmValidate() {
        return true;
    }

    public void applyChanges() {
        // Only a new map receives a key, built from the chosen name. An edited map keeps its key
        // because its combo is disabled.
        if (original == null) {
            String name = valuePanel.nameCombo.getSelectedItem().toString();
            String key = LdapAttributeMap.buildMapValueKey(name);
            value.setKey(key);
        }
    }

    public void setEntry(Object obj) {
        original = (NamedLimitedMap)obj;

        if (obj == null) {
            // A new map starts as a placeholder named "temp" until applyChanges sets its real key.
            value = new NamedLimitedMap("temp");

            // names that already have a value map cannot be chosen again
            Enumeration keyEnum = attributeMap.keyEnumerator();
            while (keyEnum.hasMoreElements()) {
                String key = (String)keyEnum.nextElement();
                // Stored keys are built keys, so extractKey reduces each one to the plain name
                // held by the combo before it is removed.
                key = LdapAttributeMap.extractKey(key);
                valuePanel.nameCombo.removeItem(key);
            }
        }
        else {
            value = (NamedLimitedMap)original.clone();
            String key = LdapAttributeMap.extractKey(value.getKey());
            // Editing preselects the map's own name and disables the combo, so the key cannot
            // change.
            valuePanel.nameCombo.setSelectedItem(key);
            valuePanel.nameCombo.setEnabled(false);
        }

        // Each setEntry creates a new editor loaded with the working copy, so rows added in the
        // table belong to value.
        AttributeValueEditor controller = new AttributeValueEditor(valuePanel);
        controller.loadData(value);
    }
}

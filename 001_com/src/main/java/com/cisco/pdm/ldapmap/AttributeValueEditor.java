/*
 * Edits one value mapping, a LimitedStringMap, inside an LDAP attribute map. The constructor fills
 * the LDAP name combo with every key of the owning map's name-attribute mapping. initialize clones
 * the given mapping, or creates one, and either strips the names the owner already maps from the
 * combo or, in edit mode, selects and locks the mapping's own name. It then binds a new
 * AttributeMappingHandler to the working mapping. reset, outside edit mode, turns the chosen name
 * into the mapping's keyword.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Iterator;

public class AttributeValueEditor implements EditableItem {

	/**
	 * The combo, fields, table and buttons that this editor and its AttributeMappingHandler both
	 * drive.
	 */
	private AttributeValuePanel selectionPanel = new AttributeValuePanel();
	
	private LimitedStringMap mapping;
	private LimitedStringMap originalMapping;
	/**
	 * The existing value mappings; its getOwner must be an LdapAttributeMap, or the constructor's
	 * cast throws.
	 */
	private KeyedCollection owner;
	private int mode;
	
	public AttributeValueEditor(KeyedCollection owner) {
		this.owner = owner;
		
		// Add values from owner's name map
		Iterator i = ((LdapAttributeMap) owner.getOwner()).getMapNameAttribute().keySet().iterator();
		while (i.hasNext()) {
			selectionPanel.ldapNameCombo.addItem(i.next());
		}
	}
	
	@Override
	public Object getEditedValue() {
		return mapping;
	}

	@Override
	public String getTitle() {
		// mode 2 is the edit mode
		return mode != 2
			? "Add Mapping of Attribute Value"
			: "Edit Mapping of Attribute Value";
	}

	@Override
	public Component getComponent2() {
		return selectionPanel;
	}

	@Override
	public boolean isModified3() {
		// Compares the working mapping with the one passed to initialize.
		return !mapping.equals(originalMapping);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_ldap_attribute_map_value_map_tab_ae";
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void reset() {
		if (mode != 2) {
			// In edit mode the combo is locked and the keyword from the clone is kept, so only add
			// mode rebuilds the keyword from the selected name.
			final String attributeName = selectionPanel.ldapNameCombo.getSelectedItem().toString();
			final String keyword = LdapAttributeMap.buildMapValueCommand(attributeName);
			mapping.setKeyword(keyword);
		}
	}

	@Override
	public void initialize(int mode, Object original, Object extra) {
	 	this.mode = mode;
		
		// May be null when adding a fresh mapping.
		originalMapping = (LimitedStringMap) original;
		
		// Copy our value or construct a new one
		if (original == null) {
			// "temp" is a placeholder keyword that reset replaces with the built command.
			mapping = new LimitedStringMap("temp");
			removeMappedValues();
		} else {
			mapping = (LimitedStringMap) originalMapping.clone();
			// A non-null original outside edit mode still has its entries cloned, but the name
			// list is filtered as for an add.
			if (mode != 2) {
				removeMappedValues();
			} else {
				// Show original name attribute
				String attributeName = LdapAttributeMap.parseAttributeKey(mapping.getKeyword());
				// Selecting the parsed name and then disabling the combo keeps the edited mapping
				// tied to its original attribute.
				selectionPanel.ldapNameCombo.setSelectedItem(attributeName);
				selectionPanel.ldapNameCombo.setEnabled(false);
			}
		}
		
    	// Setup mapping between fields
		new AttributeMappingHandler(selectionPanel).setMap(mapping);
	}
	
	/**
	 * For each key in owner, parses out the attribute name and removes it from the combo;
	 * JComboBox.removeItem does nothing for a name that is not listed.
	 */
	private void removeMappedValues() {
		// Remove mapped values
		Enumeration e = owner.getKeyEnumeration();
		while (e.hasMoreElements()) {
			// Get value from key
			String attributeName = LdapAttributeMap.parseAttributeKey((String) e.nextElement());
			selectionPanel.ldapNameCombo.removeItem(attributeName);
		}
	}
}

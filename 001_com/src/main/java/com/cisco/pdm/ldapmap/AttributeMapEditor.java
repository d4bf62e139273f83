/*
 * Tabbed editor for one LDAP attribute map. initialize works on a clone of the given map, or on a
 * new map named "temp" when none is given. It builds a name-mapping tab and a value-mapping tab
 * over that working map and passes them to initPanels together with the name panel. reset writes
 * the trimmed name field into the edited map before the base reset runs. validateName checks the
 * name for emptiness, length and uniqueness in the owning collection; on failure it shows an error
 * dialog and returns focus to the field.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

/** Add an Attribute Map for LDAP to Cisco attribute mapping. */
public class AttributeMapEditor extends TabbedPanel {

	/**
	 * Holds the name field and the tab pane, which initialize, reset and validateName all read.
	 */
	private AttributeMapNamePanel panel  = new AttributeMapNamePanel();
	/**
	 * The collection passed to initialize, used only by isNameTaken for the duplicate check.
	 */
	private KeyedCollection owner;
	
	public AttributeMapEditor(final ManagerApplet mgr) {
		super(mgr);
	}
	
    @Override
    public void initialize(final int state, final Object value,
	    		final Object collection) {

		setState(state);
		final LdapAttributeMap original = (LdapAttributeMap) value;
		owner = (KeyedCollection) collection;
		
		LdapAttributeMap attributeMap;
		if (original == null) {
			// "temp" is only a placeholder name; reset replaces it with the field text.
			attributeMap = new LdapAttributeMap("temp");
		} else {
			// The tabs work on the result of clone(), and the untouched original is passed to
			// setOriginal.
			attributeMap = (LdapAttributeMap) original.clone();
			panel.nameField.setText(original.getName());
			// state 2 is the edit mode
			panel.nameField.setEditable(state != 2);
		}
		
		// Both tabs receive the same map name attribute object from the working map.
		final Panel[] tabs = new Panel[] {
			new AttributeNameMapTab(attributeMap.getMapNameAttribute()),
			new AttributeValueMapTab(attributeMap.getAttributeList(),
				attributeMap.getMapNameAttribute(), getContext2())
		};
		
		setValue(attributeMap);
		setOriginal(original);
		initPanels(tabs, panel, panel.tabs);
    }

    @Override
    public void reset() {
        // The name field is not bound to the map, so the name is copied in here, trimmed, before
        // the base reset.
        final String name = panel.nameField.getText().trim();
        ((LdapAttributeMap) getEditedValue()).setName(name);
        super.reset();
    }

    public boolean validateName() {
		final String name = panel.nameField.getText().trim();
		String errorMessage = null;
		
        // 2: empty name, 16: name too long
        switch (LdapAttributeMap.validateName(name)) {
			
            case 2:
                errorMessage = "LDAP attribute map name may not be empty.";
                break;
				
            case 16:
                // A 70-character name gives "...exceeds the maximum length by 6 characters."; when
                // code 16 comes back for a name of 64 characters or fewer, no message is set and
                // validation passes.
                if (name.length() > 64) {
                    StringBuffer msg = new StringBuffer();
                    msg.append("LDAP attribute map name cannot contain more than 64 characters. Your input exceeds the maximum length by ");
                    msg.append((name.length() - 64));
                    msg.append(" characters.");
                    errorMessage = msg.toString();
                }
                break;
            default:
                // Any other code, including success, reaches only the duplicate check.
                if (isNameTaken(name)) {
                    errorMessage = "LDAP attribute map name is already used. Please enter a different one.";
                }
                break;
        }
		
		// On any error it shows a level-2 dialog, selects the field text so the user can retype
		// it, and returns false.
		if (errorMessage != null) {
			StandardDialog2.showLevelOwned(
					panel, errorMessage, 2);
			panel.nameField.selectAll();
			panel.nameField.requestFocus();
			return false;
		}
        return true;
    }
    
    @Override
    public String getTitle() {
        // The title is chosen only by isModified2: false gives the Add title, true gives the Edit
        // title.
        return !isModified2() ?
                "Add LDAP Attribute Map" :
                    "Edit LDAP Attribute Map";
    }

    /**
     * Returns false whenever isModified2 is true; otherwise a name is taken when it is already a
     * key in owner, so entering "mapA" while owner holds "mapA" fails.
     */
    private boolean isNameTaken(final String name) {
        if (isModified2()) {
            return false;
        }
        return owner.containsKey(name);
    }
}

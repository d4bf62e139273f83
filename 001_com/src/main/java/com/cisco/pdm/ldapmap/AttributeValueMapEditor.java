/*
 * Table pane over one attribute map's value mappings, wired to AttributeMapTablePanel's table, its
 * add, edit and delete buttons, and a context menu. showEntry records the KeyedCollection being
 * shown, and each later entry editor and action check uses it. Each add or edit creates an
 * AttributeValueEditor over that collection.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;

/** Table of the value mappings of an attribute map. */
class AttributeValueMapEditor extends TableEditPane { 
	
	/**
	 * Null until showEntry runs; createEntryController and updateActionStates both dereference it.
	 */
	KeyedCollection owner;

	AttributeValueMapEditor(AttributeMapTablePanel panel, ManagerApplet app) {
		super(new ActionButtonSet(panel.table,
			panel.addButton, panel.editButton, panel.deleteButton), app);
		installPopupMenu(new TableContextMenu(this));
	}
	
	@Override
	public void showEntry(Object value) {
		// Assigned before super.showEntry so that owner is already set for anything the base call
		// triggers.
		owner = (KeyedCollection) value;
		super.showEntry(value);
	}
	
	@Override
	protected BoundTableModel createBoundModel() {
		return new AttributeValueTableModel();
	}
	
	@Override
	protected EditableItem createEntryController() {
		return new AttributeValueEditor(owner);
	}
	
	@Override
	protected void updateActionStates() {
		super.updateActionStates();
		// Adding is allowed only while some attribute names are still unmapped
		boolean canAdd = ((LdapAttributeMap) owner.getOwner()).getMapNameAttribute().size() > owner.size5();
		setActionEnabled(getAction("Add"), canAdd);
		setActionEnabled(getAction("Paste"), canAdd);
	}

}

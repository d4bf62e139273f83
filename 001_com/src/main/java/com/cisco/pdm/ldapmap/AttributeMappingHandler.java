/*
 * Connects an AttributeValuePanel's two text fields, table and buttons to a MapEditorPanel that
 * edits one map from LDAP values to Cisco values. createEntryEditor turns the field texts into a
 * MapEntry, unless the LDAP value is already a key; in that case it shows an error and returns
 * null. setEntry fills or clears the fields. Caret updates on either field decide whether the Add
 * button is enabled.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.config.widgets.table.MapEditorPanel;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/** Utility class to handle the mapping between LDAP and Cisco 
 *  name/value pairs
 */
class AttributeMappingHandler 
	extends MapEditorPanel implements CaretListener {
    /**
     * The panel whose fields and buttons this handler reads and updates.
     */
    private AttributeValuePanel view;
	
	private static final String duplicateMessage
		= "LDAP attribute value has already been mapped.";
	
    AttributeMappingHandler(AttributeValuePanel view) {
		super(view.table, view.addButton, view.removeButton, 
				new String[]{"LDAP Attribute Value", "Cisco Attribute Value"});
		this.view = view;
		view.ldapValueField.addCaretListener(this);
		view.ciscoValueField.addCaretListener(this);
		// Starts disabled because both fields start empty; caretUpdate enables Add once both
		// fields hold text.
		addAction.setEnabled(false);
    }
    
	@Override
	protected MapEditorPanel.MapEntry createEntryEditor() {
		Object result = null;
		// The key is not trimmed, though the value is, so " a" and "a" count as different LDAP
		// values.
		String storedKey = view.ldapValueField.getText();
		String storedValue = view.ciscoValueField.getText().trim();
		String errorMessage = null;
		JTextField focusComponent = view.ldapValueField;
		
		// The duplicate test runs against the inherited map, so an existing entry is never
		// overwritten.
		if (map.containsKey(storedKey)) {
			errorMessage = duplicateMessage;
		}
		
		if (errorMessage != null) {
			// 2 is the error level
			StandardDialog2.showLevelOwned(view, errorMessage, 2);
			focusComponent.requestFocus();
			focusComponent.selectAll();
		} else {
			result = new MapEntry(storedKey, storedValue);
		}
		// A null return tells the caller that no entry was created.
		return (MapEntry) result;
	}

	@Override
	protected void setEntry(MapEntry entry) {
		// A null entry clears both fields; otherwise each field is filled and its text selected
		// for overtyping.
		if (entry == null) {
			view.ldapValueField.setText("");
			view.ciscoValueField.setText("");
		} else {
			view.ldapValueField.setText(entry.getKey().toString());
			view.ldapValueField.selectAll();
			view.ciscoValueField.setText(entry.getValue().toString());
			view.ciscoValueField.selectAll();
		}
		// Focus returns to the LDAP value field in both branches.
		view.ldapValueField.requestFocus();
	}
	
	@Override
	public void caretUpdate(CaretEvent event) {
		// Enabled only when both trimmed texts are non-empty, so a field holding only spaces
		// counts as empty.
		view.addButton.setEnabled(
				view.ldapValueField.getText().trim().length() != 0
			&&  view.ciscoValueField.getText().trim().length() != 0);
	 }
}

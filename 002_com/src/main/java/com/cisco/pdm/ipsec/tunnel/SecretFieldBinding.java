package com.cisco.pdm.ipsec.tunnel;

import com.cisco.pdm.auth.ui.ProfileNameEditor;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * While the check box is selected the field shows the given document and is
 * read-only; otherwise it shows its own document and is editable.
 */
class SecretFieldBinding extends ProfileNameEditor
{
	private Document  secretDocument;
	private Document  fieldDocument;
	
	SecretFieldBinding(JCheckBox checkBox, JTextField nameField, 
			Document secretDocument, BindingContext context)
	{
		super(nameField,context);
		this.secretDocument = secretDocument;
		
		fieldDocument = nameField.getDocument();
		// In a read-only context the box is disabled and has no listener, so the field keeps its
		// own document and editable state.
		if (profileContext.isReadOnly()) {
			checkBox.setEnabled(false);
		} else {
			checkBox.addItemListener( new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					boolean isset = (e.getStateChange() ==
							java.awt.event.ItemEvent.SELECTED );
					setDocumentMode(isset);
				}
			});
			// This runs after the listener is added, so the field switches to the secret document
			// at once. If the box was already selected, no event fires, so the mode is set directly.
			checkBox.setSelected(true);
			setDocumentMode(true);
		}
	}
	
	/**
	 * Swapping documents, rather than copying text, keeps the user's own text in fieldDocument for
	 * when the box is cleared.
	 */
	private void setDocumentMode(boolean isChecked) {
		Document doc = isChecked ? secretDocument : fieldDocument;
		nameField.setDocument(doc);
		
		nameField.setEditable(!isChecked);
	}
}

/*
 * Binds a combo box of three connection-type strings to the connection type of a static crypto map
 * entry. The constructor fills the choices. load copies the entry's value into the selection, and
 * save writes the selected item's text back. Both skip any entry that is not a
 * CryptoMapStaticEntry.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ConnectionTypeField extends FieldBinding {

	private JComboBox connectionTypeCombo;

	public ConnectionTypeField(JComboBox comp, BindingContext context) {
		super(context);
		this.connectionTypeCombo = comp;
		// The list is cleared first, so a combo passed in with items ends up with exactly these
		// three.
		fillConnectionTypes();
	}

	@Override
	public void save(DynamicCryptoMapEntry entry) {
		if (entry instanceof CryptoMapStaticEntry) {
			CryptoMapStaticEntry smEntry = (CryptoMapStaticEntry) entry;
			smEntry.setConnectionType(connectionTypeCombo.getSelectedItem()
					.toString());
		}
	}

	@Override
	public void load(DynamicCryptoMapEntry entry) {
		if (entry instanceof CryptoMapStaticEntry) {
			CryptoMapStaticEntry smEntry = (CryptoMapStaticEntry) entry;
			// If the stored value is not one of the three strings, a non-editable combo keeps its
			// current selection.
			connectionTypeCombo.setSelectedItem(smEntry.getConnectionType());
		}
	}

	@Override
	public String[] getLabels() {
		// Returns the title with " connection-type" appended, followed by the combo's component
		// name.
		return new String[] { getTitle() + " connection-type",
				connectionTypeCombo.getName() };
	}

	@Override
	protected JComponent getEditorComponent() {
		return connectionTypeCombo;
	}

	private void fillConnectionTypes() {
		connectionTypeCombo.removeAllItems();
		connectionTypeCombo.addItem("bidirectional");
		connectionTypeCombo.addItem("answer-only");
		connectionTypeCombo.addItem("originate-only");
	}

}

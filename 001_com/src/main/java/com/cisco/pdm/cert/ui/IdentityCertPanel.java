/*
 * Lays out the identity certificate assignment view: a table of certificates per interface with
 * Add, Edit and Delete buttons, under an explanatory header, followed by a labeled fallback
 * certificate combo. It exposes the buttons and table through ToolbarButtons for a table
 * controller. The table and combo are package-private so code in this package can fill them.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IdentityCertPanel extends JPanel implements ToolbarButtons {
	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");
	EnhancedTable certTable = new EnhancedTable();
	JComboBox fallbackCombo = new JComboBox();
	
	public IdentityCertPanel() {
		certTable.setVisibleRows(1);
		
		JButton[] arr = new JButton[] {addButton, editButton, deleteButton};
		ScrollPaneFormBuilder b1 = new ScrollPaneFormBuilder(new JScrollPane(certTable), arr);
		b1.setSectionHeader("Specify which ASA Identity Certificates, if any, should be used for SSL authentication " +
				"on each interface. The fallback certificate will be used on interfaces not associated " +
		"with a certificate of their own.");

		
		// The column spec gives the label a preferred-width column, a gap, and a preferred-width
		// column for the combo.
		ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref");
		fb.appendLabeled("Fallback Certificate:", fallbackCombo);
		
		// Stacks the table section above the fallback row in one growing column.
		ExtendedFormBuilder b = new ExtendedFormBuilder("default:grow", this);

		b.append(b1.getPanel());
		b.append(fb.getPanel());
	}
	
	@Override public AbstractButton getAddButton() { return addButton; }
	@Override public AbstractButton getEditButton() { return editButton; }
	@Override public AbstractButton getDeleteButton() { return deleteButton; }
	@Override public EnhancedTable getTable() { return certTable; }
}

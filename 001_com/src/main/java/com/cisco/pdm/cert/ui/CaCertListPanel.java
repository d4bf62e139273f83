/*
 * Lays out the CA certificate list: a scrollable table with five action buttons beside it and a
 * search bar below. It exposes the Add, Edit and Delete buttons and the table through
 * ToolbarButtons. The Show Details and Request CRL buttons are package-private fields that
 * CaCertController wires directly.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CaCertListPanel extends JPanel implements ToolbarButtons {
	/**
	 * The fields are package-private so that the controller in this package can set actions on
	 * them.
	 */
	JButton editOptionsButton = new JButton("Edit Options");
	JButton showDetailsButton = new JButton("Show Details");
	JButton deleteButton = new JButton("Delete");
	JButton addButton = new JButton("Add");
	JButton requestCrlButton = new JButton("Request CRL");

	EnhancedTable certTable = new EnhancedTable();	
	JScrollPane tableScrollPane = new JScrollPane(certTable);
	
	public CaCertListPanel() {
		// A layout failure is only printed, which leaves the panel partly built instead of failing
		// construction.
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void buildLayout() throws Exception {
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow", this, true);
		// The array order sets the order in which the buttons appear beside the table.
		ScrollPaneFormBuilder b1 = new ScrollPaneFormBuilder(tableScrollPane, 
				new JButton[] {addButton, editOptionsButton, showDetailsButton, requestCrlButton, deleteButton});
		
		b.addGap();
		b.append(b1.getPanel());
		b.append(new TableSearchBar(certTable));
	}
	
	@Override public AbstractButton getAddButton() { return addButton; }
	@Override public AbstractButton getDeleteButton() { return deleteButton; }
	/**
	 * The generic Edit role maps to the Edit Options button.
	 */
	@Override public AbstractButton getEditButton() { return editOptionsButton; }
	@Override public EnhancedTable getTable() { return certTable; }
}

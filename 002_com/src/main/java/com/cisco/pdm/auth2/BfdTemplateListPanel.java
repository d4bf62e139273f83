/*
 * Builds the BFD template list: a compact table with Add, Edit and Delete buttons under a title
 * label. It serves as a ButtonTablePanel, handing out its table and returning null for the insert
 * and move buttons, which it does not provide.
 */
package com.cisco.pdm.auth2;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BfdTemplateListPanel extends JPanel implements ButtonTablePanel {

	final JButton addButton = new JButton("Add");
	final JButton deleteButton = new JButton("Delete");

	final JButton editButton = new JButton("Edit");
	final ListTable table = new ListTable();
	final JPanel tablePanel;

    
	/**
	 * The constructor is package-private, so only classes in this package can create the panel.
	 */
	BfdTemplateListPanel() {
		ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(table),
		        addButton, editButton, deleteButton);
		buttonBar.useCompactLayout();
		// The button bar panel is stored here and then appended to the form below.
		tablePanel = buttonBar.getPanel();
        
		FormBuilder formBuilder = new FormBuilder ( "default:grow", this);
		formBuilder.addSpacer();
		formBuilder.addFullRow(new MultilineLabel("BFD Template Configuration"));
		formBuilder.addGap();
		formBuilder.append(tablePanel);
	}
	
	
	@Override
	public AbstractButton getInsertButton() {
		return null;
	}

	@Override
	public AbstractButton getMoveUpButton() {
		return null;
	}


	@Override
	public AbstractButton getMoveDownButton() {
		return null;
	}


	@Override
	public ListTable getTable() {
		return table;
	}

	
}

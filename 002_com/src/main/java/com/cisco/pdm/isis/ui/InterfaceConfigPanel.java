/*
 * Lays out the ISIS interface configuration form: a help panel, a title label and a growing row
 * with the interface table and an Edit button, arranged by ButtonBar2. getTable exposes that table
 * through the ButtonTablePanel interface.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InterfaceConfigPanel extends JPanel implements ButtonTablePanel {
	final JButton editButton;
	final ListTable interfaceTable;
	final JPanel tablePanel;
	HelpLabelPanel infoPanel=new HelpLabelPanel();
	/**
	 * Kept as a field; it lays rows onto this panel in the order they are appended.
	 */
	FormBuilder panelBuilder;

	InterfaceConfigPanel() {
		editButton = new JButton("Edit");
		interfaceTable = new ListTable();
		// The bar carries only the Edit button, with no Add or Delete.
		final ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(interfaceTable), editButton);
		buttonBar .arrangeButtons();
		tablePanel = buttonBar.getPanel();
		panelBuilder=new FormBuilder("default:grow", this);
	    
		panelBuilder.appendFull(infoPanel);
		panelBuilder.appendParagraphGap();
		panelBuilder.appendFull(new MultilineLabel(
				"ISIS Interface Configuration"));
		panelBuilder.appendGrowingRow();
		panelBuilder.append(tablePanel);
	}


	@Override
	public ListTable getTable() {
		return interfaceTable;
	}


	@Override
	public AbstractButton getAddButton() {
		return null;
	}


	@Override
	public AbstractButton getEditButton() {
		return null;
	}


	@Override
	public AbstractButton getDeleteButton() {
		return null;
	}
}

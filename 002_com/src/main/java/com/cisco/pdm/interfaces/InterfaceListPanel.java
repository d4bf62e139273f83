/*
 * Swing panel that shows a list table in a scroll pane with Add, Edit and Delete buttons, and
 * exposes the table and buttons through ButtonTablePanel so other code can attach behaviour. The
 * panel wires no actions itself.
 */
package com.cisco.pdm.interfaces;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InterfaceListPanel extends JPanel implements ButtonTablePanel {
	private final ListTable table = new ListTable();

	private final JButton addButton = new JButton("Add");

	private final JButton deleteButton = new JButton("Delete");

	private final JButton editButton = new JButton("Edit");

	private final JScrollPane tableScroll = new JScrollPane(this.table);

	/**
	 * Constructor for class InterfaceListPanel
	 */
	public InterfaceListPanel() {
		super();

		// A layout failure is printed and swallowed, so construction still succeeds and the panel
		// may be left empty.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see com.cisco.pdm.ui.widgets.table.ButtonTablePanel#getAddButton()
	 */
	@Override
	public AbstractButton getAddButton() {
		return this.addButton;
	}

	/**
	 * @see com.cisco.pdm.ui.widgets.table.ButtonTablePanel#getDeleteButton()
	 */
	@Override
	public AbstractButton getDeleteButton() {
		return this.deleteButton;
	}

	/**
	 * @see com.cisco.pdm.ui.widgets.table.ButtonTablePanel#getEditButton()
	 */
	@Override
	public AbstractButton getEditButton() {
		return this.editButton;
	}

	/**
	 * @see com.cisco.pdm.ui.widgets.table.ButtonTablePanel#getTable()
	 */
	@Override
	public ListTable getTable() {
		return this.table;
	}

	private void buildLayout() throws Exception {
		// The buttons are laid out in the order Add, Edit, Delete.
		ButtonBar2 bb = new ButtonBar2(this.tableScroll, new JButton[] { this.addButton, this.editButton,
				this.deleteButton });

		bb.layoutButtons();

		// One growing column, with the last row filled so the table stretches.
		FormBuilder fb = new FormBuilder("default:grow", this);
		fb.append(bb.getPanel());
		fb.alignLastRow(FormAlignment.FILL);
	}
}

/*
 * Lays out the routing-suppression form: a description, a help label, a suppress-all check box,
 * and two tables with Add and Remove buttons between them. It only builds widgets; the
 * package-private fields are left for other classes to wire behaviour. As a ButtonTablePanel it
 * exposes the selected table and reports no edit, delete or copy button.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RoutingSuppressionPanel extends JPanel implements
		ButtonTablePanel {

	/**
	 * Text wraps to the panel width and spans both form columns.
	 */
	private final WrappedLabel description = new WrappedLabel("Allow or " +
			"suppress routing updates on an interface. Only Interfaces configured with " +
	"a name can be suppressed from sending routing updates.");
	JCheckBox suppressAllCheck = new JCheckBox("Suppress routing updates " +
	"on all Interfaces.");

	ListTable availableTable = new ListTable();
	JScrollPane availableScroll = new JScrollPane(availableTable);
	ListTable selectedTable = new ListTable();
	JScrollPane selectedScroll = new JScrollPane(selectedTable); 

	JButton addButton = new JButton("Add >>");
	JButton removeButton = new JButton("<< Remove");

	FormBuilder layout;
	HelpLabelPanel hint = new HelpLabelPanel();

	public RoutingSuppressionPanel() {
		availableTable.setColumnSelectionAllowed(false);
		selectedTable.setColumnSelectionAllowed(false);
		FormBuilder buttons = new FormBuilder("pref");
		buttons.add(addButton);
		buttons.add(removeButton);

		// The two tables grow to share the width, and the button column keeps its preferred size
		// between them.
		layout = new FormBuilder(
				"indent, default:grow, rgap, pref, rgap, default:grow, filler");
		layout.nextRow();

		layout.addRow(availableScroll, buttons.getPanel(),
				selectedScroll);

		// Builds straight into this panel; the description, hint and check box span both columns
		// and the table row sits below them.
		FormBuilder fb = new FormBuilder("pref, filler", this, true);
		
		fb.addSpanning(description, 2);
		fb.addSpanning(hint, 2);
		fb.addSpanning(suppressAllCheck, 2);
		fb.add(layout.getPanel());
	}

	@Override
	public ListTable getSelectedTable() {
		return selectedTable;
	}

	@Override
	public AbstractButton getEditButton() {
		// Null means the panel offers no such button.
		return null;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return null;
	}

	@Override
	public AbstractButton getCopyButton() {
		return null;
	}

}

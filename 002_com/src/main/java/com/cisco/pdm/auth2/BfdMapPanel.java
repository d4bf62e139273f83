/*
 * Builds the BFD map view: a headed table in a scroll pane with Add, Edit and Delete buttons,
 * followed by a slow timers numeric field and its range hint. As a ButtonTablePanel it exposes the
 * table and returns null for the insert and move buttons, which this panel does not have.
 */
package com.cisco.pdm.auth2;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BfdMapPanel extends JPanel implements ButtonTablePanel {

	final ListTable bfdMapTable;

    final JPanel tablePanel;

	final JButton addButton = new JButton("Add");
	final JButton editButton = new JButton("Edit");
	final JButton deleteButton = new JButton("Delete");
	final NumericField slowTimersField = new NumericField(5);
	/**
	 * The hint only informs; nothing here checks that slowTimersField stays within 1000 to 30000.
	 */
	JLabel hintLabel = new JLabel(" (1000 - 30000 ; default value is 1000) ");
    public BfdMapPanel() {

        bfdMapTable = new ListTable();
        FormBuilder form2 = new FormBuilder ( "pref, lgap, pref , lgap, pref");
        form2.append("Slow Timers Value:", InputValidator.wrapInPanel(slowTimersField));
        form2.addFullRow(hintLabel);
        ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(bfdMapTable), addButton,
				                 editButton, deleteButton);
        
		FormBuilder formBuilder = new FormBuilder ( "default:grow, lgap, pref", this, true);
		formBuilder.addHeader("Configure BFD Map");
		formBuilder.addGap();
		formBuilder.addFullRow(buttonBar.getPanel());
		// The same button bar panel already placed in the form is stored as a field so it can be
		// reached after construction.
		tablePanel = buttonBar.getPanel();

		formBuilder.addFullRow(form2.getPanel());
   	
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
		return bfdMapTable;
	}



}

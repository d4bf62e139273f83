/*
 * Lays out the syslog e-mail form: a source e-mail address field and a recipient table with Add,
 * Edit and Delete buttons, all exposed through the ButtonTablePanel getters so other code can
 * attach the table model and the button actions. The panel holds no data or listeners of its own;
 * initUi only builds the layout.
 */
package com.cisco.pdm.syslog;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SyslogEmailPanel extends JPanel implements ButtonTablePanel
{
	JTextField sourceAddressField = new JTextField();
	JButton editButton = new JButton("Edit");
	JButton addButton = new JButton("Add");
	JButton deleteButton  = new JButton("Delete");
	ListTable serverTable = new ListTable();
	JScrollPane tableScrollPane = new JScrollPane(serverTable);

	public SyslogEmailPanel() 
	{
		super();
		// An exception from initUi is printed and swallowed, leaving the panel partly laid out.
		try {
			initUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initUi() throws Exception {
		sourceAddressField.setColumns(20);
		// A preferred size of 100 by 150 gives the recipient table a set starting height inside
		// the button bar.
		tableScrollPane.setPreferredSize(new Dimension(100,150));
		final ButtonBar2 buttonBar = new ButtonBar2(tableScrollPane, new JButton[] { addButton, editButton, deleteButton });
        buttonBar.build();
        // Four columns (label, gap, field, filler); the paragraph and the button-bar row span all
        // 4.
        FormBuilder form = new FormBuilder("pref, lgap, pref, filler", this, true);
        form.appendParagraph("Enter the e-mail address that will be used as the source address when syslogs are sent as e-mails.", 4);
        form.appendGap();
        form.appendLabeled("Source E-Mail Address:", sourceAddressField);
        form.appendSeparator("E-Mail Recipients");
        form.append(buttonBar.getPanel(), 4);
        form.setAlignment(FormAlignment.TOP);
	}

	@Override
	public ListTable getTable() {
		return serverTable;
	}

	@Override
	public AbstractButton getAddButton() {
		return addButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return editButton;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return deleteButton;
	}


}

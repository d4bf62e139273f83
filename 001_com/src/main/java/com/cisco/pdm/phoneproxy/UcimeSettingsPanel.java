/*
 * Builds a settings form: an interface and port row with a second interface row under it, a server
 * table with add, edit and delete buttons, a ticket verification panel, and an X.509 subject name
 * field, plus a side icon label. All widgets are package-private fields, and nothing in this class
 * reacts to events.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.b.ib.ucime.TicketPanel;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class UcimeSettingsPanel extends JPanel {
	JLabel interfaceLabel = new JLabel("Interface:");
	/**
	 * The leading spaces in the text push this label to the right of the line above it.
	 */
	JLabel ucimeInterfaceLabel = new JLabel("         UC-IME Interface:");
	InterfaceComboBox interfaceCombo = new InterfaceComboBox();
	JLabel portLabel = new JLabel("Port:");
	NumberField portField = new NumberField(6);
	InterfaceComboBox ucimeInterfaceCombo = new InterfaceComboBox();

	EnhancedTable serverTable = new EnhancedTable();
	JScrollPane serverScrollPane = new JScrollPane(serverTable);
	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");

	TicketPanel ticketPanel = new TicketPanel(false);
	WrappingLabel subjectNameHelp = new WrappingLabel("Specify the X.509 subject name.  It must be the same as configured on the SIP trunk security profile page of the Unified CMs.");
	JLabel subjectNameLabel = new JLabel("X.509 Subject Name:");
	JTextField subjectNameField = new JTextField(15);

	JLabel helpLabel = null;

	public UcimeSettingsPanel() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, filler", this, true);

		ExtendedFormBuilder interfaceBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, lgap, pref, lgap, pref");
		interfaceBuilder.append(interfaceLabel, interfaceCombo);
		interfaceBuilder.append(portLabel, portField);
		interfaceBuilder.appendLinePair(ucimeInterfaceLabel, ucimeInterfaceCombo);
		
		// Joins the server scroll pane and the three buttons into one panel, placed under the
		// servers separator.
		ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(
			serverScrollPane, new JButton[] {
				addButton, editButton, deleteButton
			}
		);


		// The interface row is placed one indent level out and spans seven columns; the sections
		// after it are indented again.
		builder.unindent();
		builder.appendLineWithSpan(interfaceBuilder.getPanel(), 7);

		builder.indent();		
		builder.appendSeparator("Unified CM Servers");
		builder.append(scrollBuilder.getPanel(), 6);
		builder.setCurrentRowSpec(FormSpecs.defaultRow);
		builder.nextLine();
		builder.appendSeparator("Ticket Verification");
		builder.appendLineWithSpan(ticketPanel, 6);
		builder.appendSeparator("X.509 Subject Name (Secure Servers Only)");
		builder.appendLineWithSpan(subjectNameHelp, 6);
		builder.appendLabelLine("");
		// The subject name label's preferred width is also used below as the minimum width of the
		// ticket panel's first column (FormLayout counts columns from 1): a 120-pixel label gives
		// max(pref;120), so both label columns line up.
		builder.appendLinePair(subjectNameLabel, subjectNameField);
		builder.appendLabelLine("");

		// align the ticket panel's label column with the subject name label
		((FormLayout)ticketPanel.getLayout()).setColumnSpec(1,
			new ColumnSpec("max(pref;" + subjectNameLabel.getPreferredSize().width + ")")
		);

		// The returned icon label is kept in helpLabel.
		helpLabel = WizardPage.addIconLabel(
			builder,
			ImageResources.ucwizImePrivateIcon,
			true
		);
	}
}

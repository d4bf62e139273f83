package com.cisco.pdm.appletui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.RestrictedDocument;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.TextCompletionHints;
import com.cisco.swing.field.NumberField;

import java.awt.CardLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The panel for editing an Event Manager applet.
 *
 */
final class AppletPanel extends JPanel {
	/** The Add button of the table shown under "Actions". */
	final JButton addButton = new JButton("Add");
	/** The Delete button of the table shown under "Actions". */
	final JButton deleteButton = new JButton("Delete");
	/** The Edit button of the table shown under "Actions". */
	final JButton editButton = new JButton("Edit");
	/** The table shown under "Actions". */
	final EnhancedTable eventTable = new EnhancedTable();
	/** The description text area. */
	final JTextArea descriptionArea = new JTextArea(3, 59);
	/** The Add button of the table shown under "Events". */
	final JButton addActionButton = new JButton("Add");
	/** The Delete button of the table shown under "Events". */
	final JButton deleteActionButton = new JButton("Delete");
	/** The Edit button of the table shown under "Events". */
	final JButton editActionButton = new JButton("Edit");
	/** The table shown under "Events". */
	final EnhancedTable actionTable = new EnhancedTable();
	/** The Applet name field. */
	final TextOrLabelPanel nameField = new TextOrLabelPanel(31);
	/** The Output option combo box. */
	final JComboBox outputCombo = new JComboBox();
	/** The file number amount field. */
	final NumberField filesToKeepField = new NumberField(MessageDialogs
			.digitCount(100));
	/** The file number panel. */
	final JPanel filesPanel;
	/** The CardLayout. */
	final CardLayout cardLayout = new CardLayout();
	/** The filename field. */
	final JTextField filenameField = new JTextField();
	/** The filename panel. */
	final JPanel filenamePanel;
	/** The panel laid out by the {@link CardLayout}. */
	final JPanel outputCardsPanel = new JPanel(cardLayout);
	/** The Output type combo box. */
	final JComboBox outputTypeCombo = new JComboBox();

	/**
	 * Construct the UI for the applet.
	 */
	AppletPanel() {
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		// The RestrictedDocument instance is not kept, so it acts only through descriptionArea,
		// with a limit of 255.
		new RestrictedDocument(null, null, descriptionArea, 255);
		// This is built only for its effect on the name text field; the limit of 31 matches the
		// TextOrLabelPanel width of 31.
		new TextCompletionHints(null, null, nameField.getTextField(), 31);
		// Numbers are right-aligned here, as in the other number fields of this package.
		filesToKeepField.setHorizontalAlignment(SwingConstants.RIGHT);

		ScrollPaneFormBuilder eventsTableBuilder = new ScrollPaneFormBuilder(
				new JScrollPane(eventTable), addButton, editButton,
				deleteButton);
		// The table row takes the extra vertical space, not the button column.
		eventsTableBuilder.setGrowRow();

		ExtendedFormBuilder eventsPanelBuilder = new ExtendedFormBuilder(
				"pref,default:grow");
		eventsPanelBuilder.appendLine(eventsTableBuilder.getPanel());

		// actionTable and its buttons go under the "Events" heading and eventTable under
		// "Actions", as the field comments say; wire listeners by heading, not by name.
		ScrollPaneFormBuilder actionsTableBuilder = new ScrollPaneFormBuilder(
				new JScrollPane(actionTable), addActionButton, editActionButton,
				deleteActionButton);
		actionsTableBuilder.setGrowRow();

		ExtendedFormBuilder actionsPanelBuilder = new ExtendedFormBuilder(
				"pref,default:grow");
		actionsPanelBuilder.appendLine(actionsTableBuilder.getPanel());

		ExtendedFormBuilder detailsBuilder = new ExtendedFormBuilder(
				"pref, lgap, default");
		detailsBuilder.appendLabelledLine("Applet Name:", MessageDialogs
		                                  .wrapField(nameField));
		detailsBuilder.appendLabelledLine("Description:",
				new JScrollPane(descriptionArea));

		// The spec has label, gap, three components and growing last column, for outputTypeCombo,
		// outputCombo and outputCardsPanel in that order.
		ExtendedFormBuilder outputBuilder = new ExtendedFormBuilder(
				"pref, lgap, default, urgap, default, urgap, default:grow");
		outputBuilder.appendLabelledLineTriple("Output Location:",
				outputTypeCombo, outputCombo, outputCardsPanel);

		ExtendedFormBuilder filesToKeepBuilder = new ExtendedFormBuilder(
				"pref, lgap, default");
		filesPanel = filesToKeepBuilder.getPanel();
		filesToKeepBuilder.appendLabelledLine("Number of files to keep:",
				filesToKeepField);

		ExtendedFormBuilder filenameBuilder = new ExtendedFormBuilder(
				"pref, lgap, default:grow");
		filenamePanel = filenameBuilder.getPanel();
		filenameBuilder.appendLabelledLine("Filename:", filenameField);

		// Passing this makes the builder lay its rows out directly on this panel.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
				"default:grow", this);

		mainBuilder.appendLine(detailsBuilder.getPanel());
		mainBuilder.appendParagraphGap();
		mainBuilder.appendLabelLine("Events");
		mainBuilder.appendLine(actionsPanelBuilder.getPanel());
		mainBuilder.appendParagraphGap();
		mainBuilder.appendLabelLine("Actions");
		mainBuilder.appendLine(eventsPanelBuilder.getPanel());
		mainBuilder.appendParagraphGap();
		mainBuilder.appendLine(outputBuilder.getPanel());
	}
}

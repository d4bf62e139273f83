/*
 * Lays out a redistribution list page: an intro text, a header panel, a summary warning, and a
 * ListTable in a scroll pane with Add, Edit and Delete buttons assembled by ButtonBar2. As a
 * ButtonTablePanel it exposes the table, while all three button getters return null.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class RedistributeListPanel extends JPanel implements ButtonTablePanel {

	final JButton addButton = new JButton("Add");
	final JButton deleteButton = new JButton("Delete");
	final JButton editButton = new JButton("Edit");
	final ListTable listTable = new ListTable();
	final JPanel headerPanel = new HelpLabelPanel();
	final JPanel summaryWarningPanel = new SummaryWarningPanel();
	final JPanel listPanel;
	final JRadioButton oneRadio = new JRadioButton("1");
	final JRadioButton twoRadio = new JRadioButton("2");
	final ButtonGroup levelGroup = new ButtonGroup();

	RedistributeListPanel() {
		levelGroup.add(oneRadio);
		levelGroup.add(twoRadio);
		// The table is wrapped in a JScrollPane before being given to the button bar, which places
		// the three buttons alongside it.
		ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(listTable), addButton, editButton, deleteButton);

		buttonBar.build();
		// listPanel is read only after build() has assembled the bar.
		listPanel = buttonBar.getPanel();
		FormBuilder form = new FormBuilder("default:grow", this);

		form.appendVerticalGap();
		form.appendFullWidth(new MultilineLabel("Define the conditions for redistributing routes from another routing domain into ISIS."));
		form.appendParagraphGap();
		form.appendFullWidth(headerPanel);
		form.appendFullWidth(summaryWarningPanel);
		form.append(listPanel);
		// Called right after the list row is appended, so the FILL alignment is set while that row
		// is the current one.
		form.setRowAlignment(FormAlignment.FILL);
		form.appendVerticalGap();
	}

	class SummaryWarningPanel extends JPanel {

		/**
		 * Used by the no-argument constructor.
		 */
		private static final String defaultMessage = "Before configuring Summary Prefix Parameters, atleast one Network Entity Title must be configured.";
		private String message;

		/**
		 * Only updates the field: the label created in the constructor keeps the text it was
		 * given.
		 */
		public void setMessage(String message) {
			this.message = message;
		}

		SummaryWarningPanel() {
			this(defaultMessage);
		}

		/**
		 * The message is fixed into a MultilineLabel next to a warning icon when the panel is
		 * built.
		 */
		SummaryWarningPanel(String message) {
			this.message = message;
			FormBuilder form = new FormBuilder("pref, lgap, default:grow", this);
			form.append(new JLabel(IconResources.WARNING_ICON));
			form.appendFullWidth(new MultilineLabel(this.message));
		}
	}

	@Override
	public ListTable getTable() {
		return listTable;
	}

	@Override
	public AbstractButton getPrimaryButton() {
		return null;
	}

	@Override
	public AbstractButton getSecondaryButton() {
		return null;
	}

	@Override
	public AbstractButton getTertiaryButton() {
		return null;
	}
}

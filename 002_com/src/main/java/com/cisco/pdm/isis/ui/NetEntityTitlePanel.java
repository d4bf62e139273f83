/*
 * Lays out the Network Entity Title page. It has a title, a help panel, a growing row with the NET
 * table and its Add, Edit and Delete buttons, and a row with the maximum-NET field and its allowed
 * range. IsisNetPage reads the buttons and the table to build its controller. It also shows or
 * hides infoPanel, and enables or disables netTablePanel and netFieldPanel, according to whether
 * ISIS is enabled.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.MaxAreaAddresses;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NetEntityTitlePanel extends JPanel implements ButtonTablePanel {
	final JButton addButton = new JButton("Add");
	final JButton editButton = new JButton("Edit");
	final JButton deleteButton = new JButton("Delete");
	final ListTable netTable = new ListTable();
	final NumericField maxNetField;
	final JLabel maxNetLabel;
	final JLabel netRangeLabel;
	final HelpLabelPanel infoPanel = new HelpLabelPanel();
	final JPanel netTablePanel ;
	final  JPanel netFieldPanel ;
	public NetEntityTitlePanel() {
		// The field is sized to the digit count of AreaLimit.MAX, as computed by
		// InputValidator.intDigitLength.
		maxNetField = new NumericField(InputValidator.intDigitLength(
				MaxAreaAddresses.AreaLimit.MAX.getValue()));
		maxNetLabel = new JLabel("Maximum allowed NET:");
		// Renders as "(MIN-MAX)" from the two AreaLimit values.
		netRangeLabel = new JLabel(MessageFormat.format("({0}-{1})",MaxAreaAddresses.AreaLimit.MIN, MaxAreaAddresses.AreaLimit.MAX));
		final ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(netTable),
				addButton, editButton, deleteButton);
		FormBuilder builder = new FormBuilder("default:grow", this, true);
		builder.appendTitle("Configure Network Entity Title (NET)");
		builder.appendFull(infoPanel);
		builder.appendGrowingRow();
		builder.appendFull(buttonBar.getPanel());
		// Kept so the page can enable or disable the table and its buttons as one container.
		netTablePanel=buttonBar.getPanel();
		 FormBuilder netbuilder=new FormBuilder("pref, lgap, pref, lgap, pref");
		 netbuilder.appendRow(maxNetLabel, maxNetField, netRangeLabel);
		 builder.appendFull(netbuilder.getPanel());
		 netFieldPanel= netbuilder.getPanel();
	
	}

	@Override
	public ListTable getTable() {
		return netTable;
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

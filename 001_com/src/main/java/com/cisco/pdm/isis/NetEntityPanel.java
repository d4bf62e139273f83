/*
 * Builds the NET page view: a heading, the ISIS notice, a table of network entity titles with Add,
 * Edit and Delete, and a row for the maximum number of NETs with its allowed range. tablePanel and
 * netPanel keep the two sub-panels so a controller can enable or disable each one as a group.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.isis.MaxAreaAddresses;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;

import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NetEntityPanel extends JPanel {
	final JButton addButton = new JButton("Add");
	final JButton editButton = new JButton("Edit");
	final JButton deleteButton = new JButton("Delete");
	final EnhancedTable netTable = new EnhancedTable();
	/**
	 * The field is sized to the number of digits in the largest allowed value.
	 */
	final NumberField maxNetField = new NumberField(MessageDialogs.digitCount(MaxAreaAddresses.AreaAddressLimit.MAX.getValue()));
	final JLabel maxNetLabel = new JLabel("Maximum allowed NET:");
	/**
	 * The range label is filled from the two limit constants and reads as (min-max).
	 */
	final JLabel rangeLabel = new JLabel(MessageFormat.format("({0}-{1})", MaxAreaAddresses.AreaAddressLimit.MIN, MaxAreaAddresses.AreaAddressLimit.MAX));
	final IsisNoticePanel description = new IsisNoticePanel();
	final JPanel tablePanel;
	final JPanel netPanel;

	public NetEntityPanel() {
		ScrollPaneFormBuilder form = new ScrollPaneFormBuilder(new JScrollPane(netTable), addButton, editButton, deleteButton);
		ExtendedFormBuilder grid = new ExtendedFormBuilder("default:grow", this, true);
		grid.appendLabelLine("Configure Network Entity Title (NET)");
		grid.appendLine(description);
		grid.appendParagraphGap();
		grid.appendLine(form.getPanel());
		tablePanel = form.getPanel();
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
		builder.appendLineTriple(maxNetLabel, maxNetField, rangeLabel);
		grid.appendLine(builder.getPanel());
		netPanel = builder.getPanel();
	}
}

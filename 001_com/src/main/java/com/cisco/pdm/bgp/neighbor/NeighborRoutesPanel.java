package com.cisco.pdm.bgp.neighbor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The "Routes" tab of the BGP neighbor dialog (NeighborRoutesTab's form): advertisement interval
 * (0 - 600 seconds, the range the tab validates), remove private AS numbers, generate default route
 * with its route map and Manage... button (the tab enables those two only while the check box is
 * set), and the table of conditionally advertised routes with Add/Edit/Delete. Every widget is a
 * package-visible field, as in the other bgp forms.
 */
final class NeighborRoutesPanel extends JPanel {
	final NumberField intervalField = new NumberField(MessageDialogs.digitCount(600));
	final JCheckBox removePrivateAsCheck = new JCheckBox("Remove private AS numbers from outbound routing updates");
	final JCheckBox generateDefaultRouteCheck = new JCheckBox("Generate default route");
	final JComboBox routeMapBox = new JComboBox();
	final JButton routeMapButton = new JButton("Manage...");
	final EnhancedTable routeList = new EnhancedTable();
	final JButton addButton = new JButton("Add");
	final JButton editButton = new JButton("Edit");
	final JButton deleteButton = new JButton("Delete");

	NeighborRoutesPanel() {
		intervalField.setHorizontalAlignment(JTextField.RIGHT);
		intervalField.setName("Advertisement Interval");

		ExtendedFormBuilder defaultRouteBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref, filler");
		defaultRouteBuilder.indent();
		defaultRouteBuilder.appendLabelledLinePair("Route map:", routeMapBox, routeMapButton);

		ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(
				new JScrollPane(routeList), addButton, editButton, deleteButton);
		tableBuilder.setGrowRow();

		ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
		builder.appendLineGap();
		builder.appendLabelledLine("Advertisement Interval:",
				MessageDialogs.withUnitHint(intervalField, "seconds (0 - 600)"));
		builder.appendLine(MessageDialogs.wrapCheckBox(removePrivateAsCheck));
		builder.appendParagraphGap();
		builder.appendLine(MessageDialogs.wrapCheckBox(generateDefaultRouteCheck));
		builder.appendLine(defaultRouteBuilder.getPanel());
		builder.appendParagraphGap();
		builder.appendSeparator("Conditionally advertised routes");
		builder.append(tableBuilder.getPanel());
		builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
		builder.appendLineGap();
	}
}

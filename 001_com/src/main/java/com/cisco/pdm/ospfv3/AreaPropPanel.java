package com.cisco.pdm.ospfv3;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Table of OSPFv3 areas with add, edit and delete buttons (the content of AreaSetupPanel).
 * The widgets are package-visible so the page's controller can wire them.
 */
final class AreaPropPanel extends JPanel {
	final JButton addButton = new JButton("Add");

	final JButton editButton = new JButton("Edit");

	final JButton deleteButton = new JButton("Delete");

	final EnhancedTable table = new EnhancedTable();

	AreaPropPanel() {
		ScrollPaneFormBuilder buildr = new ScrollPaneFormBuilder(
				new JScrollPane(table), addButton, editButton, deleteButton);
		buildr.setGrowRow();

		ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
		builder.appendLineGap();
		builder.append(buildr.getPanel());
		builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
		builder.appendLineGap();
	}
}

/*
 * Lays out the summary-range editor: a scrollable range table with Add, Edit and Delete buttons
 * below a short instruction, framed by line gaps. The buttons and table are package-visible and
 * get no listeners here.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class SummaryRangePanel extends JPanel {
	final JButton addButton = new JButton("Add");

	final JButton editButton = new JButton("Edit");

	final JButton deleteButton = new JButton("Delete");

	final EnhancedTable rangeTable = new EnhancedTable();

	SummaryRangePanel() {
		ScrollPaneFormBuilder buildr = new ScrollPaneFormBuilder(
				new JScrollPane(rangeTable), addButton, editButton, deleteButton);
		buildr.setGrowRow();

		ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
		builder.appendLineGap();
		builder.appendLine(new MultilineLabel(
				"Specify the range to consolidate and summarize routes at an area boundary."));
		builder.appendParagraphGap();
		builder.append(buildr.getPanel());
		// Both the inner table row and this outer row are set to grow, so extra height goes to the
		// table.
		builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
		builder.appendLineGap();
	}
}

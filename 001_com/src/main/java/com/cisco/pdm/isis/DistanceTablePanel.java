/*
 * Builds the distance table view: a scrolling EnhancedTable with Add, Edit and Delete beside it,
 * under a short heading and the ISIS notice. buttonPanel and notice are kept as fields so
 * DistanceTablePage can disable the buttons and toggle the notice row.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DistanceTablePanel extends JPanel {
	final JButton addButton = new JButton("Add");
	final JButton deleteButton = new JButton("Delete");
	final JButton editButton = new JButton("Edit");
	final EnhancedTable table = new EnhancedTable();
	final JPanel buttonPanel;
	final IsisNoticePanel notice = new IsisNoticePanel();
	
	DistanceTablePanel() {
		ScrollPaneFormBuilder panelBuilder = new ScrollPaneFormBuilder(new JScrollPane(table), addButton, editButton, deleteButton);
		// The table row takes up the extra vertical space when the panel grows.
		panelBuilder.setGrowRow();
		buttonPanel = panelBuilder.getPanel();
		final ExtendedFormBuilder base = new ExtendedFormBuilder("default:grow", this);
		base.appendLineGap();
		base.appendLine(new MultilineLabel("Define ISIS Administrative Distance."));
		base.appendLine(notice);
		base.appendParagraphGap();
		base.append(buttonPanel);
	}
}
